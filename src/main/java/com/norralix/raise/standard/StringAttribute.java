package com.norralix.raise.standard;

import java.util.Iterator;
import java.util.Map;

public class StringAttribute extends ScalarAttribute
{
    private String value = new String();

    StringAttribute(StandardMediator theMediator, String name)
    {
        super(theMediator, name);
    }

    String getDisplayValue()
    {
        if (!isValueSet())
        {
            return new String ("<no value>");
        }
        else
        {
            return value;
        }
    }

    boolean isValueSet()
    {
        // An empty string counts as no value, so setting val to "" makes the display show "<no
        // value>".
        return(value.length() > 0);
    }

    boolean isEntryValid(String s)
    {
        return true;
    }

    String valueAsString()
    {
        return value;
    }

    String getInstruction()
    {
        return new String ("Please enter a value");
    }

    int getFieldWidth()
    {
        System.out.println("*&*&*&*&*getFieldWidth!!!");
        return 30;
    }

    void setData(Map properties)
    /**
     * This method is used to set whatever we can. Because of the wide
     * variety/combination of things we'll eventually want to modify,
     * this method seeks out the individual properties and applies those
     * that are set rather than expecting a well defined set of
     * property values.
     */
    {
        // Only keys present are applied. dspText and val revalidate right after each change, and
        // RO and vi treat anything but "y" as false. Unknown keys are printed and otherwise
        // ignored.
        Iterator ip = properties.entrySet().iterator();
        while (ip.hasNext())
        {
            Map.Entry propEntry = (Map.Entry)ip.next();
            String name = (String)propEntry.getKey();
            String sVal = (String)propEntry.getValue();

            if (name.equals("dspText"))
            {
                setDisplayText(sVal);
                validate();
            }
            else if (name.equals("units"))
            {
                // toss for now...
            }
            else if (name.equals("val"))
            {
                // The value is stored as given, with no isEntryValid check here.
                this.value = sVal;
                validate();
            }
            else if(name.equals("UIStyle"))
            {
                // ignored
            }
            else if (name.equals("RO"))
            {
                if (sVal.equals("y")) isReadOnly = true;
                else isReadOnly = false;
            }
            else if (name.equals("vi"))
            {
                if (sVal.equals("y")) setVisibleFlag (true);
                else setVisibleFlag(false);
            }
            else
            {
                System.out.println("StringAttrib unrecognized: " + propEntry.toString());
            }
        }
        return;
    }
}
