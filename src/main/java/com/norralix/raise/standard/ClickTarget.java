package com.norralix.raise.standard;

/**
 * ClickTarget is an interface that objects must implement in order to listen to clicks.
 * 
 */
public interface ClickTarget {

    public void onClick(Object source);

}
