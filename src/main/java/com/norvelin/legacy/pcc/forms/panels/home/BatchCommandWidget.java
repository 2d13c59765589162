/*
 * Shows the batch-command menu as a list with two non-selectable headers: one carries the herd
 * info, the update, beta and license notices, and the other a section title. rebuildOperations
 * fills the shared operations list from the license and herd state and notifies the adapter.
 * onItemClick maps the tapped entry back to a launch method on PCC. The host calls onResume and
 * refreshHerd, and both rerun the update check on newer platforms. The base class's
 * refreshUpdateNoticeView then calls redraw, which rebuilds the list.
 */
package com.norvelin.legacy.pcc.forms.panels.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvelin.inappupdates.IAppUpdateManager;
import com.norvelin.legacy.Utils;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.forms.INoticeWidgetListener;
import com.norvelin.legacy.pcc.model.IPCCHerd;

import java.util.ArrayList;
import java.util.List;

public class BatchCommandWidget extends BaseListWidget {

	private final HerdInfoControl herdInfo;
	private final LicenseNoticeControl licenseNotice;
	private final ArrayAdapter<Operation> operationsAdapter;
	/**
	 * Backing list owned by operationsAdapter. It must be changed in place and followed by
	 * notifyDataSetChanged, never replaced, because the adapter holds this same instance.
	 */
	private final List<Operation> operations;

	private enum OperationType {
		SIMPLE_COMMAND, EXPERT_COMMAND, ADD_COMMAND, BREEDINGGRID
	}

	public BatchCommandWidget(Context context, INoticeWidgetListener NoticeWidgetListener, IAppUpdateManager appUpdateManager) {

		super(context, NoticeWidgetListener, appUpdateManager);

		LinearLayout wrapper = new LinearLayout(context);
		wrapper.setOrientation(LinearLayout.VERTICAL);
		wrapper.setPadding(0, 2, 0, 0);

		herdInfo = new HerdInfoControl(context);
		wrapper.addView(herdInfo);

		wrapper.addView(mUpdateNoticeView);
		wrapper.addView(mBetaReleaseNoticeView);

		licenseNotice = new LicenseNoticeControl(context);
		licenseNotice.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View view) {
				licenseNotice.setVisibility(android.view.View.GONE);
			}
		});
		// Hidden from the start for a PIN license; otherwise visible until tapped.
		licenseNotice.setVisibility(pcc.getLicense().isPin() ? GONE : VISIBLE);
		wrapper.addView(licenseNotice);

		TextView header = new TextView(context);
		header.setBackgroundResource(R.drawable.actionbar_background);
		header.setPadding(2, 2, 2, 2);
		header.setTextSize(14);
		header.setText(R.string.batch_commands_operations);
		header.setTextColor(Color.LTGRAY);
		header.setFocusableInTouchMode(false);
		header.setFocusable(false);
		header.setClickable(false);
		// Both headers are added with isSelectable false, so they do not react to taps. They shift
		// list positions but not the item ids of the operations.
		addHeaderView(wrapper, null, false);
		addHeaderView(header, null, false);

		operations = new ArrayList<>();

		// Overrides getView only to recolor each row's text from the current theme's primary text
		// attribute.
		operationsAdapter = new ArrayAdapter<Operation>(context,
				android.R.layout.simple_list_item_1, operations) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				TextView tv = (TextView) super.getView(position, convertView, parent);
				tv.setTextColor(Utils.getColorsAccordingSelectedTheme(context, R.attr.PrimaryTextColor));
				return tv;
			}
		};

		setAdapter(operationsAdapter);
		setOnItemClickListener(this);

		// Populates the list once at construction; later rebuilds come through onResume and the
		// update notice refresh.
		redraw();
	}

	public void onResume() {
		if (pcc == null) return;
		// SDK_INT greater than O means API 27 and up. On API 26 and below no update check runs and
		// the notice keeps its last state.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O)
			updateCheck();

		redraw();
	}

	@Override
	public void redraw() {

		rebuildOperations();
		licenseNotice.redraw();
	}

	void rebuildOperations() {

		// Clearing first means a license without write rights yields an empty menu.
		operations.clear();

		if (pcc.getLicense().canWrite()) {

			if (operations.size() < 2) {

				// A pocket breeder license gets only the breeding grid entry. Otherwise the simple
				// command is added only when the herd's overhead has entry items. A writer with an
				// empty entryItemsList therefore sees expert, add and breeding grid, in that
				// order.
				if (!pcc.getLicense().isPocketBreeder()) {
				    if (pcc.getHerd() != null && pcc.getHerd().getOverhead() != null
                                && !pcc.getHerd().getOverhead().entryItemsList.isEmpty()) {

                            operations.add(new Operation(OperationType.SIMPLE_COMMAND,
                                getContext().getString(R.string.simple_batch_command)));
                    }

					operations.add(new Operation(OperationType.EXPERT_COMMAND,
							getContext().getString(R.string.expert_batch_command)));

					operations.add(new Operation(OperationType.ADD_COMMAND,
							getContext().getString(R.string.add_batch_command)));
				}

				operations.add(new Operation(OperationType.BREEDINGGRID,
						getContext().getString(R.string.breeding_grid_command)));


			}
		}
		operationsAdapter.notifyDataSetChanged();
	}
	public void refreshHerd(IPCCHerd herd) {
		herdInfo.refreshHerd(herd);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O)
			updateCheck();
	}

	public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
		// id is the index within the wrapped ArrayAdapter, not the list position that counts both
		// headers, so it indexes operations directly. Header rows carry id -1 and fail this bounds
		// check.
		if (id >= 0 && id < operations.size()) {
			Operation operation = operations.get((int) id);
			switch ((OperationType) operation.operationType) {
				case SIMPLE_COMMAND:
					pcc.launchSimpleBatch();
					break;
				case EXPERT_COMMAND:
					pcc.launchExpertBatch();
					break;
				case ADD_COMMAND:
					pcc.launchAddBatch();
					break;
				case BREEDINGGRID:
					pcc.launchBreedingBatch();
					break;
				default:
					break;
			}

		}
	}
}
