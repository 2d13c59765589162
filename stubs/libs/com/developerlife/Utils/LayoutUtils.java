// Stand-in for the developerlife utility library (com.developerlife.Utils): Layout names a width/height
// pair (fill = MATCH_PARENT, wrap = WRAP_CONTENT) and sets it on a view as the layout params of a
// ViewGroup, a LinearLayout or a TableLayout parent.
package com.developerlife.Utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;

public class LayoutUtils {

	public enum Layout {
		WidthFill_HeightFill(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT),
		WidthFill_HeightWrap(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT),
		WidthWrap_HeightFill(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT),
		WidthWrap_HeightWrap(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		private final int width;
		private final int height;

		Layout(int width, int height) {
			this.width = width;
			this.height = height;
		}

		public void applyViewGroupParams(View view) {
			view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
		}

		public void applyLinearLayoutParams(View view) {
			view.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		}

		public void applyTableLayoutParams(View view) {
			view.setLayoutParams(new TableLayout.LayoutParams(width, height));
		}
	}
}
