/*
 * Holds two process-wide static collections: a Hashtable from account ID to session ID, which
 * CometServiceImpl reads to target one user, and a list of strings. Each is created lazily by
 * synchronized getters that return the live shared object, so every caller sees the same changes.
 */
package utry.comet.service;

import java.util.ArrayList;
import java.util.Hashtable;

public  class EventCache {
	
    /************************************************************************
    * 缓存数据
    ************************************************************************/
    private static ArrayList<String> eventCache=null;
    private static Hashtable<String,String> sessionCache=null;
    
    /**
     * The private constructor blocks instantiation, so access is only static.
     */
    private EventCache() {}
    
    private static Hashtable<String,String> getHashTable(){
      if(sessionCache == null) {
    	  sessionCache = new Hashtable<String,String>();
      }
      return sessionCache;
    }
    
    private static ArrayList<String> getArrayList(){
        if(eventCache == null) {
        	eventCache = new ArrayList<String>();
        }
        return eventCache;
    }
    
    /**
     * 获取用户ID与会话ID的缓存
     */
    public static synchronized Hashtable<String,String>  getSessionCache(){
        return getHashTable();
    }
    
    public static synchronized ArrayList<String>  getEventCache(){
      return getArrayList();
    }
}
