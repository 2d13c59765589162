/*
 * Queues crash reports as serialized files and uploads them in the background. report builds a
 * ThrowableReport, appends a key=value table of herd code, license, OS, device and SD card
 * details, and writes it into queueFolder. The single-thread scheduler started by configure runs
 * backgroundSendFiles every five minutes; while Wi-Fi is enabled it posts each queued file through
 * invokeRemoteMethod and deletes the file once the server answers Boolean.TRUE. configure fills
 * the static fields the other methods read; until it runs, version stays 0, so report returns
 * without writing anything.
 */
package com.norvelin.legacy.android;

import android.content.Context;
import android.os.Build;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norvelin.hd.SdCard;
import com.norvelin.legacy.ThrowableReport;
import com.norvelin.license.strategy.IPermissionStrategy;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

public class ReportHandler
{
    private static final String STACKTRACE_EXT = ".stacktrace";
    /**
     * The suffix match ignores case, so a file ending in ".STACKTRACE" is also picked up for
     * sending.
     */
    private static final FileFilter queuedFileFilter = new FileFilter()
    {
        public boolean accept(File file)
        {
            return file.getName().toLowerCase().endsWith(STACKTRACE_EXT);
        }
    };

    private static File queueFolder;
    private static Context context;
    private static String herdcode;
    private static String user;
    private static String application;
    private static int version;
    private static URL url;
    private static URL servletURL;
    private static ScheduledExecutorService scheduler;
    /**
     * Runs on the scheduler thread. Files stay in the folder until a send succeeds, so a file that
     * fails is retried on the next run.
     */
    private static final Runnable backgroundSendFiles = new Runnable()
    {
        public void run()
        {
            if(CommonAndroid.isWifiEnabled(context))
            {
                File[] files = queueFolder.listFiles(queuedFileFilter);
                // listFiles returns null when the folder does not exist or cannot be read, so that
                // run sends nothing.
                if(files != null)
                    for(File file : files)
                        send(file);
            }
        }
    };

    /** Configure the stacktrace reporting parameters. */
    public static void configure(Context context, File queueFolder, String user, String application, int version)
    {
        ReportHandler.context = context;
        ReportHandler.queueFolder = queueFolder;
        queueFolder.mkdirs();
        ReportHandler.user = user;
        ReportHandler.application = application;
        ReportHandler.version = version;
        // Clears any earlier herd code, so setHerdcode has to be called after configure for the
        // code to appear in reports.
        herdcode = null;

        try
        {
            url = new URL("http://www.crashreports.example");
            // The absolute path replaces whatever path url has and keeps only its scheme and host.
            servletURL = new URL(url, "/servlet/com.norvelin.hd.webservice.LogStacktrace");
        }
        catch(Exception ex)
        {
            // If building either URL fails, the error is only logged and the scheduler still
            // starts.
            VASLogger.showStacktrace("An Error Occurred!", ex);
			FirebaseCrashlytics.getInstance().recordException(ex);
        }
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // The initial delay is 0, so queued files are tried as soon as configure runs, and again
        // every 300 seconds after that.
        scheduler.scheduleAtFixedRate(backgroundSendFiles, 0, 5 * 60, TimeUnit.SECONDS);
    }

    /** Set the herd code for stacktrace reporting. */
    public static void setHerdcode(String herdcode)
    {
        ReportHandler.herdcode = herdcode;
    }

