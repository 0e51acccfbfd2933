/*
 * Part of the backend stand-in (see Backend): starts it from the command line,
 * `java standin.Main [port] [seed.json]`, and serves until stopped.
 */
package standin;

import java.io.File;

public class Main {

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		File seed = new File(args.length > 1 ? args[1] : "stubs/standin/seed.json");
		Backend backend = new Backend(seed).start(port);
		System.out.println("backend stand-in on 127.0.0.1:" + backend.port());
	}
}
