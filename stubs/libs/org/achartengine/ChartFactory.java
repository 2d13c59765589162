// Stand-in for the achartengine chart library (org.achartengine): builds the intent that shows a line
// chart in GraphicalActivity.
package org.achartengine;

import android.content.Context;
import android.content.Intent;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

	static final String EXTRA_DATASET = "org.achartengine.dataset";
	static final String EXTRA_RENDERER = "org.achartengine.renderer";
	static final String EXTRA_TITLE = "org.achartengine.title";

	public static Intent getLineChartIntent(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, String activityTitle) {
		Intent intent = new Intent(context, GraphicalActivity.class);
		intent.putExtra(EXTRA_DATASET, dataset);
		intent.putExtra(EXTRA_RENDERER, renderer);
		intent.putExtra(EXTRA_TITLE, activityTitle);
		return intent;
	}
}
