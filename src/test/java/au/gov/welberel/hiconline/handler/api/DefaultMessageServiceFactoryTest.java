/*
 * Tests DefaultMessageServiceFactory by building a service from an XML definition and from
 * definition objects set up in code. Handlers record themselves in a shared "trace" entry of the
 * message context as they run, so one string shows which handlers ran, in what order and at which
 * stage. A second test checks that bad definitions are rejected, either when the factory is
 * constructed or when create() is called.
 */
package au.gov.welberel.hiconline.handler.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import au.gov.welberel.hiconline.handler.model.impl.ChainDetailsImpl;
import au.gov.welberel.hiconline.handler.model.impl.HandlerDetailsImpl;
import au.gov.welberel.hiconline.handler.model.impl.ServiceInfoImpl;

import org.junit.Test;

public class DefaultMessageServiceFactoryTest
{
    /** records its mark and stage in the message context */
    public static class Recorder extends DefaultMessageHandler
    {
        /**
         * Appends the handler's "mark" property and its stage to the trace, adding a space only
         * when an earlier handler has already written one, so the first entry has no leading
         * space. It returns 0 so that the chain goes on.
         */
        protected int doHandleMessage(MessageContext context)
        {
            String trace = (String) context.get("trace");
            context.put("trace", (trace == null ? "" : trace + " ") + getProperties().getProperty("mark") + getStage());
            return 0;
        }
    }

    /** a pivot that records like {@link Recorder} */
    public static class PivotRecorder extends DefaultPivotHandler
    {
        protected int doHandleMessage(MessageContext context) throws MessageHandlerException
        {
            // There is no null check here, so this assumes a request handler has already written
            // the trace. If none had, the entry would begin with "null".
            String trace = (String) context.get("trace");
            context.put("trace", trace + " " + getProperties().getProperty("mark") + getStage());
            // The base pivot handling is what the first test depends on to copy the request's
            // clear data into the response.
            return super.doHandleMessage(context);
        }
    }

    @Test
    public void serviceFromDefinitionRunsChainsInOrder() throws Exception
    {
        DefaultMessageService service = (DefaultMessageService) new DefaultMessageServiceFactory(
            "au/gov/welberel/hiconline/handler/api/TestService.xml").create(null);

        assertEquals("TestService", service.getName());
        assertEquals("outBound", service.getDirection());
        assertEquals("request", ((MessageHandlerChain) service.getRequestChain()).getName());
        assertEquals(3, ((MessageHandlerChain) service.getRequestChain()).getHandlers().length);

        MessageContext context = new MessageContext(null, null, null);
        context.getRequest().setTransmissionId("OLD");
        context.getRequest().getData().put("hiconline.protocol.external.clear", "<x/>");
        // By the expected trace, request handlers record stage -1, the pivot stage 0 and response
        // handlers stage 1, and the response chain runs B before A.
        service.handleMessage(context);

        // "skipped" has an if key that is never present
        assertEquals("A-1 B-1 P0 B1 A1", context.get("trace"));
        // the pivot reflects the request into the response
        assertEquals("<x/>", context.getResponse().getData().get("hiconline.protocol.external.clear"));
        // service property hiconline.protocol.forcenewtrackingid=true
        assertNotEquals("OLD", context.getRequest().getTransmissionId());
        assertEquals("outBound", context.get(DefaultMessageService.PROPERTY_CHAIN_DIRECTION));
    }

    @Test
    public void definitionErrorsAreRefused() throws Exception
    {
        // The single chain "only" serves as the request, pivot and response chain, so Recorder,
        // which is not a pivot, ends up in the pivot position.
        ServiceInfoImpl info = new ServiceInfoImpl();
        HandlerDetailsImpl handler = new HandlerDetailsImpl();
        handler.setName("plain");
        handler.setJavaClass(Recorder.class.getName());
        info.addHandler(handler);
        ChainDetailsImpl chain = new ChainDetailsImpl();
        chain.setName("only");
        chain.addHandler("plain");
        info.addChain(chain);
        info.setRequestChain("only");
        info.setPivotChain("only");
        info.setResponseChain("only");

        // a pivot handler must extend DefaultPivotHandler
        try {
            new DefaultMessageServiceFactory(info).create(null);
            fail();
        } catch (MessageServiceException e) {
            // The pivot check fails inside create(), and its message comes through as the cause of
            // the MessageServiceException.
            assertTrue(e.getCause().getMessage().indexOf("DefaultPivotHandler") >= 0);
        }

        // a chain may name only declared handlers
        chain.addHandler("missing");
        try {
            // An undeclared handler name is refused by the constructor, before create() is ever
            // called.
            new DefaultMessageServiceFactory(info);
            fail();
        } catch (MessageServiceException e) {
            assertTrue(e.getMessage().indexOf("missing") >= 0);
        }
    }
}
