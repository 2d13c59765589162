/*
 * Backs a list of rows that each show a title and a description, taken from two parallel lists at
 * the same position. The row layout is inflated only when no convertView is given and is reused
 * otherwise, and both texts are recolored from the current theme on every bind.
 */
package com.norvelin.legacy.pcc.forms.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvelin.legacy.Utils;
import com.norvelin.legacy.pcc.R;

import java.util.List;

@SuppressWarnings({"unchecked"})
public class ExpertListAdapter extends BaseAdapter {
  // Parallel to data: entry i describes data.get(i), so this list needs at least as many entries
  // as data, which alone sets the count.
  private List descriptionData;
  private LayoutInflater inflater = null;
  private List data;
  private Context context;

  public ExpertListAdapter(Context context, List data, List descriptionData) {
    this.data = data;
    this.descriptionData = descriptionData;
    this.context = context;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  public int getCount() {
    return data.size();
  }

  public Object getItem(int position) {
    return data.get(position);
  }

  public long getItemId(int position) {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    View retv = convertView;
    if (retv == null) {
      retv = inflater.inflate(R.layout.expert_batch_command_list_row, parent, false);
    }
    TextView title = (TextView) retv.findViewById(R.id.title);
    title.setText(data.get(position).toString());
    // Colors are looked up from the theme on each call rather than cached, so a recycled row picks
    // up a theme change.
    title.setTextColor(Utils.getColorsAccordingSelectedTheme(context, R.attr.PrimaryTextColor));
    TextView description = (TextView) retv.findViewById(R.id.description);
    description.setText(descriptionData.get(position).toString());
    description.setTextColor(Utils.getColorsAccordingSelectedTheme(context, R.attr.PrimaryLightTextColor));

    return retv;
  }
}
