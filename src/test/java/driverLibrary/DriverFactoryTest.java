package driverLibrary;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertThrows;
import static org.testng.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.remote.DesiredCapabilities;
import org.openqa.selenium.remote.RemoteWebDriver;
import org.openqa.selenium.winium.WiniumDriver;
import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

/**
 * Tests DriverFactory.newDriver against the WebDriverStub server, started once for the class. A
 * local desktop_app run must start the named app in a Winium session, and a local api run gives no
 * driver. A Selenium Grid run asks for chrome by that name and for internet explorer under any
 * other name. An unknown execution mode throws IllegalArgumentException.
 */
public class DriverFactoryTest {

	private Process standIn;

	@BeforeClass
	public void startStandIn() throws Exception {
		standIn = StandIn.start();
	}

	@AfterClass(alwaysRun = true)
	public void stopStandIn() {
		standIn.destroy();
	}

	@Test
	public void localDesktopAppStartsTheAppInAWiniumSession() throws Exception {
		// The app script touches this file when it runs, so its existence shows the server started
		// the app named in the session.
		Path ran = Files.createTempDirectory("app").resolve("ran");
		Path app = Files.createTempFile("app", ".sh");
		Files.write(app, ("#!/bin/sh\ntouch " + ran + "\n").getBytes());
		app.toFile().setExecutable(true);
		WebDriver driver = new DriverFactory().newDriver(new DesiredCapabilities(), "LocalExecution", "desktop_app", null, app.toString());
		// The app runs on its own, so this waits up to 50 × 100 ms = 5 s for the marker before
		// giving up.
		for (int i = 0; i < 50 && !Files.exists(ran); i++) {
			Thread.sleep(100);
		}
		// The session is quit before the asserts, so a failed assert does not leave the app
		// session open.
		driver.quit();
		assertTrue(driver instanceof WiniumDriver);
		assertTrue(Files.exists(ran));
	}

	@Test
	public void localApiGivesNoDriver() {
		assertNull(new DriverFactory().newDriver(new DesiredCapabilities(), "LocalExecution", "api", null, null));
	}

	@Test
	public void gridAsksForChromeAndForInternetExplorerUnderAnyOtherName() {
		String[][] asked = { { "chrome", "chrome" }, { "edge", "internet explorer" } };
		for (String[] browser : asked) {
			// The server echoes the requested browserName in the session's capabilities, so
			// getBrowserName shows what DriverFactory asked for: "edge" must come back as
			// "internet explorer".
			WebDriver driver = new DriverFactory().newDriver(new DesiredCapabilities(), "SeleniumGrid", browser[0], StandIn.URL + "/wd/hub", null);
			driver.quit();
			assertEquals(((RemoteWebDriver) driver).getCapabilities().getBrowserName(), browser[1]);
		}
	}

	@Test
	public void unknownModeIsRejected() {
		assertThrows(IllegalArgumentException.class,
				() -> new DriverFactory().newDriver(new DesiredCapabilities(), "CloudExecution", "chrome", null, null));
	}
}
