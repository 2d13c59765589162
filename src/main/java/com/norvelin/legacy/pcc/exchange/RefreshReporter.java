/*
 * Refreshes a herd from a remote XML-RPC server. refreshAll first deals with pending local
 * changes, either stopping or archiving them, and then refreshInformation downloads the overhead
 * tables, custom sounds, cow records in chunks and command lists into files under the herds
 * folder, and finally acknowledges the refresh. When a request goes through call, a "server is
 * busy" fault comes back as Boolean.FALSE, and each download loop treats that Boolean as a signal
 * to sleep 500 ms and retry. The herd file is built in tempFile: writeOverhead runs first, sets
 * offset and stores it in the first four bytes, and only then does getChunk fill the cow blocks
 * that lie between those bytes and the serialized overhead.
 */
package com.norvelin.legacy.pcc.exchange;

import com.norvelin.dsee.block.BlockOverhead;
import com.norvelin.legacy.Utils;
import com.norvelin.legacy.android.VASLogger;
import com.norvelin.legacy.android.VasApp;
import com.norvelin.legacy.android.exchange.Connection;
import com.norvelin.legacy.android.exchange.ExchangeException;
import com.norvelin.legacy.mvc.ProgressObserver;
import com.norvelin.legacy.pcc.CustomSounds;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.Settings;
import com.norvelin.legacy.pcc.Translator;
import com.norvelin.legacy.pcc.model.PCCHerd;
import com.norvelin.legacy.setup.PCCOptions;
import com.norvelin.license.LicenseException;
import com.norvelin.license.strategy.IPermissionStrategy;
import com.norvelin.pcc.pin.PinUtilsKt;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import org.xmlrpc.android.XMLRPCClient;
import org.xmlrpc.android.XMLRPCException;
import org.xmlrpc.android.XMLRPCFault;

public class RefreshReporter {

	/**
	 * Line terminator that save writes after each command in transactions.txt.
	 */
	private final static String CRLF = "\r\n";

	/**
	 * Byte length reserved for cow blocks between the 4-byte header and the serialized overhead.
	 * writeOverhead sets it, and getChunk reads it to reject chunks that would reach into the
	 * overhead.
	 */
	private int offset;
	private final ProgressObserver observer;
	/**
	 * The herd file under construction (HERD.TMP in the herds folder). refreshInformation sets it
	 * before writeOverhead and getChunk write into it, then renames it to the herd ID with a .HERD
	 * extension.
	 */
	private File tempFile;
	private final PCC pcc;
	/**
	 * Maximum passed to observer progress updates: the number of commands plus the number of full
	 * chunks. refreshInformation sets it before downloadLists uses it.
	 */
	private int progessMax;

	protected XMLRPCClient client;
	protected String host;
	/**
	 * Minimum server build date accepted by downloadOverhead. The deprecated Date constructor
	 * counts the year from 1900 and the month from zero.
	 */
	protected final Date expectedBuildDate = new Date(108, 1, 1);
	private final PCCOptions pccOptions = new PCCOptions();
	/**
	 * When true, refreshAll archives pending changes and carries on instead of throwing
	 * PendingChangesException.
	 */
	private final boolean abortChanges;
	/**
	 * Number of cows requested per getSpecifiedCowsDeflated call. It also sets the size of the
	 * reusable chunk buffer and the file position of each chunk.
	 */
	private final int chunkSize = 100;

	public RefreshReporter(final String host, final ProgressObserver observer, final boolean abortChanges, final PCC pcc) {
		this.observer = observer;
		this.pcc = pcc;
		this.host = host;
		this.abortChanges = abortChanges;
		// Bound to the given host; the test_ probes build their own clients from
		// Settings.getServerUrl() instead.
		client = new XMLRPCClient(XMLRPCClient.getXmlrpcUrl(host));
	}

	/**
	 * Sends the params as an array. A fault whose message contains "server is busy", in any letter
	 * case, is returned as Boolean.FALSE so callers can retry; every other fault is rethrown.
	 */
	protected Object call(final String method, final Vector<Object> params) throws XMLRPCException {
		Object ret = null;
		try{
			ret = client.callEx(method, params.toArray());
		} catch(XMLRPCFault e) {
			if(e.getMessage().toLowerCase().contains("server is busy")){
				ret = Boolean.FALSE;
			}else{
				throw e;
			}
		}
		return ret;
	}

