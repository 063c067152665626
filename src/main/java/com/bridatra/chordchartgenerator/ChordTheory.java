/*
 * Music-theory helpers for chord symbols and notes. parseQuality classifies the text after a chord
 * root into a ChordQuality using case-insensitive substring tests, and several enums name degrees,
 * alterations, pitch classes and absolute notes. FullNote runs chromatically from E0 to B7, and
 * getPitchClass folds its ordinal onto the twelve PitchClass values, which start at A. getNoteName
 * joins that pitch-class name, spelled with sharps or flats, to an octave number chosen by ordinal
 * range. parsePitchClass turns a case-insensitive name back into a PitchClass.
 */
package com.bridatra.chordchartgenerator;

public abstract class ChordTheory {

    public static final String[] INTERVAL_LABELS = {"0", "#3", "b3", "b4", "#6", "b7", "#7", "8", "10", "b11", "12", "#13", "14", "15", "16", "17", "18", "19"};

    // Qualities are checked in order; the first match wins.
    public static ChordQuality parseQuality(String alphaPart, boolean allowEmptyDominant, boolean allowTrivialInInvestigation) {
        // Minor-major is tested before minor because "minmaj" contains "min" and would otherwise
        // return T_MINOR. An empty string becomes T_MAJOR when allowEmptyDominant is false and
        // T_DOMINANT when it is true. With allowTrivialInInvestigation true, "maj7" skips major
        // and falls through to T_UNKNOWN. "m7" also ends as T_UNKNOWN, because minor only accepts
        // exactly "m".
        if (isMinorMajor(alphaPart)) {
            return ChordTheory.ChordQuality.T_MINORMAJOR;
        }
        if (isMinor(alphaPart)) {
            return ChordTheory.ChordQuality.T_MINOR;
        }
        if (isMajor(alphaPart, allowEmptyDominant, allowTrivialInInvestigation)) {
            return ChordTheory.ChordQuality.T_MAJOR;
        }
        if (isDominant(alphaPart, allowEmptyDominant)) {
            return ChordTheory.ChordQuality.T_DOMINANT;
        }
        if (isDiminished(alphaPart)) {
            return ChordTheory.ChordQuality.T_DIMINISHED;
        }
        if (isAugmented(alphaPart)) {
            return ChordTheory.ChordQuality.T_AUGMENTED;
        }
        if (isAltered(alphaPart)) {
            return ChordTheory.ChordQuality.T_ALTERED;
        }
        return ChordTheory.ChordQuality.T_UNKNOWN;
    }

    /**
     * Swaps the ends of a 0..5 range: 0 becomes 5, 1 becomes 4 and 2 becomes 3. Any input from 0
     * to 5 stays within 0 to 5.
     */
    public static int mirrorDegree(int degree, boolean mirror) {
        if (mirror) {
            return (5 - degree);
        }
        return degree;
    }

    private static boolean isAltered(String alphaPart) {
        return (alphaPart.toLowerCase().contains("alt"));
    }

    private static boolean isAugmented(String alphaPart) {
        // The "+" test uses the raw text, so "+" or "7+5" counts as augmented.
        return ((alphaPart.toLowerCase().contains("aug")) || (alphaPart.contains("+")));
    }

    private static boolean isDiminished(String alphaPart) {
        return (alphaPart.toLowerCase().contains("dim"));
    }

    private static boolean isDominant(String alphaPart, boolean allowEmptyDominant) {
        // An empty string counts as dominant only when the caller allows it; otherwise the text
        // must contain "dom" in any case.
        return (((alphaPart.isEmpty()) && (allowEmptyDominant)) || (alphaPart.toLowerCase().contains("dom")));
    }

