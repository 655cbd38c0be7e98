/*
 * Builds a temporary project holding src/main/resources and a "<folder name>.xls" version sheet,
 * then points user.dir at it and runs NFManager.main. The test checks the MF.properties written
 * for two arguments: "0.0" matches no row and yields the last row, 1.1, while "1.0" yields its own
 * row.
 */
package utry.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

import utry.excel.ExcelImportDataTest;

public class NFManagerTest {

	@Test
	public void writesMFPropertiesFromTheVersionSheet() throws Exception {
		File project = Files.createTempDirectory("proj").toFile();
		File resources = new File(project, "src/main/resources");
		resources.mkdirs();
		ExcelImportDataTest.write(new File(project, project.getName() + ".xls"), new Object[][] {
				{ "1.0", "first", "2020-01-01", "v1" }, { "1.1", "second", "2020-02-01", "v2" } });
		String userDir = System.getProperty("user.dir");
		// NFManager finds the project through user.dir. The finally block restores it for the
		// tests that follow.
		System.setProperty("user.dir", project.getPath());
		try {
			NFManager.main(new String[] { "0.0" });
			assertEquals(Arrays.asList("version:1.1", "title:second", "date:2020-02-01", "tag:v2"),
					Files.readAllLines(new File(resources, "MF.properties").toPath()));
			NFManager.main(new String[] { "1.0" });
			assertEquals(Arrays.asList("version:1.0", "title:first", "date:2020-01-01", "tag:v1"),
					Files.readAllLines(new File(resources, "MF.properties").toPath()));
		} finally {
			System.setProperty("user.dir", userDir);
		}
	}
}
