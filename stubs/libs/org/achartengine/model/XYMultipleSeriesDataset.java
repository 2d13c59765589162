// Stand-in for the achartengine chart library (org.achartengine.model): the series of one XY chart.
package org.achartengine.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<XYSeries> series = new ArrayList<>();

	public void addSeries(XYSeries s) {
		series.add(s);
	}

	public int getSeriesCount() {
		return series.size();
	}

	public XYSeries getSeriesAt(int index) {
		return series.get(index);
	}
}
