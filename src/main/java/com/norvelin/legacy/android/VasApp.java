/*
 * Android application object that prepares storage, caches the license and reports the device
 * installation. onCreate chains itself in front of the previous default uncaught-exception
 * handler, configures logging and sets Crashlytics keys. setupApplication must run before the
 * folder accessors, because it creates pccStorage and checks the SD card and folders. getLicense
 * builds the license from files in the PCC folder and caches it in the static mLicense until
 * refreshLicense or a PIN observer clears it. Installation reports are written to installation.rec
 * before sending and deleted only after the server answers true, so the no-argument
 * reportInstallation can resend a pending record.
 */
package com.norvelin.legacy.android;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norvelin.hd.AndroidInstallation;
import com.norvelin.legacy.android.worker.ZipWebserviceCaller;
import com.norvelin.legacy.sequencer.ActivityLifecycleHandler;
import com.norvelin.legacy.setup.PCCOptions;
import com.norvelin.legacy.storage.Storage;
import com.norvelin.license.strategy.IPermissionStrategy;
import com.norvelin.license.strategy.PermissionContext;
import com.norvelin.license.strategy.PinAccessType;
import com.norvelin.pcc.firebasecrashlytics.BreadCrumbCategory;
import com.norvelin.pcc.firebasecrashlytics.FirebaseCrashlyticsUtilsKt;
import com.norvelin.pcc.pin.PINCodeStateObserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import net.danlew.android.joda.JodaTimeAndroid;

import org.xmlrpc.android.XMLRPCFileParser;

/**
 * Also serves as the process-wide default uncaught-exception handler, logging each crash with
 * activity states before handing it to the handler that was installed before it.
 */
public class VasApp extends Application implements Thread.UncaughtExceptionHandler
{
   /**
    * Decides between internal and external storage in setupApplication and supplies the license
    * file names that getLicense and isTestLicFileExist read.
    */
   protected final PCCOptions pccOptions = new PCCOptions();
   /**
    * Guard for setupApplication; it is set only after every check passes, so a failed setup can be
    * attempted again.
    */
   protected boolean setupApplication = false;
   //License Variables
   private static volatile IPermissionStrategy mLicense;

   /**
    * Registered in onCreate; answers foreground queries, closes all activities on exit and
    * supplies activity states for crash breadcrumbs.
    */
   private final ActivityLifecycleHandler mActivityLifecycleListener = new ActivityLifecycleHandler();

   /**
    * Captured in onCreate before this object replaces it, so uncaughtException can forward each
    * crash to it.
    */
   private Thread.UncaughtExceptionHandler originalHandler;
   /**
    * Stays null until setupApplication assigns it, so folder accessors called earlier dereference
    * null; getLicense checks for null instead.
    */
   private Storage pccStorage;

   /**
    * Reports whether external storage is present at all, after waiting out a MEDIA_CHECKING state;
    * shared, read-only and mounted states all count as present.
    */
   public static boolean isSDCardThere()
   {
      // -- Older-style SDK check: Only the presence of the SD card;
      //    to tell whether it is writeable, see:isSDCardReadOnly()
      boolean wait = Environment.getExternalStorageState().equals(Environment.MEDIA_CHECKING);
      int count = 0;

      // At most 40 polls of 250 ms each, so the wait is capped at 40 × 250 = 10,000 ms, about ten
      // seconds.
      while (count < 40 && wait)
      {
         count++;
         try
         {
            // An interrupted sleep is logged and recorded, but polling continues until the state
            // changes or the cap is reached.
            Thread.sleep(250);
         }
         catch (Exception e)
         {
            VASLogger.showStacktrace("An Error Occurred!", e);
            FirebaseCrashlytics.getInstance().recordException(e);
         }

         wait = Environment.getExternalStorageState().equals(Environment.MEDIA_CHECKING);
      }

      boolean shared = Environment.getExternalStorageState().equals(Environment.MEDIA_SHARED);
      boolean ro = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY);
      boolean rw = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

