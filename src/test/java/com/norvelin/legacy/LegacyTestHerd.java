/*
 * Opens the three-cow TestHerd in the legacy app for tests. Storage is mounted before
 * setupApplication runs. The herd file and lists are written only when the herd file is missing.
 * The herd returned is a Persister proxy around a PCCHerd, and it is also set as the app's current
 * herd.
 */
package com.norvelin.legacy;

import android.os.Environment;

import com.norvelin.dsee.TestHerd;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.model.IPCCHerd;
import com.norvelin.legacy.pcc.model.PCCHerd;
import com.norvelin.persistence.Persister;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/** With shared storage mounted, sets the app up as MainForm does and opens TestHerd in its herd folder, with a to-do list of cows 101 and 103, a vet list of 101 and 102 and a hospital list of 102 and 103, the way PCC.openHerd does. */
public final class LegacyTestHerd {
    /**
     * Each name serves both as the list's commandName and as its file name, with .LIST added.
     */
    public static final String TODO_LIST = "TODO1";
    public static final String VET_LIST = "VET1";
    public static final String HOSPITAL_LIST = "HOSP1";

    public static IPCCHerd open(PCC pcc) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        pcc.setupApplication();
        File herds = pcc.getHerdsFolder();
        File herdFile = new File(herds, TestHerd.HERD_ID + ".HERD");
        // A herd file from an earlier call is reused as it is, together with the lists written
        // beside it.
        if (!herdFile.exists()) {
            TestHerd.write(herds);
            File lists = pcc.getListsFolderById(herds, TestHerd.HERD_ID);
            writeList(lists, "L", TODO_LIST, "To do", "101", "103");
            writeList(lists, "V", VET_LIST, "Vet check", "101", "102");
            writeList(lists, "H", HOSPITAL_LIST, "Hospital", "102", "103");
        }
        // The proxy's folder sits next to the herd file and is named by the herd id, without an
        // extension.
        IPCCHerd herd = (IPCCHerd) Persister.getProxy(
                new PCCHerd(herdFile, pcc.getListsFolderById(herds, TestHerd.HERD_ID)), new File(herds, TestHerd.HERD_ID));
        pcc.setHerd(herd);
        return herd;
    }

    /**
     * Writes one list as a serialized HashMap, with the type codes L, V and H passed in by open.
     */
    private static void writeList(File lists, String type, String name, String title, String... cows) throws Exception {
        HashMap<String, Object> list = new HashMap<>();
        list.put("rpttype", type);
        list.put("commandName", name);
        list.put("rpttitle", title);
        list.put("cows", new ArrayList<>(Arrays.asList(cows)));
        // Every list names item 2, which is PEN in TestHerd's item table.
        list.put("items", new ArrayList<>(Arrays.asList(2)));
        list.put("macrotype", "M1");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(lists, name + ".LIST")))) {
            out.writeObject(list);
        }
    }
}
