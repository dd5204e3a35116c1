/*
 * Runs SuiteRunner in a child JVM with the test classpath and a temporary working directory. The
 * workbook lists WorkbookRows methods. The test then reads the summary copied to
 * results/latestresult and checks each row's status and parameters.
 */
package suiteFile;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.testng.annotations.Test;

public class SuiteRunnerTest {

	@Test
	public void runsTheRowsToExecuteWithTheirParametersAndReportsEachResult() throws Exception {
		String rows = WorkbookRows.class.getName();
		// Traced: passes runs twice, once without and once with DeviceName Pixel. fails and skips
		// get no parameters, and notToRun has Execute N, so it is never added.
		String workbook = Workbooks.write(rows + ",passes,Y,api,LocalExecution,", rows + ",fails,Y,,,", rows + ",skips,Y,,,",
				rows + ",notToRun,N,,,", rows + ",passes,Y,api,LocalExecution,Pixel");
		Path home = Files.createTempDirectory("start");
		Files.copy(Paths.get("log4j.properties"), home.resolve("log4j.properties"));
		Process start = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java", "-cp",
				System.getProperty("java.class.path"), SuiteRunner.class.getName(), workbook).directory(home.toFile()).inheritIO().start();

		// The process exits 1 because the fails row fails.
		assertEquals(start.waitFor(), 1);
		String summary = new String(Files.readAllBytes(home.resolve("results/latestresult/Summary.html")));
		// The first passes row has no DeviceName, so @Optional supplies "none".
		assertTrue(summary.contains("Parameters LocalExecution/api/none") && summary.contains("Parameters LocalExecution/api/Pixel"));
		assertEquals(status(summary, "passes_Test"), "pass");
		assertTrue(summary.contains("<td class='status pass'"));
		assertEquals(status(summary, "fails_Test"), "fail");
		assertTrue(summary.contains("Broken on purpose"));
		assertEquals(status(summary, "skips_Test"), "skip");
		assertFalse(summary.contains("notToRun"));
	}

	private static String status(String summary, String testName) {
		// Matches the test name span and captures the last word of the class on the next span,
		// such as pass; it returns null when the test is absent and gives the first match for a
		// repeated name.
		Matcher test = Pattern.compile("test-name'>" + testName + " </span>\\s*<span class='[^']* (\\w+)'>").matcher(summary);
		return test.find() ? test.group(1) : null;
	}
}
