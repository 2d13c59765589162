/*
 * Holds shared UI values: font sizes, ARGB color ints, the length of a day in milliseconds, and
 * factories for button backgrounds. newButton builds a three-state drawable from gradients, and
 * each shorter factory fixes the BOTTOM_TOP orientation and a rounding flag, then picks a named
 * gradient.
 */
package com.norvelin.legacy.android.ui;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

import com.norvelin.legacy.android.Gradients;
import com.norvelin.legacy.android.Gradients.GradientColor;

public class Constants {

	public static final double
	USER_DEFAULT_FONT = 1.1;
	
	/**
	 * Color ints are ARGB with alpha in the top byte, and Color.rgb always sets alpha to 0xff, so
	 * 0xff7d2252 equals COLOR_PLUM (125, 34, 82), 0xff87a32f equals COLOR_DARK_GREEN_ANDROID (135,
	 * 163, 47), and -1 is 0xffffffff, opaque white.
	 */
	public static final int 

	ID_FONT = 36,	
	LARGE_FONT = 20,
	MEDIUM_FONT = 18,
	SMALL_FONT = 16,
	TINY_FONT = 14,
	MICRO_FONT = 11,
	LIST_FONT = 22,
	LIST_ITEM_SIZE = 20,
	
	LIST_ACTION_FONT = 16, 
	LIST_ACTION_COLOR = (0xffffff00),
	
	// light-browny-red  = 160, 82, 45
	// light-plum-red    = 178, 49, 117
	// plum              = 125, 34, 82
	// blue              = 0, 160, 255
	// dark-blue         = 0, 80, 175
	// dark-gray		 = 30, 30, 30
	// white			 = 255, 255, 255
	// cornflower        = 142, 198, 241
	// green-android     = 164, 198, 57
	// dark-green-droid  = 135, 163, 47
	// green             = 64, 192, 0
	// orange            = 255, 165, 0  
	// red               = 255, 0, 64
	// dark-red		 	 = 209, 6, 6
	// dark-yellow       = 204, 184, 38
	// light-gray		 = 199,199,199
	
	COLOR_LIGHT_BROWN = Color.rgb(160, 82, 45),
	COLOR_LIGHT_PLUM = Color.rgb(178, 49, 117),
	COLOR_PLUM = Color.rgb(125, 34, 82),
	COLOR_BLUE = Color.rgb(0, 160, 255),
	COLOR_DARK_BLUE = Color.rgb(0, 80, 175),
	COLOR_DARK_GRAY = Color.rgb(30, 30, 30),
	COLOR_WHITE = Color.rgb(255, 255, 255),
	COLOR_GRAY = Color.GRAY,	
	COLOR_CORNFLOWER = Color.rgb(142, 198, 241),
	COLOR_GREEN_ANDROID = Color.rgb(164, 198, 57),
	COLOR_DARK_GREEN_ANDROID = Color.rgb(135, 163, 47),
	COLOR_GREEN = Color.rgb(64, 192, 0),
	COLOR_ORANGE = Color.rgb(255, 165, 0),
	COLOR_RED = Color.rgb(255, 0, 64),
	COLOR_DARK_RED = Color.rgb(209, 6, 6),
	COLOR_DARK_YELLOW = Color.rgb(204, 184, 38),
	
	ABOUT_HEADER_COLOR = COLOR_ORANGE,
	ABOUT_FIELD_COLOR = COLOR_CORNFLOWER,
	ABOUT_VALUE_COLOR = (0xffffffff),

	WARNING_FOREGROUND_COLOR = (0xffffffff),
	WARNING_BACKGROUND_COLOR = (0xff7d2252),
	
	INFORMATION_FOREGROUND_COLOR = (0xffffffff),
	INFORMATION_BACKGROUND_COLOR = (0xff87a32f),
	
	LIST_ITEM_COLOR = -1,
	
	COLOR_LIGHT_GRAY = Color.rgb(199, 199, 199),
	COLOR_HIGHLIGHTED_ID = COLOR_LIGHT_PLUM,
	COLOR_COW_ITEM_NAME = ABOUT_FIELD_COLOR,
	COLOR_COW_ITEM_VALUE = -1;

	/**
	 * 24 h × 60 min × 60 s × 1000 ms = 86,400,000; declared long so multiplying it by a day count
	 * stays in long arithmetic.
	 */
	public static final long
	MILLISECONDS_IN_DAY = 86400000L;
	
	
	/**
	 * The pressed state always uses the ALUMINUM gradient and the fallback state uses CHARCOAL;
	 * only the enabled look comes from the caller.
	 */
	public static StateListDrawable newButton(GradientColor background, Orientation orientation, boolean round) {
		
		GradientDrawable  
		bg = Gradients.NewGradient(background, orientation, round),
		pressed = Gradients.NewGradient(Gradients.ALUMINUM, orientation, round),
		disabled = Gradients.NewGradient(Gradients.CHARCOAL, orientation, round);
		
		StateListDrawable  stateList = new StateListDrawable();				
				
		// A StateListDrawable uses the first entry whose states match, so pressed must come before
		// enabled, or a pressed enabled button would show the normal gradient.
		stateList.addState(new int[] { android.R.attr.state_pressed }, pressed);
		stateList.addState(new int[] { android.R.attr.state_enabled }, bg);
		// The wildcard matches any state, so as the last entry it covers a button that is not
		// enabled.
		stateList.addState(StateSet.WILD_CARD, disabled);
		
		return stateList;
	}
	
	public static StateListDrawable newBoxedButton(GradientColor color) {
		return newButton(color, Orientation.BOTTOM_TOP, false);
	}
	
	public static StateListDrawable newRoundedButton(GradientColor color) {
		return newButton(color, Orientation.BOTTOM_TOP, true);
	}
	
	public static StateListDrawable newGenericButton() {
		return newRoundedButton(Gradients.COBALT);
	}
	
	public static StateListDrawable newGenericButtonFastFlow() {
		return newRoundedButton(Gradients.STEEL_BLUE);
	}
	
	public static StateListDrawable newCancelButton() {
		return newRoundedButton(Gradients.CERISE);
	}
	
	public static StateListDrawable newAcceptButton() {
		return newRoundedButton(Gradients.KELLY_GREEN);
	}
}
