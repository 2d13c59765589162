/*
 * Supplies one row per filter to a list view, reading rows from the list passed in at
 * construction. getView reuses or creates a ListRenderer, and ListRenderer.display fetches the
 * filter back through getItem and fills in its labels, so the adapter reads the list live rather
 * than from a copy. A null list is treated as empty. The application object cast from the context
 * supplies the night-mode flag that picks the percent color.
 */
package com.norvelin.legacy.pcc.forms.panels;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.developerlife.Utils.LayoutUtils.Layout;
import com.norvelin.legacy.Utils;
import com.norvelin.legacy.android.ui.Constants;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.model.HospitalList;
import com.norvelin.legacy.pcc.model.IFilter;
import com.norvelin.legacy.pcc.model.ToDoList;
import com.norvelin.legacy.pcc.model.VetList;

import java.util.List;

public class FilterListAdapter extends BaseAdapter {
	/**
	 * Application object, used only to read night mode when coloring the percent label; the
	 * constructor's cast fails unless the application context is a PCC.
	 */
	private final PCC pcc;
	private final Context context;
	/**
	 * Held by reference, not copied: the owner changes it in place and then calls
	 * notifyDataSetChanged, so getCount and getItem see the new contents.
	 */
	private final List<IFilter> filters;

	public FilterListAdapter(Context context, List<IFilter> filters) {
		this.pcc = (PCC) context.getApplicationContext();
		this.context = context;
		this.filters = filters;
	}

	@Override
	public int getCount() {
		if (filters == null) {
			return 0;
		} else {
			return filters.size();
		}
	}

