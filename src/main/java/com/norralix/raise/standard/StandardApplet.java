/*
 * Applet entry point that builds a StandardForm tied to this applet, ignoring the passed context,
 * and supplies the loading message.
 */
package com.norralix.raise.standard;

import com.norralix.raise.framework.RaiseApplet;
import com.norralix.raise.framework.RaiseAppletContext;
import com.norralix.raise.framework.RaiseForm;

public class StandardApplet extends RaiseApplet
{

	public StandardApplet()
	{
		super();
	}

	public RaiseForm createRaiseForm(RaiseAppletContext aRaiseContext)
	{
		return new StandardForm(this);
	}

	public String getLoadingMessage()
	{
		return "Loading the Product Configurator";
	}
}
