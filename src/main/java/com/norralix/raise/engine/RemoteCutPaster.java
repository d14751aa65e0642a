/*
 * Contract for exchanging text, where Copy hands a string over and GetPaste returns one.
 */
package com.norralix.raise.engine;

public interface RemoteCutPaster {


  public String GetPaste();
  public void Copy(String text);

}
