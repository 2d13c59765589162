/*
 * Collects text through a grid of on-screen buttons under a header and returns it as the form's
 * result. onCreateActivity reads its optional arguments and picks the numeric or alphabetic key
 * matrix. It sizes the key font from the screen's pixel area and adds one horizontal row of
 * buttons per matrix row. onClick edits the field according to each key's label. The form finishes
 * on Ent or Enter, on the input method's Done action, or when the text ends in a carriage return
 * or line feed.
 */
package com.norvelin.legacy.pcc.forms;

import android.content.Context;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.norvelin.legacy.android.Gradients;
import com.norvelin.legacy.android.Gradients.GradientColor;
import com.norvelin.legacy.android.ui.Constants;
import com.norvelin.legacy.pcc.R;

/**
 * A general purpose text entry screen that uses touch buttons rather than the virtual keyboard.
 */
public class InitTextForm extends PCCServiceActivity implements OnClickListener
{
	/**
	 * Text input control.
	 */
    EditText editText;
    
    /** 
     * Key pad buttons.
     */
    LinearLayout layoutButtons;
    
    private static final int CR = 13; // Carriage return character code
    
    private static final int LF = 10; // Line feed character code
        
    /**
     * These three are set before alphaMatrix because field initializers run in order and the
     * matrix takes their values for its last row. KP_CLR, KP_ENTER and KP_DOT stay null until
     * onCreateActivity.
     */
    String KP_DEL = "Del";
    String KP_SPC = "Spc";
    String KP_CLR;
    String KP_ENT = "Ent";
    String KP_ENTER;
    String KP_DOT;
    
    /**
     * Each inner array is one row. A one-character cell types itself, a longer label is a command
     * in onClick, and an empty-string cell produces no button.
     */
    Object[][] alphaMatrix = 
    { 
       { 'A','B','C','D','E','F' }, 
       { 'G','H','I','J','K','L' }, 
       { 'M','N','O','P','Q','R' }, 
       { 'S','T','U','V','W','X' }, 
       {'Y','Z','+','7','8','9' }, 
       { "\"" , '?', '0','4', '5', '6'}, 
       { ';' ,'#', '.', '1', '2', '3'}, 
       { KP_DEL, KP_SPC, '/', '\\', KP_ENT, "" } 
    };
 
    /**
     * Do not use the service.
     */
	@Override
	protected void updateStateFromService() {}
	
	/**
	 * Do not use the service.
	 */
	@Override
	protected void updateInformationFromService() {}
    
    /**
     * Create the controls and set up the listeners.
     * @param savedInstanceState ignored.
     */
    @Override
    protected void onCreateActivity(Bundle savedInstanceState) throws Exception 
    {
        setContentView(R.layout.inittextform);
        // Arguments are positional and optional: args[0] is the header (default "Enter Text"),
        // args[1] a Boolean choosing the numeric pad (default true), and args[2] the starting text
        // (default empty). A non-Boolean args[1] fails the cast.
        String headerText = (args != null && args.length > 0 ? (String)args[0] : "Enter Text");
        boolean numericPad = (args != null && args.length > 1 ? (boolean)(Boolean)args[1] : true);
        String initialText = (args != null && args.length > 2 ? (String)args[2] : "");
                
        layoutButtons = (LinearLayout)findViewById(R.id.layoutButtons);
        editText = (EditText)findViewById(R.id.editText);
        editText.setText(initialText);
        editText.setSingleLine(false);
        editText.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        editText.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE);
		editText.setSelection(editText.getText().length());
        TextView txtHeader = (TextView)findViewById(R.id.title);
        txtHeader.setText(headerText);
        
        int matrixHeight,matrixWidth;
        int fontHeight;
      
