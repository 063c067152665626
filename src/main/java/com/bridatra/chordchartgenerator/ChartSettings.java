package com.bridatra.chordchartgenerator;

public class ChartSettings {
    public int chordSize;
    public int minFret;
    public int maxFret;
    public boolean enabled;
    public boolean showNames;
    public boolean showCapo;
    public boolean showNotes;
    public boolean[] strumFlags;
    public boolean[] muteFlags;

    /**
     * chordSize stays in 1 to 5; frets stay within 20 and minFret never exceeds maxFret.
     */
    private final int chordSizeUpperLimit = 5;
    private final int chordSizeLowerLimit = 1;
    private final int fretUpperLimit = 20;
    private final int fretLowerLimit = 1;
    private final int capoUpperLimit = fretUpperLimit;
    private final int capoLowerLimit = 0;

    public ChartSettings() {
        resetDefaults();
    }

    public void adjustChordSize(ChordTheory.Direction dir) {
        if (dir == ChordTheory.Direction.UP) {
            chordSize++;
            if (chordSize > chordSizeUpperLimit) chordSize = chordSizeUpperLimit;
        } else {
            chordSize--;
            if (chordSize < chordSizeLowerLimit) chordSize = chordSizeLowerLimit;
        }
    }

    public void adjustMaxFret(ChordTheory.Direction dir) {
        if (dir == ChordTheory.Direction.UP) {
            maxFret++;
            if (maxFret > fretUpperLimit) maxFret = fretUpperLimit;
        } else {
            maxFret--;
            if (maxFret < fretLowerLimit) maxFret = fretLowerLimit;
            // Lowering maxFret stops at minFret.
            if (maxFret < minFret) maxFret = minFret;
        }
    }

    public void adjustMinFret(ChordTheory.Direction dir) {
        if (dir == ChordTheory.Direction.UP) {
            minFret++;
            if (minFret > fretUpperLimit) minFret = fretUpperLimit;
            // Raising minFret stops at maxFret.
            if (minFret > maxFret) minFret = maxFret;
        } else {
            minFret--;
            // minFret may go to 0, below the lower bound of maxFret.
            if (minFret < capoLowerLimit) minFret = capoLowerLimit;
        }
    }

    public void resetDefaults() {
        // strumFlags has seven entries and muteFlags six; copyFrom relies on these lengths.
        strumFlags = new boolean[]{false, false, false, false, true, true, true};
        muteFlags = new boolean[]{true, true, true, true, false, false};
        chordSize = 4;
        minFret = 0;
        maxFret = 12;
        enabled = true;
        showNames = true;
        showCapo = false;
        showNotes = true;
    }

    public void copyFrom(ChartSettings src) {
        // Copies into the existing arrays, so both objects must have arrays of at least these
        // lengths.
        for (int i = 0; i < strumFlags.length; i++) {
            strumFlags[i] = src.strumFlags[i];
        }
        for (int i = 0; i < 6; i++) {
            muteFlags[i] = src.muteFlags[i];
        }
        chordSize = src.chordSize;
        minFret = src.minFret;
        maxFret = src.maxFret;
        enabled = src.enabled;
        showNames = src.showNames;
        showCapo = src.showCapo;
        showNotes = src.showNotes;
    }
}
