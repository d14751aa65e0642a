package com.norralix.raise.standard;

import com.norralix.raise.framework.UIConstants;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
These are the top level attributes for data base instances that do not have enumeration values or do not derive their values
from enumaration values or subtypes.

@see Attribute
@see BooleanAttribute
@see ComplexAttribute
@see EnumerationAttribute
@see RealAttribute
@see StringAttribute
*/
public class ScalarAttribute extends Attribute {
	
	private ScalarSelectionPanel selectionPanel = null;
	protected boolean isReadOnly = false;
		
	ScalarAttribute(StandardMediator theMediator, String theName)
	{
		super(theMediator, theName);
	}
	
	void setSelectionPanel(ScalarSelectionPanel thePanel)
	{
		selectionPanel = thePanel;
	}
	
	ScalarSelectionPanel getSelectionPanel()
	{
		return selectionPanel;
	}

	boolean isReadOnly(){
		return isReadOnly;
	}	
	
	/**
	* Determines whether the associated <code>ScalarSelectionPanel</code>, if any, 
	* currently displays a valid selection, and the associated popup may be deactivated.
	*
	* @return <code>true</code> if the associated <code>ScalarSelectionPanel</code>, if any, 
	* currently displays a valid selection, and the associated popup may be deactivated, 
	* <code>false</code> otherwise
	* @see ScalarSelectionPanel#captureNewValue
	*/
	boolean canBeDeactivated()
	{
		if(selectionPanel != null)
			return selectionPanel.captureNewValue();
	return true;
	}
	
	/**
	* Gets the value of this attribute for display.
	* This position must be overridden by descendants.
	*/
	String getDisplayValue()
	{
		return new String("INVALID - OVERRIDE");
	}
	
	/**
	* Determines if a value is set for the underlying attribute instance object
	* maintained by this <code>Attribute</code> object. 
	* 
	* @return <code>true</code> if a value is set for this <code>Attribute</code>; 
	* <code>false</code> otherwise
	*/
	boolean isValueSet(){return false;}
	
	/**
	* Determines whether the given entry <code>String</code> is a valid entry.
	* This position must be overridden by descendants that will do the following:
	* 1.  Convert <code>theEntry</code> to an type specific object of one type in order to determine
	* whether or not <code>theEntry</code> is a valid entry for this <code>Attribute</code>
	* 2.  If the given entry is a valid entry, test to see if <code>theEntry</code> is
	* different from <code>valueAsString()</code>.  
	*
	* @return <code>true</code> if the entry is a valid entry for this particular
	* <code>Attribute</code>, and is different than the current value, 
	* <code>false</code> otherwise.
	*/
	boolean isEntryValid(String theEntry){return false;}
	
	/**
	* Gets this <code>ScalarAttribute</code> value in the form of a type specific <code>String</code>
	* representation of the appropriate object type.
	*
	* @return this <code>ScalarAttribute</code> value as a type specific <code>String</code> 
	* representation
	* @see RealAttribute#valueAsString
	*/
	String valueAsString(){return new String("INVALID - OVERRIDE");}
	
	/**
	* Gets the instructions for valid inputs of this <code>Attributes</code> value.
	* This position must be overridden by descendants.
	*/
	String getInstruction(){return new String("INVALID - OVERRIDE");}
	
	int getFieldWidth(){return 10;}
	
	/**
	* Gets the display color for this particular <code>ScalarAttribute</code>. 
	*
	* @return the display color for this particular <code>ScalarAttribute</code>
	*/
	public Color getEnabledColor() { return Color.black;}
	
	/**
	* Creates the value component <code>List</code> that is used
	* by <code>PageManagers</code> to lay out <code>ScalarSelectionPanel</code> 
	* elements on <code>Pages</code>.
	* 
	* @return the value component <code>List</code> prepared for 
	* the initial layout of this <code>ScalarAttribute</code> on a page in a 
	* <code>PageManager</code>
	* @see ScalarSelectionPanel
	* @see Page
	*/
	List getValueComponents() {
		List theValueComponents = new ArrayList();
	
		ClickableLabel displayVal = new ClickableLabel(this, getDisplayValue());
		displayVal.setLeftRightInsetsFromParent(150, 0);
		displayVal.setRegularColor(getEnabledColor());
		
		if(this.isValueSet()){
			displayVal.setFont(UIConstants.fntEnumDesc);
		}else{
			displayVal.setFont(UIConstants.fntAttDesc);
			
			displayVal.setRegularColor(UIConstants.fgNoSelectLabel);
			displayVal.setHighlightColor(UIConstants.fgNoSelectLabel);
		}
		
		theValueComponents.add(displayVal);
		
		return theValueComponents;
	}
	
	/**
	* Creates a <code>SelectionPanel</code> appropriate for this <code>ScalarAttribute</code>.
	* The defaulte should be overridden by descendants.
	*/
	SelectionPanel getNewSelectorPanel()
	{
		return new ScalarSelectionPanel(mediator, this);
	}
}
