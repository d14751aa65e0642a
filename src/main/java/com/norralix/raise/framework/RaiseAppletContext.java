/*
 * Declares what a host applet supplies on top of the engine interface it extends: configuration ID
 * and URL building, navigation and document display, logging, image lookup from locations, URLs or
 * raw bytes, a wait cursor across the whole applet, and a remote cut-paster.
 */
package com.norralix.raise.framework;

import com.norralix.raise.engine.RaiseEngine;
import com.norralix.raise.engine.RemoteCutPaster;

import java.awt.Image;
import java.net.URL;

public interface RaiseAppletContext extends RaiseEngine {
    String getConfigurationID();
    String getUrlString(String qryStr);
    void doExternalJump(String url);
    void logMessage(String msg);
    String getDefaultPhotoName();
    Image findImage(String location);
    Image loadURLImage(URL url);
    URL getAppBase();
    void appShowDocument(URL url, String value);
    Image buildImageFromBytes(byte[] bytes);

	void doFullAppletWaitCursor();
	void endFullAppletWaitCursor();
	
    RemoteCutPaster getRemoteCutPaster();    
}
