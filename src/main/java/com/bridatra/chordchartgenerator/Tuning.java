/*
 * Represents a six-string tuning as an array of GuitarString objects plus a left-handed flag.
 * setPreset and setNotes replace the whole array, while moveString and copyFrom change open notes
 * in place; getPreset and getName recognise a preset only when all six notes match, else report
 * custom. getDegree and intervalBetween find the lowest sounding note of a shape relative to a
 * chord root, and isRoot and hasTargetDegree, which isValidFingering calls, compare that degree
 * with the root or the parser's bass degree. Index 0 is the lowest string in every preset.
 */
package com.bridatra.chordchartgenerator;

public class Tuning
{
    /**
     * getName indexes TUNING_NAMES by ordinal, so its six names line up with PT_STANDARD through
     * PT_CUSTOM, and PT_NUM_PRESETS and PT_ERROR have no name.
     */
    public enum TuningPreset { PT_STANDARD, PT_DROP_D, PT_OPEN_D, PT_MODAL_D, PT_OPEN_G, PT_CUSTOM, PT_NUM_PRESETS, PT_ERROR }
    public GuitarString strings[];
    public static final String TUNING_NAMES[] = { "Standard", "Drop D", "Open D", "Modal D", "Open G", "Custom" };
    /**
     * Copied by copyFrom but ignored by getPreset and differsFrom.
     */
    public Boolean leftHanded;

    Tuning()
    {
        super();
        // setPreset must run before anything else here, because only setNotes allocates the
        // strings array that every other method indexes.
        setPreset(TuningPreset.PT_STANDARD);
        leftHanded = false;
    }

    public TuningPreset getPreset()
    {
        // strings is public, so its length is checked before the six-index comparisons below.
        if ((strings.length != 6))
            return TuningPreset.PT_ERROR;
        if ((strings[0].openNote == ChordTheory.FullNote.NOTEF_E2) &&
            (strings[1].openNote == ChordTheory.FullNote.NOTEF_A2) &&
            (strings[2].openNote == ChordTheory.FullNote.NOTEF_D3) &&
            (strings[3].openNote == ChordTheory.FullNote.NOTEF_G3) &&
            (strings[4].openNote == ChordTheory.FullNote.NOTEF_B3) &&
            (strings[5].openNote == ChordTheory.FullNote.NOTEF_E4))
        {
            return TuningPreset.PT_STANDARD;
        }
        if ((strings[0].openNote == ChordTheory.FullNote.NOTEF_D2) &&
                (strings[1].openNote == ChordTheory.FullNote.NOTEF_A2) &&
                (strings[2].openNote == ChordTheory.FullNote.NOTEF_D3) &&
                (strings[3].openNote == ChordTheory.FullNote.NOTEF_G3) &&
                (strings[4].openNote == ChordTheory.FullNote.NOTEF_B3) &&
                (strings[5].openNote == ChordTheory.FullNote.NOTEF_E4))
        {
            return TuningPreset.PT_DROP_D;
        }
        if ((strings[0].openNote == ChordTheory.FullNote.NOTEF_D2) &&
            (strings[1].openNote == ChordTheory.FullNote.NOTEF_A2) &&
            (strings[2].openNote == ChordTheory.FullNote.NOTEF_D3) &&
            (strings[3].openNote == ChordTheory.FullNote.NOTEF_Gb3) &&
            (strings[4].openNote == ChordTheory.FullNote.NOTEF_A3) &&
            (strings[5].openNote == ChordTheory.FullNote.NOTEF_D4))
        {
            return TuningPreset.PT_OPEN_D;
        }
        if ((strings[0].openNote == ChordTheory.FullNote.NOTEF_D2) &&
                (strings[1].openNote == ChordTheory.FullNote.NOTEF_A2) &&
                (strings[2].openNote == ChordTheory.FullNote.NOTEF_D3) &&
                (strings[3].openNote == ChordTheory.FullNote.NOTEF_G3) &&
                (strings[4].openNote == ChordTheory.FullNote.NOTEF_A3) &&
                (strings[5].openNote == ChordTheory.FullNote.NOTEF_D4))
        {
            return TuningPreset.PT_MODAL_D;
        }
        if ((strings[0].openNote == ChordTheory.FullNote.NOTEF_D2) &&
            (strings[1].openNote == ChordTheory.FullNote.NOTEF_G2) &&
            (strings[2].openNote == ChordTheory.FullNote.NOTEF_D3) &&
            (strings[3].openNote == ChordTheory.FullNote.NOTEF_G3) &&
            (strings[4].openNote == ChordTheory.FullNote.NOTEF_B3) &&
            (strings[5].openNote == ChordTheory.FullNote.NOTEF_D4))
        {
            return TuningPreset.PT_OPEN_G;
        }
        // Any combination not matched above, even a single changed string, reports PT_CUSTOM.
        return TuningPreset.PT_CUSTOM;
    }

