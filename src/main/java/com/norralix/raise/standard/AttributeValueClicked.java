package com.norralix.raise.standard;

/**
 * 
 * AttributeValueClicked is an interface that objects
 * must implement in order to listen to attribute value
 * clicks.
 * 
 */
public interface AttributeValueClicked {

    public void onAttributeValueLabelClick(StdEnumeration e);

}
