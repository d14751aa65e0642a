package com.norralix.raise.engine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the state groups and key/value data parsed from one engine response, plus a flag that is
 * cleared once anything fails.
 */
public class EngineResult {

  private List          stateGroups;  // state groups parsed from the engine response
  private Map           data;         // key/value data parsed from the engine response
	private boolean wasOkay = true;

  public EngineResult() {
	  super();
    stateGroups = new ArrayList();
    data        = new HashMap();
  }

  /**
   * Stores the given list and map as they are, so later changes made through them show up here.
   */
  EngineResult(List list, Map map) {
  	super();
    stateGroups = list;
    data        = map;
  }

  public void add(StateGroup stateGroup) {
    stateGroups.add(stateGroup);

  } // end add(StateGroup stateGroup)

  public void addKeyValueFromString(String token) {

    // position of the key/value separator
    int pos = token.indexOf('=');

    if (pos > -1){
	    String tkey = token.substring(0 , pos).trim();
	    String tval = token.substring(pos+1).trim();

	    int len = tval.length();

	    if (len > 0) {
	      // strip enclosing double quotes, then the backslashes of escaped quotes
	      if (len > 1 && tval.charAt(0) == '"' && tval.charAt(len-1) == '"') tval = tval.substring(1,len-1);

	      tval = EngineMessenger.cleanString(tval);
			}

	    data.put(tkey, tval);
		} 
  }

  /**
  * Gets the data attribute of the EngineResult object
  *
  * @return   The data value
  */
  public Map getData() {

    // A read-only view: it still reflects later additions, but callers cannot change it.
    return Collections.unmodifiableMap(data);
  }

  public StateGroup[] getStateGroups() {

    StateGroup[] groups = new StateGroup[stateGroups.size()];

    return (StateGroup[]) stateGroups.toArray(groups);
  }

  public boolean wasOkay() {

    return wasOkay;
  }

  public int getNumberOfStateGroups() {

    return stateGroups.size();
  }

	public void invalidate() {
		// One-way: nothing shown sets wasOkay back to true.
		wasOkay = false;
	}
	
}
