package com.norvelin.legacy;

import com.google.firebase.FirebaseApp;
import com.norvelin.legacy.pcc.PCC;

/**
 * The app under Robolectric (robolectric.properties): PCC, with the host's part of a process start
 * that Robolectric leaves out. On a device FirebaseInitProvider initialises FirebaseApp from the
 * google-services strings before Application.onCreate; Robolectric creates no providers.
 */
public class TestPCC extends PCC {
    @Override
    public void onCreate() {
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }
}
