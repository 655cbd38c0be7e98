/*
 * Command-line tool that reads the first sheet of a spreadsheet named after the working directory.
 * It writes the version, title, date and tag from one row into src/main/resources/MF.properties.
 * The argument "0.0" picks the last row; any other argument picks the row whose first cell's text
 * equals it.
 */
package utry.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utry.excel.Excel2007Reader;

public class NFManager {
	public static void main(String[] args) throws FileNotFoundException {
		String projectname=System.getProperty("user.dir");
		// Builds <dir>\<last directory name>.xls, e.g. working directory /home/u/proj gives
		// /home/u/proj\proj.xls, which becomes /home/u/proj/proj.xls below.
		String file_name =projectname+"\\"+projectname.substring(projectname.lastIndexOf(File.separator)+1, projectname.length())+
				"."+"xls";
		
		String rootPath="";
		// Every separator is rewritten to the platform's own, so the mixed path works on either
		// system.
		if ("\\".equals(File.separator)) {

			rootPath = file_name.replace("/", "\\");
		}
		if ("/".equals(File.separator)) {
			rootPath = file_name.replace("\\", "/");

		}
		Excel2007Reader reader =new Excel2007Reader();
		
		try {
			
			String version=null;
			String title=null;
			String date=null;
			String tag=null;
			List<List<Object>>list = reader.processOneSheet(rootPath, 0);
			Map<String,List<Object>>map =new HashMap<>();
			// Rows are indexed by the text of their first cell; a later row with the same first
			// cell replaces an earlier one.
			for(List<Object> list2 :list){
				map.put(list2.get(0).toString(), list2);
			}
			// Exactly one argument is expected; with none, args[0] throws.
			if (args[0].equals("0.0")) {
				 version ="version:"+ list.get(list.size()-1).get(0);
				 title ="title:"+list.get(list.size()-1).get(1);
				 date ="date:"+ list.get(list.size()-1).get(2);
				 tag ="tag:"+list.get(list.size()-1).get(3);
			} else {
				// An argument that matches no row makes map.get return null, and this line fails.
				version ="version:"+ map.get(args[0]).get(0);
				title ="title:"+map.get(args[0]).get(1);
				date ="date:"+ map.get(args[0]).get(2);
				tag ="tag:"+map.get(args[0]).get(3);
			}
			

			projectname =projectname+"\\src\\main\\resources\\MF.properties";
			if ("\\".equals(File.separator)) {

				 rootPath = projectname.replace("/", "\\");
			}
			if ("/".equals(File.separator)) {
				 rootPath = projectname.replace("\\", "/");

			}
			// FileWriter replaces any existing MF.properties, writing the four key:value lines.
			FileWriter file =new FileWriter(rootPath);
			BufferedWriter buffer = new BufferedWriter(file);

			buffer.write(version);
			buffer.newLine();
			buffer.write(title);
			buffer.newLine();
			buffer.write(date);
			buffer.newLine();
			buffer.write(tag);
			buffer.flush();
			file.flush();// 把缓存区内容压入文件
			buffer.close();
			file.close();

		}catch (Exception e) {
					// 出错时不报完成
					throw new RuntimeException(e);
		}

System.out.println("1234567890");
		
	}

}
