/*
 * Gives SuiteRunnerTest one method for each outcome. One passes and logs its parameters, one
 * fails, one skips through SkipException, and one is marked N in the workbook.
 */
package suiteFile;

import org.testng.SkipException;
import org.testng.annotations.Optional;
import org.testng.annotations.Parameters;
import org.testng.annotations.Test;

import elbeRio.Logger;

/** The test class that SuiteRunnerTest's workbook names; Surefire does not run it by itself. */
public class WorkbookRows extends Logger {
	@Parameters({ "PexecMode", "PexecIn", "PdeviceName" })
	@Test
	public void passes(String execMode, String execIn, @Optional("none") String deviceName) {
		logTestStepInfo("Parameters " + execMode + "/" + execIn + "/" + deviceName);
	}

	@Test
	public void fails() {
		throw new IllegalStateException("Broken on purpose");
	}

	@Test
	public void skips() {
		throw new SkipException("Skipped on purpose");
	}

	@Test
	public void notToRun() {
	}
}
