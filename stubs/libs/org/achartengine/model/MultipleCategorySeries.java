// Stand-in for the achartengine chart library (org.achartengine.model): a titled list of categories,
// each with its own titled values.
package org.achartengine.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MultipleCategorySeries implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String title;
	private final List<String> categories = new ArrayList<>();
	private final List<String[]> titles = new ArrayList<>();
	private final List<double[]> values = new ArrayList<>();

	public MultipleCategorySeries(String title) {
		this.title = title;
	}

	public void add(String category, String[] titles, double[] values) {
		this.categories.add(category);
		this.titles.add(titles);
		this.values.add(values);
	}
}
