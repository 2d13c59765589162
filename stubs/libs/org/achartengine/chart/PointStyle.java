// Stand-in for the achartengine chart library (org.achartengine.chart): how a series' points are
// marked (POINT: a small dot on each point).
package org.achartengine.chart;

public enum PointStyle {
	POINT
}
