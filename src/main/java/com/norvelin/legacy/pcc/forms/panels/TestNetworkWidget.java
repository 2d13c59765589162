/*
 * Builds an Android panel that runs a fixed sequence of network, server and license checks on a
 * background timer thread and lists each result with a checkbox. The constructor fills the test
 * list once, with anonymous NetworkTest subclasses whose test() sets passed and message. run()
 * executes them in order, turns any thrown exception into a failure message, and posts list
 * refreshes to the UI thread through a Handler. isBusy keeps runs from overlapping and blocks
 * reset() during a run. stopTests lets stop() end the loop between tests. ListAdapter's rows read
 * each test's untested, passed and message flags to choose colors and the checkbox image.
 */
package com.norvelin.legacy.pcc.forms.panels;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.developerlife.Utils.AppUtils;
import com.developerlife.Utils.LayoutUtils.Layout;
import com.norvelin.legacy.Utils;
import com.norvelin.legacy.android.Format;
import com.norvelin.legacy.android.VASLogger;
import com.norvelin.legacy.android.VasApp;
import com.norvelin.legacy.android.ui.Constants;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.Setting;
import com.norvelin.legacy.pcc.Settings;
import com.norvelin.legacy.pcc.exchange.RefreshReporter;
import com.norvelin.license.strategy.IPermissionStrategy;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.conn.HttpHostConnectException;
import org.xmlrpc.android.XMLRPCException;

public class TestNetworkWidget extends LinearLayout
{
	private final List<NetworkTest> tests = new ArrayList<NetworkTest>();
	private final VasApp vasApp;
	private final PCC pcc;

	private final ListAdapter listAdapter; 
	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that constructs
	 * the widget; run() uses it to reach that thread from the timer thread.
	 */
	private final Handler eventQueue = new Handler();
	/**
	 * Timer tasks run on the Timer's own background thread, so the tests' blocking network calls
	 * never run on the UI thread.
	 */
	private final Timer timer = new Timer(getContext().getString(R.string.test_network_timer));
	private final AtomicBoolean isBusy = new AtomicBoolean(false);
	private final AtomicBoolean stopTests = new AtomicBoolean(false);
	
	/**
	 * Used by the server, overhead and newer-license tests; it is assigned at the end of the
	 * constructor, which is before any test can run.
	 */
	RefreshReporter refresher; 

	
	
	public TestNetworkWidget(Context context)
	{
		super(context);
		
		vasApp = (VasApp)context.getApplicationContext();
		pcc = (PCC)vasApp;
		
		// Runs before the adapter is created, so the list is complete by the time the ListView
		// first asks for its count. It needs getContext(), which super(context) has already set.
		defineTests();
		
		
		// The orientation is only used in the log line below.
		boolean isPortrait = (Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation); 
		VASLogger.v(this.getClass(), 
				"onCreate " + (isPortrait ? "portrait" : "landscape") + " 0x" + Integer.toHexString(this.hashCode()));
		this.setPadding(0, 5, 0, 0);
		Layout.WidthFill_HeightFill.applyViewGroupParams(this);
		ListView listView = new ListView(context);
		listView.setFocusable(false);
		Layout.WidthFill_HeightFill.applyLinearLayoutParams(listView);
		this.addView(listView);

		listAdapter = new ListAdapter(); 
		listView.setAdapter(listAdapter);
			
		// If the server setting is unset, the empty-string default is passed to RefreshReporter.
		String serverUrl = Settings.getString(Setting.server, "").trim();
		
		context.setTheme(pcc.getSavedTheme());

		refresher = new RefreshReporter(serverUrl, null, false, pcc);
	}

