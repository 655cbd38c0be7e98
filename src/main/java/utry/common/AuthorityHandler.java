/*
 * Spring MVC interceptor that decides, before each controller call, whether the logged-in user may
 * reach the request path. It compares the context-prefixed URI against two cache entries: the
 * company's protected-URI list and the user's granted authority. A URI that is protected but not
 * granted is refused. The refusal is a BusinessException for x-requested-with requests and an
 * alert page otherwise.
 */
package utry.common;

import java.io.PrintWriter;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

import utry.bo.LoginBean;
import utry.cache.factory.SwitchCacheFactory;
import utry.cache.service.ICacheService;

public class AuthorityHandler extends HandlerInterceptorAdapter {
		
	@Autowired
	private SwitchCacheFactory switchCacheFactory;
	
	@Override  
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler)  
           throws Exception { 
		    
			//按容器规范化后的路径判断(已去掉路径参数与"../")，合并多余的"/"；
			//spring按后缀匹配(delete.x.do 也进 delete)，最后一段只取第一个"."前的名字
			String path = request.getServletPath().replaceAll("/+", "/").replaceAll("\\.[^/]*$", ".do");
			String uri = request.getContextPath() + path;
			// This is checked before the login lookup, so it passes even without a LoginBean.
			if("/hessionService.do".equals(path)){
				return true;
			}
			LoginBean lb = LoginInfoParams.getSp();
			// With no login, the chain stops without writing any response.
			if(null==lb){
				System.out.println("得不到登录的信息");
				return false;
			}
			// Granted authority is cached under the account ID. The map under
			// "REIDS_NEED_AUTHORITY" is keyed by company ID. Both are matched as substrings of
			// their toString text.
			ICacheService cacheService = SwitchCacheFactory.getCacheService();
			//获取已有权限
			Object hasAuthorize = cacheService.getObject(lb.getAccountID());
			//获取需要决定的权限
			Map<String, List<String>> map = (Map<String, List<String>>) cacheService.getObject("REIDS_NEED_AUTHORITY");
			//已有权限对象
			String authority = (hasAuthorize==null)?"":hasAuthorize.toString();
			//所需权限对象
			List<String> needAuthority = map.get(lb.getCompanyID());
			// A company with no list leaves this empty, so no URI is protected for it.
			String needAuthorityStr = "";
			if(null!=needAuthority){
				needAuthorityStr = needAuthority.toString();
			}
			if("/sys/userLogin/getFrameInfo.do".equals(path)){
				return true;
			}else{
				//需要权限判断的
				if(needAuthorityStr.indexOf(uri)> -1){
					//权限判断！
					if(authority.indexOf(uri)> -1){
						return true;
					}
					//将权限做点击跳转判断
					
					String with = request.getHeader("x-requested-with");
					if(StringUtils.isNotBlank(with)){
						throw new BusinessException("没有权限！");
					}else{
						// The encoding must be set before getWriter to apply to the alert text.
						response.setCharacterEncoding("utf-8");
						PrintWriter out = response.getWriter(); 
						String outHtml = "<html>";
						outHtml += "<link href='../plugIn/css/UtryJsLib.all.css' rel='stylesheet' />";
						outHtml += "<link href='../plugIn/jquery-ui/jquery-ui.css' rel='stylesheet' />";
						outHtml += "<link href='../css/UtryUI.css' rel='stylesheet' />";
						outHtml += "<script type='text/javascript' src='../js/jquery-1.8.3.min.js'></script>";
						outHtml += "<script src='../plugIn/jquery-ui/jquery-ui.all.min.js'></script>";
						outHtml += "<script src='../plugIn/js/UtryJsLib.all.js'></script>";
						outHtml +="<script language=\"javascript\">$(document).ready(function () {alertui('没有权限！');});</script>";
						outHtml += "</html>";
						out.print(outHtml);
						out.flush();
						out.close();
						// Returning false keeps the controller from running; the page is already
						// flushed.
						return false;						
					}
				}
				// Unprotected URIs pass for any logged-in user.
				return true;
			}
			
	} 
}
