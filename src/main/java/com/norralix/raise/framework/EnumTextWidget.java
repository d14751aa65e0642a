/*
 * A read-only, centred text field showing an attribute's first selected enumeration, formatted
 * through PidDisplayStrategy. Enumeration updates re-read the parent attribute, so the field shows
 * that attribute's current first selection.
 */
package com.norralix.raise.framework;

import com.norralix.raise.simple.PidDisplayStrategy;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class EnumTextWidget extends Widget {
	private JTextField text;
	private DisplayStrategy strategy = new PidDisplayStrategy();

	public EnumTextWidget(UIMediator mediator) {
		super(mediator);
		init();
	}

	private void init() {
		setLayout(new GridBagLayout());
		text = new JTextField();
		text.setHorizontalAlignment(SwingConstants.CENTER);
		text.setEditable(false);
		addGrid(this, text, 0, 0, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL);
	}

	public void updateFromAttribute(Attribute attribute) {
		IEnumeration enumeration = attribute.getFirstSelected();
		// With nothing selected, the field is cleared rather than left showing the previous value.
		if (enumeration != null)
			text.setText(strategy.getTextToDisplay(enumeration));
		else
			text.setText("");
	}

	public void updateFromEnumeration(IEnumeration enumeration) {
		updateFromAttribute(enumeration.getParent());
	}
}