	private void defineTests()
	{
		getIP();
		
		// Passes when at least one non-loopback address exists on any interface. The message joins
		// the addresses with commas.
		this.tests.add(new NetworkTest(getContext().getString(R.string.has_ip)) {
			@Override
			public void test() throws Throwable
			{
				// A SocketException thrown here is not handled inside the test; it reaches run(),
				// whose Throwable handler records it as a failure.
				Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
				if(null != interfaces && interfaces.hasMoreElements())
				{
					StringBuffer addresses = new StringBuffer();
			        NetworkInterface anInterface;
			        Enumeration<InetAddress> IPs;
			        InetAddress IP;
			        while(interfaces.hasMoreElements())
			        {
			        	anInterface = interfaces.nextElement();
			        	IPs = anInterface.getInetAddresses();
			            while(IPs.hasMoreElements())
			            {
			            	IP = IPs.nextElement();
			                if (!IP.isLoopbackAddress())
			                {
			                	addresses.append(IP.getHostAddress().toString());
			                	addresses.append(", ");
			                }
			            }
			        }
			        addresses.trimToSize();

					if(0 == addresses.length())
					{
						this.passed = false;
						this.message = TestNetworkWidget.this.getContext().getString(R.string.no_ip_addresses_found_);
					}
					else
					{
						this.passed = true;
						this.message = addresses.toString().trim();
						if(this.message.endsWith(","))
							this.message = this.message.substring(0, this.message.length() - 1);
					}
				}
				else
				{
					this.passed = false;
					this.message = TestNetworkWidget.this.getContext().getString(R.string.failed_to_find_any_network_interfaces_);
				}
			}
		});
		
		this.tests.add(new NetworkTest(getContext().getString(R.string.dc305_server_online)) {
			@Override
			public void test() throws Throwable
			{
				this.passed = refresher.test_IsServerOnline();
				if(this.passed)
				{
					// The message shows the raw server setting, not the trimmed URL that was given
					// to refresher.
					this.message = TestNetworkWidget.this.getContext().getString(R.string.found_server_) + Settings.getString(Setting.server) + ".";
				}
				else
					this.message = TestNetworkWidget.this.getContext().getString(R.string.failed_to_find_server_) + Settings.getString(Setting.server) + ".";
			}
		});
		
		this.tests.add(new NetworkTest(getContext().getString(R.string.parses_overhead)) {
			@Override
			public void test() throws Throwable
			{
				this.passed = refresher.test_ParsesOverhead();
				if(this.passed)
				{
					this.message = TestNetworkWidget.this.getContext().getString(R.string.retrieved_and_parsed_overhead_);
				}
				else
					this.message = TestNetworkWidget.this.getContext().getString(R.string.failed_to_parse_overhead_);
			}
		});
		
		// Passes only while the current time is strictly before the expiry date, so a license
		// expiring at this exact moment counts as expired. An exception from getLicense() or its
		// getters is turned into a failure message by run().
		this.tests.add(new NetworkTest(getContext().getString(R.string.valid_license)) {
			@Override
			public void test() throws Throwable
			{
				IPermissionStrategy oldLicenseData = vasApp.getLicense();
				
				Date today = new Date(System.currentTimeMillis());
				if(today.before(oldLicenseData.getExpireDate()))
				{
					this.passed = true;
					this.message = getContext().getString(R.string.license_is_valid_until_) + Format.formatDateLong(oldLicenseData.getExpireDate());
				}
				else
				{
					this.passed = false;
					this.message = getContext().getString(R.string.license_expired_) + Format.formatDateLong(oldLicenseData.getExpireDate());
				}
			}
		});
		
		// Non-pro builds get six tests and pro builds five, because this test is only added when
		// isPro() is false.
		if(!pcc.isPro())
		{
			this.tests.add(new NetworkTest(getContext().getString(R.string.newest_license)) {
				@Override
				public void test() throws Throwable
				{
					this.passed = refresher.test_ServerHasNewerLicense();
					if(this.passed)
					{
						this.message = TestNetworkWidget.this.getContext().getString(R.string.license_does_not_need_updating_);
					}
					else
						this.message = TestNetworkWidget.this.getContext().getString(R.string.refresh_from_server_to_retrieve_a_newer_license_);
				}
			});
		}
		
		// The SD card license is checked before the device license, so when both are licensed the
		// message names the SD card.
		this.tests.add(new NetworkTest(getContext().getString(R.string.hardware_license)) {
			@Override
			public void test() throws Throwable
			{
				IPermissionStrategy oldLicenseData = vasApp.getLicense();
				if(oldLicenseData.getSdLicensed())
				{
					this.passed = true;
					this.message = getContext().getString(R.string.sd_card_) + oldLicenseData.getSdUUID() + getContext().getString(R.string._is_licensed_);
				}
				else
				{
					if(oldLicenseData.getDeviceLicensed())
					{
						this.passed = true;
						this.message = getContext().getString(R.string.android_device_) + oldLicenseData.getDeviceUUID() + getContext().getString(R.string._is_licensed_);
					}
					else
					{
						this.passed = false;
						this.message = getContext().getString(R.string.unknown_sd_card_) + oldLicenseData.getSdUUID() +  getContext().getString(R.string._and_or_android_device_) +  oldLicenseData.getDeviceUUID();
					}
				}
			}
		});
		
	}
	

