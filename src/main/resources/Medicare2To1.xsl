<?xml version="1.0" encoding="UTF-8"?>
<!-- Bulk bill integrated report, major version 2 to 1: copies the document without the
     noOfPatientsSeen of a service assessment, which version 1 does not have. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="@*|node()">
    <xsl:copy>
      <xsl:apply-templates select="@*|node()"/>
    </xsl:copy>
  </xsl:template>
  <xsl:template match="serviceAssessment/@noOfPatientsSeen"/>
</xsl:stylesheet>
