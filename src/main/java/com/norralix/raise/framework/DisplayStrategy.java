/*
 * Chooses the text a widget shows for an enumeration.
 */
package com.norralix.raise.framework;

public interface DisplayStrategy {
	public String getTextToDisplay (IEnumeration e);
}
