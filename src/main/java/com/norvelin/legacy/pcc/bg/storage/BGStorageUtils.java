/*
 * Keeps breeding grid rows as Gson JSON in the default SharedPreferences, under one key per herd.
 * persistData and getPersistedData write and read that list. savePersistedData replaces the PCC's
 * grid for the herd with the stored rows, and clearData empties both the grid and the stored key.
 */
package com.norvelin.legacy.pcc.bg.storage;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvelin.legacy.pcc.PCC;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BGStorageUtils {

  private static final String DATA_NO_VALIDATED = "data_no_validated";

  private BGStorageUtils() {
    throw new AssertionError("Utility classes shouldn't be instantiated");
  }

  public static void persistData(PCC pcc, List<List<String>> bgData) {
    Gson gson = new Gson();

    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(pcc);
    // The key is the prefix plus the herd ID, so herd 12 gives data_no_validated_12. The herd must
    // be non-null here, and apply() writes asynchronously.
    sp.edit().putString(DATA_NO_VALIDATED + "_" + pcc.getHerd().getHerdId(), gson.toJson(bgData)).apply();
  }

  public static List<List<String>> getPersistedData(PCC pcc) {
    if (pcc.getHerd() == null) {
      return new ArrayList<>();
    }

    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(pcc);

    // The anonymous TypeToken subclass keeps the nested generic type that erasure would otherwise
    // hide from Gson.
    Type listType = new TypeToken<ArrayList<List<String>>>() {
    }.getType();

    String sourceGroupsJson = sp.getString(DATA_NO_VALIDATED + "_" + pcc.getHerd().getHerdId(), null);

    if (sourceGroupsJson == null) {
      return new ArrayList<>();
    }

    Gson gson = new Gson();
    return gson.fromJson(sourceGroupsJson, listType);
  }

  public static void savePersistedData(PCC pcc) {
    List<List<String>> items = getPersistedData(pcc);

    if (pcc.getHerd() == null) {
      return;
    }

    String herdId = pcc.getHerd().getHerdId();

    pcc.clearBreedingGridArray(true, herdId);

    for (List<String> item : items) {
      // Each stored row needs at least four entries, and only the first four are passed on.
      pcc.addToBreedingGridArray(herdId, item.get(0), item.get(1), item.get(2), item.get(3));
    }
  }

  public static void clearData(PCC pcc) {
    pcc.clearBreedingGridArray(true, pcc.getHerd().getHerdId());

    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(pcc);
    sp.edit().remove(DATA_NO_VALIDATED + "_" + pcc.getHerd().getHerdId()).apply();
  }
}
