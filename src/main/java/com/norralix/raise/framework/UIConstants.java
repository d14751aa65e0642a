/*
 * Holds the UI's shared fonts, colors and one marker string as static fields. Every font uses the
 * SansSerif family. Several background colors take the value of another field when the class
 * loads. The final fields are fixed, while the others can be reassigned by callers.
 */
package com.norralix.raise.framework;

import java.awt.Color;
import java.awt.Font;

/**
 * Various constants used in the UI.
 *
 */
public class UIConstants {

	public static final String sFontName = "SansSerif";

	/**
	 * Style flags are combined with bitwise OR, so this font is both bold and italic at 16 points.
	 */
	public static final Font	fntConfigDesc			= new Font(sFontName, Font.BOLD | Font.ITALIC, 16);
	public static final Font	fntPresGrps				= new Font(sFontName, Font.BOLD, 14);
	public static final Font	fntAttDesc				= new Font(sFontName, Font.BOLD, 11);
	public static final Font	fntActiveAttDesc		= new Font(sFontName, Font.BOLD, 11);
	public static final Font	fntEnumDesc				= new Font(sFontName, Font.PLAIN, 11);
	public static final Font	fntTipText				= new Font(sFontName, Font.PLAIN, 11);
	public static final Font	fntBoldTipText			= new Font(sFontName, Font.BOLD | Font.ITALIC, 11);
	public static final Font	fntHelpText				= new Font(sFontName, Font.PLAIN, 11);

	public static final Color	colRockwellRed 			= new Color(160, 0, 0);
	/**
	 * Copies the dark red reference once, at class initialization.
	 */
	public static       Color	bkColRAConfig			= colRockwellRed;
	public static       Color	bkColValPanel			= new Color(240, 240, 240);
	public static       Color	bkColConfigSP			= new Color(220, 220, 220);
	/**
	 * Takes bkColConfigSP's value when the class loads, so a later reassignment of bkColConfigSP
	 * does not change this field.
	 */
	public static       Color	bkColSelectSP			= bkColConfigSP;
	public static       Color	bkColGrpHdr				= colRockwellRed;
	public static       Color	bkColAttributes			= bkColConfigSP;
  
	public static final Color	fgColGrpHdr				= new Color(255, 255, 255);
	public static       Color	bkColAttDesc			= new Color(220, 220, 220);
	public static final Color	fgColActiveAttDesc		= Color.white;
	public static       Color	bkColActiveAttDesc		= Color.gray;
	/**
	 * Light gray (230) and white (255) backgrounds for attribute values.
	 */
	public static       Color	bkColAttVal1			= new Color(230, 230, 230);
	public static       Color	bkColAttVal2			= new Color(255, 255, 255);
  
	public static final Color	bkColTips				= new Color(255, 255, 200);
  
	public static		Color	bkColEnumSelPnl			= new Color(230, 230, 230);

	public static       Color	defaultRegularColor     = new Color(0, 0, 123);
	public static       Color	defaultHighlightColor   = new Color(0, 0, 255);

	public static       Color	bkColSelHdrs			= colRockwellRed;
	public static final Color	fgColSelHdrs			= Color.white;

	public static		Color	fgNoSelectLabel			= Color.red;
    
    /**
     * The double dagger character, non-final so callers may replace the marker.
     */
    public static       String  REQUIRED_ONE_INDICATOR  = "\u2021";
  
}
