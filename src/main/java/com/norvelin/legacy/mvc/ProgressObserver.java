package com.norvelin.legacy.mvc;

/**
 * The interface to implement to provide UI feedback on long lasting operations
 * 
 *
 */
public interface ProgressObserver {

	/**
	 * Sequencer calls these on the worker thread and forwards each one to the UI thread as a
	 * progress message.
	 */
	void showProgress(String title, String message) throws InterruptedException;

	void updateProgress(String message) throws InterruptedException;
	void updateProgress(String title, String message, int progress, int max) throws InterruptedException;
	void indeterminateProgress(String title, String message) throws InterruptedException;

	void dismissProgress() throws InterruptedException;
}
