package com.norralix.raise.accessories;

import com.norralix.raise.framework.RaiseApplet;
import com.norralix.raise.framework.RaiseAppletContext;
import com.norralix.raise.framework.RaiseForm;

/**
 * <p>
 * The AccessoriesApplet is responsible for creating and returning
 * the <CODE>AccessoriesForm</CODE>.
 * </p>
 */

public class AccessoriesApplet extends RaiseApplet {

	// @see com.norralix.raise.framework.RaiseApplet#createRaiseForm(RaiseAppletContext)
	public RaiseForm createRaiseForm(RaiseAppletContext rac) {
		// The form receives this applet as its RaiseAppletContext; the rac argument is not passed
		// on.
		return new AccessoriesForm(this);
	}

	// @see com.norralix.raise.framework.RaiseApplet#getLoadingMessage()
	public String getLoadingMessage() {
		return "Loading the Accessory Selector";
	}


}