	public boolean isBusy()
	{
		return this.isBusy.get();
	}
	public void start()
	{
		start(0);
	}
	/**
	 * delay is in milliseconds, as Timer.schedule takes it. isBusy is set before scheduling, which
	 * makes further start() and reset() calls return early until run() clears it.
	 */
	public void start(int delay)
	{
		if(this.isBusy()) return;
		
		this.isBusy.set(true);
		this.stopTests.set(false);
		this.timer.schedule(new TimerTask() {
			@Override
			public void run()
			{
				TestNetworkWidget.this.run();
			}
		}, delay);
	}
	/**
	 * Only takes effect between tests, because run() checks the flag before each one and a test in
	 * progress still finishes. Cancelling a java.util.Timer is permanent, so Timer.schedule in a
	 * later start() on this instance throws IllegalStateException.
	 */
	public void stop()
	{
		this.stopTests.set(true);
		this.timer.cancel();
	}
	/**
	 * Refused while a run is active so that results are not cleared under the running loop.
	 * Messages become "" here, where a new NetworkTest starts with " ".
	 */
	public void reset()
	{
		if(this.isBusy()) return;
		
		for(NetworkTest test : this.tests)
		{
			test.untested = true;
			test.passed = false;
			test.message = "";
		}
		
		this.updateResults();
	}
	
	/**
	 * Runs on the timer thread. Each test's fields are set either by the test itself or by the
	 * matching handler below. The list is then refreshed, and a 500 ms pause lets each result show
	 * before the next test starts.
	 */
	public void run()
	{
		int fails = 0;
		NetworkTest test;
        for(int i = 0; i < this.tests.size(); i++)
        {
        	if(this.stopTests.get()) break;
        	
    		test = this.tests.get(i);
        	try
        	{
        		test.test();
        	}
        	catch(SocketTimeoutException E)
        	{
        		test.passed = false;
        		test.message = getContext().getString(R.string.the_operation_timed_out_);
        	}
        	catch(HttpHostConnectException E)
        	{
        		test.passed = false;
        		test.message = E.getLocalizedMessage();
        		if(null == test.message)
        			test.message = E.getMessage();
        		// keep only the text after the exception name and its colon
        		if(test.message.indexOf(HttpHostConnectException.class.getSimpleName()) > -1)
        		{
        			int start = test.message.indexOf(HttpHostConnectException.class.getSimpleName());
        			int end = test.message.indexOf(':', start);
        			if( end > -1)
        				test.message = test.message.substring(end+1).trim();
        		}
        	}
        	catch(XMLRPCException E)
        	{
        		test.passed = false;
        		test.message = E.getMessage();
        		if(null == test.message)
        			test.message = E.getClass().getName();
        		// An HTTP 404 reported by the XML-RPC client is replaced with a fixed message
        		// saying the host does not respond like the expected server.
        		if(test.message.contains("404 != 200"))
        			test.message = getContext().getString(R.string.this_does_not_respond_like_a_dc305_server_);
        		else
        		{
        			if(test.message.indexOf(HttpHostConnectException.class.getSimpleName()) > -1 && test.message.contains("refused"))
        			{
        				int start = test.message.indexOf("http://");
        				int end = test.message.indexOf("refused");
        				if(start > -1 && end > start)
            				test.message = pcc.getString(R.string.connection_refused, test.message.substring(start, end).trim()) ;
        			}
        		}
        	}
        	catch (Throwable e)
        	{
        		// For any other failure the exception text is used, or the class name when the
        		// exception has no message.
        		test.passed = false;
        		test.message = e.getMessage();
        		if(null == test.message)
        			test.message = e.getClass().getName();
			}
        	// Cleared on success and failure alike, so the row switches from the untested colors
        	// to the passed or failed ones.
        	test.untested = false;
        	
        	if(!test.passed)
        		fails++;
        	
        	updateResults();
        	
        	try { Thread.sleep(500); } catch (Throwable e) { }
        }
        
        if(!this.stopTests.get())
        {
	        // The plural "s" is added only when fails is not 1. For example, fails = 2 gives "2 "
	        // + network_test + "s " + network_fail. No toast is shown when the run was stopped.
	        final String msg = 0 == fails ? getContext().getString(R.string.all_tests_passed_) : (fails + " " + pcc.getString(R.string.network_test) + (fails == 1 ? "" : "s") + " " + pcc.getString(R.string.network_fail));
			eventQueue.post(new Runnable()
			{	@Override
				public void run()
				{ AppUtils.showToastShort(getContext(), msg);
				}
			});
        }
		
		// Cleared whether the loop finished or was stopped, which lets start() and reset() work
		// again.
		this.isBusy.set(false);
	}
	
