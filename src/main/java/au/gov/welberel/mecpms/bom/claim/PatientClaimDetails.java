/*
 * Holds one patient claim: the claimant, an account-paid indicator and a sequence number, on top
 * of the ClaimDetails state. The payment-for-claimant accessors read and write the same indicator
 * field, and setLogic passes the claimant's logic down to the claimant, so call setClaimant before
 * setLogic.
 */
package au.gov.welberel.mecpms.bom.claim;

import au.gov.welberel.mecpms.bom.support.PersonDetails;

public class PatientClaimDetails extends ClaimDetails {
    public PatientClaimDetails() {
    }

    public PatientClaimDetails(ClaimLogic claimLogic) {
        super(claimLogic);
    }

    public String getAccountPaidInd() {
        return m_accountPaidInd;
    }

    public PersonDetails getClaimant() {
        return m_claimant;
    }
    
    public String getPaymentForClaimant() {
        return getAccountPaidInd();
    }

    public short getSequenceNum() {
        return m_sequenceNum;
    }

    public void setAccountPaidInd(String accountPaidInd) {
        // A null indicator is stored as an empty string, so getAccountPaidInd never returns null.
        if (accountPaidInd ==
                null) {
            m_accountPaidInd =
                    "";
        } else {
            m_accountPaidInd = accountPaidInd;
        }
    }

    public void setClaimant(PersonDetails newClaimant) {
        m_claimant = newClaimant;
    }
    
    public void setPaymentForClaimant(String newPaymentForClaimant) {
        setAccountPaidInd(newPaymentForClaimant);
    }


    public void setSequenceNum( short newSequenceNum ) {
        m_sequenceNum = newSequenceNum;
    }
    
    /**
     * Needs a PatientClaimLogic whenever a claimant is set, or the cast throws ClassCastException;
     * a claimant set afterwards keeps its own logic.
     */
    @Override
    public void setLogic( ClaimLogic newLogic ) {
        super.setLogic( newLogic );

        // We can just overwrite it, rather than do anything fancy.
        if( m_claimant != null )
            m_claimant.setLogic( ((PatientClaimLogic)newLogic).getClaimantLogic() );  
    }

    private String m_accountPaidInd = "";

    private PersonDetails m_claimant = null;
    private short m_sequenceNum;
}
