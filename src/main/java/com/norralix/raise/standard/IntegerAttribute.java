package com.norralix.raise.standard;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 
 * A class to encapsulate the behavior of a scalar integer attribute.
 * 
 */
public class IntegerAttribute extends ScalarAttribute {

	/* Declare the various private instance attributes. */
	private String units = "";
	/**
	 * value holds meaning only while isValueSet is true. Clearing the value resets it to 0.
	 */
	private int value = 0;
	private boolean isValueSet = false;
	/**
	 * Each bound applies only while its has flag is true. Clearing a bound leaves the old number
	 * in place.
	 */
	private int minimumValue = 0;
	private int maximumValue = 0;
	private boolean hasMinimumRange = false;
	private boolean hasMaximumRange = false;

	/***********************************************************************
	 * Constructor.
	 */
	IntegerAttribute(StandardMediator theMediator, String theName) {
		super(theMediator, theName);
	}

	/***********************************************************************
	 * Gets the value as a string that is suitable for display.
	 */
	String getDisplayValue() {
		// For example, 5 with units "mm" shows as "5 mm", and 5 with empty units shows as "5 ". An
		// unset value shows no units.
		if (!isValueSet())
			return new String("<no value>");
		return (String.valueOf(value) + " " + units);
	}

	/***********************************************************************
	 * Gets an indication if a value has been set.
	 */
	boolean isValueSet() {
		return this.isValueSet;
	}

	/***********************************************************************
	 * Checks an input string value to see if it is valid.
	 */
	boolean isEntryValid(String strValue) {
		boolean returnValue = false;
		// Parse the value and check it against the allowed range.
		try {
			// Any parse failure gives false instead of throwing. That covers null, blank,
			// non-digit text and values outside the int range such as "3000000000".
			returnValue = checkRange(Integer.parseInt(strValue));
		} catch (Exception ex) {
			returnValue = false;
		}
		return returnValue;
	}

	/***********************************************************************
	 * Gets the units.
	 */
	String getUnits() {
		return this.units;
	}

	/***********************************************************************
	 * Returns the value as a string.
	 */
	String valueAsString() {
		// An unset value returns an empty string, which keeps it distinct from "0".
		String returnValue = new String();
		if (this.isValueSet)
			returnValue = intAsString(this.value);
		return returnValue;
	}

	/***********************************************************************
	 * Returns the minimum range.
	 */
	String minAsString() {
		String returnValue = new String();
		if (this.hasMinimumRange)
			returnValue = intAsString(this.minimumValue);
		return returnValue;
	}

	/***********************************************************************
	 * Returns the maximum range.
	 */
	String maxAsString() {
		String returnValue = new String();
		if (this.hasMaximumRange)
			returnValue = intAsString(this.maximumValue);
		return returnValue;
	}

	/***********************************************************************
	 * Converts a given integer value to a string.
	 */
	String intAsString(int someValue) {
		return String.valueOf(someValue);
	}

	/***********************************************************************
	 * Returns a boolean indicating whether or not the given value is within
	 * the acceptable range.
	 */
	boolean checkRange(int someValue) {
		// Both bounds are inclusive. With min 1 and max 10, the values 1 and 10 pass while 0 and
		// 11 fail. With no bounds every int passes, and with min above max nothing passes.
		boolean returnValue = true;
		if (hasMinimumRange && (someValue < minimumValue))
			returnValue = false;
		if (hasMaximumRange && (someValue > maximumValue))
			returnValue = false;
		return returnValue;
	}

	/***********************************************************************
	 * Returns a string containing the instructions to the user.
	 */
	String getInstruction() {
		String returnValue = new String();
		if (hasMinimumRange && hasMaximumRange) {
			returnValue = "Please enter an integer between " + minimumValue
					+ " and " + maximumValue;
		} else if (hasMinimumRange) {
			returnValue = "Please enter an integer greater than or equal "
					+ "to " + minimumValue;
		} else if (hasMaximumRange) {
			returnValue = "Please enter an integer less than or equal "
					+ "to " + maximumValue;
		} else {
			returnValue = "Please enter a valid integer";
		}
		return returnValue;
	}

	/***********************************************************************
	 * Updates the contents of this object from the properties contained in
	 * the passed map.
	 */
	void setData(Map properties) {
		// Each key sets its own field independently, so map order does not matter. Values must be
		// Strings or the cast fails. Unknown keys are only printed, not rejected.
		Set entries = properties.entrySet();
		for (Iterator i = entries.iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			String key = (String) entry.getKey();
			String value = (String) entry.getValue();
			if (key.equals("dspText")) {
				setDisplayText(value);

			} else if (key.equals("units")) {
				units = value;

			} else if (key.equals("val")) {
				if (value.length() > 0) {
					// A non-empty value that is not a valid integer throws here. Entries already
					// applied stay applied, and the remaining entries are skipped.
					this.value = new Integer(value).intValue();
					isValueSet = true;
				} else {
					this.value = 0;
					isValueSet = false;
				}

			} else if (key.equals("minVal")) {
				if (value.length() > 0) {
					minimumValue = new Integer(value).intValue();
					hasMinimumRange = true;
				} else {
					hasMinimumRange = false;
				}

			} else if (key.equals("maxVal")) {
				if (value.length() > 0) {
					maximumValue = new Integer(value).intValue();
					hasMaximumRange = true;
				} else {
					hasMaximumRange = false;
				}
			} else if (key.equals("UIStyle")) {
				/* UIStyle is not presently used. */
			} else if (key.equals("RO")) {
				// Only the exact string "y" counts as true, so "Y" or "yes" gives false.
				if (value.equals("y")) {
					this.isReadOnly = true;
				} else {
					this.isReadOnly = false;
				}

			} else if (key.equals("vi")) {
				if (value.equals("y")) {
					setVisibleFlag(true);
				} else {
					setVisibleFlag(false);
				}
			} else {
				System.out.println("IntAttrib unrecognized: " + entry.toString());
			}
		}
	}
}
