/*
 * Holds one progress snapshot that the sequencer publishes to the main form: GONE in maxValue
 * means no progress bar, INDETERMINATE a progress with no range.
 */
package com.norvelin.legacy.mvc;

/**
 * The state of the progress feedback shown to the user
 * 
 *
 */
public class ProgressStatus {
	public static int GONE = -1;
	public static int INDETERMINATE = -2;
	
	public CharSequence title = "";
	public CharSequence message = "";
	public int value = 0;
	public int maxValue = GONE;
	
	/**
	 * Keeps maxValue at GONE; dismissProgress publishes this form.
	 */
	public ProgressStatus() {
		
	}

	/**
	 * Indeterminate with value 0, the same as the title-and-message form.
	 */
	public ProgressStatus(CharSequence title) {
		super();
		this.title = title;
		this.message = "";
		this.value = 0;
		this.maxValue = INDETERMINATE;
	}

	public ProgressStatus(CharSequence title, CharSequence message) {
		super();
		this.title = title;
		this.message = message;
		this.value = 0;
		this.maxValue = INDETERMINATE;
	}

	public ProgressStatus(CharSequence title, CharSequence message, int value, int maxValue) {
		super();
		this.title = title;
		this.message = message;
		this.value = value;
		this.maxValue = maxValue;
	}

	
}
