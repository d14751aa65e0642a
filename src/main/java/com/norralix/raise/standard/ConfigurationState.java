/*
 * Keeps a snapshot of each form's view state in one static list shared by all forms, keyed by the
 * form's state ID: the active attribute's name and two scroll positions. saveState replaces any
 * earlier snapshot for the same ID. restoreState applies a found snapshot back to the form and
 * does nothing when none exists. Lookup is a linear scan that stops at the first matching ID.
 */
package com.norralix.raise.standard;

import java.util.ArrayList;
import java.util.List;

public class ConfigurationState {
  private String stateId;
  private String activeAttributeName;

  private int configurationScrollPanePosition;
  private int selectionScrollPanePosition;

  /**
   * Raw list shared across all forms, so entries are cast back to ConfigurationState on every
   * read.
   */
  private static List heldStates = new ArrayList();

public ConfigurationState() {
  stateId = new String();
  activeAttributeName = new String();
  configurationScrollPanePosition = 0;
  selectionScrollPanePosition = 0;
}
  public static void saveState(StandardForm theForm) {

    // Removing the old entry first keeps at most one snapshot per ID, so later lookups see the
    // latest save.
    removeState(theForm);

    ConfigurationState state = new ConfigurationState();

    state.stateId = theForm.getStateID();

    // With no active attribute, the name stays the empty string set by the constructor.
    if (theForm.getActiveAttribute() != null) {
      state.activeAttributeName = theForm.getActiveAttribute().getName();
    }

    state.configurationScrollPanePosition = theForm.getConfigScrollPos();
    state.selectionScrollPanePosition = theForm.getSelectScrollPos();

    heldStates.add(state);

    return;
  }
  public static void restoreState(StandardForm theForm) {

    ConfigurationState state = getState(theForm.getStateID());

    // An unsaved ID leaves the form's current attribute and scroll positions untouched.
    if (null == state) {
      return;
    }

    theForm.setActiveAttributeByName(state.activeAttributeName);

    theForm.setSelectScrollPos(state.selectionScrollPanePosition);

    theForm.setConfigScrollPos(state.configurationScrollPanePosition);

    return;
  }

  static void removeState(StandardForm theForm) {
    ConfigurationState state = getState(theForm.getStateID());

    if (null == state) {

      return;

    } else {

      heldStates.remove(state);
    }
  }
  static ConfigurationState getState(String id) {

    ConfigurationState state = null;

    int stateCount = heldStates.size();

    for (int i = 0; i < stateCount; i++) {

      state = (ConfigurationState)heldStates.get(i);
      // The stored ID is the receiver of equals, so a null search ID simply matches nothing.
      if (state.stateId.equals(id)) {

        return state;
      }
    }

    // no match so return null
    return null;
  }
  /**
   * Prints the title, the snapshot count and each snapshot's fields to standard output.
   */
  static void reportStates(String title) {

    int stateCt = heldStates.size();

    System.out.println(title);
    System.out.println("States saved: " + String.valueOf(stateCt));
    System.out.println("");

    for (int i = 0; i < stateCt; i++) {

      ConfigurationState state = (ConfigurationState)heldStates.get(i);

      System.out.println("StateID: " + state.stateId);
      System.out.println("ActiveAttr: " + state.activeAttributeName);
      System.out.println("ConfigYpos: " + String.valueOf(state.configurationScrollPanePosition));
      System.out.println("SelectYpos: " + String.valueOf(state.selectionScrollPanePosition));
      System.out.println("");
    }
  }
}
