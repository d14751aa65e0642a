/*
 * Image context that can also be started and stopped.
 */
package com.norralix.raise.framework;

public interface Form extends ImageContext {

	public void start();

	public void stop();
}
