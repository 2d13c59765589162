/*
 * Lists the herd's expert titles with their descriptions and, on a tap, hands the expert command
 * at the same position to the service and closes. The title list and the command list come from
 * the same herd overhead and are matched by index only.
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

public class ExpertBatchCommandList extends PCCServiceActivity {
	private ListView listView;

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) throws Exception{
		
		PCC pcc = (PCC)getApplication();		
		// The theme is applied before setContentView so the inflated layout picks it up.
		setTheme(pcc.getSavedTheme());		
		
		setContentView(R.layout.expertbatchcommandlist);

		listView = (ListView)findViewById(R.id.listView1);

	
		final IPCCHerd herd = pcc.getHerd();	
		
		final List<String> expertTitleList = (herd != null && herd.getOverhead() != null) ? herd.getOverhead().expertTitleList : null;		
		final List<String> expertTitleDescription = (herd != null && herd.getOverhead() != null) ? herd.getOverhead().expertTitleDescriptionList : null;
		
		// Without a herd, an overhead or either list, no adapter is set; the list stays empty and
		// the click handler below can't fire.
		if( herd != null &&  herd.getOverhead() != null && expertTitleList != null && expertTitleDescription != null)
			listView.setAdapter(new ExpertListAdapter(this, expertTitleList, expertTitleDescription));
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
			@Override
			public void onItemClick(final AdapterView<?> arg0, final View view, final int position, final long id) {
				final PCC pcc = ((PCC)getApplication());
				// The position indexes expertList, not the title list shown, so the two lists must
				// stay in the same order.
				final String command = (String) pcc.getHerd().getOverhead().expertList.get(position);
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
