/*
 * Shared base for controllers: it reads paging parameters into a PageBean, builds a LoginBean from
 * the authenticated principal's attributes, and writes JSON responses. The render helpers either
 * wrap already-serialized text by string concatenation or serialize with fastjson first, then all
 * write through render. Write failures are printed or ignored rather than thrown.
 */
package utry.base.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jasig.cas.client.authentication.AttributePrincipal;
import org.jasig.cas.client.util.AssertionHolder;
import org.springframework.web.servlet.mvc.multiaction.MultiActionController;

import utry.bo.LoginBean;
import utry.bo.PageBean;
import utry.common.LoginException;

public class CommonController extends MultiActionController {

	/**
	 * 获取分页数组
	 * 
	 * @param request
	 * @return
	 */
	public PageBean getPageBean(HttpServletRequest request) {
		// Example: pageindex=3&pagesize=20 gives page 3 of size 20; a missing, empty or "0"
		// pageindex gives page 1, and a missing or empty pagesize gives 10; non-numeric text
		// throws NumberFormatException, and negative numbers pass through.
		PageBean pageBean = new PageBean();
		// 获取当前页码
		int start = 0;
		String page = request.getParameter("pageindex");
		if (null != page && !"".equals(page) && !page.equals("0")) {
			start = Integer.parseInt(page);
		} else {
			start = 1;
		}
		// 获取每页显示条数
		int limit = 0;
		String rp = request.getParameter("pagesize");
		if (null != rp && !"".equals(rp)) {
			limit = Integer.parseInt(rp);
		} else {
			limit = 10;
		}
		pageBean.setCurrentPage(start);
		pageBean.setPageSize(limit);

		return pageBean;
	}

	/**
	 * 获取token中的信息
	 * 
	 * @param req
	 * @return
	 */
	public LoginBean getLoginBean(HttpServletRequest req) {
		LoginBean lb = new LoginBean();
		// The cast assumes the CAS client's AttributePrincipal; a request with no principal throws
		// LoginException, as do missing attributes.
		AttributePrincipal principal = (AttributePrincipal) req.getUserPrincipal();
		if (null == principal) {
			throw new LoginException();
		}
		Map<String, Object> attributes = principal.getAttributes();
		if (attributes != null) {
			// String.valueOf turns a missing attribute into the text "null", so every field is
			// non-null but may read "null".
			lb.setAccountID(String.valueOf(attributes.get("accountID")).trim());
			lb.setCompanyID(String.valueOf(attributes.get("companyID")).trim());
			lb.setLoginName(String.valueOf(attributes.get("account")).trim());
			lb.setRealName(String.valueOf(attributes.get("realName")).trim());
		} else {
			throw new LoginException();
		}
		return lb;
	}

	/**
	 * 获取token中的信息
	 * 
	 * @return
	 */
	public LoginBean getLoginBean() {
		LoginBean lb = new LoginBean();
		// Same mapping as the request version, but it reads the assertion held for the current
		// thread, so it needs no request argument.
		AttributePrincipal principal = AssertionHolder.getAssertion().getPrincipal();
		if (null == principal) {
			throw new LoginException();
		}
		Map<String, Object> attributes = principal.getAttributes();
		if (attributes != null) {
			lb.setAccountID(String.valueOf(attributes.get("accountID")).trim());
			lb.setCompanyID(String.valueOf(attributes.get("companyID")).trim());
			lb.setLoginName(String.valueOf(attributes.get("account")).trim());
			lb.setRealName(String.valueOf(attributes.get("realName")).trim());
		} else {
			throw new LoginException();
		}
		return lb;
	}

	/**
	 * 输出结果的统一方法
	 * 
	 * @param response
	 * @param key
	 * @param value
	 */
	public void printJson(HttpServletResponse response, String key, Object value) {
		JSONObject result = new JSONObject();
		result.put(key, value);
		response.setContentType("application/json;charset=UTF-8");
		try {
			// Any IOException is only printed, so the caller gets no sign that the response
			// failed.
			response.getWriter().print(result);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 输出结果的统一方法
	 * 
	 * @param response
	 * @param flag
	 * @param msg
	 */
	public void printJsonMsg(HttpServletResponse response, Object flag, String msg) {
		JSONObject jo = new JSONObject();
		jo.put("flag", flag);
		jo.put("msg", msg);
		response.setContentType("application/json;charset=UTF-8");
		try {
			response.getWriter().print(jo);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	protected void render(HttpServletResponse response, String text, String contentType) {
		try {
			response.setContentType(contentType);
			// The content type is set before the writer is obtained, since a charset set
			// afterwards would not apply to it; write errors are dropped silently.
			response.getWriter().write(text);
		} catch (IOException e) {
		}
	}
	
	protected void renderJsonData(HttpServletResponse response, long records,
			int page, String jsonObj, long total) {
		// jsonObj is inserted verbatim and must already be valid JSON; for example total 5, page
		// 2, "[]" and records 42 give {"total":5,"page":2,"Data":[],"records":42}.
		String text = "{\"total\":" + total + ",\"page\":" + page + ",\"Data\":"
				+ jsonObj + ",\"records\":" + records + "}";
		render(response, text, "application/json;charset=UTF-8");
	}

	protected void renderJsonData(HttpServletResponse response, long count,
			String data) {
		String text = "{\"Data\":" + data + ",\"Count\":" + count + "}";
		render(response, text, "application/json;charset=UTF-8");
	}

	protected void renderJsonData(HttpServletResponse response, String jsonObj) {
		String text = "{\"Data\":" + jsonObj + "}";
		render(response, text, "application/json;charset=UTF-8");
	}

	/**
	 * 输出结果的统一方法
	 * 
	 * @param response
	 * @param records
	 * @param list
	 */
	protected <T> void renderJsonData(HttpServletResponse response,
			long records, List<T> list) {
		// A null or empty list is written as Data {} (an object), while a non-empty one becomes a
		// JSON array.
		String jsonStr = "{}";
		if (null != list && !list.isEmpty()) {
			jsonStr = JSON.toJSONString(list);
		}
		String text = "{\"Data\":" + jsonStr + ",\"Count\":" + records + "}";
		render(response, text, "application/json;charset=UTF-8");
	}

	protected void renderJsonListData(HttpServletResponse response, Object obj) {
		// Unlike the list overload, null here gives Data [], and any non-null object, even an
		// empty list, is serialized.
		String jsonStr = "[]";
		if (null != obj) {
			jsonStr = JSON.toJSONString(obj);
		}
		String text = "{\"Data\":" + jsonStr + "}";
		render(response, text, "application/json;charset=UTF-8");
	}

	protected void renderJsonData(HttpServletResponse response, Object obj) {
		// The serialized object is the whole body, with no Data wrapper; null gives {}.
		String jsonStr = "{}";
		if (null != obj) {
			jsonStr = JSON.toJSONString(obj);
		}
		render(response, jsonStr, "application/json;charset=UTF-8");
	}

	/**
	 * 输出结果的统一方法
	 * 
	 * @param response
	 * @param text
	 */
	protected void renderJsonStringData(HttpServletResponse response,
			String text) {
		// text is written unchanged and must already be JSON.
		render(response, text, "application/json;charset=UTF-8");
	}
}
