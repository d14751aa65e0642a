package com.norralix.raise.icons;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * Manages loading of icon resources.
 */
public class IconManager {
    // hash of icons retrieved from jar
    private static Map icons = new HashMap();
      
	// Application icons, not part of Look&Feel
	final static public String HOME = "home_nav.gif";
	final static public String DOWN_ARROW = "down.gif";
	final static public String UP_ARROW = "up.gif";
	final static public String WARNING = "warning.gif";
	final static public String CRITICAL = "error.gif";
	final static public String INFO = "info.gif";
	final static public String DOCUMENT = "doc.gif";
	final static public String BLANK = "blank.gif";
	final static public String CHECK = "check.gif";
	final static public String QUESTION = "question.gif";
	final static public String CAMERA = "camera.gif";
	final static public String TABSPACER = "tabspacer.gif";
	
	// the class we use to find all resources in the jar file
    static Class iconManagerClass;

	/**
	 * Loads the given icon resource, e.g. IconManager.getIconResource(IconManager.DOWN_ARROW);
	 */
    public static ImageIcon getIconResource(String name) {
	if ( icons.containsKey(name) )
	    return (ImageIcon) icons.get(name);              
        
	if (iconManagerClass == null)
	    iconManagerClass = loadClass("com.norralix.raise.icons.IconManager");
	URL url = iconManagerClass.getResource(name);
	
	if (url == null){
	    System.err.println("Warning: could not load \""+name+"\" icon");
	    return null;
	}

	ImageIcon icon = new ImageIcon(url);
	icons.put(name, icon);
	return icon;
    }

    static Class loadClass(String name) {
	try{
	    return Class.forName(name);
	}catch(ClassNotFoundException ex){
	    throw new NoClassDefFoundError(ex.getMessage());
	}
    }
       
}
