package com.norralix.raise.standard;

import com.norralix.raise.engine.StateGroup;
import com.norralix.raise.framework.StringUtil;
import com.norralix.raise.framework.UIConstants;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Scrollable;

/** A ConfigurationPanel organizes displays of attributes of a part, as well as control elements that manipulate and display them. */
public class ConfigurationPanel extends Container implements Scrollable {

  private StandardMediator mediator;

  private List attributeGroups = new ArrayList();
  private String configurationDescription = new String();

  private GridBagLayout layout;
  private GridBagConstraints bagConstraints;

  private boolean isReservedSpaceAdded = false;
  private ReservedSpace resSpaceComp;

/**
 * Standard constructor.
 * @param mediator StandardMediator
 */
ConfigurationPanel(StandardMediator mediator) {
	this.mediator = mediator;

	bagConstraints = new GridBagConstraints();
	layout = new GridBagLayout();

	setLayout(layout);
}
/**
 * Attempts to find a match to the supplied group, creates a new group if no match is found.
 * @param name String
 * @return AttributeGroup
 */
AttributeGroup getGroupMatchingName(String name) {
  // Names match exactly and case-sensitively. A new group is appended to the list, so display
  // order is the order of first appearance, and it enters the container only on the next
  // updateContents.
  AttributeGroup group;

  group = findGroup(name);

  if (group == null) {
    group = new AttributeGroup(mediator, name);
    attributeGroups.add(group);
  }

  return group;
}
private AttributeGroup findGroup(String name) {
  AttributeGroup group;

  int size = attributeGroups.size();

  for (int i=0; i<size; i++) {
    group = (AttributeGroup)attributeGroups.get(i);
    if (group.getName().equals(name)) {
      return group;
    }
  }

  return null;
}
/**
 * @return List
 */
public List getGroups() {
  return attributeGroups;
}
/**
 * @return boolean - has required one of
 */
public boolean hasRequiredOneOf() {
  AttributeGroup group;

  int size = attributeGroups.size();

  for (int i=0; i<size; i++) {
    group = (AttributeGroup)attributeGroups.get(i);
    if (group.hasRequiredOneOf()) {
      return true;
    }
  }

  return false;
}
/**
 * @return String
 */
public String getConfigurationDescription() {
  return configurationDescription;
}
/**
 * @param desc String - description
 */
public void setConfigurationDescription(String desc) {
  configurationDescription = desc;
}
/**
 * Navigates to a specified enumeration's configuration page.
 * @param ne StdEnumeration
 */
void editConfigChild(StdEnumeration ne) {

  String command = new StringBuffer().append("cmd=edit&tar=")
  .append(ne.getName())
  .toString();

  mediator.externalJump(command);

}
/**
 * @param key String
 * @param state String
 */
void setAttrValue(String key, String state) {
  mediator.setAttributeValue(key, state);
}
/**
 * Executes tab layout rules.
 * This may remove AttributeGroups only; the ReservedSpace is added once at the end.
 */
void updateContents() {
  // The first pass numbers the displayed groups consecutively in list order and marks hidden ones
  // with -1. For example, A shown, B hidden, C shown gives 0, -1, 1, so C lands directly after A.
  int size = attributeGroups.size();
  int compIndex;
  int emptyIndex = 0;

  // This loop determines the component order in the container
  for (int i=0; i<size; i++) {
    AttributeGroup group = (AttributeGroup) attributeGroups.get(i);
    group.updateContents();

    // The index indicates whether or not a group should be displayed
    if (group.shouldBeDisplayed()) {
      compIndex = emptyIndex;
      emptyIndex++;
    } else {
      compIndex = -1;  // -1 marks a group to be removed
    }

    group.setComponentIndex(compIndex);
  }

  // Modify the panel contents as needed
  Component comp;
  AttributeGroup group;
  compIndex = 0;

  List compList = new ArrayList();

  // Convert existing components to list
  int compCount = this.getComponentCount();

  for (int i=0; i<compCount; i++) {
    comp = this.getComponent(i);
    compList.add(comp);
  }

  // Add or remove groups as directed.

  for (int i=0; i<size; i++) {
    group = (AttributeGroup)attributeGroups.get(i);

    compIndex = group.getComponentIndex();

    if (compIndex > -1) {
      if (!compList.contains(group)) {
        // Groups already in the container are not moved; only newly shown groups are inserted at
        // their index. Because indexes count displayed groups only, they fall before the
        // ReservedSpace filler.
        addGroupComponent(group, compIndex);
      }
    } else {
      if (compList.contains(group)) {
        remove(group);
      }
    }
  }

  // The filler is appended once, on the first call, after the groups. Its weighty of 100 against 1
  // per group gives it nearly all spare height, which keeps the groups packed at the top.
  if (!isReservedSpaceAdded) {
    isReservedSpaceAdded = true;

    // Filler taking up the remaining space below the groups
    resSpaceComp = new ReservedSpace(1, 1, UIConstants.bkColConfigSP);

    bagConstraints.gridx = 0;
    bagConstraints.gridy = GridBagConstraints.RELATIVE;
    bagConstraints.weightx = 1.0;
    bagConstraints.weighty = 100.0;
    bagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    bagConstraints.gridheight = GridBagConstraints.REMAINDER;
    bagConstraints.fill = GridBagConstraints.BOTH;
    bagConstraints.anchor = GridBagConstraints.NORTHWEST;

    layout.setConstraints(resSpaceComp, bagConstraints);
    add(resSpaceComp, -1);
  }
}
/**
 * @param group AttributeGroup
 * @param compIndex int
 */
void addGroupComponent(AttributeGroup group, int compIndex) {
  // Add the group
  bagConstraints.gridx = 0;
  bagConstraints.gridy = GridBagConstraints.RELATIVE;
  bagConstraints.weightx = 1.0;
  bagConstraints.weighty = 1.0;
  bagConstraints.gridwidth = GridBagConstraints.REMAINDER;
  bagConstraints.gridheight = 1;
  bagConstraints.fill = GridBagConstraints.HORIZONTAL;
  bagConstraints.anchor = GridBagConstraints.NORTHWEST;

  // GridBagLayout.setConstraints stores a copy, so the shared bagConstraints can be reused. Every
  // field that matters is reset above because the filler setup changes them too.
  layout.setConstraints(group, bagConstraints);

  add(group, compIndex);
}
/** Scrollable interface method */
public Dimension getPreferredScrollableViewportSize() {
	return getPreferredSize();
}
/**
 * Returns the unit scroll increment, aligning the view to the edges of nested components.
 * @param visibleRect Rectangle
 * @param orientation int
 * @param direction int
 * @return int
 */
public int getScrollableUnitIncrement(Rectangle visibleRect,
int orientation, int direction) {

  int scrollMargin = 5;
  int insetFix = 1;  // offset into the neighbouring component

  // Scroll up
  if (direction < 0) {
    // Scrolling up probes 5 pixels above the view to find the group, then the child 1 pixel above
    // the view top, and aligns that child's top with the view. For example, view y 200, group at
    // 150 and child at 30 give 200 - (30 + 150) = 20.
    int scrollY = visibleRect.y - scrollMargin;

    Component firstVisibleComponent = getComponentAt(0, scrollY);
    scrollY += scrollMargin;

    if (null != firstVisibleComponent) {

      Component firstC = firstVisibleComponent.getComponentAt(0, scrollY - firstVisibleComponent.getY() - insetFix);

      if (null != firstC) {
        return scrollY - (firstC.getY() + firstVisibleComponent.getY());
      }
    }
  } else {
    // Scroll down

    int curYPos = visibleRect.y;
    int panelHeight = visibleRect.height;

    // Scrolling down finds the child 1 pixel below the view bottom and returns the distance that
    // brings its bottom edge into view. For example, view 0 to 300, group at 250 and child at 40
    // with height 30 give 40 + 30 + 250 - 300 = 20.
    Component compUnderBottom = getComponentAt(0, curYPos + panelHeight);

    if (null != compUnderBottom) {
      // Scroll so that the bottom of the partially visible component becomes visible

      Component bottomComp = compUnderBottom.getComponentAt(0, curYPos + panelHeight - compUnderBottom.getY() + insetFix);

      if (null != bottomComp) {
        int bottomY = visibleRect.y + visibleRect.height;

        return bottomComp.getY() + bottomComp.getHeight() + compUnderBottom.getY() - bottomY;
      }

    }

  }

  return 0;
}
/** Scrollable interface method */
public int getScrollableBlockIncrement(Rectangle visibleRect,
int orientation, int direction) {
	    return visibleRect.height;
}
/** Scrollable interface method */
public boolean getScrollableTracksViewportWidth() {
	return true;
}
/** Scrollable interface method */
public boolean getScrollableTracksViewportHeight() {
	return false;
}
/**
 * @param stateList List
 */
public void update(List stateList) {

  StateGroup sGroup;
  AttributeGroup aGroup = null;
  Attribute a;

  int size = stateList.size();

  for (int i=0; i<size; i++) {
    sGroup = (StateGroup)stateList.get(i);

    // Header keys are dot-separated paths. "PG.group" sets group data, "PG.group.attr" sets
    // attribute data and "PG.group.attr.enum" sets enumeration data. More than four parts are
    // skipped.
    String[] splitKey = StringUtil.splitWithDelimiter(sGroup.getHeaderKey(), '.');

    int numKeys = splitKey.length;

    if (numKeys < 1 || numKeys > 4) {
      System.out.println("Bad key read in updateConfig");
      continue;
    }

    if ("PG".equals(splitKey[0])) {
      if (numKeys >= 2) {
        aGroup = getGroupMatchingName(splitKey[1]);
      } else {
        System.out.println("Non-PG key in updateConfig");
        continue;
      }

      if (numKeys >= 3) {
        a = aGroup.getAttributeMatchingName(splitKey[2], sGroup.getData());
      } else {
        aGroup.setData(sGroup.getData());
        continue;
      }

      if (numKeys >= 4) {
        StdEnumeration ne = a.getNamedEnumeration(splitKey[3]);
        ne.setData(sGroup.getData());
      } else {
        a.setData(sGroup.getData());
      }

    } else {
      System.out.println("Unrecognized key in updateConfig");
    }

  }

  // Layout runs once, after every state group is applied, and the required flag is then derived
  // from all groups together.
  updateContents();

  if (hasRequiredOneOf()) {
    mediator.setAttributesAreRequired(true);
  } else {
    mediator.setAttributesAreRequired(false);
  }

}
}