    /**
     * True when the text contains "maj" in any case, is exactly "M" (case-sensitive, so "m" stays
     * minor), or is empty while allowEmptyDominant is false. The whole result is forced false when
     * allowTrivialInInvestigation is true.
     */
    private static boolean isMajor(String alphaPart, boolean allowEmptyDominant, boolean allowTrivialInInvestigation) {
        return ((( alphaPart.toLowerCase().contains("maj"))
                || (alphaPart.compareTo("M") == 0)
                || ((!allowEmptyDominant)
                && (alphaPart.isEmpty())))
                && (!allowTrivialInInvestigation));
    }

    private static boolean isMinorMajor(String alphaPart) {
        // Lowercasing first means "mM", "Mm" and "MM" all match. "mMaj7" also matches through
        // "mm".
        return ((alphaPart.toLowerCase().contains("mm")) || (alphaPart.toLowerCase().contains("m/m")) || (alphaPart.toLowerCase().contains("minmaj")));
    }

    private static boolean isMinor(String alphaPart) {
        // A lone "m" must match exactly, while "-" may appear anywhere, as in "-7".
        return ((alphaPart.toLowerCase().contains("min")) || (alphaPart.compareTo("m") == 0) || (alphaPart.contains("-")));
    }

    /**
     * T_UNKNOWN is what parseQuality returns when none of its tests match.
     */
    public enum ChordQuality {
        T_MINOR, T_MAJOR, T_DOMINANT, T_DIMINISHED, T_AUGMENTED, T_ALTERED, T_MINORMAJOR, T_UNKNOWN
    }

    /**
     * Twelve degrees run from DEG_ROOT (ordinal 0) to DEG_7 (ordinal 11), then NUM_DEGS as the
     * count (12) and DEGREES_ERROR after it.
     */
    public enum ChordDegree {
        DEG_ROOT, DEG_b2, DEG_2, DEG_b3, DEG_3, DEG_4, DEG_b5, DEG_5, DEG_b6, DEG_6, DEG_b7, DEG_7, NUM_DEGS, DEGREES_ERROR
    }

    public enum Alteration {
        // NB - even "plain" numbers are alterations
        A_FLT5, A_SHP5, A_SHP2, A_FLT2, A_2, A_4, A_5, A_6, A_7, A_9, A_FLT9, A_SHP9, A_11, A_SHP11, A_13, A_FLT13
    }

    public enum Direction {
        UP, DOWN
    }

    public enum VoicingRule {
        S_AVOID, S_PLAYABLE, S_REQUIRED
    }

    /**
     * Ordinals start at NOTE_A (0). NUM_NOTES (12) is the modulus getPitchClass uses, and
     * NOTE_ERROR marks a failed parse.
     */
    public enum PitchClass {
        NOTE_A, NOTE_Bb, NOTE_B, NOTE_C, NOTE_Db, NOTE_D, NOTE_Eb, NOTE_E, NOTE_F, NOTE_Gb, NOTE_G, NOTE_Ab, NUM_NOTES, NOTE_ERROR
    }

    public static PitchClass getPitchClass(FullNote note) {
        int i = note.ordinal();
        // Repeated subtraction reduces the ordinal into 0..11. For example, NOTEF_C2 (ordinal 20)
        // becomes 8.
        while (i >= PitchClass.NUM_NOTES.ordinal()) {
            i -= PitchClass.NUM_NOTES.ordinal();
        }
        // FullNote starts at E while PitchClass starts at A
        int pitchClassIndex = i + PitchClass.NOTE_E.ordinal() - PitchClass.NOTE_A.ordinal() - PitchClass.NUM_NOTES.ordinal();

        // With NOTE_E at 7 and twelve notes, the offset above is i - 5. These loops wrap it into
        // 0..11. NOTEF_C1 (i = 8) gives 3, which is NOTE_C. NOTEF_E0 (i = 0) gives -5, which wraps
        // to 7, NOTE_E. Every input, including NUM_FULLNOTES and NOTEF_ERROR, lands on one of the
        // twelve real classes and never on NOTE_ERROR.
        while (pitchClassIndex < 0) {
            pitchClassIndex += PitchClass.NUM_NOTES.ordinal();
        }

        while (pitchClassIndex >= PitchClass.NUM_NOTES.ordinal()) {
            pitchClassIndex -= PitchClass.NUM_NOTES.ordinal();
        }
        return PitchClass.values()[pitchClassIndex];
    }

