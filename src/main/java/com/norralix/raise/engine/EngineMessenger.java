/*
 * Turns user actions into query strings for the configuration engine, passes each one to the
 * engine object and returns its EngineResult unchanged. Every command starts with cmd= and the
 * operation. Target and value are URL-encoded and appended as &tar= and &val=, and validation
 * appends &PID=. Static helpers, which the result parser also uses, mark a result as failed and
 * strip backslashes from escaped quotes.
 */
package com.norralix.raise.engine;

import com.norralix.raise.framework.Enumeration;
import com.norralix.raise.framework.IEnumeration;

import java.io.BufferedReader;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class EngineMessenger {

  private String message = new String();

  private static final String COMMAND =       "cmd=";
  private static final String RESET =         "reset";
	private static final String INIT =          "init";
	private static final String REDO =          "redo";
	private static final String UNDO =          "undo";
	private static final String SELECT = 				"select";
	private static final String UNSELECT = 			"unselect";
	private static final String VALIDATE = 			"validate";
	private static final String SET_VALUE = 		"setVal";
	private static final String SET_QUANTITY = 	"setQty";
	private static final String TARGET =        "&tar=";
	private static final String VALUE =         "&val=";

  private RaiseEngine raise;

	public EngineMessenger(RaiseEngine raise) {
		this.raise = raise;
  }

/*

		INTERNAL API (MAIN ACTION POINTS)

*/

  public EngineResult initialLoad() {
    return doCommand(getSimpleCommand(INIT));
  }

  /**
   * A selected enum named Color gives cmd=unselect&tar=Color, and an unselected one gives
   * cmd=select&tar=Color.
   */
  public EngineResult toggleEnum(IEnumeration theEnum) {
    return doCommand(getExchangeStrForEnumToggle(theEnum));
  }
  
	private String getExchangeStrForEnumToggle(IEnumeration theEnum){
		if (theEnum.isSelected())
			return getComplexCommand(UNSELECT, theEnum.getName());
		else
			return getComplexCommand(SELECT, theEnum.getName());
	}

  public EngineResult setAttributeValue(String name, String value) {
    return doCommand(getExchangeStrForSetValue(name, value));
  }

  public EngineResult setEnumQty(String name, String value) {
    return doCommand(getExchangeStrForSetQty(name, value));
  }

  public EngineResult doReset() {
    return doCommand(getExchangeStrForReset());
  }

  public EngineResult doValidate(String productId) {
    return doCommand(getExchangeStrForValidate(productId));
  }

  public EngineResult redo() {
    return doCommand(getExchangeStrForRedo());
  }

  public EngineResult undo() {
    return doCommand(getExchangeStrForUndo());
  }

  /**
   * Every public action goes through here, so the engine object alone decides how a command string
   * is sent.
   */
  private EngineResult doCommand(String command) {

    return raise.executeCommand(command);
  }

	//**	HELPER METHODS

  static void copyErrorIntoResult(EngineResult engineResult,
    Throwable t) {

    // ConfigurationFacade turns status=failed into the unspecified-failure sentence. EngineResult
    // strips the quotes around the message but keeps the leading space, so the exception text
    // follows that sentence as a separate word.
    engineResult.addKeyValueFromString("status=failed");
    engineResult.addKeyValueFromString("message=\" "+t.toString()+"\"");
    // After this call wasOkay reports false.
    engineResult.invalidate();
  }

  private void closeStream(BufferedReader in) {

    try {
      if (in != null) {
        in.close();
      }
    }
    catch (IOException i) {
    }
  }

	// removes the backslash from every escaped double quote
	public static String cleanString(String input){
		String answer = input;

		// Each pass removes one backslash that stands right before a quote, so a\"b becomes a"b; a
		// run of backslashes before a quote is removed entirely, one per pass.
		int offset = answer.indexOf("\\\"");
		while (offset > -1){
			StringBuffer temp = new StringBuffer();
			temp.append(answer.substring(0, offset)).append(answer.substring(offset+1));
			answer = temp.toString();
			offset = answer.indexOf("\\\"");
		}

		return answer;
	}
	
	
/*
  		EXCHANGE STRING CREATION METHODS
*/

	private String getExchangeStrForEnumToggle(Enumeration theEnum){
		if (theEnum.isSelected())
			return getComplexCommand(UNSELECT, theEnum.getName());
		else
			return getComplexCommand(SELECT, theEnum.getName());
	}
	
	private String getExchangeStrForSetValue(String theAttribute, String theValue){
		return getComplexCommand(SET_VALUE, theAttribute, theValue);
	}

	private String getExchangeStrForSetQty(String theEnumeration, String theQuantity){
		return getComplexCommand(SET_QUANTITY, theEnumeration, theQuantity);
	}
  
	private String getExchangeStrForValidate(String productId){
		StringBuffer answer = new StringBuffer();
		answer.append(getSimpleCommand(VALIDATE));
		// The product id is encoded like the other parameters; an id of A B is sent as
		// cmd=validate&PID=A+B.
		answer.append("&PID=").append(URLEncoder.encode(productId, StandardCharsets.UTF_8));
		return answer.toString();
	}

	private String getExchangeStrForUndo(){
		return getSimpleCommand(UNDO);
	}
  
	private String getExchangeStrForRedo(){
		return getSimpleCommand(REDO);
	}
  
	private String getExchangeStrForReset(){
		return getSimpleCommand(RESET);
	}
  
	private  String getSimpleCommand(String op){
		StringBuffer buff = new StringBuffer();
		buff.append(COMMAND).append(op);
		return buff.toString();
	}

	private  String getComplexCommand(String op, String target){
		return getComplexCommand(op, target, null);
	}

	/**
	 * URLEncoder turns a space into + and & into %26, so setting Color to Dark & Red yields
	 * cmd=setVal&tar=Color&val=Dark+%26+Red; a null value leaves out &val= entirely.
	 */
	private  String getComplexCommand(String op, String target, String value){
		StringBuffer answer = new StringBuffer(getSimpleCommand(op));
		answer.append(TARGET);
		// parameters go URL-encoded, so that an &, # or = in them stays theirs
		answer.append(URLEncoder.encode(target, StandardCharsets.UTF_8));
		if (value != null){
			answer.append(VALUE);
			answer.append(URLEncoder.encode(value, StandardCharsets.UTF_8));
		}
		return answer.toString();
	}

  public String getLastMessage() {

  	return message;
  }
  
}
