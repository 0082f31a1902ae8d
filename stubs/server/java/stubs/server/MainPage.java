// Stands in for the backend's live lists, relations, user pages, gift list, reports and anchor applications.
package stubs.server;

final class MainPage {

	private MainPage() {
	}

	static void register(BackendServer s) {
		final State st = s.state;
	}
}
