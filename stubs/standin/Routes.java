/*
 * Part of the backend stand-in (see Backend): the route table, one row an endpoint, each an
 * operation on a named collection or object of the store (stubs/standin/seed.json).
 */
package standin;

import com.google.gson.JsonObject;

class Routes {

	static void register(final Backend b) {
		// Start-up: the server check answers the store's "serverCheck" (checkStatus Enter, Quit,
		// Update or ShowMessage); the update check answers "softUpdate" only when it offers a
		// package.
		b.route("System/serverCheck", b.object("serverCheck", false));
		b.route("System/softUpdate", r -> {
			JsonObject update = b.object("softUpdate");
			return update.has("updatePackUrl") ? update : null;
		});
	}
}
