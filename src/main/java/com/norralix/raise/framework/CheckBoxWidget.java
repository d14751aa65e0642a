/*
 * Keeps one check box per enumeration of an attribute, stacked top to bottom in a grid. Each box
 * is created the first time its enumeration name is seen. Every update copies the enumeration's
 * display text, tip, allowed flag and selection onto its box.
 */
package com.norralix.raise.framework;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;

public class CheckBoxWidget extends Widget {
	/**
	 * Check boxes keyed by enumeration name, so an enumeration whose name was seen before reuses
	 * its existing box instead of adding another.
	 */
	private Map enums;
	/**
	 * Next free grid row, advanced once for each new box.
	 */
	private int verticalPosition;

	public CheckBoxWidget(UIMediator mediator) {
		super(mediator);
		init();
	}

	private void init() {
		setLayout(new GridBagLayout());
		enums = new HashMap();
	}

	public void updateFromAttribute(Attribute attribute) {
		for (IEnumeration enumeration : (List<IEnumeration>) attribute.getEnumerations()) {
			updateCheckBox(getCheckBoxForEnumeration(enumeration), enumeration);
		}
	}

	public void updateFromEnumeration(IEnumeration enumeration) {
		updateCheckBox(getCheckBoxForEnumeration(enumeration), enumeration);
	}

	private JCheckBox getCheckBoxForEnumeration(IEnumeration enumeration) {
		String enumerationName = enumeration.getName();
		JCheckBox result;
		if (enums.containsKey(enumerationName)) {
			result = (JCheckBox) enums.get(enumerationName);
		} else {
			// A new enumeration to add
			result = new CheckBoxUI(mediator, enumeration);
			enums.put(enumerationName, result);
			// New boxes take successive rows in first-seen order, e.g. the third new name lands at
			// row 2 and leaves the counter at 3.
			addGrid(this, result, 0, verticalPosition++, 1, 1.0, 0.0,
					GridBagConstraints.HORIZONTAL);
		}
		return result;
	}

	private void updateCheckBox(JCheckBox c, IEnumeration enumeration) {
		c.setText(enumeration.getDisplayText());
		c.setToolTipText (enumeration.getTipText());
		// Disallowed enumerations are hidden rather than removed, so the box and its map entry
		// stay available for later updates.
		c.setVisible(enumeration.isAllowed());
		c.setSelected(enumeration.isSelected());
	}
}
