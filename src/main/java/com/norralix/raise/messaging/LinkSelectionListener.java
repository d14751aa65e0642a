package com.norralix.raise.messaging;

/**
 * Listener for selection of hyperlinks. Others interested in clicks on an
 * embedded link should implement this interface.
 */
public  interface LinkSelectionListener {
	
	/**
	 * Called to indicate the user has clicked on a hyperlink.
	 * @param key the key of the selected hyperlink
	 */
	public void linkSelected(String key);

}
