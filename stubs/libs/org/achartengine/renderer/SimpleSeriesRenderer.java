// Stand-in for the achartengine chart library (org.achartengine.renderer): how one series is drawn
// (its colour).
package org.achartengine.renderer;

import android.graphics.Color;

import java.io.Serializable;

public class SimpleSeriesRenderer implements Serializable {

	private static final long serialVersionUID = 1L;

	private int color = Color.BLUE;

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}
}
