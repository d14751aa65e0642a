/*
 * Contract for running a text command and returning its outcome as an EngineResult.
 */
package com.norralix.raise.engine;

public interface RaiseEngine {


  public EngineResult executeCommand(String  command);

}
