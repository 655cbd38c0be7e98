/*
 * Drives the generic /base controller end to end over HTTP with two signed-in clients. admin sees
 * only its own company's rows, while platform sees rows of every company. Each test inserts rows
 * under its own companyID label, such as 'paging' or 'delete', so tests sharing one server and one
 * database keep apart. Every request passes a single-quoted JSON jsonStr that names the business
 * object base_Base, and replies are parsed with fastjson.
 */
package utry.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.ConfigurableApplicationContext;

import utry.AppServer;
import utry.AppServer.Client;
import utry.dao.ISecretDao;
import utry.log.service.UtryLogService;

/**
 * /base 的通用增删改查，经 CAS 替身登录后通过 HTTP 调用
 */
public class BaseControllerTest {

	private static Client admin;
	private static Client platform;

	@BeforeClass
	public static void signIn() throws Exception {
		// Both clients sign in once for the class and keep their session cookies across all tests.
		admin = Client.signIn("admin");
		platform = Client.signIn("platform");
	}

	/**
	 * params is appended raw after the encoded jsonStr, so it must be empty or start with '&'.
	 */
	private static JSONObject call(Client client, String action, String json, String params) throws Exception {
		return JSON.parseObject(client.get("/base/" + action + ".do?jsonStr=" + AppServer.encode(json) + params));
	}

	private static String insert(String companyID, String name) throws Exception {
		// An empty id makes edit insert a new row; the reply's count must be 1 for the insert to
		// pass.
		JSONObject reply = call(admin, "edit", "{boName:'base_Base',pKey:'id',id:'',companyID:'" + companyID + "',name:'" + name + "'}", "");
		assertEquals(1, reply.getIntValue("count"));
		return name;
	}

	private static JSONArray list(Client client, String companyID) throws Exception {
		// A null companyID leaves the filter out, so the server's own company rule decides which
		// rows come back.
		return call(client, "getListNoPage", "{boName:'base_Base'" + (companyID == null ? "" : ",companyID:'" + companyID + "'") + "}", "").getJSONArray("Data");
	}

	private static List<String> names(JSONArray rows) {
		List<String> names = new java.util.ArrayList<String>();
		for (int i = 0; i < rows.size(); i++) {
			names.add(rows.getJSONObject(i).getString("name"));
		}
		return names;
	}

	@Test
	public void getListPagesThroughTheRowsAndGetListNoPageGivesThemAll() throws Exception {
		// Twelve rows: with page size 5, pages 1, 2 and 3 hold 5, 5 and 2 rows, while Count
		// reports all 12 on every page.
		for (int i = 1; i <= 12; i++) {
			insert("paging", String.format("n%02d", i));
		}
		String json = "{boName:'base_Base',companyID:'paging'}";
		JSONObject first = call(platform, "getList", json, "&pageindex=1&pagesize=5");
		assertEquals(12, first.getIntValue("Count"));
		assertEquals("[n01, n02, n03, n04, n05]", names(first.getJSONArray("Data")).toString());
		assertEquals("[n06, n07, n08, n09, n10]", names(call(platform, "getList", json, "&pageindex=2&pagesize=5").getJSONArray("Data")).toString());
		assertEquals("[n11, n12]", names(call(platform, "getList", json, "&pageindex=3&pagesize=5").getJSONArray("Data")).toString());
		// With no paging parameters getList still returns only ten rows; getListNoPage on the next
		// line returns all twelve.
		assertEquals("[n01, n02, n03, n04, n05, n06, n07, n08, n09, n10]", names(call(platform, "getList", json, "").getJSONArray("Data")).toString());
		assertEquals(12, list(platform, "paging").size());
	}

	@Test
	public void listIsFilteredByTheUsersCompanyUnlessItIsThePlatform() throws Exception {
		// Only this companyID matches the admin account's company, so admin must see 'mine' and
		// not 'theirs'.
		insert("c0000000000000000000000000000001", "mine");
		insert("another", "theirs");
		List<String> adminSees = names(list(admin, null));
		assertTrue(adminSees.contains("mine") && !adminSees.contains("theirs"));
		// A companyID in the request does not widen admin's view: asking for 'another' gives the
		// same rows as asking for none.
		assertEquals(names(list(admin, null)), names(list(admin, "another")));
		List<String> platformSees = names(list(platform, null));
		assertTrue(platformSees.contains("mine") && platformSees.contains("theirs"));
	}

	@Test
	public void editInsertsWithANewIdThenUpdatesAndGetDomainReadsIt() throws Exception {
		insert("edit", "before");
		String id = list(platform, "edit").getJSONObject(0).getString("id");
		// New ids are 32 lowercase hex characters.
		assertTrue(id.matches("[0-9a-f]{32}"));
		// The update passes the existing id and only a new name; getDomain below confirms that
		// companyID kept its inserted value.
		assertEquals(1, call(admin, "edit", "{boName:'base_Base',pKey:'id',id:'" + id + "',name:'after'}", "").getIntValue("count"));
		JSONObject row = call(admin, "getDomain", "{boName:'base_Base',pKey:'" + id + "'}", "");
		assertEquals("after", row.getString("name"));
		assertEquals("edit", row.getString("companyID"));
	}

