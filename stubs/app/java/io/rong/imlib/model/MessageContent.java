// Stands in for the IM library's MessageContent: the payload of a received message.
package io.rong.imlib.model;

public abstract class MessageContent {
}
