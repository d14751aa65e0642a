/*
 * Stacks named attributes as rows in a scrollable panel: getAttribute returns a name's existing
 * Attribute or creates one, wraps it in a WidgetAttributePanel with the shared mediator and adds
 * it one row lower.
 */
package com.norralix.raise.family;

import com.norralix.raise.framework.Attribute;
import com.norralix.raise.framework.GridPanel;
import com.norralix.raise.framework.PresentationGroup;
import com.norralix.raise.framework.UIMediator;
import com.norralix.raise.framework.WidgetAttributePanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Scrollable;

public class PresentationTabUI extends GridPanel implements PresentationGroup, Scrollable {
	/**
	 * The mediator used for interaction between the model and widgets
	 */
	private UIMediator mediator;
	
	private boolean dirty;
	
	/**
	 * Maps each name to its Attribute, so a repeated name reuses its entry and adds no second row.
	 */
	private Map attributes;
	
	/**
	 * Next free grid row, raised once per new attribute, so rows keep first-request order.
	 */
	private int verticalPosition;
	
	public PresentationTabUI(UIMediator mediator) {
		dirty = false;
		verticalPosition = 0;
		this.mediator = mediator;
		attributes = new HashMap();
		setLayout(new GridBagLayout());
	}
	
	public Attribute getAttribute(String name) {
		if (attributes.containsKey(name)) {
			return (Attribute)attributes.get(name);
		} else {
			Attribute attr = new Attribute();
			WidgetAttributePanel wPanel = new WidgetAttributePanel(mediator, attr);
			attributes.put(name, attr);
			addGrid(this, wPanel, 0, verticalPosition++, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL);
			return attr;
		}		
	}
	
	public boolean getScrollableTracksViewportHeight() {
		return false;
	}
	
	/**
	 * Rows follow the viewport width, but the height stays preferred, so a scrollbar can appear
	 * once rows overflow.
	 */
	public boolean getScrollableTracksViewportWidth() {
		return true;
	}
	
	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}
	
	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
		return visibleRect.height;
	}
	
	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		// Each scroll click moves 25 pixels; a block step moves one visible height.
		return 25;
	}
}
