/*
 * Reads .xlsx sheets with a SAX parser into a list of rows, each a list of cell strings. The
 * process and processOneSheet methods load the shared strings and styles, make a parser with this
 * object as handler, and stream the sheet XML; startElement, characters and endElement then build
 * rowlist cell by cell, filling skipped columns with empty strings through emptyNum and turning
 * date-formatted numbers into text. At each row end the row is padded to the column count and
 * copied into lists if any cell is non-empty. The column count comes from the first row and caps
 * later rows. All this state lives on the instance, so rows from every sheet, and from repeated
 * calls, collect in the same list.
 */
package utry.excel;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.ss.usermodel.BuiltinFormats;
import org.apache.poi.xssf.eventusermodel.XSSFReader;
import org.apache.poi.xssf.eventusermodel.XSSFReader.SheetIterator;
import org.apache.poi.xssf.model.SharedStringsTable;
import org.apache.poi.xssf.model.StylesTable;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

public class Excel2007Reader extends DefaultHandler {
	/**
	 * Shared strings table of the workbook being read, stored by fetchSheetParser so endElement
	 * can turn an index into text.
	 */
	private SharedStringsTable sst;
	private StylesTable stylesTable;
	/**
	 * Cleared at every startElement, so at endElement it holds only the text since the most
	 * recently opened tag.
	 */
	private StringBuilder sb=new StringBuilder();//文件标签内容
	private String lastContents;//上一个v标签的内容
	private boolean nextIsString;//标识下一个是否是string类型
	/**
	 * Starts at -1 and is raised before each sheet is parsed, so the first sheet is 0.
	 */
	private int sheetIndex = -1; //表示第几个表标识
	private List<String> rowlist = new ArrayList<String>();
	/**
	 * Rows ended so far in the current sheet, empty ones included; 0 means the first row, which
	 * decides totalCol.
	 */
	private int curRow = 0; //  表示第几行
	private int curCol = 0; //  表示第几列
	/**
	 * Column count rows are padded and cut to: taken from the first spans attribute ("1:12" gives
	 * 12), widened by cell letters on the first row, then set to the first row's padded length.
	 */
	private  int totalCol = 0; 
	private boolean dateFlag;
	private boolean isTElement; 
    /**
     * True when the last opened element has an r attribute, that is a row or a cell, and false
     * once a child without one, such as v, opens.
     */
    private boolean isBlankColumn;
    private String sheetName;  //标签页名称
    private String formatString;
    private short formatIndex;
	
	
	private XSSFCellStyle style=null;
	private List<List<Object>> lists = new ArrayList<List<Object>>();

    private String cellColName= "";   //当前单元名称
    private String lastCellColName= ""; //上一个单元格名称
    /**
     * Column letters to 1-based numbers ("A" is 1, "AB" is 28) for columns 1 to totalCol, filled
     * lazily by emptyNum and cleared when totalCol grows.
     */
    private Map<String,Integer> colNames = new HashMap<String, Integer>();
    private String maxCellColName= ""; //最大单元格名称
    /**
     * Row number from the row's r attribute; its digits are stripped from cell references to leave
     * the column letters.
     */
    private int excelCurRow = 0;
    
	/**
	 * 只遍历一个sheet，其中sheetId为要遍历的sheet索引，从0开始
	 *
	 * @param filename
	 * @param sheetId
	 * @return
	 * @throws Exception
	 */
	public List<List<Object>> processOneSheet(String filename,int sheetId) throws Exception {
		OPCPackage pkg = OPCPackage.open(filename);
		try {
			XSSFReader r = new XSSFReader(pkg);
			SharedStringsTable sst = r.getSharedStringsTable();
			stylesTable = r.getStylesTable();
			XMLReader parser = fetchSheetParser(sst);
			// sheetId 0 asks for relationship id rId1, 1 for rId2, and so on.
			InputStream sheet = r.getSheet("rId"+(sheetId + 1));
			sheetIndex++;
			InputSource sheetSource = new InputSource(sheet);
			parser.parse(sheetSource);
			sheet.close();
		} finally {
			pkg.revert();// 只读：关闭文件(出错时也关闭)，不写回
		}
		return lists;
	}
	
