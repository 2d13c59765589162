package com.norvelin.legacy.pcc.forms.panels;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.developerlife.Utils.LayoutUtils;
import com.norvelin.dsee.CowNotFoundException;
import com.norvelin.dsee.ICow;
import com.norvelin.legacy.android.Gradients;
import com.norvelin.legacy.android.VasApp;
import com.norvelin.legacy.android.ui.Constants;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;

/**
 * 
 * KeyPadWidget is a custom composite UI component made of an entry TextView,
 * a grid of buttons (3 columns x 4 rows) that contain 0-9, '.' and 'Clr',
 * and an 'Enter' button below (plus a 'View' button in breeding grid form mode).
 *
 */

public class KeyPadWidget extends LinearLayout implements View.OnClickListener{

	/* 
	* KEYPAD_ENTRY_FONT_SIZE and KEYPAD_BUTTON_FONT_SIZE let the caller
	* dictate the font sizes. The two-argument constructor uses default sizes,
	* and screens of 640x480 pixels or fewer get smaller font sizes.
	*/
	private final int KEYPAD_ENTRY_FONT_SIZE;
	/**
	 * Both sizes are fixed once in the constructor and apply to every button made afterwards.
	 */
	private final int KEYPAD_BUTTON_FONT_SIZE;
	
	private Context thisContext;
	private VasApp vasApp;
	private PCC pcc;
	private Button viewButton;
	private Button entButton;
	private TextView keypadEntry;
	
	private String KP_ENTER;
	private String KP_VIEW;
	private String KP_CLR;
	private String KP_DOT;
    private final Handler eventQueue = new Handler();
    private final KeyPadListener listener;
    /**
     * Set by touching the entry field. The next Clr then empties the whole entry and restores the
     * white background, instead of removing one character.
     */
    private Boolean isHightlighted=false;
	
	public interface KeyPadListener {
		void keyPadValueEntered(double decimalValue);
	}
	
	
	private enum KeyPadPosition {
		SOLO,     // full-width button on its own row
		MIDDLE,   // middle button of a grid row
		END       // outer button of a grid row
	}
	
	
	/*
	 * PUBLIC CONSTRUCTOR 1
	 * Used with custom text sizes for keypad entry and buttons
	 */
	public KeyPadWidget(Context context, KeyPadListener kpListener, int keyPadEntryFontSize, int keyPadButtonFontSize) {
		
		super(context);
		thisContext = context;
		vasApp = (VasApp)thisContext.getApplicationContext();
		pcc = (PCC)vasApp;
		KP_ENTER = thisContext.getString(R.string.enter);
		KP_VIEW = thisContext.getString(R.string.view);
		KP_CLR = thisContext.getString(R.string.clr);
		KP_DOT = ".";

		//assign the keypad listener
		listener = kpListener;
		
		setOrientation(LinearLayout.VERTICAL);
		LayoutUtils.Layout.WidthFill_HeightFill.applyLinearLayoutParams(this);
		
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
        // 640x480 is 307200 pixels. Any screen with that many pixels or fewer takes both sizes
        // reduced by 7, so the defaults 36 and 30 become 29 and 23.
        int displayArea = screenHeight * screenWidth;
         
		// If display has 640x480 pixels or fewer, use smaller font sizes
        if (displayArea <= 307200){
        	KEYPAD_ENTRY_FONT_SIZE = keyPadEntryFontSize - 7;
        	KEYPAD_BUTTON_FONT_SIZE = keyPadButtonFontSize - 7;
        } else {
        	KEYPAD_ENTRY_FONT_SIZE = keyPadEntryFontSize ;
        	KEYPAD_BUTTON_FONT_SIZE = keyPadButtonFontSize;
        } 

		// Create the number entry text
		keypadEntry = new TextView(context);
		keypadEntry.setBackgroundColor(getResources().getColor(R.color.white));
		keypadEntry.setTextColor(Color.BLACK);
		keypadEntry.setTextSize(KEYPAD_ENTRY_FONT_SIZE);
		keypadEntry.setGravity(Gravity.CENTER_HORIZONTAL);
		keypadEntry.setPadding(5, 5, 5, 5);
        keypadEntry.setText(" ");
		
		keypadEntry.setOnTouchListener(new OnTouchListener(){
			public boolean onTouch(View v,MotionEvent me){
				if(me.getAction()==MotionEvent.ACTION_DOWN){
					v.setBackgroundColor(getResources().getColor(R.color.text_tab_unselected));
					isHightlighted=true;
				}
				// Returning false lets the touch continue to the view's normal handling after the
				// highlight.
				return false;
			}
		});
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
		        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		        lp.bottomMargin=1;
		addView(keypadEntry, lp);

		// Labels are listed in row order, three per row: 7 8 9, then 4 5 6, then 1 2 3, then Clr 0
		// and the dot.
		String []buttonLabels = { "7", "8", "9", "4", "5", "6", "1", "2", "3", KP_CLR, "0", KP_DOT };
		
		LinearLayout row=null;
		int i = 0;
 		for (String label : buttonLabels) {
 			// i runs 1 to 3 within a row, and only the second button is MIDDLE. Twelve labels fill
 			// exactly four rows, so no partial row is left unadded.
 			i++;
 			if(row==null)
 			{
	 			row=new LinearLayout(context);
	 			row.setWeightSum((float) 1.0);
 			}
			
			Gradients.GradientColor color = label.equals(KP_DOT) ? Gradients.PEACE : (label
					.equals(KP_CLR) ? Gradients.CERISE : Gradients.COBALT);
 			
 			row.addView(createKeyPadButton(context, label, 
					i == 2 ? KeyPadPosition.MIDDLE : KeyPadPosition.END,
					color));
 			if(i == 3){
 				addView(row);
 				row = null;
 				i=0;
 			}
 		}

		// The View button exists only in breeding grid form mode outside breeding grid screen
		// mode. In every other case viewButton stays null.
		if(pcc.isBreedingGridFormMode() && (! pcc.isBreedingGridScreenMode())) {


			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp1.topMargin = 1;
			viewButton = createKeyPadButton(context, KP_VIEW, KeyPadPosition.SOLO, Gradients.ALUMINUM);
			addView(viewButton, lp1);
		}

		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp2.topMargin = 1;
		entButton = createKeyPadButton(context, KP_ENTER, KeyPadPosition.SOLO, Gradients.SUNGLOW);
		addView(entButton, lp2);
	}
	
