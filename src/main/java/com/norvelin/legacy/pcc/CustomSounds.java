/*
 * Indexes custom sound files under a SOUNDS/CUSTOM folder by upper-cased phrase, keeping one map
 * for mp3 files and one for wav files. load sets the base folder and fills both maps. Every method
 * that calls check throws a RuntimeException until load has run. refreshSounds rebuilds the maps
 * from disk, and lookups prefer an mp3 over a wav for the same phrase.
 */
package com.norvelin.legacy.pcc;

import android.util.Log;

import com.norvelin.FileUtils;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CustomSounds {
	
	private static final Map<String, File> wavPhrases = new HashMap<String, File>();
	private static final Map<String, File> mp3Phrases = new HashMap<String, File>();
	private static File baseSoundsFolder = null;
	
	public static void load(File sdCardDirectory) {
		baseSoundsFolder = new File(sdCardDirectory, "SOUNDS");
		baseSoundsFolder.mkdirs();
		FileUtils.assertDirectory(baseSoundsFolder);
		refreshSounds();
	}
	
	public static File getCustomSoundsFolder() {
		check();
		return new File(baseSoundsFolder, "CUSTOM");
	}
	
	/**
	 * Returns true when no local file exists for the phrase, or when the stored file is older than
	 * updateDate; e.g. lastModified 1000 ms against an update time of 2000 ms gives true.
	 */
	public static boolean isUpdatedSound(final String name, final Date updateDate){
		check();
		String phrase = FileUtils.stripExtension(name).toUpperCase();
		if(mp3Phrases.containsKey(phrase))
			return mp3Phrases.get(phrase).lastModified() < updateDate.getTime();
		if(wavPhrases.containsKey(phrase))
			return wavPhrases.get(phrase).lastModified() < updateDate.getTime();
		return true;
	}

	public static synchronized void refreshSounds() {
		check();
		// Both maps are cleared first so files deleted from disk drop out of the index.
		wavPhrases.clear();
		mp3Phrases.clear();
		loadSounds(new File(baseSoundsFolder, "CUSTOM"));
	}
	
	private static void loadSounds(File f) {
		f.mkdirs();
		if (f.exists()) {
			File mp3sOnSDcard[] = FileUtils.getFiles(f,"*.mp3");
			File wavsOnSDcard[] = FileUtils.getFiles(f,"*.wav");
			for(File phrase : mp3sOnSDcard){
				mp3Phrases.put(FileUtils.stripExtension(phrase).toUpperCase(), phrase);
			}
			for(File phrase : wavsOnSDcard){
				wavPhrases.put(FileUtils.stripExtension(phrase).toUpperCase(), phrase);
			}
		}
		else 
			Log.i("CustomSounds","loadSounds not EXIST");
	}

	private static void check() {
		if (baseSoundsFolder == null)
			throw new RuntimeException("Base Sounds Folder is not Set!");
	}

	public static boolean hasSound(final String phrase) {
		return mp3Phrases.containsKey(phrase.toUpperCase()) || wavPhrases.containsKey(phrase.toUpperCase());
	}
	
	public static File getFile(final String phrase){
		return mp3Phrases.containsKey(phrase.toUpperCase()) ? mp3Phrases.get(phrase.toUpperCase()) : wavPhrases.get(phrase.toUpperCase());
	}
	
}
