/*
 * Callback contract for walking a bulk bill integrated report request:
 * TransactionDescriptorLogic.visitNodeFor casts its visitor to this type and calls
 * visitRequestTransaction, so any visitor of transaction ids must implement it.
 */
package au.gov.welrono.biz.mol.logic;

import au.gov.welberel.hiconline.lib.utility.Visitor;
import au.gov.welrono.biz.mol.model.BBeIntegratedReportRequestDetails;
import au.gov.welrono.biz.mol.model.TransactionDescriptorDetails;

/**
 * Visits a bulk bill integrated report request and its transaction ids.
 */
public interface BBeIntegratedReportRequestVisitor
    extends Visitor
{

void visitBBeReportRequestDetais(BBeIntegratedReportRequestDetails value,
							Object arg, boolean collect, boolean leaf);

void visitRequestTransaction(TransactionDescriptorDetails value,
							Object arg, boolean collect, boolean leaf);

}
