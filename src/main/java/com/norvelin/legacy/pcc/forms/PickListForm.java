/*
 * Shows a caption and a list of text options, and finishes with the text of whichever option is
 * tapped. The caption comes from the first argument and the options from the second, as one string
 * separated by semicolons. When either is missing, a resource caption or the built-in options
 * "1;2;3;9" are used instead.
 */
package com.norvelin.legacy.pcc.forms;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norvelin.legacy.pcc.R;

public class PickListForm extends PCCServiceActivity implements AdapterView.OnItemClickListener
{
    /**
     * This form needs nothing from the service, so both service update hooks do nothing.
     */
    @Override
    protected void updateInformationFromService()
    {
        // nop
    }


    @Override
    protected void updateStateFromService()
    {
        // nop
    }


    @Override
    protected void onCreateActivity(Bundle savedInstanceState) throws Exception
    {
        setContentView(R.layout.picklistform);

        String caption = getString(R.string.choose_one);
        if (args != null && args.length > 0)
        {
            caption = (String) args[0];
        }

        String options = "1;2;3;9";
        if (args != null && args.length > 1)
        {
            options = (String) args[1];
        }

        // All double quotes are stripped before splitting, so "\"a;b\"" becomes the two options a
        // and b.
        options = options.replace("\"", "");

        String[] splitItems = options.split("[;]");
        ListView list = (ListView) findViewById(R.id.listView1);
        TextView captionView = (TextView) findViewById(R.id.textView1);
        captionView.setText(caption);

        list.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, splitItems));
        list.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
    {
        // The result is the option string itself, not its position.
        finish((String) adapterView.getItemAtPosition(i));
    }
}
