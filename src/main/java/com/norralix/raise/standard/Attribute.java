/*
 * Displays one configurable attribute as an AWT container: a clickable description label in column
 * 0 and one value component per row in column 1. updateContents rebuilds the children from
 * getValueComponents, whose default returns a single "unsupported" label, then re-applies the
 * active or inactive label styling held in isActive. Clicks on the label or on a value both go
 * through activate, which tells the mediator this attribute is now active. Enumerations are stored
 * by name, looked up case-insensitively and created on first request.
 */
package com.norralix.raise.standard;

import com.norralix.raise.framework.UIConstants;
import com.norralix.raise.icons.IconManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * An Attribute contains a label (AttributeDescriptionLabel) which describes the Attribute.
 *
 * It also contains the graphical GUI components (which are ATTRIBUTE_VALUE_TYPEs) for
 * selecting/editing Enumerations (StdEnumerations) that are associated with the 
 * attribute.
 *
 **/

public class Attribute extends Container implements ClickTarget, AttributeValueClicked {
  
  private static final String ATTRIBUTE_TYPE_UNSUPPORTED_MESSAGE = "Attribute type unsupported!";  
  private String attributeName = new String();
  private String displayText = new String(); 
  private List enumerations = new ArrayList();
  /**
   * Position among the parent group's children, where -1 means the attribute is not placed;
   * AttributeGroup.updateContents assigns it.
   */
  private int componentIndex = -1;
  /**
   * Read by shouldBeDisplayed; when it is false the parent group leaves this attribute out of its
   * children.
   */
  private boolean isVisible = true;
  private Insets insets = new Insets(1,0,1,0);
  private ClickableLabel attributeDescriptionLabel;
  protected StandardMediator mediator;
  /**
   * Kept so updateContents can restore the matching label styling after removeAll rebuilds the
   * children.
   */
  private boolean isActive = false;
  public static int nConfigEDWidth = 20;

  Attribute(StandardMediator mediator, String attrName) {
    this.mediator = mediator;
    attributeName = attrName;

    // The label reports clicks back through ClickTarget.onClick, which activates this attribute.
    attributeDescriptionLabel = new ClickableLabel(this, 0);
    attributeDescriptionLabel.setFont(UIConstants.fntAttDesc);
    attributeDescriptionLabel.setUnderline(true);
    attributeDescriptionLabel.setOutline(Label.OUTLINE_RAISED);

    setLayout(new GridBagLayout());
  }

  /**
   * Fills the whole area with the attribute background first, so Container then paints the
   * children over it.
   */
  public void paint(Graphics g) {
    Dimension size = getSize();
    g.setColor(UIConstants.bkColAttributes);
    g.fillRect(0, 0, size.width, size.height);
    super.paint(g);
  }

  public void onAttributeValueLabelClick(StdEnumeration e) {
    activate();
  }

  /**
   * Default value components, a single label with the unsupported-type message, so the attribute
   * still shows one row; the list size sets how many rows the description label spans.
   */
  List getValueComponents() {
    List components = new ArrayList();
    Label temp = new Label(ATTRIBUTE_TYPE_UNSUPPORTED_MESSAGE);
    temp.setFont(UIConstants.fntEnumDesc);
    components.add(temp);
    return components;
  }

  void setVisibleFlag(boolean v) {
    isVisible = v;
  }

  boolean shouldBeDisplayed() {
    return isVisible;
  }

  boolean canBeDeactivated() {
    return true;
  }

  void activateLabel() {
	isActive = true;
    attributeDescriptionLabel.setBackground(UIConstants.bkColActiveAttDesc);
    attributeDescriptionLabel.setFont(UIConstants.fntActiveAttDesc);
    attributeDescriptionLabel.setRegularColor(UIConstants.fgColActiveAttDesc);
    attributeDescriptionLabel.setHighlightColor(UIConstants.fgColActiveAttDesc);
    attributeDescriptionLabel.setUnderline(false);
    attributeDescriptionLabel.setOutline(Label.OUTLINE_SUNKEN);
    // The error icon is added only while hasRequiredOneOf reports true.
    if(hasRequiredOneOf())
      attributeDescriptionLabel.setIcon(IconManager.getIconResource("error.gif"));
  }

  /**
   * Restores the inactive look; the icon is not touched here and is refreshed by getDisplayText.
   */
  void deactivateLabel() {
	isActive = false;
    attributeDescriptionLabel.setBackground(UIConstants.bkColAttDesc);
    attributeDescriptionLabel.setFont(UIConstants.fntAttDesc);
    attributeDescriptionLabel.resetDefaultColors();
    attributeDescriptionLabel.setUnderline(true);
    attributeDescriptionLabel.setOutline(Label.OUTLINE_RAISED);
  }

  /**
   * Repaints at the end so the new label styling shows at once.
   */
  void setActive(boolean isActive) {
	this.isActive = isActive;
    if (this.isActive) {
      activateLabel();
    } else {
      deactivateLabel();
    }
    repaint();
  }

