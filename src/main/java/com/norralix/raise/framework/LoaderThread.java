package com.norralix.raise.framework;

/**
 * <p>Title: LoaderThread</p>
 * <p>Description: This is a wrapper thread to initiate a standard run
 * and done sequence off of a callback.</p>
 */
public class LoaderThread extends Thread {
	private Callback callback;

	public LoaderThread(Callback c) {
		callback = c;
	}
	public void run() {
		if (callback != null) {
			callback.start();
			callback.done();
		}
	}
}