    //degree of the lowest sounding note of the shape, relative to the chord root
    public ChordTheory.ChordDegree getDegree(ChordShape positions, ChordParser chord)
    {
        int i, lowest=Integer.MAX_VALUE;
        boolean bHold = false;
        // diff is string 0's pitch class; each sounding note is measured as a height above it so
        // notes on different strings can be compared.
        int diff = ChordTheory.getPitchClass(strings[0].openNote).ordinal();
        int val;
        for (i=0; i<6;++i)
        {
            if (positions.getFret(i) == -1)
            {
                continue;
            }
            // intervalBetween(0, i) is the height of string i's open note above string 0; e.g. in
            // standard tuning, string 1 at fret 2 gives 5 + diff + 2.
            val = (intervalBetween(0, i) + diff + positions.getFret(i));
            // bHold tells whether any string has sounded yet, so the first sounding string sets
            // lowest whatever its start value.
            if ((bHold == false) || (val < lowest))
            {
                lowest = val;
            }
            bHold = true;
        }
        // With every string muted there is no lowest note, so isRoot returns false for such a
        // shape.
        if (bHold == false)
            return ChordTheory.ChordDegree.DEGREES_ERROR;
        // rootOffset is the root's distance above string 0's pitch class; subtracting diff and
        // rootOffset from lowest leaves the lowest note's distance above the root. E.g. standard
        // tuning, root A: rootOffset is 5, and open string 1 gives lowest 5 + diff, so val is 0,
        // the root.
        int rootOffset = chord.root.ordinal() - diff;
        while (rootOffset < 0)
            rootOffset += ChordTheory.PitchClass.NUM_NOTES.ordinal();
        val = lowest - diff - rootOffset;
        while (val < 0)
            val += ChordTheory.PitchClass.NUM_NOTES.ordinal();
        while (val >= ChordTheory.PitchClass.NUM_NOTES.ordinal())
            val -= ChordTheory.PitchClass.NUM_NOTES.ordinal();
        return ChordTheory.ChordDegree.values()[val];
    }

    /**
     * Adds the upward pitch-class step between each adjacent pair of strings from index from to
     * index to; octaves of the open notes are not used, a step that wraps still counts as going
     * up, and from >= to gives 0.
     */
    public int intervalBetween(int from, int to)
    {
        //string indices must be between 0 and 5
        int sum = 0;
        int interval = 0;
        int str = from;
        while (str < to)
        {
            int j = str + 1;
            interval = ChordTheory.getPitchClass(strings[j].openNote).ordinal();
            interval -= ChordTheory.getPitchClass(strings[str].openNote).ordinal();
            while (interval < 0)
                interval += ChordTheory.PitchClass.NUM_NOTES.ordinal();
            // Standard tuning steps are 5, 5, 5, 4 and 5, so intervalBetween(0, 5) is 24, two
            // octaves, matching E2 to E4.
            sum += interval;
            str = j;
        }
        return sum;
    }

    public String getName()
    {
        TuningPreset preset = this.getPreset();
        // PT_NUM_PRESETS and PT_ERROR lie past the end of TUNING_NAMES and fall through to an
        // empty name; getPreset gives PT_ERROR only for an array of another length.
        if (preset.ordinal() < TUNING_NAMES.length)
        {
            return TUNING_NAMES[preset.ordinal()];
        }
        return "";
    }

    public GuitarString getString(int strIndex)
    {
        return strings[strIndex];
    }

    public void moveString(int strIndex, ChordTheory.Direction direction)
    {
        // Changes the open note in place, so callers holding this GuitarString see the change; a
        // step past either end of the note range is ignored.
        strings[strIndex].move(direction);
    }

    // is everything standard?  Is string i standard?
    public Boolean isStandard()
    {
        for(int i=0;i<6; ++i)
        {
            if (isStringStandard(i) == false)
                return false;
        }
        return true;
    }

    public Boolean isStringStandard(int index)
    {
        // Indices outside 0 to 5 return false instead of throwing.
        if (index == 0)
            return (strings[0].openNote == ChordTheory.FullNote.NOTEF_E2);
        if (index == 1)
            return (strings[1].openNote == ChordTheory.FullNote.NOTEF_A2);
        if (index == 2)
            return (strings[2].openNote == ChordTheory.FullNote.NOTEF_D3);
        if (index == 3)
            return (strings[3].openNote == ChordTheory.FullNote.NOTEF_G3);
        if (index == 4)
            return (strings[4].openNote == ChordTheory.FullNote.NOTEF_B3);
        if (index == 5)
            return (strings[5].openNote == ChordTheory.FullNote.NOTEF_E4);
        return false;
    }

