/*
 * Common contract for log backends and their facade: page through, fetch and save log records.
 */
package utry.log.service;

import java.util.List;
import java.util.Map;

import utry.bo.PageBean;

public interface ILogFactory {
	public  <T> List<T> getLogList(Object dto,PageBean pageBean) ;

	public  <T> T getLog(String id,T t) ;

	public  <T> void saveLog(Map db,String type) ;
}
