package com.norralix.raise.framework;

import com.norralix.raise.engine.RemoteCutPaster;

import java.awt.Image;

public interface UIMediator {
	/**
	 * Toggles the selection of the given enumeration.
	 * @param e The enumeration to modify.
	 */
	public void toggleEnum(IEnumeration e);

	public void setAttributeValue(String key, String value);

	/**
	 * Sets the quantity of the enumeration with the given key.
	 * @param key
	 * @param quantity
	 */
	public void setEnumQuantity(String key, String quantity);
	public RemoteCutPaster getRemoteCutPaster();
	
	/**
	 * Adds a message to the log.
	 * @param string
	 */
	void logMessage(String string);
	
	/**
	 * Sets whether the attribute controls require data.
	 * @param areRequired
	 */
	void setAttributesAreRequired(boolean areRequired);
	
	/**
	 * Returns the image object with the specified name.
	 * @param name The name of the image to retrieve.
	 * @return An image object.
	 */
	Image findImage (String name);
	
	void doAccept();
	void doValidate (String optionId);
	void doReset();
	void doCancel();
	void undo();
	void redo();
}
