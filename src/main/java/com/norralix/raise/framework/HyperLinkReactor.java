package com.norralix.raise.framework;

/**
 * Callback for a delegate (or actions) to use when a hyperlink has
 * been clicked.
 * 
 */
public interface HyperLinkReactor {

	/**
	 * Perform some action against the link reference.
	 * 
	 * @param ref
	 *            the link reference.
	 */
	void doLink(String ref);
}
