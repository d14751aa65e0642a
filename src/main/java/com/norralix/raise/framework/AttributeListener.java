/*
 * Listener interface notified when an attribute or one of its enumerations changes.
 */
package com.norralix.raise.framework;

public interface AttributeListener {
	void attributeChanged(Attribute a);
	void enumerationChanged(IEnumeration ie);
}
