package com.norvelin.legacy.pcc.bg.adapter.holder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;
import com.norvelin.legacy.pcc.LFDevices.BufferHandler;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.bg.activity.BreedingGridActivity;
import com.norvelin.legacy.pcc.bg.adapter.BGTableAdapter;
import com.norvelin.legacy.pcc.bg.dto.Result;

import java.util.List;

/**
 * Base class for all {@link RecyclerView.ViewHolder} instances used in {@link BreedingGridActivity}.
 */

public abstract class BGAbstractHolder extends AbstractViewHolder {

    private final PCC mPcc;

    /**
     * Construct a new {@link BGAbstractHolder} with specified {@link PCC} and root view.
     * @param pcc Instance reference.
     * @param itemView Root view.
     */
    public BGAbstractHolder(PCC pcc, View itemView) {
        super(itemView);

        this.mPcc = pcc;
    }

    protected PCC getPCC() {
        return mPcc;
    }

    /**
     * Binds passed data with {@link View}.
     * @param rowIndex Cell row index.
     * @param data Data to bind.
     * @param cb Cell value to bind.
     */
    public abstract void onBind(int rowIndex, List<String> data, Object cb);

    /**
     * Handles action event.
     * @param rowIndex Cell row index.
     * @param data Data.
     * @param cb {@link BGTableAdapter.CellsCallback} instance to use.
     */
    public abstract void onAction(int rowIndex, List<String> data, BGTableAdapter.CellsCallback cb);

    /**
     * Shows a validation result as a TextView error, using the message or, when it is null, the
     * title. Code 0 clears the error, -2 gets the warning icon, and any other code gets the error
     * icon.
     */
    void handleResult(TextView tv, Result res){
        Drawable icon;
        String message = (res.message == null) ? res.title : res.message;

        // -2 is a warning result, any other non-zero code is an error.
        if(res.resultCode == Result.RESULT_WARNING){
            icon = itemView.getContext().getResources().getDrawable(R.drawable.vector_warning);
        } else{
            icon = itemView.getContext().getResources().getDrawable(R.drawable.vector_error);
        }

        // TextView.setError with a custom drawable needs bounds already set; without them the icon
        // has zero size.
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());

        if(res.resultCode == Result.RESULT_OK){
            tv.setError(null);
        } else{
            tv.setError(message, icon);
        }

    }

    /**
     * The context is cast to BreedingGridActivity, so holders must be inflated with that
     * activity's context.
     */
    void toggleScanner(boolean active){
        BreedingGridActivity activity = (BreedingGridActivity) itemView.getContext();
        BufferHandler handler = activity.getService().getBufferHandler();

        boolean del = active;

        // Turning the scanner on clears the buffer first, so data buffered while it was off is
        // dropped before scanning resumes.
        if(del){
            handler.clearBuffer();
        }

        handler.toggleScanAvailability(active);
    }
}
