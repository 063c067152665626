/*
 * Plays single notes and six-string strums through one SoundPool kept in static state, so every
 * caller shares the same loaded samples. On first use, ensureLoaded builds the pool and asks it to
 * load one sample per FullNote below NUM_FULLNOTES, storing the returned IDs in a list whose index
 * is the note's ordinal. playStrum and playNote both call ensureLoaded before scheduling anything.
 * Each note is then started by a CountDownTimer whose onFinish looks up the stored ID and plays it
 * if the ID passes a range check.
 */
package com.bridatra.chordchartgenerator;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.CountDownTimer;

import app.bridabex.IntegerIds2;

import java.util.ArrayList;

public abstract class ChordSoundPlayer {

    /**
     * Null until initSoundPool runs; onFinish reads it, so playback must go through a path that
     * has loaded first.
     */
    public static SoundPool soundPool;
    private static ArrayList soundIds; // SoundPool sound IDs per FullNote ordinal, -1 where no sound exists
    /**
     * Set to true only after loadAllSounds has appended an entry for every note, and read only by
     * ensureLoaded.
     */
    private static boolean loaded = false;

    /**
     * Called at the start of each public playback method so the pool and the ID list exist before
     * any timer fires.
     */
    public static void ensureLoaded(Context context) {
        if (!loaded) {
            initSoundPool(context);
        }
    }

