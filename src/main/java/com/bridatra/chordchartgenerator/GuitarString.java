/*
 * Models one guitar string by its open note and maps a fret number to a pitch class, to a chord
 * degree relative to a root, or to a full note. getDegree builds on getPitchClass, and move
 * changes the open note that every other method reads, so the same fret gives different results
 * after a move.
 */
package com.bridatra.chordchartgenerator;

import android.text.Html;

public class GuitarString
{
    public ChordTheory.FullNote openNote;
    GuitarString(ChordTheory.FullNote note)
    {
        super();
        openNote = note;
    }

    //interval between open string and note being played at a "fret"
    public ChordTheory.ChordDegree getDegree(int fret, ChordTheory.PitchClass root)
    {
        //a muted string has no degree
        if (fret < 0)
            return ChordTheory.ChordDegree.DEGREES_ERROR;
        // Semitone distance from the root up to the sounded pitch class, folded into 0 to
        // NUM_NOTES-1 by the loops below; e.g. pitch index 2 with root index 7 gives -5, which
        // becomes NUM_NOTES-5.
        int val = getPitchClass(fret).ordinal() - root.ordinal();
        while (val < 0)
            val += ChordTheory.PitchClass.NUM_NOTES.ordinal();
        while (val >= ChordTheory.PitchClass.NUM_NOTES.ordinal())
            val -= ChordTheory.PitchClass.NUM_NOTES.ordinal();
        // The folded distance picks the ChordDegree whose ordinal equals it.
        return ChordTheory.ChordDegree.values()[val];
    }

    public ChordTheory.FullNote transpose(int semitones)
    {
        // Adds semitones to the open note's ordinal; a result outside 0 to NUM_FULLNOTES-1, such
        // as the lowest note moved down, gives NOTEF_ERROR instead of wrapping.
        int result = semitones + openNote.ordinal();
        if ((result < ChordTheory.FullNote.NUM_FULLNOTES.ordinal()) && (result >= 0))
            return ChordTheory.FullNote.values()[result];
        return ChordTheory.FullNote.NOTEF_ERROR;
    }

    public CharSequence getNoteLabel(Boolean sharps, Boolean subNums)
    {
        String strResult = ChordTheory.getNoteName(openNote, sharps);
        // The name's last character is split off: without subNums it is dropped, with subNums it
        // is added back as small subscript HTML.
        CharSequence seq = strResult.subSequence(0, (strResult.length()-1));
        if (subNums)
        {
            seq = Html.fromHtml(seq + "<sub><small>" + strResult.charAt(strResult.length()-1) + "</small></sub>");
        }
        return seq;
    }

    public ChordTheory.PitchClass getPitchClass(int fret)
    {
        // Adds the fret to the open string's pitch class index and wraps it, so fret NUM_NOTES
        // sounds the open pitch class again; negative frets are wrapped too, since getDegree
        // filters out muted frets before calling.
        int val = fret + ChordTheory.getPitchClass(openNote).ordinal();
        while (val >= ChordTheory.PitchClass.NUM_NOTES.ordinal())
            val -= ChordTheory.PitchClass.NUM_NOTES.ordinal();
        while (val < 0)
            val += ChordTheory.PitchClass.NUM_NOTES.ordinal();
        return ChordTheory.PitchClass.values()[val];
    }

    //step the open note one semitone up or down, staying within range
    public void move(ChordTheory.Direction direction)
    {
        // Steps stop at the ends of the FullNote range instead of wrapping, and any direction
        // other than UP moves down.
        if (direction == ChordTheory.Direction.UP)
        {
            if (openNote.ordinal() < (ChordTheory.FullNote.NUM_FULLNOTES.ordinal() - 1))
                openNote = ChordTheory.FullNote.values()[(openNote.ordinal() + 1)];
        }
        else
        {
            if (openNote.ordinal() > 0)
                openNote = ChordTheory.FullNote.values()[openNote.ordinal() - 1];
        }
    }
}
