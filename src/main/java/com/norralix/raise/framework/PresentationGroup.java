package com.norralix.raise.framework;

/**
 * A PresentationGroup is a higher level grouping of logical objects by groups.
 */
public interface PresentationGroup {

	/**
	 * Returns the attribute specified.
	 * @param key The key representing the attribute to retrieve.
	 * @return The attribute for the key.
	 */
	public Attribute getAttribute( String key );
}
