/*
 * Holds the display state of one UI item (title, style, value, visibility, enabled and read-only
 * flags) plus its named enumerations and two comma-separated name sets marking which are allowed
 * and which are selected. setProperties loads fields from a key map and then notifies every
 * registered AttributeListener once. The allowed and selected sets must be loaded before
 * isAllowed, isSelected or getFirstSelected is called.
 */
package com.norralix.raise.framework;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

public class Attribute {
	/**
	 * visible starts true and the constructor sets the other two, so a new attribute is enabled,
	 * visible and writable.
	 */
	private boolean enabled, visible = true, readOnly;
	private String title;
	private String uiStyle;
	private String value;
	private List enumerations;
	private Set allowables;
	private Set selectedSet;
	private List listeners = new ArrayList();

	public Attribute() {
		enabled = true;
		readOnly = false;
		enumerations = new ArrayList();
	}

	/**
	 * Replaces any earlier set; StringTokenizer drops empty tokens but keeps spaces, so "a,,b"
	 * gives {a, b} while "a, b" gives {"a", " b"}.
	 */
	public void setAllowables(String a) {
		allowables = new HashSet();
		StringTokenizer st = new StringTokenizer(a, ",");
		String n;
		while (st.hasMoreTokens()) {
			n = st.nextToken();
			allowables.add(n);
		}
	}
	
	public void setSelectedSet(String a) {
		selectedSet = new HashSet();
		StringTokenizer st = new StringTokenizer(a, ",");
		String n;
		while (st.hasMoreTokens()) {
			n = st.nextToken();
			selectedSet.add(n);
		}
	}
	
	/**
	 * allowables starts null, so this throws NullPointerException until setAllowables has run.
	 */
	public boolean isAllowed(Enumeration e) {
		return allowables.contains(e.getName());
	}
	
	public boolean isSelected(Enumeration e) {
		return selectedSet.contains(e.getName());
	}

	/**
	 * Applies only keys present; "vi" and "RO" are true only for Y in any case, "immut" is
	 * inverted so immut=Y disables, and listeners fire even when no key matched.
	 */
	public void setProperties(Map m) {
		String tmp = (String)m.get("dspText");
		if (tmp != null) {
			setTitle(tmp);
		}
		tmp = (String)m.get("UIStyle");
		if (tmp != null) {
			setUIStyle(tmp);
		}
		tmp = (String)m.get("vi");
		if (tmp != null) {
			setVisible("Y".equalsIgnoreCase(tmp));
		}
		tmp = (String)m.get("immut");
		if (tmp != null) {
			setEnabled(!"Y".equalsIgnoreCase(tmp));
		}
		tmp = (String)m.get("val");
		if (tmp != null) {
			setValue(tmp);
		}
		tmp = (String)m.get("RO");
		if (tmp != null) {
			setReadOnly("Y".equalsIgnoreCase(tmp));
		}
		tmp = (String)m.get("allow");
		if (tmp != null) {
			setAllowables(tmp);
		}
		tmp = (String)m.get("select");
		if (tmp != null) {
			setSelectedSet(tmp);
		}
		fireAttributeUpdate();
	}

	private void setReadOnly(boolean b) {
		readOnly = b;
	}
	
	public boolean isReadOnly() {
		return readOnly;
	}

	public synchronized void fireAttributeUpdate() {
		if (listeners != null) {
			for (Iterator it = listeners.iterator(); it.hasNext();){
				((AttributeListener)it.next()).attributeChanged(this);
			}
		}
	}
	
	public synchronized void fireEnumerationChanged(IEnumeration ie) {
		if (listeners != null) {
			for (Iterator it = listeners.iterator(); it.hasNext();){
				((AttributeListener)it.next()).enumerationChanged(ie);
			}
		}
	}
	
	private void setUIStyle(String uiStyle) {
		this.uiStyle = uiStyle;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	private void setValue(String value) {
		this.value = value;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	private void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * Linear search by name; a miss appends a new Enumeration, so the result is never null and one
	 * name always yields the same object.
	 */
	public IEnumeration getEnumeration(String name) {
		IEnumeration e = null, tmp;
		for (Iterator i = enumerations.iterator(); i.hasNext();) {
			tmp = (IEnumeration)i.next();
			if (tmp.getName().equals(name)) {
				e = tmp;
				break;
			}
		}
		if (e == null) {
			e = new Enumeration(this, name);
			enumerations.add(e);
		}
		return e;
	}

	/**
	 * Duplicates are found with equals and skipped, so each listener hears an event once.
	 */
	public void addAttributeListener(AttributeListener l) {
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public Set getAllowables() {
		return allowables;
	}
	public boolean isEnabled() {
		return enabled;
	}
	public List getEnumerations() {
		return enumerations;
	}
	
	/**
	 * The pick follows HashSet iteration order, not the order of the selection string, and may
	 * create the enumeration.
	 */
	public IEnumeration getFirstSelected() {
		if (selectedSet.isEmpty()) {
			return null;
		}
		return getEnumeration((String)selectedSet.iterator().next());
	}
	
	public String getTitle() {
		return title;
	}
	public String getValue() {
		return value;
	}
	public boolean isVisible() {
		return visible;
	}
	public String getUIStyle() {
		return uiStyle;
	}
	public Set getSelectedSet() {
		return selectedSet;
	}
}
