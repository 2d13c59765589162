/*
 * Shared palette of opaque color ints built with Color.rgb, mostly pale tints with every channel
 * at 181 or above, plus one much darker brown.
 */
package com.norvelin.legacy.android;

import android.graphics.Color;

public class Colors
{
	public static final int COLOR_SOFT_RED = Color.rgb(240, 216, 216);
	public static final int COLOR_SOFT_MAGENTA = Color.rgb(255, 181, 220);
	public static final int COLOR_SOFT_BLUE = Color.rgb(191, 216, 255);
	public static final int COLOR_SOFT_YELLOW = Color.rgb(0xff, 0xff, 0xc6);
	public static final int COLOR_SOFT_ORANGE = Color.rgb(255, 228, 128);
	public static final int COLOR_SOFT_GREEN = Color.rgb(0xd8, 0xf0, 0xd8);
	public static final int COLOR_SOFT_GRAPHITE = Color.rgb(0xd8, 0xd8, 0xd8);
    /**
     * These three greys sit at 228, 232 and 240 per channel, so they differ only slightly and run
     * from darkest to lightest.
     */
    public static final int COLOR_SOFT_LIGHTGREY = Color.rgb(0xe4, 0xe4, 0xe4);
    public static final int COLOR_SOFT_GREY = Color.rgb(0xE8, 0xE8, 0xE8);
    public static final int COLOR_LIGHT_GREY = Color.rgb(240, 240, 240);
	public static final int COLOR_SOFT_CYAN = Color.rgb(0xdE, 0xe7, 0xec);
	public static final int COLOR_SOFT_PURPLE = Color.rgb(0xd8, 0xd8, 0xf8);
	public static final int COLOR_SOFT_BEIGE = Color.rgb(245, 245, 220);
	/**
	 * No channel here exceeds 160, unlike the pale tints above.
	 */
	public static final int LIGHT_BROWN = Color.rgb(160, 82, 45);
}
