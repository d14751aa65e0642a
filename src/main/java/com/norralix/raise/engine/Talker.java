/*
 * Declares the operations callers use on an engine: running commands for an EngineResult, looking
 * up images, and shutting down.
 */
package com.norralix.raise.engine;

import java.awt.Image;

public interface  Talker {

    public abstract EngineResult executeCommand(String command);
    // doCommand without any server reply processing.
    public void doExternalJump(String command);
	
	public void shutDown();
	public Image findImage(String image);
	public RemoteCutPaster getRemoteCutPaster();

}
