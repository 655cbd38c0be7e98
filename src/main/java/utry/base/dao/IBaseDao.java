/*
 * Generic CRUD signatures whose names and parameter types match the methods BaseService calls
 * reflectively.
 */
package utry.base.dao;

import java.util.List;

public interface IBaseDao {

	public int insert(Object dto);

	public int update(Object dto);

	public List<Object> selectList(Object dto);

	public int selectListCount(Object dto);

	public Object selectObjectById(String id);

	public int delete(String id);
}