 	/* 
 	 * PUBLIC CONSTRUCTOR 2
 	 * Secondary constructor is called to delegate it's font size
 	 * parameters with the default values, set to 36 and 30 respectively.
 	 * 
 	 */
 	public KeyPadWidget(Context context, KeyPadListener listener){
 		// 36 and 30 are the sizes before any small-screen reduction.
 		this(context, listener, 36, 30);
 		thisContext = context;
 	}

 	/* (non-Javadoc)
 	 * @see android.view.View#setEnabled(boolean)
 	 */
 	@Override
 	public void setEnabled(boolean enable){
 		// Only the Enter button is disabled; the digit, Clr and View keys keep responding.
 		entButton.setEnabled(enable);
 	}
	
	/**
	 * 
	 * KeyPadWidget.createKeyPadButton creates a single keypad button
	 * @param context - the context
	 * @param label - the label of the button
	 * @param bp - button position (solo, middle or end) setting the layout params correctly
	 * @param colors - the gradient color to use
	 * @return Button - return a fully constructed button to add to a layout
	 */
	protected Button createKeyPadButton(Context context, String label,
									KeyPadPosition bp,
									Gradients.GradientColor colors) {

	    //create button and set its np text value, text size, and color
	    Button btn = new Button(context);
	    btn.setText(label);
	    btn.setTextSize(KEYPAD_BUTTON_FONT_SIZE);
	    btn.setTextColor(Color.WHITE);

	    //create a margin
	    int margin = (int) context.getResources().getDimension(
	    		 R.dimen.id_tap_bar_button_margin);

	    //tell the button what its callback is
	    btn.setOnClickListener(this);

	    // SOLO buttons get their layout params from the addView call in the constructor instead.
	    if (!bp.equals(KeyPadPosition.SOLO)) {
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
	    	layoutParams.setMargins(margin, margin, margin, margin);
	    	if (bp.equals(KeyPadPosition.MIDDLE)){
	    		// 0.33 + 0.34 + 0.33 = 1.0, matching the row's weight sum. With a width of 0, the
	    		// three buttons split the row, and the middle one is slightly wider.
	    		layoutParams.weight=(float) 0.34;
	    	}
	    	else{
	    		layoutParams.weight=(float) 0.33;
	    	}

	    	btn.setLayoutParams(layoutParams);
	    }

	    btn.setBackgroundDrawable(Constants.newButton(colors,
	    							GradientDrawable.Orientation.BOTTOM_TOP,
	    							false));
	    return btn;
	}
	
	
	/**
	 * KeyPadWidget.onClick handle clicks on the keypad buttons
	 */
	public void onClick(View v) {
			// Buttons are told apart by label text, so the Clr, Enter and View strings must differ
			// from each other and from the digits.
			String btnText = ((Button)v).getText().toString().trim();
			if (btnText.equals(KP_CLR)) {
				handleClear();
			} else if (btnText.equals(KP_ENTER)) {
				handleEnter();	
			} else if (btnText.equals(KP_VIEW)) {
				if(! getTextValue().isEmpty()) {
					PCC pcc = (PCC) thisContext.getApplicationContext();
					String cowId=keypadEntry.getText().toString().trim();
					try{
						// The entry is truncated to an int, so "12.5" looks up cow 12. The modes
						// change only once the cow is found.
						ICow mCow = pcc.getCowFromID((int) getDecimalValue());
						pcc.setBreedingGridFormMode(false);
						pcc.setShouldBreed(true);
						pcc.startViewCow(mCow.getId());
					}
					catch (CowNotFoundException e){
						pcc.playSound(R.raw.cownotfound);
						Toast.makeText(thisContext, thisContext.getString(R.string._0_not_in_herd_,cowId), Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				String kpText=keypadEntry.getText().toString().trim();
				if (btnText.equals(KP_DOT)) {
					// A second dot is ignored, so an entry never holds more than one.
					int dotIndex = kpText.indexOf(KP_DOT);
					if ( dotIndex > -1 ) return;
				}
				try { // check if the current entry concatenated with the btn text dont throw an exception
					// An append is kept only if the result parses as a double. "12" + "." gives
					// "12.", which parses, but a dot alone throws, so a dot typed first is
					// dropped.
					Double.parseDouble(kpText+btnText);
					keypadEntry.setText(kpText+btnText);
				} catch (NumberFormatException e) { 
					
				}
				if (btnText.equals(KP_DOT)) {
					handleDotEntry();
				}
			}
	}
	
	
	/**
	 * 
	 * KeyPadWidget.getTextValue returns the current text value of the keypad
	 * @return String - the trimmed text without a trailing '.'
	 */
	public String getTextValue() {
		String kpText= keypadEntry.getText().toString().trim();
		// "12." is returned as "12". An empty entry stays empty.
		if (kpText.length()>0 && kpText.charAt(kpText.length()-1) == '.' ) {
			kpText = kpText.substring(0, kpText.length()-1);
		}
		return kpText;
	}
	
	/**
	 * 
	 * KeyPadWidget.setTextValue set the current text value for the keypad
	 * @param value - the double to set as its value
	 */
	public void setTextValue(double value) {
		Double dNumber = new Double(value);

		// A whole value like 5.0 shows as "5", while 5.5 shows as "5.5".
		if (dNumber.intValue() == value){
			keypadEntry.setText(dNumber.intValue() + "");
		}
		else {
			keypadEntry.setText(dNumber.toString());
		}
	}
	public void setTextValue(int value) {
		keypadEntry.setText(value + "");
	}

	/**
	 * 
	 * KeyPadWidget.getDecimalValue returns the current text value as a double. 
	 * if the field is empty the value returned is -1.
	 * @return
	 */
	public double getDecimalValue() {
		String val = getTextValue();
		// With no minus key, -1 can only mean the entry is empty.
		if (val == null || val.trim().length()==0) return -1 ;
		return Double.parseDouble(val);
	}
	
	/**
	 * 
	 * KeyPadWidget.handleClear clears a highlighted entry, otherwise removes the last character
	 */
	protected void handleClear() {			
		if (!keypadEntry.getText().equals("")){
			if(isHightlighted){
				   keypadEntry.setText("");
				   isHightlighted = false;
				   keypadEntry.setBackgroundColor(getResources().getColor(R.color.white));
			   }else {
				   String tempText = removeLastChar(keypadEntry.getText().toString());
				   keypadEntry.setText(tempText);
			   }
		}
	}	

	/**
	 * 
	 * KeyPadWidget.handleEnter gives the current value to the Pcc activity 
	 * through the KeyPadListener provided in the constructor. See: KeyPadListener
	 */
	protected void handleEnter() {
		double decimalValue = getDecimalValue();
		 // Every value here is -1 or at least 0, so the listener is always called, including with
		 // -1 for an empty entry.
		 if (decimalValue >= (double) -1) { // -1 means the entry is empty
		 if (listener != null) {
			 listener.keyPadValueEntered(decimalValue);  // sends the entered value to the listener
		 }
		}			        	
		// An entry of 0 or an empty entry hides the window's root view, not just the keypad.
		if (decimalValue <= 0 ) {
			getRootView().setVisibility(View.INVISIBLE);
		}
		
		// Clearing is posted 200 ms later on this view's handler, so the entered value stays
		// visible briefly after Enter.
		final Handler hdr = eventQueue;
        hdr.postDelayed(new Runnable(){
			public void run() {
				keypadEntry.setText("");
			}
        		
        }, 200);
        return;
	}	
	
	/**
	 * 
	 * KeyPadWidget.removeLastChar removes the last character from the passed string.
	 * @param str - the string to remove the last character from.
	 * @return String
	 */
	protected static String removeLastChar(String str) {
		return str.substring(0,str.length()-1);
	}	

	
	/**
	 * Called after each dot key. It does nothing here and is protected so a subclass can override
	 * it.
	 */
	protected void handleDotEntry() {
		return;
	}	
}
