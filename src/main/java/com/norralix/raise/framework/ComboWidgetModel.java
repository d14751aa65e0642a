/*
 * A combo box model that remembers every enumeration ever added but exposes only those whose names
 * are in the current allowables set. Size, index and element reads all go to the filtered list.
 */
package com.norralix.raise.framework;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;

public class ComboWidgetModel extends DefaultComboBoxModel {
	private List enums;
	private List filteredEnums;
	private Set allowables = new HashSet();

	public ComboWidgetModel() {
		enums = new ArrayList();
		filteredEnums = new ArrayList();
	}
	
	public void addElement(Object o) {
		// Duplicates are ignored, and each new element triggers a refilter at once.
		if (!enums.contains(o)) {
			enums.add(o);
			applyFilter();
		}
	}
	
	private void applyFilter() {
		filteredEnums.clear();
		for (Iterator i = enums.iterator(); i.hasNext();) {
			IEnumeration e = (IEnumeration) i.next();
			if (allowables.contains(e.getName()))
				filteredEnums.add(e);
		}
		// The whole filtered range is reported as changed rather than tracking individual inserts.
		fireContentsChanged(this, 0, getSize());
	}
	
	public Object getElementAt(int index) {
		return filteredEnums.get(index);
	}
	
	public int getIndexOf(Object anObject) {
		return filteredEnums.indexOf(anObject);
	}
	
	public int getSize() {
		return filteredEnums.size();
	}
	
	public void updateFromAttribute(Attribute attribute) {
		allowables = attribute.getAllowables();
		for (IEnumeration e : (List<IEnumeration>) attribute.getEnumerations()) {
			addElement(e);
		}
		// Refilters even when no enumeration was new, because the allowables set may have changed.
		applyFilter();
		setSelectedItem(attribute.getFirstSelected());
	}
}
