/*
 * Mutable progress snapshot: a message and a position out of max. The nested subclass adds a
 * warning text that is fixed at construction.
 */
package com.norvelin.legacy.android.worker;

public class Progress {
	public int position;
	public String message;

	public int max;

	public Progress(String message, int position, int max ) {
		this.position = position;
		this.message = message;
		this.max = max;
	}

	public static class ProgressWarning extends Progress {
		public final String warningMessage ;

		public ProgressWarning(String message, int position, int max, String warningMessage) {
			super( message, position, max );
			this.warningMessage = warningMessage;
		}
	}
}