	/**
	 * Requests the overhead tables with dc305.getTables and retries every 500 ms while the server
	 * is busy, showing the busy count. A String reply is a license refusal, and a Map reply is
	 * validated. Any other reply, such as null, leaves ret null and ends the loop, which leads to
	 * the timeout exception below.
	 */
	protected Map<String, Object> downloadOverhead() throws Exception {
		boolean success = false;
		Map<String, Object> ret = null;
		int busyCount = 0;
		while(!success) {
			// Checked on each pass so that a cancelled refresh leaves the busy-retry loop;
			// Thread.interrupted also clears the flag.
			if(Thread.interrupted()) {
				throw new InterruptedException();
			}
			success = true;

			// Get Results
			final Vector<Object> params = new Vector<Object>();
			final String deviceID = pcc.getDeviceID(true);
			// Trial, pro and PIN licenses send "!" in place of the device ID; the hardware and
			// device IDs still go in the second parameter.
			if(pcc.isTrial()||pcc.isPro()||pcc.getLicense().isPin()) {
				params.add("!");
			} else {
				params.add(deviceID);
			}

			//hardwareids/ids
			params.add(new ArrayList<String>() {{
				add(pcc.getBestHardwareID());
				add(deviceID);
			}});

			params.add(0);
			params.add(pcc.getPccId());

			// Append PIN CODE if necessary
			if (PinUtilsKt.checkIsPinEnabled(pcc, this.client)) {
				params.add(Settings.getPINCode());
				VASLogger.w(getClass(), "PIN code added to Params!");
			}

			if(busyCount > 0) {
				observer.updateProgress(pcc.getString(R.string.dairycomp_is_busy, String.valueOf(busyCount)));
			}
			// Logs only the first four params, so a PIN appended as the fifth never reaches the
			// log.
			VASLogger.w(getClass(), "Params= "+params.subList(0, 4));
			final Object result = call("dc305.getTables", params);

			if(result instanceof String) {
				final String message = (String)result;
				throw new LicenseException(message);
			} else if(result instanceof Map<?, ?>) {
				@SuppressWarnings("unchecked")
				final Map<String, Object> overhead = (Map<String, Object>)result;
				success = true;
				// The reply must carry a uuid and a buildDate that is not earlier than
				// expectedBuildDate; a missing key or an older build becomes a LicenseException.
				if(!overhead.containsKey("buildDate")) {
					throw new LicenseException(pcc.getString(R.string.newer_dairycomp_required_no_build_date_returned));
				}
				final Date dairycompBuildDate = (Date)overhead.get("buildDate");
				if(dairycompBuildDate.before(expectedBuildDate)) {
					throw new LicenseException(pcc.getString(R.string.newer_dairycomp_required_after, expectedBuildDate));
				}
				if(!overhead.containsKey("uuid")) {
					throw new LicenseException(pcc.getString(R.string.newer_dairycomp_required_need_uuid));
				}
				ret = overhead;
				// techs and bredcodes default to empty vectors, so the returned map always holds
				// both keys; test_ParsesOverhead applies the same defaults.
				if(!overhead.containsKey("techs")) {
					overhead.put("techs", new Vector<String>());
				}
				if(!overhead.containsKey("bredcodes")) {
					overhead.put("bredcodes", new Vector<String>());
				}
			} else if(result instanceof Boolean){
				busyCount++;
				success = false;
				Thread.sleep(500L);
			}
		}

		if(ret == null){
			throw new Exception(pcc.getString(R.string.timeout_communicating_with_dairycomp));
		}
		return ret;
	}

	protected void downloadCustomSounds() throws Exception {
		final Vector<Object> params = new Vector<Object>();
		// Calls client.call directly, so the busy-fault mapping in call does not apply here. The
		// reply maps each sound file name to its server date.
		final Object result = client.call("dc305.getWavDates", params);

		if(result instanceof String) {
			final String message = (String)result;
			throw new ExchangeException(message);
		} else {
			boolean wereUpdates = false;
			@SuppressWarnings("unchecked")
			final Map<String, Date> wavs = (Map<String, Date>)result;
			// A null or empty reply means there are no sounds to refresh.
			if(wavs == null || wavs.size() == 0) {
				return;
			}
			for(String wav: wavs.keySet()){
				if(Thread.interrupted()){
					throw new InterruptedException();
				}
				final Date today = wavs.get(wav);
				if(today == null){
					continue;
				}
				final File soundsFolder = CustomSounds.getCustomSoundsFolder();
				final File soundFile = new File(soundsFolder, wav);
				// Names that resolve outside the sounds folder, for example "../x.wav", are
				// skipped rather than written.
				if(!isWithinFolder(soundsFolder, soundFile)){
					continue;
				}
				// Only the sounds that CustomSounds reports as updated for that date are fetched.
				// refreshSounds runs once after the loop if any were fetched.
				final boolean updatedSound = CustomSounds.isUpdatedSound(wav, today);
				wereUpdates |= updatedSound;
				if(updatedSound){
					// The remote path uses backslash separators, and downloadFile stamps the local
					// file with the server date.
					downloadFile("Axim\\wavs\\"+wav, today, soundFile);
				}
			}

			if(wereUpdates){
				CustomSounds.refreshSounds();
			}
		}
	}

