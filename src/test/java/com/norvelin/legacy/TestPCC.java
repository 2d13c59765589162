package com.norvelin.legacy;

import android.provider.Settings;

import com.google.firebase.FirebaseApp;
import com.norvelin.legacy.pcc.PCC;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The app under Robolectric (robolectric.properties): PCC, with the host's part of a process start
 * that Robolectric leaves out. On a device FirebaseInitProvider initialises FirebaseApp from the
 * google-services strings before Application.onCreate; Robolectric creates no providers. A device also has
 * an ANDROID_ID, which Robolectric leaves unset, and plays every sound, which Robolectric's player refuses unless told
 * of each source.
 */
public class TestPCC extends PCC {
    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5e7a1d0c9b3f2a64");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }
}
