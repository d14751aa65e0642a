/*
 * Commands that panels such as SelectionPanel send to their owner: dialog edits, form actions,
 * changes to the active attribute, undo and redo, and tracing. It also gives them shared objects
 * such as the catalog and configuration panels, image context, product ID and cut-paster.
 */
package com.norralix.raise.standard;

import com.norralix.raise.engine.RemoteCutPaster;
import com.norralix.raise.framework.IEnumeration;
import com.norralix.raise.framework.ImageContext;

public interface StandardMediator
{
	// Dialog command methods
	void toggleEnum(IEnumeration enumeration);
	void setAttributeValue(String attributeName, String scalarValue);
	void setEnumQuantity(String name, String quantity);
	void editConfigChild(StdEnumeration identifier);
	void setAttributesAreRequired(boolean yn);

	// Form command methods
	void doReset();
	/**
	 * The ID to validate is passed in by the caller, separately from getProductID.
	 */
	void doValidate(String pid);
	void doAccept();
	void doCancel();
	void setActiveAttribute(Attribute anAttr);
	void setActiveAttributeByName(String attrName);
	void externalJump(String urlText);
	CatalogInformationPanel getCatalogInfoPanel();
	ConfigurationPanel getConfigurationPanel();

	// Util methods
	public void trace(String s);
    public void undo();
    public void redo();

	public ImageContext getImageContext();

	public String getProductID();
	
	public RemoteCutPaster getRemoteCutPaster();
}
