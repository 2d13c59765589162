/*
 * Builds an AChartEngine line-chart Intent that plots one cow's weekly milk weights against their
 * dim value. execute reads the cow's WeeklyMilkWeights, keeps the positive weights, sorts them by
 * dim and copies them into parallel x and y arrays. It then passes a single red series to the
 * AbstractChart helpers for the renderer and dataset. The title joins the herd's name for item 1
 * with the cow's id and, when it adds something, the cow's name.
 */
package com.norvelin.legacy.pcc.forms.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.norvelin.dsee.ICow;
import com.norvelin.dsee.WeeklyMilkWeight;
import com.norvelin.dsee.WeeklyMilkWeights;
import com.norvelin.legacy.Utils;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class WeeklyMilkWeightChart extends AbstractChart
{
  public String getName()
  {
    return "Lactation: ";
  }

  public String getDesc()
  {
    return "";
  }

  public Intent execute(Context context, ICow cow)
  {
    // Assumes the application context is the PCC application; any other type throws
    // ClassCastException.
    PCC app = ((PCC)context.getApplicationContext());

    String title;
    String cowName = cow.getName();
    // The name is dropped when empty or identical to the id, so a cow with id 512 named "512" gets
    // a title ending in "512" rather than "512 (512)".
    if (cowName != null && (cowName.isEmpty() || String.valueOf(cow.getId()).equals(cowName)))
      cowName = null;
    title = app.getHerd().getItemName(1) + " " + cow.getId() + (cowName == null ? "" : " (" + cowName + ")");

    double[] values;

    double[] x;
    double[] values2;
    {
      List<WeeklyMilkWeight> weights;
      {
        WeeklyMilkWeights wms = cow.getWeeklyMilkWeights();
        weights = new ArrayList<WeeklyMilkWeight>();
        {
          for (WeeklyMilkWeight wm : wms)
          {
            // Weeks with zero or negative weight are left out of the plot.
            if (wm.weight > 0)
              weights.add(wm);
          }
        }

        // Points are ordered by ascending dim so the line runs left to right; Collections.sort is
        // stable, so equal dim values keep their original order.
        Collections.sort(weights, new Comparator<WeeklyMilkWeight>()
        {
          public int compare(WeeklyMilkWeight o1, WeeklyMilkWeight o2)
          {
            if (o1.dim < o2.dim)
              return -1;
            else if (o1.dim > o2.dim)
              return 1;
            return 0;
          }
        });
        x = new double[weights.size()];
        values2 = new double[weights.size()];
        {
          int j = 0;
          for (WeeklyMilkWeight wm : weights)
          {
            x[j] = wm.dim;
            values2[j++] = wm.weight;
          }
        }
      }
    }

    values = values2;
    {
      String[] titles = new String[] { "" };

      List<double[]> x2 = new ArrayList<double[]>();
      List<double[]> values3 = new ArrayList<double[]>();
      x2.add(x);
      values3.add(values);

      int[] colors = new int[] { Color.RED };
      PointStyle[] styles = new PointStyle[] { PointStyle.POINT };
      XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
      renderer.setShowLegend(false);
      renderer.setShowGrid(true);
      renderer.setAntialiasing(false);
      setChartSettings(renderer, "", "", "MILK", 0, 400, 0, 150, Color.GRAY,
          Utils.getColorsAccordingSelectedTheme(context, R.attr.PrimaryTextColor));
      renderer.setYLabels(10);
      // The returned Intent only describes the chart; the caller must start it.
      return ChartFactory.getLineChartIntent(context, buildDataset(titles, x2, values3), renderer, title);
    }
  }

}
