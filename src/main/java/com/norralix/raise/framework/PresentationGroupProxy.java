/*
 * Forwards attribute lookups to a presentation group that can be set or replaced later.
 * setDelegate must be called before getAttribute.
 */
package com.norralix.raise.framework;

public class PresentationGroupProxy implements PresentationGroup {

	private PresentationGroup delegate;

	public Attribute getAttribute( String key ) {
		return delegate.getAttribute(key);
	}

	public void setDelegate( PresentationGroup delegate ) {
		this.delegate = delegate;
	}
}
