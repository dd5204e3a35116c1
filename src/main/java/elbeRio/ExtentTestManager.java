package elbeRio;

import java.util.HashMap;
import java.util.Map;

import com.relevantcodes.extentreports.ExtentTest;
import com.relevantcodes.extentreports.LogStatus;

/*==================================================================================================================
 Class Name		:ExtentTestManager
 Description	:Class keeps the report entries of each thread: a parent for the TestNG test and a child for
 				 the test method that runs in it.
 ==================================================================================================================*/

public class ExtentTestManager {

	/**
	 * Keyed by the thread id, cast to int, as in Logger, since TestNG may run tests in parallel.
	 */
	static Map<Integer, ExtentTest> parentTestMap = new HashMap<Integer, ExtentTest>();
	static Map<Integer, ExtentTest> childTestMap = new HashMap<Integer, ExtentTest>();

	/**
	 * Opens the entries of the calling thread: the test and its method, appended to it.
	 */
	public static synchronized void startTest(String testName, String methodName) {
		ExtentTest parent = ExtentManager.getReporter().startTest(testName);
		ExtentTest child = ExtentManager.getReporter().startTest(methodName);
		parent.appendChild(child);
		parentTestMap.put((int)Thread.currentThread().getId(), parent);
		childTestMap.put((int)Thread.currentThread().getId(), child);
	}

	public static synchronized ExtentTest getChildTest() {
		return childTestMap.get((int)Thread.currentThread().getId());
	}

	public static synchronized void endTest() {
		ExtentManager.getReporter().endTest(parentTestMap.get((int)Thread.currentThread().getId()));
	}

	public static void addScreenshot(String path) {
		getChildTest().log(LogStatus.INFO, getChildTest().addScreenCapture(path));
	}

	public static synchronized void setCategory(String category) {
		parentTestMap.get((int)Thread.currentThread().getId()).assignCategory(category);
	}

}//ExtentTestManager
