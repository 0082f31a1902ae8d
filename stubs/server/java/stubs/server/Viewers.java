// Stands in for the backend's entering rooms, pull addresses, gifts and contributions.
package stubs.server;

final class Viewers {

	private Viewers() {
	}

	static void register(BackendServer s) {
		final State st = s.state;
	}
}
