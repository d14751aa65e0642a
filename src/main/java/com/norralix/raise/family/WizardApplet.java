package com.norralix.raise.family;

import com.norralix.raise.framework.RaiseApplet;
import com.norralix.raise.framework.RaiseAppletContext;
import com.norralix.raise.framework.RaiseForm;

/**
 * Extends the RaiseApplet and 
 * simply creates the WizardForm.
 */
public class WizardApplet extends RaiseApplet {
	
	/**
	 * Creates the WizardForm
	 * 
	 * @see RaiseApplet#createRaiseForm
	 */
	public RaiseForm createRaiseForm(RaiseAppletContext context) {
		return new WizardForm(this);
	}

	/**
	 * Splash screen text
	 */
	public String getLoadingMessage() {
		return "Loading the Family Selection Wizard";
	}
}