    /**
     * Maps a note to a raw sound resource from IntegerIds2 with one equality test per note from A0
     * to B7. NOTEF_E0 through NOTEF_Ab0, NUM_FULLNOTES, NOTEF_ERROR and null match no branch and
     * return -1.
     */
    public static int getSoundResource(ChordTheory.FullNote fn) {
        if (fn == ChordTheory.FullNote.NOTEF_A0) {
            return IntegerIds2.noteA0;
        }
        if (fn == ChordTheory.FullNote.NOTEF_Bb0) {
            return IntegerIds2.noteBb0;
        }
        if (fn == ChordTheory.FullNote.NOTEF_B0) {
            return IntegerIds2.noteB0;
        }
        if (fn == ChordTheory.FullNote.NOTEF_C1) {
            return IntegerIds2.noteC1;
        }
        if (fn == ChordTheory.FullNote.NOTEF_Db1) {
            return IntegerIds2.noteDb1;
        }
        if (fn == ChordTheory.FullNote.NOTEF_D1) {
            return IntegerIds2.noteD1;
        }
        if (fn == ChordTheory.FullNote.NOTEF_Eb1) {
            return IntegerIds2.noteEb1;
        }
        if (fn == ChordTheory.FullNote.NOTEF_E1) {
            return IntegerIds2.noteE1;
        }
        if (fn == ChordTheory.FullNote.NOTEF_F1) {
            return IntegerIds2.noteF1;
        }
        if (fn == ChordTheory.FullNote.NOTEF_Gb1) {
            return IntegerIds2.noteGb1;
        }
        if (fn == ChordTheory.FullNote.NOTEF_G1) {
            return IntegerIds2.noteG1;
        }
        if (fn == ChordTheory.FullNote.NOTEF_Ab1) {
            return IntegerIds2.noteAb1;
        }
        if (fn == ChordTheory.FullNote.NOTEF_A1) {
            return IntegerIds2.noteA1;
        }
        if (fn == ChordTheory.FullNote.NOTEF_Bb1) {
            return IntegerIds2.noteBb1;
        }
        if (fn == ChordTheory.FullNote.NOTEF_B1) {
            return IntegerIds2.noteB1;
        }
        if (fn == ChordTheory.FullNote.NOTEF_C2) {
            return IntegerIds2.noteC2;
        }
        if (fn == ChordTheory.FullNote.NOTEF_Db2) {
            return IntegerIds2.noteDb2;
        }
        if (fn == ChordTheory.FullNote.NOTEF_D2) {
            return IntegerIds2.noteD2;
        }
        if (fn == ChordTheory.FullNote.NOTEF_Eb2) {
            return IntegerIds2.noteEb2;
        }
        if (fn == ChordTheory.FullNote.NOTEF_E2) {
            return IntegerIds2.noteE2;
        }
        if (fn == ChordTheory.FullNote.NOTEF_F2) {
            return IntegerIds2.noteF2;
        }
        if (fn == ChordTheory.FullNote.NOTEF_Gb2) {
            return IntegerIds2.noteGb2;
        }
        if (fn == ChordTheory.FullNote.NOTEF_G2) {
            return IntegerIds2.noteG2;
        }
        if (fn == ChordTheory.FullNote.NOTEF_Ab2) {
            return IntegerIds2.noteAb2;
        }
        if (fn == ChordTheory.FullNote.NOTEF_A2) {
            return IntegerIds2.noteA2;
        }
        if (fn == ChordTheory.FullNote.NOTEF_Bb2) {
            return IntegerIds2.noteBb2;
        }
        if (fn == ChordTheory.FullNote.NOTEF_B2) {
            return IntegerIds2.noteB2;
        }
        if (fn == ChordTheory.FullNote.NOTEF_C3) {
            return IntegerIds2.noteC3;
        }
        if (fn == ChordTheory.FullNote.NOTEF_Db3) {
            return IntegerIds2.noteDb3;
        }
        if (fn == ChordTheory.FullNote.NOTEF_D3) {
            return IntegerIds2.noteD3;
        }
        if (fn == ChordTheory.FullNote.NOTEF_Eb3) {
            return IntegerIds2.noteEb3;
        }
        if (fn == ChordTheory.FullNote.NOTEF_E3) {
            return IntegerIds2.noteE3;
        }
        if (fn == ChordTheory.FullNote.NOTEF_F3) {
            return IntegerIds2.noteF3;
        }
        if (fn == ChordTheory.FullNote.NOTEF_Gb3) {
            return IntegerIds2.noteGb3;
        }
        if (fn == ChordTheory.FullNote.NOTEF_G3) {
            return IntegerIds2.noteG3;
        }
        if (fn == ChordTheory.FullNote.NOTEF_Ab3) {
            return IntegerIds2.noteAb3;
        }
        if (fn == ChordTheory.FullNote.NOTEF_A3) {
            return IntegerIds2.noteA3;
        }
        if (fn == ChordTheory.FullNote.NOTEF_Bb3) {
            return IntegerIds2.noteBb3;
        }
        if (fn == ChordTheory.FullNote.NOTEF_B3) {
            return IntegerIds2.noteB3;
        }
        if (fn == ChordTheory.FullNote.NOTEF_C4) {
            return IntegerIds2.noteC4;
        }
        if (fn == ChordTheory.FullNote.NOTEF_Db4) {
            return IntegerIds2.noteDb4;
        }
        if (fn == ChordTheory.FullNote.NOTEF_D4) {
            return IntegerIds2.noteD4;
        }
        if (fn == ChordTheory.FullNote.NOTEF_Eb4) {
            return IntegerIds2.noteEb4;
        }
        if (fn == ChordTheory.FullNote.NOTEF_E4) {
            return IntegerIds2.noteE4;
        }
        if (fn == ChordTheory.FullNote.NOTEF_F4) {
            return IntegerIds2.noteF4;
        }
        if (fn == ChordTheory.FullNote.NOTEF_Gb4) {
            return IntegerIds2.noteGb4;
        }
        if (fn == ChordTheory.FullNote.NOTEF_G4) {
            return IntegerIds2.noteG4;
        }
        if (fn == ChordTheory.FullNote.NOTEF_Ab4) {
            return IntegerIds2.noteAb4;
        }
        if (fn == ChordTheory.FullNote.NOTEF_A4) {
            return IntegerIds2.noteA4;
        }
        if (fn == ChordTheory.FullNote.NOTEF_Bb4) {
            return IntegerIds2.noteBb4;
        }
        if (fn == ChordTheory.FullNote.NOTEF_B4) {
            return IntegerIds2.noteB4;
        }
        if (fn == ChordTheory.FullNote.NOTEF_C5) {
            return IntegerIds2.noteC5;
        }
        if (fn == ChordTheory.FullNote.NOTEF_Db5) {
            return IntegerIds2.noteDb5;
        }
        if (fn == ChordTheory.FullNote.NOTEF_D5) {
            return IntegerIds2.noteD5;
        }
        if (fn == ChordTheory.FullNote.NOTEF_Eb5) {
            return IntegerIds2.noteEb5;
        }
        if (fn == ChordTheory.FullNote.NOTEF_E5) {
            return IntegerIds2.noteE5;
        }
        if (fn == ChordTheory.FullNote.NOTEF_F5) {
            return IntegerIds2.noteF5;
        }
        if (fn == ChordTheory.FullNote.NOTEF_Gb5) {
            return IntegerIds2.noteGb5;
        }
        if (fn == ChordTheory.FullNote.NOTEF_G5) {
            return IntegerIds2.noteG5;
        }
        if (fn == ChordTheory.FullNote.NOTEF_Ab5) {
            return IntegerIds2.noteAb5;
        }
        if (fn == ChordTheory.FullNote.NOTEF_A5) {
            return IntegerIds2.noteA5;
        }
        if (fn == ChordTheory.FullNote.NOTEF_Bb5) {
            return IntegerIds2.noteBb5;
        }
        if (fn == ChordTheory.FullNote.NOTEF_B5) {
            return IntegerIds2.noteB5;
        }
        if (fn == ChordTheory.FullNote.NOTEF_C6) {
            return IntegerIds2.noteC6;
        }
        if (fn == ChordTheory.FullNote.NOTEF_Db6) {
            return IntegerIds2.noteDb6;
        }
        if (fn == ChordTheory.FullNote.NOTEF_D6) {
            return IntegerIds2.noteD6;
        }
        if (fn == ChordTheory.FullNote.NOTEF_Eb6) {
            return IntegerIds2.noteEb6;
        }
        if (fn == ChordTheory.FullNote.NOTEF_E6) {
            return IntegerIds2.noteE6;
        }
        if (fn == ChordTheory.FullNote.NOTEF_F6) {
            return IntegerIds2.noteF6;
        }
        if (fn == ChordTheory.FullNote.NOTEF_Gb6) {
            return IntegerIds2.noteGb6;
        }
        if (fn == ChordTheory.FullNote.NOTEF_G6) {
            return IntegerIds2.noteG6;
        }
        if (fn == ChordTheory.FullNote.NOTEF_Ab6) {
            return IntegerIds2.noteAb6;
        }
        if (fn == ChordTheory.FullNote.NOTEF_A6) {
            return IntegerIds2.noteA6;
        }
        if (fn == ChordTheory.FullNote.NOTEF_Bb6) {
            return IntegerIds2.noteBb6;
        }
        if (fn == ChordTheory.FullNote.NOTEF_B6) {
            return IntegerIds2.noteB6;
        }
        if (fn == ChordTheory.FullNote.NOTEF_C7) {
            return IntegerIds2.noteC7;
        }
        if (fn == ChordTheory.FullNote.NOTEF_Db7) {
            return IntegerIds2.noteDb7;
        }
        if (fn == ChordTheory.FullNote.NOTEF_D7) {
            return IntegerIds2.noteD7;
        }
        if (fn == ChordTheory.FullNote.NOTEF_Eb7) {
            return IntegerIds2.noteEb7;
        }
        if (fn == ChordTheory.FullNote.NOTEF_E7) {
            return IntegerIds2.noteE7;
        }
        if (fn == ChordTheory.FullNote.NOTEF_F7) {
            return IntegerIds2.noteF7;
        }
        if (fn == ChordTheory.FullNote.NOTEF_Gb7) {
            return IntegerIds2.noteGb7;
        }
        if (fn == ChordTheory.FullNote.NOTEF_G7) {
            return IntegerIds2.noteG7;
        }
        if (fn == ChordTheory.FullNote.NOTEF_Ab7) {
            return IntegerIds2.noteAb7;
        }
        if (fn == ChordTheory.FullNote.NOTEF_A7) {
            return IntegerIds2.noteA7;
        }
        if (fn == ChordTheory.FullNote.NOTEF_Bb7) {
            return IntegerIds2.noteBb7;
        }
        if (fn == ChordTheory.FullNote.NOTEF_B7) {
            return IntegerIds2.noteB7;
        }
        // The -1 sentinel is what loadAllSounds stores for notes without a sample and what
        // onFinish tests before playing.
        return -1;
    }

