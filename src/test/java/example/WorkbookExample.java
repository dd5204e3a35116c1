/*
 * Holds example tests that receive PexecMode and PexecIn from their workbook row and report a pass
 * through the inherited Logger. One starts a desktop app session, one checks that an api row gets
 * no driver and then calls a status endpoint, and one opens a browser page.
 */
package example;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.remote.DesiredCapabilities;
import org.openqa.selenium.remote.RemoteWebDriver;
import org.testng.annotations.Parameters;
import org.testng.annotations.Test;

import com.relevantcodes.extentreports.LogStatus;

import driverLibrary.DriverFactory;
import elbeRio.Logger;
import soltaZa.RestHelper;
import soltaZa.RestHelper.RequestType;

/*==================================================================================================================
 Class Name		:WorkbookExample
 Description	:Example tests that src/test/resources/TestSuite.xlsx lists; suiteFile.SuiteRunner runs them
 				 with each row's ExecMode and ExecutionIn (see README).
 ==================================================================================================================*/

public class WorkbookExample extends Logger {

	@Parameters({ "PexecMode", "PexecIn" })
	@Test
	public void openDesktopApp(String execMode, String execIn) {
		// The desktop driver (stubs/WebDriverStub.java here) must listen on localhost:9999.
		WebDriver driver = new DriverFactory().newDriver(new DesiredCapabilities(), execMode, execIn, null, "/bin/sh");
		// The driver is cast to RemoteWebDriver to read the id of the session that the server
		// created for the /bin/sh app.
		logHtmlReport(LogStatus.PASS, "Desktop app started in session " + ((RemoteWebDriver) driver).getSessionId());
		driver.quit();
	}

	@Parameters({ "PexecMode", "PexecIn" })
	@Test
	public void callApi(String execMode, String execIn) {
		// A row whose ExecutionIn is api must get null from newDriver; any driver here is logged
		// as a FAIL.
		if (new DriverFactory().newDriver(new DesiredCapabilities(), execMode, execIn, null, null) != null) {
			logHtmlReport(LogStatus.FAIL, "An api row starts no driver");
		}
		RestHelper rest = new RestHelper();
		// compareStatusCode throws a RuntimeException when the GET on /status does not answer 200,
		// which fails the test before the PASS entry.
		rest.compareStatusCode(rest.performAPICall("http://localhost:9999/status", "", RequestType.GET, "status"), 200, "status");
		logHtmlReport(LogStatus.PASS, "Status API answered 200");
	}

	@Parameters({ "PexecMode", "PexecIn" })
	@Test
	public void openBrowser(String execMode, String execIn) {
		WebDriver driver = new DriverFactory().newDriver(new DesiredCapabilities(), execMode, execIn, null, null);
		// A data: URL needs no web server, and its title element makes getTitle return "Example".
		driver.get("data:text/html,<title>Example</title>");
		logHtmlReport(LogStatus.PASS, "Browser opened a page titled " + driver.getTitle());
		driver.quit();
	}
}
