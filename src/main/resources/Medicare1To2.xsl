<?xml version="1.0" encoding="UTF-8"?>
<!-- Bulk bill integrated report, major version 1 to 2: version 2 only adds the optional
     noOfPatientsSeen of a service assessment, so a version 1 document is copied as it is. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="@*|node()">
    <xsl:copy>
      <xsl:apply-templates select="@*|node()"/>
    </xsl:copy>
  </xsl:template>
</xsl:stylesheet>
