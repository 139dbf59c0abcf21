package au.gov.welberel.mecpms.bom.claim;

import au.gov.welberel.mecpms.lib.business.BaseDetails;

/**
 *
 * The  Payment details base class.  The concrete instantiable classes are PaymentEftDetails
 * and PaymentChequeDetails.
 *
 * @see au.gov.welberel.mecpms.bom.claim.PaymentEftDetails
 * @see au.gov.welberel.mecpms.bom.claim.PaymentChequeDetails
 *
 */
public class PaymentDetails extends BaseDetails
{
	/**
	 * Starts as "" and the setter turns null into "", so the getter never returns null.
	 */
	private String m_accountReference = "";

    /**
     * Constructor, NB constructor shared between both PaymentEft and PaymentCheque
     */
    public PaymentDetails ()
    {
        super ();
    }

    /**
     * Constructor with logic specified, NB constructor shared between both PaymentEft and PaymentCheque
     * @param logic logic for processing payment details.
     */
    public PaymentDetails (PaymentLogic logic)
    {
        super (logic);
    }

    /**
     * Gets the account reference to be used for this payment, empty if not set.
     * @return the account reference, never null.
     */
    public String getAccountReference ()
    {
        return m_accountReference;
    }

    /**
     * Gets the payment logic
     */
    public PaymentLogic getLogic()
    {
        // Throws ClassCastException if the stored logic is not a PaymentLogic.
        return (PaymentLogic) getRawLogic();
    }


    /**
     * Sets the account reference
     * @param accountReference account reference string
     */
    public void setAccountReference (String accountReference)
    {
        // Null becomes ""; other values are kept as given, without trimming or case change.
        if (accountReference == null)
            m_accountReference = "";
        else
            m_accountReference = accountReference;
    }
}
