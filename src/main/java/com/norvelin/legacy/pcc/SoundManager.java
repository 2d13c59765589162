/*
 * Queues sound and speech requests as strings and plays them one at a time on a background thread
 * named "SOUNDQUEUE". Callers add entries through speakPhrase, speakID, queueSound, playSounds or
 * queuePhrase. The thread polls every 10 ms, and processQueue sends each entry either to the
 * shared MediaPlayer (entries prefixed "RAW-" or naming a custom sound) or to the TextToSpeech
 * engine (bracketed earcons and plain text). processingPhrase acts as the lock shared between the
 * thread and the playback callbacks: it is set when an entry starts and cleared by the player's
 * completion listener or by onUtteranceCompleted, so entries do not overlap. shutdown stops the
 * thread before releasing the engine and the player.
 */
package com.norvelin.legacy.pcc;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.speech.tts.TextToSpeech;

import com.norvelin.legacy.android.VASLogger;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class SoundManager implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener {
    /**
     * The stream whose current volume playQueuedSound reads and applies to queuePlayer.
     */
    public static final int AUDIO_STREAM = AudioManager.STREAM_MUSIC;
    /**
     * A single player is reused for every queued sound; its completion listener or the thread's
     * IOException handler resets it so that the next setDataSource call is accepted.
     */
    private MediaPlayer queuePlayer;
    private final Context context;
    private AudioManager audioManager;
    private HashMap<Integer, String> earconMap;
    /**
     * Queued entries of the form "RAW-<resource id>" are played from that raw resource, or from a
     * custom sound file with the same entry name.
     */
    private final String RAW = "RAW-";
    /**
     * Prefix of every utterance id that processQueue passes to the engine; only completions
     * carrying it unlock the queue.
     */
    private final String PCC = "PCC-";
    private TextToSpeech tts;
    /**
     * Set only by onInit; speakID and speakPhrase drop their input while it is false.
     */
    private boolean ttsReady = false;
    private ConcurrentLinkedQueue<String> queue;
    private AtomicBoolean runQueue;
    private Thread queueThread;
    /**
     * True from the moment an entry starts until its completion callback; while it is set,
     * processQueue returns without polling, so later entries wait in the queue.
     */
    private AtomicBoolean processingPhrase;
    private AtomicBoolean isSoundPlaying;
    /**
     * Maps a queued phrase to the text actually synthesized; queuePhrase also uses it to redirect
     * a phrase to a RAW entry when the mapped value starts with the RAW prefix.
     */
    private Map<String, String> ttsItemMap;

    public SoundManager(final Context context) {
        this.context = context;

        // setup AudioManager
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);

        // setup earcon pattern map
        earconMap = new HashMap<Integer, String>();
        // Keys are raw resource ids and values are bracketed names; onInit registers each pair as
        // an earcon, and processQueue plays any entry starting with '[' as an earcon.
        earconMap.put(R.raw.chaching, "[chaching]");
        earconMap.put(R.raw.cownotfound, "[cownotfound]");
        earconMap.put(R.raw.scannerdn, "[scannerdn]");
        earconMap.put(R.raw.scannerup, "[scannerup]");
        earconMap.put(R.raw.nonotthisanimal, "[nonotthisanimal]");

        // setup text to speech object
        resetTTS(this.context);

        ttsItemMap = new HashMap<String, String>();
        // Because the value starts with the RAW prefix, queuePhrase queues this value when given
        // this key.
        ttsItemMap.put("RAW-2131689472", "RAW-2131689472");

        // force translation of months
        Calendar calendar = Calendar.getInstance();
        // Without an explicit locale the formatter uses the default locale, so the month names
        // come out in the device language. Upper-case keys match phrases that speakPhrase has
        // upper-cased, and those are synthesized in lower case.
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM");
        // Calendar.MONTH runs from 0 to 11, so each month of the year gets one entry.
        for (int i = 0; i < 12; i++) {
            calendar.set(Calendar.MONTH, i);
            String monthName = sdf.format(calendar.getTime());
            ttsItemMap.put(monthName.toUpperCase(), monthName.toLowerCase());
        }

        // setup queue
        queue = new ConcurrentLinkedQueue<String>();
        queuePlayer = new MediaPlayer();

        // setup queue-monitor thread
        runQueue = new AtomicBoolean(true);
        // Starts false so that the first polled entry can play.
        processingPhrase = new AtomicBoolean(false);
        isSoundPlaying = new AtomicBoolean(false);
        queueThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // while running
                while (runQueue.get()) {
                    try {
                        // Each pass handles at most one entry; if an entry is still playing, the
                        // pass does nothing.
                        processQueue();
                    } catch (final IOException ex) {
                        VASLogger.e(SoundManager.class, "IOException", ex);
                        // No completion callback arrives after a failed setDataSource or prepare,
                        // so the player is reset and the lock is cleared here; otherwise the queue
                        // would stay blocked.
                        queuePlayer.reset();
                        processingPhrase.set(false);
                    }

                    try {
                        // The 10 ms pause keeps the polling loop from spinning. An interrupt is
                        // only logged, and the loop runs on until runQueue is false.
                        Thread.sleep(10);
                    } catch (final InterruptedException ex) {
                        VASLogger.e(SoundManager.class, "InterruptedException", ex);
                    }
                }
            }
        }, "SOUNDQUEUE");

        // start queue-monitor thread
        queueThread.setPriority(Thread.NORM_PRIORITY - 1);
        queueThread.start();
    }

    /**
     * Engine callback for the instance that resetTTS creates. Readiness requires both SUCCESS and
     * US English being available, and only then are the speech rate, the completion listener and
     * the earcons set up.
     */
    @Override
    public void onInit(final int status) {
        switch (status) {
            case TextToSpeech.ERROR:
                VASLogger.w(SoundManager.class, "TTS NOT Ready.");
                ttsReady = false;
                break;

            case TextToSpeech.SUCCESS:
                VASLogger.v(SoundManager.class, "TTS Ready.");
                // isLanguageAvailable returns non-negative codes for available variants and
                // negative codes for missing data or an unsupported language.
                if (tts.isLanguageAvailable(Locale.US) >= 0) {
                    ttsReady = true;
                }
                break;

            default:
                break;
        }

        if (ttsReady) {
            // set TTS rate
            tts.setSpeechRate(1.25f);

            // set listener
            tts.setOnUtteranceCompletedListener(this);

            // add earcons
            Class<R.raw> c = R.raw.class;
            // The package of the R.raw class is passed with each resource id so that addEarcon can
            // locate the sound.
            final String pack = c.getPackage().getName();
            for (final Map.Entry<Integer, String> entry : earconMap.entrySet()) {
                tts.addEarcon(entry.getValue(), pack, entry.getKey().intValue());
            }
        }
    }

    /**
     * Shuts down any earlier engine before creating the next one. onInit then runs for the new
     * engine and registers the listener and earcons again.
     */
    public void resetTTS(final Context context) {
        // stop TTS if necessary
        if (tts != null) {
            tts.shutdown();
            tts = null;
        }

        // setup text to speech object
        tts = new TextToSpeech(context, this);
    }

    /**
     * Goes through speakPhrase, so the sound is dropped when the engine is not ready; upper-casing
     * leaves "RAW-<digits>" unchanged.
     */
    public void queueSound(final int resourceId) {
        VASLogger.w(SoundManager.class, "Getting sound " + resourceId);
        final String phrase = RAW + resourceId;
        speakPhrase(phrase);
    }

    /**
     * Bypasses the queue and processingPhrase, so this sound can overlap a queued one. Each call
     * creates its own player, which is released when playback completes.
     */
    public void playSoundImmediate(final int resourceId) {
        // get sound name
        MediaPlayer player;
        final String resourceName = context.getResources().getResourceEntryName(resourceId);

        // check for custom sound
        if (CustomSounds.hasSound(resourceName)) {
            // A custom file with the resource's entry name takes precedence over the bundled
            // resource.
            player = MediaPlayer.create(context, Uri.parse(CustomSounds.getFile(resourceName).getPath()));
        } else {
            player = MediaPlayer.create(context, resourceId);
        }

        player.start();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(final MediaPlayer mp) {
                mp.release();
            }
        });
    }

    public void playSounds(final int... resourceIds) {
        // A null or empty argument does nothing; otherwise the ids are queued in the order given.
        if (resourceIds == null || resourceIds.length == 0) {
            return;
        }

        for (final int rsc : resourceIds) {
            queueSound(rsc);
        }
    }

    /**
     * Queues the spoken form of the number, so 1234 is queued as "12 34".
     */
    public boolean speakID(final int num) {
        boolean result = false;
        if (ttsReady) {
            queue.add(intAsSpeech(num));
            result = true;
        }

        // return true if queued
        return result;
    }

    /**
     * Upper-casing makes the phrase match the upper-case keys of ttsItemMap. Returns false,
     * queuing nothing, while the engine is not ready.
     */
    public boolean speakPhrase(final String phrase) {
        boolean result = false;
        if (ttsReady) {
            queue.add(phrase.toUpperCase());
            result = true;
        }

        // return true if queued
        return result;
    }

    /**
     * When the engine is not ready, falls back to the raw sound, which plays through MediaPlayer
     * without the engine; a resourceId of 0 or less queues nothing.
     */
    public void speakPhrase(final String phrase, final int resourceId) {
        VASLogger.w(SoundManager.class, "Phrase spoken: " + phrase);

        // check if the TTS engine can handle it
        if (!speakPhrase(phrase)) {
            // Add raw sound
            if (resourceId > 0) {
                queue.add(RAW + resourceId);
            }
        }
    }

    /**
     * The loop is stopped and joined first, then the engine is shut down, so the engine and
     * queuePlayer are released only after the queue thread stops using them. An interrupted join
     * is ignored.
     */
    public void shutdown() {
        // reset thread monitor
        runQueue.set(false);
        try {
            queueThread.join();
        } catch (final InterruptedException ex) {
            // ignore this
        }

        // stop tts
        tts.shutdown();
        tts = null;

        // release resources
        queuePlayer.release();
    }

    /**
     * Groups the digits the way they are read aloud. Values of 100 or less, negatives included,
     * and values of seven or more digits are returned as plain digits, and any exception also
     * falls back to plain digits.
     */
    public String intAsSpeech(final int number) {
        try {

            // get tokens as strings for transformation
            if (number <= 100) {
                return String.valueOf(number);
            }

            final String splitInt = String.valueOf(number);

            // transform tokens based on length
            switch (splitInt.length()) {
                // For example, 345 becomes "3 45" and 300 becomes "3 hundred". For 305 the
                // remainder "05" starts with 0, and each 0 becomes "o ", giving "3 o 5".
                case 3: // 101-999

                    String hundreds = splitInt.substring(0, 1) + " ";
                    final String remainder = splitInt.substring(1);
                    if (remainder.equals("00")) {
                        // 200, 300 etc
                        hundreds += "hundred";
                    } else {
                        hundreds += remainder.charAt(0) == '0' ? remainder.replace("0", "o ") : remainder;
                    }
                    return hundreds;

                // For example, 1200 becomes "12 hundred" and 1205 becomes "12 o 5".
                case 4: // 1000-9999 and 1234 is sounded as twelve hundred thirty four

                    String thousands = splitInt.substring(0, 2) + " ";
                    final String hundred_remainder = splitInt.substring(2);
                    if (hundred_remainder.equals("00")) {
                        // 1200, 1300 etc
                        thousands += "hundred";
                    } else {
                        thousands += hundred_remainder.charAt(0) == '0' ? hundred_remainder.replace("0", "o ") : hundred_remainder;
                    }

                    return thousands;

                // For 11121, tOne is "11 ", then "11 1 " after the next digit, and the last two
                // digits "21" are appended, giving "11 1 21". For 11040 the result is "11 o  40".
                case 5: // 11121 is sounded like eleven 1 twenty one
                    String tOne = splitInt.substring(0, 2) + " ";
                    String tRest = splitInt.substring(2);
                    if (tRest.equals("000")) {
                        // 12000, 13000...
                        tOne += "thousand";
                    } else {
                        // 11040 /50 /200 /20 /25
                        tOne += tRest.charAt(0) == '0' ? "o " : tRest.charAt(0);
                        tOne += " ";
                        tRest = tRest.substring(1);
                        tOne += tRest.charAt(1) == '0' ? tRest : tRest.replace("0", "o ");
                    }
                    return tOne;

                case 6: // 111214 is spoken as 111 followed by 214

                    // For 111214 this returns intAsSpeech(111) + " " + intAsSpeech(214), which is
                    // "1 11 2 14".
                    final int hund = Integer.parseInt(splitInt.substring(0, 3));
                    final int thou = Integer.parseInt(splitInt.substring(3));
                    return intAsSpeech(hund) + " " + intAsSpeech(thou);
                default:
                    return String.valueOf(number);
            }
        } catch (final Throwable ex) {
            ex.printStackTrace();
            return String.valueOf(number);
        }
    }

    /**
     * Unlike speakPhrase, this does not check ttsReady. The branches are tried in order, and the
     * first match decides what is queued; a phrase that matches none is not queued and false is
     * returned.
     */
    public boolean queuePhrase(final String phrase) {
        boolean result = false;
        final String upperCasePhrase = phrase.toUpperCase();
        VASLogger.w(SoundManager.class, "queuePhrase: " + phrase);
        // The resource id is turned back into its entry name so that custom files are looked up by
        // that name.
        if (phrase.startsWith(RAW) && CustomSounds.hasSound(getFileNameFromRawPhrase(phrase))) {
            queue.add(phrase);
            result = true;
        } else if (ttsItemMap.containsKey(phrase) && ttsItemMap.get(phrase).startsWith(RAW)) {
            queue.add(ttsItemMap.get(phrase));
            result = true;
        } else if (CustomSounds.hasSound(phrase) || ttsItemMap.containsKey(upperCasePhrase) || Character.isDigit(phrase.charAt(0))) {
            queue.add(upperCasePhrase);
            result = true;
        } else if (upperCasePhrase.charAt(0) == 'P') {
            // Splitting "P42" on "P" gives ["", "42"], so "42" is queued. For "P4P2" only ps[1],
            // which is "4", is used.
            final String[] ps = upperCasePhrase.split("P");
            if (ps.length > 1 && ps[1].matches("\\d+")) {
                queue.add(ps[1]
                                  .toUpperCase());
                result = true;
            }
        }
        return result;
    }

    /**
     * Parses the digits after the RAW prefix as a resource id and returns that resource's entry
     * name.
     */
    private String getFileNameFromRawPhrase(final String phrase) {
        final int resId = Integer.parseInt(phrase.substring(RAW.length()));
        return context.getResources().getResourceEntryName(resId);
    }

    @Override
    public void onUtteranceCompleted(final String utteranceId) {
        // The engine reports every utterance here; only ids built by processQueue carry the PCC
        // prefix and clear the lock.
        if (utteranceId.startsWith(PCC)) {
            VASLogger.d(SoundManager.class, "audio queue unlocked");
            processingPhrase.set(false);
        }
    }

    /**
     * Synchronized on this instance. Polls only when no entry is in progress, and a null or
     * ignored entry returns without setting the lock; an ignored entry has already been removed
     * from the queue.
     */
    private void processQueue() throws IOException {
        // lock other threads out while we poll/play a sound
        synchronized (this) {

            if (!processingPhrase.get()) {
                // get the first item out of the queue
                final String nextPhrase = queue.poll();
                if (nextPhrase == null || soundShouldBeIgnored(nextPhrase)) {
                    return;
                }

                VASLogger.i(SoundManager.class, "Phrase processed" + nextPhrase);

                // Set before playback starts so that the next pass of the loop waits for the
                // completion callback to clear it.
                processingPhrase.set(true);

                File file;
                if (nextPhrase.startsWith(RAW)) {
                    final String rscName = getFileNameFromRawPhrase(nextPhrase);
                    VASLogger.i(SoundManager.class, "Playing sound #" + rscName);
                    if (CustomSounds.hasSound(rscName)) {
                        file = CustomSounds.getFile(rscName);
                        if (file != null && file.exists()) {
                            final String path = file.getAbsolutePath();
                            VASLogger.d(SoundManager.class, "Playing sound \"" + nextPhrase + "\" (" + path + ")");
                            queuePlayer.setDataSource(file.getAbsolutePath());
                            playQueuedSound();
                        }
                    } else {
                        final int resId = Integer.parseInt(nextPhrase.substring(RAW.length()));
                        // The descriptor's start offset and length select the resource's bytes
                        // within the file it refers to.
                        final AssetFileDescriptor afd = context.getResources().openRawResourceFd(resId);
                        queuePlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                        afd.close();
                        playQueuedSound();
                    }
                } else if (CustomSounds.hasSound(nextPhrase)) {
                    file = CustomSounds.getFile(nextPhrase);
                    if (file != null && file.exists()) {
                        final String path = file.getAbsolutePath();
                        VASLogger.d(SoundManager.class, "Playing sound \"" + nextPhrase + "\" (" + path + ")");
                        queuePlayer.setDataSource(file.getAbsolutePath());
                        playQueuedSound();
                    }
                } else if (nextPhrase.charAt(0) == '[') {
                    VASLogger.d(SoundManager.class, "Playing earcon " + nextPhrase);

                    // play earcon
                    final HashMap<String, String> params = new HashMap<String, String>();
                    // The id is the PCC prefix plus the current time in hex; onUtteranceCompleted
                    // checks that prefix to release the queue.
                    params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, PCC + Long.toHexString(System.currentTimeMillis()));
                    tts.playEarcon(nextPhrase, TextToSpeech.QUEUE_FLUSH, params);
                } else {
                    // A phrase that is a ttsItemMap key is spoken as its mapped text, so "MARCH"
                    // is spoken as "march"; any other phrase is spoken as it is.
                    final String uttr = ttsItemMap.get(nextPhrase);
                    final String toSynth = uttr == null ? nextPhrase : uttr;
                    VASLogger.d(SoundManager.class, "Synthesizing " + nextPhrase + " (" + toSynth + ")");

                    // send string to the tts
                    final HashMap<String, String> params = new HashMap<String, String>();
                    params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, PCC + Long.toHexString(System.currentTimeMillis()));
                    tts.speak(toSynth, TextToSpeech.QUEUE_FLUSH, params);
                }
            }
        }
    }

    private boolean soundShouldBeIgnored(final String phrase) {

        // For example, "3.5" and "A-B" are dropped, while "RAW-123" is kept.
        return !phrase.contains(PCC) && !phrase.contains(RAW) && (phrase.contains(".") || phrase.contains(",") || phrase.contains("-"));
    }

    private void playQueuedSound() throws IOException {
        // The stream's current volume index is passed as both the left and right volume.
        final int vol = audioManager.getStreamVolume(AUDIO_STREAM);
        queuePlayer.setVolume(vol, vol);

        queuePlayer.setLooping(false);
        // prepare runs synchronously, so start is reached only after the data source is ready. If
        // it fails, the IOException reaches the thread's handler.
        queuePlayer.prepare();

        // add listener for when the sound is done
        queuePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(final MediaPlayer mp) {
                // reset player
                mp.reset();
                VASLogger.d(SoundManager.class, "audio queue unlocked");
                processingPhrase.set(false);
            }
        });

        queuePlayer.start();
    }
}