	private void updateResults()
	{
		// notifyDataSetChanged must run on the thread that owns the ListView, so it is posted
		// rather than called from the timer thread.
		this.eventQueue.post(new Runnable()
		{	@Override
			public void run()
			{
				listAdapter.notifyDataSetChanged();
			}
		});
	}
	
	
	/**
	 * A subclass's test() must set passed and message. Only run() and reset() change untested, and
	 * the adapter reads all three flags plus name to draw a row.
	 */
	public abstract static class NetworkTest
	{
		private final String name;
		protected String message = " ";
		protected boolean untested = true;
		protected boolean passed = false;
		public NetworkTest(String name)
		{
			this.name = name;
		}
		public abstract void test() throws Throwable;
	}
	
	public class ListAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			if(tests == null) return 0;
			return tests.size();
		}

		@Override
		public NetworkTest getItem(int position)
		{
			if(tests == null) return null;
			return tests.get(position);
		}

		@Override
		public long getItemId(int id)
		{
			if(tests == null) return 0;
			// NetworkTest does not override hashCode, so each id comes from the identity of the
			// test object.
			return tests.get(id).hashCode();
		}

		@Override
		public View getView(int position, View convertView,	ViewGroup parent)
		{
			// A recycled convertView can be cast directly because this adapter only ever creates
			// ListRenderer rows.
			ListRenderer renderer = null;
			if(convertView == null)
				renderer = new ListRenderer();
			else
				renderer = (ListRenderer)convertView;
			
			renderer.display(position);
			return renderer;
		}
		
		class ListRenderer extends RelativeLayout
		{
			/**
			 * The theme colors are resolved once, when each row is constructed; the failed and
			 * message colors depend on night mode.
			 */
			private final int COLOR_UNTESTED = Utils.getColorsAccordingSelectedTheme(this.getContext(), R.attr.PrimaryLightTextColor);
			private final int COLOR_PASSED = Utils.getColorsAccordingSelectedTheme(this.getContext(), R.attr.PrimaryTextColor);
			private final int COLOR_FAILED = (pcc.isNightMode() ? Constants.COLOR_ORANGE : Constants.COLOR_DARK_RED);
			private final int COLOR_MESSAGE = (pcc.isNightMode() ? Constants.COLOR_GREEN_ANDROID : Color.BLACK);
			
			private TextView testName;
			private TextView testMessage;
			private ImageView testResult;
			
			public ListRenderer()
			{
				super(TestNetworkWidget.this.getContext());
				_createUI();
			}
			
			private void _createUI()
			{
				this.setPadding(0, 0, 5, 0);
				
				LinearLayout textLayout = new LinearLayout(TestNetworkWidget.this.getContext());
				textLayout.setOrientation(LinearLayout.VERTICAL);
				testName = new TextView(TestNetworkWidget.this.getContext());
				testName.setTextSize((float) 20.0);
				Layout.WidthFill_HeightWrap.applyTableLayoutParams(testName);
				textLayout.addView(testName);
				testMessage = new TextView(TestNetworkWidget.this.getContext());
				testMessage.setTextSize((float)14.0);
				Layout.WidthFill_HeightWrap.applyTableLayoutParams(testMessage);
				textLayout.addView(testMessage);
				
				testResult = new ImageView(TestNetworkWidget.this.getContext());
				// The id lets the text block below be placed to the left of the checkbox image.
				testResult.setId(1);
				testResult.setImageDrawable(TestNetworkWidget.this.getContext().getResources().getDrawable(R.drawable.checkbox_unchecked));				
				testResult.setPadding(0, 0, 2, 0);
				
				LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				layoutParams.addRule(ALIGN_PARENT_RIGHT, testResult.getId());
				this.addView(testResult, layoutParams);
				
				layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// Keeping the text to the left of the right-pinned checkbox makes long messages
				// wrap before they reach the image.
				layoutParams.addRule(LEFT_OF, testResult.getId());
				this.addView(textLayout, layoutParams);
			}
			
			/**
			 * Untested rows use the light color for both lines. A failed row shows its name in the
			 * failed color, and a passed row shows it in the primary color. The checkbox is
			 * checked only when passed is true, so untested rows show it unchecked.
			 */
			private void display(int position)
			{
				NetworkTest item = getItem(position);
				if(null == item) { clear(); return; }
				
				if(item instanceof NetworkTest)
				{
					NetworkTest test = item;
					this.testName.setText(test.name);
					
					if(test.untested)
					{
						this.testName.setTextColor(COLOR_UNTESTED);
						this.testMessage.setTextColor(COLOR_UNTESTED);
					}
					else
					{
						if(!test.passed)
						{
							this.testName.setTextColor(COLOR_FAILED);
							this.testMessage.setTextColor(COLOR_MESSAGE);
						}
						else
						{
							this.testName.setTextColor(COLOR_PASSED);
							this.testMessage.setTextColor(COLOR_UNTESTED);
						}
					}
					
					this.testMessage.setText(test.message);
					
					if(test.passed)
						this.testResult.setImageResource(R.drawable.checkbox_checked);
					else
						this.testResult.setImageResource(R.drawable.checkbox_unchecked);
				}
				else
					clear();
			}
			
			/**
			 * Used for a null item: empties both texts and removes the checkbox image.
			 */
			private void clear()
			{
				this.testName.setTextColor(COLOR_UNTESTED);
				this.testName.setText("");
				this.testMessage.setTextColor(COLOR_UNTESTED);
				this.testMessage.setText("");
				this.testResult.setImageDrawable(null);
			}
		}
	}
	

	private InetAddress getIP()
	{
		Enumeration<NetworkInterface> interfaces = null;
		try
		{
			interfaces = NetworkInterface.getNetworkInterfaces();
		}
		catch (SocketException e)
		{
			e.printStackTrace();
		}
		if(null != interfaces && interfaces.hasMoreElements())
	    {
		    InetAddress ip = null;
	        NetworkInterface intf;
	        Enumeration<InetAddress> addrs;
	        InetAddress addr = null;
	        while(interfaces.hasMoreElements())
	        {
	            intf = interfaces.nextElement();
	            addrs = intf.getInetAddresses();
	            while(addrs.hasMoreElements())
	            {
                	addr = addrs.nextElement();
                	
	                if (!addr.isLoopbackAddress())
	                {
	                	ip = addr;
	                }
	            }
	        }
	        return ip;
	    }
		return null;
	}
}
