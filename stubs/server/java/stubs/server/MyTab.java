// Stands in for the backend's profit, grade, recharge, invites and the rest of the my tab.
package stubs.server;

final class MyTab {

	private MyTab() {
	}

	static void register(BackendServer s) {
		final State st = s.state;
	}
}
