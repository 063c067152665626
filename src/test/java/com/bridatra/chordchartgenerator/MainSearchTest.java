package com.bridatra.chordchartgenerator;

import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainSearchTest extends AppTestBase {
    @Test
    public void typingAChordFillsTheGridWithItsDiagrams() throws Exception {
        MainActivity activity = startMain();
        GridView grid = search(activity, "Am7");
        assertEquals(FontSettings.currentSize, grid.getAdapter().getCount());
        assertEquals("", ((TextView) activity.findViewById(R.id.infoText)).getText().toString());
    }

    @Test
    public void aNameThatIsNoChordOrHasNoFingeringShowsNoResults() throws Exception {
        MainActivity activity = startMain();
        TextView info = activity.findViewById(R.id.infoText);
        for (String name : new String[] {"Xyz", "C13#9b9#11"}) {
            GridView grid = search(activity, name);
            assertEquals(0, grid.getAdapter().getCount());
            assertTrue(name, info.getText().toString().equals(activity.getString(R.string.noResults)));
        }
    }
}
