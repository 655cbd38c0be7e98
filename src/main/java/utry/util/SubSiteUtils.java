/*
 * Resolves a sub-site address for the current company from a cache. It first tries a per-company
 * entry keyed companyID_param. Failing that, it searches a JSON list of sub-site records for one
 * whose code or web context equals param and whose company matches. The first seven characters of
 * the cached value are dropped before it is returned.
 */
package utry.util;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.apache.commons.lang.StringUtils;

import utry.bo.SubSiteInfo;
import utry.cache.factory.SwitchCacheFactory;
import utry.cache.service.ICacheService;
import utry.common.LoginInfoParams;
import utry.constant.CoreConstant;

/**
 * 二级头解析
 */
public class SubSiteUtils {
	

	
	public static String getWebSiteUrl(String param)
	{
		String companyID=LoginInfoParams.getCompanyID();
		String result = "";
		if(StringUtils.isBlank(companyID)){
			// A blank company id falls back to a fixed id, so lookups still go ahead.
			companyID = "08d181119a7b4c0e94ff368942fd4420";
		}
		try 
		{
			ICacheService cacheService = SwitchCacheFactory.getCacheService();
			result = (String) cacheService.getObject(companyID+"_"+param);
			if(StringUtils.isNotBlank(result))
				return result.substring(7);
			String json  =  (String) cacheService.getObject(CoreConstant.REDIS_SUBSITE);
			List<SubSiteInfo>infos=JSON.parseArray(json, SubSiteInfo.class);
			for (SubSiteInfo info : infos) {
				// Skips records whose code and web context both differ from param.
				if (!(info.getSubSiteCode().equals(param) || info.getWebContext().equals(param))) {
					continue;
				}
				if (info.getCompanyId().equals(companyID)) {
					String plot = info.getSubSitePlot();
					plot = plot.substring(7);
					// If the plot's text after its first seven characters is "host:8080" and the
					// context is "app", the result is "host:8080/app".
					result = plot + "/" + info.getWebContext();
					return result;
				}
			}
			
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			throw e;
		}
		// When no record matches, this returns what the first lookup gave, which is null or blank.
		return result;
	}

}
