/*
 * Checks CommonFunctionBase through a small page class on an AppiumDriver session with the
 * WebDriverStub server. The setup starts the server, points user.dir at a temporary folder,
 * creates the report and opens an entry for this thread, because logHtmlReport writes to that
 * thread's child entry. A name in the app's text is found and others give null. A FAIL log leaves
 * one .jpeg in the results folder whose name appears in the summary.
 */
package reusableLibrary;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNotNull;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertThrows;
import static org.testng.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.remote.DesiredCapabilities;
import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import com.relevantcodes.extentreports.LogStatus;

import driverLibrary.StandIn;
import elbeRio.CreateExtentReport;
import elbeRio.ExtentManager;
import elbeRio.ExtentTestManager;
import io.appium.java_client.AppiumDriver;

public class PageObjectTest {

	static class LoginPage extends CommonFunctionBase {
		LoginPage(WebDriver driver) {
			super(driver);
		}

		/**
		 * Exposes getWebElement to the tests; it returns null, not an exception, for an element
		 * that is absent.
		 */
		WebElement element(String name) {
			return getWebElement(name);
		}
	}

	private Process standIn;
	private AppiumDriver<WebElement> driver;
	private LoginPage page;

	@BeforeClass
	public void openTheApp() throws Exception {
		standIn = StandIn.start();
		Path home = Files.createTempDirectory("pages");
		Files.copy(Paths.get("log4j.properties"), home.resolve("log4j.properties"));
		System.setProperty("user.dir", home.toString());
		CreateExtentReport.createReport();
		ExtentTestManager.startTest("login_Test", "login");
		Path app = Files.createTempFile("app", ".sh");
		// The server finds an element when its selector text occurs in the app file, so this
		// comment line makes LoginButton findable and SignUpButton not.
		Files.write(app, "#!/bin/sh\n# LoginButton\n".getBytes());
		app.toFile().setExecutable(true);
		DesiredCapabilities caps = new DesiredCapabilities();
		caps.setCapability("app", app.toString());
		// The server accepts any path prefix, so the /wd/hub URL reaches it like an Appium server.
		driver = new AppiumDriver<>(new URL(StandIn.URL + "/wd/hub"), caps);
		page = new LoginPage(driver);
	}

	@AfterClass(alwaysRun = true)
	public void closeTheApp() {
		driver.quit();
		standIn.destroy();
	}

	@Test
	public void findsOnlyTheElementsThatTheAppHolds() {
		assertNotNull(page.element("LoginButton"));
		assertNull(page.element("SignUpButton"));
	}

	@Test
	public void failSavesAScreenshotInTheResultsAndShowsItInTheReport() throws Exception {
		assertThrows(AssertionError.class, () -> page.logHtmlReport(LogStatus.FAIL, "Login failed"));
		// The entry and report are closed before the summary is read, as in ReportTest.
		ExtentTestManager.endTest();
		ExtentManager.endReport();
		// A count of exactly one holds because this is the only FAIL logged in the class.
		File[] screenshots = new File(CreateExtentReport.sResultsPath).listFiles((dir, name) -> name.endsWith(".jpeg"));
		assertEquals(screenshots.length, 1);
		assertTrue(new String(Files.readAllBytes(Paths.get(CreateExtentReport.outPutPath))).contains(screenshots[0].getName()));
	}
}
