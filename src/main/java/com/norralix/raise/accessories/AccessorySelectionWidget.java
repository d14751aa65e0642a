package com.norralix.raise.accessories;

import com.norralix.raise.framework.Attribute;
import com.norralix.raise.framework.IEnumeration;
import com.norralix.raise.framework.UIConstants;
import com.norralix.raise.framework.UIMediator;
import com.norralix.raise.framework.Widget;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

/**
 *<P>
 * The selection widget for this JPanel. This class represents
 * a custom component optimized to display the Accessory Selector.
 *</P>
 */

public class AccessorySelectionWidget extends Widget {

	private Map enumerationMap;
	private int verticalPosition;
	private boolean decorateRow = false;

	private static Color highlighterColor = new Color(255, 255, 151);

	/**
	 * Constructs the Widget for a given UIMediator.
	 */
	public AccessorySelectionWidget(UIMediator mediator) {
		super(mediator);
		init();
	}

	/**
	 * Initializes the panel by setting its layout to GridBagLayout
	 * and creating the enumeration Map.
	 */
	private void init() {
		setLayout(new GridBagLayout());
		enumerationMap = new HashMap();

	}

	/**
	 * @see com.norralix.raise.framework.Widget#updateFromAttribute(Attribute)
	 */
	public void updateFromAttribute(Attribute a) {
	}

	/**
	 * @see com.norralix.raise.framework.Widget#updateFromEnumeration(IEnumeration)
	 */
	public void updateFromEnumeration(IEnumeration e) {
		updateItem(getItemForEnumeration(e), e);
		redecorate();
		validate();
	}

	/**
	 * Redecorates all of the items within the widget.
	 */
	public void redecorate() {
		decorateRow = false; // always start with the normal row color
		int N = getComponentCount();
		for (int i = 0; i < N; i++) {
			decorateItem((AccessoryItem) getComponent(i));
		}
	}

	/**
	 * Decorates a single <CODE>AccessoryItem</CODE>.
	 */
	private void decorateItem(AccessoryItem item) {
		setItemBackgroundColor(item, decorateRow);
		alternateDecoratedRow();
	}

	/**
	 * Alternate background color while decorating the
	 * per-item control panel.
	 */
	private void alternateDecoratedRow() {
		decorateRow = !decorateRow;
	}

	private AccessoryItem getItemForEnumeration(IEnumeration e) {
		String name = e.getName();

		AccessoryItem item;

		if (enumerationMap.containsKey(name)) {
			item = (AccessoryItem) enumerationMap.get(name);
		} else {
			item = createAccessoryItem(e);
			enumerationMap.put(name, item);
			addItemToDisplay(item);
		}

		return item;
	}

	private void addItemToDisplay(AccessoryItem item) {
		addGrid(this, item, 0, verticalPosition++, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
	}

	private AccessoryItem createAccessoryItem(IEnumeration e) {
		AccessoryItem item = new AccessoryItem(mediator, e);
		item.setPreferredSize(new Dimension(400, 20));
		return item;
	}

	/**
	 * Updates a view to match the state of its enumeration.
	 */
	private void updateItem(AccessoryItem item, IEnumeration e) {
		item.setQuantity(e.getQuantity());
		item.setDescription(e.getDisplayText());
		item.setToolTipText(e.getTipText());
		item.setVisible(e.isAllowed());
		item.setProductId(e.getProductId());
		item.setPhoto(e.getPhotoLocation());
	}

	private void setItemBackgroundColor(AccessoryItem item, boolean decorate) {
		if (item.isSelected()) {
			highlightItem(item);
		} else {
			item.setBackground(getRowColor(decorate));
		}
	}

	/**
	 * Gets the current row color.
	 * Returns the <CODE>normalColor</CODE> if decorate is
	 * false, the <CODE>decoratedColor</CODE> otherwise.
	 */
	private Color getRowColor(boolean decorate) {
		return decorate ? decoratedColor() : normalColor();
	}

	private Color normalColor() {
		return UIConstants.bkColAttVal2;
	}

	private Color decoratedColor() {
		return UIConstants.bkColAttVal1;
	}

	/**
	 * Highlights an item to visually reinforce that it
	 * is currently selected by the user.
	 */
	private void highlightItem(AccessoryItem item) {
		item.setBackground(getHighlightColor());
	}

	private Color getHighlightColor() {
		return highlighterColor;
	}

}
