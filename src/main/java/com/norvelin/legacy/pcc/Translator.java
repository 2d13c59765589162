/*
 * Translates English text into the configured language using line-based files in a LANGS folder
 * under the given root. load reads ENGLISH.TXT into a text-to-id index and, when the configured
 * language is not ENGLISH, reads <LANGUAGE>.TXT into an id-to-text index. XL2 then looks up the id
 * for a source string and returns the translation for that id. Both indexes are static and filled
 * with putAll, so a later load adds entries or overwrites matching ones rather than clearing the
 * earlier ones.
 */
package com.norvelin.legacy.pcc;

import com.norvelin.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Hashtable;
import java.util.Map;

public class Translator {
    /**
     * English text mapped to its five-digit id.
     */
    private static final Map<String, Integer> sourceIndex = new Hashtable<String, Integer>();
    /**
     * Id mapped to the translated text for the configured language.
     */
    private static final Map<Integer, String> translationIndex = new Hashtable<Integer, String>();

    /**
     * The names double as file names in LANGS and as the default language setting.
     */
    public enum Langs {
        ENGLISH, ESPANOL, ITALIANO, CHINESE
    }

    /**
     * The English file is optional. The translation file is read even if absent, in which case
     * readTranslation catches the open failure and returns an empty map.
     */
    public static void load(final File rootDir) {
        final File langDir = new File(rootDir, "LANGS");
        langDir.mkdirs();
        FileUtils.assertDirectory(langDir);
        File file = new File(langDir, Langs.ENGLISH.name() + ".TXT");
        if (file.exists()) {
            final Map<String, Integer> tempIndex = readIndex(file);
            sourceIndex.putAll(tempIndex);
        }
        if (!getLanguage().equals(Langs.ENGLISH.name())) {
            file = new File(langDir, getLanguage() + ".TXT");
            final Map<Integer, String> tempTranslation = readTranslation(file);
            translationIndex.putAll(tempTranslation);
        }
    }

    /**
     * For example, the line "00042Hello" maps "Hello" to 42. When the same text appears more than
     * once, the first id is kept, and a read error keeps whatever lines were read before it.
     */
    private static Map<String, Integer> readIndex(final File file) {
        final Map<String, Integer> map = new Hashtable<String, Integer>();
        try (final BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String s;
            while ((s = reader.readLine()) != null) {
                // each line is a five digit id followed by the text; malformed lines are skipped
                final int id;
                try {
                    id = Integer.parseInt(s.substring(0, 5));
                } catch (final RuntimeException e) {
                    continue;
                }
                final String key = s.length() > 5 ? s.substring(5) : "";
                if (!key.equals("") && !map.containsKey(key)) {
                    map.put(key, id);
                }
            }
        } catch (final Throwable e) {
            e.printStackTrace();
        }

        return map;
    }

    /**
     * Mirrors readIndex but keyed by id. For example, "00042Hola" maps 42 to "Hola", and the first
     * non-empty text for each id is kept.
     */
    private static Map<Integer, String> readTranslation(final File file) {
        final Map<Integer, String> map = new Hashtable<Integer, String>();
        try (final BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String s;
            while ((s = reader.readLine()) != null) {
                final int id;
                try {
                    id = Integer.parseInt(s.substring(0, 5));
                } catch (final RuntimeException e) {
                    continue;
                }
                final String value = s.length() > 5 ? s.substring(5) : "";
                if (!value.equals("") && !map.containsKey(id)) {
                    map.put(id, value);
                }
            }
        } catch (final Throwable e) {
            e.printStackTrace();
        }

        return map;
    }

    public static String getLanguage() {
        // ENGLISH is passed as the default value when the language setting is read.
        return Settings.getString(Setting.language, Langs.ENGLISH.name());
    }

    /**
     * Returns the translation only when the source has an id and that id has a non-empty
     * translation; otherwise the source is returned. Either way, one trailing underscore is
     * removed, so an untranslated "Save_" becomes "Save".
     */
    public static String XL2(String source) {
        try {
            if (sourceIndex != null && sourceIndex.containsKey(source) && translationIndex != null) {
                final int index = sourceIndex.get(source);
                if (translationIndex.containsKey(index)) {
                    final String translation = translationIndex.get(index);
                    if (translation != null && translation.length() > 0) {
                        source = translation;
                    }
                }
            }
        } catch (final Exception ex) {
            // do nothing
        }

        // strip a trailing underscore marker
        return source.endsWith("_") ? source.substring(0, source.length() - 1) : source;
    }
}
