/*
 * Finds the AnnotationInfo property by scanning the entries directly under the classpath root
 * directory. Each file ending in .properties is loaded into one shared Properties object. The scan
 * stops early once the merged value is "true", and "false" is returned when no file defines the
 * key. Nothing is cached here; RemoteCache keeps the first result.
 */
package utry.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;

public class ConfigUtil  {
	
	
	private static ArrayList<File> filelist = new ArrayList<File>();
	private static String annotationInfo;
	public static void main(String[] args) {

		System.out.println(getAnnotationInfo());
		
	}


	private ConfigUtil(){
		
	}
	
	/**
	 * 获取properties文件中的参数
	 */
	public static String getAnnotationInfo(){
		
		

        Properties prop = new Properties();//属性集合对象
        // The classpath root as a URL-style path with forward slashes.
        String path= ConfigUtil.class.getResource("/").getPath();
        String rootPath="";
       	 // Switches separators to the platform's own, e.g. on Windows "/C:/app/classes/" becomes
       	 // "\C:\app\classes\".
       	 if("\\".equals(File.separator)){

    		  rootPath=path.replace( "/", "\\");
    		 }
    	  if("/".equals(File.separator)){
    		  rootPath=path.replace( "\\", "/");
    		  
    		 }
       	
       	
        filelist =getFiles(rootPath);
       for(File file : filelist){
    	   // Only direct children of the root are looked at; directories and files with other
    	   // extensions are skipped.
    	   if(!file.getName().endsWith(".properties")){
    		   continue;
    	   }
    	  InputStream in = null;
		try {
			in = new FileInputStream(file);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			continue;
		}
                                   
        try {
			// Because every file loads into the same Properties, a later file that defines the key
			// overrides an earlier one, and a file without the key keeps the earlier value.
			prop.load(in);         ///加载属性列表
			in.close();
	         annotationInfo = prop.getProperty("AnnotationInfo");///获取key对应的value值
			
		} catch (IOException e) {
			
			e.printStackTrace();
		}
	     
        // The loop ends as soon as the merged value is "true"; until then, later files can still
        // change it.
        if(annotationInfo!=null &&annotationInfo.equals("true"))
	     {
	    	
	    	 break;
	    	 
	     }
       }
      
     // The key was found in no loaded file, so the result defaults to "false".
     if(annotationInfo==null)
     {
    	 annotationInfo="false";
     }
      System.out.println(annotationInfo);
     
      return annotationInfo;
	}
	 private static ArrayList<File> getFiles(String filePath) {
        File root = new File(filePath);        
        File[] files = root.listFiles();
        for(File file:files){
              filelist.add(file);
        }
		return filelist;
    }
}
