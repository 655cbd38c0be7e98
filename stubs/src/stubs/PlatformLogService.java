/*
 * Without a MongoConnector, logs are kept in memory by type; otherwise they go to MongoDB
 * collections named by type. getLogList filters by equal string values and then pages, and getLog
 * searches operation logs, then exception logs, by logID or ycId.
 */
package stubs;

import com.mongodb.BasicDBObject;
import com.mongodb.DBObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import utry.bo.PageBean;
import utry.common.MongoConnector;
import utry.constant.CoreConstant;
import utry.remote.RemoteTag;

/**
 * 替身：基础平台站点 "100001" 的日志服务 DBLogService(日志存在内存) 与 mongoLogService(读写 MongoDB)。
 * getLogList 的 dto 为条件 Map：type 为日志类型(默认操作日志)，其他键按值相等过滤。
 */
@RemoteTag
public class PlatformLogService {

	private final MongoConnector mongoConnector;
	private final Map<String, List<Map>> logs = new ConcurrentHashMap<String, List<Map>>();

	public PlatformLogService(MongoConnector mongoConnector) {
		this.mongoConnector = mongoConnector;
	}

	public PlatformLogService() {
		this(null);
	}

	public void saveLog(Map map, String type) {
		if (mongoConnector == null) {
			logs(type).add(new HashMap(map));
		} else {
			mongoConnector.getDBCollection(type).save(new BasicDBObject(map));
		}
	}

	private List<Map> logs(String type) {
		if (mongoConnector == null) {
			List<Map> list = logs.get(type);
			if (list == null) {
				logs.putIfAbsent(type, new CopyOnWriteArrayList<Map>());
				list = logs.get(type);
			}
			return list;
		}
		List<Map> list = new ArrayList<Map>();
		for (DBObject db : mongoConnector.getDBCollection(type).find()) {
			Map map = new HashMap(db.toMap());
			map.remove("_id");
			list.add(map);
		}
		return list;
	}

	public List getLogList(Object dto, PageBean pageBean) {
		Map filter = dto instanceof Map ? new HashMap((Map) dto) : new HashMap();
		Object type = filter.remove("type");
		List<Map> result = new ArrayList<Map>();
		for (Map log : logs(type == null ? CoreConstant.OPERATIONLOG : type.toString())) {
			boolean match = true;
			for (Object key : filter.keySet()) {
				match &= String.valueOf(filter.get(key)).equals(String.valueOf(log.get(key)));
			}
			if (match) {
				result.add(log);
			}
		}
		if (pageBean == null) {
			return result;
		}
		pageBean.setRecordCount(result.size());
		int start = Math.min((pageBean.getCurrentPage() - 1) * pageBean.getPageSize(), result.size());
		return new ArrayList<Map>(result.subList(start, Math.max(start, pageBean.getEndRecord())));
	}

	public Object getLog(String id, Object t) {
		for (String type : new String[] { CoreConstant.OPERATIONLOG, CoreConstant.EXCEPTIONLOG }) {
			for (Map log : logs(type)) {
				if (id.equals(log.get("logID")) || id.equals(log.get("ycId"))) {
					return log;
				}
			}
		}
		return null;
	}
}