	/**
	 * 只遍历一个sheet，其中sheetId为要遍历的sheet索引，从0开始
	 *
	 * @param in
	 * @param sheetId
	 * @return
	 * @throws Exception
	 */
	public List<List<Object>> processOneSheet(InputStream in,int sheetId) throws Exception {
		OPCPackage pkg = OPCPackage.open(in);
		XSSFReader r = new XSSFReader(pkg);
		SharedStringsTable sst = r.getSharedStringsTable();
		stylesTable = r.getStylesTable();
		XMLReader parser = fetchSheetParser(sst);
		InputStream sheet = r.getSheet("rId"+(sheetId + 1));
		sheetIndex++;
		InputSource sheetSource = new InputSource(sheet);
		parser.parse(sheetSource);
		sheet.close();
		// lists keeps rows from earlier calls on the same instance, so the result grows with each
		// call.
		return lists;
	}
	
	/**
	 * 遍历工作簿中所有的电子表格
	 *
	 * @param filename
	 * @throws Exception
	 */
	public List<List<Object>> process(String filename) throws Exception {
		OPCPackage pkg = OPCPackage.open(filename);
		try {
			XSSFReader r = new XSSFReader(pkg);
			SharedStringsTable sst = r.getSharedStringsTable();
			stylesTable = r.getStylesTable();
			XMLReader parser = fetchSheetParser(sst);

			Iterator<InputStream> sheets = r.getSheetsData();
			while (sheets.hasNext()) {
				// curRow restarts per sheet, but totalCol is kept, so a later sheet's spans
				// attribute is ignored.
				curRow = 0;
				sheetIndex++;
				InputStream sheet = sheets.next();
				sheetName=((SheetIterator) sheets).getSheetName();
				InputSource sheetSource = new InputSource(sheet);
				parser.parse(sheetSource);
				sheet.close();
			}
		} finally {
			pkg.revert();// 只读：关闭文件(出错时也关闭)，不写回
		}
		return lists;
	}
	
	/**
	 * 遍历工作簿中所有的电子表格
	 *
	 * @param in
	 * @throws Exception
	 */
	public List<List<Object>> process(InputStream in) throws Exception {
		OPCPackage pkg = OPCPackage.open(in);
		XSSFReader r = new XSSFReader(pkg);
		SharedStringsTable sst = r.getSharedStringsTable();
		stylesTable = r.getStylesTable();
		XMLReader parser = fetchSheetParser(sst);

		Iterator<InputStream> sheets = r.getSheetsData();
		while (sheets.hasNext()) {
			curRow = 0;
			sheetIndex++;
			InputStream sheet = sheets.next();
			sheetName=((SheetIterator) sheets).getSheetName();
			InputSource sheetSource = new InputSource(sheet);
			parser.parse(sheetSource);
			sheet.close();
		}
		return lists;
	}
	
