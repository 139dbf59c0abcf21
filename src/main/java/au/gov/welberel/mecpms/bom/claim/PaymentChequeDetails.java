package au.gov.welberel.mecpms.bom.claim;

/**
 *
 * The description of a cheque payment.  Currently it is just a specialisation of a
 * payment from the base payment details
 *
 * @see au.gov.welberel.mecpms.bom.claim.PaymentDetails
 *
 */
public class PaymentChequeDetails extends PaymentDetails {

    /**
     * Constructor
     */
    public PaymentChequeDetails ()
    {
        // Has no fields of its own; the type alone marks the payment as a cheque.
        super ();
    }

    /**
     * Constructor with logic specified
     * @param logic the logic to use
     */
    public PaymentChequeDetails (PaymentLogic logic)
    {
        super (logic);
    }

}
