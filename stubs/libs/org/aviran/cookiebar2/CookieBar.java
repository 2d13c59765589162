// Stand-in for the CookieBar library (org.aviran.cookiebar2): a banner laid over the activity's decor
// view at the top or bottom (cookie position = gravity). It shows a custom layout (handed to the
// initializer) or icon, title, message and an action button on the given background colour. It goes
// away after the duration (auto-dismiss), on a sideways swipe, on the action, on CookieBar.dismiss or
// when another cookie is shown in the same activity; the dismiss listener is then told why.
package org.aviran.cookiebar2;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class CookieBar {

	private static final int DISMISSED_BY_DURATION = 0;
	private static final int DISMISSED_BY_SWIPE = 1;
	private static final int DISMISSED_BY_ACTION = 2;
	private static final int DISMISSED_BY_CALL = 3;
	private static final int DISMISSED_BY_REPLACEMENT = 4;

	public static Builder build(Activity activity) {
		return new Builder(activity);
	}

	/** Removes the cookie shown in the activity, if any. */
	public static void dismiss(Activity activity) {
		Cookie cookie = find(activity);
		if (cookie != null) {
			cookie.dismiss(DISMISSED_BY_CALL);
		}
	}

	private static Cookie find(Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		for (int i = 0; i < decor.getChildCount(); i++) {
			if (decor.getChildAt(i) instanceof Cookie) {
				return (Cookie) decor.getChildAt(i);
			}
		}
		return null;
	}

	public interface CustomViewInitializer {
		void initView(View view);
	}

	public static class Builder {
		private final Activity activity;
		private String title;
		private String message;
		private int icon;
		private int backgroundColor;
		private String actionText;
		private OnActionClickListener actionListener;
		private long duration = 2000;
		private int position = Gravity.TOP;
		private boolean autoDismiss = true;
		private boolean swipeToDismiss = true;
		private CookieBarDismissListener dismissListener;
		private int customView;
		private CustomViewInitializer initializer;

		Builder(Activity activity) {
			this.activity = activity;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/** icon: a drawable resource. */
		public Builder setIcon(int icon) {
			this.icon = icon;
			return this;
		}

		/** backgroundColor: a colour resource. */
		public Builder setBackgroundColor(int backgroundColor) {
			this.backgroundColor = backgroundColor;
			return this;
		}

		public Builder setAction(String text, OnActionClickListener listener) {
			this.actionText = text;
			this.actionListener = listener;
			return this;
		}

		/** duration: ms before an auto-dismissing cookie goes away. */
		public Builder setDuration(long duration) {
			this.duration = duration;
			return this;
		}

		/** position: Gravity.TOP or Gravity.BOTTOM. */
		public Builder setCookiePosition(int position) {
			this.position = position;
			return this;
		}

		public Builder setEnableAutoDismiss(boolean autoDismiss) {
			this.autoDismiss = autoDismiss;
			return this;
		}

		public Builder setSwipeToDismiss(boolean swipeToDismiss) {
			this.swipeToDismiss = swipeToDismiss;
			return this;
		}

		public Builder setCookieListener(CookieBarDismissListener dismissListener) {
			this.dismissListener = dismissListener;
			return this;
		}

		/** customView: a layout resource shown instead of icon, title, message and action. */
		public Builder setCustomView(int customView) {
			this.customView = customView;
			return this;
		}

		public Builder setCustomViewInitializer(CustomViewInitializer initializer) {
			this.initializer = initializer;
			return this;
		}

		/**
		 * The library animates a cookie in (by default sliding in from its edge) and out again;
		 * this stub adds the cookie to the decor view and later removes it at once, with no
		 * animation.
		 */
		public void show() {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Cookie old = find(activity);
					if (old != null) {
						old.dismiss(DISMISSED_BY_REPLACEMENT);
					}
					Cookie cookie = new Cookie(Builder.this);
					((ViewGroup) activity.getWindow().getDecorView()).addView(cookie,
							new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.WRAP_CONTENT, position));
					if (autoDismiss) {
						cookie.postDelayed(cookie.timeout, duration);
					}
				}
			});
		}
	}

	private static class Cookie extends FrameLayout {
		private final CookieBarDismissListener listener;
		final Runnable timeout = new Runnable() {
			@Override
			public void run() {
				dismiss(DISMISSED_BY_DURATION);
			}
		};
		private float downX;

		Cookie(Builder b) {
			super(b.activity);
			listener = b.dismissListener;
			if (b.backgroundColor != 0) {
				setBackgroundColor(ContextCompat.getColor(b.activity, b.backgroundColor));
			} else if (b.customView == 0) {
				setBackgroundColor(Color.DKGRAY);
			}
			if (b.customView != 0) {
				View view = LayoutInflater.from(b.activity).inflate(b.customView, this, false);
				addView(view);
				if (b.initializer != null) {
					b.initializer.initView(view);
				}
			} else {
				addView(defaultView(b));
			}
			if (b.swipeToDismiss) {
				setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return swipe(event);
					}
				});
			}
		}

		private View defaultView(final Builder b) {
			int pad = (int) (12 * getResources().getDisplayMetrics().density);
			LinearLayout row = new LinearLayout(b.activity);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(pad, pad, pad, pad);
			if (b.icon != 0) {
				ImageView icon = new ImageView(b.activity);
				icon.setImageResource(b.icon);
				icon.setPadding(0, 0, pad, 0);
				row.addView(icon);
			}
			LinearLayout texts = new LinearLayout(b.activity);
			texts.setOrientation(LinearLayout.VERTICAL);
			if (b.title != null) {
				TextView title = new TextView(b.activity);
				title.setText(b.title);
				title.setTextColor(Color.WHITE);
				title.setTypeface(Typeface.DEFAULT_BOLD);
				texts.addView(title);
			}
			if (b.message != null) {
				TextView message = new TextView(b.activity);
				message.setText(b.message);
				message.setTextColor(Color.WHITE);
				texts.addView(message);
			}
			row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
			if (b.actionListener != null) {
				Button action = new Button(b.activity);
				action.setText(b.actionText);
				action.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						b.actionListener.onClick();
						dismiss(DISMISSED_BY_ACTION);
					}
				});
				row.addView(action);
			}
			return row;
		}

		private boolean swipe(MotionEvent event) {
			switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					downX = event.getRawX();
					return true;
				case MotionEvent.ACTION_MOVE:
					setTranslationX(event.getRawX() - downX);
					return true;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (Math.abs(event.getRawX() - downX) > getWidth() / 3f) {
						dismiss(DISMISSED_BY_SWIPE);
					} else {
						setTranslationX(0);
					}
					return true;
				default:
					return false;
			}
		}

		/**
		 * Removal is immediate here, with no exit animation, unlike the library, which plays its
		 * exit animation before taking the cookie off the screen.
		 */
		void dismiss(int reason) {
			removeCallbacks(timeout);
			ViewGroup parent = (ViewGroup) getParent();
			if (parent == null) {
				return;
			}
			parent.removeView(this);
			if (listener != null) {
				listener.onDismiss(reason);
			}
		}
	}
}
