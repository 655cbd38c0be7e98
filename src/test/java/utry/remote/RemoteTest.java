/*
 * Tests the two IRemoteService clients, the Hessian and RMI beans, against site 100001, which this
 * same application serves. Before each test, signIn adds the JsonEcho bean to the shared Spring
 * context once and stores a signed-in LoginBean; signOut clears it after each test. Both clients
 * run the same checks through callsEveryForm and failuresComeBackAsRemoteException. The reconnect
 * test rewrites REIDS_SUBSITE in redis and puts the original list back in finally.
 */
package utry.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.ConfigurableApplicationContext;

import utry.AppServer;
import utry.AppServer.Client;
import utry.bo.LoginBean;
import utry.common.JedisService;
import utry.common.LoginInfoParams;
import utry.remote.client.IRemoteService;

/**
 * 远程调用：Hessian 经 /hessionService.do，RMI 经 9901 端口，对方为本应用中的平台站点 100001
 */
public class RemoteTest {

	/**
	 * Used both as the signed-in account and as the argument to selectFuncIdByAccountId, whose
	 * expected answer below is ["100101"].
	 */
	private static final String GUEST = "a0000000000000000000000000000002";

	/** 参数为 JSONObject 的远程方法 */
	@RemoteTag
	public static class JsonEcho {
		/**
		 * Adds echoed=true to the received object and returns it, so callers can check the flag in
		 * the reply.
		 */
		public JSONObject echo(JSONObject params) {
			params.put("echoed", true);
			return params;
		}
	}

	private ConfigurableApplicationContext context;

	@Before
	public void signIn() throws Exception {
		// The cast is needed to reach getBeanFactory().registerSingleton.
		context = (ConfigurableApplicationContext) AppServer.context();
		// The context is shared across tests, and Spring's registerSingleton throws if the name is
		// already bound, so the bean is registered only once.
		if (!context.containsBean("jsonEcho")) {
			context.getBeanFactory().registerSingleton("jsonEcho", new JsonEcho());
		}
		LoginBean lb = new LoginBean();
		lb.setAccountID(GUEST);
		lb.setCompanyID("c0000000000000000000000000000001");
		LoginInfoParams.putSp(lb);
	}

	@After
	public void signOut() {
		// Keeps this account out of the tests that run next.
		LoginInfoParams.putSp(null);
	}

	@Test
	public void getFuncIdAnswersTheSignedInUsersFunctionIdsFromThePlatform() throws Exception {
		assertEquals("[\"100101\",\"100102\"]", Client.signIn("admin").get("/accessible/getFuncId.do"));
	}

	/**
	 * Covers each overload: typed result, Object[] arguments with getResult(), JSONObject
	 * arguments with a Map result, and a JSONObject result class.
	 */
	private void callsEveryForm(IRemoteService remote) {
		assertEquals("[\"100101\"]", remote.sendRemoteService("100001", "authService", "selectFuncIdByAccountId",
				new Class<?>[] { String.class }, String.class, GUEST));
		assertEquals("[\"100101\"]", remote.sendRemoteService("100001", "authService", "selectFuncIdByAccountId",
				new Class<?>[] { String.class }, new Object[] { GUEST }).getResult());
		JSONObject params = new JSONObject();
		params.put("name", "x");
		assertEquals(true, ((java.util.Map<?, ?>) remote.sendRemoteService("100001", "jsonEcho", "echo", params).getResult()).get("echoed"));
		assertTrue(remote.sendRemoteService("100001", "jsonEcho", "echo", params, JSONObject.class).getBooleanValue("echoed"));
		assertTrue(remote.existBean("100001", "authService"));
		assertFalse(remote.existBean("100001", "noSuchBean"));
		// baseService exists here, but the failure test expects BEAN_ERROR_TYPE for it, so
		// existBean must also answer false.
		assertFalse(remote.existBean("100001", "baseService"));
		assertTrue(remote.existMethod("100001", "authService", "selectFuncIdByAccountId"));
		assertFalse(remote.existMethod("100001", "authService", "noSuchMethod"));
	}

	/**
	 * fail() throws AssertionError, which these catch blocks do not catch, so each call must end
	 * in a RemoteException whose message type names the failing part.
	 */
	private void failuresComeBackAsRemoteException(IRemoteService remote) {
		try {
			remote.sendRemoteService("100001", "noSuchBean", "x", new Class<?>[0], String.class);
			fail();
		} catch (RemoteException e) {
			assertEquals(RemoteMsgUtils.BEAN_ERROR_TYPE, e.getMsgType());
		}
		try {
			// 没有 @RemoteTag 的bean不能被其他站点调用
			remote.sendRemoteService("100001", "baseService", "getDomain", new Class<?>[] { String.class, String.class }, Object.class, "x", "base_Base");
			fail();
		} catch (RemoteException e) {
			assertEquals(RemoteMsgUtils.BEAN_ERROR_TYPE, e.getMsgType());
		}
		try {
			remote.sendRemoteService("100001", "authService", "noSuchMethod", new Class<?>[0], String.class);
			fail();
		} catch (RemoteException e) {
			assertEquals(RemoteMsgUtils.METHOD_ERROR_TYPE, e.getMsgType());
		}
	}

	@Test
	public void hessianClientCallsSite100001() {
		IRemoteService hessian = context.getBean("remoteServiceHessian", IRemoteService.class);
		callsEveryForm(hessian);
		failuresComeBackAsRemoteException(hessian);
		try {
			// Site 999999 is not in the site list, so the error type is SITE_ERROR_TYPE.
			hessian.existBean("999999", "authService");
			fail();
		} catch (RemoteException e) {
			assertEquals(RemoteMsgUtils.SITE_ERROR_TYPE, e.getMsgType());
		}
	}

	@Test
	public void rmiClientCallsTheExportedServiceOnTheSitesWebPort() {
		IRemoteService rmi = context.getBean("remoteServiceRmi", IRemoteService.class);
		callsEveryForm(rmi);
		failuresComeBackAsRemoteException(rmi);
	}

	@Test
	public void rmiClientConnectsAgainAfterASiteWasUnreachable() {
		IRemoteService rmi = context.getBean("remoteServiceRmi", IRemoteService.class);
		JedisService jedis = context.getBean(JedisService.class);
		String sites = jedis.getRedisString("REIDS_SUBSITE");
		// Copies the site list with 100001 renamed to 100009, giving a site the RMI client has not
		// used yet.
		String site100009 = sites.replace("100001", "100009");
		try {
			// 站点 100009 先指向没有服务的端口，再指回本应用
			jedis.saveRedisObject("REIDS_SUBSITE", site100009.replace("\"9901\"", "\"9902\""));
			try {
				rmi.existBean("100009", "authService");
				fail();
			} catch (RemoteException e) {
			}
			jedis.saveRedisObject("REIDS_SUBSITE", site100009);
			assertTrue(rmi.existBean("100009", "authService"));
		} finally {
			// Restores the original list so later tests still find site 100001.
			jedis.saveRedisObject("REIDS_SUBSITE", sites);
		}
	}
}