    /**
     * A pool of at most six simultaneous streams on the music stream, enough for all six strings
     * of a strum to sound together. Calling this again replaces both the pool and the list.
     * SoundPool.load is asynchronous, so a sample may still be decoding when the first play
     * request arrives.
     */
    public static void initSoundPool(Context context) {
        soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
        soundIds = new ArrayList();
        loadAllSounds(context);
        loaded = true;
    }

    /**
     * Precondition: soundPool and soundIds already exist. The loop appends exactly one entry per
     * ordinal 0 to 91 (NUM_FULLNOTES is 92), which keeps list index equal to FullNote ordinal. For
     * example, NOTEF_E0 (ordinal 0) stores -1, and NOTEF_A0 (ordinal 5) stores the ID returned by
     * load.
     */
    public static void loadAllSounds(Context context) {
        int intRes;
        for (int i = 0; i < ChordTheory.FullNote.NUM_FULLNOTES.ordinal(); i++) {
            intRes = getSoundResource(ChordTheory.FullNote.values()[i]);
            // The placeholder must still be added; skipping it would shift every later note onto
            // the wrong sample.
            if (intRes == -1) {
                soundIds.add(intRes); // so that error check later is easy
            } else {
                soundIds.add(soundPool.load(context, intRes, 1));
            }
        }
    }

