/*
 * Robolectric tests for one chord chart, its edit dialog and the actions on it. A rendering test
 * checks single pixels and scanned rectangles of BridaBexView.render() against the plain
 * background colour, through marker moves, highlighting, a mirrored drop-D tuning and night mode.
 * The other tests open BridaBexEditDialog from the search grid or directly, and drive its fret
 * buttons, name and base-fret fields, sound playback through the shadowed SoundPool, adding to a
 * library, sharing as a PDF, saving, closing and deleting. Library results are checked both in
 * memory and in the stored ".chlib" text.
 */
package com.bridatra.chordchartgenerator;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import app.bridabex.BridaBexView;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChordChartTest extends AppTestBase {
    /**
     * Colour left wherever the chart draws nothing; every pixel probe and drawnIn compare against
     * it.
     */
    private static final int BASE = Color.rgb(255, 248, 225);

    private static Measure cMajor() {
        // Index 0 is string 6 (the tests call index 1 string 5), so this is C with string 6 muted.
        // In standard tuning the sounding strings give C3, E3, G3, C4 and E4, and the muted string
        // 6 would have been E2.
        return new Measure(new ChordShape(-1, 3, 2, 0, 1, 0), "C", new Tuning());
    }

    private static boolean drawnIn(Bitmap b, int left, int top, int right, int bottom) {
        // Left and top are inclusive, right and bottom exclusive, and the scan stops at the first
        // pixel that differs from the background.
        for (int x = left; x < right; x++)
            for (int y = top; y < bottom; y++)
                if (b.getPixel(x, y) != BASE) return true;
        return false;
    }

    @Test
    public void renderDrawsMarkersNameLabelsAndNightModeFromAnUntouchedBase() {
        // F with string 6 on fret 1, string 5 muted and string 4 open, which puts one marker of
        // each kind in a known place.
        Measure chart = new Measure(new ChordShape(1, -1, 0, 2, 3, 1), "F", new Tuning());
        BridaBexView view = new BridaBexView(RuntimeEnvironment.getApplication(), chart);
        Bitmap day = view.render();
        // Strings are 52 px apart here, so the probes for strings 6, 5 and 4 are at x = 74, 126
        // and 178. The y values pick the fretted row (140), the muted row (89) and the open row
        // (72).
        assertEquals(Color.rgb(33, 33, 33), day.getPixel(74, 140));     // fretted string 6 at the base fret
        assertEquals(Color.rgb(198, 40, 40), day.getPixel(126, 89));    // muted string 5
        assertEquals(Color.rgb(46, 125, 50), day.getPixel(178, 72));    // open string 4
        assertTrue(drawnIn(day, 150, 10, 250, 45));                      // the chord name
        assertFalse(drawnIn(day, 55, 370, 345, 392));                    // standard strings: no labels

        // Opening string 6 and rendering again shows that each render starts from the untouched
        // base image. If it drew onto the previous result, the old dark marker at (74, 140) would
        // still be there.
        view.chart.shape.setFret(0, 0);
        Bitmap again = view.render();
        assertEquals(BASE, again.getPixel(74, 140));                     // the old marker is gone
        assertEquals(Color.rgb(46, 125, 50), again.getPixel(74, 72));

        view.setHighlighted(true);
        assertEquals(Color.rgb(0, 172, 193), view.render().getPixel(74, 72));
        // Reset so the later probes see the normal open-string colour.
        view.setHighlighted(false);

        view.chart.tuning.setPreset(Tuning.TuningPreset.PT_DROP_D);
        view.chart.tuning.leftHanded = true;
        Bitmap leftDropD = view.render();
        // Left-handed mirroring moves string 6 five spacings right, from x 74 to 74 + 5 * 52 =
        // 334. The drop-D tuning then prints its "D" in the label strip under that string.
        assertTrue(drawnIn(leftDropD, 60 + 5 * 52, 372, 85 + 5 * 52, 392));   // "D" under the mirrored 6th string
        assertTrue(drawnIn(leftDropD, 15, 163, 48, 181));                      // "LH"
        assertEquals(Color.rgb(46, 125, 50), leftDropD.getPixel(74 + 5 * 52, 72));

        // nightMode is a static that AppTestBase does not reset, so the finally block restores it
        // even when the assert fails.
        FontSettings.nightMode = true;
        try {
            assertEquals(Color.rgb(0, 7, 30), view.render().getPixel(2, 2));
        } finally {
            FontSettings.nightMode = false;
        }
    }

    @Test
    public void tappingAResultOpensItsChartReadOnly() throws Exception {
        MainActivity activity = startMain();
        GridView grid = search(activity, "C");
        // A null view is passed because only the position matters for picking the first result.
        grid.performItemClick(null, 0, 0);
        BridaBexEditDialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("C", dialog.getView().chart.name);
        // Read-only mode hides save and delete but keeps listen.
        assertEquals(View.GONE, dialog.findViewById(R.id.buttonSaveCV).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.buttonDelCV).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.buttonListenCV).getVisibility());
    }

    private static BridaBexEditDialog open(MainActivity activity, Measure chart, boolean editable) {
        // loadChart gets the chart and the editable flag before the dialog is shown, and the flag
        // decides which buttons are visible.
        BridaBexEditDialog dialog = new BridaBexEditDialog(activity);
        dialog.loadChart(chart, editable);
        dialog.showDialog();
        return dialog;
    }

    private static int sample(String note) {
        // Builds the enum name from the note, e.g. "C3" becomes NOTEF_C3. An unknown name throws
        // IllegalArgumentException, so a misspelt note fails the test.
        return ChordSoundPlayer.getSoundResource(ChordTheory.FullNote.valueOf("NOTEF_" + note));
    }

    @Test
    public void playStrumsTheSoundingStringsAndAFretButtonPlaysItsNote() {
        MainActivity activity = startMain();
        BridaBexEditDialog dialog = open(activity, cMajor(), false);
        ShadowSoundPool pool = shadowOf(ChordSoundPlayer.soundPool);
        dialog.findViewById(R.id.buttonListenCV).performClick();
        // A full simulated second on the main looper, so playback scheduled there with delays has
        // run before the played sounds are checked.
        idle(1000);
        for (String note : new String[] {"C3", "E3", "G3", "C4", "E4"}) assertTrue(note, pool.wasResourcePlayed(sample(note)));
        assertFalse(pool.wasResourcePlayed(sample("E2")));

        pool.clearPlayed();
        // Button ids read btn, string row, fret column: row 1 is string 5. Outside edit mode a tap
        // on the string's own fret plays its note, and a tap on another fret leaves the shape
        // unchanged, as the fret check below confirms.
        dialog.findViewById(R.id.btn13).performClick();    // string 5 sits on fret 3: plays C3
        dialog.findViewById(R.id.btn12).performClick();    // fret 2 is not its fret: silent
        idle(500);
        assertTrue(pool.wasResourcePlayed(sample("C3")));
        assertFalse(pool.wasResourcePlayed(sample("B2")));
        assertEquals(3, dialog.getView().chart.shape.getFret(1));

        pool.clearPlayed();
        BridaBex basic = ChordLibraryContainer.createBasicChordLibrary(activity);
        for (Measure chart : new Measure[] {basic.getLine(0).getChord(1), basic.getLine(1).getChord(1)}) {
            open(activity, chart, false).findViewById(R.id.buttonListenCV).performClick();
        }
        idle(1000);
        assertTrue(pool.wasResourcePlayed(sample("B2")));       // the basic B and Bm have their root B
        assertFalse(pool.wasResourcePlayed(sample("Bb2")));
    }

    @Test
    public void editModeSetsFretsNameAndBaseFret() {
        MainActivity activity = startMain();
        BridaBexEditDialog dialog = open(activity, cMajor(), false);
        EditText name = dialog.findViewById(R.id.textChordNameEdit);
        assertEquals(View.GONE, name.getVisibility());
        dialog.findViewById(R.id.buttonEditCV).performClick();
        assertEquals(View.VISIBLE, name.getVisibility());
        ChordShape shape = dialog.getView().chart.shape;

        // In edit mode a tap on the current fret mutes the string (3 to -1), while column 0
        // toggles between muted and open.
        dialog.findViewById(R.id.btn13).performClick();     // tapping the current fret mutes
        assertEquals(-1, shape.getFret(1));
        dialog.findViewById(R.id.btn10).performClick();     // column 0: muted -> open
        assertEquals(0, shape.getFret(1));
        dialog.findViewById(R.id.btn10).performClick();     // open -> muted
        assertEquals(-1, shape.getFret(1));
        dialog.findViewById(R.id.btn12).performClick();
        assertEquals(2, shape.getFret(1));

        // Each field is typed into between gaining and losing focus, as a user would, and the
        // chart is read only after focus has left it.
        name.requestFocus();
        name.setText("Cadd");
        name.clearFocus();
        assertEquals("Cadd", dialog.getView().chart.name);
        EditText baseFret = dialog.findViewById(R.id.textFretBaseEdit);
        baseFret.requestFocus();
        // Before this, the fretted strings are string 5 on fret 2, string 4 on fret 2 and string 2
        // on fret 1, so the lowest fret is 1. Base 3 moves them up 3 - 1 = 2: string 5 goes to 4
        // and string 2 to 3, while open and muted strings stay as they are.
        baseFret.setText("3");
        baseFret.clearFocus();
        assertEquals(4, shape.getFret(1));    // every fretted string moves up two frets
        assertEquals(3, shape.getFret(4));
        assertEquals(0, shape.getFret(3));
        assertEquals("3", baseFret.getText().toString());

        // With base fret 3, column 3 is fret 3 + 3 - 1 = 5. String 2 moves there, leaving strings
        // 5 and 4 on fret 4 as the lowest.
        dialog.findViewById(R.id.btn43).performClick();      // string 2 from fret 3 to 5: the lowest fret is now 4
        baseFret.requestFocus();
        baseFret.setText("5");
        baseFret.clearFocus();
        // Base 5 now moves up by 5 - 4 = 1, so string 5 goes from 4 to 5.
        assertEquals(5, shape.getFret(1));                   // moved up one fret from the lowest, 4
    }

    @Test
    public void addToLibraryCopiesTheChartIntoTheChosenOrANewLibrary() throws Exception {
        MainActivity activity = startMain();
        // The test relies on index 0 of the sorted list being the library that new chords go to by
        // default; a later check reads the newly created library from the same index.
        BridaBex newest = ChordLibraryContainer.getInstance().getSortedLibraries().get(0);
        int before = newest.getLine(0).size();
        BridaBexEditDialog dialog = open(activity, cMajor(), false);

        dialog.findViewById(R.id.buttonAddLibCV).performClick();
        AlertDialog ask = latestDialog();
        idle(100);
        press(ask, AlertDialog.BUTTON_POSITIVE);
        idle(100);
        assertEquals(before + 1, newest.getLine(0).size());
        assertEquals("C", newest.getLine(0).getChord(before).name);
        assertEquals(activity.getString(R.string.chordAdded), ShadowToast.getTextOfLatestToast());
        String file = saved(activity, newest);
        String firstSection = file.substring(0, file.indexOf("@endsection"));
        assertEquals(before + 1, countOf(firstSection, "@endchord\n"));

        int libraries = ChordLibraryContainer.getInstance().getLibraryMap().size();
        dialog.findViewById(R.id.buttonAddLibCV).performClick();
        ask = latestDialog();
        Spinner libs = viewsOf(ask.getWindow().getDecorView(), Spinner.class).get(0);
        // The entry just past the existing libraries, at index equal to their count, is the
        // new-library choice, and it shows the title field.
        libs.setSelection(libraries);
        idle(100);
        EditText title = viewsOf(ask.getWindow().getDecorView(), EditText.class).get(0);
        assertEquals(View.VISIBLE, title.getVisibility());
        // An empty title checks that the new library gets the default title from resources.
        title.setText("");
        press(ask, AlertDialog.BUTTON_POSITIVE);
        BridaBex created = ChordLibraryContainer.getInstance().getSortedLibraries().get(0);
        assertEquals(libraries + 1, ChordLibraryContainer.getInstance().getLibraryMap().size());
        assertEquals(activity.getString(R.string.default_library_title), created.getTitle());
        assertEquals("C", created.getLine(0).getChord(0).name);
    }

    private static int countOf(String text, String part) {
        int n = 0;
        // Each search restarts one character past the last match, so overlapping matches are also
        // counted.
        for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) n++;
        return n;
    }

    static String saved(android.content.Context context, BridaBex library) throws java.io.IOException {
        // Each library is stored in the app's files folder as its id plus ".chlib".
        return new String(Files.readAllBytes(new File(context.getFilesDir(), library.id + ".chlib").toPath()));
    }

    @Test
    public void shareWritesAOnePagePdfAndOffersIt() throws Exception {
        MainActivity activity = startMain();
        BridaBexEditDialog dialog = open(activity, cMajor(), false);
        dialog.findViewById(R.id.buttonShareCV).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The same authority PdfFileSaver.sharePdf builds from the package name plus
        // ".fileprovider".
        assertEquals("com.bridatra.chordchartgenerator.fileprovider", uri.getAuthority());
        // buildPdf writes into the cache's "images" folder, so the URI's last segment, the file
        // name, locates the file again.
        File pdf = new File(new File(activity.getCacheDir(), "images"), uri.getLastPathSegment());
        try (PDDocument document = PDDocument.load(pdf)) {
            assertEquals(1, document.getNumberOfPages());
            PDRectangle box = document.getPage(0).getMediaBox();
            assertEquals(380, (int) box.getWidth());
            // buildPdf sizes the page from the chart bitmap, so 380 by 420 is the rendered chart's
            // size in pixels.
            assertEquals(420, (int) box.getHeight());
        }
    }

    @Test
    public void anEditableChartSavesDeletesAndAsksBeforeDroppingChanges() throws Exception {
        MainActivity activity = startMain();
        BridaBex library = ChordLibraryContainer.getInstance().getSortedLibraries().get(0);
        Measure stored = library.getLine(0).getChord(0);
        BridaBexEditDialog dialog = open(activity, stored, true);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.buttonSaveCV).getVisibility());

        dialog.findViewById(R.id.buttonEditCV).performClick();
        // Column 0 toggles string 6 between open and muted; the test reads the resulting fret
        // instead of assuming which one it got.
        dialog.findViewById(R.id.btn00).performClick();
        int edited = dialog.getView().chart.shape.getFret(0);
        dialog.findViewById(R.id.buttonSaveCV).performClick();
        assertEquals(edited, stored.shape.getFret(0));
        assertEquals(activity.getString(R.string.chordSaved), ShadowToast.getTextOfLatestToast());
        // The stored chord keeps string 6 on a line "s6:" followed by its fret.
        assertTrue(saved(activity, library).contains("s6:" + edited + "\n"));

        dialog.findViewById(R.id.buttonEditCV).performClick();
        dialog.findViewById(R.id.btn00).performClick();
        // Closing after an unsaved edit asks first. Neutral keeps the dialog open, and negative
        // closes it without saving, so the stored chart keeps the fret saved earlier.
        dialog.findViewById(R.id.buttonCVX).performClick();
        AlertDialog ask = latestDialog();
        assertEquals(activity.getString(R.string.saveChangesQuestion), message(ask));
        press(ask, AlertDialog.BUTTON_NEUTRAL);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.buttonCVX).performClick();
        press(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertEquals(edited, stored.shape.getFret(0));

        BridaBexEditDialog again = open(activity, stored, true);
        again.findViewById(R.id.buttonDelCV).performClick();
        ask = latestDialog();
        assertEquals(activity.getString(R.string.deleteChordQuestion), message(ask));
        press(ask, AlertDialog.BUTTON_POSITIVE);
        // A delete counts as a change, so the dialog reports itself modified after closing.
        assertTrue(again.getIsModified());
        assertFalse(again.isShowing());
        assertEquals(activity.getString(R.string.chordDeleted), ShadowToast.getTextOfLatestToast());
    }
}
