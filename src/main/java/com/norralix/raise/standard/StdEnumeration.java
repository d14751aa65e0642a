package com.norralix.raise.standard;

import com.norralix.raise.framework.IEnumeration;
import com.norralix.raise.framework.UIConstants;

import java.awt.Color;
import java.util.Iterator;
import java.util.Map;

/**
 * The standard implementation of IEnumeration.
 * This class provides the information about an enumeration which is used in
 * the standard Raise UI to display the enumeration and control its state.
 */
public class StdEnumeration
    implements IEnumeration
{
    /**
     * This hook is here to turn off child selection for every enumeration.
     * It is a global flag.
     */
    static public boolean canConfigureChildren = true;

    private String enumerationName = "";
    private String displayText = "";
    private boolean isConfigureable = false;
    private boolean isConfigurationComplete = false;
    private boolean isQuantified = false;
    public int quantity = 0;
    private String productId = new String ();
    /**
     * These fields start as empty strings so the length checks in hasTipText and hasTipPicture
     * work before setData runs.
     */
    private String tipText = new String();
    private String tipPicture = new String();

    private boolean isSelected = false;

    /**
     * An enumeration that is not allowed has its tip shown in gray.
     */
    private boolean isAllowed = false;

    /**
     * isImmutable means that an enumeration is permanently part of of the
     * attribute's choice set.
     */
    private boolean isImmutable = false;

    /**
     * isRequired means that this enumeration is required to be one of the
     * chosen enumerations.
     */
    private boolean isRequired = false;

    /**
     * Note that this constructor is package private.
     */
    StdEnumeration(String enumerationName)
    {
        this.enumerationName = enumerationName;
    }

    boolean isQuantified() {
        return isQuantified;
    }

    /**
     * Indicate whether this enumeration can itself be configured.
     * The canConfigureChildren flag can be reset to control whether the UI
     * allows configuration to take place at all.
     */
    boolean isConfigureable()
    {
        // When this global flag is off, every enumeration reports itself not configurable. That
        // also makes isConfigurationComplete return true and keeps the must-configure note out of
        // the tip.
        if (canConfigureChildren)
        {
            return isConfigureable;
        }
        else
        {
            return false;
        }
    }

    /**
     * predicate to allow determination of configuration completeness before
     * configuring. Enumerations that are not configurable or not selected
     * are always complete.
     */
    boolean isConfigurationComplete() {
        // The stored completeness flag counts only for a selected, configurable enumeration. Any
        // other one is never shown as incomplete, even if setData received cc other than "y".
        if (this.isConfigureable() && this.isSelected()) {
            return isConfigurationComplete;
        }
        else {
            return true;
        }
    }

    /**
     * Returns the font color for the tip based on whether the enumeration is
     * allowed and configuration complete. Bad font colors emphasize invalid
     * structures.
     */
    Color getTipForeground(boolean isMandatory)
    {
        Color color;

        // The incomplete-mandatory case is checked first, so it overrides the allowed/not-allowed
        // colors. The white text relies on getTipBackground using the same condition to give the
        // fgNoSelectLabel background.
        if (isMandatory && !isConfigurationComplete())
        {
            color = Color.white; // reverse text video to emphasize highlight
        }
        else if (isAllowed)
        {
            color = Color.black;
        }
        else
        {
            color = Color.gray;
        }
        return color;
    }

    /**
     * Returns the background color for the tip based on whether the
     * configuration is complete.
     */
    Color getTipBackground(boolean isMandatory)
    {
        Color color;

        // This must stay the same condition as in getTipForeground, or white text could land on
        // the normal tips background.
        if (isMandatory && !this.isConfigurationComplete())
        {
            color = UIConstants.fgNoSelectLabel;
        }
        else
        {
            color = UIConstants.bkColTips;
        }
        return color;
    }

    /**
     * Return the name (including label prefix) of enum
     */
    public String getName()
    {
        return enumerationName;
    }

    public com.norralix.raise.framework.Attribute getParent() {
        return null;
    }

    public int getQuantity()
    {
        return quantity;
    }

    String getQuantityAsString() {
        return String.valueOf(quantity);
    }

    public String getDisplayText()
    {
        return displayText;
    }

    public void setDisplayText(String text)
    {
        this.displayText = text;
    }

    public boolean hasTipPicture() {
        return tipPicture.length() > 0 ? true : false;
    }

    public boolean hasTipText(boolean addSelectionTip)
    {
        boolean hasTip = tipText.length() > 0 ? true : false;
        if (!hasTip && addSelectionTip) {
            // With no tip text of its own, a selected but incomplete enumeration still has a tip.
            // Incomplete already implies configurable, so this matches the case where getTipText
            // appends its note.
            hasTip = this.isSelected() && (!this.isConfigurationComplete()) ? true : false;
        }
        return hasTip;
    }

    public String getProductId() {
        return null;
    }

    public String getTipPicture() {
        return tipPicture;
    }

    public void setTipPic(String tipPic)
    {
        this.tipPicture = tipPic;
    }

    public String getTipText()
    {
        return null;
    }

    public String getTipText(boolean addSelectionTip)
    {
        String text = tipText;
        if (addSelectionTip) {
            // This test is equivalent to the one in hasTipText, since isConfigurationComplete
            // returns false only when configurable and selected.
            if (this.isConfigureable() && this.isSelected &&
                    !this.isConfigurationComplete())
            {
                // The separator goes in only when there is existing text, so a bare note starts
                // without it.
                if (text.length()>0) text += "\\n\\n";
                text += "NOTE: This selection MUST be configured. Click ? icon or description.";
            }
        }
        return text;
    }
    public void setTipText(String text)
    {
        this.tipText = text;
        return;
    }

    public boolean isSelected()
    {
        return isSelected;
    }
    void setSelected(boolean isSelected)
    {
        this.isSelected = isSelected;
    }
    public boolean isAllowed()
    {
        return isAllowed;
    }
    void setAllowed(boolean isAllowed)
    {
        this.isAllowed = isAllowed;
    }
    boolean isImmutable() {
        return isImmutable;
    }
    void setImmutable(boolean flag)
    {
        this.isImmutable = flag;
    }
    boolean isReqOneOf() {
        return isRequired;
    }
    void setReqOneOf(boolean flag)
    {
        this.isRequired = flag;
    }

    /**
     * This is a package private method used to set whatever internal values
     * the StdEnum can use for management.
     *
     * A StdEnumeration can have any set of valid properties but we only
     * use a very small subset in our current implementation.
     */
    void setData(Map properties)
    {
        // Only keys present in the map change state; absent keys keep their earlier values and
        // unknown keys are ignored. For cfg, cc and qAble, any value other than exactly "y" sets
        // the flag false.
        Iterator i = properties.entrySet().iterator();
        while (i.hasNext())
        {
            Map.Entry propEntry = (Map.Entry)i.next();
            String name = (String)propEntry.getKey();
            String sVal = (String)propEntry.getValue();

            if (name.equals("dspText"))
            {
                displayText = sVal;
            }
            else if (name.equals("cfg"))
            {
                if (sVal.equals("y"))
                {
                    isConfigureable = true;
                }
                else
                {
                    isConfigureable = false;
                }
            }
            else if (name.equals("cc"))
            {
                if (sVal.equals("y"))
                {
                    isConfigurationComplete = true;
                }
                else
                {
                    isConfigurationComplete = false;
                }
            }
            else if (name.equals("qAble"))
            {
                if (sVal.equals("y"))
                {
                    isQuantified = true;
                } else {
                    isQuantified = false;
                }
            }
            else if (name.equals("qty"))
            {
                // An empty value gives 0 and "3" gives 3. A non-numeric value throws
                // NumberFormatException, and entries already applied in this pass stay applied.
                if (sVal.length() > 0)
                    quantity = (new Integer(sVal)).intValue();
                else
                    quantity = 0;
            }
            else if (name.equals("tipText"))
            {
                tipText = sVal;
            }
            else if (name.equals("tipPic"))
            {
                tipPicture = sVal;
            }
            else if (name.equals("PIDCode"))
            {
                this.productId = sVal;
            }
        }
        return;
    }

    /**
     * Get the photograph associated to this enum, which is its tip picture.
     */
    public String getPhotoLocation () {
        return getTipPicture ();
    }
    /**
     * Used to reset an associated interp to get rid of any prior
     * structure detail..
     */
    public void reset () {
        // Only the selection and choice-set flags are cleared. Names, texts, quantity and the
        // cfg/cc/qAble flags from setData are kept.
        setSelected (false);
        setAllowed (false);
        setImmutable (false);
        setReqOneOf (false);
        return;
    }

    /**
     * Do nothing.
     */
    public void setProperties (Map properties) {
    }

    public String toString()
    {
        return ("Tip text: " + this.tipText + "\n" +
            "Display text: " + this.displayText + "\n" +
            "Enum id: " + this.enumerationName );
    }
}