    /**
     * NOTEF_E0 is ordinal 0, NOTEF_A0 is 5, NOTEF_C1 is 8 and NOTEF_B7 is 91. NUM_FULLNOTES (92)
     * serves as the loop bound in loadAllSounds. The octave number changes at each C.
     */
    public enum FullNote {
        NOTEF_E0, NOTEF_F0, NOTEF_Gb0, NOTEF_G0, NOTEF_Ab0, NOTEF_A0, NOTEF_Bb0, NOTEF_B0,
        NOTEF_C1, NOTEF_Db1, NOTEF_D1, NOTEF_Eb1, NOTEF_E1, NOTEF_F1, NOTEF_Gb1, NOTEF_G1, NOTEF_Ab1, NOTEF_A1, NOTEF_Bb1, NOTEF_B1,
        NOTEF_C2, NOTEF_Db2, NOTEF_D2, NOTEF_Eb2, NOTEF_E2, NOTEF_F2, NOTEF_Gb2, NOTEF_G2, NOTEF_Ab2, NOTEF_A2, NOTEF_Bb2, NOTEF_B2,
        NOTEF_C3, NOTEF_Db3, NOTEF_D3, NOTEF_Eb3, NOTEF_E3, NOTEF_F3, NOTEF_Gb3, NOTEF_G3, NOTEF_Ab3, NOTEF_A3, NOTEF_Bb3, NOTEF_B3,
        NOTEF_C4, NOTEF_Db4, NOTEF_D4, NOTEF_Eb4, NOTEF_E4, NOTEF_F4, NOTEF_Gb4, NOTEF_G4, NOTEF_Ab4, NOTEF_A4, NOTEF_Bb4, NOTEF_B4,
        NOTEF_C5, NOTEF_Db5, NOTEF_D5, NOTEF_Eb5, NOTEF_E5, NOTEF_F5, NOTEF_Gb5, NOTEF_G5, NOTEF_Ab5, NOTEF_A5, NOTEF_Bb5, NOTEF_B5,
        NOTEF_C6, NOTEF_Db6, NOTEF_D6, NOTEF_Eb6, NOTEF_E6, NOTEF_F6, NOTEF_Gb6, NOTEF_G6, NOTEF_Ab6, NOTEF_A6, NOTEF_Bb6, NOTEF_B6,
        NOTEF_C7, NOTEF_Db7, NOTEF_D7, NOTEF_Eb7, NOTEF_E7, NOTEF_F7, NOTEF_Gb7, NOTEF_G7, NOTEF_Ab7, NOTEF_A7, NOTEF_Bb7, NOTEF_B7,
        NUM_FULLNOTES, NOTEF_ERROR
    };

    /**
     * Octave boundaries fall after each B, so NOTEF_B3 gives "B3" and the next note gives "C4".
     * Values past NOTEF_B7 get octave -1, so NUM_FULLNOTES gives "C-1".
     */
    public static String getNoteName(FullNote fn, Boolean sharps) {
        int octave2;

        if (fn.ordinal() <= FullNote.NOTEF_B0.ordinal()) {
            octave2 = 0;
        } else if (fn.ordinal() <= FullNote.NOTEF_B1.ordinal()) {
            octave2 = 1;
        } else if (fn.ordinal() <= FullNote.NOTEF_B2.ordinal()) {
            octave2 = 2;
        } else if (fn.ordinal() <= FullNote.NOTEF_B3.ordinal()) {
            octave2 = 3;
        } else if (fn.ordinal() <= FullNote.NOTEF_B4.ordinal()) {
            octave2 = 4;
        } else if (fn.ordinal() <= FullNote.NOTEF_B5.ordinal()) {
            octave2 = 5;
        } else if (fn.ordinal() <= FullNote.NOTEF_B6.ordinal()) {
            octave2 = 6;
        } else if (fn.ordinal() <= FullNote.NOTEF_B7.ordinal()) {
            octave2 = 7;
        } else {
            octave2 = -1;
        }

        return pitchClassName(ChordTheory.getPitchClass(fn), sharps).concat(Integer.toString(octave2));
    }

