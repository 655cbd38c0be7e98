/*
 * Checks UIFilter's redirect. With replaceURL configured and a request host of localhost or an IP
 * address, the filter redirects instead of calling the chain; otherwise the request passes down
 * the chain.
 */
package utry.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class UIFilterTest {

	@After
	public void off() throws Exception {
		// A filter initialised with no replaceURL after each test keeps one test's setting from
		// reaching the next.
		new UIFilter().init(new MockFilterConfig());
	}

	private static String redirect(String host, String replaceURL) throws Exception {
		MockFilterConfig config = new MockFilterConfig();
		config.addInitParameter("replaceURL", replaceURL);
		UIFilter filter = new UIFilter();
		filter.init(config);
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/utry/base/main.do");
		request.setServerName(host);
		request.setServerPort(8080);
		MockHttpServletResponse response = new MockHttpServletResponse();
		MockFilterChain chain = new MockFilterChain();
		filter.doFilter(request, response, chain);
		// 重定向后不再往下执行
		assertEquals(response.getRedirectedUrl() == null, chain.getRequest() != null);
		return response.getRedirectedUrl();
	}

	@Test
	public void requestToLocalhostOrAnIpIsRedirectedToReplaceURL() throws Exception {
		// replaceURL is given without a scheme, and the expected redirect starts with http.
		assertEquals("http://utry.example.com/utry/base/main.do", redirect("localhost", "utry.example.com/utry"));
		assertEquals("http://utry.example.com/utry/base/main.do", redirect("127.0.0.1", "utry.example.com/utry"));
		// A host name that is neither localhost nor an IP is left alone, and so is any host when
		// replaceURL is empty.
		assertNull(redirect("www.utry.example", "utry.example.com/utry"));
		assertNull(redirect("localhost", ""));
	}
}
