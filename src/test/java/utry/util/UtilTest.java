/*
 * Tests the utility classes: a DES round trip, DateUtils formatting and parsing (also from many
 * threads), ListUtil helpers, SubSiteUtils address lookup from the cache or the site list, and
 * flags read from properties. signOut clears any LoginBean a test stored.
 */
package utry.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Test;

import utry.AppServer;
import utry.bo.LoginBean;
import utry.cache.service.impl.CacheService;
import utry.common.LoginInfoParams;
import utry.remote.RemoteCache;

public class UtilTest {

	@After
	public void signOut() {
		LoginInfoParams.putSp(null);
	}

	@Test
	public void desEncryptThenDecryptGivesTheTextBack() {
		DesUtils des = new DesUtils();
		des.setDesKey("12345678");
		des.setEncString("{\"companyCode\":\"10000008\",\"名称\":\"优创\"}");
		String secret = des.getEncryptStr();
		// Proves the output is not the plain text. The text includes Chinese characters to cover
		// non-ASCII input.
		assertFalse(secret.contains("companyCode"));
		// A separate instance with only the same key decrypts it, so nothing but the key carries
		// over.
		DesUtils other = new DesUtils();
		other.setDesKey("12345678");
		other.setDesString(secret);
		assertEquals("{\"companyCode\":\"10000008\",\"名称\":\"优创\"}", other.getDecryptStr());
	}

	@Test
	public void dateUtilsFormatsAndParses() {
		Date date = DateUtils.getStrToDate("yyyy-MM-dd HH:mm:ss", "2020-01-02 03:04:05");
		// The defaults are "yyyy-MM-dd HH:mm:ss" for date-time and "yyyy-MM-dd" for date.
		assertEquals("2020-01-02 03:04:05", DateUtils.getDateTimeString(date));
		assertEquals("2020-01-02", DateUtils.getDateString(date));
		assertEquals("02/01/2020", DateUtils.getDateString(date, "dd/MM/yyyy"));
		assertEquals("2020-01-02", DateUtils.getDateString(DateUtils.getStrToDate("2020-01-02")));
		assertEquals("2020-01-02 03:04:05", DateUtils.Long2String(date.getTime()));
		// Long2String accepts the milliseconds either as a long or as their decimal string.
		assertEquals("2020-01-02 03:04:05", DateUtils.Long2String(String.valueOf(date.getTime())));
		assertEquals(date, DateUtils.Long2Date(date.getTime()));
		// null gives "" rather than an exception. Text not in the default pattern gives null.
		assertEquals("", DateUtils.getDateTimeString(null));
		assertNull(DateUtils.getStrToDate("2020年1月2日"));
	}

	@Test
	public void dateUtilsGivesTheSameResultsFromManyThreads() throws Exception {
		// 4000 parse-and-format round trips on 4 threads would show results mixed up between
		// threads.
		ExecutorService pool = Executors.newFixedThreadPool(4);
		List<Future<Boolean>> results = new ArrayList<Future<Boolean>>();
		for (int i = 0; i < 4000; i++) {
			// For example, i=13 gives "2013-02-14". Days stay at 28 or below, so every date is
			// valid.
			final String day = String.format("20%02d-%02d-%02d", i % 100, i % 12 + 1, i % 28 + 1);
			results.add(pool.submit(new Callable<Boolean>() {
				public Boolean call() {
					return day.equals(DateUtils.getDateString(DateUtils.getStrToDate(day)));
				}
			}));
		}
		for (Future<Boolean> result : results) {
			// get() rethrows any failure from a task, wrapped in an ExecutionException.
			assertTrue(result.get());
		}
		pool.shutdown();
	}

	@Test
	public void listUtilMapsWrappersToPrimitivesAndHandlesEmptyLists() {
		// Integer, Boolean, Long and Double map to their primitive classes, while String stays as
		// it is.
		assertEquals(Arrays.asList(int.class, String.class, boolean.class, long.class, double.class),
				ListUtil.listToClasses(Arrays.asList(1, "a", true, 2L, 1.5)));
		assertEquals(Arrays.asList("a", "b"), Arrays.asList(ListUtil.addArray(new String[] { "a" }, "b", new String[0])));
		assertEquals(Arrays.asList("a"), ListUtil.removeNull(new ArrayList<String>(Arrays.asList("a", null))));
		// An empty list gives null, not an empty list.
		assertNull(ListUtil.removeNull(new ArrayList<String>()));
		assertTrue(ListUtil.isEmpty());
		assertFalse(ListUtil.isEmpty("x"));
	}

	@Test
	public void subSiteUrlComesFromACachedAddressOrFromTheSubSiteList() throws Exception {
		CacheService cache = AppServer.context().getBean(CacheService.class);
		LoginBean lb = new LoginBean();
		lb.setCompanyID("c0000000000000000000000000000001");
		LoginInfoParams.putSp(lb);
		// The site code and the web context "utry" both resolve to host:port/context, without a
		// scheme.
		assertEquals("localhost:8080/utry", SubSiteUtils.getWebSiteUrl("100001"));
		assertEquals("localhost:8080/utry", SubSiteUtils.getWebSiteUrl("utry"));
		cache.saveObject("c0000000000000000000000000000001_report", "http://report.localhost:8090/report");
		assertEquals("report.localhost:8090/report", SubSiteUtils.getWebSiteUrl("report"));
		assertNull(SubSiteUtils.getWebSiteUrl("nowhere"));
	}

	@Test
	public void annotationInfoIsReadFromThePropertiesOfTheClassesFolder() {
		// The same setting comes back as the string "true" from ConfigUtil and as a boolean from
		// RemoteCache.
		assertEquals("true", ConfigUtil.getAnnotationInfo());
		assertTrue(RemoteCache.getInfo());
	}
}
