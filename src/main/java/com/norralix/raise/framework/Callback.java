/*
 * Interface with two no-argument hooks, start and done, returning nothing.
 */
package com.norralix.raise.framework;

public interface Callback {
	void start();
	void done();
}
