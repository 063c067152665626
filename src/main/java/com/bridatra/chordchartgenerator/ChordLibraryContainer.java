/*
 * Keeps all chord libraries in one process-wide map from library id to BridaBex and builds the
 * three preset libraries. getInstance creates the single container on first use, and
 * loadDefaultLibraries fills it with the presets from the static factory methods. The other
 * methods add, copy, look up, list and remove entries by id. Chords enter a library through
 * addChordToLibrary, which copies the measure and forces the target line index into range before
 * calling updateMeasure. getSortedLibraries lists the libraries newest lastModified first.
 */
package com.bridatra.chordchartgenerator;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import app.bridabex.AppStrings;
import app.bridabex.StringIds2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChordLibraryContainer {

    /**
     * Created on first use; only getInstance assigns it.
     */
    private static ChordLibraryContainer instance;

    /**
     * Raw map from library id (String) to BridaBex. Callers cast the values back to BridaBex,
     * so only BridaBex values should be put here.
     */
    private final HashMap libraries;

    /**
     * Private, so getInstance is the only way to get a container.
     */
    private ChordLibraryContainer()
    {
        // The HashMap is built with generic types but stored in a raw field, so the compiler does
        // not check what goes into it.
        libraries = new HashMap<String, BridaBex>();

        // initialize runs last in the constructor and has an empty body.
        initialize();
    }

    /**
     * Builds a fresh basic library on every call; each call creates a new BridaBex and so a new
     * id. Calling it twice and adding both gives two separate libraries, not a duplicate-key
     * rejection.
     */
    public static BridaBex createBasicChordLibrary(Context context)
    {
        BridaBex bridaBex;

        // One Tuning object is passed to every measure of this library.
        Tuning tuning = new Tuning();

        // Create new chart with a reference to the context's string.
        bridaBex = new BridaBex(context.getString(StringIds2.basicLibraryName));
        // appendLine adds lines in order, and the first argument of updateMeasure picks a line by
        // position: these measures use 0, the first line appended, and the later groups use 1 and
        // 2 for the second and third.
        bridaBex.appendLine(context.getString(StringIds2.majorChordsLabel));

        bridaBex.updateMeasure(0, new Measure(new ChordShape(-1, 0, 2, 2, 2, 0), "A", tuning));
        bridaBex.updateMeasure(0, new Measure(new ChordShape(-1, 2, 4, 4, 4, 2), "B", tuning));
        bridaBex.updateMeasure(0, new Measure(new ChordShape(-1, 3, 2, 0, 1, 0), "C", tuning));
        bridaBex.updateMeasure(0, new Measure(new ChordShape(-1, -1, 0, 2, 3, 2), "D", tuning));
        bridaBex.updateMeasure(0, new Measure(new ChordShape(0, 2, 2, 1, 0, 0), "E", tuning));
        bridaBex.updateMeasure(0, new Measure(new ChordShape(1, 3, 3, 2, 1, 1), "F", tuning));
        bridaBex.updateMeasure(0, new Measure(new ChordShape(3, 2, 0, 0, 0, 3), "G", tuning));

        bridaBex.appendLine(context.getString(StringIds2.minorChordsLabel));

        bridaBex.updateMeasure(1, new Measure(new ChordShape(-1, 0, 2, 2, 1, 0), "Am", tuning));
        bridaBex.updateMeasure(1, new Measure(new ChordShape(-1, 2, 4, 4, 3, -1), "Bm", tuning));
        bridaBex.updateMeasure(1, new Measure(new ChordShape(-1, -1, 0, 2, 3, 1), "Dm", tuning));
        bridaBex.updateMeasure(1, new Measure(new ChordShape(0, 2, 2, 0, 0, 0), "Em", tuning));
        bridaBex.updateMeasure(1, new Measure(new ChordShape(1, 3, 3, 1, 1, 1), "Fm", tuning));

        bridaBex.appendLine(context.getString(StringIds2.otherChordsLabel));

        bridaBex.updateMeasure(2, new Measure(new ChordShape(-1, 0, 2, 2, 0, 0), "Asus2", tuning));
        bridaBex.updateMeasure(2, new Measure(new ChordShape(-1, 2, 4, 4, -1, -1), "B5", tuning));
        bridaBex.updateMeasure(2, new Measure(new ChordShape(-1, 3, 5, 5, -1, -1), "C5", tuning));
        bridaBex.updateMeasure(2, new Measure(new ChordShape(-1, 4, 6, 6, -1, -1), "C#5", tuning));
        bridaBex.updateMeasure(2, new Measure(new ChordShape(-1, 5, 7, 7, -1, -1), "D5", tuning));

        // Fmaj7 and Gmaj6 also pass index 2, so the third line ends up with seven measures.
        bridaBex.updateMeasure(2, new Measure(new ChordShape(-1, 3, 3, 2, 1, 0), "Fmaj7", tuning));
        bridaBex.updateMeasure(2, new Measure(new ChordShape(3, 2, 0, 0, 0, 0), "Gmaj6", tuning));

        // The library is only returned; loadDefaultLibraries is what adds the presets to the
        // container.
        return bridaBex;
    }

    /**
     * Builds the jazz preset: an opening line, two A sections, two B sections and a final section,
     * each filled with measures in the order listed. After each appendLine, measureIndex holds the
     * position of the line just appended, so every following updateMeasure targets that line.
     */
    public static BridaBex createJazzChordLibrary(Context context)
    {
        BridaBex bridaBex;
        Tuning tuning = new Tuning();

        // Create new chart with a reference to the context's string.
        String primaryLabel = context.getString(StringIds2.jazzLibraryName);
        bridaBex = new BridaBex(primaryLabel);
        bridaBex.appendLine(context.getString(StringIds2.jazzOpeningLabel));

        // A scratch variable; each Measure gets the shape created on the line just before it.
        ChordShape chordShape;
        // Starts at 0 for the opening line and is raised once before each later appendLine,
        // reaching 5 for the final section; any line added or removed here needs a matching change
        // to it.
        int measureIndex = 0;

        chordShape = new ChordShape(-1, 6, 4, 6, 6, -1);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Ebm9", tuning));
        chordShape = new ChordShape(-1, 7, 5, 7, 7, -1);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Em9", tuning));

        // Now 1, the position of the first A section appended next.
        measureIndex++;

        bridaBex.appendLine(context.getString(StringIds2.jazzSectionALabel) + " 1");

        chordShape = new ChordShape(-1, 6, 4, 6, 6, -1);
        // Repeated chords build a new ChordShape and Measure each time rather than sharing one
        // object.
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Ebm9", tuning));
        chordShape = new ChordShape(4, -1, 4, 4, 4, -1);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Abm7", tuning));
        chordShape = new ChordShape(-1, 4, -1, 4, 6, 6);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Db13", tuning));
        chordShape = new ChordShape(-1, 4, -1, 4, 6, 5);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Db7b13", tuning));
        chordShape = new ChordShape(-1, 9, 11, 10, 9, -1);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Gbmaj7sus9", tuning));
        chordShape = new ChordShape(7, -1, 8, 8, 7, -1);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Bmaj7", tuning));
        chordShape = new ChordShape(-1, 8, 9, 8, 9, -1);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Fm7b5", tuning));
        chordShape = new ChordShape(6, -1, 6, 7, 7, -1);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Bb7#5", tuning));
        chordShape = new ChordShape(6, -1, 6, 7, 6, -1);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Bb7", tuning));
        chordShape = new ChordShape(-1, 6, 4, 6, 6, -1);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Ebm9", tuning));
        chordShape = new ChordShape(-1, 6, 4, 6, 7, -1);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Ebm", tuning));

        // Now 2, the second A section.
        measureIndex++;

        bridaBex.appendLine(context.getString(StringIds2.jazzSectionALabel) + " 2");

        chordShape = new ChordShape(-1, 6, 4, 6, 6, -1);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Ebm9", tuning));
        chordShape = new ChordShape(4, -1, 4, 4, 4, -1);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Abm7", tuning));
        chordShape = new ChordShape(-1, 4, 6, 4, 7, 4);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Db7sus11", tuning));
        chordShape = new ChordShape(-1, 4, 6, 4, 6, 4);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Db7", tuning));
        chordShape = new ChordShape(-1, 9, 11, 10, 9, -1);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Gbmaj7sus9", tuning));
        chordShape = new ChordShape(7, -1, 8, 8, 7, -1);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Bmaj7", tuning));
        chordShape = new ChordShape(-1, 8, 9, 8, 9, -1);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Fm7b5", tuning));
        chordShape = new ChordShape(6, -1, 6, 7, 7, -1);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Bb7#5", tuning));
        chordShape = new ChordShape(6, -1, 6, 7, 6, -1);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Bb7", tuning));
        chordShape = new ChordShape(-1, 6, 4, 6, 6, -1);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Ebm9", tuning));
        chordShape = new ChordShape(-1, 6, 4, 6, 7, -1);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Ebm", tuning));

        // Now 3, the first B section.
        measureIndex++;

        bridaBex.appendLine(context.getString(StringIds2.jazzSectionBLabel) + " 1");

        chordShape = new ChordShape(-1, 6, 8, 6, 7, -1);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Ebm7", tuning));
        chordShape = new ChordShape(-1, 10, 11, 9, 11, -1);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Gdim", tuning));
        chordShape = new ChordShape(4, -1, 4, 4, 4, -1);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Abm7", tuning));
        chordShape = new ChordShape(-1, 4, 6, 4, 7, 4);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Db7sus11", tuning));
        chordShape = new ChordShape(-1, 4, 6, 4, 6, 4);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Db7", tuning));
        chordShape = new ChordShape(-1, 9, 11, 10, 9, -1);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Gbmaj7sus9", tuning));
        chordShape = new ChordShape(7, -1, 8, 8, 7, -1);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Bmaj7", tuning));
        chordShape = new ChordShape(-1, 8, 9, 8, 8, -1);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Fm9b5", tuning));
        chordShape = new ChordShape(-1, 8, 9, 8, 9, -1);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Fm7b5", tuning));
        chordShape = new ChordShape(6, -1, 6, 7, 7, -1);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Bb7#5", tuning));
        chordShape = new ChordShape(6, -1, 6, 7, 6, -1);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Bb7", tuning));
        chordShape = new ChordShape(-1, 6, 4, 6, 6, -1);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Ebm9", tuning));
        chordShape = new ChordShape(-1, 6, 4, 6, 7, -1);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Ebm", tuning));

        // Now 4, the second B section.
        measureIndex++;

        bridaBex.appendLine(context.getString(StringIds2.jazzSectionBLabel) + " 2");

        chordShape = new ChordShape(-1, 6, 8, 6, 7, -1);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Ebm7", tuning));
        chordShape = new ChordShape(-1, 10, 11, 9, 11, -1);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Gdim", tuning));
        chordShape = new ChordShape(4, -1, 4, 4, 4, 4);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Abm7", tuning));
        chordShape = new ChordShape(-1, 4, -1, 4, 6, 6);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Db13", tuning));
        chordShape = new ChordShape(-1, 4, -1, 4, 6, 5);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Db7b13", tuning));
        chordShape = new ChordShape(-1, 9, 11, 10, 9, -1);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Gbmaj7sus9", tuning));
        chordShape = new ChordShape(-1, 10, 11, 9, 11, -1);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Gdim", tuning));
        chordShape = new ChordShape(4, -1, 4, 4, 4, -1);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Abm7", tuning));
        chordShape = new ChordShape(5, -1, 7, 5, 7, -1);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Am6", tuning));
        chordShape = new ChordShape(6, -1, 6, 7, 7, -1);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Bb7#5", tuning));
        chordShape = new ChordShape(6, -1, 6, 7, 6, 6);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Bb7", tuning));

        // Now 5, the final section, which holds twenty measures.
        measureIndex++;

        bridaBex.appendLine(context.getString(StringIds2.jazzFinalSectionLabel));

        chordShape = new ChordShape(-1, 6, 8, 6, 7, -1);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Ebm7", tuning));
        chordShape = new ChordShape(-1, 10, 11, 9, 11, -1);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Gdim", tuning));
        chordShape = new ChordShape(4, -1, 4, 4, 4, -1);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Abm7", tuning));
        chordShape = new ChordShape(-1, 4, 6, 4, 7, 4);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Db7sus11", tuning));
        chordShape = new ChordShape(-1, 4, 6, 4, 6, 4);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Db7", tuning));
        chordShape = new ChordShape(-1, 9, 11, 10, 9, -1);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Gbmaj7sus9", tuning));
        chordShape = new ChordShape(7, -1, 8, 8, 7, -1);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Bmaj7", tuning));
        chordShape = new ChordShape(-1, 8, 9, 8, 8, -1);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Fm9b5", tuning));
        chordShape = new ChordShape(-1, 8, 9, 8, 9, -1);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Fm7b5", tuning));
        chordShape = new ChordShape(6, -1, 6, 7, 7, -1);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Bb7#5", tuning));
        chordShape = new ChordShape(6, -1, 6, 7, 6, -1);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Bb7", tuning));
        chordShape = new ChordShape(-1, 6, 4, 6, 6, -1);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Ebm9", tuning));
        chordShape = new ChordShape(-1, 6, 4, 6, 7, -1);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Ebm", tuning));
        chordShape = new ChordShape(4, -1, 4, 4, 4, 6);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Abm9", tuning));
        chordShape = new ChordShape(-1, 4, 6, 4, 7, 4);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Db7sus11", tuning));
        chordShape = new ChordShape(-1, 4, 6, 4, 6, 4);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Db7", tuning));
        chordShape = new ChordShape(2, -1, 3, 3, 2, 4);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Gbmaj9", tuning));
        chordShape = new ChordShape(7, -1, 7, 8, 7, -1);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "B7", tuning));
        chordShape = new ChordShape(-1, 7, 9, 8, 7, -1);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "E9", tuning));
        chordShape = new ChordShape(5, -1, 5, 6, 7, -1);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "A13", tuning));
        chordShape = new ChordShape(-1, 5, 7, 6, 7, 5);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Dmaj7", tuning));
        chordShape = new ChordShape(6, -1, 6, 7, 6, 6);
        bridaBex.updateMeasure(measureIndex, new Measure(chordShape, "Bb7", tuning));

        return bridaBex;
    }

    /**
     * Builds movable shapes with no fixed root; the chord names use X in place of a note letter.
     * Every measure gets a single space for its fret text.
     */
    public static BridaBex createMutedChordLibrary(Context context)
    {
        BridaBex bridaBex;
        Tuning tuning = new Tuning();
        // Reused for each chord, because setFretText has to be called between building the measure
        // and handing it to updateMeasure.
        Measure measure;

        String libraryName = context.getString(StringIds2.mutedLibraryName);
        bridaBex = new BridaBex(libraryName);



        // Major seventh shapes
        bridaBex.appendLine(context.getString(StringIds2.majorChordsLabel));
        measure = new Measure(new ChordShape(1, -1, 2, 2, 1, -1), "Xmaj7", tuning);
        // Each measure gets the same one-space fret text. If fret text handling is changed, all
        // measures in this method must be updated together.
        measure.setFretText(" ");
        // The fret text is set before the measure is added, so the library receives it already
        // set.
        bridaBex.updateMeasure(0, measure);
        measure = new Measure((new ChordShape(-1, 1, 3, 2, 3, -1)), "Xmaj7", tuning);
        measure.setFretText(" ");
        bridaBex.updateMeasure(0, measure);

        // Minor seventh shapes
        bridaBex.appendLine(context.getString(StringIds2.minorChordsLabel));
        measure = new Measure((new ChordShape(1, -1, 1, 1, 1, -1)), "Xm7", tuning);
        measure.setFretText(" ");
        // Minor shapes go to index 1, the second line appended.
        bridaBex.updateMeasure(1, measure);
        measure = new Measure((new ChordShape(-1, 1, 3, 1, 2, 1)), "Xm7", tuning);
        measure.setFretText(" ");
        bridaBex.updateMeasure(1, measure);
        measure = new Measure((new ChordShape(-1, 3, 1, 3, 3, -1)), "Xm9", tuning);
        measure.setFretText(" ");
        bridaBex.updateMeasure(1, measure);

        // Dominant shapes
        bridaBex.appendLine(context.getString(StringIds2.dominantChordsLabel));
        measure = new Measure(new ChordShape(1, -1, 1, 2, 1, -1), "X7", tuning);
        measure.setFretText(" ");
        // Dominant shapes go to index 2, the third line.
        bridaBex.updateMeasure(2, measure);
        measure = new Measure((new ChordShape(-1, 1, 3, 1, 3, 1)), "X7", tuning);
        measure.setFretText(" ");
        bridaBex.updateMeasure(2, measure);
        measure = new Measure((new ChordShape(-1, 2, 1, 2, 2, -1)), "X9", tuning);
        measure.setFretText(" ");
        bridaBex.updateMeasure(2, measure);
        measure = new Measure((new ChordShape(1, -1, 1, 2, 3, -1)), "X13", tuning);
        measure.setFretText(" ");
        bridaBex.updateMeasure(2, measure);


        // Complex shapes
        bridaBex.appendLine(context.getString(StringIds2.complexChordsLabel));
        measure = new Measure(new ChordShape(3, -1, 3, 2, 1, 3), "X7sus11", tuning);
        measure.setFretText(" ");
        // Complex shapes go to index 3, the fourth line.
        bridaBex.updateMeasure(3, measure);
        measure = new Measure((new ChordShape(2, -1, 2, 2, 1, -1)), "Xm7b5", tuning);
        measure.setFretText(" ");
        bridaBex.updateMeasure(3, measure);
        measure = new Measure((new ChordShape(1, -1, 1, 1, 2, -1)), "Xm7#5", tuning);
        measure.setFretText(" ");
        bridaBex.updateMeasure(3, measure);
        measure = new Measure((new ChordShape(2, -1, 1, 1, 2, -1)), "Xsus6/9", tuning);
        measure.setFretText(" ");
        bridaBex.updateMeasure(3, measure);
        measure = new Measure((new ChordShape(-1, 2, 3, 1, 3, -1)), "Xdim", tuning);
        measure.setFretText(" ");
        bridaBex.updateMeasure(3, measure);
        measure = new Measure((new ChordShape(-1, 3, 2, 1, 1, -1)), "Xaug", tuning);
        measure.setFretText(" ");
        bridaBex.updateMeasure(3, measure);
        // This measure has the same shape values as Xaug above, so the line shows that diagram
        // twice under two names.
        measure = new Measure((new ChordShape(-1, 3, 2, 1, 1, -1)), "X(#5)", tuning);
        measure.setFretText(" ");
        bridaBex.updateMeasure(3, measure);

        return bridaBex;
    }

    /**
     * synchronized keeps concurrent first calls from creating two containers; the map itself has
     * no lock, so the other methods have no such guard.
     */
    public static synchronized ChordLibraryContainer getInstance() {
        if (instance == null) {
            instance = new ChordLibraryContainer();
        }
        return instance;
    }

    // Sorts libraries by most recently modified first.
    private static int compareLibraries(Map.Entry a, Map.Entry b)
    {
        // Values are cast back to BridaBex, so a value of any other type in the map throws
        // ClassCastException while sorting.
        BridaBex chartA = (BridaBex)a.getValue();
        BridaBex chartB = (BridaBex)b.getValue();
        // The arguments are swapped to sort newest first: for a = 200 and b = 100,
        // Long.compare(100, 200) returns -1, putting a ahead.
        return Long.compare(chartB.lastModified, chartA.lastModified);
    }

    public void addChordToLibrary(Context context, Measure measure, String libraryId, int rowIndex)
    {
        // Copy the measure so we don't have a reference back to the caller.
        Measure addedMeasure = measure.copy();

        // Add the new chord to the library we were given.
        BridaBex targetLibrary = getLibrary(libraryId);
        if(targetLibrary == null)
        {
            // Can't do anything with a bad library ID.
            Log.e("ChordLibraryContainer", String.format("Failed to find library with matching guid: %s", libraryId));
            // Toast.makeText needs a thread with a Looper, so this path is meant to run from the
            // UI thread.
            Toast.makeText(context, context.getString(StringIds2.libraryNotFoundMessage), Toast.LENGTH_SHORT).show();
            return;
        }
        if(targetLibrary.getLineCount() == 0)
        {
            // No lines yet: add one with the default label.
            targetLibrary.appendLine(AppStrings.getSecondaryLabel(context));
            rowIndex = 0;
        }
        else if(rowIndex >= targetLibrary.getLineCount())
        {
            // Clamp to the last line.
            rowIndex = targetLibrary.getLineCount() - 1;
        }
        // Catches negative indices, which both branches above let through unchanged.
        if(rowIndex < 0) rowIndex = 0;

        // The copy, not the caller's measure, is what the library keeps.
        targetLibrary.updateMeasure(rowIndex, addedMeasure);
    }

    /**
     * An id already in the map is logged and the new object is not stored, so an existing library
     * is never replaced.
     */
    public void addLibrary(BridaBex library)
    {
        if(libraries.containsKey(library.id))
        {
            Log.i("ChordLibraryContainer", String.format("Key %s already exists in library map", library.id));
        }
        else {
            libraries.put(library.id, library);
        }
    }

    /**
     * An empty name falls back to the localized primary label. The returned id is the new
     * object's, and the map holds that object unless addLibrary found the id already taken.
     */
    public String createLibrary(String name, Context context)
    {
        // Return the new library's id to the caller.
        if(name.isEmpty())
            name = AppStrings.getPrimaryLabel(context);
        BridaBex newLibrary = new BridaBex(name);

        addLibrary(newLibrary);

        return newLibrary.id;
    }

    /**
     * Returns true only when the id exists, maps to a non-null library, and the copy has an id not
     * yet in the map; in every other case it returns false and the map is unchanged.
     */
    public boolean duplicateLibrary(String id)
    {
        if(libraries.containsKey(id))
        {
            BridaBex library = (BridaBex)libraries.get(id);
            // A key that maps to null is treated like a missing one.
            if(library == null)
                return false;
            BridaBex duplicated = library.copy();
            if(libraries.containsKey(duplicated.id))
            {
                // Ensure that the duplicate doesn't overwrite an existing library.
                return false;
            }
            else {
                addLibrary(duplicated);
                return true;
            }
        }
        else {
            return false;
        }
    }

    public BridaBex getLibrary(String id)
    {
        // Returns null for an unknown id; addChordToLibrary checks for that before using the
        // result.
        return (BridaBex) libraries.getOrDefault(id, null);
    }

    public void initialize()
    {
        // Any app specific initialization should go here.
    }

    /**
     * Each call builds new preset objects, and addLibrary skips only ids already present, so
     * whether a second call adds more libraries depends on the ids BridaBex assigns.
     */
    public void loadDefaultLibraries(Context context)
    {
        BridaBex jazzLibrary = createJazzChordLibrary(context);
        addLibrary(jazzLibrary);

        BridaBex mutedLibrary = createMutedChordLibrary(context);
        addLibrary(mutedLibrary);

        BridaBex basicLibrary = createBasicChordLibrary(context);
        addLibrary(basicLibrary);
    }

    public HashMap getLibraryMap()
    {
        // Returns the map itself, not a copy, so changes made through it change the container.
        return libraries;
    }

    public List<BridaBex> getSortedLibraries()
    {
        // Entries are copied into a list, so sorting leaves the map untouched.
        List<Map.Entry> entryList = new ArrayList<>(libraries.entrySet());

        // List.sort is stable, so libraries with equal lastModified keep the HashMap's iteration
        // order, which the map does not define.
        entryList.sort((a, b) -> {
            return compareLibraries(a,b);
        });

        List<BridaBex> sortedLibraries = new ArrayList<>();
        for(Map.Entry entry : entryList)
        {
            sortedLibraries.add((BridaBex)entry.getValue());
        }
        return sortedLibraries;
    }

    public boolean isContainerEmpty()
    {
        return libraries.isEmpty();
    }

    public void removeLibrary(String id)
    {
        // Removing an unknown id changes nothing.
        libraries.remove(id);
    }
}
