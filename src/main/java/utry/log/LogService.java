/*
 * Builds operation-log records as maps and passes them to the log service from SwitchLogFactory
 * under CoreConstant.OPERATIONLOG. The saveLog entry points take the user from the CAS assertion
 * and look up the page's subsite, menu and title in a cached module table. The saveLogByInterface
 * entry points take the user from a LoginBean and set those page fields to empty strings. Both
 * paths add a UUID log ID, an empty code and level, a millisecond timestamp and the client IP when
 * a request is bound to the thread.
 */
package utry.log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.jasig.cas.client.authentication.AttributePrincipal;
import org.jasig.cas.client.util.AssertionHolder;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import utry.bo.LoginBean;
import utry.cache.factory.SwitchCacheFactory;
import utry.constant.CoreConstant;
import utry.dto.ModuleDTO;
import utry.log.factory.SwitchLogFactory;
import utry.util.UUIDUtils;

@Component
public class LogService {
	//按业务分类  业务日志
	public static final String BUSINESS_LOG = "100";
	//任务调度日志
	public static final String TASK_LOG = "200";

	public static void saveLog(String content) {

		Map m = new HashMap();
		m.put("logContent",content);
		m.put("logType",BUSINESS_LOG);

		saveLog(m);
	}
	
	public static void saveLog(String content, String logType) {

		Map m = new HashMap();
		m.put("logContent",content);
		m.put("logType",logType);

		saveLog(m);
	}
	
	public static void saveLogByInterface(String content,LoginBean loginBean, String logType) {

		Map m = new HashMap();
		m.put("logContent",content);
		m.put("logType",logType);

		saveLogNotModule(loginBean,m);
	}
	public static void saveLogByInterface(String content,LoginBean loginBean) {

		Map m = new HashMap();
		m.put("logContent",content);
		m.put("logType",BUSINESS_LOG);

		saveLogNotModule(loginBean,m);
	}
	
	private static void saveLogNotModule(LoginBean loginBean,Map m){
		
		//任务调度等线程中没有请求
		HttpServletRequest request=null==RequestContextHolder.getRequestAttributes()?null:((ServletRequestAttributes)RequestContextHolder.getRequestAttributes()).getRequest();
		
		
		m.put("subSiteName","");
		m.put("menuName","");
		m.put("pageTitle","");
		
		// Both the LoginBean and its company ID must be non-null, because each is dereferenced
		// here.
		m.put("companyID",loginBean.getCompanyID().toString());
		
		m.put("logID", UUIDUtils.getUUID());
		m.put("logCode", "");
		m.put("logLevel", "");
		m.put("name", loginBean.getLoginName());
		m.put("accountID", loginBean.getAccountID());
		m.put("IP",null==request?"":request.getRemoteAddr());
		m.put("time", new Date().getTime());
		
		SwitchLogFactory.getLogService().saveLog(m,CoreConstant.OPERATIONLOG);
	}

	private static void saveLog(Map m) {
		// getUserInfo has to run first, because the next lookup reads the companyID it stores.
		// Without a CAS assertion, that companyID is an empty string, and the module key then
		// begins with |.
		m=getUserInfo(m);
		
		m.put("logID", UUIDUtils.getUUID());
		m.put("logCode", "");
		m.put("logLevel", "");
		m.put("time", new Date().getTime());
		m=getModule(m,m.get("companyID").toString());
		SwitchLogFactory.getLogService().saveLog(m,CoreConstant.OPERATIONLOG);
	}
	
	private static Map getModule(Map m,String companyID){
		//任务调度等线程中没有请求
		HttpServletRequest request=null==RequestContextHolder.getRequestAttributes()?null:((ServletRequestAttributes)RequestContextHolder.getRequestAttributes()).getRequest();
		String IP = "";
		if(null!=request){
			IP=request.getRemoteAddr();
			String url=request.getRequestURI();
			
			String referer=request.getHeader("referer");
			String host=request.getHeader("host");
			
			// The lookup path comes from the referer, the page that issued the request, not from
			// the request URI; the URI is only checked for being non-blank.
			if(StringUtils.isNotBlank(url)&&StringUtils.isNotBlank(referer)&&StringUtils.isNotBlank(host)){
				//去掉协议与主机(http、https，或其他主机)
				referer=referer.replaceFirst("^\\w+://[^/]*", "");
				
				url=referer;
				int start=url.indexOf("?");
				if(start>-1){
					String query=url.substring(start+1);
					url=url.substring(0, start);
					
					String[] params=query.split("&");
					for(String str:params){
						if(str.indexOf("method=")>-1){
							url+="?"+str;
						}
					}
				}
				if(url.indexOf(";")>-1){
					url= url.substring(0, url.indexOf(";"));
				}
				
				
				
				// The whole module table is one cached JSON object keyed as companyID|path, and
				// the null check on json covers a missing table.
				String modules=(String) SwitchCacheFactory.getCacheService().getObject(CoreConstant.REDIS_MODULE);
	
				JSONObject json=JSON.parseObject(modules);
				
				String moduleJson=null==json?null:json.getString(companyID+"|"+url);
				// When no entry matches, the page fields stay unset on this path, while the branch
				// with no request sets them to empty strings.
				if(StringUtils.isNotBlank(moduleJson)){
					ModuleDTO module = JSON.parseObject(moduleJson,ModuleDTO.class);
					m.put("subSiteName",module.getSubSiteName());
					m.put("menuName",module.getMenuName());
					m.put("pageTitle",module.getPageTitle());
				}
			}
			
		}else{
			m.put("subSiteName","");
			m.put("menuName","");
			m.put("pageTitle","");
		}
		m.put("ip",IP);
		return m;
	}

	private static Map getUserInfo(Map m) {
		AttributePrincipal principal = null==AssertionHolder.getAssertion()?null:AssertionHolder.getAssertion().getPrincipal();
		String companyID="";
		String account="";
		String accountID="";
		if(null!=principal){
			Map map = principal.getAttributes();
			if(null!=map){
				// If the attribute map exists, account, accountID and companyID must all be
				// present, since each is dereferenced. With no principal, all three stay empty
				// strings.
				account=map.get("account").toString();
				accountID=map.get("accountID").toString();
				
				companyID = map.get("companyID").toString();
			}
		}
		
		m.put("companyID", companyID);
		m.put("name", account);
		m.put("accountID", accountID);

		return m;
	}
}
