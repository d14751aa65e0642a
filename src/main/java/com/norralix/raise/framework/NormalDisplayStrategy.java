/*
 * Default labelling that shows an enumeration's own display text unchanged.
 */
package com.norralix.raise.framework;

public class NormalDisplayStrategy implements DisplayStrategy {
	public String getTextToDisplay(IEnumeration e) {
		return e.getDisplayText();
	}
}
