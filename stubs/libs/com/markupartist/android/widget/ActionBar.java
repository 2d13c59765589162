// Stand-in for the markupartist ActionBar widget (com.markupartist.android.widget): a title bar laid
// out in code: an optional home button, the title, a progress spinner and a row of action buttons.
// Each button shows its action's drawable and runs performAction on a click.
package com.markupartist.android.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ActionBar extends LinearLayout {

	private final ImageButton home;
	private final TextView title;
	private final ProgressBar progress;
	private final LinearLayout actions;

	public ActionBar(Context context, AttributeSet attrs) {
		// attrs goes only to LinearLayout in this stub. The library's ActionBar also reads a title
		// attribute from it, which is ignored here.
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setMinimumHeight(dp(48));

		home = new ImageButton(context);
		home.setBackground(null);
		home.setVisibility(GONE);
		addView(home, new LayoutParams(dp(48), dp(48)));

		title = new TextView(context);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		title.setTypeface(Typeface.DEFAULT_BOLD);
		title.setSingleLine(true);
		title.setPadding(dp(8), 0, dp(8), 0);
		addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

		progress = new ProgressBar(context);
		progress.setIndeterminate(true);
		progress.setVisibility(GONE);
		addView(progress, new LayoutParams(dp(32), dp(32)));

		actions = new LinearLayout(context);
		actions.setOrientation(HORIZONTAL);
		addView(actions, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	public void setTitle(CharSequence text) {
		title.setText(text);
	}

	public void setTitle(int resId) {
		title.setText(resId);
	}

	public void setHomeAction(Action action) {
		bind(home, action);
		home.setVisibility(VISIBLE);
	}

	public void addAction(Action action) {
		ImageButton button = new ImageButton(getContext());
		button.setBackground(null);
		bind(button, action);
		actions.addView(button, new LayoutParams(dp(48), dp(48)));
	}

	public void setProgressBarVisibility(int visibility) {
		progress.setVisibility(visibility);
	}

	private static void bind(ImageButton button, final Action action) {
		button.setImageResource(action.getDrawable());
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				action.performAction(view);
			}
		});
	}

	public interface Action {
		int getDrawable();

		void performAction(View view);
	}

	public static abstract class AbstractAction implements Action {
		private final int drawable;

		public AbstractAction(int drawable) {
			this.drawable = drawable;
		}

		@Override
		public int getDrawable() {
			return drawable;
		}
	}

	/** Starts an activity with the intent. */
	public static class IntentAction extends AbstractAction {
		private final Context context;
		private final Intent intent;

		public IntentAction(Context context, Intent intent, int drawable) {
			super(drawable);
			this.context = context;
			this.intent = intent;
		}

		@Override
		public void performAction(View view) {
			// Here an intent that no activity can handle throws out of the click. The library
			// catches ActivityNotFoundException and shows a short toast instead.
			context.startActivity(intent);
		}
	}
}
