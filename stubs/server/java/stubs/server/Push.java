// Stands in for the backend's push binding and the push messages queued for each user.
package stubs.server;

final class Push {

	private Push() {
	}

	static void register(BackendServer s) {
		final State st = s.state;
	}
}
