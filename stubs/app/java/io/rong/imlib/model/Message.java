// Stands in for the IM library's Message: one received message with its sender, conversation and content.
package io.rong.imlib.model;

public class Message {
	private final String senderUserId;
	private final Conversation.ConversationType conversationType;
	private final String targetId;
	private final MessageContent content;

	public Message(String senderUserId, Conversation.ConversationType conversationType, String targetId,
	               MessageContent content) {
		this.senderUserId = senderUserId;
		this.conversationType = conversationType;
		this.targetId = targetId;
		this.content = content;
	}

	public String getSenderUserId() {
		return senderUserId;
	}

	public Conversation.ConversationType getConversationType() {
		return conversationType;
	}

	/** The chat room id for a chat-room message. */
	public String getTargetId() {
		return targetId;
	}

	public MessageContent getContent() {
		return content;
	}
}
