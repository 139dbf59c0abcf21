/*
 * Keeps the code and benefit amount in plain fields over BaseDetailsImpl; code starts at 0, equal
 * to CODE_RESULT_OK, and the amount starts as null.
 */
package au.gov.welberel.hiconline.lib.business;

public class ResponseDetailsImpl extends BaseDetailsImpl implements ResponseDetails {

  private int code ;
  private String benefitAmount;

  public int getCode() {
  return code;
  }

  public void setCode(int aCode) {
  code = aCode;
  }

  public String getBenefitAmount() {
  return benefitAmount;
  }

  public void setBenefitAmount(String amount) {
   benefitAmount = amount;
  }
}
