/*
 * A check box bound to one enumeration; each click hands that enumeration to the mediator's
 * toggleEnum, which owns the resulting state change.
 */
package com.norralix.raise.framework;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

public class CheckBoxUI extends JCheckBox {
	private IEnumeration enumeration;
	private UIMediator mediator;

	public CheckBoxUI(UIMediator mediator, IEnumeration e) {
		enumeration = e;
		this.mediator = mediator;
		addActionListener(new WizardCheckBoxListener());
	}

	private class WizardCheckBoxListener implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			mediator.toggleEnum(enumeration);
		}
	}
}
