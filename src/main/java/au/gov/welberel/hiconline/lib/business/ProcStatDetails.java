/*
 * Holds one transaction's status details as plain get/set properties, with no validation or other
 * behaviour. Internal and external status codes, step names and timestamps sit beside patient,
 * claim and location identifiers.
 */
package au.gov.welberel.hiconline.lib.business;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * No constructor is declared, so the default no-argument one is used, and each field is reached
 * only through its accessors.
 */
public class ProcStatDetails {
  private String tranId;
  /**
   * This field, associatedPrptId and prfnlId start as an empty string rather than null, so their
   * getters return "" until set; every other field starts as null.
   */
  private String wmProcId = "";
  private String locationId;
  private String assocLocationId;
  /**
   * A java.sql.Timestamp, which keeps the time of day, unlike tranDol.
   */
  private Timestamp receivedTimestamp;
  private String associatedPrptId = "";
  private String wmProcName;
  /**
   * A java.sql.Date, so it is meant to carry only a date part.
   */
  private Date tranDol;
  private String prfnlId = "";
  private String medicareCardId;
  private String patientFirstName;
  private String medicareClaimId;
  private String intStatCde;       //Internal status from WM
  private String intStepName;
  private String extStatCde;       //external status to this client
  private String extStepName;
  private Timestamp extStatTs;
  private String reportTypeText;

  public String getAssociatedPrptId() {
    return associatedPrptId;
  }

  public String getAssocLocationId() {
    return assocLocationId;
  }

  public Timestamp getExtStatTs() {
    return extStatTs;
  }

  public String getExtStepName() {
    return extStepName;
  }

  public String getIntStatCde() {
    return intStatCde;
  }

  public String getIntStepName() {
    return intStepName;
  }

  public String getLocationId() {
    return locationId;
  }

  public String getMedicareCardId() {
    return medicareCardId;
  }

  public String getMedicareClaimId() {
    return medicareClaimId;
  }

  public String getPatientFirstName() {
    return patientFirstName;
  }

  public String getPrfnlId() {
    return prfnlId;
  }

  public Timestamp getReceivedTimestamp() {
    return receivedTimestamp;
  }

  public String getReportTypeText() {
    return reportTypeText;
  }

  public Date getTranDol() {
    return tranDol;
  }

  public String getTranId() {
    return tranId;
  }

  public String getWmProcId() {
    return wmProcId;
  }

  public String getWmProcName() {
    return wmProcName;
  }

  public void setAssociatedPrptId(String associatedPrptId) {
    this.associatedPrptId = associatedPrptId;
  }

  public void setAssocLocationId(String assocLocationId) {
    this.assocLocationId = assocLocationId;
  }

  public void setExtStatTs(Timestamp extStatTs) {
    this.extStatTs = extStatTs;
  }

  public void setExtStepName(String extStepName) {
    this.extStepName = extStepName;
  }

  public void setIntStatCde(String intStatCde) {
    this.intStatCde = intStatCde;
  }

  public void setIntStepName(String intStepName) {
    this.intStepName = intStepName;
  }

  public void setLocationId(String locationId) {
    this.locationId = locationId;
  }

  public void setMedicareCardId(String medicareCardId) {
    this.medicareCardId = medicareCardId;
  }

  public void setMedicareClaimId(String medicareClaimId) {
    this.medicareClaimId = medicareClaimId;
  }

  public void setPatientFirstName(String patientFirstName) {
    this.patientFirstName = patientFirstName;
  }

  public void setPrfnlId(String prfnlId) {
    // The setters store whatever they are given, so passing null replaces the "" default and the
    // getter then returns null.
    this.prfnlId = prfnlId;
  }

  public void setReceivedTimestamp(Timestamp receivedTimestamp) {
    this.receivedTimestamp = receivedTimestamp;
  }

  public void setReportTypeText(String reportTypeText) {
    this.reportTypeText = reportTypeText;
  }

  public void setTranDol(Date tranDol) {
    this.tranDol = tranDol;
  }

  public void setTranId(String tranId) {
    this.tranId = tranId;
  }

  public void setWmProcId(String wmProcId) {
    this.wmProcId = wmProcId;
  }

  public void setWmProcName(String wmProcName) {
    this.wmProcName = wmProcName;
  }

  public String getExtStatCde() {
    return extStatCde;
  }

  public void setExtStatCde(String extStatCde) {
    this.extStatCde = extStatCde;
  }

}
