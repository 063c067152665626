/*
 * Holds the chord-chart search options as public fields that other code reads and writes directly.
 * The constructor fills them through resetDefaults. Each adjust method moves one value by a single
 * step and then clamps it. copyFrom writes another instance's values into this one, copying the
 * two arrays entry by entry into this object's existing arrays.
 */
package com.bridatra.chordchartgenerator;

public class ChartSettings {
    public int fretStretch;
    public int minFret;
    public int maxFret;
    public boolean mustIncludeRoot;
    public boolean allowMultipleLowest;
    public boolean showCapo;
    public boolean rootIsLowest;
    public boolean[] allowNumStrings;
    public boolean[] allowRootOnString;

    /**
     * fretStretch stays in 1 to 5; frets stay within 20 and minFret never exceeds maxFret.
     */
    private final int fretStretchUpperLimit = 5;
    private final int fretStretchLowerLimit = 1;
    private final int fretUpperLimit = 20;
    private final int fretLowerLimit = 1;
    private final int capoUpperLimit = fretUpperLimit;
    /**
     * capoLowerLimit (0) is the floor adjustMinFret uses, so minFret can reach 0 while maxFret
     * stops at fretLowerLimit (1).
     */
    private final int capoLowerLimit = 0;

    public ChartSettings() {
        resetDefaults();
    }

    /**
     * Any direction other than UP counts as down. The value is stepped first and clamped after, so
     * at 5 an UP gives 6, which is clamped back to 5.
     */
    public void adjustFretStretch(ChordTheory.Direction dir) {
        if (dir == ChordTheory.Direction.UP) {
            fretStretch++;
            if (fretStretch > fretStretchUpperLimit) fretStretch = fretStretchUpperLimit;
        } else {
            fretStretch--;
            if (fretStretch < fretStretchLowerLimit) fretStretch = fretStretchLowerLimit;
        }
    }

    /**
     * Going down, maxFret is clamped to 1 first and then to minFret. With minFret 3 and maxFret 3,
     * DOWN gives 2 and then 3 again. Going up needs no minFret check.
     */
    public void adjustMaxFret(ChordTheory.Direction dir) {
        if (dir == ChordTheory.Direction.UP) {
            maxFret++;
            if (maxFret > fretUpperLimit) maxFret = fretUpperLimit;
        } else {
            maxFret--;
            if (maxFret < fretLowerLimit) maxFret = fretLowerLimit;
            if (maxFret < minFret) maxFret = minFret;
        }
    }

    /**
     * Going up, minFret is clamped to 20 and then to maxFret. With both at 12, UP gives 13 and
     * then 12 again.
     */
    public void adjustMinFret(ChordTheory.Direction dir) {
        if (dir == ChordTheory.Direction.UP) {
            minFret++;
            if (minFret > fretUpperLimit) minFret = fretUpperLimit;
            if (minFret > maxFret) minFret = maxFret;
        } else {
            minFret--;
            if (minFret < capoLowerLimit) minFret = capoLowerLimit;
        }
    }

    /**
     * New arrays are assigned here, so arrays that other code still holds from before keep their
     * old contents.
     */
    public void resetDefaults() {
        // allowNumStrings has seven entries and allowRootOnString six; copyFrom relies on these
        // lengths.
        allowNumStrings = new boolean[]{false, false, false, false, true, true, true};
        allowRootOnString = new boolean[]{true, true, true, true, false, false};
        fretStretch = 4;
        minFret = 0;
        maxFret = 12;
        mustIncludeRoot = true;
        allowMultipleLowest = true;
        showCapo = false;
        rootIsLowest = true;
    }

    public void copyFrom(ChartSettings src) {
        // The bound is this object's array length; a shorter src array throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < allowNumStrings.length; i++) {
            allowNumStrings[i] = src.allowNumStrings[i];
        }
        // The count is fixed at 6, so both arrays must have at least six entries.
        for (int i = 0; i < 6; i++) {
            allowRootOnString[i] = src.allowRootOnString[i];
        }
        fretStretch = src.fretStretch;
        minFret = src.minFret;
        maxFret = src.maxFret;
        mustIncludeRoot = src.mustIncludeRoot;
        allowMultipleLowest = src.allowMultipleLowest;
        showCapo = src.showCapo;
        rootIsLowest = src.rootIsLowest;
    }
}