	public XMLReader fetchSheetParser(SharedStringsTable sst)
			throws SAXException {
		// The Xerces SAX parser is requested by class name, so Xerces must be on the class path or
		// a SAXException follows.
		XMLReader parser = XMLReaderFactory.createXMLReader("org.apache.xerces.parsers.SAXParser");
		// 禁止DOCTYPE，防止外部实体注入
		parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		this.sst = sst;
		parser.setContentHandler(this);
		return parser;
	}
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		//c => cell
		sb.setLength(0);
		if("row".equals(name)){
		    excelCurRow = Integer.parseInt(attributes.getValue("r"));
			if(totalCol==0&&attributes.getValue("spans")!=null){
				totalCol=Integer.parseInt(attributes.getValue("spans").split(":")[1]);  
			}
		}
		if ("c".equals(name)) {
            lastCellColName=cellColName;
            cellColName = attributes.getValue("r");
            //第一行没有spans属性时，列数按单元格的列名(A、B…AA)增加
            if(curRow==0){
                int col = 0;
                // Letters to a number in base 26: "AB7" strips to "AB", then 0*26+1 = 1 and 1*26+2
                // = 28.
                for (char ch : cellColName.replaceAll("\\d", "").toCharArray()) {
                    col = col * 26 + ch - 'A' + 1;
                }
                if(col>totalCol){
                    totalCol = col;
                    colNames.clear();
                }
            }
            // On a row's first cell the previous cell is taken as column A: a first cell at C
            // gives emptyNum 3-1-1 = 1 and the loop adds num+1 = 2 blanks for A and B, while a
            // first cell at A gives -1 and adds none. Clearing lastCellColName afterwards makes
            // the later padding step return 0, so the gap is not filled twice.
            if(curCol==0){
                lastCellColName="A";
                int num = emptyNum();
                for (int i = 0; i < num+1; i++) {
                    rowlist.add(curCol,"");
                    curCol++;
                }
                lastCellColName="";
            }

			// Figure out if the value is an index in the SST
			String cellType = attributes.getValue("t");
			String cellStyleStr = attributes.getValue("s");
			// Types s, str and e mark text; only s holds a shared-string index, so for the others
			// the parse in endElement fails silently and the raw text stays.
			if ( cellType != null&&  ("s".equals(cellType)||"str".equals(cellType)||"e".equals(cellType))){
				nextIsString = true;
			} else {
				nextIsString = false;
			}
			if(cellStyleStr != null){
				int styleIndex = Integer.parseInt(cellStyleStr);
				style = stylesTable.getStyleAt(styleIndex);
				formatIndex = style.getDataFormat(); 
				formatString = style.getDataFormatString(); 
				if (formatString == null) {
					formatString=BuiltinFormats.getBuiltinFormat(formatIndex);
				}
				// A non-string cell counts as a date only when its format index is one of these
				// listed values.
				if (!nextIsString && (formatIndex == 58 || formatIndex == 176 || formatIndex == 31 || formatIndex == 57 || formatIndex == 14)) { 
					dateFlag = true; 
				} else {
					dateFlag = false;
				}
			}else{
				dateFlag = false;
			}
		}
		if("t".equals(name)){
			isTElement = true;
		}else{
			isTElement = false;
		}
		String cellRef = attributes.getValue("r");
        if( cellRef != null ){
            isBlankColumn = true;
        }else{
            isBlankColumn = false;
        }
		
