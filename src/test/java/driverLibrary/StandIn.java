/*
 * Launches WebDriverStub as a separate JVM through the running JDK's java launcher, which runs the
 * .java file as a source file relative to the working directory. It then polls /status until the
 * server answers.
 */
package driverLibrary;

import java.io.File;
import java.io.IOException;
import java.net.URL;

/** Starts stubs/WebDriverStub.java on the port that DriverFactory's desktop_app sessions connect to. */
public class StandIn {

	public static final String URL = "http://localhost:9999";

	public static Process start() throws Exception {
		Process standIn = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"stubs/WebDriverStub.java", "--port=9999").inheritIO().start();
		// Polls up to 100 times, 200 ms apart (about 20 s). If the server never answers, the
		// process is destroyed and start fails.
		for (int i = 0; i < 100; i++) {
			try {
				new URL(URL + "/status").openStream().close();
				return standIn;
			} catch (IOException notYet) {
				Thread.sleep(200);
			}
		}
		standIn.destroy();
		throw new IllegalStateException("The stand-in did not start");
	}
}