    /**
     * Strings are visited 0 to 5. A negative fret leaves the string silent. n counts only the
     * strings actually sounded, so muted strings leave no gap in the timing. With frets
     * -1,3,2,0,1,0 the five sounded strings start at 0, 150, 300, 450 and 600 ms.
     */
    public static void playStrum(ChordShape cs, Tuning t, Context context) {
        ensureLoaded(context);
        int n = 0;
        int msDelay = 150;
        for (int i = 0; i < 6; i++) {
            int fret = cs.getFret(i);
            if (fret >= 0) {
                ChordTheory.FullNote fn = t.getString(i).transpose(fret);
                // A NOTEF_ERROR result is skipped without advancing n, so the next sounded string
                // takes its time slot.
                if (fn != ChordTheory.FullNote.NOTEF_ERROR) {
                    playNoteDelayed(fn, context, n * msDelay);
                    n++;
                }
            }
        }
    }

    /**
     * Plays immediately. This is still done through a zero-length timer, so playback happens in
     * the timer's onFinish rather than during this call.
     */
    public static void playNote(ChordTheory.FullNote fn, Context context) {
        ensureLoaded(context);
        playNoteDelayed(fn, context, 0);
    }

    /**
     * waitTime is in milliseconds. This method does not call ensureLoaded itself, so a caller that
     * reaches it directly must load first, or soundIds is still null when the timer finishes.
     */
    public static void playNoteDelayed(final ChordTheory.FullNote fn, Context context, long waitTime) {
        new CountDownTimer(waitTime, 150) { // ticks are ignored; only the finish plays the note
            public void onTick(long millisUntilFinished) {
                // do nothing
            }

            public void onFinish() {
                // Plays only when the note has a resource and its stored ID lies between 0 and
                // soundIds.size() - 1. The play arguments are left and right volume 1.0, priority
                // 0, loop 0 (play once) and rate 1.0 (normal speed).
                if ((getSoundResource(fn) != -1)
                        && (((Integer)(soundIds.get(fn.ordinal()))).intValue() >= 0)
                        && (((Integer)(soundIds.get(fn.ordinal()))).intValue() < soundIds.size()))
                    soundPool.play(((Integer)(soundIds.get(fn.ordinal()))).intValue(), 1, 1, 0, 0, 1);
            }
        }.start();
    }

}
