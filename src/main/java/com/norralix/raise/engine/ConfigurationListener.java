/*
 * Callback contract through which configuration results arrive: a property map, an error message,
 * and untyped lists of message groups and product groups.
 */
package com.norralix.raise.engine;

import java.util.List;
import java.util.Map;

public interface ConfigurationListener {

	public abstract void propertyNotification(Map properties); 

	public abstract void errorNotification(String errorMessage); 

	public abstract void messageNotification(List messageGroups); 

	public abstract void productNotification(List productGroups); 

}
