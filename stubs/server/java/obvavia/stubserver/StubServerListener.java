/*
 * Starts the news and image server stand-in (StubServer) once per test JVM, before any Robolectric
 * sandbox exists. Registered with surefire as a listener in pom.xml.
 */
package obvavia.stubserver;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class StubServerListener extends RunListener {

	@Override
	public void testRunStarted(Description description) throws Exception {
		StubServer.start();
	}
}
