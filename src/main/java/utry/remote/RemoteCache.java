/*
 * Keeps two lazily created static values: a shared string list returned by getCache, and a flag
 * that ConfigUtil reads once and getInfo reports as a Boolean.
 */
package utry.remote;

import java.util.ArrayList;

import utry.util.ConfigUtil;

public class RemoteCache {

	private static ArrayList<String> cache=null;
	private static String annotationInfo;
	private RemoteCache(){}
	
	private static ArrayList<String> getArrayList(){
		if(cache==null){
			cache=new ArrayList<String>();
		}
		return cache;
	}
	
	private static String getAnnotationInfo()
	{
		
		if(annotationInfo==null)
		{
			annotationInfo = ConfigUtil.getAnnotationInfo();
		}
		return annotationInfo;
		
	}
	
	public static synchronized ArrayList<String> getCache(){
		return getArrayList();
	}
	
	public static synchronized Boolean getInfo()
	{
		String info = getAnnotationInfo();
		System.out.println(info);
		// Only the exact text "true" gives true; "TRUE" or any other value gives false.
		if(info.equals("true"))
		{
			return true;
		}
		else
		{
			return false;
		}
		
	}
}