    /** Report a thrown exception. */
    public static synchronized void report(String status, Throwable throwable)
    {
        // A version of 1 or lower turns reporting off entirely, and this is also the state before
        // configure runs.
        if(version <= 1)    return;
        try
        {
            ThrowableReport report = new ThrowableReport(user, application, "SVN" + version, status, throwable);

            StringBuilder builder = new StringBuilder();
            builder.append(report.getStackTrace());
            // The marker separates the stack trace from the key=value table that follows it.
            builder.append("\n<-- TABLE -->\n");

            if(herdcode != null && herdcode.trim().length() > 0)
                builder.append("HerdCode=").append(herdcode).append('\n');

            // License details are added only when the context is a VasApp holding a verified
            // license.
            if(context instanceof VasApp)
            {
                IPermissionStrategy license = ((VasApp)context).getLicense();
                if(license != null && license.getVerified())
                {
                    builder.append("Account=").append(license.getAccountNumber()).append('\n');
                    builder.append("Serial=").append(license.getDcSerialNumber()).append('\n');
                    // Integer division truncates toward zero: 36 hours left gives 1, 12 hours left
                    // gives 0, and 36 hours past expiry gives -1.
                    long expiresInDays = (license.getExpireDate().getTime() - System.currentTimeMillis()) / 86400000;
                    String expiresOn = Format.formatDateShort(license.getExpireDate());
                    // The singular "day)" is used only when the count is exactly 1, so 0 and -1
                    // read "days".
                    String expiresInDaysText = (" expires " + expiresOn + " (" + expiresInDays + " day" + (expiresInDays == 1 ? ")" : "s)"));
                    builder.append("License=").append(license.getPermissions(context) + expiresInDaysText).append('\n');
                    builder.append("SD Card ID=").append(license.getSdUUID()).append('\n');
                }
            }
            builder.append("Android=").append(Build.VERSION.RELEASE).append('\n');
            builder.append("Device=").append(Build.MANUFACTURER + " " + Build.MODEL + " (" + Build.PRODUCT + ")").append('\n');
            List<SdCard> sdCards = new ArrayList<SdCard>();
            sdCards.addAll(CommonAndroid.getSdCardsBySysFs());
            sdCards.addAll(CommonAndroid.getSdCardsByVoldFstab());
            // i is incremented inside the append, so labels start at SD1 while get(i - 1) still
            // reads from index 0. Two cards give SD1 and SD2.
            for(int i = 0; i < sdCards.size(); )
                builder.append("SD" + ++i + "=" + sdCards.get(i - 1).toString() + "\n");
            report.setStacktrace(builder.toString());

            // The name is the submit time in hex milliseconds plus the extension the queue filter
            // matches, which is how the background task finds it.
            File file = new File(queueFolder, Long.toHexString(report.getSubmitDate().getTime()) + STACKTRACE_EXT);
            ObjectOutputStream oos = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
            try
            {
                oos.writeObject(report);
            }
            finally
            {
                oos.close();
            }
        }
        catch(Throwable t)
        {
            VASLogger.showStacktrace("An Error Occurred!", t);
			FirebaseCrashlytics.getInstance().recordException(t);
        }
    }

    /** Try to send a queued stacktrace. */
    private static synchronized void send(File file)
    {
        try
        {
            Object response = invokeRemoteMethod(servletURL, file);
            // Any answer other than Boolean.TRUE leaves the file queued for the next run. A null
            // answer throws here and is caught below.
            if(response.equals(Boolean.TRUE))
            {
                file.delete();
                VASLogger.v(ReportHandler.class, "Stacktrace sent.");
            }
            else
                VASLogger.e(ReportHandler.class, "Failed to delete " + file);
        }
        catch(Throwable t)
        {
            VASLogger.showStacktrace("An Error Occurred!", t);
			FirebaseCrashlytics.getInstance().recordException(t);
        }
    }

    /** Posts the queued file's contents, waits for the response and returns the deserialized response. */
    private static Object invokeRemoteMethod(URL url, File file) throws ClassNotFoundException, IOException
    {
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        ObjectInputStream ois = null;

        try
        {
            URLConnection connection = url.openConnection();
            connection.setUseCaches(false);
            // Enabling output makes an HTTP connection send the file as the body of a POST
            // request.
            connection.setDoOutput(true);

            byte[] buf = new byte[2048];
            int len;
            bis = new BufferedInputStream(new FileInputStream(file), buf.length);
            bos = new BufferedOutputStream(connection.getOutputStream(), buf.length);

            // read returns -1 at end of file, which ends the copy.
            while((len = bis.read(buf)) > 0)
                bos.write(buf, 0, len);
            // The flush pushes the whole body out before the response is read.
            bos.flush();

            // The response must be a gzip-compressed Java serialization stream, read through an 8
            // KiB buffer.
            ois = new ObjectInputStream(new GZIPInputStream(new BufferedInputStream(connection.getInputStream()), 1024 * 8))
            {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
                {
                    // Only java.lang.Boolean may be deserialized. Any other class in the stream
                    // throws InvalidClassException, which send catches and logs, and the file
                    // stays queued.
                    if(!Boolean.class.getName().equals(desc.getName()))
                        throw new InvalidClassException(desc.getName(), "Unexpected response type");
                    return super.resolveClass(desc);
                }
            };
            return ois.readObject();
        }
        finally
        {
            // Each close has its own try, so a failing close does not skip the ones after it.
            try
            {
                ois.close();
            }
            catch(Throwable t)
            {
                VASLogger.showStacktrace("An Error Occurred!", t);
				FirebaseCrashlytics.getInstance().recordException(t);
			}

            try
            {
                bis.close();
            }
            catch(Throwable t)
            {
                VASLogger.showStacktrace("An Error Occurred!", t);
				FirebaseCrashlytics.getInstance().recordException(t);
			}

            try
            {
                bos.close();
            }
            catch(Throwable t)
            {
                VASLogger.showStacktrace("An Error Occurred!", t);
				FirebaseCrashlytics.getInstance().recordException(t);
			}
        }
    }
}
