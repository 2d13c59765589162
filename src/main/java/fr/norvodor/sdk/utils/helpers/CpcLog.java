package fr.norvodor.sdk.utils.helpers;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import fr.norvodor.sdk.utils.io.Interruptables;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Comparator;
import java.util.HashMap;
import java.util.TreeSet;
import java.util.concurrent.Semaphore;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Cette classe permet des log dans des fichiers et dans Logcat
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class CpcLog {

	private static final String TAG = "CpcLog";
	private static final boolean DEBUG = false;

	// One instance per basePath, shared by every get overload. The first call fixes the context,
	// storage choice and formatter. Later calls with other arguments get that same instance
	// unchanged.
	private static final HashMap<String, CpcLog> mCpcLogList = new HashMap<>();
	// Read only when an instance is built. Each log file rolls over at 1048576 bytes, and at most
	// NB_FILE_LIMIT generations are kept, so about 10 MB with the defaults. clear also reads
	// NB_FILE_LIMIT to know how many generations to delete.
	public static int SIZE_LIMIT = 1024 * 1024 * 1; // 1 MegaBytes
	public static int NB_FILE_LIMIT = 10;
	private final HashMap<String, Logger> mLoggerList = new HashMap<>();
	// Ordered by the comparator rather than by equals, so add returns false for a handler already
	// present. addHandler relies on that to attach each handler only once.
	private final TreeSet<Handler> mHandlerList = new TreeSet<>(new Comparator<Handler>() {
		@Override
		public int compare(Handler lhs, Handler rhs) {
			return lhs.hashCode() - rhs.hashCode();
		}
	});

	private String mPath = null;

	// false par défaut : le fichier n'est pas enregistré sur le stockage externe
	private boolean bSaveOnSd = false;

	private CpcLog(Context ctx, String basePath, boolean save, Formatter formatter) {
		bSaveOnSd = save;
		configure(ctx, basePath);
		addHandlers(formatter);
	}

	/**
	 * Obtenir un {@link CpcLog}
	 *
	 * @param basePath La base du path, également nom pour debug {@link LogcatHandler}
	 * @return {@link CpcLog}
	 */
	public synchronized static CpcLog get(String basePath) {
		return get(basePath, false);
	}

	/**
	 * Obtenir un {@link CpcLog}
	 *
	 * @param basePath La base du path, également nom pour debug {@link LogcatHandler}
	 * @param save     true - Enregistrer le fichier sur la SD carte si disponible
	 * @return {@link CpcLog}
	 */
	public synchronized static CpcLog get(String basePath, boolean save) {
		return get(basePath, save, new CpcLogcatFormatter());
	}

	/**
	 * Obtenir un {@link CpcLog}
	 *
	 * @param basePath La base du path, également nom pour debug {@link LogcatHandler}
	 * @param save     true - Enregistrer le fichier sur la SD carte si disponible
	 * @param handler  Formatter du fichier de log {@link Formatter}
	 * @return {@link CpcLog}
	 */
	public synchronized static CpcLog get(String basePath, boolean save, Formatter handler) {
		if (!mCpcLogList.containsKey(basePath)) {
			mCpcLogList.put(basePath, new CpcLog(null, basePath, save, handler));
		}
		return mCpcLogList.get(basePath);
	}

	/**
	 * Obtenir un {@link CpcLog}
	 *
	 * @param ctx      Application context
	 * @param basePath La base du path, également nom pour debug {@link LogcatHandler}
	 * @param save     true - Enregistrer le fichier sur la SD carte si disponible
	 * @return {@link CpcLog}
	 */
	public synchronized static CpcLog get(Context ctx, String basePath, boolean save) {
		return get(ctx, basePath, save, new CpcLogcatFormatter());
	}

	/**
	 * Obtenir un {@link CpcLog}
	 *
	 * @param ctx      Application context
	 * @param basePath La base du path, également nom pour debug {@link LogcatHandler}
	 * @param save     true - Enregistrer le fichier sur la SD carte si disponible
	 * @param handler  Formatter du fichier de log {@link Formatter}
	 * @return {@link CpcLog}
	 */
	public synchronized static CpcLog get(Context ctx, String basePath, boolean save, Formatter handler) {
		if (!mCpcLogList.containsKey(basePath)) {
			mCpcLogList.put(basePath, new CpcLog(ctx, basePath, save, handler));
		}
		return mCpcLogList.get(basePath);
	}

	/**
	 * @param basePath path à supprimer
	 */
	public synchronized static void remove(String basePath) {
		// Only drops the cached instance: its handlers stay open and its files stay on disk. clear
		// closes and deletes them instead.
		if (mCpcLogList.containsKey(basePath)) {
			mCpcLogList.remove(basePath);
		}
	}

	/**
	 * @param basePath path à effacer
	 */
	public synchronized static void clear(String basePath) {
		if (mCpcLogList.containsKey(basePath)) {
			CpcLog l = mCpcLogList.remove(basePath);

			// Handlers are closed before deleting, so the FileHandler releases its log files and
			// ".lck" lock files first.
			for (Handler handler : l.mHandlerList) {
				handler.close();
			}

			CpcFile.deleteFile(new File(l.getLogPath()));
			for (int i = 0; i < NB_FILE_LIMIT; i++) {
				String path = l.getLogPath(i);
				CpcFile.deleteFile(new File(path));
				CpcFile.deleteFile(new File(path + ".lck"));
			}
		}
	}

	public String getLogPath() {

		// With %g in the path, or when no plain file exists at mPath, generation 0 is reported.
		if (mPath.contains("%g") || !new File(mPath).exists()) {
			return getLogPath(0);
		} else {
			return mPath;
		}
	}

	public String getLogPath(int i) {
		// Follows how FileHandler names its files: %g is replaced by the generation. Without %g
		// and with a count above one, the generation is appended after a dot. For "logs/app.log"
		// and i = 2 this gives "logs/app.log.2", and for "logs/app%g.log" it gives
		// "logs/app2.log".
		if (mPath.contains("%g")) {
			return mPath.replace("%g", "" + i);
		} else {
			return mPath + "." + i;
		}
	}

	/**
	 * Rajout un handler de log. Le handler de log d'Android peut être ajouter via {@link LogcatHandler}
	 *
	 * @param handler la classe de {@link Handler} pour Java
	 */
	public synchronized void addHandler(Handler handler) {
		// A handler added later is also attached to loggers already created. getLogger attaches
		// the whole set to new ones.
		if (mHandlerList.add(handler)) {
			for (Logger logger : mLoggerList.values()) {
				logger.addHandler(handler);
			}
		}
	}

	private void configure(Context ctx, String basePath) {

		String sdPath;

		// Stockage externe uniquement si demandé et hors Robolectric
		if (bSaveOnSd && !CpcOs.isRobolectric()) {
			if (ctx == null) {
				sdPath = CpcFile.tryGettingSdExternalStorage();
			} else {
				sdPath = CpcFile.tryGettingSdExternalStorage(ctx);
			}
		} else {
			sdPath = "";
		}

		// A null storage path means external storage was asked for but not found. The log then
		// uses basePath as given.
		if (sdPath != null) {
			mPath = CpcFile.combinePath(sdPath, basePath);
		} else {
			Log.e("CpcLog", "No external storage available to store " + basePath);
			mPath = basePath;
		}
	}

	private void addHandlers(Formatter formatter) {

		try {
			// An empty path or an IOException leaves only the Logcat handler, so logging goes on
			// without a file.
			if (!mPath.isEmpty()) {
				CpcFile.mkdirs(mPath);
				// Appends to existing files instead of truncating them at each start.
				FileHandler fileHandler = new FileHandler(mPath, SIZE_LIMIT, NB_FILE_LIMIT, true);
				fileHandler.setFormatter(formatter);
				fileHandler.setLevel(Level.ALL);
				mHandlerList.add(fileHandler);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		LogcatHandler logHandler = new LogcatHandler();
		logHandler.setLevel(Level.ALL);
		mHandlerList.add(logHandler);
	}

	private Logger getLogger(String loggerName) {
		Logger l;
		if (mLoggerList.containsKey(loggerName)) {
			l = mLoggerList.get(loggerName);
		} else {

			// Built outside LogManager, so the same name in two CpcLog instances gives two
			// separate loggers. Each carries only its own instance's handlers.
			l = MyLogger.getLogger(loggerName);

			for (Handler handler : mHandlerList) {
				l.addHandler(handler);
			}

			// Without ALL, the logger could filter out FINE and FINEST before any handler sees
			// them.
			l.setLevel(Level.ALL);

			mLoggerList.put(loggerName, l);
		}

		return l;
	}

	/**
	 * Log contextuel de niveau trace
	 *
	 * @param loggerName Context name
	 * @param msg        message
	 */
	public synchronized void trace(String loggerName, String msg) {
		Logger l = getLogger(loggerName);
		l.log(Level.FINEST, msg);
	}

	/**
	 * Log contextuel de niveau debug
	 *
	 * @param loggerName Context name
	 * @param msg        message
	 */
	public synchronized void debug(String loggerName, String msg) {
		Logger l = getLogger(loggerName);
		l.log(Level.FINE, msg);
	}

	/**
	 * Log contextuel
	 *
	 * @param loggerName Context name
	 * @param msg        message
	 */
	public synchronized void info(String loggerName, String msg) {
		Logger l = getLogger(loggerName);
		l.log(Level.INFO, msg);
	}

	/**
	 * Log contextuel
	 *
	 * @param loggerName Context name
	 * @param msg        message
	 */
	public synchronized void warn(String loggerName, String msg) {
		Logger l = getLogger(loggerName);
		l.log(Level.WARNING, msg);
	}

	/**
	 * Log contextuel
	 *
	 * @param loggerName Context name
	 * @param msg        message
	 */
	public synchronized void error(String loggerName, String msg) {
		Logger l = getLogger(loggerName);
		l.log(Level.SEVERE, msg);
	}

	/**
	 * /!\ Deprecated /!\
	 */
	@Deprecated()
	public void purge() {
	}

	/**
	 * /!\ Deprecated, utiliser {@link #debug(String, String)} ou {@link #warn(String, String)} ou
	 * {@link #error(String, String)}
	 * /!\ Deprecated /!\
	 * Rajoute une entrée de niveau INFO dans le logger "CpcLog"
	 */
	@Deprecated
	public void append(String msg) throws IOException {
		// Goes through the LogManager logger named "CpcLog", not through this instance's handlers.
		Logger log = Logger.getLogger("CpcLog");
		log.info(msg);
	}

	/**
	 * /!\ Deprecated /!\
	 */
	@Deprecated
	public void append(String msg, boolean bFlush) throws IOException {
		append(msg);
	}

	/**
	 * Voir si possible CpcLogcatFormatter
	 */
	public static class CpcLogFormatter extends Formatter {
		@Override
		public String format(LogRecord record) {
			StringBuilder msg = new StringBuilder();
			String sep = " - ";

			msg.append(CpcDate.timestampToDate(record.getMillis()));
			msg.append(sep);
			msg.append(record.getMessage());
			msg.append("\n");
			return msg.toString();
		}

		/**
		 * Obtient le 1er caractère du niveau de log
		 *
		 * @param level Niveau du message IN {@link Level}
		 * @return Le 1er caractère du niveau OUT "V/D/E/W/I"
		 */
		protected String javaLevelToAndroidLevel(Level level) {
			// Levels are compared by identity, so ALL, OFF and custom levels map to "V".
			if (level == Level.FINEST || level == Level.FINER) {
				return "V";
			} else if (level == Level.FINE) {
				return "D";
			} else if (level == Level.WARNING) {
				return "W";
			} else if (level == Level.SEVERE) {
				return "E";
			} else if (level == Level.CONFIG || level == Level.INFO) {
				return "I";
			} else {
				return "V";
			}
		}
	}

	private static class LogcatHandler extends Handler {

		@Override
		public void publish(LogRecord record) {

			// The logger name is used as the Logcat tag. Records at ALL, OFF or custom levels are
			// not written.
			Level l = record.getLevel();
			if (l == Level.FINEST) {
				Log.v(record.getLoggerName(), record.getMessage());
			} else if (l == Level.FINER) {
				Log.v(record.getLoggerName(), record.getMessage());
			} else if (l == Level.FINE) {
				Log.d(record.getLoggerName(), record.getMessage());
			} else if (l == Level.CONFIG) {
				Log.i(record.getLoggerName(), record.getMessage());
			} else if (l == Level.INFO) {
				Log.i(record.getLoggerName(), record.getMessage());
			} else if (l == Level.WARNING) {
				Log.w(record.getLoggerName(), record.getMessage());
			} else if (l == Level.SEVERE) {
				Log.e(record.getLoggerName(), record.getMessage());
			}
		}

		/**
		 * flush and close have nothing to release, because each record goes straight to Logcat.
		 */
		@Override
		public void flush() {
		}

		@Override
		public void close() {
		}
	}

	/**
	 * Formatter qui s'adapte à Logcat. Le format de date ressemble MM-dd HH:mm:ss:SSS Les niveaux de logs sont justifé entre
	 * les balises {@link Level#FINEST}->Verbose, {@link Level#FINE}->Debug, {@link Level#CONFIG}->Info,
	 * {@link Level#WARNING}->Warning, {@link Level#SEVERE}-> Error
	 */
	public static class CpcLogcatFormatter extends CpcLogFormatter {
		private static final String sep = " ";

		/**
		 * Constructeur par défaut
		 */
		public CpcLogcatFormatter() {
		}

		@Override
		public String format(LogRecord record) {
			StringBuilder msg = new StringBuilder();
			// Produces "MM-dd HH:mm:ss:SSS L/name(thread): message". A FINE record from logger
			// "Reader" on thread 12 ends in "D/Reader(12): message".
			msg.append(CpcDate.timestampToDate(record.getMillis(), "MM-dd HH:mm:ss:SSS"));
			msg.append(sep);
			msg.append(javaLevelToAndroidLevel(record.getLevel()));
			msg.append("/");
			msg.append(record.getLoggerName());
			msg.append("(");
			msg.append(record.getThreadID());
			msg.append("): ");
			msg.append(record.getMessage());
			msg.append("\n");
			return msg.toString();
		}
	}

	/**
	 * Logger personnalisé, créé sans passer par le LogManager
	 */
	private static class MyLogger extends Logger {

		MyLogger(String name) {
			super(name, null);
		}

		public static Logger getLogger(String name) {
			return new MyLogger(name);
		}
	}

	/**
	 * Afficher des log dans un textview, le textview peut être changer au cours de la vie des objets
	 */
	public static class TextViewHandler extends Handler {

		private static final String TAG = "TextViewHandler";
		/**
		 * Starts with no permits, so acquire in publish blocks until the main thread has appended
		 * the text and released one.
		 */
		private final Semaphore sem = new Semaphore(0);
		private TextView mTv = null;
		private OsHandler mOsHandler = null;
		private boolean mWait = true;

		/**
		 * Constructeur
		 *
		 * @param tv Le textview à afficher
		 */
		public TextViewHandler(TextView tv) {
			setTv(tv);

			// Setting formatter (obligatoire sinon NPE ailleurs)
			this.setFormatter(new Formatter() {
				@Override
				public String format(LogRecord record) {
					return record.getMessage();
				}
			});
		}

		/**
		 * Constructeur
		 *
		 * @param tv   Le textview à afficher
		 * @param wait Attente du résultat
		 */
		public TextViewHandler(TextView tv, boolean wait) {
			this(tv);
			this.mWait = wait;
		}

		/**
		 * Assigne un {@link TextView} pour affichage
		 */
		public synchronized void setTv(TextView tv) {
			Log.d(TAG, "Set TV");
			mTv = tv;
			// A new OsHandler is made for each TextView, and it takes mWait as it is at this call.
			// Messages already queued on the previous one still go to the previous TextView.
			mOsHandler = new OsHandler(tv, sem, mWait);
		}

		@Override
		public void publish(LogRecord record) {
			// On the UI thread the text is appended directly, because waiting on the semaphore
			// there would block the very thread that must release it.
			if (CpcApp.isUiThread()) {
				mTv.append(this.getFormatter().format(record));
			} else {
				// Messages to handle
				mOsHandler.sendMessage(mOsHandler.obtainMessage(0, (Object) this.getFormatter().format(record)));
				// With mWait, the calling thread blocks until the text is shown, so lines appear
				// in the TextView in step with the caller.
				if (mWait) {
					Interruptables.acquireQuietly(sem);
				}
			}
		}

		@Override
		public void flush() {
		}

		@Override
		public void close() {
		}

		private static class OsHandler extends android.os.Handler {

			/**
			 * Weak references, so a queued message does not keep the TextView alive after its
			 * screen is gone.
			 */
			private WeakReference<TextView> mWeakTvRef = null;
			private WeakReference<Semaphore> mWeakSemRef = null;
			private boolean mWait = true;

			OsHandler(TextView tv, Semaphore sem, boolean wait) {
				// Bound to the main looper, so handleMessage runs on the UI thread whichever
				// thread publishes.
				super(Looper.getMainLooper());
				mWeakTvRef = new WeakReference<>(tv);
				mWeakSemRef = new WeakReference<>(sem);
				mWait = wait;
			}

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				TextView v = mWeakTvRef.get();
				Semaphore mutex = mWeakSemRef.get();

				if (v != null && mutex != null) {
					v.append((CharSequence) msg.obj);
					if (mWait) {
						mutex.release();
					}
				} else {
					// Thrown on the main thread when the TextView or the semaphore has been
					// collected.
					throw new RuntimeException("Should not be here");
				}
			}
		}
	}
}
