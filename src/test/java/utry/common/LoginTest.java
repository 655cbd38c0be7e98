/*
 * Checks how CommonController turns the CAS principal on a request into a LoginBean, and what
 * UtryExceptionResolver writes when the request has no principal.
 */
package utry.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Map;

import org.jasig.cas.client.authentication.AttributePrincipalImpl;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import utry.base.controller.CommonController;
import utry.bo.LoginBean;

public class LoginTest {

	@Test
	public void casPrincipalBecomesTheLoginBean() {
		Map<String, Object> attributes = new HashMap<String, Object>();
		attributes.put("accountID", "a1");
		// The trailing space shows that companyID is trimmed, as the expected 'c1' requires.
		attributes.put("companyID", "c1 ");
		attributes.put("account", "admin");
		attributes.put("realName", "管理员");
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setUserPrincipal(new AttributePrincipalImpl("admin", attributes));
		LoginBean lb = new CommonController().getLoginBean(request);
		// The principal's account attribute becomes the login name.
		assertEquals("a1|c1|admin|管理员", lb.getAccountID() + "|" + lb.getCompanyID() + "|" + lb.getLoginName() + "|" + lb.getRealName());
	}

	@Test
	public void noPrincipalAnswersLogin() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		try {
			new CommonController().getLoginBean(request);
			fail();
		} catch (LoginException e) {
			MockHttpServletResponse response = new MockHttpServletResponse();
			// Resolving the LoginException writes a JSON reply flagging that a login is needed; a
			// null handler is accepted.
			new UtryExceptionResolver().resolveException(request, response, null, e);
			assertEquals("{\"login\":true}", response.getContentAsString());
		}
	}
}