        final LayoutParams layoutParams = new LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT,
            1);
        LayoutParams layoutParams2 = new LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT,
            1);
        
        // Only the button parameters, which every button shares, get margins. Weight 1 on both
        // parameter sets makes the keys split each row evenly, and the rows split the pad evenly.
        layoutParams.setMargins( 3, 3, 3, 3 );
        
        
        editText.setOnEditorActionListener
        (
        		new OnEditorActionListener()
        		{
					@Override
					public boolean onEditorAction(TextView v, int actionId,KeyEvent event) 
					{
		                boolean handled = false;
		                // Done from the input method hides the soft keyboard before finishing with
		                // the field's text as it stands.
		                if (actionId == EditorInfo.IME_ACTION_DONE) 
		                {
		                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
		                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		                    finish(editText.getText().toString());
		                    handled = true;
		                }
		                return handled;
					}
        		}
        );
        
        
        
        editText.addTextChangedListener(new TextWatcher() 
        {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) 
			{
				// Only the last character of the whole text is tested, so a newline typed at the
				// end submits but one inserted in the middle does not. The multi-line input type
				// allows the newline into the field.
				if (s.length() > 0)
				{
					char lastChar = s.charAt(s.length() - 1);
					
					switch (lastChar)
					{
					case CR:
					case LF:
						{
							String text = s.toString();
						    // Every CR and LF is removed, not just the last one, so the result is
						    // a single line.
						    text = text.replaceAll("[\\r\\n]", "");
							finish(text);
						}
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
		});
        
        Object[][] matrix;
        
        final int white = getColor(R.color.white);
        final int black = getColor(R.color.black);
        Button button;
        LinearLayout layoutLine;
        KP_CLR = getString(R.string.clr);
        KP_ENTER = getString(R.string.enter);
        KP_DOT = ".";
        Object[][] numericMatrix = {{'7','8','9'},{'4','5','6'},{'1','2','3'},{KP_CLR,'0',KP_DOT},{KP_ENTER}};
        
        DisplayMetrics metrics  = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        
         // Both pads start at 36, and smaller screens get a smaller font. For example, 480 x 800
         // is 384000 pixels. That is above the numeric limit of 307200, so the numeric pad keeps
         // 36, but within the alphabetic limit of 384000, so the alphabetic pad drops to 24.
         if (numericPad)
		   {
	          fontHeight=36;
	          matrix = numericMatrix;
           	  if ((metrics.heightPixels * metrics.widthPixels) <= 640 * 480) {  fontHeight=29; }
		   }
	        else
	        {
	            fontHeight=36;
	            matrix = alphaMatrix;
	            if ((metrics.heightPixels * metrics.widthPixels) <= 640 * 600) {  fontHeight=24; }
	        }
        
        matrixHeight=matrix.length;
        
        for (int i=0; i < matrixHeight;i++)
        {
        	layoutLine = new LinearLayout(this);
        	layoutLine.setLayoutParams(layoutParams2);
        	layoutLine.setOrientation(LinearLayout.HORIZONTAL);
        	matrixWidth=matrix[i].length;
        	for (int j=0; j < matrixWidth;j++)
        	{
        		button = new Button(this);
        		Object cellValue = matrix[i][j];
        		
        		// The empty-string cell that ends the alphabetic bottom row gets no button, so the
        		// other five keys share that row.
        		if (!cellValue.equals(""))
        		{
        			button.setLayoutParams(layoutParams);
          			// An Integer cell would be read as a string resource id. The matrices here
          			// hold only Characters and Strings, which take the toString branch.
          			if (cellValue instanceof Integer)
        			{
        				button.setText((Integer)cellValue);
        			}
        			else
          			{
          				button.setText(cellValue.toString());
        			}
          			button.setTextSize(fontHeight);
          			button.setTextColor(white);
          			GradientColor gradColor = Gradients.COBALT;
          			// Colour depends on the label: the dot, clear and both enter labels get their
          			// own gradients, with black text on enter. Every other key is cobalt with
          			// white text.
          			if (button.getText().equals(KP_DOT))
          			{
          				gradColor = Gradients.PEACE;
          			}
          			else if (button.getText().equals(KP_CLR))
          			{
          				gradColor = Gradients.CERISE;
          			}
          			else if (button.getText().equals(KP_ENT) || button.getText().equals(KP_ENTER))
          			{
          				gradColor = Gradients.SUNGLOW;
          				button.setTextColor(black);
          			}
          			button.setBackground(Constants.newButton(gradColor, Orientation.BOTTOM_TOP, false));
        			layoutLine.addView(button);
        			
        			// The id is row times row count plus column; for example, alphabetic row 2,
        			// column 3 gives 2*8+3 = 19. No row is as wide as the row count, so ids never
        			// repeat. onClick goes by label, not id.
        			button.setId(i * matrixHeight + j);
        			button.setOnClickListener(this);
        		}
        	}
        	layoutButtons.addView(layoutLine);
        }
     }
    
    /**
     * Add the character signified by a clicked button to the edit text control.
     * @param view What was clicked.
     */
	@Override
	public void onClick(View view) 
	{
		Button button = (Button)view;
		String text = button.getText().toString();
		
		// The one-character test comes first, so any single-character label, including the dot, is
		// typed literally. Only longer labels reach the command checks below.
		if (text.length() == 1)
		{
			editText.append(button.getText());
		}
		else
		if (text.equals(KP_DEL))
		{
			// Del rebuilds the text without its last character and leaves an empty field empty.
			String editTextString = editText.getText().toString();
			if (editTextString.length() > 0)
			{
				editTextString = editTextString.substring(0,editTextString.length() - 1);
			}
			editText.setText(editTextString);
		}
		else
	    if (text.equals(KP_ENT) || text.equals(KP_ENTER))
		{
			finish(editText.getText().toString());
		}
		else
		if (text.equals(KP_SPC))
		{
			editText.append(" ");
		}
		else
		if (text.equals(KP_CLR))
		{
			editText.setText("");
		}
	}		
   

}
