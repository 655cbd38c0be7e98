/*
 * Saves operation logs through the static LogService methods and reads them back through
 * UtryLogService, under both settings of SwitchLogFactory's onOff. signIn sets up what a logged-in
 * web request would offer: a CAS assertion for the admin account and a POST request whose referer
 * is the main page. switchBack clears both and returns to the default log service. Each entry's
 * content is a fresh UUID, so find locates exactly one row.
 */
package utry.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jasig.cas.client.authentication.AttributePrincipalImpl;
import org.jasig.cas.client.util.AssertionHolder;
import org.jasig.cas.client.validation.AssertionImpl;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import utry.AppServer;
import utry.bo.LoginBean;
import utry.cache.factory.SwitchCacheFactory;
import utry.cache.service.ICacheService;
import utry.log.factory.SwitchLogFactory;
import utry.log.service.UtryLogService;
import utry.log.service.impl.UtryDBLog;
import utry.log.service.impl.UtryMGLog;
import utry.util.UUIDUtils;

/**
 * 操作日志：onOff 为空时经 Hessian 存到平台 DBLogService，否则存到 MongoDB
 */
public class LogTest {

	private ApplicationContext context;
	private UtryLogService logService;

	@Before
	public void signIn() throws Exception {
		context = AppServer.context();
		logService = context.getBean(UtryLogService.class);
		Map<String, Object> attributes = new HashMap<String, Object>();
		attributes.put("accountID", "a0000000000000000000000000000001");
		attributes.put("companyID", "c0000000000000000000000000000001");
		attributes.put("account", "admin");
		// Log entries take the company and account name from this assertion's attributes.
		AssertionHolder.setAssertion(new AssertionImpl(new AttributePrincipalImpl("admin", attributes)));
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/utry/base/edit.do");
		request.addHeader("host", "localhost:8080");
		// The referer names the page the action came from.
		request.addHeader("referer", "http://localhost:8080/utry/base/main.do?vname=index");
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
	}

	@After
	public void switchBack() {
		context.getBean(SwitchLogFactory.class).setOnOff("");
		// init runs again after onOff is reset, so the next test starts on the default log
		// service.
		logService.init();
		AssertionHolder.clear();
		RequestContextHolder.resetRequestAttributes();
	}

	private Map find(String content) {
		Map<String, String> filter = new HashMap<String, String>();
		filter.put("logContent", content);
		List<Map> logs = logService.getLogList(filter, null);
		assertEquals(1, logs.size());
		Map log = logs.get(0);
		// Fetching by the listed logID must give back the same map, so the list and the single
		// read agree field by field.
		assertEquals(log, logService.getLog(log.get("logID").toString(), new HashMap()));
		return log;
	}

	private void savesListsAndGets() {
		String content = UUIDUtils.getUUID();
		LogService.saveLog(content);
		Map log = find(content);
		// saveLog with only content records a business log, with the company and name from the CAS
		// assertion.
		assertEquals(LogService.BUSINESS_LOG, log.get("logType"));
		assertEquals("c0000000000000000000000000000001", log.get("companyID"));
		assertEquals("admin", log.get("name"));
		assertEquals("基础数据", log.get("menuName"));

		content = UUIDUtils.getUUID();
		LogService.saveLog(content, LogService.TASK_LOG);
		assertEquals(LogService.TASK_LOG, find(content).get("logType"));

		LoginBean lb = new LoginBean();
		lb.setCompanyID("c2");
		lb.setLoginName("job");
		lb.setAccountID("a2");
		content = UUIDUtils.getUUID();
		// saveLogByInterface takes the user from the LoginBean instead of the assertion, and the
		// menu name stays empty.
		LogService.saveLogByInterface(content, lb);
		log = find(content);
		assertEquals("job|c2|", log.get("name") + "|" + log.get("companyID") + "|" + log.get("menuName"));
	}

	@Test
	public void logsAreSavedFromAnHttpsPageWithoutTheModuleListAndOutsideARequest() {
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/utry/base/edit.do");
		request.addHeader("host", "localhost:8080");
		// An https referer on another port with no query string must still give the same menu
		// name.
		request.addHeader("referer", "https://localhost:8443/utry/base/main.do");
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
		String content = UUIDUtils.getUUID();
		LogService.saveLog(content);
		assertEquals("基础数据", find(content).get("menuName"));

		// With the module list removed from the cache, saving must still work; the finally block
		// puts the list back for other tests.
		ICacheService cache = SwitchCacheFactory.getCacheService();
		Object modules = cache.getObject("REDIS_MODULE");
		cache.removeObject("REDIS_MODULE");
		try {
			content = UUIDUtils.getUUID();
			LogService.saveLog(content);
			find(content);
		} finally {
			cache.saveObject("REDIS_MODULE", modules);
		}

		// 任务调度线程：没有登录信息，也没有请求
		AssertionHolder.clear();
		RequestContextHolder.resetRequestAttributes();
		content = UUIDUtils.getUUID();
		LogService.saveLog(content, LogService.TASK_LOG);
		// With no assertion and no request, companyID is saved as an empty string.
		assertEquals("", find(content).get("companyID"));
		LoginBean lb = new LoginBean();
		lb.setCompanyID("c2");
		lb.setLoginName("job");
		content = UUIDUtils.getUUID();
		LogService.saveLogByInterface(content, lb, LogService.TASK_LOG);
		// Outside any request, the LoginBean still supplies the name.
		assertEquals("job", find(content).get("name"));
	}

	@Test
	public void logsGoToThePlatformsDBLogServiceWhenOnOffIsEmpty() {
		assertTrue(SwitchLogFactory.getLogService() instanceof UtryDBLog);
		savesListsAndGets();
	}

	@Test
	public void logsGoToMongoWhenOnOffIsSet() {
		// init is called after setOnOff, before the check that the Mongo log service is in use.
		context.getBean(SwitchLogFactory.class).setOnOff("mongo");
		logService.init();
		assertTrue(SwitchLogFactory.getLogService() instanceof UtryMGLog);
		savesListsAndGets();
	}
}
