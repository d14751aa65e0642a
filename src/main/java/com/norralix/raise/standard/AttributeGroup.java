/*
 * Stacks a group's attributes under a header in a one-column GridBag layout, with the header
 * always at child 0 and visible attributes following in list order. Attributes are created on
 * demand from a description map whose UIStyle entry picks the subclass. They are kept in a list
 * whose order sets the display order. updateContents refreshes each attribute, numbers the visible
 * ones from 1, adds or removes children to match, and then alternates the row backgrounds.
 */
package com.norralix.raise.standard;

import com.norralix.raise.framework.UIConstants;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * An AttributeGroup is a collection of Attributes.  It contains a GroupHeader
 * which holds the display text for the AttributeGroup and the Attributes.
 *
 * @see Attribute
 * @see GroupHeader
 */
public class AttributeGroup extends Container {

  private String displayText = new String();
  private String groupName = new String();
  /**
   * All known attributes in creation order, including hidden ones; only those whose
   * shouldBeDisplayed is true become children.
   */
  private List attributes = new ArrayList();
  private GroupHeader groupLabel;
  private GridBagLayout layout;
  /**
   * One constraints object is reused for each child; GridBagLayout.setConstraints stores a copy,
   * so later changes to it do not move children already placed.
   */
  private GridBagConstraints gridConstraints;
  private int componentIndex = -1;
  private StandardMediator mediator;

  AttributeGroup(StandardMediator mediator, String name) {
    this.mediator = mediator;
    groupName = name;
    layout = new GridBagLayout();
    gridConstraints = new GridBagConstraints();
    createGroupLabel();
    setLayout(layout);
    gridConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridConstraints.weightx = 1.0;
    gridConstraints.weighty = 1.0;
    gridConstraints.fill = GridBagConstraints.BOTH;
    // The header spans the full width and is added first, making it component 0; the loops below
    // start at 1 to skip it.
    layout.setConstraints(groupLabel, gridConstraints);
    add(groupLabel);
  }

  private void createGroupLabel() {
    groupLabel = new GroupHeader("");
    groupLabel.setBackground(UIConstants.bkColGrpHdr);
    groupLabel.setForeground(UIConstants.fgColGrpHdr);
    groupLabel.setFont(UIConstants.fntPresGrps);
  }

  /**
   * True when at least one attribute is visible; an empty group returns false.
   */
  boolean shouldBeDisplayed() {
    int natoms = attributes.size();
    for (int i = 0; i < natoms; i++) {
      Attribute pAtt = (Attribute) attributes.get( i);
      if(pAtt.shouldBeDisplayed()) return true;
    }
    return false;
  }

  void setComponentIndex(int n) {
    componentIndex = n;
  }

  int getComponentIndex() {
    return componentIndex;
  }

  public String getName() {
    return groupName;
  }

  String getDisplayText() {
    return displayText;
  }

