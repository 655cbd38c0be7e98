/*
 * Builds small .xlsx files in code and checks that ExcelImportData reads them back as lists of
 * string rows. It reads from a path or a stream, and either all sheets or one sheet by index.
 * write produces files laid out the way Excel saves them, so the reader is tested on that layout
 * and also on plain POI output. A date cell comes back as yyyy-MM-dd HH:mm:ss text, and a missing
 * cell comes back as an empty string.
 */
package utry.excel;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.poi.util.IOUtils;

import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.Test;

import utry.util.DateUtils;

public class ExcelImportDataTest {

	private static File file;

	private static final Object[][] FIRST_ROWS = new Object[][] { { "名称", "日期", "备注" }, { "a", DateUtils.getStrToDate("yyyy-MM-dd HH:mm:ss", "2020-01-02 03:04:05"), "x" }, { "b", null, "y" } };

	/**
	 * 写一个 .xlsx：每行带 Excel 写的 spans 属性，可有空单元格，日期单元格用内置格式 14
	 */
	public static void write(File target, Object[][]... sheets) throws Exception {
		write(target, true, sheets);
	}

	/**
	 * Every row gets its span from rows[0].length, so the first row should be the widest.
	 */
	public static void write(File target, boolean spans, Object[][]... sheets) throws Exception {
		XSSFWorkbook workbook = new XSSFWorkbook();
		XSSFCellStyle dateStyle = workbook.createCellStyle();
		dateStyle.setDataFormat((short) 14);
		for (Object[][] rows : sheets) {
			XSSFSheet sheet = workbook.createSheet();
			for (int r = 0; r < rows.length; r++) {
				XSSFRow row = sheet.createRow(r);
				if (spans) {
					// spans is the 1-based column range recorded on each row, for example "1:3"
					// for three columns.
					row.getCTRow().setSpans(Arrays.asList("1:" + rows[0].length));
				}
				for (int c = 0; c < rows[r].length; c++) {
					// A null entry creates no cell at all, which is how { "b", null, "y" } gets a
					// gap in the middle.
					if (rows[r][c] instanceof java.util.Date) {
						row.createCell(c).setCellValue((java.util.Date) rows[r][c]);
						row.getCell(c).setCellStyle(dateStyle);
					} else if (rows[r][c] != null) {
						row.createCell(c).setCellValue(rows[r][c].toString());
					}
				}
			}
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		workbook.write(bytes);
		// POI 先建 sharedStrings、styles(rId1、rId2)，Excel 则把工作表排在 rId1 起：照 Excel 的顺序换过来
		Map<String, String> ids = new HashMap<String, String>();
		// With two sheets, rId1 swaps with rId3 and rId2 swaps with rId4; an id with no entry in
		// the map passes through unchanged.
		for (int i = 1; i <= sheets.length; i++) {
			ids.put("rId" + i, "rId" + (i + 2));
			ids.put("rId" + (i + 2), "rId" + i);
		}
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(bytes.toByteArray()));
				ZipOutputStream out = new ZipOutputStream(new FileOutputStream(target))) {
			for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
				String text = new String(IOUtils.toByteArray(in), StandardCharsets.UTF_8);
				// Only the workbook part and its relationships file are rewritten, so the ids stay
				// consistent between the two; every other part is copied as read.
				if (entry.getName().startsWith("xl/workbook.xml") || entry.getName().equals("xl/_rels/workbook.xml.rels")) {
					Matcher matcher = Pattern.compile("rId\\d+").matcher(text);
					StringBuffer swapped = new StringBuffer();
					while (matcher.find()) {
						String id = ids.get(matcher.group());
						matcher.appendReplacement(swapped, id == null ? matcher.group() : id);
					}
					text = matcher.appendTail(swapped).toString();
				}
				// A new ZipEntry carries only the name, because the rewritten text may differ in
				// length from the original entry.
				out.putNextEntry(new ZipEntry(entry.getName()));
				out.write(text.getBytes(StandardCharsets.UTF_8));
			}
		}
	}

	@BeforeClass
	public static void writeWorkbook() throws Exception {
		file = File.createTempFile("import", ".xlsx");
		file.deleteOnExit();
		write(file,
				FIRST_ROWS,
				new Object[][] { { "编号", "值", "说明" }, { "1", "v", "w" } });
	}

	/**
	 * Row b's missing date shows as nothing between two commas.
	 */
	private static final String FIRST = "[[名称, 日期, 备注], [a, 2020-01-02 03:04:05, x], [b, , y]]";

	@Test
	public void importsAllSheetsOrOneFromAPathOrAStream() throws Exception {
		// Reading every sheet concatenates their rows into one list, first sheet first.
		String all = FIRST.substring(0, FIRST.length() - 1) + ", [编号, 值, 说明], [1, v, w]]";
		assertEquals(all, new ExcelImportData(file.getPath()).getList().toString());
		// The int argument is a 0-based sheet index, so 1 picks the second sheet.
		assertEquals("[[编号, 值, 说明], [1, v, w]]", new ExcelImportData(file.getPath(), 1).getList().toString());
		try (InputStream in = new FileInputStream(file)) {
			assertEquals(all, new ExcelImportData(in).getList().toString());
		}
		try (InputStream in = new FileInputStream(file)) {
			ExcelImportData data = new ExcelImportData(in, 0);
			assertEquals(FIRST, data.getList().toString());
			// The arguments are row then column: row 2, column 1 is row b's missing date, read as
			// an empty string.
			assertEquals("", data.getColRecord(2, 1));
			// The whole row comes back with its gap filled by an empty string.
			assertEquals(Arrays.asList("b", "", "y"), data.getRowRecord(2));
		}
		// 行上没有 spans 属性(POI 写的文件)
		File noSpans = File.createTempFile("import", ".xlsx");
		noSpans.deleteOnExit();
		write(noSpans, false, FIRST_ROWS);
		// Without spans the reader must still produce the same rows, including the empty middle
		// cell.
		assertEquals(FIRST, new ExcelImportData(noSpans.getPath()).getList().toString());
	}
}
