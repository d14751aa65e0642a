/*
 * Keeps a scrollable list of accessory rows in step with product updates. productNotification
 * wraps each state group, creates presentation groups and attributes by name on first use, and
 * passes the group's data to the attribute or enumeration it names. Attributes created here
 * register this panel as their listener, and enumerationChanged adds, refreshes or removes the row
 * for an enumeration before recolouring all rows. The groups and enums maps and verticalPosition
 * hold that state between calls.
 */
package com.norralix.raise.accessories;

import com.norralix.raise.engine.ConfigurationListener;
import com.norralix.raise.engine.StateGroup;
import com.norralix.raise.framework.Attribute;
import com.norralix.raise.framework.AttributeListener;
import com.norralix.raise.framework.GridPanel;
import com.norralix.raise.framework.IEnumeration;
import com.norralix.raise.framework.PresentationGroup;
import com.norralix.raise.framework.PresentationGroupProxy;
import com.norralix.raise.framework.ProductStateGroup;
import com.norralix.raise.framework.ScrollablePanel;
import com.norralix.raise.framework.UIConstants;
import com.norralix.raise.framework.UIMediator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class AccessorySummary extends GridPanel implements ConfigurationListener, AttributeListener {
	/**
	 * Maps group name to its PresentationGroupProxy; one proxy is built per name and reused on
	 * later updates.
	 */
	private Map groups;
	/**
	 * Maps enumeration name to its row; getAccessoryItem adds an entry when it adds a row and
	 * drops it when it removes the row.
	 */
	private Map enums;
	private UIMediator mediator;
	/**
	 * Next grid row for a new item; it only grows, so removed rows leave their indices unused.
	 */
	private int verticalPosition;
	private boolean highlight=true;
	/**
	 * Colour flag for the next counted row; redecorate resets it to false before each pass.
	 */
	private boolean decorateRow=false;
	private JPanel selectedItemView;
	private static Color highlighterColor = new Color(255, 255, 151);

	public AccessorySummary(UIMediator mediator) {
		this.mediator = mediator;
		setLayout(new GridBagLayout());
		groups = new HashMap();
		enums = new HashMap();
		addGrid(this, createScrollableView(), 0, 0, 1, 1, 1, GridBagConstraints.BOTH);
	}
	private JScrollPane createScrollableView() {
		selectedItemView = new ScrollablePanel();
		selectedItemView.setLayout(new GridBagLayout());
		// This row sits at grid row 500, so item rows placed from verticalPosition 0 stay above it
		// while fewer than 500 have been added.
		addGrid(selectedItemView,new AccessoryItem(mediator, null),0,500,1, 1, 1, GridBagConstraints.BOTH);
		JScrollPane sp = new JScrollPane(selectedItemView);
		// The viewport takes the panel's background, so the area below the last row matches the
		// panel.
		sp.getViewport().setBackground(this.getBackground());
		return sp;
	}
	
	public void propertyNotification(Map enumerationNameToValues) {
	}
	public void errorNotification(String message) {
	}
	public void messageNotification(List messages) {
	}
	/**
	 * All groups are processed before a single validate, so layout runs once per notification.
	 */
	public void productNotification(List stateGroups) {
		highlight=false;
		for (Iterator iterator = stateGroups.iterator(); iterator.hasNext();) {
			processStateGroup((StateGroup) iterator.next());
		}
		validate();
	}
	/**
	 * One state group can carry several update kinds; each is tested separately, in the order
	 * group, attribute, enumeration.
	 */
	private void processStateGroup(StateGroup stateGroup) {
		ProductStateGroup delegate = new ProductStateGroup(stateGroup);
		if (delegate.isPresentationGroupUpdate())
			getPresentationGroup(delegate);
		if (delegate.isAttributeUpdate())
			updateAttribute(getAttribute(delegate), stateGroup);
		if (delegate.isEnumerationUpdate())
			updateEnumeration(getEnumeration(delegate), stateGroup);
	}
	private void updateEnumeration(IEnumeration enumeration, StateGroup stateGroup) {
		enumeration.setProperties(stateGroup.getData());
	}
	private void updateAttribute(Attribute attribute, StateGroup stateGroup) {
		attribute.setProperties(stateGroup.getData());
	}
	/**
	 * The anonymous delegate builds each Attribute on first request and adds this panel as its
	 * listener.
	 */
	private PresentationGroupProxy getPresentationGroup(String groupName) {
		if (groups.containsKey(groupName))
			return (PresentationGroupProxy) groups.get(groupName);
		PresentationGroupProxy proxy = new PresentationGroupProxy();
		proxy.setDelegate(new PresentationGroup() {
			Map attributes = new HashMap();
			public Attribute getAttribute(String name) {
				if (!attributes.containsKey(name)) {
					Attribute attribute = new Attribute();
					attribute.addAttributeListener(AccessorySummary.this);
					attributes.put(name, attribute);
				}
				return (Attribute) attributes.get(name);
			}
		});
		groups.put(groupName, proxy);
		return proxy;
	}
	private IEnumeration getEnumeration(ProductStateGroup delegate) {
		return getAttribute(delegate).getEnumeration(delegate.getEnumerationName());
	}
	private Attribute getAttribute(ProductStateGroup delegate) {
		return getPresentationGroup(delegate).getAttribute(delegate.getAttributeName());
	}
	private PresentationGroupProxy getPresentationGroup(ProductStateGroup delegate) {
		return getPresentationGroup(delegate.getGroupName());
	}
	public void attributeChanged(Attribute attribute) {
	}
	/**
	 * getAccessoryItem returns null once a row is removed, but redecorate still runs so the
	 * remaining rows re-alternate.
	 */
	public void enumerationChanged(IEnumeration enumeration) {
		// test to determine if the quantity for this item is greater than 0
		AccessoryItem item = getAccessoryItem(enumeration);
		if (item != null) {
			updateItem(item, enumeration);
		}
		redecorate();
		validate();  
	}
	public void redecorate() {
		decorateRow = false;
		for (int i = 0,c = selectedItemView.getComponentCount(); i < c; i++) {
			decorateItem((AccessoryItem) selectedItemView.getComponent(i));
		}
	}
	/**
	 * Only rows with quantity above zero are coloured or flip the flag; for quantities 2, 0, 5 the
	 * first row gets the normal colour and the third the decorated one.
	 */
	private void decorateItem(AccessoryItem item) {
		if (item == null) {
			return;
		}
		if (item.getQuantity() > 0) {
			setItemBackgroundColor(item,decorateRow);
			alternateDecoratedRow();
		}
	}
	private void setItemBackgroundColor(AccessoryItem item,boolean decorateIt) {
		if (item == null) {
			return;
		}
		item.setBackground(getRowColor(decorateIt));
	}
	private void alternateDecoratedRow() {
		decorateRow = !decorateRow;
	}
	private Color getRowColor(boolean decorateIt) {
		return decorateIt ? decoratedColor() : normalColor();
	}
	private Color normalColor() {
		return UIConstants.bkColAttVal2;  
	}
	private Color decoratedColor() {
		return UIConstants.bkColAttVal1;
	}
	private void highlightItem(AccessoryItem item) {
		if (item == null) {
			return;
		}
		item.setBackground(getHighlightColor());
	}
	private Color getHighlightColor() {
		return highlighterColor;
	}

	/**
	 * A name not yet mapped with quantity 3 gets a new row at verticalPosition, which then
	 * increments; a later quantity of 0 removes it and returns null; an unmapped name with
	 * quantity 0 or less also returns null.
	 */
	private AccessoryItem getAccessoryItem(IEnumeration enumeration) {
		AccessoryItem item;
		int quantity = enumeration.getQuantity();
		String enumerationName = enumeration.getName();
		if (enums.containsKey(enumerationName)) {
			item = (AccessoryItem) enums.get(enumerationName);
			if (quantity == 0) {
				selectedItemView.remove(item);
				enums.remove(enumerationName);
				item = null;
			}
		} else if (quantity > 0) {
			item = new AccessoryItem(mediator, enumeration);
			// Fixed preferred height of 20 gives every row the same height.
			item.setPreferredSize(new Dimension(400,20));
			enums.put(enumerationName, item);
			addGrid(selectedItemView, item,0, verticalPosition++,1, 1, 0,GridBagConstraints.HORIZONTAL,new Insets(0, 0, 0, 0));
		} else {
			item = null;
		}
		return item;
	}

	private void updateItem(AccessoryItem item, IEnumeration enumeration) {
		if (item == null) {
            return;
		}
		// If any setter throws ArrayIndexOutOfBoundsException, the setters after it are skipped
		// for this update.
		try { 
			item.setQuantity(enumeration.getQuantity());
			// Rows with negative quantity stay in the view but are hidden.
			item.setVisible(enumeration.getQuantity() > 0);
			item.setDescription(enumeration.getDisplayText());
			item.setToolTipText(enumeration.getTipText());
			item.setProductId(enumeration.getProductId());
			item.setPhoto(enumeration.getPhotoLocation());
		} catch (ArrayIndexOutOfBoundsException ex) {
			// do nothing.
		}
	}
}