  /**
   * Places the label at column 0, row 0 with one cell of height per value component, so three
   * value rows give gridheight 3 and the label stands beside all of them; weightx 0 leaves spare
   * width to the values.
   */
  private void addLabel(int nNumValueComponents) {
    GridBagConstraints gridConstraints = new GridBagConstraints();
    gridConstraints.gridx = 0;
    gridConstraints.gridy = 0;
    gridConstraints.weightx = 0;
    gridConstraints.weighty = 1;
    gridConstraints.gridwidth = GridBagConstraints.RELATIVE;
    gridConstraints.gridheight = nNumValueComponents;
    gridConstraints.fill = GridBagConstraints.VERTICAL;
    gridConstraints.insets = insets;
    attributeDescriptionLabel.setWidth(150);
    add(attributeDescriptionLabel, gridConstraints);
  }  

  /**
   * Puts a value component in column 1 at the given row, taking the rest of the row and stretching
   * both ways; weightx 1 gives it the spare width.
   */
  private void addEnumeration(int row, Component comp) {
    GridBagConstraints gridConstraints = new GridBagConstraints();
    gridConstraints.gridx = 1;
    gridConstraints.gridy = row;
    gridConstraints.weightx = 1;
    gridConstraints.weighty = 1;
    gridConstraints.gridheight = 1;
    gridConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridConstraints.fill = GridBagConstraints.BOTH;
    gridConstraints.insets = insets;
    add(comp, gridConstraints);
  }

  void setComponentIndex(int n) {
    componentIndex = n;
  }

  int getComponentIndex() {
    return componentIndex;
  }

  public String getName() {
    return attributeName;
  }

  /**
   * Default is false; when true, activateLabel and getDisplayText show the error icon and the
   * parent group reports attention as required.
   */
  boolean hasRequiredOneOf() {
    return false;
  }

  String getDisplayTextNoIndicators() {
    return displayText;
  }

  String getUnits() {
    return new String();
  }

  /**
   * Besides returning the text, this refreshes the label's error icon from hasRequiredOneOf as a
   * side effect.
   */
  String getDisplayText() {
    if(hasRequiredOneOf()) {
      attributeDescriptionLabel.setIcon(IconManager.getIconResource("error.gif"));
    } else {
      attributeDescriptionLabel.setIcon(null);
    }
    return displayText;
  }

  void setDisplayText(String text) {
    displayText = text;
  }

  /**
   * Returns the enumeration whose name matches case-insensitively, or creates and appends one, so
   * asking for "Red" and then "RED" yields the same object.
   */
  StdEnumeration getNamedEnumeration(String value) {
    StdEnumeration pEnum = findEnumeration(value);
    if (pEnum == null) {
      pEnum = new StdEnumeration(value);
      enumerations.add(pEnum);
    }
    return pEnum;
  }

  /**
   * Read-only view; new entries are added through getNamedEnumeration.
   */
  public List getEnumerations() {
    return Collections.unmodifiableList(enumerations);
  }

  void setData(Map descriptionMap) {}

  public void setBackground(Color bg) {
    super.setBackground(bg);
    int count = getComponentCount();
    // do not paint the label.
    Component comp;
    // Starts at index 1 because updateContents adds the description label first, so the label
    // keeps its own background while the value components take the row color.
    for (int i = 1; i < count; i++) {
      comp = getComponent(i);
      comp.setBackground(bg);
    }
  }

  void typeSpecificUpdate() {}

  /**
   * The order matters: the label text and icon are set, subclasses run typeSpecificUpdate,
   * removeAll clears the children, and the label is re-added first so it sits at index 0 as
   * setBackground expects. Then setActive re-applies the styling from isActive, rows 0 to n-1
   * receive the value components, and validate lays them out.
   */
  void updateContents() {
    attributeDescriptionLabel.setText(getDisplayText());
    typeSpecificUpdate();
    removeAll();
    List comps = getValueComponents();
    addLabel(comps.size());
    setActive(isActive);   
    for (int i = 0; i < comps.size(); i++) {
      addEnumeration(i, (Component) comps.get(i));
    }
    validate();
   }

  public void onClick(Object source) {
    activate();
  }

  /**
   * The mediator decides what becoming the active attribute means.
   */
  public void activate() {
    mediator.setActiveAttribute(this);
  }

  SelectionPanel getNewSelectorPanel() {
    return new DefaultSelectionPanel(mediator);
  }

  /**
   * Linear, case-insensitive scan that returns the first match or null.
   */
  private StdEnumeration findEnumeration(String value) {
    StdEnumeration pEnum;
    Iterator enumIter = enumerations.iterator();
    while(enumIter.hasNext()) {
      pEnum = (StdEnumeration)enumIter.next();
      if(pEnum.getName().equalsIgnoreCase(value)) {
        return pEnum;
      }
    }
    return null;
  }
}
