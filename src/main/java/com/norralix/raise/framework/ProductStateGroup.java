/*
 * Reads a state group's token count to tell whether an update targets a presentation group, an
 * attribute or an enumeration, and returns the matching names. Callers check
 * isValidProductUpdateKey first, which logs why a key is rejected.
 */
package com.norralix.raise.framework;

import com.norralix.raise.engine.StateGroup;

/**
 * Represents a product update key of the form PG.group.attribute.enumeration.
 */
public class ProductStateGroup {

	private StateGroup stateGroup;

	/**
	 * These values serve both as token counts and, minus one, as token indexes. For example, four
	 * tokens make an enumeration update with the group at index 1, the attribute at 2 and the
	 * enumeration at 3.
	 */
	private static final int TYPE = 1;
	private static final int PRESENTATION_GROUP = 2;
	private static final int ATTRIBUTE = 3;
	private static final int ENUMERATION = 4;

	public ProductStateGroup( StateGroup stateGroup ) {
		this.stateGroup = stateGroup;
	}

	public String getGroupName() {
		if ( stateGroup.getTokenCount() < PRESENTATION_GROUP ) {
			return null;
		}
		return stateGroup.getToken( TYPE );
	}

	public boolean isPresentationGroupUpdate() {
		return stateGroup.getTokenCount() == PRESENTATION_GROUP;
	}

	public boolean isAttributeUpdate() {
		return stateGroup.getTokenCount() == ATTRIBUTE;
	}

	public boolean isEnumerationUpdate() {
		return stateGroup.getTokenCount() == ENUMERATION;
	}

	public boolean isValidProductUpdateKey() {
		int count = stateGroup.getTokenCount();
		// Counts from 1 to 4 pass. A one-token key passes here yet matches none of the update
		// kinds.
		if ( count < 1 || count > ENUMERATION ) {
			System.err.println( "Bad key read in updateConfig" );
			return false;
		}
		// Comparing from the literal keeps a null main key from throwing.
		if ( !"PG".equals( stateGroup.getMainKey() ) ) {
			System.err.println( "Unrecognized key in updateConfig" );
			return false;
		}
		return true;
	}

	public String getAttributeName() {
		if ( stateGroup.getTokenCount() < ATTRIBUTE ) {
			return null;
		}
		return stateGroup.getToken( PRESENTATION_GROUP );
	}

	public String getEnumerationName() {
		if ( stateGroup.getTokenCount() < ENUMERATION ) {
			return null;
		}
		return stateGroup.getToken( ATTRIBUTE );
	}
}
