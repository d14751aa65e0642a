/*
 * Holds one named option that belongs to a parent Attribute. It is filled from a string property
 * map and asks that parent for its selection and allowance state. setProperties copies each known
 * key through a setter that ignores null, so absent keys keep earlier values. It then tells the
 * parent the option changed.
 */
package com.norralix.raise.framework;

import java.util.Map;

public class Enumeration implements IEnumeration {
	private Attribute parent;
	private String name;
	private String displayText;
	private String tipText;
	private String tipPicture;
	private String pidCode;
	private boolean quantifiable;
	private int quantity;
	private boolean dirty;
	private boolean selected;

	public Enumeration(Attribute parent, String name) {
		this.name = name;
		this.parent = parent;
	}

	/**
	 * Reads the keys qAble, qty, dspText, tipText, tipPic and PIDCode, and casts each value to
	 * String, so a non-String value throws ClassCastException. The parent is notified once after
	 * all keys are applied, even when none were present.
	 */
	public void setProperties(Map properties) {
		setQuantifiable((String)properties.get("qAble"));
		setQuantity((String)properties.get("qty"));
		setDisplayText((String)properties.get("dspText"));
		setTipText((String)properties.get("tipText"));
		setTipPicture((String)properties.get("tipPic"));
		setPidCode((String)properties.get("PIDCode"));
		
		parent.fireEnumerationChanged(this);
	}

	private void setPidCode(String string) {
		if (string != null) {
			this.pidCode = string;
		}
	}
	private void setTipText(String tipText) {
		if (tipText != null) {
			this.tipText = tipText;
		}
	}
	private void setTipPicture(String tipPicture) {
		if (tipPicture != null) {
			this.tipPicture = tipPicture;
		}
	}
	private void setDisplayText(String displayText) {
		if (displayText != null) {
			this.displayText = displayText;
		}
	}
	private void setQuantifiable(String string) {
		if (string != null) {
			// Only Y in any case counts as true, so y gives true, while N or Yes gives false.
			setQuantifiable("Y".equalsIgnoreCase(string));
		}
	}
	private void setQuantifiable(boolean quantifiable) {
		this.quantifiable = quantifiable;
	}
	private void setQuantity(String string) {
		if (string != null) {
			// A value that is not a number, such as 2a, leaves i at 0, so quantity becomes 0
			// rather than keeping its old value.
			int i = 0;
			try {
				i = Integer.parseInt(string);
			} catch (NumberFormatException ex) {
				// fall through
			}
			quantity = i;
		}
	}
	public String getName() {
		return name;
	}
	public String getDisplayText() {
		return displayText;
	}
	public String getPidCode() {
		return pidCode;
	}
	public String getTipText() {
		return tipText;
	}
	public String getTipPicture() {
		return tipPicture;
	}
	
	public void setSelected(boolean b) {
		this.selected = b;
	}
	
	public boolean isSelected() {
		return parent.isSelected(this);
	}
	
	public boolean isAllowed() {
		return parent.isAllowed(this);
	}
	
	public int getQuantity() {
		return quantity;
	}
	
	public String getProductId() {
		return getPidCode();
	}
	public Attribute getParent() {
		return parent;
	}
	
	public String getPhotoLocation() {
		return getTipPicture();
	}
	
}
