/*
 * Drives one report entry end to end in a temporary user.dir. It creates the report, then logs a
 * step, a pass, a category, a failing entry and an error through Logger, and closes the report. It
 * then checks that the summary HTML and logger.log hold these entries. Finally it checks that
 * refreshing results/latestresult drops stale files and copies in the summary and the log.
 */
package elbeRio;

import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertThrows;
import static org.testng.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.testng.annotations.Test;

import com.relevantcodes.extentreports.LogStatus;

import elbeRio.Logger.LogType;

public class ReportTest {

	@Test
	public void writesReportAndLogOfATestAndCopiesThemToLatestResult() throws Exception {
		Path home = Files.createTempDirectory("report");
		Files.copy(Paths.get("log4j.properties"), home.resolve("log4j.properties"));
		// Results are written under user.dir, as the later check of home/results/latestresult
		// relies on.
		System.setProperty("user.dir", home.toString());
		CreateExtentReport.createReport();
		ExtentTestManager.startTest("login_Test", "login");
		Logger.setTestMethod("login");
		Logger logger = new Logger();
		logger.logTestStepInfo("Opened the login page");
		logger.logHtmlReport(LogStatus.PASS, "Logged in");
		logger.setCategory("Smoke");
		// A FAIL entry is expected to throw AssertionError and an ERROR log a RuntimeException;
		// the FAIL message must still reach the summary.
		assertThrows(AssertionError.class, () -> logger.logHtmlReport(LogStatus.FAIL, "Logout failed"));
		assertThrows(RuntimeException.class, () -> logger.log(LogType.ERROR, "Broken"));
		ExtentTestManager.endTest();
		ExtentManager.endReport();

		String summary = new String(Files.readAllBytes(Paths.get(CreateExtentReport.outPutPath)));
		assertTrue(summary.contains("Opened the login page") && summary.contains("Logout failed") && summary.contains("Smoke"));
		assertTrue(summary.contains("<div class='test-node-name'>login</div>"), "the method's entry is a child of its test");
		String log = new String(Files.readAllBytes(Paths.get(CreateExtentReport.sResultsPath, "logger.log")));
		// A PASS entry also reaches logger.log at INFO, tagged with the method name set through
		// setTestMethod.
		assertTrue(log.contains("INFO  login - Logged in"), log);

		Path latest = home.resolve("results/latestresult");
		Files.createDirectories(latest);
		// An empty stale file lets the test check that deleteLatestResultFolder clears the folder
		// before the copy.
		Files.write(latest.resolve("stale.html"), new byte[0]);
		CreateExtentReport.deleteLatestResultFolder();
		CreateExtentReport.copyResultToLatestFolder();
		assertFalse(Files.exists(latest.resolve("stale.html")));
		assertTrue(new File(latest.toFile(), "Summary.html").length() > 0 && Files.exists(latest.resolve("logger.log")));
	}
}
