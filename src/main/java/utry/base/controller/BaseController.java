/*
 * Generic list, edit, delete and fetch-by-key endpoints that each take one JSON string, pull out
 * boName (which DAO to use) and pKey, and pass the rest to IBaseService. Both list endpoints read
 * the login from the request and set the company filter, so a non-platform user sees only their
 * own company. getList also builds a PageBean from the paging parameters; the service stores the
 * total count on it, and that total is read back for the Count field.
 */
package utry.base.controller;

import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

import utry.base.service.IBaseService;
import utry.bo.LoginBean;
import utry.bo.PageBean;
import utry.constant.CoreConstant;
import utry.dto.ResultDTO;

/**
 * 基础功能控制类 
 * 适用普通业务功能
 * 
 */
@Controller
@RequestMapping("/base")
public class BaseController extends CommonController {

	@Autowired
	private IBaseService baseService;

	/**
	 * 视图页面
	 * @param vname 页面地址名称
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("main")
	public ModelAndView main(@RequestParam(value = "vname", required = false) String vname) throws Exception {
		return new ModelAndView(vname);
	}

	/**
	 * 带分页
	 * @param response
	 * @param request
	 * @param jsonStr
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("getList")
	@ResponseBody
	public JSONObject getList(HttpServletResponse response, HttpServletRequest request, @RequestParam(value = "jsonStr", required = false) String jsonStr)
			throws Exception {
		
		if (StringUtils.isNotBlank(jsonStr)) {
			jsonStr = URLDecoder.decode(jsonStr, "utf-8");
		}
		PageBean pageBean = getPageBean(request);
		LoginBean lb = getLoginBean(request);
		JSONObject obj = JSONObject.parseObject(jsonStr);
		String boName = "";
		// With no JSON the query runs with an empty filter and an empty boName, which the service
		// rejects.
		if (null == obj) {
			obj = new JSONObject();
		} else {
			boName = obj.getString("boName");
			// boName only selects the DAO, so it is removed to keep it out of the query filter.
			obj.remove("boName");
		}
		// 平台公司可按传入的companyID查询，其他公司只能查本公司
		if (StringUtils.isNotBlank(lb.getCompanyID()) && (null == obj.get("companyID") || !lb.getCompanyID().equals(CoreConstant.PLATFORM_COMPANYID))) {
			// Cases: a platform user who sent no companyID gets an explicit null companyID; any
			// other user gets their own companyID, replacing whatever was sent; a platform user
			// who sent one keeps it. A missing token attribute arrives as the text "null", which
			// passes the non-blank check.
			if(lb.getCompanyID().equals(CoreConstant.PLATFORM_COMPANYID)){
				obj.put("companyID", null);
			}else{
				obj.put("companyID", lb.getCompanyID());
			}
		}
		
		List<Object> list = baseService.selectList(obj, pageBean, boName);
		JSONObject result = new JSONObject();
		result.put("Data", list);
		// The record count is stored on pageBean inside the service's selectList, so this read
		// must stay after that call.
		result.put("Count", pageBean.getRecordCount());
		return result;
	}

	/**
	 * 不带分页
	 * @param response
	 * @param request
	 * @param jsonStr
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("getListNoPage")
	@ResponseBody
	public JSONObject getListNoPage(HttpServletResponse response, HttpServletRequest request, @RequestParam(value = "jsonStr", required = false) String jsonStr)
			throws Exception {
		JSONObject result = new JSONObject();

		if (StringUtils.isNotBlank(jsonStr)) {
			jsonStr = URLDecoder.decode(jsonStr, "utf-8");
		}
		
		LoginBean lb = getLoginBean(request);
		JSONObject obj = JSONObject.parseObject(jsonStr);
		String boName = "";
		if (null == obj) {
			obj = new JSONObject();
		} else {
			boName = obj.getString("boName");
			obj.remove("boName");
		}

		// 平台公司可按传入的companyID查询，其他公司只能查本公司
		if (StringUtils.isNotBlank(lb.getCompanyID()) && (null == obj.get("companyID") || !lb.getCompanyID().equals(CoreConstant.PLATFORM_COMPANYID))) {
			if(lb.getCompanyID().equals(CoreConstant.PLATFORM_COMPANYID)){
				obj.put("companyID", null);
			}else{
				obj.put("companyID", lb.getCompanyID());
			}
		}
		// A null PageBean makes the service set start, end and count to -1 instead of page bounds.
		List<Object> list = baseService.selectList(obj, null, boName);
		result.put("Data", list);
		return result;
	}

	/**
	 * 编辑
	 * @param res
	 * @param jsonStr
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("edit")
	@ResponseBody
	public ResultDTO editDomain(HttpServletResponse res, @RequestParam(value = "jsonStr", required = false) String jsonStr) throws Exception {
		// jsonStr is parsed as received, without the URL decoding that the list endpoints apply.
		JSONObject obj = JSONObject.parseObject(jsonStr);
		String boName = "";
		String pKey = "";
		if (null == obj) {
			obj = new JSONObject();
		} else {
			boName = obj.getString("boName");
			pKey = obj.getString("pKey");
			obj.remove("boName");
			// pKey names the key field; the service inserts with a new UUID in that field when it
			// is absent or empty, and updates otherwise.
			obj.remove("pKey");
		}
		int count = baseService.edit(obj, boName, pKey);
		return new ResultDTO(count);
	}

	/**
	 * 删除
	 * @param res
	 * @param jsonStr
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("delete")
	@ResponseBody
	public ResultDTO delDomain(HttpServletResponse res, String jsonStr) throws Exception {
		JSONObject obj = JSONObject.parseObject(jsonStr);
		int count = 0;
		// Here pKey carries the id value itself, and it may be a comma-separated list; without
		// JSON nothing is deleted and the count is 0.
		if (null != obj) {
			String id = obj.getString("pKey");
			String boName = obj.getString("boName");
			count = baseService.delete(id, boName);
		}
		return new ResultDTO(count);
	}

	/**
	 * 根据id获取
	 * @param res
	 * @param jsonStr
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("getDomain")
	@ResponseBody
	public Object getDomain(HttpServletResponse res, String jsonStr) throws Exception {
		JSONObject obj = JSONObject.parseObject(jsonStr);
		// Without JSON the result is a bare new Object and no lookup is made.
		Object object = new Object();
		if (null != obj) {
			String id = obj.getString("pKey");
			String boName = obj.getString("boName");
			object = baseService.getDomain(id, boName);
		}
		return object;
	}
}