	/**
	 * Downloads the lists specified in the overhead.
	 * @return Map of command -> status for failures.
	 */
	protected Map<String, String> downloadLists(final File listsFolder, final List<String> commands, final int progressValueBase) throws Exception {
		// Failures are keyed by command name. Each command is retried while the reply is a Boolean
		// (busy) or while the transport fails with an IOException cause. Any other outcome ends
		// that command's loop, either with a recorded failure or with a written list file.
		final Map<String, String> allFailures = new Hashtable<String, String>();
		if(commands == null) {
			return allFailures;
		}
		// Progress for command i is reported as progressValueBase + i, so the list steps continue
		// after the chunk steps counted in progessMax.
		for(int i = 0; i < commands.size(); i++) {
			final String list = commands.get(i);
			boolean success = false;
			int busyCount = 0;
			while(!success) {
				if(Thread.interrupted()) {
					throw new InterruptedException();
				}
				success = true;
				try {
					final Vector<Object> params = new Vector<Object>();
					params.add(list);

					if(busyCount > 0){
						observer.updateProgress(pcc.getString(R.string.refreshing_), pcc.getString(R.string.downloading_0_, list+(" (busy #"+busyCount+")") ), i + progressValueBase, progessMax);
						observer.updateProgress(Translator.XL2("Downloading Commands")+(" (busy #"+busyCount+")"));
					}else{
						observer.updateProgress(pcc.getString(R.string.refreshing_), pcc.getString(R.string.downloading_0_, list), i + progressValueBase, progessMax);
					}
					final Object result = call( "dc305.getOneList", params);
					boolean isArrayList = result != null && result instanceof Map;
					// Records a failure for a null or non-Map reply before handling it: null as
					// "NULL", a String as its own text, and any other type by its class name. A
					// Boolean is not recorded because it only means busy.
					if(result == null || !isArrayList){
						String result_str; 
						if(result == null){
							result_str = "NULL";
						}else if(result instanceof String){
							result_str = (String) result;
						}else if(result instanceof Boolean){
							result_str = null;
						}else{
							result_str = "Unexpected type: "+result.getClass().getName();
						}
						if(result_str != null){
							allFailures.put(commands.get(i).toString(), result_str);
						}
					}
					if(result instanceof String) {
						final String message = (String)result;
						throw new ExchangeException(message);
					} else if(result instanceof Map<?, ?>) {
						@SuppressWarnings("unchecked")
						final Map<String, Object> listData = (Map<String, Object>)result;
						// An empty list is still written but stays recorded as a failure; a
						// non-empty one clears any failure recorded for this name on an earlier
						// pass.
						if(listData.size() == 0){
							allFailures.put(list, pcc.getString(R.string.empty_command_list_));					
						}else if(allFailures.containsKey(list)){
							allFailures.remove(list);
						}
						final File listFile = new File(listsFolder, list+pccOptions.getSupportFiles().getExtensions().getList());
						// A list name that resolves outside listsFolder is refused; the
						// IOException is caught below and recorded as that list's failure.
						if(!isWithinFolder(listsFolder, listFile)){
							throw new IOException("Invalid list name: " + list);
						}
						writeList(listFile, listData);
					} else if(result instanceof Boolean){
						success = false;
						busyCount++;
						Thread.sleep(500L);
					}
				} catch(XMLRPCException e) {
					// A transport error with an IOException cause shows the message, waits 2
					// seconds and retries the same list with no retry limit. Any other XML-RPC
					// error is recorded, with the 14-character "XMLRPC Fault: " prefix removed.
					if(e.getCause() != null && e.getCause() instanceof IOException){
						String message = e.getCause().getMessage();
						observer.updateProgress(list+" "+message);
						Thread.sleep(2000L);
						success = false;
					}else{
						String m = e.getMessage();
						if(m.startsWith("XMLRPC Fault: ")){
							m = m.substring(14);
						}
						allFailures.put(list, m);
					}
				} catch(InterruptedException e){
					// Rethrown so that cancelling stops the whole refresh instead of being stored
					// as a list failure.
					throw e;
				} catch(Exception e){
					allFailures.put(list, e.getClass().getName()+">"+e.getMessage());
				}
			}
		}
		return allFailures;
	}
	
	/**
	 * Compares canonical paths, so ".." and symbolic links are resolved first. The separator is
	 * appended to the folder path so that a sibling such as /a/lists2/x does not pass as being
	 * inside /a/lists.
	 */
	private static boolean isWithinFolder(final File folder, final File file) throws IOException {
		final String folderPath = folder.getCanonicalPath();
		final String prefix = folderPath.endsWith(File.separator) ? folderPath : folderPath + File.separator;
		return file.getCanonicalPath().startsWith(prefix);
	}

