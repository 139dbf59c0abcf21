/*
 * Adds an integer result code and a benefit amount, kept as text rather than a number, to
 * BaseDetails.
 */
package au.gov.welberel.hiconline.lib.business;

/******************************************************************************
 *  Describes the return stuff from HI.
 */

public interface ResponseDetails extends BaseDetails
{
  int getCode();
  void setCode(int aCode);

  String getBenefitAmount();
  void setBenefitAmount(String amount);

}
