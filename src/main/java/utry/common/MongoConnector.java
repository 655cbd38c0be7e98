/*
 * Opens one MongoClient when Spring builds the bean and closes it on shutdown, then hands out
 * collections from it. getLoginConn caches the loginInfoTable collection in a field, while the
 * getDBCollection forms either return a passed-in non-null collection or fetch one by name from
 * sysDb or a given database. Each fetch overwrites the shared sysDbConn field.
 */
package utry.common;

import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.MongoClient;

import java.net.UnknownHostException;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * mongo连接服务类
 * @Title: MongoConnector.java
 */
@Service
public class MongoConnector{
	
	/***系统db库*/
	@Value("${sysDb}")
    private String sysDb;
	/**
	 * mongo服务器地址
	 */
	@Value("${serverIp}")
	private String serverIp;

	/**判断是否已加载*/
	private boolean checkIfLoaded = false;
		
	private DB sysDbConn = null;
	/***
	 * loginInfoTable的连接
	 */
	private DBCollection loginTableConn = null;
	
	private MongoClient client;

	@PostConstruct
	public void initParams(){
		if (checkIfLoaded) {
			 return; 
			 }
		try{
			 // 27017 is MongoDB's default port; only the host comes from configuration. An
			 // unresolvable host is rethrown unchecked, so bean creation fails.
			 client = new MongoClient(serverIp, 27017);
		}catch(UnknownHostException e){            
			throw new RuntimeException("找不到MemCache主机",e);
		}
	}

	@PreDestroy
	public void close(){
		client.close();
	}
	
	/****
	 * 获取登录信息集合连接
	 */
	public DBCollection getLoginConn(){
		// The first call fixes the collection for the life of the bean; later calls skip the
		// database lookup.
		if(loginTableConn!=null)
			return loginTableConn;
		sysDbConn = client.getDB(sysDb);
		loginTableConn = sysDbConn.getCollection("loginInfoTable");
		return loginTableConn;
	}
	
	/**
	 * Java passes the reference by value, so assigning DBC here does not update the caller's
	 * variable; callers must keep the returned collection to reuse it.
	 */
	public DBCollection getDBCollection(DBCollection DBC, String DBCName){
		if (null != DBC) {
			return DBC;
		} 
		sysDbConn = client.getDB(sysDb);
		DBC = sysDbConn.getCollection(DBCName);
		return DBC;
	}

	public DBCollection getDBCollection(String DBCName){
		sysDbConn = client.getDB(sysDb);
		return sysDbConn.getCollection(DBCName);
	}

	/**
	 * 切换数据库
	 * @param DBC
	 * @param DBName
	 * @param DBCName
     */
	public DBCollection getDBCollection(DBCollection DBC, String DBName, String DBCName){
		// Same pattern as the two-argument form, but against DBName instead of sysDb.
		if (null != DBC) {
			return DBC;
		}
		sysDbConn = client.getDB(DBName);
		DBC = sysDbConn.getCollection(DBCName);
		return DBC;
	}
}
