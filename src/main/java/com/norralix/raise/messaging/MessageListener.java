package com.norralix.raise.messaging;

/**
 * Interface for classes concerned with displaying live messaging data.
 */
public interface MessageListener {

	/**
	 * Inserts a new message.
	 * @param message the message to insert
	 */
	public void insertMessage(Message message);
	
	/**
	 * Updates an existing message.
	 * @param message the message to update
	 */
	public void updateMessage(Message message);
	/**
	 * Clears all messages.
	 */
	public void clearMessages();	
}
