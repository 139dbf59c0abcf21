/*
 * Binds the top-level request element. serializeElements wraps what the superclass writes in one
 * namespaced element. The nested Unmarshaller recognises that element on input and hands its body
 * to a superclass handler bound to the same object. Reading is driven by the shared state field: 0
 * waits for the opening tag, 1 for the first piece of content, 2 for the closing tag after the
 * superclass handler returns, and 3 passes every later event back to the parent handler. The class
 * declares no fields of its own, so all data lives in the superclass.
 */
package au.gov.welrono.biz.mol.model.impl;

import au.gov.welrono.biz.mol.model.BbeIntegratedReportRequest;

import com.sun.xml.bind.serializer.XMLSerializer;
import com.sun.xml.bind.unmarshaller.ContentHandlerEx;
import com.sun.xml.bind.unmarshaller.UnmarshallableObject;
import com.sun.xml.bind.unmarshaller.UnmarshallingContext;
import com.sun.xml.bind.unmarshaller.UnreportedException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class BbeIntegratedReportRequestImpl
    extends BBeIntegratedReportRequestDetailsImpl
    implements BbeIntegratedReportRequest
{

    private static final Class PRIMARY_INTERFACE_CLASS() {
        return BbeIntegratedReportRequest.class;
    }

    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new BbeIntegratedReportRequestImpl.Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }

    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
        // The superclass attributes are written here, inside this element's own start tag;
        // endAttributes then closes the tag before the superclass children are written.
        context.startElement("http://medicareaustralia.gov.au/mcaonline", "bbeIntegratedReportRequest");
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElements(context);
        context.endElement();
    }

    /**
     * Left empty because serializeElements already writes the superclass attributes onto this
     * element's start tag.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return BbeIntegratedReportRequest.class;
    }

    public class Unmarshaller
        extends ContentHandlerEx
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        protected UnmarshallableObject owner() {
            return BbeIntegratedReportRequestImpl.this;
        }

        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            switch (state) {
                case  0 :
                    // The attributes are pushed so a superclass handler started later can find
                    // them in the context; they stay there until the state-2 branch of
                    // leaveElement pops them.
                    if (("http://medicareaustralia.gov.au/mcaonline" == ___uri)&&("bbeIntegratedReportRequest" == ___local)) {
                        context.pushAttributes(__atts);
                        goto1();
                        return ;
                    }
                    break;
                case  1 :
                    // Either child name begins the superclass content, so the event goes to a new
                    // superclass Unmarshaller bound to this object, with 2 as its return state.
                    if (("" == ___uri)&&("payeeProvider" == ___local)) {
                        spawnSuperClassFromEnterElement((((BBeIntegratedReportRequestDetailsImpl) BbeIntegratedReportRequestImpl.this).new Unmarshaller(context)), 2, ___uri, ___local, __atts);
                        return ;
                    }
                    if (("" == ___uri)&&("transactionId" == ___local)) {
                        spawnSuperClassFromEnterElement((((BBeIntegratedReportRequestDetailsImpl) BbeIntegratedReportRequestImpl.this).new Unmarshaller(context)), 2, ___uri, ___local, __atts);
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromEnterElement(___uri, ___local, __atts);
                    return ;
            }
            super.enterElement(___uri, ___local, __atts);
        }

        public void leaveElement(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  1 :
                    // A closing tag in state 1 means no recognised child appeared. The superclass
                    // handler is still started, with the closing event, so it can finish an empty
                    // body and return through leaveChild(2).
                    if (("http://medicareaustralia.gov.au/mcaonline" == ___uri)&&("bbeIntegratedReportRequest" == ___local)) {
                        spawnSuperClassFromLeaveElement((((BBeIntegratedReportRequestDetailsImpl) BbeIntegratedReportRequestImpl.this).new Unmarshaller(context)), 2, ___uri, ___local);
                        return ;
                    }
                    break;
                case  2 :
                    if (("http://medicareaustralia.gov.au/mcaonline" == ___uri)&&("bbeIntegratedReportRequest" == ___local)) {
                        // This pop balances the push made for the opening tag, and state 3 marks
                        // the element as finished.
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromLeaveElement(___uri, ___local);
                    return ;
            }
            super.leaveElement(___uri, ___local);
        }

        public void enterAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  1 :
                    break;
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local);
                    return ;
            }
            super.enterAttribute(___uri, ___local);
        }

        public void leaveAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local);
                    return ;
            }
            super.leaveAttribute(___uri, ___local);
        }

        public void text(String value)
            throws UnreportedException
        {
            try {
                // Only state 3 reacts to text. In states 0 to 2 character data has no effect, and
                // a runtime failure while reverting is reported through
                // handleUnexpectedTextException.
                switch (state) {
                    case  3 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        public void leaveChild(int nextState)
            throws UnreportedException
        {
            // 2 is the only return state this handler hands to the handlers it spawns, so every
            // other value goes to the base class.
            switch (nextState) {
                case  2 :
                    state = 2;
                    return ;
                default:
                    super.leaveChild(nextState);
                    return ;
            }
        }

        private void goto1()
            throws UnreportedException
        {
            int idx;
            // No attributes are consumed on entry, so content is reached only through the child
            // elements or the closing tag.
            state = 1;
        }

    }

}
