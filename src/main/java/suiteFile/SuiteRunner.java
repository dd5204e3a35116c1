/*
 * Builds a TestNG suite from the workbook rows that Reader selects, runs it with this class as a
 * listener, and exits 1 if any test failed. As a listener, it creates the report when the suite
 * starts. For each test method it opens a parent and child report entry, logs the outcome to the
 * child and closes the entry. When the suite finishes it writes the report and replaces the latest
 * result folder with this run's results.
 */
package suiteFile;

import java.util.Collections;

import org.testng.ISuite;
import org.testng.ISuiteListener;
import org.testng.ITestListener;
import org.testng.ITestResult;
import org.testng.TestNG;
import org.testng.xml.XmlSuite;

import com.relevantcodes.extentreports.LogStatus;

import elbeRio.CreateExtentReport;
import elbeRio.ExtentManager;
import elbeRio.ExtentTestManager;
import elbeRio.Logger;

/*==================================================================================================================
 Class Name		:SuiteRunner
 Description	:Runs the tests that a workbook lists (args[0], with an optional Fillo query as args[1]) and
 				 writes the report of the run.
 ==================================================================================================================*/

public class SuiteRunner implements ISuiteListener, ITestListener {

	public static void main(String[] args) {
		XmlSuite suite = new XmlSuite();
		suite.setName("TestSuite");
		if (args.length > 1) {
			new Reader(args[0]).getTests(args[1], suite);
		} else {
			new Reader(args[0]).getTests(suite);
		}
		TestNG testng = new TestNG();
		// TestNG's default listeners and reporters are turned off, so results reach the report
		// through the SuiteRunner listener added below.
		testng.setUseDefaultListeners(false);
		testng.setXmlSuites(Collections.singletonList(suite));
		testng.addListener(new SuiteRunner());
		testng.run();
		// Exit code 1 on any failure is what SuiteRunnerTest expects from a workbook holding a
		// failing row.
		System.exit(testng.hasFailure() ? 1 : 0);
	}

	public void onStart(ISuite suite) {
		CreateExtentReport.createReport();
	}

	public void onTestStart(ITestResult result) {
		// Logger gets the method name before the entries open; the test context name is the
		// XmlTest name, such as "fails_Test".
		Logger.setTestMethod(result.getMethod().getMethodName());
		ExtentTestManager.startTest(result.getTestContext().getName(), result.getMethod().getMethodName());
	}

	public void onTestSuccess(ITestResult result) {
		ExtentTestManager.getChildTest().log(LogStatus.PASS, "Test passed");
		ExtentTestManager.endTest();
	}

	public void onTestFailure(ITestResult result) {
		// Logging the throwable puts its message, such as "Broken on purpose", into the child
		// entry.
		ExtentTestManager.getChildTest().log(LogStatus.FAIL, result.getThrowable());
		ExtentTestManager.endTest();
	}

	public void onTestSkipped(ITestResult result) {
		ExtentTestManager.getChildTest().log(LogStatus.SKIP, "Test skipped");
		ExtentTestManager.endTest();
	}

	public void onFinish(ISuite suite) {
		// The report is ended before the copy, so the copied Summary.html is complete; the old
		// latest folder is emptied before this run's results go in.
		ExtentManager.endReport();
		CreateExtentReport.deleteLatestResultFolder();
		CreateExtentReport.copyResultToLatestFolder();
	}

}//SuiteRunner
