package testsupport;

import android.os.StrictMode;

import java.io.File;

import org.junit.rules.ExternalResource;

import standin.Backend;

/**
 * The backend stand-in for one test: a fresh store from stubs/standin/seed.json on a free port of
 * 127.0.0.1, with the JVM's HTTP pointed at it as a proxy (as the app's runs here are).
 * Use as {@code @Rule public StandIn server = new StandIn();}.
 */
public class StandIn extends ExternalResource {

	private Backend backend;

	@Override
	protected void before() throws Throwable {
		// TabBarActivity and TabManagerActivity set a VM policy that kills the process on a
		// leak; it would outlive their test and end the whole run.
		StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
		backend = new Backend(new File("stubs/standin/seed.json")).start(0);
		backend.useAsProxy();
	}

	@Override
	protected void after() {
		StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
		backend.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		System.clearProperty("http.nonProxyHosts");
	}

	public Backend backend() {
		return backend;
	}
}
