/*
 * Generic CRUD service that maps a boName such as "sys_User" to a DAO bean and calls that bean's
 * methods by name through reflection. Each operation first resolves the DAO with
 * getBeanByInterface, which accepts only names listed in boNames and uses the context injected
 * through setApplicationContext. Request JSON is turned into a freshly parsed object before it is
 * passed as the DAO's single argument.
 */
package utry.base.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import utry.base.service.IBaseService;
import utry.bo.PageBean;
import utry.util.UUIDUtils;

@Service
@Transactional
public class BaseService implements ApplicationContextAware,IBaseService {

	private ApplicationContext context;

	// 可以通过通用增删改查访问的boName(config.properties 的 boNames，逗号分隔)
	@Value("${boNames}")
	private String boNames;

	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.context = applicationContext;
	}

	@Override
	public Integer selectListCount(JSONObject jsonObj, String name) throws Exception {
		Object objBean = getBeanByInterface(name);
		Object dto = new Object();
		if (null != jsonObj) {
			// 字符串形式的数组("[...]")转成数组，其他值原样保留
			for (Map.Entry<String, Object> entry : jsonObj.entrySet()) {
				// A whole string in brackets, newlines included, is parsed into an array, so
				// "[1,2]" becomes [1,2]; other values stay as they are.
				if (entry.getValue() instanceof String && ((String) entry.getValue()).matches("(?s)\\[.*\\]")) {
					entry.setValue(JSON.parse((String) entry.getValue()));
				}
			}
			String result = jsonObj.toJSONString();
			// The serialize-and-reparse step hands the DAO a new parsed object instead of the
			// caller's JSONObject; with no filter, the DAO gets a bare Object.
			dto = JSON.parse(result);
		}
		Method method = objBean.getClass().getMethod("selectListCount", Object.class);
		return (Integer) method.invoke(objBean, dto);
	}

	@Override
	public List<Object> selectList(JSONObject jsonObj, PageBean pageBean, String name) throws Exception {
		Object objBean = getBeanByInterface(name);
		// 获取总数
		Integer count = this.selectListCount(jsonObj, name);
		if (null != pageBean) {
			pageBean.setRecordCount(count);
			// With pageSize 10: endRecord 10 gives start -1, end 10, count 11; endRecord 23 with
			// 23 records gives start 3, end 23, count 20; endRecord 30 with 45 records gives start
			// 10, end 30, count 20.
			if (pageBean.getPageSize() == pageBean.getEndRecord()) {
				jsonObj.put("start", -1);
			} else {
				if (count == pageBean.getEndRecord() && pageBean.getEndRecord() % pageBean.getPageSize() != 0) {
					jsonObj.put("start", pageBean.getEndRecord() % pageBean.getPageSize());
				} else {
					jsonObj.put("start", pageBean.getPageSize());
				}
			}
			jsonObj.put("end", pageBean.getEndRecord());
			jsonObj.put("count", Math.abs(jsonObj.getIntValue("start") - jsonObj.getIntValue("end")));
		} else {
			jsonObj.put("start", -1);
			jsonObj.put("end", -1);
			jsonObj.put("count", -1);
		}
		Object dto = new Object();
		if (null != jsonObj) {
			// 字符串形式的数组("[...]")转成数组，其他值原样保留
			for (Map.Entry<String, Object> entry : jsonObj.entrySet()) {
				if (entry.getValue() instanceof String && ((String) entry.getValue()).matches("(?s)\\[.*\\]")) {
					entry.setValue(JSON.parse((String) entry.getValue()));
				}
			}
			String result = jsonObj.toJSONString();
			dto = JSON.parse(result);
		}
		Method method = objBean.getClass().getMethod("selectList", Object.class);
		return (List<Object>) method.invoke(objBean, dto);
	}

	@Override
	public Integer edit(JSONObject obj, String boName, String pKey) throws Exception {
		int count = 0;
		Object objBean = getBeanByInterface(boName);
		if (null != obj) {
			// For pKey "id", {"id":""} gets a fresh UUID and is inserted, while {"id":"7"} is
			// updated; a null obj returns 0, though the DAO is still resolved first.
			if (null == obj.get(pKey) || obj.get(pKey).toString().equals("")) {
				obj.put(pKey, UUIDUtils.getUUID());
				count = insert(objBean, obj);
			} else {
				count = update(objBean, obj);
			}
		}
		return count;
	}

	@Override
	public Integer delete(String id, String name) throws Exception {
		Object objBean = getBeanByInterface(name);
		Integer result = new Integer(0);
		Method method = objBean.getClass().getMethod("delete", String.class);
		// "a,b,c" deletes a, b and c one call at a time and returns 1 whatever the DAO reports; an
		// exception stops the loop. A single id returns the DAO's own count.
		if (id.indexOf(",") > -1) {
			String[] strArr = id.split(",");
			for (String str : strArr) {
				method.invoke(objBean, str);
			}
			result = new Integer(1);
		} else {
			try {
				result = (Integer) method.invoke(objBean, id);
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}
		}
		return result;
	}

	/**
	 * 更新记录
	 * 
	 * @param objBean
	 * @param obj
	 * @return
	 * @throws Exception
	 */
	private Integer update(Object objBean, JSONObject obj) throws Exception {
		Method method = objBean.getClass().getMethod("update", Object.class);
		Object dto = JSON.parse(obj.toJSONString());
		return (Integer) method.invoke(objBean, dto);
	}

	/**
	 * 保存新的记录
	 * 
	 * @param objBean
	 * @param obj
	 * @return
	 * @throws Exception
	 */
	private Integer insert(Object objBean, JSONObject obj) throws Exception {
		Method method = objBean.getClass().getMethod("insert", Object.class);
		Object dto = JSON.parse(obj.toJSONString());
		return (Integer) method.invoke(objBean, dto);
	}

	/**
	 * 根据boname获取DAO实例
	 * 
	 * @param name
	 * @return
	 * @throws Exception
	 */
	private Object getBeanByInterface(String name) throws Exception {
		if (StringUtils.isNotBlank(name)) {
			// The checks run in order (blank, no underscore, not whitelisted), and each failure
			// throws; the whitelist is split on commas with the spaces around them ignored.
			if (name.indexOf("_") == -1) {
				throw new Exception("boName格式不正确！");
			}
			if (!Arrays.asList(boNames.split("\\s*,\\s*")).contains(name)) {
				throw new Exception("不能访问的boName：" + name);
			}
			Class iDao = null;
			StringBuffer sb = new StringBuffer();
			sb.append("I");
			// Only the part after the first underscore names the interface: "sys_User" loads
			// utry.sys.dao.IUserDao and "_User" loads utry.dao.IUserDao.
			sb.append(name.split("_")[1]);
			sb.append("Dao");
			if (StringUtils.isNotBlank(name.split("_")[0])) {
				iDao = Class.forName("utry." + name.split("_")[0] + ".dao." + sb.toString());
			} else {
				iDao = Class.forName("utry.dao." + sb.toString());
			}
			// Spring looks the bean up by type, so exactly one bean in the context must implement
			// that interface.
			return context.getBean(iDao);
		} else {
			throw new Exception("没有传入boName");
		}
	}

	@Override
	public Object getDomain(String id, String name) throws Exception {
		Object objBean = getBeanByInterface(name);
		Method method = objBean.getClass().getMethod("selectObjectById", String.class);
		return method.invoke(objBean, id);
	}
}
