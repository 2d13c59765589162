/*
 * Holds one server row view and fills in its address, description, trash icon and checkbox each
 * time IPAdapter binds it.
 */
package com.norvelin.legacy.pcc.forms.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.model.IP;

class IPHolder extends RecyclerView.ViewHolder {


  public IPHolder(View itemView) {
    super(itemView);
  }

  public void onBind(IP ip) {
    ((TextView) itemView.findViewById(R.id.ipAddress)).setText(ip.address);
    ((TextView) itemView.findViewById(R.id.ipDescription)).setText(ip.description);
    // The application context must be the PCC application; the trash icon is picked for night or
    // day mode on every bind.
    if(((PCC)itemView.getContext().getApplicationContext()).isNightMode()) {
      ((ImageView) itemView.findViewById(R.id.trash)).setImageResource(R.drawable.trash_night);
    }
    else {
      ((ImageView) itemView.findViewById(R.id.trash)).setImageResource(R.drawable.trash_day);
    }
  }

  public void setChecked(boolean checked) {
    ((CheckBox) itemView.findViewById(R.id.checkbox)).setChecked(checked);
  }
}
