package com.norvelin.legacy.pcc.forms;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;

import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;

/**
 * Special considerations for PCC dialogs.
 */
public abstract class PCCDialog extends Dialog
{
	/**
	 * Special base capabilities for VAS PCC dialogs.
	 * 
	 * @param context what to layer the dialog box on.
	 */
	public PCCDialog(Context context,int preferredOrientation)
	{
		// The dialog uses the VAS_Dialog style.
		super(context, R.style.VAS_Dialog);
		
		this.context = context;
		this.preferredOrientation = preferredOrientation;
		pcc = (PCC)context.getApplicationContext();
		// Volume keys adjust the music stream while the dialog has focus.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Width fills the screen. Height also fills until onCreate, which then shrinks it to the
		// content.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}
	
	@Override
	public void onCreate(Bundle bundle) 
	{	
	    super.onCreate(bundle);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}
	
	/**
	 * The old orientation so that we can preempt the orientation
	 * and restore it when the dialog goes away. 
	 */
	private int orientation;
	
	/**
	 * The context we are in, the activity that invoked this dialog.
	 */
	protected Context context;

	/**
	 * Which fixed orientation form to use.
	 */
	private int preferredOrientation;
	
	/**
	 * The application.
	 */
	protected PCC pcc;
	
	/**
	 * Save the current orientation setting and then change it to the preferred setting for this form.
	 */
    @Override
	public void show()
	{
		if (context instanceof Activity)
		{
			// The orientation is saved only for an Activity context; dismiss restores it.
			orientation=((Activity)context).getRequestedOrientation();
			// Values of zero or below leave the orientation alone. SCREEN_ORIENTATION_LANDSCAPE is
			// 0, so landscape cannot be forced here.
			if (preferredOrientation>0)
			{
				((Activity)context).setRequestedOrientation(preferredOrientation);
			}
		}
	    super.show();
	}
    
    /**
     * Restore the previous orientation setting.
     */
    @Override
    public void dismiss()
    {
    	 // This restores the value saved by show, so show must run first.
    	 if (context instanceof Activity) 
    	 {
             ((Activity) context).setRequestedOrientation(orientation);
         }
         super.dismiss();
    }
}
