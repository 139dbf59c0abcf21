/*
 * Holds an integrated report response: claim and transaction identifiers, amounts, a lodgement
 * date, a processing report and an optional payment report. It converts that data to and from XML
 * through the JAXB reference runtime classes it imports. The five scalar values travel as
 * attributes of the element and the two reports as nested wrapper elements, processing first and
 * then payment. The inner Unmarshaller turns SAX events into field values by moving between
 * numbered states, and it hands each nested report to a spawned child handler. serializeAttributes
 * and serializeElements write the fields back out in the same shape, and createRawValidator
 * supplies a validation grammar that is built once and shared by all instances.
 */
package au.gov.welrono.biz.mol.model.impl;

import au.gov.welberel.hiconline.lib.business.BaseDetails;
import au.gov.welberel.hiconline.lib.business.BaseDetailsImpl;
import au.gov.welrono.biz.mol.model.BBeIntegratedReportResponseDetails;
import au.gov.welrono.biz.mol.model.BBePaymentReportResponseDetails;
import au.gov.welrono.biz.mol.model.BBeProcessingReportResponseDetails;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.WhiteSpaceProcessor;
import com.sun.xml.bind.marshaller.Util;
import com.sun.xml.bind.serializer.XMLSerializable;
import com.sun.xml.bind.serializer.XMLSerializer;
import com.sun.xml.bind.unmarshaller.ContentHandlerEx;
import com.sun.xml.bind.unmarshaller.UnmarshallableObject;
import com.sun.xml.bind.unmarshaller.UnmarshallingContext;
import com.sun.xml.bind.unmarshaller.UnreportedException;
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;
import com.sun.xml.bind.validator.ValidatableObject;

import java.util.Calendar;

