/*
 * init publishes one platform site record per company in platform.json (port 9901, context utry)
 * to the cache and redis, along with authority lists and modules. selectFuncIdByAccountId returns
 * an account's IDs as JSON, or "[]" for an unknown account.
 */
package stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utry.bo.SubSiteInfo;
import utry.cache.service.ICacheService;
import utry.common.JedisService;
import utry.constant.CoreConstant;
import utry.remote.RemoteTag;

/**
 * 替身：基础平台站点 "100001" 的 authService，数据在 platform.json。
 * 启动时经 ICacheService 写入平台维护的缓存：REIDS_SUBSITE(每个公司的 100001 站点都指向本应用)、
 * REIDS_NEED_AUTHORITY、各账号的权限(以 accountID 为键)、REDIS_MODULE；
 * REIDS_SUBSITE 另经 JedisService 写入 redis(RMI 客户端从 redis 读)。
 */
@RemoteTag
public class PlatformSiteStub {

	private final JSONObject data = JSON.parseObject(CasServerStub.read("/platform.json"));
	private final ICacheService cacheService;
	private final JedisService jedisService;
	private final String siteUrl;

	public PlatformSiteStub(ICacheService cacheService, JedisService jedisService, String siteUrl) {
		this.cacheService = cacheService;
		this.jedisService = jedisService;
		this.siteUrl = siteUrl;
	}

	public void init() {
		List<SubSiteInfo> sites = new ArrayList<SubSiteInfo>();
		for (String companyID : data.getJSONArray("companies").toJavaList(String.class)) {
			SubSiteInfo site = new SubSiteInfo();
			site.setSubSiteId(companyID + "_" + CoreConstant.SYS_CODE);
			site.setCompanyId(companyID);
			site.setSubSiteCode(CoreConstant.SYS_CODE);
			site.setSubSiteName("基础平台");
			site.setSubSitePlot(siteUrl);
			site.setWebContext("utry");
			site.setWebPort("9901");
			sites.add(site);
		}
		String subSites = JSON.toJSONString(sites);
		cacheService.saveObject(CoreConstant.REDIS_SUBSITE, subSites);
		jedisService.saveRedisObject(CoreConstant.REDIS_SUBSITE, subSites);
		cacheService.saveObject("REIDS_NEED_AUTHORITY", lists(data.getJSONObject("needAuthority")));
		for (Map.Entry<String, ArrayList<String>> authority : lists(data.getJSONObject("authority")).entrySet()) {
			cacheService.saveObject(authority.getKey(), authority.getValue());
		}
		cacheService.saveObject(CoreConstant.REDIS_MODULE, data.getJSONObject("modules").toJSONString());
	}

	private static HashMap<String, ArrayList<String>> lists(JSONObject json) {
		HashMap<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();
		for (String key : json.keySet()) {
			map.put(key, new ArrayList<String>(json.getJSONArray(key).toJavaList(String.class)));
		}
		return map;
	}

	/**
	 * 账号的功能ID(JSON数组)
	 */
	public String selectFuncIdByAccountId(String accountID) {
		Object funcIds = data.getJSONObject("funcIds").get(accountID);
		return funcIds == null ? "[]" : JSON.toJSONString(funcIds);
	}
}
