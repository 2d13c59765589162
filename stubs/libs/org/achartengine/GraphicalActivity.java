// Stand-in for the achartengine chart library (org.achartengine): the activity that shows the line
// chart built by ChartFactory: axes with value labels, optional grid, each series as a line in its
// renderer's colour (dots on the points for PointStyle.POINT), optional legend.
package org.achartengine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class GraphicalActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		String title = extras.getString(ChartFactory.EXTRA_TITLE);
		if (title != null) {
			setTitle(title);
		}
		setContentView(new LineChartView(this,
				(XYMultipleSeriesDataset) extras.getSerializable(ChartFactory.EXTRA_DATASET),
				(XYMultipleSeriesRenderer) extras.getSerializable(ChartFactory.EXTRA_RENDERER)));
	}

	static class LineChartView extends View {
		/**
		 * The stub always draws X_LABELS + 1 = 6 x-axis labels, ignoring any x-label count set on
		 * the renderer, unlike achartengine, whose line chart takes that count from
		 * XYMultipleSeriesRenderer.getXLabels().
		 */
		private static final int X_LABELS = 5;

		private final XYMultipleSeriesDataset dataset;
		private final XYMultipleSeriesRenderer renderer;
		private final Paint paint = new Paint();
		private final float density;

		LineChartView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
			super(context);
			this.dataset = dataset;
			this.renderer = renderer;
			density = getResources().getDisplayMetrics().density;
			paint.setAntiAlias(renderer.isAntialiasing());
			paint.setTextSize(12 * density);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// bounds not set on the renderer come from the data
			double dxMin = Double.POSITIVE_INFINITY, dxMax = Double.NEGATIVE_INFINITY;
			double dyMin = Double.POSITIVE_INFINITY, dyMax = Double.NEGATIVE_INFINITY;
			for (int s = 0; s < dataset.getSeriesCount(); s++) {
				XYSeries series = dataset.getSeriesAt(s);
				for (int i = 0; i < series.getItemCount(); i++) {
					dxMin = Math.min(dxMin, series.getX(i));
					dxMax = Math.max(dxMax, series.getX(i));
					dyMin = Math.min(dyMin, series.getY(i));
					dyMax = Math.max(dyMax, series.getY(i));
				}
			}
			double xMin = bound(renderer.getXAxisMin(), dxMin, 0), xMax = bound(renderer.getXAxisMax(), dxMax, xMin + 1);
			double yMin = bound(renderer.getYAxisMin(), dyMin, 0), yMax = bound(renderer.getYAxisMax(), dyMax, yMin + 1);
			if (xMax <= xMin) xMax = xMin + 1;
			if (yMax <= yMin) yMax = yMin + 1;

			float text = paint.getTextSize();
			float left = 4 * text, right = getWidth() - text;
			float top = text * (renderer.getChartTitle().isEmpty() && renderer.getYTitle().isEmpty() ? 1 : 2.5f);
			float bottom = getHeight() - text * (renderer.getXTitle().isEmpty() ? 2 : 3.5f)
					- (renderer.isShowLegend() ? text * 1.5f * dataset.getSeriesCount() : 0);

			paint.setStyle(Paint.Style.FILL);
			paint.setColor(renderer.getLabelsColor());
			paint.setTextAlign(Paint.Align.CENTER);
			if (!renderer.getChartTitle().isEmpty()) canvas.drawText(renderer.getChartTitle(), getWidth() / 2f, text, paint);
			if (!renderer.getXTitle().isEmpty()) canvas.drawText(renderer.getXTitle(), (left + right) / 2, bottom + 3 * text, paint);
			paint.setTextAlign(Paint.Align.LEFT);
			if (!renderer.getYTitle().isEmpty()) canvas.drawText(renderer.getYTitle(), 2, top - text / 2, paint);

			// value labels and grid
			int yLabels = Math.max(1, renderer.getYLabels());
			for (int i = 0; i <= yLabels; i++) {
				double v = yMin + (yMax - yMin) * i / yLabels;
				float y = (float) (bottom - (bottom - top) * i / yLabels);
				paint.setColor(renderer.getLabelsColor());
				paint.setTextAlign(Paint.Align.RIGHT);
				canvas.drawText(label(v), left - text / 2, y + text / 3, paint);
				if (renderer.isShowGrid()) {
					paint.setColor(renderer.getAxesColor());
					canvas.drawLine(left, y, right, y, paint);
				}
			}
			for (int i = 0; i <= X_LABELS; i++) {
				double v = xMin + (xMax - xMin) * i / X_LABELS;
				float x = left + (right - left) * i / X_LABELS;
				paint.setColor(renderer.getLabelsColor());
				paint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText(label(v), x, bottom + 1.5f * text, paint);
				if (renderer.isShowGrid()) {
					paint.setColor(renderer.getAxesColor());
					canvas.drawLine(x, top, x, bottom, paint);
				}
			}
			paint.setColor(renderer.getAxesColor());
			canvas.drawLine(left, top, left, bottom, paint);
			canvas.drawLine(left, bottom, right, bottom, paint);

			// series
			canvas.save();
			canvas.clipRect(left, top, right, bottom);
			paint.setStrokeWidth(2 * density);
			for (int s = 0; s < dataset.getSeriesCount(); s++) {
				XYSeries series = dataset.getSeriesAt(s);
				SimpleSeriesRenderer r = s < renderer.getSeriesRendererCount() ? renderer.getSeriesRendererAt(s) : null;
				paint.setColor(r != null ? r.getColor() : Color.BLUE);
				boolean dots = r instanceof XYSeriesRenderer && ((XYSeriesRenderer) r).getPointStyle() == PointStyle.POINT;
				float px = 0, py = 0;
				for (int i = 0; i < series.getItemCount(); i++) {
					float x = (float) (left + (right - left) * (series.getX(i) - xMin) / (xMax - xMin));
					float y = (float) (bottom - (bottom - top) * (series.getY(i) - yMin) / (yMax - yMin));
					if (i > 0) canvas.drawLine(px, py, x, y, paint);
					if (dots) canvas.drawCircle(x, y, 2 * density, paint);
					px = x;
					py = y;
				}
			}
			canvas.restore();
			paint.setStrokeWidth(0);

			if (renderer.isShowLegend()) {
				paint.setTextAlign(Paint.Align.LEFT);
				for (int s = 0; s < dataset.getSeriesCount(); s++) {
					SimpleSeriesRenderer r = s < renderer.getSeriesRendererCount() ? renderer.getSeriesRendererAt(s) : null;
					paint.setColor(r != null ? r.getColor() : Color.BLUE);
					canvas.drawText(dataset.getSeriesAt(s).getTitle(), left, getHeight() - text * 1.5f * (dataset.getSeriesCount() - s - 1) - text / 2, paint);
				}
			}
		}

		private static double bound(double set, double data, double none) {
			return !Double.isNaN(set) ? set : !Double.isInfinite(data) ? data : none;
		}

		private static String label(double v) {
			return v == Math.rint(v) ? String.valueOf((long) v) : String.format("%.1f", v);
		}
	}
}
