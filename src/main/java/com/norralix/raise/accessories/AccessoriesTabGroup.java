package com.norralix.raise.accessories;

import com.norralix.raise.framework.Attribute;
import com.norralix.raise.framework.GridPanel;
import com.norralix.raise.framework.PresentationGroup;
import com.norralix.raise.framework.UIMediator;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Scrollable;

/**
 *<p>
 * Represents a panel displaying a collection of accessory groups.
 * Extends the GridPanel class.
 *</p>
 */

public class AccessoriesTabGroup extends GridPanel implements PresentationGroup, Scrollable {
	private UIMediator mediator;
	private boolean dirty = false;
	private Map attributes;
	private int verticalPosition = 0;
	
	/**
	 * Constructs the panel for a given mediator.
	 */
	public AccessoriesTabGroup(UIMediator mediator) {
		super();
		this.mediator = mediator;
		attributes = new HashMap();
		setLayout(new GridBagLayout());
	}

	/**
	 * Retrieves an Attribute by name.
	 * Contructs a new Attribute View if necessary.
	 */
	public Attribute getAttribute(String name) {
		if (attributes.containsKey(name)) {
			return (Attribute) attributes.get(name);
		}
			
		Attribute a = new Attribute();
		AccessoriesAttributePanel p = new AccessoriesAttributePanel(mediator, a);
		attributes.put(name, a);		
		addGrid(this, p, 0, verticalPosition++, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL, new Insets(5,2,5,2));
		return a;
	}

	/* @see javax.swing.Scrollable#getScrollableTracksViewportHeight() */
	public boolean getScrollableTracksViewportHeight() {
		return false;
	}

	/* @see javax.swing.Scrollable#getScrollableTracksViewportWidth() */
	public boolean getScrollableTracksViewportWidth() {
		return true;
	}

	/* @see javax.swing.Scrollable#getPreferredScrollableViewportSize() */
	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	/* @see javax.swing.Scrollable#getScrollableBlockIncrement(Rectangle, int, int) */
	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
		return visibleRect.height;
	}

	/* @see javax.swing.Scrollable#getScrollableUnitIncrement(Rectangle, int, int) */
	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		return 25;
	}




}
