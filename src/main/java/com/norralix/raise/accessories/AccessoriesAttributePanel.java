package com.norralix.raise.accessories;

import com.norralix.raise.framework.Attribute;
import com.norralix.raise.framework.AttributeListener;
import com.norralix.raise.framework.GridPanel;
import com.norralix.raise.framework.IEnumeration;
import com.norralix.raise.framework.UIMediator;
import com.norralix.raise.framework.Widget;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;

/**
 *<P>
 * Represents a panel displaying a single accessory attribute.
 * </P>
 */
public class AccessoriesAttributePanel extends GridPanel
	implements AttributeListener {
	private UIMediator mediator;
	private JLabel label;
	private Widget widget;

	/**
	 * Constructs a panel for a given mediator and Attribute.
	 */
	public AccessoriesAttributePanel(UIMediator mediator, Attribute a) {
		super();
		this.mediator = mediator;
		a.addAttributeListener(this);
		label = createLabel();
		setLayout(new GridBagLayout());
		addGrid(this, label, 0, 0, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL);
		validate();
	}

	/**
	 * @see com.norralix.raise.framework.AttributeListener#attributeChanged(Attribute)
	 */
	public void attributeChanged(Attribute a) {
		setUI(a.getUIStyle());
		setLabelText(a.getTitle());
		setVisible(a.isVisible());
		updateFromAttribute(a);
		validate();
	}

	/**
	 * @see com.norralix.raise.framework.AttributeListener#enumerationChanged(IEnumeration)
	 */
	public void enumerationChanged(IEnumeration e) {
		updateFromEnumeration(e);
		validate();
	}


	/**
	 * Updates the UI for an Attribute.
	 */
	private void setUI(String uistyle) {

		if (widget == null && uistyle.equals("selectMultiple")) {
			widget = new AccessorySelectionWidget(mediator);

		} else {
			return;
		}

		addWidgetToForm(widget);
	}


	/**
	 *	Adds the widget to the form, if non-null.
	 */
	private void addWidgetToForm(Widget w) {
		if (w != null) {
			addGrid(this, w, 0, 1, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL);
		}
	}

	protected JLabel createLabel() {
		JLabel l = new JLabel();
		l.setFont(new Font("sans serif", Font.BOLD, 12));
		l.setHorizontalAlignment(JLabel.LEFT);
		return l;
	}

	protected void setLabelText(String s) {
		label.setText(s);
	}


	/**
	 * Provides the panel an opportunity to respond to an
	 * Attribute change.
	 */
	public void updateFromAttribute(Attribute a) {
		if (widget != null) {
			widget.ignoreEvents();
			widget.updateFromAttribute(a);
			widget.observeEvents();
		}
	}

	/**
	 * Provides the panel an opportunity to respond to an
	 * Enumeration change.
	 */
	public void updateFromEnumeration(IEnumeration e) {
		if (widget != null) {
			widget.ignoreEvents();
			widget.updateFromEnumeration(e);
			widget.observeEvents();
		}
	}
}
