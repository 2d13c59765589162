/*
 * Shows the add titles from the herd overhead, each with its description. Tapping a row sends the
 * string at the same position in addList to the bound service as its expert command, then closes
 * the screen. The titles, descriptions and addList are matched by position only. Both service
 * update hooks do nothing here.
 */
package com.norvelin.legacy.pcc.forms;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.forms.ui.ExpertListAdapter;
import com.norvelin.legacy.pcc.model.IPCCHerd;

import java.util.List;

/**
 * Lists the herd's predefined add commands; the one picked becomes the service's command.
 */
public class AddBatchCommandList extends PCCServiceActivity {

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) throws Exception {
		final PCC pcc = (PCC) getApplication();
		setTheme(pcc.getSavedTheme());
		setContentView(R.layout.expertbatchcommandlist);

		ListView listView = (ListView) findViewById(R.id.listView1);

		final IPCCHerd herd = pcc.getHerd();
		if (herd != null && herd.getOverhead() != null) {
			final List<String> addTitleList = herd.getOverhead().addTitleList;
			final List<String> addTitleDescription = herd.getOverhead().addTitleDescriptionList;
			// The adapter is set only when both lists exist; otherwise the list stays empty and no
			// row can be clicked.
			if (addTitleList != null && addTitleDescription != null)
				listView.setAdapter(new ExpertListAdapter(this, addTitleList, addTitleDescription));
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				// The position indexes addList, not the title list, so the two must share their
				// order.
				final String command = (String) pcc.getHerd().getOverhead().addList.get(position);
				getService().putExpertCommand(command);
				finish();
			}
		});
	}

	@Override
	protected void updateInformationFromService() {
	}

	@Override
	protected void updateStateFromService() {
	}
}
