/*
 * Abstract grid-based form that passes user edits (attribute values, enumeration toggles and
 * quantities, undo, redo) to a ConfigurationFacade it builds from the applet context. Image,
 * photo, command and cut-paste requests go straight to that context instead. loadConfiguration
 * starts the facade's initial load. Subclasses supply the start, stop and onShow lifecycle and the
 * message, product and property notification handlers.
 */
package com.norralix.raise.framework;

import com.norralix.raise.engine.ConfigurationFacade;
import com.norralix.raise.engine.ConfigurationListener;
import com.norralix.raise.engine.EngineResult;
import com.norralix.raise.engine.RemoteCutPaster;

import java.awt.Image;
import java.util.List;
import java.util.Map;

public abstract class RaiseForm extends GridPanel implements Form, ConfigurationListener, HyperLinkReactor {
    protected RaiseAppletContext raiseContext;
    protected ConfigurationFacade model;
    
    /**
     * The facade is built from the same context the form keeps, and the form registers itself as
     * that facade's ConfigurationListener.
     */
    public RaiseForm(RaiseAppletContext raiseContext) {
        this.raiseContext = raiseContext;
        this.model = new ConfigurationFacade(this.raiseContext);
        this.model.addConfigurationListener(this);
    }

    public abstract void start();
    public abstract void stop();

    /**
     * Hyperlink clicks are ignored unless a subclass overrides this.
     */
    public void doLink(String href) {
        // do nothing
    }
    
    public RemoteCutPaster getRemoteCutPaster() {
        return this.raiseContext.getRemoteCutPaster();
    }
    
    public EngineResult executeCommand(String cmd) {
		return raiseContext.executeCommand(cmd);
    }

    public void loadConfiguration() {
    	this.model.initialLoad();
    }

    public void undo() {
    	this.model.undo();
    }
    
    public void redo() {
    	this.model.redo();
    }
    
    public Image findImage(String url) {
        return this.raiseContext.findImage(url);
    }
    
    public void toggleEnum(IEnumeration e) {
        this.model.toggleEnum(e);
    }
    
    public void setAttributeValue(String attName, String newVal) {
    	this.model.setAttributeValue(attName, newVal);
    }
    
    public void setEnumQuantity(String enumName, String qty) {
    	this.model.setEnumerationQuantity(enumName, qty);
    }
    
    public String getDefaultPhotoLocation() {
        return this.raiseContext.getDefaultPhotoName();
    }
    
    public abstract void messageNotification(List messages);
    public abstract void productNotification(List newProduct);
    public abstract void propertyNotification(Map properties);
    
    public abstract void onShow();

    /**
     * A null message shows no box; otherwise focus is requested back to this form before the box
     * is disposed.
     */
    public void errorNotification(String message) {
        if (message != null) {
            MessageBox box = new MessageBox(message, false);
            requestFocus();
            box.dispose();      
        }
    }
}
