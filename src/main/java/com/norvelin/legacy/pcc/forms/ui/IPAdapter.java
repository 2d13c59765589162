/*
 * Shows a RecyclerView list of saved server IPs with one checked row, the one whose address equals
 * the server stored in Settings. Binding marks the matching row as selected. A row tap stores that
 * address as the new server and redraws every row, and a tap on the trash icon hands the IP to a
 * ServerDeleteListener. addIP and removeIP keep the addresses stored through Utils, the list and
 * the selected index in step.
 */
package com.norvelin.legacy.pcc.forms.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norvelin.legacy.Utils;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.Setting;
import com.norvelin.legacy.pcc.Settings;
import com.norvelin.legacy.pcc.model.IP;

import java.util.List;

public class IPAdapter extends RecyclerView.Adapter<IPHolder> {

  private final List<IP> mData;
  /**
   * Adapter position of the checked row, or NO_POSITION when no row is checked.
   */
  private int mSelectedHolder = RecyclerView.NO_POSITION;
  private String mServer;
  private ServerDeleteListener mListener;

  public IPAdapter(List<IP> data) {
    this.mData = data;
    mServer = Settings.getString(Setting.server, "");
  }

  @Override
  public IPHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // viewType is the layout resource id returned by getItemViewType, so it can be inflated
    // directly.
    return new IPHolder(LayoutInflater.from(parent.getContext()).inflate(viewType,
        parent, false));
  }

  public void setDeleteListener(ServerDeleteListener listener) {
    this.mListener = listener;
  }

  @Override
  public void onBindViewHolder(final IPHolder holder, int position) {
    // Selection follows the stored server: any row bound with that address becomes the checked
    // one.
    if (mData.get(holder.getAdapterPosition()).address.equals(mServer)) {
      mSelectedHolder = holder.getAdapterPosition();
    }

    IP model = mData.get(position);

    holder.onBind(model);
    holder.setChecked(position == mSelectedHolder);

    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        int pos = holder.getAdapterPosition();
        // getAdapterPosition returns NO_POSITION when the holder is no longer tied to an item, and
        // such clicks are ignored.
        if (pos != RecyclerView.NO_POSITION) {
          toggle(pos);
        }
      }
    });

    holder.itemView.findViewById(R.id.trash).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        int pos = holder.getAdapterPosition();
        if (pos != RecyclerView.NO_POSITION) {
          // The listener must be set through setDeleteListener before a trash tap, or this throws
          // NullPointerException.
          mListener.onServerDelete(mData.get(pos));
        }
      }
    });
  }

  private void toggle(int position) {
    mSelectedHolder = position;

    mServer = mData.get(position).address;
    Settings.setServer(mData.get(position).address);

    // A full refresh is used so that the previously checked row is rebound and unchecked as well.
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return mData.size();
  }

  @Override
  public int getItemViewType(int position) {
    return R.layout.holder_ip;
  }

  public void addIP(Context context, IP ip) {
    Utils.addIPAddress(context, ip);
    mData.add(ip);
    notifyItemInserted(mData.size() - 1);
  }

  public void removeIP(Context context, IP ip) {
    int pos = mData.indexOf(ip);
    if (pos >= 0) {
      Utils.removeIPAddress(context, ip);
      mData.remove(pos);
      if (pos == mSelectedHolder) {
        mSelectedHolder = RecyclerView.NO_POSITION;
      } else if (pos < mSelectedHolder) {
        // Removing a row above the checked one shifts the checked index up: with row 3 checked,
        // removing row 1 leaves row 2 checked.
        mSelectedHolder--;
      }
      notifyItemRemoved(pos);
    }
  }

  public interface ServerDeleteListener {
    void onServerDelete(IP ip);
  }
}