		// A new row resets the cell references and curCol, so its first cell takes the curCol==0
		// branch above.
		if ("row".equals(name)) {
			this.lastCellColName = this.cellColName = "";
			curCol = 0;
		}
		// Fills the columns skipped between the previous cell and this one: after B4, a cell at E4
		// gives 5-2-1 = 2 blanks for C and D. After the first row nothing is added once curCol
		// reaches totalCol.
		if(this.isBlankColumn&&(curRow==0||(curRow>0&&curCol<totalCol))){
			//处理空列
            int num = emptyNum();
            for (int i = 0; i < num; i++) {
                rowlist.add(curCol,"");
                curCol++;
            }
		}
	}
	@SuppressWarnings("unused")
	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		//根据SST的索引值的到单元格的真正要存储的字符串
		//这时characters()方法可能会被调用多次
		lastContents = sb.toString();
		if (nextIsString) {
			try {
				int idx = Integer.parseInt(lastContents);
				lastContents = new XSSFRichTextString(sst.getEntryAt(idx)).toString();
			} catch (Exception e) {

			}
		}
		
		if(isTElement){
			if(curRow==0||(curRow>0&&curCol<totalCol)){
				String value = lastContents.trim();
				value = value.equals("")?"":value;
				rowlist.add(curCol,value);
				curCol++;
				isTElement = false;
			}
		}else if ("v".equals(name)) {
			
			// After the first row, values past totalCol columns are dropped.
			if(curRow==0||(curRow>0&&curCol<totalCol)){
				//v => 单元格的值，如果单元格是字符串则v标签的值为该字符串在SST中的索引
				String value = lastContents.trim();
				value = value.equals("")?"":value;
				// Excel serial numbers become a Date and then text in yyyy-MM-dd HH:mm:ss; a value
				// that is not a number makes parseDouble throw. As dateFlag is set only for the
				// listed indexes, the second test always holds, so every flagged value is
				// converted.
				if(dateFlag){
					//数字型日期格式
					if (HSSFDateUtil.isADateFormat(formatIndex, value)) {
						Double d = Double.parseDouble(value);
						Date date = HSSFDateUtil.getJavaDate(d);
						value = formatDateToString(date);
						//文本型日期格式
					} else if (formatString!=null||formatIndex == 58 || formatIndex == 176 || formatIndex == 31 || formatIndex == 57 || formatIndex == 14) { 
						Double d = Double.parseDouble(value);
						Date date = HSSFDateUtil.getJavaDate(d);
						value = formatDateToString(date);
					}
				}
				rowlist.add(curCol,value);
				curCol++;
			}
		} else {
			// Reached for closing tags other than t and v; isBlankColumn is still true only when
			// no child opened after the element with an r attribute, as with a self-closing cell,
			// and then the empty text is added as a cell unless curCol is 0.
			if(this.isBlankColumn&&(curRow==0||(curRow>0&&curCol<totalCol))){
				String value = lastContents.trim();
				value = value.equals("")?"":value;
				if("".equals(value)&&curCol==0){
					curCol = 0;
				}else{
					rowlist.add(curCol,value);
					curCol++;
				}
			}
			//如果标签名称为row，这说明已到达每行的末尾
			if (name.equals("row")) {
				boolean isGood=false;
				for(String s:this.rowlist){
					if(s!=null&&!"".equals(s)){
						isGood=true;
						break;
					}
				}
				if(rowlist.size()!=0&&isGood){
                    // Pads the row out to the last column: with totalCol 5 (maximum "E") and a
                    // last cell at C, emptyNum gives 5-3-1 = 1 and the loop adds 2 blanks for D
                    // and E.
                    this.lastCellColName=this.cellColName;
                    this.cellColName=maxCellColName;
                    int num = emptyNum();
                    for (int i = 0; i < num+1; i++) {
                        rowlist.add(curCol,"");
                        curCol++;
                    }

                    getRows(sheetIndex, curRow, rowlist, lists);
				}
				rowlist.clear();
				// The first row's padded length becomes the column limit for the rest of the
				// sheet, even when that row was dropped as empty.
				if(curRow==0){
					totalCol = curCol;
				}
				curRow++;
				curCol = 0;
			}
		}
	}
    /**
     * Counts the columns strictly between lastCellColName and cellColName once both are reduced to
     * letters. colNames is filled for 1 to totalCol with keys from s = (i-1)/26 and e =
     * (i-1)%26+1, so i = 28 gives "AB"; only one- and two-letter names are produced. An unknown
     * name, the empty one included, gives 0.
     */
    public int emptyNum(){
        String lastCellColChar=lastCellColName.replaceAll(String.valueOf(excelCurRow),"");
        String cellColChar=cellColName.replaceAll(String.valueOf(excelCurRow),"");
        if(colNames.size()==0){
            for (int i = 1; i < totalCol+1; i++) {
                int s=(i-1)/26;
                int e=(i-1)%26+1;
                char schar  = 0;
                char echar = 0;
                if(s!=0){
                    schar = (char)(s+64);
                }
                if(e!=0){
                    echar = (char)(e+64);
                }
                String key="";
                if(s!=0){
                    key=String.valueOf(schar)+String.valueOf(echar);
                }else{
                    key=String.valueOf(echar);
                }
                colNames.put(key , i);
                if(totalCol==i){
                    maxCellColName=key;
                }
            }
        }
        if(colNames.get(lastCellColChar)==null||colNames.get(cellColChar)==null){
            return 0;
        }
        if(lastCellColChar==null||"".equals(lastCellColChar)){
            return colNames.get(cellColChar)-1;
        }
        return colNames.get(cellColChar)-colNames.get(lastCellColChar)-1;
    }

    
	/**
	 * 处理字符内容。
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// The parser may split an element's text over several calls, so the pieces are appended.
		sb.append(ch, start, length);
	}
	private   String formatDateToString(Date date){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(date);
	}
	/**
	 * Copies rowlist into a new list, since rowlist is cleared and reused for the next row.
	 */
	public void getRows(int sheetIndex,int curRow,List<String> rowlist,List<List<Object>> lists) {
		List<Object> list = new ArrayList<Object>();
		if(rowlist!=null&&rowlist.size()>0){
			list.addAll(rowlist);
			lists.add(list);
		}
		
	}
}