    public boolean isRoot(ChordShape chord, ChordParser parser)
    {
        // Tests only the lowest sounding note, not whether any string sounds the root.
        return getDegree(chord, parser) == ChordTheory.ChordDegree.DEG_ROOT;
    }

    public boolean hasTargetDegree(ChordShape chord, ChordParser parser)
    {
        // The lowest sounding note must have the degree the parser gives its bass pitch class,
        // which is how slash chords are checked.
        return getDegree(chord, parser) == parser.getDegreeOf(parser.bass);
    }

    public void setNotes(ChordTheory.FullNote n0, ChordTheory.FullNote n1, ChordTheory.FullNote n2,
                         ChordTheory.FullNote n3, ChordTheory.FullNote n4, ChordTheory.FullNote n5)
    {
        // Builds a new array and new GuitarString objects, so objects handed out earlier by
        // getString no longer belong to this tuning.
        strings = new GuitarString[6];
        strings[0] = new GuitarString(n0); //E
        strings[1] = new GuitarString(n1); //A
        strings[2] = new GuitarString(n2); //D
        strings[3] = new GuitarString(n3); //G
        strings[4] = new GuitarString(n4); //B
        strings[5] = new GuitarString(n5); //E
    }

    public void setPreset(TuningPreset preset)
    {
        // PT_CUSTOM, PT_NUM_PRESETS and PT_ERROR match no branch and leave strings as it was.
        if (preset == TuningPreset.PT_STANDARD)
            setNotes(ChordTheory.FullNote.NOTEF_E2,
                     ChordTheory.FullNote.NOTEF_A2,
                     ChordTheory.FullNote.NOTEF_D3,
                     ChordTheory.FullNote.NOTEF_G3,
                     ChordTheory.FullNote.NOTEF_B3,
                     ChordTheory.FullNote.NOTEF_E4);
        else if (preset == TuningPreset.PT_DROP_D)
            setNotes(ChordTheory.FullNote.NOTEF_D2,
                     ChordTheory.FullNote.NOTEF_A2,
                     ChordTheory.FullNote.NOTEF_D3,
                     ChordTheory.FullNote.NOTEF_G3,
                     ChordTheory.FullNote.NOTEF_B3,
                     ChordTheory.FullNote.NOTEF_E4);
        else if (preset == TuningPreset.PT_OPEN_D)
            setNotes(ChordTheory.FullNote.NOTEF_D2,
                     ChordTheory.FullNote.NOTEF_A2,
                     ChordTheory.FullNote.NOTEF_D3,
                     ChordTheory.FullNote.NOTEF_Gb3,
                     ChordTheory.FullNote.NOTEF_A3,
                     ChordTheory.FullNote.NOTEF_D4);
        else if (preset == TuningPreset.PT_MODAL_D)
            setNotes(ChordTheory.FullNote.NOTEF_D2,
                     ChordTheory.FullNote.NOTEF_A2,
                     ChordTheory.FullNote.NOTEF_D3,
                     ChordTheory.FullNote.NOTEF_G3,
                     ChordTheory.FullNote.NOTEF_A3,
                     ChordTheory.FullNote.NOTEF_D4);
        else if (preset == TuningPreset.PT_OPEN_G)
            setNotes(ChordTheory.FullNote.NOTEF_D2,
                     ChordTheory.FullNote.NOTEF_G2,
                     ChordTheory.FullNote.NOTEF_D3,
                     ChordTheory.FullNote.NOTEF_G3,
                     ChordTheory.FullNote.NOTEF_B3,
                     ChordTheory.FullNote.NOTEF_D4);
    }

    public void copyFrom(Tuning other)
    {
        // Copies open notes into the existing GuitarString objects rather than replacing them, so
        // references from getString stay valid; both tunings need six strings.
        for (int i=0; i<6; ++i)
        {
            strings[i].openNote = other.strings[i].openNote;
        }
        leftHanded = other.leftHanded;
    }

    /**
     * Compares open notes only; leftHanded is ignored.
     */
    public boolean differsFrom(Tuning other)
    {
        for (int i=0; i<6; ++i)
        {
            if (strings[i].openNote != other.strings[i].openNote)
                return true;
        }
        return false;
    }

}
