// Stand-in for the achartengine chart library (org.achartengine.renderer): how one XY series is drawn
// (colour and point marks).
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer extends SimpleSeriesRenderer {

	private static final long serialVersionUID = 1L;

	private PointStyle pointStyle;

	public void setPointStyle(PointStyle pointStyle) {
		this.pointStyle = pointStyle;
	}

	public PointStyle getPointStyle() {
		return pointStyle;
	}
}
