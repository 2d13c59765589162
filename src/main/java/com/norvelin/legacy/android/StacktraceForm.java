/*
 * Shows an error screen whose title is fixed and whose body is a scrollable vertical column
 * holding the message and stack trace taken from the launching intent's "message" and "throwable"
 * extras.
 */
package com.norvelin.legacy.android;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class StacktraceForm extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle("An Error has Occured!");

		String msg = getIntent().getStringExtra("message");
		// These extra keys must match the ones put by the logger's stacktrace intent; with no
		// "throwable" extra this is null and the trace view shows an empty string.
		Throwable thr = (Throwable)getIntent().getSerializableExtra("throwable");

		TextView msgView = new TextView(this);
		msgView.setTextColor(Colors.COLOR_SOFT_BLUE);
		msgView.setText(msg == null ? "" : msg);
		TextView trcView = new TextView(this);
		trcView.setText(Log.getStackTraceString(thr));
		LinearLayout wrap = new LinearLayout(this);
		wrap.setOrientation(LinearLayout.VERTICAL);
		wrap.addView(msgView);
		wrap.addView(trcView);
		ScrollView view = new ScrollView(this);
		view.addView(wrap);
		this.setContentView(view);
	}
}
