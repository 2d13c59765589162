/*
 * Exercises the app's sound paths against Robolectric's text-to-speech and media player shadows,
 * reaching the SoundManager and its queue player by reflection. The first test brings up the
 * speech engine and puts a custom sound file in place of a raw one. It then checks spoken text,
 * the player's data source, and that the queue moves on once playback completes. The second test
 * writes English and Spanish language files and checks what Translator returns.
 */
package com.norvelin.legacy.pcc

import android.media.MediaPlayer
import android.os.Looper
import android.speech.tts.TextToSpeech
import com.norvelin.pcc.PccTestApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit

/** Spoken ids and phrases, raw and custom sounds through the sound queue, translations from LANGS. */
@RunWith(RobolectricTestRunner::class)
class SoundTest {
    private val pcc = PccTestApp().pcc
    /**
     * The manager PCC created is read once by reflection.
     */
    private val sounds: SoundManager = ReflectionHelpers.getField(pcc, "soundManager")

    /**
     * The engine is looked up on each call, so this returns the shadow of whichever engine was
     * created last.
     */
    private fun tts() = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())

    @Test
    fun queueSpeaksIdsAndPhrasesInTurnAndPlaysACustomSoundForARawOne() {
        // the engine (the host's part) comes up with US English
        ShadowTextToSpeech.addLanguageAvailability(Locale.US)
        // Robolectric only keeps the init listener, so the test calls it with SUCCESS itself.
        tts().onInitListener.onInit(TextToSpeech.SUCCESS)
        val custom = File(CustomSounds.getCustomSoundsFolder(), "COWNOTFOUND.wav").apply { writeBytes(ByteArray(64)) }
        // The registered media info gives the file a 100 ms duration and no preparation delay, so
        // its bytes are never read as audio.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(custom.absolutePath), ShadowMediaPlayer.MediaInfo(100, 0))
        // The list is refreshed after the file exists, so the custom sound is included.
        CustomSounds.refreshSounds()

        pcc.speakID(1234)
        pcc.speak("hello")
        // each phrase is spoken when the engine reports the one before it done
        PccTestApp.waitUntil { tts().spokenTextList.size == 2 }
        // The id 1234 is spoken in pairs as 12 34, and the phrase comes out upper-cased.
        assertEquals(listOf("12 34", "HELLO"), tts().spokenTextList)

        pcc.playSound(R.raw.cownotfound)
        val player: MediaPlayer = ReflectionHelpers.getField(sounds, "queuePlayer")
        PccTestApp.waitUntil { shadowOf(player).state == ShadowMediaPlayer.State.STARTED }
        // The data source is the custom file, not the raw resource.
        assertEquals(DataSource.toDataSource(custom.absolutePath), shadowOf(player).dataSource)
        // Advancing 200 ms passes the 100 ms duration, so the player reaches completion.
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS)
        pcc.speak("done")
        PccTestApp.waitUntil { tts().lastSpokenText == "DONE" } // the player's completion unlocked the queue
    }

    @Test
    fun translatorReadsTheLanguageFileAndFallsBackToTheSource() {
        val langs = File(pcc.pccFolder, "LANGS").apply { mkdirs() }
        File(langs, "ENGLISH.TXT").writeText("00001Save_\n00002Cancel\n\n00004Delete\n")
        File(langs, "ESPANOL.TXT").writeText("00001Guardar\n\n00004Borrar\n")
        // The language is set before load, so load reads the Spanish file.
        Settings.setString(Setting.language, Translator.Langs.ESPANOL.name)
        Translator.load(pcc.pccFolder)
        assertEquals("Guardar", Translator.XL2("Save_"))
        // Entry 00002 has no Spanish line, so the English source text comes back.
        assertEquals("Cancel", Translator.XL2("Cancel"))
        // A text with no English entry comes back without its trailing underscore, so Other_
        // becomes Other.
        assertEquals("Other", Translator.XL2("Other_"))
        assertEquals("Borrar", Translator.XL2("Delete")) // a blank line keeps the lines after it
    }
}
