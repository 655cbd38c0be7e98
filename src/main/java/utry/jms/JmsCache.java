/*
 * Keeps one process-wide Hashtable from string keys to listener classes, created on first use and
 * handed out through the synchronized getCache.
 */
package utry.jms;

import java.util.Hashtable;

import utry.jms.listener.IMessageListener;

public class JmsCache {
	
	private static Hashtable<String,Class<IMessageListener>> cache;

	private JmsCache(){}
	
	private static Hashtable<String,Class<IMessageListener>> getHashTable(){
		if(cache==null){
			cache=new Hashtable<String,Class<IMessageListener>>();
		}
		return cache;
	}
	
	public static synchronized Hashtable<String,Class<IMessageListener>>getCache(){
		return getHashTable();
	}
}
