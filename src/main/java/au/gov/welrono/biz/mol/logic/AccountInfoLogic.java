/*
 * Validation logic for AccountInfoDetails. The three field checks never examine newValue. Each
 * returns true only when the StatusCode passed in is 0, so the outcome depends on a code set
 * earlier. isValid builds an error path and defers to BaseLogic.
 */
package au.gov.welrono.biz.mol.logic;

import au.gov.welberel.hiconline.lib.business.BaseDetails;
import au.gov.welberel.hiconline.lib.business.StatusCode;
import au.gov.welrono.biz.mol.model.AccountInfoDetails;

import java.util.List;

public class AccountInfoLogic extends au.gov.welberel.hiconline.lib.business.BaseLogic {

	public static String DEFAULT_NAME = "AccountInfoLogic";

	public AccountInfoLogic() {
		this(DEFAULT_NAME);
	}

	public AccountInfoLogic(String name) {
		super(name);
	}

	public boolean isValidBsbCode(AccountInfoDetails bean, String newValue,
			StatusCode code) {
		boolean bRet = false;
		if(code.getCode()==0)
			bRet = true;
		return bRet;
	}

	public boolean isValidBankAccountNum(AccountInfoDetails bean,
			String newValue, StatusCode code) {
		boolean bRet = false;
		if(code.getCode()==0)
			bRet = true;
		return bRet;
	}

	public boolean isValidBankAccountName(AccountInfoDetails bean,
			String newValue, StatusCode code) {
		boolean bRet = false;
		if(code.getCode()==0)
			bRet = true;
		return bRet;
	}

	public boolean isValid(BaseDetails value, Object context, List errorList) {
		// The cast makes AccountInfoDetails a precondition; any other BaseDetails throws
		// ClassCastException.
		AccountInfoDetails bean = (AccountInfoDetails) value;

		//validate properties.
		String path = (context != null && context.toString().length() != 0 ? (context + "/" + "AccountInfoDetails")
				: "AccountInfoDetails");
		return super.isValid(value, path, errorList);
	}

}
