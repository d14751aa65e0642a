package com.norralix.raise.family;

import com.norralix.raise.framework.Attribute;
import com.norralix.raise.framework.Enumeration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractListModel;

/**
 * This is a specialized ListModel for adding
 * elements one at a time.  The elements
 * are internally stored and it provides filtering support
 * so that only allowable elements are displayed.
 */
public class DeviceListModel extends AbstractListModel {
	/**
	 * The list of unfiltered elements
	 */
	private List enums;
	
	/**
	 * The list of filtered {@link Enumeration}s
	 */
	private List filteredEnums;
	
	/**
	 * The set of names of allowable {@link Enumeration}
	 * which should be displayed
	 */
	private Set allowables = new HashSet();
	
	/**
	 * Creates the list model
	 */
	public DeviceListModel() {
		enums = new ArrayList();
		filteredEnums = new ArrayList();
	}
	
	/**
	 * Adds to the underlying list if the element is not
	 * already present.  A filter is applied upon every addition.
	 * 
	 * @param elem The element which should be added
	 */
	public void addElement(Object elem) {
		if (enums.contains(elem) == false) {
			enums.add(elem);
			applyFilter();
		}
	}
	
	
	/**
	 * Applies the {@link Enumeration} name filter.  It simply
	 * clears the filtered list and then iterates over the unfiltered
	 * list looking for allowable {@link Enumeration}.
	 */	
	private void applyFilter() {
		filteredEnums.clear();
		for(Iterator iter = enums.iterator(); iter.hasNext();) {
			Enumeration enumeration = (Enumeration)iter.next();
			if (allowables.contains(enumeration.getName())) {
				filteredEnums.add(enumeration);
			}
		}
		fireContentsChanged(this, 0, getSize());
	}
	
	/**
	 * Returns the {@link Enumeration} from the filtered list
	 * at the specified position
	 */
	public Object getElementAt(int position) {
		return filteredEnums.get(position);
	}
	
	/**
	 * Returns the index of the specified element.
	 * This simply tells which position the specified
	 * {@link Enumeration} occupies in the filtered list.
	 * 
	 * @param element The {@link Enumeration} who's index 
	 * is desired
	 * 
	 * @return The offset of the {@link Enumeration} or -1
	 * if it does not exist in this list
	 */
	public int getIndexOf(Object element) {
		return filteredEnums.indexOf(element);
	}
	
	/**
	 * Returns the number of filtered {@link Enumeration}s
	 */
	public int getSize() {
		return filteredEnums.size();
	}	
	
	public void updateFromAttribute(Attribute attr) {
		this.allowables = attr.getAllowables();
		for(Iterator iter = attr.getEnumerations().iterator(); iter.hasNext();) {
			Enumeration enumeration = (Enumeration)iter.next();
			addElement(enumeration);
		}
		applyFilter();
	}
}
