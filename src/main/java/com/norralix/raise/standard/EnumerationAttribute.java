/*
 * Holds the enumeration children of one attribute, plus name lists saying which of them are
 * allowed, selected, immutable or required-one-of. setData fills these lists from comma-separated
 * property values, and an empty value resets a list to null. typeSpecificUpdate then resets every
 * enumeration and copies each list onto the named enumerations as flags. getValueComponents turns
 * the current selection into display components, or into a prompt label when nothing is selected.
 */
package com.norralix.raise.standard;

import com.norralix.raise.framework.StringUtil;
import com.norralix.raise.framework.UIConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** Attribute that holds Enumeration objects as child elements. */
public class EnumerationAttribute extends Attribute {
private boolean isMultiSelect = false;
private boolean isHideDisabled = false;

/**
 * These name arrays are null when never set or when set from an empty value, and every method
 * below treats null as "no names".
 */
private String[] allowables = null;
private String[] selected = null;
private String[] immutables = null;
private String[] reqOneOfs = null;

private Map displays = new HashMap();

  private final static String SELECTION_MESSAGE = "Please make a selection";

/**
 * @param mediator StandardMediator
 * @param theName String
 * @param multiSelect boolean
 */
EnumerationAttribute(StandardMediator mediator, String theName, boolean multiSelect) {
	super(mediator, theName);
	isMultiSelect = multiSelect;
}
/**
 * @return boolean
 */
boolean hasRequiredOneOf() {
  // An empty array counts the same as null, so this is true only when at least one required name
  // is present.
  if (reqOneOfs == null || reqOneOfs.length <= 0) {
    return false;
  } else {
    return true;
  }
}
boolean isMultiSelect() {
	return isMultiSelect;
}
boolean hideDisabled() {
	return isHideDisabled;
}
/**
 * @return List of JComponents.
 */
List getValueComponents() {

  List items = new ArrayList();

  // check for no selection
  if (selected == null || selected.length == 0) {
    // With no selection, one prompt label is shown, and this attribute itself is the ClickTarget
    // that receives its click.
    ClickableLabel selLabel = createSelectionLabel();
    selLabel.setLeftRightInsetsFromParent(150, 0);
    items.add(selLabel);
  } else {
    for (int i=0; i<selected.length; i++) {
      // Builds one display per selected name, in the order the select value listed them; for
      // example, select "A,B" gives display A followed by display B.
      items.add(createEnumerationDisplay(getNamedEnumeration(selected[i])));
    }
  }

  return items;
}
private EnumerationDisplay createEnumerationDisplay(StdEnumeration ne) {
  return new EnumerationDisplay(mediator, ne, false, isMultiSelect, this);
}
private ClickableLabel createSelectionLabel() {
  ClickableLabel selLabel = new ClickableLabel(this, SELECTION_MESSAGE);
  selLabel.setFont(UIConstants.fntAttDesc);
  selLabel.setRegularColor(UIConstants.fgNoSelectLabel);
  // The highlight color is the same as the regular color, so hovering does not recolor the prompt;
  // it still underlines and shows the hand cursor.
  selLabel.setHighlightColor(UIConstants.fgNoSelectLabel);
  return selLabel;
}
/**
 * Reset has to come first so that flags from an earlier update do not linger. A name that appears
 * in several lists gets every matching flag.
 */
void typeSpecificUpdate() {
  resetEnumerations();
  applySelections();
  applyAllowables();
  applyImmutables();
  applyRequiredEnums();
}
private void applyRequiredEnums() {
  if (reqOneOfs != null) {
    StdEnumeration curEnum;
    int numReq = reqOneOfs.length;
    for (int i=0; i<numReq; i++) {
      curEnum = getNamedEnumeration(reqOneOfs[i]);
      // Names with no matching enumeration are skipped silently, here and in the other apply
      // methods.
      if (curEnum != null) {
        curEnum.setReqOneOf(true);
      }
    }
  }
}
private void applyImmutables() {
  if (immutables != null) {
    StdEnumeration curEnum;
    int numImm = immutables.length;
    for (int i=0; i<numImm; i++) {
      curEnum = getNamedEnumeration(immutables[i]);
      if (curEnum != null) {
        curEnum.setImmutable(true);
      }
    }
  }
}
private void applyAllowables() {
  if (allowables != null) {
    StdEnumeration curEnum;
    int numAlw = allowables.length;
    for (int i=0; i<numAlw; i++) {
      curEnum = getNamedEnumeration(allowables[i]);
      if (curEnum != null) {
        curEnum.setAllowed(true);
      }
    }
  }
}
private void applySelections() {
  if (selected != null) {
    StdEnumeration curEnum;
    int numSel = selected.length;
    for (int i=0; i<numSel; i++) {
      curEnum = getNamedEnumeration(selected[i]);
      if (curEnum != null) {
        curEnum.setSelected(true);
      }
    }
  }
}
/**
 * Runs over every enumeration, not only the ones named in the lists.
 */
private void resetEnumerations() {
  List enums = getEnumerations();

  StdEnumeration ne;

  int size = enums.size();

  for (int i=0; i<size; i++) {
    ne = (StdEnumeration)enums.get(i);
    ne.reset();
  }
}
/**
 * @param number String
 * @return boolean
 */
boolean isAllowed(String number) {
  // Uses exact string matching; with allow "A,B", isAllowed("B") is true and isAllowed("C") is
  // false, and a null list allows nothing.
  if (allowables == null) {
    return false;
  }

  int numAlw = allowables.length;

  for (int i=0; i<numAlw; i++) {
    if (allowables[i].equals(number)) {
      return true;
    }
  }

  return false;
}
/**
 * @param number String
 * @return boolean
 */
boolean isImmutable(String number) {
  if (immutables == null) {
    return false;
  }

  int numImm = immutables.length;

  for (int i=0; i<numImm; i++) {
    if (immutables[i].equals(number)) {
      return true;
    }
  }

  return false;
}
/**
 * @param number String
 * @return boolean
 */
boolean isReqOneOf(String number) {
  if (reqOneOfs == null) {
    return false;
  }

  int numReq = reqOneOfs.length;

  for (int i=0; i<numReq; i++) {
    if (reqOneOfs[i].equals(number)) {
      return true;
    }
  }

  return false;
}
/**
 * @param properties Map
 */
void setData(Map properties) {

  Map.Entry prop;
  Iterator it=properties.entrySet().iterator();
  String curKey;
  String curValue;

  while (it.hasNext()) {

    prop = (Map.Entry) it.next();

    curKey = (String)prop.getKey();
    curValue = (String)prop.getValue();

    if (curKey.equals("dspText")) {
      setDisplayText(curValue);
    } else if (curKey.equals("allow")) {
      if (!curValue.equals("")) {
        allowables = StringUtil.splitWithDelimiter(curValue, ',');
      } else {
        allowables = null;
      }
    } else if (curKey.equals("select")) {
      if (!curValue.equals("")) {
        selected = StringUtil.splitWithDelimiter(curValue, ',');
      } else {
        selected = null;
      }
    } else if (curKey.equals("immut")) {
      if (!curValue.equals("")) {
        immutables = StringUtil.splitWithDelimiter(curValue, ',');
      } else {
        immutables = null;
      }
    } else if (curKey.equals("reqOneOf")) {
      if (!curValue.equals("")) {
        reqOneOfs = StringUtil.splitWithDelimiter(curValue, ',');
      } else {
        reqOneOfs = null;
      }
    } else if (curKey.equals("UIStyle")) {
      // Any UIStyle other than "selectMultiple" turns multi-select off, which overrides the value
      // passed to the constructor.
      if (curValue.equals("selectMultiple")) {
        isMultiSelect = true;
      } else {
        isMultiSelect = false;
      }
    } else if (curKey.equals("hideD")) {
      // Only the exact value "y" sets the flag; any other value, including "Y", clears it.
      if (curValue.equals("y")) {
        isHideDisabled = true;
      } else {
        isHideDisabled = false;
      }
    } else if (curKey.equals("vi")) {
      if (curValue.equals("y")) {
        setVisibleFlag(true);
      } else {
        setVisibleFlag(false);
      }
    }
  }
}
/**
 * A new panel is built on each call.
 */
SelectionPanel getNewSelectorPanel() {
  return new EnumerationSelectorPanel(mediator, this);
}
}
