package com.norralix.raise.standard;

import java.util.Map;
import java.util.Set;

/**
Defines a scalar real attribute for a common data base instance.

@see ScalarAttribute
*/
public class RealAttribute extends ScalarAttribute {

	private String units = new String();
	private double value = 0;
	/**
	 * Separates "no value" from a stored 0.
	 */
	private boolean isValueSet = false;
	private double minimumValue = 0;
	private double maximumValue = 0;
	/**
	 * The bounds apply only while their flag is set.
	 */
	private boolean hasMinimumRange = false;
	private boolean hasMaximumRange = false;

	RealAttribute(StandardMediator theMediator, String theName)
	{
		super(theMediator, theName);
	}

	String getDisplayValue()
	{
		if (isValueSet() == false)
			return new String("<no value>");
		else {
			return new StringBuffer().append(new Double(value).toString()).append(" ").append(units).toString();
		}
	}

	boolean isValueSet()
	{
		return isValueSet;
	}

	/**
	Determines whether the given entry <code>String</code> is a valid entry for this real attribute.  The
	real attribute will be valid if the entry can be converted into a <code>double</code> and if it is contained
	within any ranges for the attribute.
	*/
	boolean isEntryValid(String theEntry)
	{
		try {
			// A null or non-numeric entry gives false through the catches. Otherwise the parsed
			// number must also pass checkRange.
			return checkRange(Double.parseDouble(theEntry));
		}
		catch (NumberFormatException e) {
			return false;
		}
		catch (Exception e) {
			return false;
		}
	}

	String getUnits()
	{
		return units;
	}

	String valueAsString()
	{
		// Returns an empty string when unset, unlike getDisplayValue, which returns "<no value>".
		String result = new String();

		if (isValueSet)
			result = dblAsString(value);
		return result;
	}

	String minAsString()
	{
		String result = new String();

		if (hasMinimumRange)
			result = dblAsString(minimumValue);
		return result;
	}

	String maxAsString()
	{
		String result = new String();

		if (hasMaximumRange)
			result = dblAsString(maximumValue);
		return result;
	}

	String dblAsString(double d)
	{
		return new Double(d).toString();
	}

	/**
	 * Determines whether the given value is within the set range limits for this attribute.
	 */
	boolean checkRange(double theValue) {
		// Both bounds are inclusive: with min 0 and max 10, the values 0 and 10 pass and 10.5
		// fails.
		boolean rangeOK = true;

		// -- if there is a min value and the given entry is less than that
		if (hasMinimumRange && (theValue < minimumValue))
		{	
			rangeOK = false;
		}
		// -- if there is a max value and the given entry is greater than that
		if (hasMaximumRange && (theValue > maximumValue))
		{
			rangeOK = false;
		}
		return rangeOK;
	}

	String getInstruction()
	{
		String theInstr = new String();

		if (hasMinimumRange && hasMaximumRange) {
			theInstr = new StringBuffer()
			.append("Please enter a number between ")
			.append(new Double(minimumValue).toString())
			.append(" and ")
			.append(new Double(maximumValue).toString())
			.toString();
		}
		else if (hasMinimumRange) {
			theInstr = new StringBuffer()
			.append("Please enter a number greater than or equal to ")
			.append(new Double(minimumValue).toString())
			.toString();
		}
		else if (hasMaximumRange) {
			theInstr = new StringBuffer()
			.append("Please enter a number less than or equal to ")
			.append(new Double(maximumValue).toString())
			.toString();
		}
		else theInstr = "Please enter a valid number";

		return theInstr;
	}

	/**
	Fills this real attribute with the symbols and associated data values for this attribute that are supplied in
	<code>theMap</code>.
	*/
	void setData(Map theMap)
	{
		// Entries are applied in the map's iteration order. Every key and value must be a String,
		// or the casts throw.
		Set set = theMap.entrySet();
		String key;
		String value;

		// -- for all symbol association pairs in the map, process symbol and associated data
		for (Map.Entry element : (Set<Map.Entry>) set) {
			key = (String)element.getKey();
			value = (String)element.getValue();
			if (key.equals("dspText")) {
				setDisplayText(value);
			}
			else if (key.equals("units")) {
				units = value;
			}
			else if (key.equals("val")) {
				if (value.length() > 0) {
					// A non-empty value that is not numeric throws NumberFormatException here, and
					// entries applied before it stay applied.
					this.value = (new Double(value)).doubleValue();
					isValueSet = true;
				}
				else {
					this.value = 0.0;
					isValueSet = false;
				}
			}
			// Read only flag
			else if (key.equals("RO")) {
				// Only the exact value "y" sets the flag; any other value clears it.
				if (value.equals("y"))
					isReadOnly = true;
				else
					isReadOnly = false;
			}
			// Visible Flag
			else if (key.equals("vi")) {
				if (value.equals("y"))
					setVisibleFlag(true);
				else
					setVisibleFlag(false);
			}			
			else if (key.equals("minVal")) {
				if (value.length() > 0) {
					// An empty value only clears the flag; the old number stays but is no longer
					// used.
					minimumValue = (new Double(value)).doubleValue();
					hasMinimumRange = true;
				}
				else
					hasMinimumRange = false;
			}
			else if (key.equals("maxVal")) {
				if (value.length() > 0) {
					maximumValue = (new Double(value)).doubleValue();
					hasMaximumRange = true;
				}
				else
					hasMaximumRange = false;
			}
			// This data element is ignored
			else if (key.equals("UIStyle")) {
			}
		
			else {
				// Unknown keys are printed and skipped, and do not stop processing.
				System.out.println(new StringBuffer().append("RealAttrib unrecognized: ").append(element.toString()).toString());
			}
		}
	}
}
