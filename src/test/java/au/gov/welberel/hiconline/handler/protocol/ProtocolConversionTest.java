/*
 * Checks that an outer protocol message survives a round trip through XML with its content parts,
 * their attachment and a secured part. An outbound chain turns the Java message into protocol
 * objects and then into XML text, which it stores in the outer part's own data map under the clear
 * key. A fresh OuterPart holding only that text then goes through an inbound chain that parses it
 * and rebuilds the tree. The test then compares the header, adaptor, part order, part fields and
 * payloads with what was sent.
 */
package au.gov.welberel.hiconline.handler.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import au.gov.welberel.hiconline.handler.api.MessageContext;
import au.gov.welberel.hiconline.handler.api.MessageHandler;
import au.gov.welberel.hiconline.handler.api.MessageHandlerChain;
import au.gov.welberel.hiconline.protocol.message.AttachmentPart;
import au.gov.welberel.hiconline.protocol.message.ContentPart;
import au.gov.welberel.hiconline.protocol.message.OuterPart;
import au.gov.welberel.hiconline.protocol.message.SoftwareInfo;

import org.junit.Test;

public class ProtocolConversionTest
{
    @Test
    public void outerPartSurvivesTransmissionXml() throws Exception
    {
        OuterPart request = new OuterPart();
        request.setTransmissionId("TX1");
        request.setStatusCode(7);
        request.setFrom("abc");
        request.setTransmissionGmt("20240102030405");
        request.setMode("T");
        request.setAction("SEND");
        request.setAdaptor(new SoftwareInfo("Linux", "vendor", "product", "1.0", 2));

        ContentPart clear = new ContentPart();
        clear.setName("claim");
        clear.setType("PCI_1");
        clear.setRequestId("R1");
        clear.setTransactionId("T1");
        clear.setRole(ContentPart.ROLE_REQUEST);
        clear.setSendCount(3);
        clear.setOrigin("here");
        clear.getProperties().setProperty("k", "v");
        // The clear payload holds quotes and an escaped entity, so the round trip shows the text
        // comes back exactly as given rather than being read as nested elements.
        clear.getData().put("hiconline.protocol.external.clear", "<claim a=\"1\">&amp;</claim>");
        AttachmentPart attachment = new AttachmentPart();
        attachment.setName("att");
        attachment.getData().put("hiconline.protocol.external.clear", "attached");
        clear.addSubPart(attachment);
        ContentPart secured = new ContentPart();
        secured.setType("PCI_1");
        secured.getData().put("hiconline.protocol.external.secured", "c2lnbmVk");
        request.addSubPart(clear);
        request.addSubPart(secured);

        MessageContext out = new MessageContext(request, null, null);
        // The handlers are listed in conversion order: Java message to protocol objects first,
        // then protocol objects to XML text.
        new MessageHandlerChain(null, -1, "out", new MessageHandler[] {
            new MessageJavaToProtocolJavaHandler(null, -1, "javaToProtocol", null),
            new ProtocolJavaToProtocolXmlHandler(null, -1, "protocolToXml", null)}).handleMessage(out);
        assertFalse(out.isFaulty());
        // The outbound chain leaves its result in the outer request's own data map under the clear
        // key, not in a separate return value.
        String xml = (String) request.getData().get("hiconline.protocol.external.clear");
        // The XML text is passed as the assertion message, so a failure prints the whole document.
        assertTrue(xml, xml.indexOf("transmissionMessage") > 0 && xml.indexOf("contentsType=\"PCI_1\"") > 0
            && xml.indexOf("contentsSigned=\"true\"") > 0);

        // Apart from the XML string, the received part starts empty, so every field asserted below
        // can only have come from parsing.
        OuterPart received = new OuterPart();
        received.getData().put("hiconline.protocol.external.clear", xml);
        MessageContext in = new MessageContext(received, null, null);
        // This is the reverse of the outbound chain: XML to protocol objects first, then protocol
        // objects back to the Java message.
        new MessageHandlerChain(null, -1, "in", new MessageHandler[] {
            new ProtocolXmlToProtocolJavaHandler(null, -1, "xmlToProtocol", null),
            new ProtocolJavaToMessageJavaHandler(null, -1, "protocolToJava", null)}).handleMessage(in);
        assertFalse(in.isFaulty());

        assertEquals("TX1", received.getTransmissionId());
        assertEquals(7, received.getStatusCode());
        // The sender was set as "abc" but is expected back upper-cased.
        assertEquals("ABC", received.getFrom());
        assertEquals("20240102030405", received.getTransmissionGmt());
        assertEquals("T", received.getMode());
        assertEquals("SEND", received.getAction());
        // All five adaptor fields are joined with spaces, so a single comparison covers the whole
        // SoftwareInfo.
        assertEquals("Linux vendor product 1.0 2", received.getAdaptor().getPlatform() + " " + received.getAdaptor().getVendor()
            + " " + received.getAdaptor().getProduct() + " " + received.getAdaptor().getMajorVersion() + " " + received.getAdaptor().getMinorVersion());
        // The inbound chain is not expected to attach a logic to the rebuilt outer part.
        assertNull(received.getLogic());
        assertEquals(2, received.getSubParts().length);

        ContentPart first = (ContentPart) received.getSubParts()[0];
        assertEquals("claim PCI_1 R1 T1 REQUEST 3 here v", first.getName() + " " + first.getType() + " " + first.getRequestId()
            + " " + first.getTransactionId() + " " + first.getRole() + " " + first.getSendCount() + " " + first.getOrigin()
            + " " + first.getProperties().getProperty("k"));
        // The status code was never set on the sent content part, and it must stay unset after
        // reading rather than pick up a default value.
        assertFalse(first.isSetStatusCode());
        assertEquals("<claim a=\"1\">&amp;</claim>", first.getData().get("hiconline.protocol.external.clear"));
        // The attachment must come back nested under its own content part, not at the outer level.
        AttachmentPart firstAttachment = (AttachmentPart) first.getSubParts()[0];
        assertEquals("att", firstAttachment.getName());
        assertEquals("attached", firstAttachment.getData().get("hiconline.protocol.external.clear"));

        ContentPart second = (ContentPart) received.getSubParts()[1];
        assertEquals("c2lnbmVk", second.getData().get("hiconline.protocol.external.secured"));
        assertNull(second.getData().get("hiconline.protocol.external.clear"));
    }
}
