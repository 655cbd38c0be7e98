package utry.base.service;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import utry.bo.PageBean;

public interface IBaseService {
	
	/**
	 * 查询列表
	 * @param jsonObj
	 * @param pageBean
	 * @param boName
	 * @return
	 * @throws Exception
	 */
	public List<Object> selectList(JSONObject jsonObj,PageBean pageBean, String boName) throws Exception;

	/**
	 * 查询列表数
	 * @param jsonObj
	 * @param boName
	 * @return
	 * @throws Exception
	 */
	public Integer selectListCount(JSONObject jsonObj, String boName) throws Exception;

	/**
	 * 编辑
	 * @param obj
	 * @param boName
	 * @param pKey
	 * @return
	 * @throws Exception
	 */
	public Integer edit(JSONObject obj, String boName, String pKey) throws Exception;

	/**
	 * 删除
	 * @param id
	 * @param boName
	 * @return
	 * @throws Exception
	 */
	public Integer delete(String id, String boName) throws Exception;

	/**
	 * 根据id获取
	 * @param id
	 * @param boName
	 * @return
	 * @throws Exception
	 */
	public Object getDomain(String id, String boName) throws Exception;
}
