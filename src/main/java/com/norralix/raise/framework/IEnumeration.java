/*
 * Contract for an option of an Attribute, exposing display data, product id, quantity, selection
 * state, and loading from a property map.
 */
package com.norralix.raise.framework;

import java.util.Map;

public interface IEnumeration {

	public String getPhotoLocation();
	public Attribute getParent();
	public String getName();
	public String getDisplayText();
	public boolean isAllowed();
	public boolean isSelected();
	public int getQuantity();
	public String getProductId();
	public String getTipText();
	public void setProperties(Map properties);
}