	@Test
	public void deleteTakesOneIdOrACommaList() throws Exception {
		insert("delete", "a");
		insert("delete", "b");
		insert("delete", "c");
		JSONArray rows = list(platform, "delete");
		// Rows are looked up through platform, because admin would not see the 'delete' company.
		assertEquals(1, call(admin, "delete", "{boName:'base_Base',pKey:'" + rows.getJSONObject(0).getString("id") + "'}", "").getIntValue("count"));
		String ids = rows.getJSONObject(1).getString("id") + "," + rows.getJSONObject(2).getString("id");
		// A comma list of two ids still reports count 1, so the count is per call rather than per
		// row; the empty list afterwards shows both rows are gone.
		assertEquals(1, call(admin, "delete", "{boName:'base_Base',pKey:'" + ids + "'}", "").getIntValue("count"));
		assertEquals(0, list(platform, "delete").size());
	}

	@Test
	public void aBoNameOutsideTheSettingIsRefused() throws Exception {
		ConfigurableApplicationContext context = (ConfigurableApplicationContext) AppServer.context();
		// The bean is registered only once, because the context is shared by every test in this
		// JVM.
		if (!context.containsBean("secretDao")) {
			context.getBeanFactory().registerSingleton("secretDao", new ISecretDao() {});
		}
		// Even with a DAO bean present, a boName outside the configured setting must fail with 500
		// and never return the DAO's value.
		String reply = admin.get("/base/getDomain.do?jsonStr=" + AppServer.encode("{boName:'_Secret',pKey:'x'}"));
		assertEquals(500, admin.status);
		assertFalse(reply.contains("secret x"));
	}

	@Test
	public void mainOpensTheNamedView() throws Exception {
		// main.do renders the view named by vname.
		assertTrue(admin.get("/base/main.do?vname=index").contains("<title>utry</title>"));
	}

	@Test
	public void jsonpCallbackWrapsTheReply() throws Exception {
		String jsonStr = AppServer.encode("{boName:'base_Base',companyID:'none'}");
		// A callback name of plain letters wraps the JSON; one containing a hyphen is not used,
		// and the bare JSON comes back.
		assertEquals("f({\"Data\":[]})", platform.get("/base/getListNoPage.do?jsonpCallback=f&jsonStr=" + jsonStr));
		assertEquals("{\"Data\":[]}", platform.get("/base/getListNoPage.do?jsonpCallback=my-callback&jsonStr=" + jsonStr));
	}

	@Test
	public void uriNeedingAuthorityPassesOnlyWithIt() throws Exception {
		String json = "{boName:'base_Base',pKey:'nothing'}";
		// guest has no authority for delete.do.
		Client guest = Client.signIn("guest");
		// AJAX requests, marked by the x-requested-with header, get a JSON refusal; the .json
		// suffix and the ;x=1 path parameter on the next call must not get past the check.
		assertEquals("{\"utrymsg\":\"没有权限！\",\"utryflag\":false}",
				guest.get("/base/delete.do?jsonStr=" + AppServer.encode(json), "x-requested-with", "XMLHttpRequest"));
		assertEquals("{\"utrymsg\":\"没有权限！\",\"utryflag\":false}",
				guest.get("/base/delete.json.do;x=1?jsonStr=" + AppServer.encode(json), "x-requested-with", "XMLHttpRequest"));
		// A plain browser request gets a page script that calls alertui with the same message.
		assertTrue(guest.get("/base/delete.do?jsonStr=" + AppServer.encode(json)).contains("alertui('没有权限！')"));
		// admin passes the check with the same request, which matches no row and reports 0.
		assertEquals(0, call(admin, "delete", json, "").getIntValue("count"));
	}

	@Test
	public void otherFailuresAreSavedInTheExceptionLog() throws Exception {
		// getList without jsonStr fails for lack of a boName; the filter then finds that log entry
		// by its recorded parameters, written as 'name : value<br>'.
		admin.get("/base/getList.do?pageindex=1");
		assertEquals(500, admin.status);
		Map<String, String> filter = new HashMap<String, String>();
		filter.put("type", "exceptionLog");
		filter.put("param", "pageindex : 1<br>");
		List<Map> logs = AppServer.context().getBean(UtryLogService.class).getLogList(filter, null);
		assertEquals(1, logs.size());
		assertTrue(logs.get(0).get("ycxx").toString().contains("没有传入boName"));
		// The entry is tied to the admin sign-in's account.
		assertEquals("a0000000000000000000000000000001", logs.get(0).get("accountID"));
	}
}
