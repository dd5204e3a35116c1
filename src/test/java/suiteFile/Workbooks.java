/*
 * Row 0 is the fixed header. Each argument string then fills one row in header order, and the path
 * of the temporary file is returned.
 */
package suiteFile;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/** Writes a workbook with the TestCase sheet that Reader reads; an empty value leaves its cell out. */
public class Workbooks {

	public static String write(String... rows) throws Exception {
		File file = File.createTempFile("TestSuite", ".xlsx");
		try (XSSFWorkbook workbook = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
			Sheet sheet = workbook.createSheet("TestCase");
			String[] header = { "ClassName", "MethodName", "Execute", "ExecutionIn", "ExecMode", "DeviceName" };
			for (int r = 0; r <= rows.length; r++) {
				// A limit of -1 keeps trailing empty fields, so "a,b,Y,,," gives six values; the
				// last three stay blank cells.
				String[] values = r == 0 ? header : rows[r - 1].split(",", -1);
				Row row = sheet.createRow(r);
				for (int c = 0; c < values.length; c++) {
					if (!values[c].isEmpty()) {
						row.createCell(c).setCellValue(values[c]);
					}
				}
			}
			workbook.write(out);
		}
		return file.getPath();
	}
}
