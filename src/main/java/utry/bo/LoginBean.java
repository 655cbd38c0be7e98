/*
 * Serializable holder for the logged-in user's account, company, login and real names. All four
 * are plain strings with no checks, so any of them is null until its setter is called.
 */
package utry.bo;

import java.io.Serializable;

/**
 * 登录用户信息
 */
public class LoginBean implements Serializable {
	/**
	 * A fixed version id keeps serialized copies readable while the fields stay unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String accountID;
	private String companyID;
	private String loginName;
	private String realName;

	public String getAccountID() {
		return accountID;
	}

	public void setAccountID(String accountID) {
		this.accountID = accountID;
	}

	public String getCompanyID() {
		return companyID;
	}

	public void setCompanyID(String companyID) {
		this.companyID = companyID;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}
}
