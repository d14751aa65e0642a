package com.norralix.raise.standard;

/** An attribute whose selector is the default help panel. */
public class DummyAttribute extends Attribute {
/**
 * A standard constructor.
 * @param mediator StandardMediator
 * @param theName String
 */
DummyAttribute(StandardMediator mediator, String theName) {
	super(mediator, theName);
}
boolean canBeDeactivated() {
	return true;
}
/**
 * No enumeration selector exists here, so the help panel stands in, and deactivation is always
 * allowed.
 */
SelectionPanel getNewSelectorPanel() {
	return new DefaultSelectionPanel(mediator);
}
}
