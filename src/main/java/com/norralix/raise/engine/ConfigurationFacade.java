/*
 * Sits between the user interface and the configuration engine. Each request method turns on the
 * applet's wait cursor and hands the call to an EngineMessenger on a new thread. That thread
 * passes the EngineResult to updateConfiguration and then ends the wait cursor.
 * updateConfiguration splits the result into product groups, message groups, the raw data map and
 * one readable error text, and pushes them to every registered ConfigurationListener. initialLoad
 * is the one request that runs on the caller's thread.
 */
package com.norralix.raise.engine;

import com.norralix.raise.framework.IEnumeration;
import com.norralix.raise.framework.RaiseAppletContext;
import com.norralix.raise.messaging.Message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ConfigurationFacade {

	/**
	 * Created by the first addConfigurationListener call, so it stays null until then, and while
	 * it is null updateConfiguration notifies nobody; it is a Vector, whose methods are
	 * synchronized.
	 */
	private List listeners;
	private List messages;
	private RaiseAppletContext raise;
	private EngineMessenger engine;

	public ConfigurationFacade(RaiseAppletContext raise) {

		super();

		this.raise = raise;
		messages = new ArrayList();
		// The messenger gets the same applet context that this facade uses for the wait cursor.
		engine = new EngineMessenger(raise);
	}

	public void clearAll() {

		messages.clear();
	}

	/**
	 * Synchronized because each worker thread calls it when its engine reply arrives, so two
	 * replies never interleave their notifications; nothing here orders the threads, so replies
	 * can be applied in a different order from the requests.
	 */
	synchronized void updateConfiguration(EngineResult engineResult) {

		Map newData = engineResult.getData();

		List productGroups = getProductGroups(engineResult);
		List messageGroups = getMessageGroups(engineResult);
		String errorMessage = getErrorMessage(newData);

		if (listeners != null) {
			Iterator iter = listeners.iterator();
			while (iter.hasNext()) {
				// Each listener gets all four notifications in this fixed order before the next
				// listener gets any; the error text is null when nothing is wrong.
				ConfigurationListener listener = (ConfigurationListener) iter.next();
				listener.propertyNotification(newData);
				listener.productNotification(productGroups);
				listener.messageNotification(messageGroups);
				listener.errorNotification(errorMessage);
			}
		}
	}

	/**
	 * A missing key gives null, which the lookups below treat as no match and turn into an empty
	 * string.
	 */
	private String getErrorMessage(Map data) {

		String state = (String) data.get(EngineConstants.STATE);
		String status = (String) data.get(EngineConstants.STATUS);
		String message = (String) data.get(EngineConstants.MESSAGE);

		return buildReadableMessage(state, status, message);
	}

	/**
	 * Keeps only groups whose type equals MESSAGE_COLLECTION, in the engine's order;
	 * getProductGroups does the same for PRESENTATION_GROUP, so a group of any other type goes in
	 * neither list.
	 */
	private List getMessageGroups(EngineResult engineResult) {

		StateGroup[] groups = engineResult.getStateGroups();

		List messageGroups = new ArrayList();

		for (int i = 0; i < groups.length; i++) {
			StateGroup group = groups[i];
			if (group.getType().equals(EngineConstants.MESSAGE_COLLECTION))
				messageGroups.add(group);
		}

		return messageGroups;
	}

	private List getProductGroups(EngineResult engineResult) {

		StateGroup[] groups = engineResult.getStateGroups();

		List productGroups = new ArrayList();

		for (int i = 0; i < groups.length; i++) {
			StateGroup group = groups[i];
			if (group.getType().equals(EngineConstants.PRESENTATION_GROUP))
				productGroups.add(group);
		}

		return productGroups;
	}

	/**
	 * Returns null when neither lookup yields text. For example, state "unstable" gives the
	 * unstable sentence whatever the status. State "complete" with status "failed" gives the
	 * unspecified-failure sentence followed directly by the message value, with no separator added
	 * here.
	 */
	private String buildReadableMessage(String state, String status, String message) {

		String readableState = getStateMessage(state);
		String readableStatus = getLastRequestStatus(status);

		// a state message takes precedence over a status message
		String errorMessage = null;
		if (readableState.length() > 0) {
			errorMessage = readableState;
		}
		else if (readableStatus.length() > 0 ) {
			errorMessage = readableStatus + message;
		}

		return errorMessage;
	}

	/**
	 * Any status not listed, including success and null, gives an empty string, which
	 * buildReadableMessage reads as no status error.
	 */
	private String getLastRequestStatus(String status) {

		String readableStatus;

		if (EngineConstants.BAD_CID.equals(status))
			readableStatus = "The last request specified an invalid Config ID.";
		else if (EngineConstants.BAD_REQUEST.equals(status))
			readableStatus = "The request made was found to be invalid.";
		else if (EngineConstants.CONFLICT.equals(status))
			readableStatus = "An un-resolvable rule conflict was encountered.";
		else if (EngineConstants.IMMUTABLE_VIOLATION.equals(status))
			readableStatus = "The last operation resulted in a violation of immutable selections.";
		else if (EngineConstants.FAILURE.equals(status))
			readableStatus = "The last operation resulted in an unspecified failure.";
		else
			readableStatus = "";

		return readableStatus;
	}

	private String getStateMessage(String state) {

		String readableState;

		if (EngineConstants.UNSTABLE.equals(state))
			readableState = "The configuration engine was unable to reach a stable state.";
		else if (EngineConstants.CONFLICT.equals(state))
			readableState = "An un-resolvable rule conflict was encountered.";
		else
			readableState = "";

		return readableState;
	}

	private void addMessage(Message message) {

		messages.add(message);
	}

	private Message createMessage(String id) {

		return new Message(id);
	}

	/**
	 * Keys and values are cast to String. A key outside the recognised set is reported on standard
	 * error and skipped, and later pairs are still applied.
	 */
	private void updateMessage(Message message, Map token) {

		Iterator iter = token.entrySet().iterator();

		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();

			String key = (String) entry.getKey();
			String value = (String) entry.getValue();

			if (EngineConstants.MESSAGE_VISIBLE.equals(key)) {
				setMessageVisibility(message, value);
			}
			else if (EngineConstants.MESSAGE_LEVEL.equals(key)) {
				message.setType(value);
			}
			else if (EngineConstants.MESSAGE_SHORT_TEXT.equals(key)) {
				message.setShortText(value);
			}
			else if (EngineConstants.MESSAGE_LONG_TEXT.equals(key)) {
				message.setLongText(value);
			}
			else if (EngineConstants.MESSAGE_HYPER_LINK.equals(key)) {
				message.setHyperLink(value);
			}
			else if (EngineConstants.MESSAGE_TYPE.equals(key)) {
				message.setType(value);
			}
			else {
				System.err.println("Illegal message key " + key);
			}
		}
	}

	/**
	 * Visible only when the value equals YES_FLAG ignoring case; any other value hides the
	 * message, and a null value throws NullPointerException.
	 */
	private void setMessageVisibility(Message message, String value) {

		if (value.equalsIgnoreCase(EngineConstants.YES_FLAG))
			message.setVisible(true);
		else
			message.setVisible(false);
	}

	/**
	 * Linear search that returns the first message whose id equals the given one, or null when
	 * none does.
	 */
	private Message findMessage(String id) {

		if (id == null)
			throw new NullPointerException("message id cannot be null");

		Iterator iter = messages.iterator();

		while (iter.hasNext()) {
			Message message = (Message) iter.next();
			if (id.equals(message.getId())) {
				return message;
			}
		}
		return null;
	}

	/**
	 * True only for 2, 3 and 4; for example, 1 and 5 both give false.
	 */
	private boolean validNumberOfTokens(int count) {

		return (count > 1) && (count <= 4);
	}

	public int getNumberOfMessages() {

		return messages.size();
	}

	public Message getMessage(int index) {

		// The index runs from 0 to getNumberOfMessages() minus 1; anything else throws
		// IndexOutOfBoundsException.
		return (Message) messages.get(index);
	}

	/**
	 * The list is created before the null check, so a rejected null call still leaves an empty
	 * list behind; a listener equal to one already registered is not added twice.
	 */
	public void addConfigurationListener(ConfigurationListener listener) {

		if (listeners == null)
			listeners = new Vector();

		if (listener == null)
			throw new NullPointerException("ConfigurationListener cannot be null");

		if (! listeners.contains(listener))
			listeners.add(listener);
	}

	/*

	FORWARD CALLS PROXIES

	*/

	public void initialLoad() {

		// Runs on the caller's thread with no wait cursor, so the caller blocks until the engine
		// answers and the listeners have been notified.
		updateConfiguration(engine.initialLoad());
	}

	public void toggleEnum(IEnumeration theEnum) {		  					 

  	// The cursor goes on here on the calling thread, and the worker turns it off only after the
  	// listeners have been notified.
  	raise.doFullAppletWaitCursor();
  	new ToggleEnumThread(this, theEnum).start();
	}

  /**
   * Static nested class, so it reaches the facade's private engine and raise fields through the
   * explicit facade reference.
   */
  public static class ToggleEnumThread extends Thread {
  	private IEnumeration theEnum;
  	private final ConfigurationFacade facade;

  	public ToggleEnumThread(ConfigurationFacade facade, IEnumeration theEnum) {
  		this.facade = facade;
  		this.theEnum = theEnum;
  	}

  	public void run() {
  		// The messenger chooses select or unselect from the enum's isSelected state at the moment
  		// this thread runs, not at the moment toggleEnum was called.
  		EngineResult engineResult = facade.engine.toggleEnum(theEnum);
  		facade.updateConfiguration(engineResult);
  		facade.raise.endFullAppletWaitCursor();
  	}
  }

	public void setAttributeValue(String name, String value) {

  	raise.doFullAppletWaitCursor();
  	new SetAttributeValueThread(this, name, value).start();
	}

  public static class SetAttributeValueThread extends Thread {
  	private String theAttribute;
  	private String theValue;
  	private final ConfigurationFacade facade;

  	public SetAttributeValueThread(ConfigurationFacade facade,
  			String theAttribute, String theValue) {
  		this.facade = facade;
  		this.theAttribute = theAttribute;
  		this.theValue = theValue;
  	}

  	public void run() {
  		EngineResult engineResult = facade.engine.setAttributeValue(theAttribute,
  				theValue);
  		facade.updateConfiguration(engineResult);
  		facade.raise.endFullAppletWaitCursor();
  	}
  }

	public void setEnumerationQuantity(String name, String value) {

  	raise.doFullAppletWaitCursor();
  	new SetEnumerationQuantityThread(this, name, value).start();
	}

  public static class SetEnumerationQuantityThread extends Thread {
  	private String theEnumeration;
  	private String theQuantity;
  	private final ConfigurationFacade facade;

  	public SetEnumerationQuantityThread(ConfigurationFacade facade,
  			String theEnumeration, String theQuantity) {
  		this.facade = facade;
  		this.theEnumeration = theEnumeration;
  		this.theQuantity = theQuantity;
  	}

  	public void run() {
          EngineResult engineResult = facade.engine.setEnumQty(theEnumeration,
                                                theQuantity);
    		facade.updateConfiguration(engineResult);
    		facade.raise.endFullAppletWaitCursor();
    	}
  }

	public void doReset() {

  	raise.doFullAppletWaitCursor();
  	new DoResetThread(this).start();
	}

  public static class DoResetThread extends Thread {
  	private final ConfigurationFacade facade;

  	public DoResetThread(ConfigurationFacade facade) {
  		this.facade = facade;
  	}

  	public void run() {
  		EngineResult engineResult = facade.engine.doReset();
  		facade.updateConfiguration(engineResult);
  		facade.raise.endFullAppletWaitCursor();
  	}
  }

	public void doValidate(String productId) {

  	raise.doFullAppletWaitCursor();
  	new DoValidateThread(this, productId).start();
	}

  public static class DoValidateThread extends Thread {
  	private String theProductId;
  	private final ConfigurationFacade facade;

  	public DoValidateThread(ConfigurationFacade facade, String theProductId) {
  		this.facade = facade;
  		this.theProductId = theProductId;
  	}

  	public void run() {
  		EngineResult engineResult = facade.engine.doValidate(theProductId);
  		facade.updateConfiguration(engineResult);
  		facade.raise.endFullAppletWaitCursor();
  	}
  }

	public void redo() {

  	raise.doFullAppletWaitCursor();
  	new RedoThread(this).start();
	}

  public static class RedoThread extends Thread {
  	private final ConfigurationFacade facade;

  	public RedoThread(ConfigurationFacade facade) {
  		this.facade = facade;
  	}

  	public void run() {
  		EngineResult engineResult = facade.engine.redo();
  		facade.updateConfiguration(engineResult);
  		facade.raise.endFullAppletWaitCursor();
  	}
  }

	public void undo() {

  	raise.doFullAppletWaitCursor();
  	new UndoThread(this).start();
	}

  public static class UndoThread extends Thread {
  	private final ConfigurationFacade facade;

  	public UndoThread(ConfigurationFacade facade) {
  		this.facade = facade;
  	}

  	public void run() {
  		EngineResult engineResult = facade.engine.undo();
  		facade.updateConfiguration(engineResult);
  		facade.raise.endFullAppletWaitCursor();
  	}
  }

}
