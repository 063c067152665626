/*
 * Checks chord search on MainActivity and the rules behind it: the results in the grid and info
 * line, plus the lookup, parser and shape comparison the search uses.
 */
package com.bridatra.chordchartgenerator;

import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainSearchTest extends AppTestBase {
    @Test
    public void typingAChordFillsTheGridWithItsDiagrams() throws Exception {
        MainActivity activity = startMain();
        GridView grid = search(activity, "Am7");
        // A chord with fingerings fills the grid with FontSettings.numShow diagrams and leaves the
        // info line empty.
        assertEquals(FontSettings.numShow, grid.getAdapter().getCount());
        assertEquals("", ((TextView) activity.findViewById(R.id.infoText)).getText().toString());
    }

    @Test
    public void aNameThatIsNoChordOrHasNoFingeringShowsNoResults() throws Exception {
        MainActivity activity = startMain();
        TextView info = activity.findViewById(R.id.infoText);
        // One name is no chord and the other has no fingering; both give an empty grid and the
        // noResults text.
        for (String name : new String[] {"Xyz", "C13#9b9#11"}) {
            GridView grid = search(activity, name);
            assertEquals(0, grid.getAdapter().getCount());
            assertTrue(name, info.getText().toString().equals(activity.getString(R.string.noResults)));
        }
    }

    @Test
    public void searchRulesKeepTheTopFretAndTheThirdAndMatchOnlyTrueTransposes() {
        ChartModel model = new ChartModel();
        // With maxFret 3, open G must still be found, so a fret equal to maxFret is allowed.
        model.options.maxFret = 3;
        boolean openG = false;
        for (ChordShape shape : app.bridabex.ChordLookup.buildChord("G", model).entries) {
            openG |= shape.frets.equals(java.util.Arrays.asList(3, 2, 0, 0, 0, 3));   // frets 3 lie on the top fret
        }
        assertTrue(openG);

        ChordParser parser = new ChordParser();
        parser.parse("Csus4");
        // After reset, C7 parsed on the same parser must still have its third, which the earlier
        // sus4 chord lacks.
        parser.reset();
        parser.parse("C7");
        parser.computeDegrees(new ChartSettings());
        assertTrue(parser.degrees.contains(ChordTheory.ChordDegree.DEG_3));

        // The shapes differ only in the first string's value, -1 against 0, which must not count
        // as a transpose.
        assertFalse(new ChordShape(-1, 2, 2, 1, 0, 0).isTransposeOf(new ChordShape(0, 2, 2, 1, 0, 0)));
    }
}
