/*
 * Static logger that sends each message to LogCat and, optionally, to daily log files, each gated
 * by its own threshold level. configure must run first to set the context, thresholds and file
 * logger; until then output goes to LogCat at ALL and nothing is written to files. A logged
 * Throwable that reaches a threshold also opens the stacktrace screen and goes to ReportHandler,
 * provided a context is set. FileLogger decouples callers from disk: any thread enqueues formatted
 * lines, and one background thread writes them in batches, rolls to a new file after midnight and
 * prunes old files.
 */
package com.norvelin.legacy.android;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norvelin.pcc.R;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class VASLogger {
	public static final String TAG = "VAS";
	
	private static final String VIEWSTACKTRACE="com.norvelin.legacy.android.action.VIEWSTACKTRACE";
	
	/**
	 * Declaration order is the severity scale atLeast relies on: a threshold of ALL admits every
	 * real level, while NONE admits none of the levels log is called with. For example,
	 * WARN.atLeast(INFO) compares 5 >= 4 and passes.
	 */
	public enum Level { UNUSED, ALL, VERBOSE, DEBUG, INFO, WARN, ERROR, NONE;
	public boolean atLeast(Level lvl){ return ordinal() >= lvl.ordinal(); }
	/**
	 * Single-letter level tag for file lines; VERBOSE and every other value fall through to 'V'.
	 */
	public char code(){ switch(this){
		case ERROR: return 'E';
		case WARN: return 'W';
		case INFO: return 'I';
		case DEBUG: return 'D';
		case VERBOSE:
		default: return 'V';
	}}}

	/**
	 * Shared state written by configure and read by every log call; while context is null,
	 * throwables are never shown or reported.
	 */
	private static Context context = null;
	private static Level logCatLevel = Level.ALL;
	private static Level logFileLevel = Level.WARN;
	private static boolean alwaysLogStacktraces = false;
	private static FileLogger fileLogger = null;

	/**
	 * A null level turns that sink off. The file logger is built only when file logging is on and
	 * the folder exists as non-null and writable; a null folder skips it silently.
	 */
	public static void configure(Context ctx, Level cat, Level file, boolean all, File folder, int numLogs){
		context = ctx;
		logCatLevel = cat == null ? Level.NONE : cat;
		logFileLevel = file == null ? Level.NONE : file;
		alwaysLogStacktraces = all;
		v(VASLogger.class, MessageFormat.format("Configured LogCat to {0}",logCatLevel.name()));
		if(logFileLevel != Level.NONE){
			if(folder!=null && folder.canWrite()){
				try{
					fileLogger = new FileLogger(folder, numLogs, true);
					v(VASLogger.class, MessageFormat.format("Configured FileLogger to {0}",logFileLevel.name()));
				} catch(Throwable t){ e(VASLogger.class,"Failed to create file logger!",t);
					// On failure fileLogger keeps its previous value, so file logging stays off
					// unless it was set up earlier.
					FirebaseCrashlytics.getInstance().recordException(t); }
			} else if(folder!=null) e(VASLogger.class,"Can not write to folder "+folder);
		}
	}

	/**
	 * Enqueues the CLOSE marker; the writer thread writes everything queued before it, then stops.
	 */
	public static void close(){
		if(fileLogger!=null) fileLogger.close();
	}

	public static void e(Class<?> cls, String msg){ log(Level.ERROR,cls,msg,null); }
	public static void e(Class<?> cls, String msg, Throwable throwable){ log(Level.ERROR,cls,msg,throwable); }
	public static void w(Class<?> cls, String msg){ log(Level.WARN,cls,msg,null); }
	public static void w(Class<?> cls, String msg, Throwable throwable){ log(Level.WARN,cls,msg,throwable); }
	public static void i(Class<?> cls, String msg){ log(Level.INFO,cls,msg,null); }
	public static void i(Class<?> cls, String msg, Throwable throwable){ log(Level.INFO,cls,msg,throwable); }
	public static void d(Class<?> cls, String msg){ log(Level.DEBUG,cls,msg,null); }
	public static void d(Class<?> cls, String msg, Throwable throwable){ log(Level.DEBUG,cls,msg,throwable); }
	public static void v(Class<?> cls, String msg){ log(Level.VERBOSE,cls,msg,null); }
	public static void v(Class<?> cls, String msg, Throwable throwable){ log(Level.VERBOSE,cls,msg,throwable); }

	/**
	 * LogCat gets the class-prefixed text, while the file logger gets the raw message and adds its
	 * own class column.
	 */
	private static void log(Level level, Class<?> cls, String message, Throwable thr){
		String text;
		if(message == null)
			text = "EXCEPTION!!";
		else
			text = cls.getSimpleName() + ": " + message;
		// With alwaysLogStacktraces set, a throwable bypasses both thresholds; e.g. DEBUG with
		// LogCat at INFO is normally dropped (3 >= 4 fails) but is still logged when it carries a
		// throwable.
		boolean always = alwaysLogStacktraces && thr != null;
		if(always || level.atLeast(logCatLevel)) switch(level){
			case DEBUG: Log.d(TAG,text,thr); break;
			case INFO: Log.i(TAG,text,thr); break;
			case WARN: Log.w(TAG,text,thr); break;
			case ERROR: Log.e(TAG,text,thr); break;
			case VERBOSE:
			default: Log.v(TAG,text,thr); break;
		}
		if( (always || level.atLeast(logFileLevel)) && fileLogger!=null ) fileLogger.doLog(level,cls,message,thr);

		// Passing either threshold is enough: WARN with LogCat at ERROR but files at WARN still
		// opens the screen and reports.
		if(context!=null && thr!=null && (alwaysLogStacktraces || level.atLeast(logCatLevel) || level.atLeast(logFileLevel))){
			showStacktrace(message,thr);
			ReportHandler.report(message,thr);
		}
	}

	public static void showStacktrace(String msg, Throwable thr){
		try{
			Intent intent = new Intent(VIEWSTACKTRACE);
			// NEW_TASK lets an Activity be started from a context that is not itself an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
			if (msg!=null) intent.putExtra("message", msg);
			intent.putExtra("throwable", thr);
			context.startActivity(intent);
		} catch(ActivityNotFoundException anfe){ Log.e(TAG,context.getString(R.string.no_activity_to_handle_intent_)+VIEWSTACKTRACE);
			// When the screen cannot be shown, the original throwable is recorded to Crashlytics
			// instead.
			FirebaseCrashlytics.getInstance().recordException(thr); }
		catch(Throwable t){ Log.e(TAG,"Failed to launch stacktrace intent",t);
			FirebaseCrashlytics.getInstance().recordException(thr); }
	}

	private static class FileLogger implements Runnable{

		/**
		 * SimpleDateFormat is not thread-safe; format is synchronized because doLog runs on
		 * callers' threads.
		 */
		final SimpleDateFormat ts = new SimpleDateFormat("MM-dd HH:mm:ss");
		final Queue<String> queue = new ConcurrentLinkedQueue<String>();
		final String EXT = ".log";
		final String OPEN = "<-- OPEN  -->";
		final String CLOSE = "<-- CLOSE -->";
		final int sleep = 1000;
		final File logsFolder;
		final int maxLogCount;
		final boolean append;
		/**
		 * Volatile so producer threads see, after the writer thread dies, that they should stop
		 * enqueuing.
		 */
		volatile boolean failed = false;

		FileLogger(File folder, int numOfLogs, boolean appendExisting) throws IOException{
			if(folder == null)
				folder = CommonAndroid.getSDCard();
			if(!folder.exists()) if(!folder.mkdirs())
				Log.e(TAG,"FileLogger unable to mkdirs "+folder);
			logsFolder = folder;
			maxLogCount = numOfLogs;
			append = appendExisting;
			// The writer thread starts as soon as the object is built.
			new Thread(this,"FileLogger").start();
		}

		private void doLog(Level level, Class<?> cls, String message, Throwable thr){
			if(!failed) queue.add(format(level, cls, message, thr));
		}

		private synchronized String format(Level level, Class<?> cls, String message, Throwable thr){

			// E.g. WARN from class Net with message "x" becomes the timestamp, " W ", "Net" padded
			// to 20 columns, " x".
			return
				ts.format(new Date()) + " " +
				level.code() + " " +
				padRight(cls.getSimpleName(), 20) + " " + message +
				(thr==null ? "" : "\n" + Log.getStackTraceString(thr));
		}

		/**
		 * Pads or cuts to exactly n characters, e.g. n=5 turns "Net" into "Net  " and "Connection"
		 * into "Conne".
		 */
		private String padRight(String s, int n) {
		   if(s==null) s="";
		   if(s.length()<n){
			   StringBuilder sb = new StringBuilder(s);
			   for(int i=s.length(); i<n; i++) sb.append(' ');
			   return sb.toString();
		   } else if(s.length() > n){
			   return s.substring(0,n);
		   } else return s;
		}

		@Override
		public void run() {
			boolean running = true;
			long rollover = getTomorrow();
			try{
				File file = nextLogFile();
				deleteOldLogs(file);
				markOpen(file);
				while(running){
					if(!queue.isEmpty()){
						// The file is reopened in append mode for each batch and closed
						// afterwards, so it is not held open while idle.
						PrintWriter writer = new PrintWriter(new FileOutputStream(file,true));
						while(!queue.isEmpty()){
							String msg = queue.remove();
							writer.println(msg);
							// CLOSE is written to the file too; anything queued after it is left
							// unwritten.
							if(msg.equals(CLOSE)) {
								running=false;
								break;
							}
						}
						writer.flush();
						writer.close();
					}
					// Polling once a second means lines reach disk up to about a second late.
					Thread.sleep(sleep);
					// A new file is started once local midnight passes, or when the current file
					// has been removed from outside.
					if(!file.exists() || System.currentTimeMillis() > rollover){
						file = nextLogFile();
						rollover = getTomorrow();
						try{
							deleteOldLogs(file);
							markOpen(file);
							Log.v(TAG,"Rollover FileLogger "+file);
						} catch(Throwable t)
						{
							Log.e(TAG,"Failed to rollover FileLogger!",t);
							// Rethrown so the outer handler marks the logger failed.
							throw t;
						}
					}
				}
			} catch(Throwable t) {
				Log.e(TAG,"Exception in FileLogger!!",t);
				failed = true;
				// Dropped because nothing will drain the queue after this thread ends.
				queue.clear();
				FirebaseCrashlytics.getInstance().recordException(t);
			}
		}

		private void markOpen(File file) throws IOException{
			PrintWriter writer = new PrintWriter(new FileOutputStream(file,true));
			writer.println(OPEN);
			writer.flush();
			writer.close();
		}

		void close(){
			queue.add(CLOSE);
		}

		private long getTomorrow(){
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			// Midnight at the start of the next local day; add carries over month and year ends.
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			return calendar.getTimeInMillis();
		}
		private File nextLogFile() throws IOException {
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
			// Names are yyyyMMdd plus ".log", so every entry on the same day shares one file.
			File next = new File(logsFolder,df.format(new Date()) + this.EXT);
			if (next.exists()) {
				 // Without append an existing file is deleted, and the next append write creates
				 // it again.
				 if (!append) if (!next.delete())
					 Log.e(TAG,"FileLogger unable to delete "+next);
			} else
				if(!next.createNewFile()) Log.e(TAG,"FileLogger unable to create "+next);
			return next;
		}

		private void deleteOldLogs(File keep){
			if(maxLogCount > 0){
				File[] files = logsFolder.listFiles(new FileFilter(){
					@Override
					public boolean accept(File pathname) {
						return pathname.isFile() && pathname.getName().endsWith(EXT);
					}
				});
				// Sorting by path puts yyyyMMdd names oldest first; with maxLogCount 3 and five
				// .log files the first two are deleted, sparing keep. A count of zero or less
				// turns pruning off.
				if(files != null && files.length > maxLogCount){
					List<File> list = Arrays.asList(files);
					Collections.sort(list);
					list = list.subList(0, list.size() - maxLogCount);
					for(File f : list) if (!f.equals(keep)) if(!f.delete())
						Log.e(TAG,"FileLogger failed to delete "+f);
				}
			}
		}
	}

}
