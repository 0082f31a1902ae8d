// Stands in for the backend's beginning and ending a live, push addresses and covers.
package stubs.server;

final class Anchors {

	private Anchors() {
	}

	static void register(BackendServer s) {
		final State st = s.state;
	}
}
