/*
 * Tests how Reader builds an XmlSuite from a workbook written by Workbooks. Each row with Execute
 * Y becomes a test named after its method plus "_Test", including only that class and method. The
 * test gets a PexecIn, PexecMode or PdeviceName parameter only for a filled cell. With a query,
 * the query's rows are added instead.
 */
package suiteFile;

import static org.testng.Assert.assertEquals;

import java.util.Map;

import org.testng.annotations.Test;
import org.testng.xml.XmlClass;
import org.testng.xml.XmlSuite;
import org.testng.xml.XmlTest;

public class ReaderTest {

	@Test
	public void addsATestForEachRowToExecuteWithItsFilledParameters() throws Exception {
		// Traced: the first row has Y and fills ExecutionIn and ExecMode, the second has N and is
		// left out, and the third has Y with only DeviceName, so the suite gets two tests.
		String workbook = Workbooks.write("example.WorkbookExample,openDesktopApp,Y,desktop_app,LocalExecution,",
				"example.WorkbookExample,openBrowser,N,chrome,LocalExecution,", "example.WorkbookExample,callApi,Y,,,Pixel");
		XmlSuite suite = new XmlSuite();
		new Reader(workbook).getTests(suite);

		assertEquals(suite.getTests().size(), 2);
		XmlTest desktop = suite.getTests().get(0);
		XmlClass desktopClass = desktop.getClasses().get(0);
		assertEquals(desktop.getName(), "openDesktopApp_Test");
		assertEquals(desktopClass.getName(), "example.WorkbookExample");
		assertEquals(desktopClass.getIncludedMethods().size(), 1);
		assertEquals(desktopClass.getIncludedMethods().get(0).getName(), "openDesktopApp");
		// Empty cells add no parameter, so only the two filled columns appear.
		assertEquals(desktop.getLocalParameters(), Map.of("PexecIn", "desktop_app", "PexecMode", "LocalExecution"));
		XmlTest api = suite.getTests().get(1);
		assertEquals(api.getName(), "callApi_Test");
		assertEquals(api.getLocalParameters(), Map.of("PdeviceName", "Pixel"));
	}

	@Test
	public void addsTheRowsOfAQuery() throws Exception {
		String workbook = Workbooks.write("example.WorkbookExample,openDesktopApp,Y,desktop_app,,",
				"example.WorkbookExample,openBrowser,N,chrome,,");
		XmlSuite suite = new XmlSuite();
		// openBrowser's Execute is N, yet the query still adds it, so a query replaces the Execute
		// filter.
		new Reader(workbook).getTests("select * from TestCase where MethodName='openBrowser'", suite);

		assertEquals(suite.getTests().size(), 1);
		assertEquals(suite.getTests().get(0).getName(), "openBrowser_Test");
	}
}
