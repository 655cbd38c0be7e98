/*
 * Reads an .xlsx file or stream through a fresh Excel2007Reader in each constructor, taking either
 * all sheets or one 0-based sheet, and holds the rows it returns. Each row is a list of cell
 * strings; getRowRecord and getColRecord give bounds-checked access and return an empty list or
 * null when out of range.
 */
package utry.excel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ExcelImportData {
	private List<List<Object>> list;

	// 取文件的所有SHEET
	public ExcelImportData(String filePath) throws Exception {
		Excel2007Reader excel07 = new Excel2007Reader();
		this.list = excel07.process(filePath);
	}
	
	public ExcelImportData(InputStream in) throws Exception {
		Excel2007Reader excel07 = new Excel2007Reader();
		this.list = excel07.process(in);
	}

	// 取文件的一个SHEET
	public ExcelImportData(String filePath,int sheetNum) throws Exception {
		Excel2007Reader excel07 = new Excel2007Reader();
		this.list = excel07.processOneSheet(filePath,sheetNum);
	}
	
	// 取文件的一个SHEET
	public ExcelImportData(InputStream in,int sheetNum) throws Exception {
		Excel2007Reader excel07 = new Excel2007Reader();
		this.list = excel07.processOneSheet(in,sheetNum);
	}

	public List<Object> getRowRecord(int rowNum) {
		List<Object> rowlist = new ArrayList<Object>(); // 行对象
		// A negative rowNum passes this check and list.get then throws; an in-range row is
		// returned as the held list itself.
		if (list != null && list.size() > 0 && list.size() > rowNum) {
			rowlist = list.get(rowNum);
		}
		return rowlist;
	}

	public Object getColRecord(int rowNum, int colNum) {
		Object colRecord = null; // 列对象
		List<Object> rowlist = new ArrayList<Object>(); // 行对象
		if (list != null && list.size() > 0 && list.size() > rowNum) {
			rowlist = list.get(rowNum);
			if(rowlist != null && rowlist.size() > 0 && rowlist.size() > colNum){
				colRecord = rowlist.get(colNum);
			}
		}
		return colRecord;
	}

	public List<List<Object>> getList() {
		return list;
	}

	public void setList(List<List<Object>> list) {
		this.list = list;
	}
}