import javax.xml.bind.DatatypeConverter;
import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class BBeIntegratedReportResponseDetailsImpl
  extends BaseDetailsImpl
  implements BBeIntegratedReportResponseDetails, UnmarshallableObject, XMLSerializable, ValidatableObject
{
  /**
   * Optional. It is written only when non-null, and it is filled during unmarshalling from a
   * payment element inside a bbePaymentReportResponse wrapper.
   */
  protected BBePaymentReportResponseDetails _BbePaymentReportResponse;
  /**
   * The five scalar fields map to XML attributes of this element, and null means the attribute is
   * absent. The isSet methods test for null, and the unset methods store null.
   */
  protected String _ClaimBenefitPaid;
  protected String _ClaimId;
  protected String _ClaimChargeAmount;
  /**
   * Printed and parsed as a date through DatatypeConverter, with whitespace collapsed before
   * parsing.
   */
  protected Calendar _DateOfLodgement;
  protected String _TransactionId;
  /**
   * serializeElements writes this wrapper on every call, unlike the payment report. It is filled
   * from a medicalEventAssessment or patient element inside the bbeProcessingReportResponse
   * wrapper.
   */
  protected BBeProcessingReportResponseDetails _BbeProcessingReportResponse;
  /**
   * Static, so one grammar is shared by every instance once createRawValidator has filled it.
   */
  private static Grammar schemaFragment;
  
  /**
   * Appends o to the list. When o is a BaseDetails, this object also becomes its parent, so the
   * tree can be walked upward; a null is added but gets no parent.
   */
  private void doAdd(ListImpl list, Object o)
  {
    list.add(o);
    if ((o != null) && ((o instanceof BaseDetails))) {
      ((BaseDetails)o).setParent(this);
    }
  }
  
  private static final Class PRIMARY_INTERFACE_CLASS()
  {
    return BBeIntegratedReportResponseDetails.class;
  }
  
  public BBePaymentReportResponseDetails getBbePaymentReportResponse()
  {
    return this._BbePaymentReportResponse;
  }
  
  public void setBbePaymentReportResponse(BBePaymentReportResponseDetails value)
  {
    this._BbePaymentReportResponse = value;
  }
  
  public boolean isSetBbePaymentReportResponse()
  {
    return this._BbePaymentReportResponse != null;
  }
  
  public void unsetBbePaymentReportResponse()
  {
    this._BbePaymentReportResponse = null;
  }
  
  public String getClaimBenefitPaid()
  {
    return this._ClaimBenefitPaid;
  }
  
  public void setClaimBenefitPaid(String value)
  {
    this._ClaimBenefitPaid = value;
  }
  
  public boolean isSetClaimBenefitPaid()
  {
    return this._ClaimBenefitPaid != null;
  }
  
  public void unsetClaimBenefitPaid()
  {
    this._ClaimBenefitPaid = null;
  }
  
  public String getClaimId()
  {
    return this._ClaimId;
  }
  
  public void setClaimId(String value)
  {
    this._ClaimId = value;
  }
  
  public boolean isSetClaimId()
  {
    return this._ClaimId != null;
  }
  
  public void unsetClaimId()
  {
    this._ClaimId = null;
  }
  
  public String getClaimChargeAmount()
  {
    return this._ClaimChargeAmount;
  }
  
  public void setClaimChargeAmount(String value)
  {
    this._ClaimChargeAmount = value;
  }
  
  public boolean isSetClaimChargeAmount()
  {
    return this._ClaimChargeAmount != null;
  }
  
  public void unsetClaimChargeAmount()
  {
    this._ClaimChargeAmount = null;
  }
  
  public Calendar getDateOfLodgement()
  {
    return this._DateOfLodgement;
  }
  
  public void setDateOfLodgement(Calendar value)
  {
    this._DateOfLodgement = value;
  }
  
  public boolean isSetDateOfLodgement()
  {
    return this._DateOfLodgement != null;
  }
  
  public void unsetDateOfLodgement()
  {
    this._DateOfLodgement = null;
  }
  
  public String getTransactionId()
  {
    return this._TransactionId;
  }
  
  public void setTransactionId(String value)
  {
    this._TransactionId = value;
  }
  
  public boolean isSetTransactionId()
  {
    return this._TransactionId != null;
  }
  
  public void unsetTransactionId()
  {
    this._TransactionId = null;
  }
  
  public BBeProcessingReportResponseDetails getBbeProcessingReportResponse()
  {
    return this._BbeProcessingReportResponse;
  }
  
  public void setBbeProcessingReportResponse(BBeProcessingReportResponseDetails value)
  {
    this._BbeProcessingReportResponse = value;
  }
  
  public boolean isSetBbeProcessingReportResponse()
  {
    return this._BbeProcessingReportResponse != null;
  }
  
  public void unsetBbeProcessingReportResponse()
  {
    this._BbeProcessingReportResponse = null;
  }
  
  /**
   * Each call builds a fresh state machine bound to this instance, so the parsed values land in
   * the object that was asked.
   */
  public ContentHandlerEx getUnmarshaller(UnmarshallingContext context)
  {
    return new Unmarshaller(context);
  }
  
  /**
   * Returns the same interface class as getPrimaryInterface, through the static helper.
   */
  public Class getPrimaryInterfaceClass()
  {
    return PRIMARY_INTERFACE_CLASS();
  }
  
  public void serializeElements(XMLSerializer context)
    throws SAXException
  {
    // A child that is itself an Element writes its own tag, so only its content is emitted;
    // wrapping it again would nest the tag twice.
    if ((this._BbeProcessingReportResponse instanceof Element))
    {
      context.childAsElements((XMLSerializable)this._BbeProcessingReportResponse);
    }
    else
    {
      // The serializer needs this order: open the tag, emit the child's attributes, close the
      // attribute list, then emit the child's elements and close the tag.
      context.startElement("", "bbeProcessingReportResponse");
      context.childAsAttributes((XMLSerializable)this._BbeProcessingReportResponse);
      context.endAttributes();
      context.childAsElements((XMLSerializable)this._BbeProcessingReportResponse);
      context.endElement();
    }
    // The payment wrapper is optional and is skipped entirely when the field is null.
    if (this._BbePaymentReportResponse != null) {
      if ((this._BbePaymentReportResponse instanceof Element))
      {
        context.childAsElements((XMLSerializable)this._BbePaymentReportResponse);
      }
      else
      {
        context.startElement("", "bbePaymentReportResponse");
        context.childAsAttributes((XMLSerializable)this._BbePaymentReportResponse);
        context.endAttributes();
        context.childAsElements((XMLSerializable)this._BbePaymentReportResponse);
        context.endElement();
      }
    }
  }
  
  public void serializeAttributes(XMLSerializer context)
    throws SAXException
  {
    // Each attribute is written only when its field is non-null, in a fixed order: transactionId,
    // dateOfLodgement, claimId, claimBenefitPaid, claimChargeAmount.
    if (this._TransactionId != null)
    {
      context.startAttribute("", "transactionId");
      try
      {
        context.text(this._TransactionId);
      }
      catch (Exception e)
      {
        // A conversion failure goes to the runtime's handler, and endAttribute below still runs,
        // so every started attribute is closed.
        Util.handlePrintConversionException(this, e, context);
      }
      context.endAttribute();
    }
    if (this._DateOfLodgement != null)
    {
      context.startAttribute("", "dateOfLodgement");
      try
      {
        // The Calendar is printed in date form, so any time-of-day part is not written to the
        // attribute.
        context.text(DatatypeConverter.printDate(this._DateOfLodgement));
      }
      catch (Exception e)
      {
        Util.handlePrintConversionException(this, e, context);
      }
      context.endAttribute();
    }
    if (this._ClaimId != null)
    {
      context.startAttribute("", "claimId");
      try
      {
        context.text(this._ClaimId);
      }
      catch (Exception e)
      {
        Util.handlePrintConversionException(this, e, context);
      }
      context.endAttribute();
    }
    if (this._ClaimBenefitPaid != null)
    {
      context.startAttribute("", "claimBenefitPaid");
      try
      {
        context.text(this._ClaimBenefitPaid);
      }
      catch (Exception e)
      {
        Util.handlePrintConversionException(this, e, context);
      }
      context.endAttribute();
    }
    if (this._ClaimChargeAmount != null)
    {
      context.startAttribute("", "claimChargeAmount");
      try
      {
        context.text(this._ClaimChargeAmount);
      }
      catch (Exception e)
      {
        Util.handlePrintConversionException(this, e, context);
      }
      context.endAttribute();
    }
  }
  
  /**
   * Left empty because this element has no text body; all its data is in attributes or child
   * elements.
   */
  public void serializeAttributeBodies(XMLSerializer context)
    throws SAXException
  {}
  
  public Class getPrimaryInterface()
  {
    return BBeIntegratedReportResponseDetails.class;
  }
  
  public DocumentDeclaration createRawValidator()
  {
    // the grammar is only needed to validate, so it is read on first use
    if (schemaFragment == null) {
      schemaFragment = SchemaDeserializer.deserialize("");
    }
    // Every call returns a new declaration, but all of them wrap the one cached grammar.
    return new REDocumentDeclaration(schemaFragment);
  }
  
  // State machine that fills this object from SAX events; unmatched events go to the base handler.
  public class Unmarshaller
    extends ContentHandlerEx
  {
    public Unmarshaller(UnmarshallingContext context)
    {
      super(context, "----------------");
    }
    
    /**
     * The outer instance is the object being filled, so the runtime can attach it to its parent.
     */
    protected UnmarshallableObject owner()
    {
      return BBeIntegratedReportResponseDetailsImpl.this;
    }
    
    /**
     * State 0 accepts the outer attributes and the bbeProcessingReportResponse wrapper. Inside it,
     * state 5 waits for the element that starts the processing report, 6 follows that child, and 7
     * comes after the wrapper closes. State 8 waits for payment inside bbePaymentReportResponse,
     * and 9 follows that child.
     */
    public void enterElement(String ___uri, String ___local, Attributes __atts)
      throws UnreportedException
    {
      switch (this.state)
      {
      case 5: 
        // The == comparisons match only when the names passed in are the same interned String
        // instances as these literals, because == compares references.
        if (("" == ___uri) && ("medicalEventAssessment" == ___local))
        {
          // The child handler is started on this inner element and given 6 as the state to resume
          // in. leaveChild(6) brings control back here once the child has finished.
          BBeIntegratedReportResponseDetailsImpl.this._BbeProcessingReportResponse = ((BBeProcessingReportResponseDetailsImpl)spawnChildFromEnterElement(BBeProcessingReportResponseDetailsImpl.class, 6, ___uri, ___local, __atts));
          return;
        }
        // A patient element also begins the processing report and resumes in the same state 6.
        if (("" == ___uri) && ("patient" == ___local))
        {
          BBeIntegratedReportResponseDetailsImpl.this._BbeProcessingReportResponse = ((BBeProcessingReportResponseDetailsImpl)spawnChildFromEnterElement(BBeProcessingReportResponseDetailsImpl.class, 6, ___uri, ___local, __atts));
          return;
        }
        break;
      case 7: 
        // After the processing wrapper, only a payment wrapper is accepted. Any other element ends
        // this object and is handed back to the parent handler.
        if (("" == ___uri) && ("bbePaymentReportResponse" == ___local))
        {
          // These attributes are popped in leaveElement when the payment wrapper closes, which
          // keeps the context's attribute stack balanced.
          this.context.pushAttributes(__atts);
          this.state = 8;
          return;
        }
        revertToParentFromEnterElement(___uri, ___local, __atts);
        return;
      case 8: 
        if (("" == ___uri) && ("payment" == ___local))
        {
          // Builds the payment report from the payment element, resuming in state 9 when it is
          // done.
          BBeIntegratedReportResponseDetailsImpl.this._BbePaymentReportResponse = ((BBePaymentReportResponseDetailsImpl)spawnChildFromEnterElement(BBePaymentReportResponseDetailsImpl.class, 9, ___uri, ___local, __atts));
          return;
        }
        break;
      case 0: 
        if (("" == ___uri) && ("bbeProcessingReportResponse" == ___local))
        {
          // Popped again when the processing wrapper closes in state 6.
          this.context.pushAttributes(__atts);
          this.state = 5;
          return;
        }
        break;
      case 9: 
      case 10: 
      case 11: 
      case 12: 
      case 13: 
      case 14: 
      case 15: 
      case 1: 
      case 2: 
      case 3: 
      case 4: 
      case 6: 
      default: 
        break;
      }
      // Events not matched above, including those in the attribute and child-tracking states, fall
      // through to the base handler.
      super.enterElement(___uri, ___local, __atts);
    }
    
    public void leaveElement(String ___uri, String ___local)
      throws UnreportedException
    {
      switch (this.state)
      {
      case 6: 
        // Closing the processing wrapper moves to state 7, where an optional payment wrapper may
        // follow.
        if (("" == ___uri) && ("bbeProcessingReportResponse" == ___local))
        {
          this.context.popAttributes();
          this.state = 7;
          return;
        }
        break;
      case 9: 
        if (("" == ___uri) && ("bbePaymentReportResponse" == ___local))
        {
          this.context.popAttributes();
          // Returns to state 7 rather than finishing, so the element can still end there through
          // the parent hand-back.
          this.state = 7;
          return;
        }
        break;
      case 7: 
        // In state 7 any closing tag is this element's own end, so control goes back to the parent
        // handler.
        revertToParentFromLeaveElement(___uri, ___local);
        return;
      case 8: 
      case 10: 
      case 11: 
      case 12: 
      case 13: 
      case 14: 
      case 15: 
      default: 
        break;
      }
      super.leaveElement(___uri, ___local);
    }
    
    public void enterAttribute(String ___uri, String ___local)
      throws UnreportedException
    {
      switch (this.state)
      {
      // Attributes seen after the processing wrapper belong to an enclosing element, so they go to
      // the parent handler.
      case 7: 
        revertToParentFromEnterAttribute(___uri, ___local);
        return;
      case 0: 
        // Each attribute name picks a pair of states. The first state expects the value, and the
        // second expects the end of the attribute: transactionId 10/11, claimBenefitPaid 12/13,
        // claimId 14/15, dateOfLodgement 1/2, claimChargeAmount 3/4.
        if (("" == ___uri) && ("transactionId" == ___local))
        {
          this.state = 10;
          return;
        }
        if (("" == ___uri) && ("claimBenefitPaid" == ___local))
        {
          this.state = 12;
          return;
        }
        if (("" == ___uri) && ("claimId" == ___local))
        {
          this.state = 14;
          return;
        }
        if (("" == ___uri) && ("dateOfLodgement" == ___local))
        {
          this.state = 1;
          return;
        }
        if (("" == ___uri) && ("claimChargeAmount" == ___local))
        {
          this.state = 3;
          return;
        }
        break;
      case 8: 
      case 9: 
      case 10: 
      case 11: 
      case 12: 
      case 13: 
      case 14: 
      case 15: 
      case 1: 
      case 2: 
      case 3: 
      case 4: 
      case 5: 
      case 6: 
      default: 
        break;
      }
      super.enterAttribute(___uri, ___local);
    }
    
    public void leaveAttribute(String ___uri, String ___local)
      throws UnreportedException
    {
      switch (this.state)
      {
      case 7: 
        revertToParentFromLeaveAttribute(___uri, ___local);
        return;
      // Each closing state accepts only the end of the attribute it was opened for, then goes back
      // to state 0 through returnToStart.
      case 15: 
        if (("" == ___uri) && ("claimId" == ___local)) {
          returnToStart();
          return;
        }
        break;
      case 13: 
        if (("" == ___uri) && ("claimBenefitPaid" == ___local)) {
          returnToStart();
          return;
        }
        break;
      case 11: 
        if (("" == ___uri) && ("transactionId" == ___local)) {
          returnToStart();
          return;
        }
        break;
      case 2: 
        if (("" == ___uri) && ("dateOfLodgement" == ___local)) {
          returnToStart();
          return;
        }
        break;
      case 4: 
        if (("" == ___uri) && ("claimChargeAmount" == ___local)) {
          returnToStart();
          return;
        }
        break;
      case 8: 
      case 9: 
      case 10: 
      case 12: 
      case 14: 
      default: 
        break;
      }
      super.leaveAttribute(___uri, ___local);
    }
    
    /**
     * For example, transactionId="T1" runs enterAttribute into state 10, then text stores "T1" and
     * moves to 11, then leaveAttribute calls returnToStart and the state is 0 again.
     */
    public void text(String value)
      throws UnreportedException
    {
      try
      {
        switch (this.state)
        {
        case 1: 
          try
          {
            // Whitespace is collapsed before parsing. A parse failure is reported, but the state
            // still advances, so the attribute's end event is still matched.
            BBeIntegratedReportResponseDetailsImpl.this._DateOfLodgement = DatatypeConverter.parseDate(WhiteSpaceProcessor.collapse(value));
          }
          catch (Exception e)
          {
            handleParseConversionException(e);
          }
          this.state = 2;
          return;
        case 7: 
          // Text after the processing wrapper belongs to the parent. After the hand-back the
          // switch is left and the method ends.
          revertToParentFromText(value);
          break;
        case 10: 
          try
          {
            // String attributes are stored exactly as received, with no whitespace processing,
            // unlike the date.
            BBeIntegratedReportResponseDetailsImpl.this._TransactionId = value;
          }
          catch (Exception e)
          {
            handleParseConversionException(e);
          }
          this.state = 11;
          return;
        case 12: 
          try
          {
            BBeIntegratedReportResponseDetailsImpl.this._ClaimBenefitPaid = value;
          }
          catch (Exception e)
          {
            handleParseConversionException(e);
          }
          this.state = 13;
          return;
        case 14: 
          try
          {
            BBeIntegratedReportResponseDetailsImpl.this._ClaimId = value;
          }
          catch (Exception e)
          {
            handleParseConversionException(e);
          }
          this.state = 15;
          return;
        case 3: 
          try
          {
            BBeIntegratedReportResponseDetailsImpl.this._ClaimChargeAmount = value;
          }
          catch (Exception e)
          {
            handleParseConversionException(e);
          }
          this.state = 4;
          return;
        // Text in any other state is ignored.
        default: 
          return;
        }
      }
      catch (RuntimeException e)
      {
        // A runtime failure anywhere in the switch is reported with the offending text rather than
        // thrown on.
        handleUnexpectedTextException(value, e);
      }
    }
    
    /**
     * Resumes in the state that was given when the child was spawned: 6 after the processing
     * report and 9 after the payment report. Any other value goes to the base class.
     */
    public void leaveChild(int nextState)
      throws UnreportedException
    {
      switch (nextState)
      {
      case 6: 
        this.state = 6;
        break;
      case 9: 
        this.state = 9;
        break;
      default: 
        super.leaveChild(nextState);
      }
    }
    
    /**
     * Goes back to state 0 and then consumes at most one attribute of the current element that is
     * still pending, looking in a fixed order. Each attribute's leaveAttribute calls this again,
     * so the attributes are taken one after another until none remain.
     */
    private void returnToStart()
      throws UnreportedException
    {
      this.state = 0;
      int idx;
      if ((idx = this.context.getAttribute("", "transactionId")) >= 0)
      {
        this.context.consumeAttribute(idx);
        return;
      }
      if ((idx = this.context.getAttribute("", "dateOfLodgement")) >= 0)
      {
        this.context.consumeAttribute(idx);
        return;
      }
      if ((idx = this.context.getAttribute("", "claimId")) >= 0)
      {
        this.context.consumeAttribute(idx);
        return;
      }
      if ((idx = this.context.getAttribute("", "claimBenefitPaid")) >= 0)
      {
        this.context.consumeAttribute(idx);
        return;
      }
      if ((idx = this.context.getAttribute("", "claimChargeAmount")) >= 0) {
        this.context.consumeAttribute(idx);
      }
    }
  }
}
