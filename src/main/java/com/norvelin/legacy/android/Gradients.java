package com.norvelin.legacy.android;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;

/**
 * Named two-tone button colours and the drawables built from them.
 */
public class Gradients {

	/** Corner radius of the rounded buttons, in pixels. */
	private static final float CORNER_RADIUS = 12f;

	/**
	 * A gradient from a light start colour to a darker end colour.
	 */
	public static class GradientColor {
		public final int start;
		public final int end;

		public GradientColor(int start, int end) {
			this.start = start;
			this.end = end;
		}
	}

	public static final GradientColor
	ALUMINUM = new GradientColor(Color.rgb(200, 200, 200), Color.rgb(140, 140, 140)),
	CHARCOAL = new GradientColor(Color.rgb(90, 90, 90), Color.rgb(40, 40, 40)),
	COBALT = new GradientColor(Color.rgb(60, 110, 220), Color.rgb(0, 50, 150)),
	STEEL_BLUE = new GradientColor(Color.rgb(110, 150, 200), Color.rgb(50, 90, 140)),
	CERISE = new GradientColor(Color.rgb(230, 60, 110), Color.rgb(160, 10, 60)),
	KELLY_GREEN = new GradientColor(Color.rgb(60, 190, 40), Color.rgb(20, 120, 10)),
	PEACE = new GradientColor(Color.rgb(110, 160, 230), Color.rgb(60, 100, 170)),
	SUNGLOW = new GradientColor(Color.rgb(255, 210, 60), Color.rgb(230, 160, 0)),
	FUSCHIA = new GradientColor(Color.rgb(230, 60, 220), Color.rgb(150, 20, 140));

	/**
	 * A gradient drawable from the colour's end to its start along the orientation (with the callers'
	 * BOTTOM_TOP: dark at the bottom, light at the top), with rounded corners when round is set.
	 */
	public static GradientDrawable NewGradient(GradientColor color, Orientation orientation, boolean round) {
		GradientDrawable drawable = new GradientDrawable(orientation, new int[] { color.end, color.start });
		drawable.setShape(GradientDrawable.RECTANGLE);
		if (round) {
			drawable.setCornerRadius(CORNER_RADIUS);
		}
		return drawable;
	}
}
