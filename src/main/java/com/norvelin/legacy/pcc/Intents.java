/*
 * Holds shared string and integer constants that activities use to build and read intents: action
 * names, request and result codes, extra keys, and broadcast actions for updates, filters, card
 * refreshes and scanner events. Sender and receiver must use the same constant, since intents
 * match on the exact string or number.
 */
package com.norvelin.legacy.pcc;

/**
 * Common constants / activity strings used across PCC intents.  Class is
 * named with the plural since this is only a collection.
 * 
 */

public class Intents {
	/**
	 * Each action is compared as an exact string, so if one is renamed, a component that matches
	 * the old text stops receiving it.
	 */
	public static final String INTENT_VET_ENTER = "com.norvelin.legacy.pcc.action.VETENTER";
    public static final String INTENT_EVENT_ENTRY = "com.norvelin.legacy.pcc.action.EVENTENTRY";
	public static final String INTENT_PICK_COW = "com.norvelin.legacy.pcc.action.PICKCOW";
	public static final String INTENT_VIEW_COW = "com.norvelin.legacy.pcc.action.VIEWCOW";
	public static final String INTENT_ABORT_ENTRY = "com.norvelin.legacy.pcc.action.ABORTENTRY";
    public static final String INTENT_VIEW_LIST = "com.norvelin.legacy.pcc.action.VIEWLIST";
	
	/** Request and result codes */
	public static final int ENTER_ID_CODE = 2000;
	/**
	 * Codes run from 2000 to 2011 with 2004 unassigned; each value is distinct, so an activity
	 * result can be told apart by its code alone.
	 */
	public static final int RESULT_EVENT_CODE = 2001;
	public static final int REQUEST_EVENT_CODE = 2002;
	public static final int REQUEST_EVENT_DATA = 2003;
	public static final int RESULT_EVENT_INSTANCE = 2005;
	public static final int CANCEL_EVENT_DATA = 2006;
	public static final int REQUEST_VIEW_LIST = 2007;
    public static final int REQUEST_VOICE_RECOGNITION = 2008;
    public static final int REQUEST_TTS_CHECK = 2009;
	public static final int REQUEST_OPEN_DOCUMENT_TREE = 2010;
	public static final int SF_COW_ID_CODE = 2011;

	
	/** For Event Entry / Transaction shortcuts */
	public static final String EXTRA_EVENT_CODE = "eventCode";
	/**
	 * Extra keys name the values put into and read back from an intent's extras; a reader looking
	 * up a different key gets no value.
	 */
	public static final String EXTRA_EVENT_OBJECT_ID = "eventObjectId";
	public static final String EXTRA_EVENT_INSTANCE = "eventInstance";
	public static final String EXTRA_REQUEST_CODE = "requestCode";
	public static final String EXTRA_ALLOW_NEW_EVENT = "allowNewEvent";
	public static final String EXTRA_IS_HOSPITAL = "isHospital";
    public static final String EXTRA_IS_VETCHECK = "isVetCheck";
    public static final String EXTRA_IS_SPECIAL_VETCHECK = "isSpecialVetCheck";
    public static final String EXTRA_PROMPT_EXCEPTION = "promptException";
    public static final String EXTRA_TECH_STRING = "techString";
	public static final String EXTRA_NFC = "nfcId";
	public static final String EXTRA_EID = "eid";
	public static final String EXTRA_COWID = "cowId";
	public static final String EXTRA_ARGS = "args";
    /**
     * Key text differs from the constant name in several places, e.g. EXTRA_NFC is "nfcId" and
     * EXTRA_THEME_RELOAD is "RELOAD_THEME", so code reading extras must use the string value.
     */
    public static final String EXTRA_THEME_RELOAD = "RELOAD_THEME";
    public static final String EXTRA_LIST_NAME = "list";
    public static final String EXTRA_LIST_DEACTIVATE_ON_FINISH = "deactivateList";
	public static final String EXTRA_TAG_ID = "tagId";

	/** For general updates */
	public static final String UPDATE_ACTION = "com.norvelin.legacy.pcc.action.Update";
	public static final String UPDATE_SHOW_INFORMATION = "com.norvelin.legacy.pcc.action.ShowInformation";
	/** For narrowing cow filters */
    public static final String ACTION_FILTER_ENABLED = "com.norvelin.legacy.pcc.action.FilterEnabled";
    public static final String ACTION_FILTER_DISABLED = "com.norvelin.legacy.pcc.action.FilterDisabled";
	
	/** For previous card updates */
	public static final String ACTION_UPDATE_COW = "com.norvelin.legacy.pcc.action.UpdateCow";
	public static final String ACTION_UPDATE_NFC = "com.norvelin.legacy.pcc.action.UpdateNfc";
	
	/** For handling scanner events */
    public static final String ACTION_SCANNER_UP = "com.norvelin.legacy.pcc.action.ScannerUp";
    /**
     * Scanner actions keep up, down and tag-received events apart, so a receiver can listen for
     * each one by its exact name.
     */
    public static final String ACTION_SCANNER_DOWN = "com.norvelin.legacy.pcc.action.ScannerDown";
    public static final String ACTION_SCANNER_ON_TAG_RECEIVED = "com.norvelin.legacy.pcc.action.ScannerOnTagReceived";

}
