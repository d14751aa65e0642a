/*
 * Shows one attribute as a bold title label above an input widget, refreshing itself each time the
 * attribute notifies it of a change. On a change it first builds the widget from the attribute's
 * UI style if none exists, then sets the title, widget contents and visibility. Enumeration
 * changes refresh only the widget.
 */
package com.norralix.raise.framework;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class WidgetAttributePanel 
						extends GridPanel
				implements AttributeListener
{

	protected JLabel label;
	protected UIMediator mediator;
	private Widget widget;
		
	public WidgetAttributePanel(UIMediator m, Attribute attr) {
		super();
		mediator = m;
		attr.addAttributeListener(this);
		label = createLabel();
		setLayout(new GridBagLayout());
		// The label fills row 0; the widget is later placed in row 1 below it.
		addGrid(this,label,0,0,1,1.0,0.0,GridBagConstraints.HORIZONTAL);
		validate();						
	}
	
	protected JLabel createLabel() {
		JLabel l = new JLabel();
		l.setFont(new Font("sans serif", Font.BOLD, 12));
		l.setHorizontalAlignment(SwingConstants.LEFT);
		return l;
	}

	protected void setLabelText(String text) {
		label.setText(text);
	}

	public void attributeChanged(Attribute attr)
	{
		// This must run before updateFromAttribute, which does nothing while no widget exists.
		setUI(attr.getUIStyle());
		setLabelText(attr.getTitle());
		updateFromAttribute(attr);
		setVisible(attr.isVisible());
		validate();
	}
	
	public void enumerationChanged(IEnumeration e) {
		updateFromEnumeration(e);
	}
			
	// Creates the input widget once, based on the attribute's UI style
	private void setUI(String currentType) 
	{		
		// Once a widget exists it is never replaced, so a later style change keeps the first
		// widget. An unrecognized style leaves it null, and it is tried again on the next change.
		if (widget == null) {
			if (currentType.equals("selectSingle"))
				widget = new ComboBoxWidget(mediator);
			else if (currentType.equals("selectMultiple"))
				widget = new CheckBoxWidget(mediator);
			else if (currentType.equals("editString"))
				widget = new TextWidget(mediator);
			else if (currentType.equals("editInteger"))
				widget = new TextWidget(mediator);
			else if (currentType.equals("editReal"))
				widget = new TextWidget(mediator);
			addWidgetToForm(widget);
		}				
	}
	
	private void addWidgetToForm(Widget w) {
		if (w != null)
			addGrid(this,w,0,1,1,1.0,0.0,GridBagConstraints.HORIZONTAL);
	}
	 	  	 	
	public void updateFromAttribute(Attribute attr)
	{
		if (widget != null) 
		{
			// Events are switched off around the update so values set here are not acted on as
			// events, then switched back on.
			widget.ignoreEvents();
			widget.updateFromAttribute(attr);
			widget.observeEvents();
		}
	}
	
	public void updateFromEnumeration(IEnumeration e)
	{
		if (widget != null) 
		{
			widget.ignoreEvents();
			widget.updateFromEnumeration(e);
			widget.observeEvents();
		}
	}
}
