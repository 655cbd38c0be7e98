/*
 * MongoDB log backend: saves go straight to a local collection, while list and single-record reads
 * are forwarded remotely to the bean named mongoLogService.
 */
package utry.log.service.impl;

import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import utry.bo.PageBean;
import utry.common.MongoConnector;
import utry.log.service.ILogFactory;
import utry.log.service.UtryLogSender;

@Service
public class UtryMGLog extends UtryLogSender implements ILogFactory {

	private static String beanName = "mongoLogService";

	@Autowired
	private MongoConnector mongoConnector;

	@Override
	public <T> void saveLog(Map map, String type) {
		// The type argument names the collection. All map entries are copied into a new document,
		// which save inserts or, when it carries an existing _id, replaces.
		DBCollection dbCollection = mongoConnector.getDBCollection(type);
		DBObject db  = new BasicDBObject();
		db.putAll(map);
		dbCollection.save(db);
	}

	@Override
	public <T> List<T> getLogList(Object dto, PageBean pageBean) {
		return super.getLogList(dto,pageBean,beanName);
	}

	@Override
	public <T> T getLog(String id, T value) {
		return super.getLog(id,beanName,value);
	}
}
