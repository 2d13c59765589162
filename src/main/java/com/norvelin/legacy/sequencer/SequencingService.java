package com.norvelin.legacy.sequencer;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Service class that hosts "wizard style" sequencing actions that can be initiated by classes implementing the ServiceActivity interface.
 * 
 * @see com.norvelin.legacy.sequencer.ServiceActivity
 * 
 */
public abstract class SequencingService extends Service
{
    /**
     * Request Codes
     */
    public static final int ModalActivityRequestCode = 2147483646;
    public static final int ModalActivityResponseCode = 2147483645;
    public static final int VASID = 2147483644;
    private static final String CHANNEL_ID = "VAS_FOREGROUND_NOTIFICATION_CHANNEL";

    /**
     * Single-threaded executor; submitted tasks run one at a time on its thread.
     */
    private ExecutorService sequenceExecutor;

    public class ServiceBinder extends Binder
    {
        public SequencingService getService()
        {
            return SequencingService.this;
        }
    }

    private final IBinder mBinder = new ServiceBinder();

    @Override
    public void onRebind(Intent intent)
    {
    }

    /**
     * state var indicating whether the sequencer is currently sequencing
     */
    private volatile boolean sequencing;

    protected volatile Object sequencedResult;
    private boolean stepped;

    // create a named executor with a single thread.
    protected static ExecutorService getNamedExecutor(final String threadName) {
        return Executors.newSingleThreadExecutor(new ThreadFactory() {

            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r);
                t.setName(threadName);
                return t;
            }
        });
    }

    protected abstract int getServiceIcon();

    protected abstract Class<?> getMainActivityClass();

    protected abstract String getNotificationText();

    protected abstract String getNotificationTitle();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Intent notificationIntent = new Intent(this, getMainActivityClass());
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
            notification = new Notification.Builder(this, CHANNEL_ID)
                    .setContentTitle(getNotificationTitle())
                    .setContentText(getNotificationText())
                    .setSmallIcon(getServiceIcon())
                    .setContentIntent(pendingIntent)
                    .build();

        } else {
            notification  = new NotificationCompat.Builder(this)
                    .setContentTitle(getNotificationTitle())
                    .setContentText(getNotificationText())
                    .setSmallIcon(getServiceIcon())
                    .setContentIntent(pendingIntent).build();

        }
        startForeground(VASID, notification);
        return START_STICKY;
    }

    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "channel", importance);
            channel.setDescription("Description");
            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Submits a runnable to the single threaded sequencer executor.
     * 
     * @param runnable
     *            the task to run
     */
    public void submit(Runnable runnable) {
        sequenceExecutor.execute(runnable);
    }

    public boolean isSequencing()
    {
        return sequencing;
    }

    /**
     * shows a modal activity to the user This method blocks until the modal activity finishes
     * 
     * @param activityClass
     * @return the result from the modal activity upon its completion
     */
    public Serializable showModalActivity(Class<? extends ModalActivity<?>> activityClass) {

        Intent intent = new Intent(getApplicationContext(), activityClass);
        Bundle b = new Bundle();
        b.putBoolean("modal", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(b);

        synchronized (this) {
            stepped = false;
        }

        startActivity(intent);

        try {
            synchronized (this) {
                while (!stepped)
                    this.wait();
            }
        }
        catch (InterruptedException ex) {
            sequencedResult = null;
            Thread.currentThread().interrupt();
        }

        return (Serializable) sequencedResult;
    }

    /**
     * shows a modal activity to the user This method blocks until the modal activity finishes Arguments are passed to the concrete activity via its intent data
     * 
     * @param activityClass
     * @param args
     * @return the result from the modal activity upon its completion
     */
    public Serializable showModalActivity(Class<? extends Activity> activityClass, Serializable... args)
    {
        Intent intent = new Intent(getApplicationContext(), activityClass);
        Bundle b = new Bundle();
        if (args != null && args.length > 0)
            b.putSerializable("args", args);
        b.putBoolean("modal", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(b);

        synchronized (this) {
            stepped = false;
        }

        startActivity(intent);

        try {
            synchronized (this) {
                while (!stepped)
                    this.wait();
            }
        }
        catch (InterruptedException ex) {
            sequencedResult = null;
            Thread.currentThread().interrupt();
        }

        return (Serializable) sequencedResult;

    }

    /**
     * shows an activity to the user This method returns immediately. Arguments are passed to the activity via its intent data
     * 
     * @param activityClass
     * @param args
     */
    public void showActivity(Class<? extends Activity> activityClass, Serializable... args)
    {
        Intent intent = new Intent(getApplicationContext(), activityClass);
        Bundle b = new Bundle();
        b.putSerializable("args", args);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * shows an activity to the user This method returns immediately. Arguments are passed to the activity via its intent data
     * 
     * If the activity is already running, the activities above it are cleared
     * 
     * @param activityClass
     * @param args
     */
    public void showActivityOnce(Class<? extends Activity> activityClass, Serializable... args)
    {
        Intent intent = new Intent(getApplicationContext(), activityClass);
        Bundle b = new Bundle();
        b.putSerializable("args", args);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * step the sequence with the given input
     * 
     * @param input
     *            the result handed to the waiting modal call
     */
    public synchronized void step(Object input) {
        System.out.println("stepping");
        sequencedResult = input;
        stepped = true;
        notifyAll();
    }

    @Override
    public IBinder onBind(Intent arg0)
    {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent)
    {
        return true;
    }

    protected abstract void onDestroySequencingService();

    protected abstract void handleException(Throwable ex);

    protected abstract void onCreateSequencingService();

    @Override
    public void onCreate() {
        sequencing = true;
        sequenceExecutor = getNamedExecutor("Sequencing Executor");
        try {
            this.onCreateSequencingService();
        }
        catch (java.lang.Throwable ex) {
            handleException(ex);
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        sequencingDisable();
        try {
            this.onDestroySequencingService();
        }
        catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean stopService(Intent name) {
        sequencingDisable();
        return super.stopService(name);
    }

    public void broadcastUpdate() {
        // broadcast the singleton event there is an update.
        Intent intent = new Intent();
        intent.setAction("com.norvelin.legacy.pcc.action.Update");
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        sendBroadcast(intent);
    }

    protected void broadcastShowMessageUpdate()
    {
        // broadcast the singleton event to whoever needs to update their display
        Intent intent = new Intent();
        intent.setAction("com.norvelin.legacy.pcc.action.ShowInformation");
        sendBroadcast(intent);
    }

    /**
     * flag that sequencing is complete and free up associated resources
     */
    public void sequencingDisable() {
        sequencing = false;
        sequenceExecutor.shutdownNow();
    }

}
