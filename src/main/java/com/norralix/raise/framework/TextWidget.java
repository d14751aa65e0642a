/*
 * Shows one attribute's value in a text field that fills its row horizontally, disabling the field
 * when the attribute is read-only; enumeration updates leave it unchanged.
 */
package com.norralix.raise.framework;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JTextField;

public class TextWidget extends Widget {
	private JTextField text;

	public TextWidget(UIMediator mediator) {
		super(mediator);
		// Creates the text field here, since updateFromAttribute uses it and would fail on a null
		// field.
		init();
	}

	private void init() {
		setLayout(new GridBagLayout());
		text = new JTextField();
		addGrid(this, text, 0, 0, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL);
	}

	public void updateFromAttribute(Attribute attribute) {
		text.setText(attribute.getValue());
		text.setEnabled(!attribute.isReadOnly());
	}

	public void updateFromEnumeration(IEnumeration enumeration) {
	}
}