      // A shared card counts as present here even though setupApplication later rejects it through
      // isSDCardReadOnly.
      boolean isThere = shared || ro || rw;
      if (!isThere)
      {
         String path = CommonAndroid.getSDCard().getAbsolutePath();
         VASLogger.e(VasApp.class, "No SD card mounted @ " + path);
      }
      return isThere;
   }

   /**
    * Probes real writability only when the state is MEDIA_MOUNTED: opening a file in "rw" mode
    * creates it, and a FileNotFoundException means the mount cannot be written. Any other state
    * returns false.
    */
   private static boolean isSDCardReadWrite()
   {
      if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
      {
         try
         {
            File file = new File(CommonAndroid.getSDCard(), "VasWriteTest.tmp");

            // A test file left by an earlier probe is removed first, so the open below has to
            // create the file anew.
            if (file.exists())
            {
               file.delete();
            }
            RandomAccessFile rw = new RandomAccessFile(file, "rw");
            // The open already proved the card writable, so a failure to close or delete is only
            // logged and the method still returns true.
            try
            {
               rw.close();
               file.delete();
            }
            catch (IOException ex)
            {
               String absolutePath = file.getAbsolutePath();
               VASLogger.e(VasApp.class, "Failed to close or delete SD card write test file! " + absolutePath);
               FirebaseCrashlytics.getInstance().recordException(ex);
            }

            return true;
         }
         catch (FileNotFoundException ex)
         {
            VASLogger.e(VasApp.class,
                    "SD card is mounted Read-Write but is effectively Read-Only.  "
                            + "Check write protection latch.");
            FirebaseCrashlytics.getInstance().recordException(ex);
            return false;
         }
      }
      else
      {
         return false;
      }
   }

   /**
    * A read-only mount is reported directly; every other state falls through to the write probe,
    * so unmounted or missing storage also yields true here.
    */
   public static boolean isSDCardReadOnly()
   {
      if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY))
      {
         String path = CommonAndroid.getSDCard().getAbsolutePath();
         VASLogger.e(VasApp.class, "SD card mounted Read-Only @ " + path);
         return true;
      }
      else
      {
         return !isSDCardReadWrite();
      }
   }

   public static String getSerialNumber()
   {
      return CommonAndroid.getSerialNumber().toString();
   }

   public static boolean isUSBServer(String s)
   {
      return s.trim().equals("10.0.2.2");
   }

   /**
    * Returns an empty Hashtable when the parser yields null, so getLicense always receives a map
    * to pass to PermissionContext.
    */
   public static Map<String, Object> readLicense(File file)
   {
      Map<String, Object> licenses = new Hashtable<>();
      XMLRPCFileParser parser = new XMLRPCFileParser();
      Object parsed = parser.parse(file);
      if (parsed != null)
      {
         licenses = (Map) parsed;
      }
      return licenses;
   }

   /**
    * Delegates to the current Storage; this requires setupApplication to have assigned pccStorage.
    */
   public File getHerdFolderById(File folder, String rfId)
   {
      return pccStorage.getHerdFolderByHerdId(folder, rfId);
   }

   public File getListsFolderById(File folder, String ListId)
   {
      return pccStorage.getListsFolderById(folder, ListId);
   }

   /**
    * Keeps a most-recent-first history in the caller's array, changing it in place. Example: [5,
    * 4, 3] logging 6 becomes [6, 5, 4], and 3 drops off the end. A one-slot array is simply
    * overwritten.
    */
   public void logRecentEID(long[] recentEIDs, long toLog)
   {
      //Array is constructed to be sorted from most recent to least recent.  This helper function forces a reorder upon every insert.
      //Reorderings may be an extreme performance hit.
      if (recentEIDs.length == 0) return;

      // Shift all of the recently read EIDs over one slot to get ready
      // for the new EID.
      for (int i = recentEIDs.length - 1; i > 0; i--)
      {
         recentEIDs[i] = recentEIDs[i - 1];
      }

      // Store the new EID as the most recent one; the oldest drops off the end
      recentEIDs[0] = toLog;
   }

   /**
    * Runs Joda time zone setup, lifecycle tracking, handler chaining, logging and Crashlytics keys
    * in order, then clears any license that is still cached in the static field.
    */
   @Override
   public void onCreate()
   {
      super.onCreate();
      // Joda-Time needs this setup before any date handling elsewhere in the app.
      JodaTimeAndroid.init(this);
      this.registerActivityLifecycleCallbacks(mActivityLifecycleListener);

      // Keep the default handler so it can be chained after this one.
      originalHandler = Thread.getDefaultUncaughtExceptionHandler();
      //Overiding UncaughtExceptionHandler
      Thread.setDefaultUncaughtExceptionHandler(this);

      // Enables all levels on the first output and none on the second; the meaning of the
      // remaining arguments is defined by VASLogger.
      VASLogger.configure(
              this,
              VASLogger.Level.ALL,
              VASLogger.Level.NONE,
              true,
              null,
              0);

      // Stores whether Crashlytics saw a crash on the previous run as a key, so reports from this
      // run carry that context.
      FirebaseCrashlyticsUtilsKt.setCrashlyticsDidCrashOnPreviousExecutionKey(FirebaseCrashlytics.getInstance().didCrashOnPreviousExecution());
      // pccStorage is still null here, so getLicense returns without reading files and the id
      // comes from the SD serial or the device ID.
      FirebaseCrashlyticsUtilsKt.setUpCrashlyticsKeys(getPccId());

      //initializing license key to null
      mLicense = null;
   }

   protected boolean isActivityInForeground(List<String> activities)
   {
      return mActivityLifecycleListener.isActive(activities);
   }

   protected void exitApplication()
   {
      mActivityLifecycleListener.exitAllActivities();
   }

   /**
    * PermissionContext takes the PIN-enabled flag and access type as inputs, so each change clears
    * the cached license and rebuilds it with the new PIN state.
    */
   protected void registerPINObservers()
   {
      PINCodeStateObserver.INSTANCE.setOnPINEnablingChanged(new Function2<Boolean, Boolean, Unit>()
      {
         @Override
         public Unit invoke(Boolean oldValue, Boolean newValue)
         {
            VASLogger.d(VasApp.class, "onPINEnablingChanged: oldValue: " + String.valueOf(oldValue) + " - newValue: " + String.valueOf(newValue));
            refreshLicense();
            // The callbacks implement a Kotlin function type returning Unit; returning null
            // satisfies it from Java.
            return null;
         }
      });

      PINCodeStateObserver.INSTANCE.setOnPinAccessTypeChanged(new Function2<PinAccessType, PinAccessType, Unit>()
      {
         @Override
         public Unit invoke(PinAccessType oldValue, PinAccessType newValue)
         {
            VASLogger.d(VasApp.class, "onPinAccessTypeChanged: oldValue: " + String.valueOf(oldValue) + " - newValue: " + String.valueOf(newValue));
            refreshLicense();
            return null;
         }
      });
   }

   /**
    * The breadcrumb is dropped before the guard, so every call is recorded, including repeated
    * calls after a successful setup.
    */
   public void setupApplication()
   {
      FirebaseCrashlyticsUtilsKt.dropBreadCrumb(BreadCrumbCategory.LIFECYCLE.name(), "setupApplication()", VasApp.class.getSimpleName(), String.valueOf(pccOptions.getUseInternalStorage()));

      if (setupApplication) return;

      try
      {
         // pccStorage is assigned before the checks below, so it remains set even when a later
         // check throws.
         if (pccOptions.getUseInternalStorage())
         {
            pccStorage = new Storage.Internal(getApplicationContext());
         }
         else
         {
            pccStorage = new Storage.External(getApplicationContext());

         }

         // The SD card checks run even when internal storage is chosen. The first failing check in
         // this chain ends setup.
         if (!isSDCardThere())
         {
            throw new IOException("Could not find SD card!\n" +
                    "An SD card is required.  Please ensure you have one inserted and properly seated!");
         }
         else if (isSDCardReadOnly())
         {
            throw new IOException("Please check the write-protection latch on your SD card!  It may be set to Read-Only.");
         }
         else if (!pccStorage.getVasFolder().exists() && !pccStorage.getVasFolder().mkdirs())
         {
            // The VAS folder is fatal when missing; the message collects diagnostic detail before
            // it is thrown.
            String msg = "FAILED to create " + pccStorage.getVasFolder().getAbsolutePath();
            StringBuilder go = new StringBuilder(msg);
            try
            {
               // Calls Context.getExternalFilesDirs(null) through reflection and lists every
               // returned directory, which shows where the app could write instead.
               Class[] types = new Class[1];
               types[0] = java.lang.String.class;
               Object[] args = new Object[1];
               args[0] = null;

               Method m = Context.class.getMethod("getExternalFilesDirs", types);
               File[] efd = (File[]) m.invoke(getApplicationContext(), args);
               go.append("ExternalFilesDir are:\n");
               for (File tef : efd)
               {
                  go.append(tef.getAbsolutePath() + "\n");
               }
            }
            catch (Exception ex)
            {
               // if reflection fails the test data is worthless, so log it which is already done and also append the failure.
               Class exClass = ex.getClass();
               // If the reflective call fails, only the exception's class is appended, so the
               // message still explains why the directory list is absent.
               go.append(exClass);
            }
            VASLogger.e(VasApp.class, msg);
            // Caught by the catch below and wrapped like every other setup failure.
            throw new Exception(go.toString());
         }

         else if (!pccStorage.getDownloadFolder().exists() && !pccStorage.getDownloadFolder().mkdirs())
         {
            // A missing download folder is only logged, so setup still completes without it.
            String absolutePath = pccStorage.getDownloadFolder().getAbsolutePath();
            VASLogger.e(VasApp.class, "FAILED to create " + absolutePath);
         }

      }
      catch (Throwable t)
      {
         //Though this is more of an aggressive check, it is far better than letting the app go further!
         throw new RuntimeException(t);
      }

      // Reached only when no check threw, which lets a failed setup be retried.
      setupApplication = true;
   }

   public String getSDCardSerialNumber()
   {
      return CommonAndroid.getSDCardSerialNumber();
   }

   /**
    * Looks up the first Google account name through reflection and returns "" when any lookup
    * fails or no account exists.
    */
   public String getGoogleAccount()
   {
      try
      {
         Class<?> accountManagerClzz = Class.forName("android.accounts.AccountManager");
         Method getMethod = accountManagerClzz.getMethod("get", Context.class);
         Object accountManager = getMethod.invoke(null, this);
         if (accountManager == null)
         {
            VASLogger.w(VasApp.class, "Failed to retrieve account manager!");
            return "";
         }
         Method getAccountsMethod = accountManagerClzz.getMethod("getAccountsByType", String.class);
         Object[] accountsArray = (Object[]) getAccountsMethod.invoke(accountManager, "com.google");
         if (accountsArray == null)
         {
            VASLogger.w(VasApp.class, "Failed to retrieve Google account!");
            return "";
         }
         if (accountsArray.length < 1)
         {
            VASLogger.w(VasApp.class, "Failed to retrieve Google account!");
            return "";
         }
         Object firstAccount = accountsArray[0];
         Field nameField = firstAccount.getClass().getField("name");
         String accountName = nameField.get(firstAccount).toString();
         // With several accounts, a warning is logged, but the first account's name is still
         // returned.
         if (accountsArray.length != 1)
         {
            VASLogger.w(VasApp.class, "Multiple Google accounts detected!");
         }
         return accountName;
      }
      catch (Throwable ex)
      {
         VASLogger.w(getClass(), "Failed to reflective get Google Account");
         FirebaseCrashlytics.getInstance().recordException(ex);
         return "";
      }
   }

   /**
    * Resends a record saved by an earlier reportInstallation call that did not get a true answer.
    * Nothing is sent when no record exists.
    */
   public void reportInstallation()
   {
      try
      {
         File file = new File(getFilesDir(), "installation.rec");
         if (file.exists())
         {
            FileInputStream fileInputStream = new FileInputStream(file);
            AndroidInstallation androidInstallation;
            try
            {
               ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
               androidInstallation = (AndroidInstallation) objectInputStream.readObject();

               objectInputStream.close();
            }
            finally
            {
               fileInputStream.close();
            }

            // The record is deleted only on a true result. A false result keeps the file for
            // another attempt, and a null result fails to unbox, which the catch below handles.
            Boolean b = (Boolean) ZipWebserviceCaller.invokeRemoteMethod(
                    "http://www.reports.example",
                    "/servlet/com.norvelin.hd.webservice.ReportAndroidInstallationService",
                    androidInstallation);
            if (b)
            {
               file.delete();
            }
         }
      }
      catch (Throwable e)
      {
         VASLogger.e(getClass(), "Failed to send installation report!");
         FirebaseCrashlytics.getInstance().recordException(e);
      }
   }

   @Override
   protected void attachBaseContext(Context base)
   {
      super.attachBaseContext(base);
   }

   /**
    * Collects device, card, account and license details, saves them to installation.rec, then
    * sends them; the saved copy remains until the server answers true.
    */
   public void reportInstallation(String applicationPackage, String applicationName, String applicationVersion)
   {
      try
      {
         AndroidInstallation androidInstallation = new AndroidInstallation();
         // Example: manufacturer "Acme", model "X1" and product "x1eu" give "Acme X1 (x1eu)".
         androidInstallation.androidDevice = Build.MANUFACTURER + " " + Build.MODEL + " (" + Build.PRODUCT + ")";
         androidInstallation.androidDeviceId = getDeviceID(true);
         androidInstallation.androidPlatform = Build.VERSION.RELEASE;
         androidInstallation.androidSdCardId = getSDCardSerialNumber();
         androidInstallation.applicationPackage = applicationPackage;
         androidInstallation.applicationName = applicationName;
         androidInstallation.applicationVersion = applicationVersion;
         androidInstallation.userAddress = getGoogleAccount();
         androidInstallation.networkProvider = CommonAndroid.getNetworkOperatorName(this);
         androidInstallation.pccid = getPccId();
         IPermissionStrategy lic = getLicense();
         // License fields are filled only for a verified license; otherwise they stay unset in the
         // report.
         if (lic != null && lic.getVerified())
         {
            androidInstallation.userAccount = lic.getAccountNumber();
            androidInstallation.userSerial = lic.getDcSerialNumber();
            long diff = lic.getExpireDate().getTime() - System.currentTimeMillis();
            // Integer division drops partial days: 36 hours left is 129,600,000 ms / 86,400,000 =
            // 1 day. An expired license gives zero or a negative count.
            long daysLeft = diff / (1000 * 60 * 60 * 24);

            String date = Format.formatDateShort(lic.getExpireDate());
            // Example: a daysLeft of 1 gives " expires <date> (1 day)"; any other value, including
            // 0, adds "s".
            String expiry = " expires " + date + " (" + daysLeft + " day" + (daysLeft != 1 ? "s" : "") + ")";
            androidInstallation.userLicense = lic.getPermissions(getApplicationContext()) + expiry;
         }


         // Cards from both discovery methods are appended as they come, so the same card can
         // appear twice.
         androidInstallation.sdcards = new ArrayList<>();
         androidInstallation.sdcards.addAll(CommonAndroid.getSdCardsBySysFs());
         androidInstallation.sdcards.addAll(CommonAndroid.getSdCardsByVoldFstab());

         //Record this installation persistently. The representation of the installation is stored independently of any SDCard or GoogleAccount.
         File file = new File(getFilesDir(), "installation.rec");
         // The record is written before the network call, so a crash or failure during sending
         // still leaves it on disk for the retry method.
         FileOutputStream fileOutputStream = new FileOutputStream(file);
         try
         {
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(androidInstallation);
            objectOutputStream.close();
         }
         finally
         {
            fileOutputStream.close();
         }

         //Report installation to the remote server.
         Boolean b = (Boolean) ZipWebserviceCaller.invokeRemoteMethod(
                 "http://www.reports.example",
                 "/servlet/com.norvelin.hd.webservice.ReportAndroidInstallationService",
                 androidInstallation);
         if (b)
         {
            file.delete();
         }

      }
      catch (Throwable e)
      {
         VASLogger.e(getClass(), "Failed to send installation report!");
         FirebaseCrashlytics.getInstance().recordException(e);
      }
   }

   /**
    * Reflection lets a missing Bluetooth class or method return false instead of crashing; true
    * only when a default adapter exists.
    */
   public boolean hasBluetooth()
   {
      //breaking these out like this will help with NoSuchClass and NoSuchMethodErrors
      try
      {
         Class c = Class.forName("android.bluetooth.BluetoothAdapter");
         Method m = c.getMethod("getDefaultAdapter", new Class[]{});
         Object o = m.invoke(null);
         if (o != null)
         {
            return true;
         }
      }
      catch (Throwable ex)
      {
         return false;
      }

      return false;
   }

   /**
    * A missing adapter makes the getAddress lookup throw, which the catch turns into "".
    */
   public String getBluetoothAddress()
   {
      //break out like this will help with NoSuchClass and NoSuchMethodErrors
      try
      {
         Class c = Class.forName("android.bluetooth.BluetoothAdapter");
         Method m = c.getMethod("getDefaultAdapter", new Class[]{});
         Object o = m.invoke(null);
         m = o.getClass().getMethod("getAddress", new Class[0]);
         return m.invoke(o).toString();
      }
      catch (Throwable ex)
      {
         return "";
      }
   }

   /**
    * The checks short-circuit in order, so the license is consulted only on a non-emulator device
    * with a Bluetooth adapter.
    */
   public boolean allowScan()
   {
      return (osSupportsBluetooth()
              && hasBluetooth()
              && getLicense().canScan());
   }

   /**
    * True only when the confirmed storage folder is non-null, exists and is a directory.
    */
   public boolean isConfirmedDataStorage()
   {
      File sdCard = CommonAndroid.getConfirmedStorageFolder();
      return (sdCard != null && sdCard.exists() && sdCard.isDirectory());
   }

   /**
    * Returns the cached strategy, building it only when none is cached and both the herds and PCC
    * folders are available; otherwise the cached value, possibly null, is returned unchanged.
    */
   public IPermissionStrategy getLicense()
   {
      if (mLicense == null && pccStorage != null && pccStorage.getHerdsFolder()!=null && pccStorage.getPccFolder()!=null)
      {
         String deviceId = getDeviceID(true);
         String sdCardSerialNumber = getSDCardSerialNumber();
         File licenseFile = new File(pccStorage.getPccFolder(), pccOptions.getSupportFiles().getLicenseNames().getLicense());
         Map License;
         License = readLicense(licenseFile);

         PermissionContext permissionContext = new PermissionContext(License, deviceId, sdCardSerialNumber,
                       PINCodeStateObserver.INSTANCE.getPinCodeEnabled(),
                          PINCodeStateObserver.INSTANCE.getPinAccessType());

         IPermissionStrategy lic = permissionContext.getLicense();
         // The primary license file is preferred. If it does not grant reading, the temporal
         // license file is tried next.
         if (lic.canRead())
         {
            mLicense = lic;
            // A license that grants reading stops further SD card prompts.
            CommonAndroid.dontAskAgainForSd();
         }
         else
         {
            licenseFile = new File(pccStorage.getPccFolder(), pccOptions.getSupportFiles().getLicenseNames().getTemporal());
            Map License1 = readLicense(licenseFile);
            PermissionContext License1perm = new PermissionContext(License1, deviceId,
                         sdCardSerialNumber,
                    PINCodeStateObserver.INSTANCE.getPinCodeEnabled(),
                    PINCodeStateObserver.INSTANCE.getPinAccessType());
            if (License1perm.getLicense().canRead())
            {
               mLicense = License1perm.getLicense();
               CommonAndroid.dontAskAgainForSd();
            }
            else
            {
               // Just set the reader.
               mLicense = lic;
            }
         }
      }
      return mLicense;
   }

   public boolean isTestLicFileExist()
   {
      // Needs pccStorage to be set and only checks whether the test license file exists.
      File filesDir = pccStorage.getPccFolder();
      File licenseFile = new File(filesDir, pccOptions.getSupportFiles().getLicenseNames().getTest());
      return licenseFile.exists();
   }

   public IPermissionStrategy refreshLicense()
   {
      // Clearing the cache forces getLicense to rebuild from files and the current PIN state.
      mLicense = null;
      return getLicense();
   }

   /**
    * The SD serial is uppercased with slashes removed and, when the license SD map has that key,
    * mapped to its value. Otherwise the stripped device ID is looked up the same way. Example:
    * serial " ab/12 " becomes "AB12"; with no map entry for it or the device ID, "AB12" is
    * returned.
    */
   public String getPccId()
   {
      IPermissionStrategy lic = getLicense();
      String fileIdentifier = null;
      String deviceId = getSDCardSerialNumber().trim();
      if (!deviceId.equals(""))
      {
         fileIdentifier = deviceId.replace("/", "").toUpperCase();
         if (lic != null && lic.getSdMap() != null)
         {
            if (lic.getSdMap().containsKey(fileIdentifier))
            {
               return (String) lic.getSdMap().get(fileIdentifier);
            }
         }
      }

      deviceId = getDeviceID(true);
      if (lic != null && lic.getSdMap() != null)
      {
         if (lic.getSdMap().containsKey(deviceId))
         {
            return (String) lic.getSdMap().get(deviceId);
         }
      }

      // The device ID is returned only when the SD serial was blank.
      return fileIdentifier == null ? deviceId : fileIdentifier;
   }

   /**
    * Selects the best Identifier available according to the following priority list:
    * CustomerID
    * Unique ID for the SDCard
    * Unique ID for the device
    */
   public String getBestId()
   {
      // The empty-result fallback uses the stripped device ID.
      String result = getPccId();
      if (result == null || result.length() == 0)
      {
         result = getDeviceID(true);
      }
      return result;
   }

   /**
    * Selects the best Hardware Identifier available according to the following priority list:
    * Unique ID for the SDCard
    * Unique ID for the device
    */
   public String getBestHardwareID()
   {
      // Unlike getPccId, this keeps slashes and surrounding spaces and never consults the license
      // map, so the two ids can differ for the same card.
      String SDcardId = CommonAndroid.getSDCardSerialNumber();
      if (!"".equals(SDcardId))
      {
         return SDcardId.toUpperCase();
      }
      else
      {
         return getDeviceID(true).toUpperCase();
      }
   }

   public boolean osSupportsBluetooth()
   {
      return !isEmulator();
   }

   /**
    * Compares the unstripped ID, since CommonAndroid.IMEI_EMULATOR is matched against the full
    * identifier.
    */
   public boolean isEmulator()
   {
      return getDeviceID(false).equals(CommonAndroid.IMEI_EMULATOR);
   }

   /**
    * With strip set, the first five characters of the telephony identifier are dropped; a blank
    * result becomes "UNKNOWN".
    */
   public String getDeviceID(boolean strip)
   {
      String value = CommonAndroid.getTelephonyIdentifier(this).toString();
      if (strip)
      {
         value = value.substring(5);
      }
      if (value == null || value.trim().equals(""))
      {
         value = "UNKNOWN";
      }
      return value;
   }

   public boolean hasNetworkConnection()
   {
      return CommonAndroid.hasNetworkConnection(this);
   }

   public boolean isWifiEnabled()
   {
      return CommonAndroid.isWifiEnabled(this);
   }

   /**
    * Switches to external storage when the current Storage has no PCC folder; pccStorage must
    * already be assigned.
    */
   public void initPccStorage()
   {
      if (pccStorage.getPccFolder() == null)
      {
         pccStorage = new Storage.External(getApplicationContext());
      }
   }

   /**
    * These accessors all delegate to pccStorage and so require setupApplication or initPccStorage
    * to have run first.
    */
   public File getPCCFolder()
   {
      return pccStorage.getPccFolder();
   }

   public File getHerdsFolder()
   {
      return pccStorage.getHerdsFolder();
   }

   public File getDownloadFolder()
   {
      return pccStorage.getDownloadFolder();
   }

   public File getVasFolder()
   {
      return pccStorage.getVasFolder();
   }

   public File getArchiveFolder()
   {
      return pccStorage.getArchiveFolder();
   }

   public File getHerdArchiveFolder()
   {
      return pccStorage.getHerdsArchiveFolder();
   }

   /**
    * Logs the crash and records activity states as a breadcrumb, then forwards to the handler
    * captured in onCreate so that handler's crash handling still runs.
    */
   @Override
   public void uncaughtException(Thread thread, Throwable ex)
   {
      VASLogger.e(getClass(), null, ex);
      FirebaseCrashlyticsUtilsKt.dropBreadCrumb(BreadCrumbCategory.UNCAUGHT_EXCEPTION.name(), "uncaughtException()", VasApp.class.getSimpleName(), "ActivitiesStates: \n " + mActivityLifecycleListener.activitiesStatesToString());
      originalHandler.uncaughtException(thread, ex);
   }

}
