// Stands in for the IM library's Conversation, of which the app uses only the conversation types.
package io.rong.imlib.model;

public class Conversation {
	public enum ConversationType {
		PRIVATE, DISCUSSION, CHATROOM
	}
}
