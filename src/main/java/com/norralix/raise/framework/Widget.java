/*
 * Base for panels that mirror an attribute or enumeration and report user actions to a shared
 * mediator. Event observing starts on, and subclasses can consult isObservingEvents before
 * reporting.
 */
package com.norralix.raise.framework;

public abstract class Widget extends GridPanel {
	protected UIMediator mediator;
	private boolean eventsEnabled = true;
	
	public Widget(UIMediator mediator) {
		this.mediator = mediator;
	}
	
	public abstract void updateFromAttribute(Attribute attribute);
	
	public void ignoreEvents() {
		eventsEnabled = false;
	}
	
	public void observeEvents() {
		eventsEnabled = true;
	}
	
	public boolean isObservingEvents() {
		return eventsEnabled;
	}
	
	public abstract void updateFromEnumeration(IEnumeration enumeration);
	
}
