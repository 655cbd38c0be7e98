/*
 * Returns, as JSON text, the function IDs the remote auth service links to the logged-in account,
 * using the account ID read from the login token.
 */
package utry.base.controller;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

import utry.bo.LoginBean;
import utry.constant.CoreConstant;
import utry.remote.client.IRemoteService;

@Controller
@RequestMapping("/accessible")
public class AccessibleController  extends CommonController{
	
    @Autowired  
    @Qualifier("remoteServiceHessian") 
	private IRemoteService remoteService;
	/**
	 * 获取认证的功能ID
	 * 
	 * @param request
	 * @return
	 */
	@RequestMapping(value = "getFuncId", produces = "application/json;charset=UTF-8")
	@ResponseBody
	public String getFuncAuth(HttpServletRequest request) {
		LoginBean lb = getLoginBean(request);
		// Calls selectFuncIdByAccountId on the remote authService under the system code, with one
		// String argument and a String result; the reply is returned unchanged.
		return remoteService.sendRemoteService(CoreConstant.SYS_CODE, "authService", "selectFuncIdByAccountId", new Class<?>[] { String.class },
				String.class, new Object[] { lb.getAccountID() });
	}
}
