package com.norvelin.legacy.android.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

/**
 * A Spinner that starts with nothing chosen: until the user (or the code, through setSelection)
 * picks an entry it shows its prompt, getSelectedItem() is null and the item-selected listener is
 * not told of the first position that Spinner selects by itself.
 */
public class NoDefaultSpinner extends Spinner {

	private boolean picked;
	private OnItemSelectedListener listener;
	private PromptAdapter promptAdapter;

	public NoDefaultSpinner(Context context) {
		super(context);
	}

	public NoDefaultSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		picked = false;
		promptAdapter = adapter == null ? null : new PromptAdapter(adapter);
		super.setAdapter(promptAdapter);
	}

	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener l) {
		listener = l;
		super.setOnItemSelectedListener(l == null ? null : new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (picked) {
					listener.onItemSelected(parent, view, position, id);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				listener.onNothingSelected(parent);
			}
		});
	}

	@Override
	public void setSelection(int position) {
		boolean first = !picked;
		picked = true;
		super.setSelection(position);
		afterPick(first);
	}

	@Override
	public void setSelection(int position, boolean animate) {
		boolean first = !picked;
		picked = true;
		super.setSelection(position, animate);
		afterPick(first);
	}

	/**
	 * On the first pick the closed spinner swaps the prompt for the item. The data change also
	 * makes Spinner report the selection when the pick is the position it already held.
	 */
	private void afterPick(boolean first) {
		if (first && promptAdapter != null) {
			promptAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public int getSelectedItemPosition() {
		return picked ? super.getSelectedItemPosition() : INVALID_POSITION;
	}

	@Override
	public long getSelectedItemId() {
		return picked ? super.getSelectedItemId() : INVALID_ROW_ID;
	}

	/**
	 * Passes everything to the caller's adapter, except that the closed spinner shows the prompt
	 * while nothing is picked.
	 */
	private class PromptAdapter extends BaseAdapter {
		private final SpinnerAdapter inner;

		PromptAdapter(SpinnerAdapter inner) {
			this.inner = inner;
			inner.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public int getCount() {
			return inner.getCount();
		}

		@Override
		public Object getItem(int position) {
			return inner.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return inner.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return inner.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return inner.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return inner.getViewTypeCount();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (picked) {
				return inner.getView(position, convertView, parent);
			}
			View view = inner.getView(position, null, parent);
			TextView text = view instanceof TextView ? (TextView) view : new TextView(parent.getContext());
			text.setText(getPrompt());
			return text;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			return inner.getDropDownView(position, convertView, parent);
		}
	}
}