	private void writeList(File listFile, Map<String, Object> listData) throws IOException {
		if(listFile.exists()) {
			listFile.delete();
		}

		// The temp name is the list file name with the list extension replaced by .TEMP. The map
		// is serialized there and then renamed onto the list file deleted above.
		final File tempFile = new File(listFile.getParentFile(), listFile.getName().replaceAll(pccOptions.getSupportFiles().getExtensions().getList(), ".TEMP"));
		if(tempFile.exists()) {
			tempFile.delete();
		}

		// Closing the object stream in finally also closes the buffered and file streams beneath
		// it.
		final ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(tempFile), 8192));
		try {
			out.writeObject(listData);
		} finally {
			out.close();
		}
		
		tempFile.renameTo(listFile);
	}

	/**
	 * Fetches a raw-deflated file through dc305.getFileDeflated and retries every 500 ms while the
	 * server is busy. The reply holds content and inflatedSize. A reply of any other type ends the
	 * loop without a download and raises the timeout exception.
	 */
	protected void downloadFile(final String fileName, final Date expectedModificationDate, final File targetFile) throws Exception {
		boolean success = false;
		boolean downloaded = false;

		this.observer.updateProgress(pcc.getString(R.string.downloading_0_, targetFile.getName()));
		final Vector<Object> params = new Vector<Object>();
		params.add(fileName);
		int busyCount = 0;
		while(!success) {
			if(Thread.interrupted()) {
				throw new InterruptedException();
			}
			success = true;
			if(busyCount > 0) {
				this.observer.updateProgress(pcc.getString(R.string.dairycomp_is_busy_0_, String.valueOf(busyCount)));
			}
			final Object result = call("dc305.getFileDeflated", params);
			if(result instanceof String) {
				final String message = (String)result;
				throw new ExchangeException(message);
			} else if(result instanceof Map<?, ?>) {
				final Map<String, Object> res = (Map<String, Object>)result;
				final Integer inflatedSize = Integer.parseInt(res.get("inflatedSize").toString());
				byte[] deflated = (byte[])res.get("content");
				byte[] inflated = new byte[inflatedSize];

				// Inflate
				Inflater inf = new Inflater(true);
				// The Inflater is created with nowrap true, so content must be raw deflate data
				// without a zlib header. end() in finally frees its native memory.
				inf.setInput(deflated);
				int size;
				try {
					size = inf.inflate(inflated);
				} finally {
					inf.end();
				}
				// A single inflate call must yield exactly inflatedSize bytes. For example, with
				// inflatedSize 5000 and only 4096 bytes produced, it throws "Not correct size" and
				// nothing is written.
				if(size == inflatedSize) {
					if (!targetFile.getParentFile().exists()) {
						targetFile.getParentFile().mkdirs();
					}
					FileOutputStream fos = new FileOutputStream(targetFile);
					try {
						fos.write(inflated, 0, inflatedSize);
					} finally {
						fos.close();
					}
				} else {
					throw new Exception("Not correct size");
				}
				// Sets the local modification time to the server's date for the file.
				targetFile.setLastModified(expectedModificationDate.getTime());
				downloaded = true;
			}
			if(result instanceof Boolean){
				success = false;
				busyCount++;
				Thread.sleep(500L);
			}
		}
		if(!downloaded){
			throw new Exception(Translator.XL2(pcc.getString(R.string.timeout_communicating_with_dairycomp)));
		}
	}

	/**
	 * Tells the server this device's refresh is complete. Any Throwable is swallowed, so a failed
	 * acknowledgement never turns a finished refresh into an error.
	 */
	protected void acknowledgeRefresh() {
		final Vector<Object> params = new Vector<Object>();
		try {
			params.add(pcc.getPccId());
			call("dc305.acknowledgeRefresh", params);
		} catch(Throwable t) {
			// Allow Fail Silent
		}
	}

	/**
	 * Downloads the license file named in the support options, writes it into the PCC folder while
	 * retrying when busy, then reloads the license. PIN licenses and unexpired pro licenses skip
	 * all of this.
	 */
	protected void updateLicense() throws InterruptedException, XMLRPCException, DataFormatException, IOException {
		final IPermissionStrategy license = pcc.getLicense();
		if(license.isPin() || (license.isPro() && !license.isExpired())){
			return;
		}

		final Vector<Object> params = new Vector<Object>();
		params.add(pccOptions.getSupportFiles().getLicenseNames().getLicense());
		boolean success = false;
		int busyCount = 0;
		while(!success) {
			if(Thread.interrupted()) {
				throw new InterruptedException();
			}
			success = true;
			if(busyCount > 0) {
				observer.updateProgress("Dairycomp is busy #" + busyCount);
			}
			Map<String, Object> result = null;
			try{
				final Object res = call("dc305.getFileDeflated", params);
				// A busy reply restarts the loop at once, skipping the write and the license
				// reload for that pass.
				if(res instanceof Boolean){
					success = false;
					busyCount++;			
					Thread.sleep(500L);
					continue;
				}
				//success is true, but we have a try-catch to deal with exception handling
				result = (Map<String, Object>)res;
			}catch(XMLRPCFault e){
				// if the Msg contains demo, overwrite the nasty demo.xml message with something more useful
				if (e.getMessage().contains("Demo.xml")){
					// A fault mentioning Demo.xml is rethrown as a RuntimeException that names the
					// host as unlicensed and keeps the fault as its cause; any other fault
					// propagates unchanged.
					throw new RuntimeException(pcc.getString(R.string.the_dc305_server_at_0_is_not_licensed_for_pocket_cowcard_, host)+ "n\"" +e.getMessage(), e);
				}
				throw e;
			}
			final byte[] deflated = (byte[])result.get("content");
			// Here inflatedSize is cast straight to Integer, while downloadFile parses it from its
			// text form.
			final int inflatedSize = (Integer)result.get("inflatedSize");

			// Inflate
			final Inflater inf = new Inflater(true);
			inf.setInput(deflated);
			byte[] inflated = new byte[inflatedSize];
			try {
				inf.inflate(inflated);
			} finally {
				inf.end();
			}

			// Write the license
			if (!VasApp.isSDCardReadOnly()) {
				FileOutputStream out = null;
				try {
					final File file = new File(pcc.getPCCFolder(), pccOptions.getSupportFiles().getLicenseNames().getLicense());
					out = new FileOutputStream(file);
					out.write(inflated, 0, inflatedSize);
				} finally {
					// Close failures are ignored, including the NullPointerException raised when
					// the FileOutputStream could not be created, so the original exception is the
					// one that propagates.
					try {
						out.close();
					} catch(Throwable ignore) { }
				}
			}
			// Runs whether or not the file was written; when the SD card is read-only, the
			// existing license file is left as it was.
			pcc.refreshLicense();
		}
	}

	/**
	 * Sends the current license signature and the device time to dc305.areThereUpdates. An Integer
	 * reply is a bit mask: bit 1 triggers updateLicense and bit 2 makes the method return true.
	 * For example, 3 does both and 2 only returns true. Any other reply returns false.
	 */
	public boolean updateCheck() throws InterruptedException, XMLRPCException, DataFormatException, IOException {
		boolean updated = false;
		final Vector<Object> params = new Vector<Object>();
		params.add(pcc.refreshLicense().getSignature());
		params.add(new Date(System.currentTimeMillis()));
		final Object result = call("dc305.areThereUpdates", params);
		if(result instanceof Integer){
			if((((Integer)result) & 1) == 1) {
				updateLicense();
			}
			if((((Integer)result) & 2) == 2) {
				updated = true;
			}
		}
		return updated;
	}

	/**
	 * Uses its own client on Settings.getServerUrl() through client.call, so busy faults are not
	 * mapped. A null reply counts as offline, and a non-Boolean reply raises an ExchangeException
	 * naming its type.
	 */
	public boolean test_IsServerOnline() throws Exception {
		boolean ret = false;
		XMLRPCClient xmlRpc = new XMLRPCClient(Settings.getServerUrl());
		final Object result = xmlRpc.call("dc305.isThere");
		if(result != null) {
			if(!(result instanceof Boolean)) {
				throw new ExchangeException(pcc.getString(R.string.invalid_return_type_0_, result.getClass().getSimpleName()));
			} 
			ret = ((Boolean)result).booleanValue();
		}
		return ret;
	}

	/**
	 * Sends the same request as updateCheck, but to Settings.getServerUrl(). Returns true when bit
	 * 1 of the reply is clear, so 2 gives true and 3 gives false. A non-Integer reply raises an
	 * ExchangeException.
	 */
	public boolean test_ServerHasNewerLicense() throws Exception{
		boolean ret = false;
		final Vector<Object> params = new Vector<Object>();
		params.add(pcc.refreshLicense().getSignature());
		params.add(new Date(System.currentTimeMillis()));
		XMLRPCClient xmlRpc = new XMLRPCClient(Settings.getServerUrl());
		final Object result = xmlRpc.callEx("dc305.areThereUpdates", params.toArray());
		if(!(result instanceof Integer)){
			throw new ExchangeException(pcc.getString(R.string.invalid_return_type_0_, result.getClass().getSimpleName()));
		}
		ret = ((((Integer)result) & 1) != 1);
		return ret;
	}

	/**
	 * Requests the overhead like downloadOverhead does, but always with "!" as the first parameter
	 * and no PIN, then passes it to BlockOverhead. Returns true or throws; a null or non-Map reply
	 * raises an ExchangeException.
	 */
	public boolean test_ParsesOverhead() throws Exception{
		final Vector<Object> params = new Vector<Object>();
		params.add("!");
		params.add(new ArrayList<String>() {{
			add(pcc.getBestHardwareID());
			add(pcc.getDeviceID(true));
		}});
		params.add(0);
		params.add(pcc.getPccId());
		XMLRPCClient xmlRpc = new XMLRPCClient(Settings.getServerUrl());
		final Object result = xmlRpc.callEx("dc305.getTables", params.toArray());
		if(result == null) {
			throw new ExchangeException(pcc.getString(R.string.failed_to_retrieve_overhead_));
		}
		if(!(result instanceof Map<?, ?>)) {
			throw new ExchangeException(pcc.getString(R.string.invalid_return_type_0_, result.getClass().getSimpleName()));
		} else {
			@SuppressWarnings("unchecked")
			final Map<String, Object> ohRaw = (Map<String, Object>)result;
			if(!ohRaw.containsKey("techs")) {
				ohRaw.put("techs", new Vector<String>());
			}
			if(!ohRaw.containsKey("bredcodes")) {
				ohRaw.put("bredcodes", new Vector<String>());
			}
			new BlockOverhead(ohRaw);
			// no exceptions means we parsed correctly.
		}
		return true;
	}

	/**
	 * Throws if the SD card is missing or read-only. Otherwise it reloads the license and runs
	 * updateCheck, which may download a new license, then reports whether the license allows
	 * reading.
	 */
	public boolean canRefresh() throws Exception {
		// Check for sd card
		if(!VasApp.isSDCardThere()) {
			final String message = pcc.getString(R.string.could_not_find_sd_card_) + "\n\n" + pcc.getString(R.string.please_ensure_you_have_it_installed_and_properly_seated_);
			throw new FileNotFoundException(message);
		}

		// Check for readonly (usb mass storage)
		if(VasApp.isSDCardReadOnly()) {
			final String message = pcc.getString(R.string.sd_card_is_read_only_are_you_sharing_your_sd_card_with_your_pc_via_usb_is_the_write_protection_latch_on_your_sd_card_set_);
			throw new IOException(message);
		}

		// Update the license
		pcc.refreshLicense();
		this.observer.indeterminateProgress(pcc.getString(R.string.refreshing_), pcc.getString(R.string.checking_license));
		updateCheck();
		return pcc.getLicense().canRead();
	}

	/**
	 * If pending local changes exist for the server's herd code and the refresh is neither
	 * aborting nor blocked by a read-only license, PendingChangesException stops it so the caller
	 * can decide. Otherwise the changes are archived in an aborted_ folder stamped with the
	 * current time, under that herd code's archive folder. The archive holds the transaction
	 * commands and copies of the list and journal files, and the journals are then deleted from
	 * the herd folder before refreshInformation runs.
	 */
	public PCCHerd refreshAll() throws Exception {
		//Check to see if the herd code has changed.
		final String newHC = Connection.herdCodeCheck(client);
		//Archive any changes if any new herd code.
		if(pcc.areChangesPending(newHC)){
			if((!abortChanges && pcc.getLicense().canWrite())){
				final String herdNameToUse = pcc.getHerd() == null? pcc.getString(R.string.no_herd_selected) : pcc.getHerd().getHerdname();
				// herdName is the current herd's name whenever a herd is selected and the no-herd
				// text otherwise; the second name passed is the current herd ID.
				final String herdName = (pcc.getHerd() != null && newHC.equals(pcc.getHerd().getHerdId())? pcc.getHerd().getHerdname() : herdNameToUse);
				final String afterCowcardHcName = pcc.getHerd() == null? pcc.getString(R.string.no_herd_selected) : pcc.getHerd().getHerdId();
				throw new PendingChangesException(herdName, afterCowcardHcName, newHC, false);
			}
			final Date today = new Date();
			final File herdArchivesHome = new File(pcc.getHerdArchiveFolder(), newHC);
			final File abortedChanges = new File(herdArchivesHome, "aborted_" + DeliveryReporter.postFormat.format(today));
			abortedChanges.mkdirs();
			// Writes the command text of each pending change into transactions.txt inside the
			// archive folder.
			save(abortedChanges, today, pcc.getPendingChanges(false));
			final File herdsHome = this.pcc.getHerdFolderById(this.pcc.getHerdsFolder(), newHC);
			Utils.copyFiles(herdsHome, pccOptions.getSupportFiles().getExtensions().getList(), abortedChanges, true);
			Utils.copyFiles(herdsHome, pccOptions.getSupportFiles().getExtensions().getJournal(), abortedChanges, false);
			// Journals are removed only after they have been copied to the archive.
			Utils.deleteFiles(herdsHome, pccOptions.getSupportFiles().getExtensions().getJournal(), false);
		}
		return refreshInformation();
	}

	/**
	 * Builds the herd in HERD.TMP, renames it to the herd ID with a .HERD extension, replaces the
	 * list files and returns the new PCCHerd. Order matters: tempFile is set before writeOverhead
	 * records offset, and both are set before getChunk writes cow blocks.
	 */
	private PCCHerd refreshInformation() throws Exception {
		final File cowcardsHome = this.pcc.getHerdsFolder();

		// Set up the temp file
		this.tempFile = new File(cowcardsHome, "HERD.TMP");

		// Delete the temp file
		if(this.tempFile.exists()) {
			// Removes a leftover temp file so bytes from an earlier attempt do not remain in it.
			this.tempFile.delete();
		}

		// Download and prep the overhead
		this.observer.indeterminateProgress(this.pcc.getString(R.string.refreshing_), this.pcc.getString(R.string.downloading_overhead));
		Map<String, Object> tables = this.downloadOverhead();
		boolean failed = tables == null;
		if(failed) {
			throw new ExchangeException(this.pcc.getString(R.string.failed_to_download_overhead_));
		}

		// Write the overhead
		this.writeOverhead(tables);

		final BlockOverhead overhead = new BlockOverhead(tables);

		// Try and get the wavs.
		downloadCustomSounds();

		// Set up progress values
		final int numberCows = overhead.cowIndex.numberCows;
		// Splits the herd into chunks of chunkSize: 250 cows give fullChunks 2, remainder 50 and
		// numChunks 3. progessMax counts only the full chunks plus the commands, so with 5
		// commands it is 7, and the partial chunk and the first list share progress step 2.
		final int fullChunks = numberCows / chunkSize;
		final int remainder = numberCows % chunkSize;
		final int numChunks = (remainder > 0 ? 1 : 0) + fullChunks;
		final int[] ids = overhead.cowIndex.getIDs();
		this.progessMax = (overhead.commands == null ? 0 : overhead.commands.size()) + fullChunks;

		// One buffer holds a full chunk and is reused for every chunk, including a shorter last
		// one.
		final byte[] buffer = new byte[overhead.blockSize * chunkSize];

		// Get the herd in chunks
		for(int chunk = 0; chunk < fullChunks; chunk++) {
			if(Thread.interrupted()) {
				throw new InterruptedException();
			}
			this.observer.updateProgress(this.pcc.getString(R.string.refreshing_), this.pcc.getString(R.string.downloading_chunk_0_of_1_, String.valueOf(chunk + 1), String.valueOf(numChunks)), chunk, this.progessMax);
			final List<Integer> chunkIds = new ArrayList<Integer>();
			for(int i = 0; i < chunkSize; i++) {
				// Chunk c takes entries c*100 through c*100+99 of the overhead's ID array.
				chunkIds.add(ids[(chunk * chunkSize) + i]);
			}

			this.getChunk(buffer, chunkIds, chunk, overhead.blockSize);
		}

		// Do the last chunk
		final List<Integer> chunkIds = new ArrayList<Integer>();
		for(int i = 0; i < remainder; i++) {
			chunkIds.add(ids[(chunkSize * fullChunks) + i]);
		}
		if(chunkIds.size() > 0) { // if cowCount is an even multiple of chunkSize, this wouldn't be necessary
			this.observer.updateProgress(this.pcc.getString(R.string.refreshing_), this.pcc.getString(R.string.downloading_chunk_0_of_1_, String.valueOf(numChunks), String.valueOf(numChunks)), fullChunks, this.progessMax);
			this.getChunk(buffer, chunkIds, fullChunks, overhead.blockSize);
		}

		// Now write the herd (rename the temp file).
		final File finalFile = new File(cowcardsHome, overhead.herdId+".HERD");
		final File listsFolder = this.pcc.getListsFolderById(cowcardsHome, overhead.herdId);

		// The existing herd file is deleted before the rename so that renameTo can put the new one
		// in its place.
		if(finalFile.exists()) {
			finalFile.delete();
		}
		this.tempFile.renameTo(finalFile);

		// Old list files are deleted before the download, so a list that fails this time has no
		// file left.
		Utils.deleteFiles(listsFolder, pccOptions.getSupportFiles().getExtensions().getList(), false);

		// Download the lists
		final Map<String, String> failures = this.downloadLists(listsFolder, overhead.commands, fullChunks);
		// All failed lists are reported in one warning. For example, 10 commands with 2 failures
		// reports 8 of 10, followed by each failed name and its reason.
		if(failures.size() > 0){
			StringBuilder sb = new StringBuilder();
			sb.append(this.pcc.getString(R.string.failed_to_download_all_lists_));
			sb.append("\n\n");
			sb.append(MessageFormat.format(this.pcc.getString(R.string._0_lists_downloaded_out_of_1_), (overhead.commands.size() - failures.size()), (overhead.commands.size())));
			sb.append("\n");
			sb.append(this.pcc.getString(R.string.review_failed_list_definitions_));
			sb.append("\n\n");
			for(String str : failures.keySet()){
				sb.append(str);
				sb.append(": ");
				sb.append(failures.get(str));
				sb.append("\n");
			}
			this.pcc.showMessage(this.pcc.getString(R.string.warning), sb.toString(), this.pcc.getString(R.string.ok));
		}

		this.observer.dismissProgress();
		// Return the herd
		PCCHerd h = new PCCHerd(finalFile, overhead, this.pcc.getListsFolderById(finalFile.getParentFile(), overhead.herdId));
		// The refresh is acknowledged only after the PCCHerd is built, and acknowledgement
		// failures are swallowed.
		this.acknowledgeRefresh();

		return h;
	}

	/**
	 * Lays out the temp file as a 4-byte offset, then offset bytes reserved for cow blocks, then
	 * the serialized tables. One slot is reserved per cow in CowTable: a 1200-byte CowTable with
	 * IDLen 4 and no version 8 gives 300 cows × 1024 = 307200, so the tables start at byte 307204.
	 */
	private void writeOverhead(Map<String, Object> tables) throws Exception {
		// First figure out how many and large the dates are
		final byte[] cowTable = (byte[])tables.get("CowTable");
		final int cowRecordLength = (Integer)tables.get("IDLen");
		final int bytesPerCow;
		// cowFVersion 8 reserves 4096 bytes per cow; any other or missing version reserves 1024.
		if(tables.containsKey("cowFVersion") && ((Integer)tables.get("cowFVersion")) == 8){
			bytesPerCow = 4096;
		}else{
			bytesPerCow = 1024;
		}
		int bytesPerDateIndex = bytesPerCow;

		this.offset = (cowTable.length / cowRecordLength) * bytesPerDateIndex;

		final RandomAccessFile raf = new RandomAccessFile(this.tempFile, "rw");
		try {
			// Write the offset and skip over it
			raf.writeInt(this.offset);
			final long position = raf.getFilePointer();

			// Get the channel, seek to where we want to go (must be beyond the offset) and create a filtered output stream for object serialization
			final FileChannel channel = raf.getChannel();
			channel.position(position + this.offset);
			final BufferedOutputStream bos = new BufferedOutputStream(Channels.newOutputStream(channel), 8192);

			this.observer.showProgress(pcc.getString(R.string.refreshing_), pcc.getString(R.string.writing_overhead));
			final ObjectOutputStream out = new ObjectOutputStream(bos);
			try {
				// Serialize the tables
				out.writeObject(tables);
			} finally {
				// Close the object output stream and thereby the filtered output stream, allow exceptions to propagate.
				out.close();
			}
		} finally {
			// A failure to close the file is ignored, but failures while writing the tables still
			// propagate.
			try {
				raf.close();
			} catch(IOException ignore) {}
		}
	}

	/**
	 * Get a chunk of cows
	 */
	private void getChunk(byte[] buffer, List<Integer> cowIndices, int positionNumber, int blockSize) throws Exception{
		// Requests the given cow IDs with dc305.getSpecifiedCowsDeflated, inflates the raw-deflate
		// reply into buffer and writes it at the chunk's place in the temp file, retrying every
		// 500 ms while busy. The inflated size must equal cowIndices.size() × blockSize. A reply
		// of any other type ends the loop without data and raises the timeout exception.
		boolean success = false;
		boolean received = false;
		int busyCount = 0;
		while(!success) {
			final Vector<Object> params = new Vector<Object>();
			success = true;
			params.add(cowIndices);
			final Object result = call("dc305.getSpecifiedCowsDeflated", params);
			if(result instanceof String) {
				final String message = (String)result;
				throw new ExchangeException(message);
			} else if(result instanceof Map<?, ?>){
				@SuppressWarnings("unchecked")
				final Map<String, Object> results = (Map<String, Object>)result;
				byte[] deflated = (byte[]) results.get("cowRecordChunk");
				// Inflate
				final Inflater inf = new Inflater(true);
				inf.setInput(deflated);
				int inflatedSize;
				try {
					inflatedSize = inf.inflate(buffer);
				} finally {
					inf.end();
				}
				int expectedSize = cowIndices.size()*blockSize;
				if(inflatedSize != expectedSize){
					throw new IOException(pcc.getString(R.string.actual_chunk_size_0_does_not_match_expected_chunk_size_1_chunkposition_2_, String.valueOf(inflatedSize), String.valueOf(expectedSize), String.valueOf(positionNumber)));
				}else{
					final RandomAccessFile raf = new RandomAccessFile(this.tempFile, "rw");
					//Each cow is blockSize bytes, so we can skip ahead. The offset is added to account for the first 4 bytes, which tell the keypad where the first byte of the cow block begins (past the overhead)
					long startPosition = (positionNumber * (blockSize * chunkSize)) + 4; //plus the 4-byte offset
					long endPosition = startPosition + inflatedSize;
					if(endPosition > this.offset+4){
						raf.close();
						throw new IOException(pcc.getString(R.string.overhead_at_offset_0_is_being_overwritten_by_chunk_at_chunkpositon_1_, String.valueOf(offset), String.valueOf(positionNumber)));
					}else{
						try {
							raf.seek(startPosition);
							raf.write(buffer, 0, inflatedSize);
						} finally {
							raf.close();
						}
					}
				}
				received = true;
			}
			if(result instanceof Boolean) {
				success = false;
				busyCount++;
				String displayText = busyCount > 0 ? " ("+pcc.getString(R.string.busy_0_, String.valueOf(busyCount))+")" : "";
				this.observer.updateProgress(pcc.getString(R.string.downloading_herd)+displayText);
				Thread.sleep(500L);
			}
		}
		if(!received){
			throw new Exception(Translator.XL2(pcc.getString(R.string.timeout_communicating_with_dairycomp)));
		}
	}

	/**
	 * Writes each pending step's command, one per line with CRLF endings, to transactions.txt in
	 * the archive folder, replacing any existing file.
	 */
	private void save(File path, Date today, List<Map<String, String>> list) throws FileNotFoundException, IOException {
		final File transactionsFile = new File(path, "transactions.txt");
		final PrintWriter out = new PrintWriter(new FileWriter(transactionsFile));
		try {
			for(Map<String, String> step : list) {
				out.print(step.get("command") + CRLF);
			}
		}finally{
			out.close();
		}
	}

}