  /**
   * Only visible attributes count, so a hidden attribute that needs a choice does not flag the
   * group.
   */
  public boolean hasRequiredOneOf() {
    Iterator attrIter = attributes.iterator();
    Attribute attribute;
    while(attrIter.hasNext()) {
      attribute = (Attribute)attrIter.next();
      if(attribute.shouldBeDisplayed() && attribute.hasRequiredOneOf()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Get-or-create by case-insensitive name; a new attribute is appended to the list but becomes a
   * child only at the next updateContents.
   */
  Attribute getAttributeMatchingName(String attrName, Map descriptionMap) {
    Attribute pAtt = findAttribute(attrName);
    if(pAtt != null) {
      return pAtt;
    }
    pAtt = createAttribute(attrName, descriptionMap);
    attributes.add(pAtt);
    return pAtt;
  }

  /**
   * Picks the subclass from the UIStyle entry. No entry or an empty value means selectSingle,
   * "selectMultiple" gives a multi-select enumeration, and "editReal", "editString" and
   * "editInteger" give the matching edit types. Any other value is logged and falls back to a
   * single-select enumeration; for example, UIStyle "editReal" yields a RealAttribute.
   */
  Attribute createAttribute(String attrName, Map descriptionMap) {
    String key;
    String value;
    String uiStyleValue = new String();
    Attribute pAtt = null;
    Iterator iterator = descriptionMap.entrySet().iterator();
    Map.Entry entry;

    while(iterator.hasNext()) {
      entry = (Map.Entry)iterator.next();
      key = (String)entry.getKey();
      value = (String)entry.getValue();
		    if(key.equals("UIStyle")) {
         uiStyleValue = value;
         // Stops at the first UIStyle key; the map's other keys do not affect the choice.
         break;
       }
    }
    if(uiStyleValue.length() == 0) {
       uiStyleValue = "selectSingle";
    }
    if(uiStyleValue.equals("selectMultiple")) {
      pAtt = new EnumerationAttribute(mediator, attrName, true);
    } else if(uiStyleValue.equals("editReal")) {
      pAtt = new RealAttribute(mediator,attrName);
    } else if(uiStyleValue.equals("editString")) {
      pAtt = new StringAttribute(mediator,attrName);
    } else if(uiStyleValue.equals("editInteger")) {
      pAtt = new IntegerAttribute(mediator,attrName);
    } else {
      if(!uiStyleValue.equals("selectSingle") && !uiStyleValue.equals("selectMultiple")) {
        System.out.println("Unrecognized attribute style: " + uiStyleValue + "  --- Defaulting to Enumerated style!");
      }
      pAtt = new EnumerationAttribute(mediator,attrName,false);
    }
    return pAtt;
  }

  /**
   * Only dspText is used, and the header shows it at the next updateContents; every other key is
   * printed as unrecognized.
   */
  void setData(Map descriptionMap) {
    String key; 
    String value;
    Iterator iterator = descriptionMap.entrySet().iterator();
    Map.Entry entry;

    while(iterator.hasNext()) {
      entry = (Map.Entry)iterator.next();
      key = (String)entry.getKey();
      value = (String)entry.getValue();
      if(key.equals("dspText")) {
	displayText = value;
      } else {
        System.out.println("AttribGrp unrecognized: " + entry.toString());
      }
    }
  }

  /**
   * Returns the live list, not a copy, so changes made by callers alter the group.
   */
  List getAttributes() {
    return attributes;
  }

  /**
   * location is the child index; updateContents passes the attribute's computed index so the child
   * order follows the list order.
   */
  void addAttribute(Attribute pAtt, int location) {
    gridConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridConstraints.weightx = 1.0;
    gridConstraints.weighty = 1.0;
    gridConstraints.fill = GridBagConstraints.BOTH;
    layout.setConstraints(pAtt, gridConstraints);
    add(pAtt,location);
  }

  void updateContents() {
    groupLabel.setText(getDisplayText());

    int natoms = attributes.size();
    // determine the visible attributes and set their location 
    int loc = 1;
    Attribute pAtt;
    for(int i = 0; i < natoms; i++) {
      pAtt = (Attribute) attributes.get(i);
      // Refreshed before the visibility check, so its contents are current whether it is shown or
      // not.
      pAtt.updateContents();
      if (pAtt.shouldBeDisplayed()) {
        pAtt.setComponentIndex(loc);
        loc++;
      } else {
        pAtt.setComponentIndex(-1);
      }
    }

    // Loop through the current attributes.  Add newly displayed attributes
    // and remove any existing attribute that will now be not displayed.
    List attList = new ArrayList();
    // Snapshot of the current attribute children, skipping the header, taken before anything is
    // added or removed.
    int count = getComponentCount();
    Component comp;
    for(int i = 1; i < count; i++) {
      comp = getComponent(i);
      attList.add(comp);
    }
    // Visible attributes that are not yet children are inserted at their computed index; hidden
    // attributes that are still children are removed.
    for(int i = 0; i < natoms; i++) {
      pAtt = (Attribute)attributes.get(i);
      int componentIndex = pAtt.getComponentIndex();
      if (componentIndex > -1) {
        if (!attList.contains(pAtt))
          addAttribute (pAtt, componentIndex);
      } else {
        if (attList.contains(pAtt))
          remove(pAtt);
      }
    }
    // Runs after the set of children is final, so the colors alternate over what is actually
    // shown.
    highlightAlternateAttributes();
  }

  /**
   * Colors the children from index 1: the first attribute gets bkColAttVal1, the second
   * bkColAttVal2, and so on alternately.
   */
  private void highlightAlternateAttributes() {
    Component comp;
    Color backgroundColor;
    boolean isHighlighted = true;
    int count = getComponentCount();
    for (int i = 1; i < count; i++) {
      backgroundColor = getAttributeColor(isHighlighted);
      comp = getComponent(i);
      comp.setBackground(backgroundColor);
      isHighlighted = !isHighlighted;
    }
  }

  private Color getAttributeColor(boolean isHighlighted) {
    return isHighlighted ? highlightColor() : normalColor();
  }

  private Color normalColor() {
    return UIConstants.bkColAttVal2;
  }

  private Color highlightColor() {
    return UIConstants.bkColAttVal1;
  }

  /**
   * Case-insensitive linear search that returns the first match or null.
   */
  public Attribute findAttribute(String nm) {
    Attribute pAtt;
    Iterator attrIter = attributes.iterator();
    while(attrIter.hasNext()) {
      pAtt = (Attribute)attrIter.next();
      if(pAtt.getName().equalsIgnoreCase(nm)) {
        return pAtt;
      }
    }
    return null;
  }
}
