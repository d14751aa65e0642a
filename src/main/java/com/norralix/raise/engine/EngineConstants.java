package com.norralix.raise.engine;

public class EngineConstants {

	// configuration engine result state name = value pairs
	// also used as characters in engine exchange string 

	public static final String PRESENTATION_GROUP = "PG";
	public static final String MESSAGE_COLLECTION = "MS";
	
	// raise controller name = value pairs
	
	public static final String CID 					= "CID"; 
	public static final String STATE 				= "state"; 
	public static final String STATUS 			= "status"; 
	public static final String MESSAGE 			= "message"; 
	public static final String PID	 				= "PID"; 
	public static final String DISPLAY_TEXT 	= "dspText"; 
	public static final String UI_STYLE 			= "UIStyle";		
	public static final String UNDOS 					= "numUndos"; 
	public static final String REDOS 					= "numRedos"; 
	public static final String MESSAGE_LEVEL	= "lev"; 
	public static final String MESSAGE_VISIBLE= "vi"; 
	public static final String MESSAGE_SHORT_TEXT= "sText"; 
	public static final String MESSAGE_LONG_TEXT= "lText"; 
	public static final String MESSAGE_HYPER_LINK= "hLink"; 
	public static final String MESSAGE_TYPE 	= "lev"; 
	public static final String PHOTO 					= "Photo"; 
	public static final String PRICE	 				= "ListPrice";

	// term/value pairs (from state:) sent from Configuration Engine as description of current configuration state 
	// and also as suffixes to STATUS (status:) 
	public static final String COMPLETE 				= "complete"; 
	public static final String INCOMPLETE 			= "incomplete"; 
	public static final String UNSTABLE 				= "unstable"; 
	public static final String CONFLICT 				= "conflict"; 
	// reason strings sent from Configuration Engine as status of the last request
	public static final String BAD_CID 					= "badCID"; 
	public static final String BAD_REQUEST 			= "badReq"; 
	public static final String SUCCESS 					= "success"; 
	public static final String IMMUTABLE_VIOLATION= "immutableViolation"; 
	public static final String FAILURE 					= "failed"; 

	// Style constants (sent from Configuration Engine as values of the UIStyle: tag)
	public static final String SELECT_SINGLE	= "selectSingle"; 
	public static final String SELECT_MULTI 	= "selectMultiple"; 
	public static final String EDIT_REAL			= "editReal"; 
	public static final String EDIT_INTEGER 	= "editInteger"; 
	public static final String EDIT_STRING 		= "editString"; 
	
	// the following term/value pairs are sent from the Configuration Engine in response to
	// select and reset commands 
	public static final String ALLOW 					= "allow"; 
	public static final String SELECT 				= "select"; 
	public static final String IMMUT 					= "immut"; 
	public static final String HIDE_D 				= "hideD"; 
	
	// used to parse the RequiredOneOfValue sent from the engine
	public static final String VISIBLE 						= "vi"; 
	public static final String REQUIRED_ONE_OF 		= "reqOneOf"; 
	public static final String DEVICE_SELECTION 	= "DEVICE SELECTION";
	
	// flags and term/value pair names that are used to parse the response data sent from 
	// the Configuration Engine
	public static final String PID_CODE 	= "PIDCode";
	public static final String CONFIGURABLE = "cfg";
	public static final String CONFIGURED 	= "cc";
	public static final String QUANTIFIABLE = "qAble";
	public static final String QUANTITY 		= "qty";
	public static final String YES_FLAG 		= "y";
	public static final String NO_FLAG 			= "n";
	public static final String UNITS 				= "units";
	public static final String RO 					= "RO";
	public static final String MIN_VALUE 		= "minVal";
	public static final String MAX_VALUE 		= "maxVal";
	public static final String VALUE 				= "val";
	public static final String TIP_TEXT 		= "tipText";
	public static final String TIP_PICTURE 	= "tipPic";
	
	// representations sent in CE resultset for the required one value
	public static String reqOneIndicator = "\u2021";
	
}