	@Override
	public IFilter getItem(int position) {
		if (filters == null) {
			return null;
		} else {
			return filters.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		if (filters == null) {
			return 0;
		} else {
			// The id is the filter's hashCode, so it follows the filter object rather than its
			// position in the list.
			return filters.get(position).hashCode();
		}
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ListRenderer renderer;
		
		// A recycled view is cast straight to ListRenderer, which holds as long as this adapter
		// only gets back rows it built itself.
		if (view == null) {
			renderer = new ListRenderer();
		} else {
			renderer = (ListRenderer) view;
		}
		
		// display overwrites every label for the new position, so nothing from the row's previous
		// filter is left behind.
		renderer.display(position);
		
		return renderer;
	}
	
	/**
	 * Row view showing a filter's type block, active state, name, on-done command, description and progress.
	 */
	class ListRenderer extends LinearLayout {
		private TextView colorBlock;
		private ImageView checkbox;
		private TextView nameLabel;
		private TextView descriptionLabel;
		private TextView progressLabel;
		private TextView percentLabel;
		private TextView onDoneLabel;

		public ListRenderer() {
			super(context);
			
			_createUI();
		}

		/**
		 * Builds the row's views once: a type color block on the left, then a column of two rows.
		 * The name line holds the checkbox, name, on-done command and done/total count, and the
		 * description line holds the description and percent. Later calls to display change only
		 * their content and colors.
		 */
		private void _createUI() {
			LinearLayout contentColumn;
			LinearLayout statsRow;
			LinearLayout descriptionRow;
			
			colorBlock = new TextView(context);
			colorBlock.setPadding(0, 0, 0, 0);
			Layout.WidthWrap_HeightFill.applyLinearLayoutParams(colorBlock);
			
			checkbox = new ImageView(context);
			checkbox.setImageDrawable(context.getResources().getDrawable(R.drawable.checkbox_unchecked));
			checkbox.setPadding(5, 2, 10, 0);

			nameLabel = new TextView(context);
			nameLabel.setTypeface(Typeface.DEFAULT);
			nameLabel.setTextSize(20);
			nameLabel.setTextColor(Utils.getColorsAccordingSelectedTheme(context, R.attr.PrimaryTextColor));
			nameLabel.setPadding(0, 0, 0, 0);
			
			onDoneLabel = new TextView(context);
			onDoneLabel.setTypeface(Typeface.DEFAULT);
			onDoneLabel.setTextSize(16);
			onDoneLabel.setTextColor(Utils.getColorsAccordingSelectedTheme(context, R.attr.PrimaryLightTextColor));
			onDoneLabel.setPadding(20, 0, 0, 0);
			onDoneLabel.setGravity(Gravity.CENTER);
			
			descriptionLabel = new TextView(context);
			descriptionLabel.setTypeface(Typeface.DEFAULT);
			descriptionLabel.setTextSize(16);
			descriptionLabel.setTextColor(Utils.getColorsAccordingSelectedTheme(context, R.attr.PrimaryLightTextColor));
			descriptionLabel.setPadding(0, 0, 0, 0);
			
			progressLabel = new TextView(context);
			progressLabel.setTypeface(Typeface.DEFAULT);
			progressLabel.setTextSize(16);
			progressLabel.setPadding(0, 0, 0, 0);
			progressLabel.setTextColor(Utils.getColorsAccordingSelectedTheme(context, R.attr.PrimaryLightTextColor));
			progressLabel.setGravity(Gravity.RIGHT);
			// Fill width with right gravity pushes the count to the row's right edge, after the
			// name and command.
			Layout.WidthFill_HeightWrap.applyLinearLayoutParams(progressLabel);
			
			percentLabel = new TextView(context);
			percentLabel.setTypeface(Typeface.DEFAULT);
			percentLabel.setTextSize(16);
			percentLabel.setTextColor(Constants.COLOR_LIGHT_BROWN);
			percentLabel.setPadding(0, 0, 0, 0);
			percentLabel.setGravity(Gravity.RIGHT);
			Layout.WidthFill_HeightWrap.applyLinearLayoutParams(percentLabel);
			
			statsRow = new LinearLayout(context);
			statsRow.setOrientation(HORIZONTAL);
			statsRow.addView(checkbox);
			statsRow.addView(nameLabel);
			statsRow.addView(onDoneLabel);
			statsRow.addView(progressLabel);
			Layout.WidthFill_HeightWrap.applyLinearLayoutParams(statsRow);
			
			descriptionRow = new LinearLayout(context);
			descriptionRow.setOrientation(HORIZONTAL);
			descriptionRow.addView(descriptionLabel);
			descriptionRow.addView(percentLabel);
			Layout.WidthFill_HeightWrap.applyLinearLayoutParams(descriptionRow);
			
			contentColumn = new LinearLayout(context);
			contentColumn.setOrientation(VERTICAL);
			contentColumn.addView(statsRow);
			contentColumn.addView(descriptionRow);
			Layout.WidthFill_HeightWrap.applyLinearLayoutParams(contentColumn);
			contentColumn.setPadding(5, 5, 10, 5);
			
			setOrientation(HORIZONTAL);
			addView(colorBlock);
			addView(contentColumn);
		}

		private void display(int position) {
			IFilter filter = getItem(position);
		
			if (filter != null) {
				String cmd = null;
				double percent;
				int color;
				int block;

				if (filter.isActive()) {
					checkbox.setImageResource(R.drawable.checkbox_checked);
				} else {
					checkbox.setImageResource(R.drawable.checkbox_unchecked);
				}
				
				nameLabel.setText(filter.getName());

				// Filters of other types keep the prompt block, while to-do lists and hospital
				// lists get their own blocks. Vet lists keep the prompt block but, like to-do
				// lists, show an on-done command.
				block = R.drawable.filter_prompt_block;
				
				if (filter instanceof ToDoList) {
					block = R.drawable.filter_todo_block;
					cmd = ((ToDoList) filter).getOnDoneCommand();
				} else if (filter instanceof HospitalList) {
					block = R.drawable.filter_hosp_block;
				}else if (filter instanceof VetList) {
					cmd = ((VetList) filter).getOnDoneCommand();
				}
				colorBlock.setBackgroundResource(block);

				// "-" means no on-done command
				if ((cmd != null) && (cmd.length() > 0) && (cmd.equals("-") == false)) {
					// The SPANNABLE buffer type is what makes the Spannable cast below succeed.
					// The span covers the whole text, the leading space and the command.
					onDoneLabel.setText(" " + cmd, TextView.BufferType.SPANNABLE);
					((Spannable) onDoneLabel.getText()).setSpan(new ForegroundColorSpan(Color.CYAN), 0, onDoneLabel.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					onDoneLabel.setText("");
				}

				// A description that trims to one character or less, such as "-" or " x ", is
				// shown as empty.
				if ((filter.getDescription() == null) || (filter.getDescription().trim().length() <= 1)) {
					descriptionLabel.setText(""); 
				} else {
					descriptionLabel.setText(filter.getDescription());
				}
				
				// Floors the done share to a whole percent: 3 done of 8 gives 37.5, shown as "37%"
				// in yellow. With 0 done of 0 to-do cows the division is 0/0, giving NaN, which
				// the int casts turn into 0, so the row shows "0%" in red.
				percent = Math.floor(((double) filter.getDoneCount() / filter.getTodoCows().size()) * 100);

				progressLabel.setText(filter.getDoneCount() + " / " + filter.getTodoCows().size());
				percentLabel.setText(((int) percent) + "%");
				
				// Done: green, not started: red, in progress: yellow; brighter colors in night mode
				if ((int) percent == 100) {
					color = (pcc.isNightMode() == true) ? Color.GREEN : Constants.COLOR_DARK_GREEN_ANDROID;
				} else if ((int) percent == 0) {
					color = (pcc.isNightMode() == true) ? Color.RED : Constants.COLOR_DARK_RED;
				} else {
					color = (pcc.isNightMode() == true) ? Color.YELLOW : Constants.COLOR_DARK_YELLOW;
				}
				percentLabel.setTextColor(color);
			} else {
				// A null filter clears every field, so a recycled row shows nothing from its
				// previous use.
				colorBlock.setBackgroundResource(0);
				checkbox.setImageDrawable(null);
				nameLabel.setText("");
				onDoneLabel.setText("");
				descriptionLabel.setText("");
				progressLabel.setText("");
				percentLabel.setText("");
			}
		}
	}
}