    /**
     * sharps only matters for the five classes with two spellings, and a null Boolean throws there
     * on unboxing. NUM_NOTES and NOTE_ERROR return "".
     */
    public static String pitchClassName(PitchClass pc, Boolean sharps) {
        if (pc == PitchClass.NOTE_A) {
            return "A";
        }
        if (pc == PitchClass.NOTE_Bb) {
            if (sharps) {
                return "A#";
            }
            return "Bb";

        }
        if (pc == PitchClass.NOTE_B) {
            return "B";
        }
        if (pc == PitchClass.NOTE_C) {
            return "C";
        }
        if (pc == PitchClass.NOTE_Db) {
            if (sharps) {
                return "C#";
            }
            return "Db";
        }
        if (pc == PitchClass.NOTE_D) {
            return "D";
        }
        if (pc == PitchClass.NOTE_Eb) {
            if (sharps) {
                return "D#";
            }
            return "Eb";
        }
        if (pc == PitchClass.NOTE_E) {
            return "E";
        }
        if (pc == PitchClass.NOTE_F) {
            return "F";
        }
        if (pc == PitchClass.NOTE_Gb) {
            if (sharps) {
                return "F#";
            }
            return "Gb";
        }
        if (pc == PitchClass.NOTE_G) {
            return "G";
        }
        if (pc == PitchClass.NOTE_Ab) {
            if (sharps) {
                return "G#";
            }
            return "Ab";
        }
        return "";
    }

    /**
     * The whole string must equal a name, ignoring case, so "bb" gives NOTE_Bb, but " A" or "Bb7"
     * gives NOTE_ERROR. Both sharp and flat spellings are accepted for each of the five
     * two-spelling classes.
     */
    public static PitchClass parsePitchClass(String name) {

        if (name.compareToIgnoreCase("A") == 0) {
            return PitchClass.NOTE_A;
        }
        if ((name.compareToIgnoreCase("A#") == 0) || (name.compareToIgnoreCase("Bb") == 0)) {
            return PitchClass.NOTE_Bb;
        }
        if (name.compareToIgnoreCase("B") == 0) {
            return PitchClass.NOTE_B;
        }
        if (name.compareToIgnoreCase("C") == 0) {
            return PitchClass.NOTE_C;
        }
        if ((name.compareToIgnoreCase("C#") == 0) || (name.compareToIgnoreCase("Db") == 0)) {
            return PitchClass.NOTE_Db;
        }
        if (name.compareToIgnoreCase("D") == 0) {
            return PitchClass.NOTE_D;
        }
        if ((name.compareToIgnoreCase("D#") == 0) || (name.compareToIgnoreCase("Eb") == 0)) {
            return PitchClass.NOTE_Eb;
        }
        if (name.compareToIgnoreCase("E") == 0) {
            return PitchClass.NOTE_E;
        }
        if (name.compareToIgnoreCase("F") == 0) {
            return PitchClass.NOTE_F;
        }
        if ((name.compareToIgnoreCase("F#") == 0) || (name.compareToIgnoreCase("Gb") == 0)) {
            return PitchClass.NOTE_Gb;
        }
        if (name.compareToIgnoreCase("G") == 0) {
            return PitchClass.NOTE_G;
        }
        if ((name.compareToIgnoreCase("G#") == 0) || (name.compareToIgnoreCase("Ab") == 0)) {
            return PitchClass.NOTE_Ab;
        }
        return PitchClass.NOTE_ERROR;
    }
}
