/*
 * Robolectric tests for the filter, settings and tuning dialogs reached from the main screen, and
 * for the settings file "userSavedData.txt" in the app's files folder. The dialog tests check
 * limits and linked controls. They check that OK writes the new values and cancel keeps the
 * written ones, and that the search or screen reflects the change. Two tests call
 * LibraryRepository.companion directly: one writes every setting and restores it into fresh
 * objects, and one covers restoring with no file and moving a file from an older location. The
 * file is checked through its "key:value" lines.
 */
package com.bridatra.chordchartgenerator;

import android.content.Intent;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import app.bridabex.BitmapListAdapter;
import app.bridabex.SettingsDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DialogsTest extends AppTestBase {
    private static String settingsFile(MainActivity activity) throws Exception {
        // Reads the whole settings file; the asserts look for complete "key:value\n" lines, so a
        // prefix of a longer value cannot match.
        return new String(Files.readAllBytes(new File(activity.getFilesDir(), "userSavedData.txt").toPath()));
    }

    private static String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void filtersChangeTheSearchOnlyWhenConfirmed() throws Exception {
        MainActivity activity = startMain();
        GridView grid = search(activity, "C");
        // The first result's bitmap is kept so a rerun search can be compared by pixels after the
        // filters change.
        android.graphics.Bitmap first = ((BitmapListAdapter) grid.getAdapter()).getBitmap(0);

        clickText(activity, "Filters");
        ChordFilterDialog dialog = latestDialog();
        dialog.findViewById(R.id.imgUpStretch).performClick();
        dialog.findViewById(R.id.imgUpStretch).performClick();
        // Stretch starts at 4 here, so two taps reach 5, and the second tap must not go past it.
        assertEquals("5", text(dialog, R.id.textStretch));            // stretch stops at 5
        dialog.findViewById(R.id.imgDownMinFret).performClick();
        assertEquals("0", text(dialog, R.id.textMinFret));            // min fret stops at 0
        CheckBox root = dialog.findViewById(R.id.checkBoxInclRoot);
        root.performClick();
        // Turning off the root requirement disables the dependent root checkboxes, and turning it
        // back on enables them again.
        assertFalse(dialog.findViewById(R.id.checkBoxRootLow).isEnabled());
        assertFalse(dialog.findViewById(R.id.checkBoxR6).isEnabled());
        root.performClick();
        assertTrue(dialog.findViewById(R.id.checkBoxR6).isEnabled());
        dialog.findViewById(R.id.checkBoxH3).performClick();
        // Defaults puts stretch back to 4 and clears H3 while the dialog stays open.
        clickText(dialog.getWindow().getDecorView(), activity.getString(R.string.defaults));
        assertEquals("4", text(dialog, R.id.textStretch));
        assertFalse(((CheckBox) dialog.findViewById(R.id.checkBoxH3)).isChecked());
        // Five taps leave the minimum fret at 5, which OK must write to the file and show when the
        // dialog is reopened.
        for (int i = 0; i < 5; i++) dialog.findViewById(R.id.imgUpMinFret).performClick();
        clickText(dialog.getWindow().getDecorView(), activity.getString(R.string.textOk));
        assertTrue(settingsFile(activity).contains("filt_min_fret:5\n"));
        awaitResults(activity);
        // With a minimum fret of 5 the rerun search yields a different first chart, so the stored
        // bitmap no longer matches.
        assertFalse(first.sameAs(((BitmapListAdapter) grid.getAdapter()).getBitmap(0)));

        clickText(activity, "Filters");
        ChordFilterDialog again = latestDialog();
        assertEquals("5", text(again, R.id.textMinFret));
        again.findViewById(R.id.imgDownMaxFret).performClick();
        // Cancel drops the lowered maximum fret, so the file keeps its earlier line.
        clickText(again.getWindow().getDecorView(), activity.getString(R.string.textCancel));
        assertTrue(settingsFile(activity).contains("filt_max_fret:12\n"));
    }

    @Test
    public void settingsChangeFontCountAndNightMode() throws Exception {
        MainActivity activity = startMain();
        for (int font = 1; font <= 4; font++) {
            // fontIndex is a static; every index from 1 to 4 must give a typeface, and it is set
            // back to 0 before the screen is used.
            FontSettings.fontIndex = font;
            assertNotNull(FontSettings.getTypeface(activity));
        }
        FontSettings.fontIndex = 0;
        GridView grid = search(activity, "C");
        clickText(activity, "Settings");
        SettingsDialog dialog = latestDialog();
        ((Spinner) dialog.findViewById(R.id.spinnerFontStyle)).setSelection(2);
        ((Spinner) dialog.findViewById(R.id.spinnerNumShow)).setSelection(1);
        clickText(dialog.getWindow().getDecorView(), activity.getString(R.string.textOk));
        // Spinner entry 1 of the count setting is stored as 15, and the rerun search then shows
        // exactly 15 charts.
        assertTrue(settingsFile(activity).contains("font_id:2\nnum_show:15\n"));
        awaitResults(activity);
        assertEquals(15, grid.getAdapter().getCount());

        clickText(activity, "Settings");
        dialog = latestDialog();
        ((Switch) dialog.findViewById(R.id.switchNightMode)).setChecked(true);
        clickText(dialog.getWindow().getDecorView(), activity.getString(R.string.textOk));
        // Turning on night mode sets the process-wide default and restarts the main screen: a new
        // MainActivity intent is recorded and the old activity finishes.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // The restart intent is launched by hand, and the first result's corner pixel must then
        // show the night background.
        MainActivity night = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        GridView nightGrid = search(night, "C");
        assertEquals(Color.rgb(0, 7, 30), ((BitmapListAdapter) nightGrid.getAdapter()).getBitmap(0).getPixel(2, 2));
    }

    @Test
    public void tuningFollowsPresetsAndIsNamedOnTheMainScreen() throws Exception {
        MainActivity activity = startMain();
        TextView status = activity.findViewById(R.id.tuningStatus);
        clickText(activity, "Tuning");
        TuningDialog dialog = latestDialog();
        idle(10);
        Spinner presets = dialog.findViewById(R.id.spinnerTuningPresets);
        // Two steps down on string 6 match the drop-D preset, so the spinner moves to it. A step
        // down on string 1 then matches no preset and selects custom.
        assertEquals(0, presets.getSelectedItemPosition());
        dialog.findViewById(R.id.imgDownS6).performClick();
        dialog.findViewById(R.id.imgDownS6).performClick();
        idle(10);
        assertEquals(Tuning.TuningPreset.PT_DROP_D.ordinal(), presets.getSelectedItemPosition());
        assertEquals("D2", text(dialog, R.id.textViewMinFret));
        dialog.findViewById(R.id.imgDownS1).performClick();
        idle(10);
        assertEquals(Tuning.TuningPreset.PT_CUSTOM.ordinal(), presets.getSelectedItemPosition());
        assertEquals("D#4", text(dialog, R.id.textViewTuneStr1));
        dialog.findViewById(R.id.radioNoteNamesAlt).performClick();
        // The alternate naming shows the same note with a flat name instead of a sharp one.
        assertEquals("Eb4", text(dialog, R.id.textViewTuneStr1));
        dialog.findViewById(R.id.imgUpS1).performClick();
        // Raising string 1 again makes the tuning match drop D once more, which the main screen's
        // status line names after OK.
        idle(10);
        ((Switch) dialog.findViewById(R.id.switchLHMode)).setChecked(true);
        clickText(dialog.getWindow().getDecorView(), activity.getString(R.string.textOk));
        assertEquals("Tuning: Drop D. Left-handed. ", status.getText().toString());
        assertTrue(settingsFile(activity).contains("s6:22\n"));
        assertTrue(settingsFile(activity).contains("left_mode:true\n"));

        clickText(activity, "Tuning");
        TuningDialog again = latestDialog();
        idle(10);
        again.findViewById(R.id.imgUpS6).performClick();
        // The note-name choice is still set when the dialog is opened again.
        assertTrue(((RadioButton) again.findViewById(R.id.radioNoteNamesAlt)).isChecked());
        clickText(again.getWindow().getDecorView(), activity.getString(R.string.textCancel));
        // After cancel the string-6 line written by the earlier OK is unchanged.
        assertTrue(settingsFile(activity).contains("s6:22\n"));
    }

    @Test
    public void everySettingRoundTripsThroughTheSettingsFile() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        ChartModel model = new ChartModel();
        ChartSettings o = model.options;
        o.minFret = 3; o.maxFret = 9; o.fretStretch = 2; o.mustIncludeRoot = false; o.rootIsLowest = false;
        // Mixed true and false values by index make a shifted or swapped index show up in the
        // comparison.
        for (int i = 1; i < 7; i++) o.allowNumStrings[i] = i % 2 == 0;
        for (int i = 0; i < 6; i++) o.allowRootOnString[i] = i % 2 == 1;
        model.tuning.setPreset(Tuning.TuningPreset.PT_OPEN_G);
        model.tuning.leftHanded = true;
        FontSettings.nightMode = true; FontSettings.fontIndex = 4; FontSettings.numShow = 20; FontSettings.showSharps = false;
        // Writes the static display settings and the model's options and tuning into one file.
        LibraryRepository.companion.writeSettingsFile(context, model);

        new FontSettings();
        ChartModel read = new ChartModel();
        // Restores into a new ChartModel, so only values read back from the file can pass the
        // option checks.
        LibraryRepository.companion.restoreSettingsFile(context, read);
        assertTrue(FontSettings.nightMode);
        assertEquals(4, FontSettings.fontIndex);
        assertEquals(20, FontSettings.numShow);
        assertFalse(FontSettings.showSharps);
        assertEquals(3, read.options.minFret);
        assertEquals(9, read.options.maxFret);
        assertEquals(2, read.options.fretStretch);
        assertFalse(read.options.mustIncludeRoot);
        assertFalse(read.options.rootIsLowest);
        for (int i = 1; i < 7; i++) assertEquals(o.allowNumStrings[i], read.options.allowNumStrings[i]);
        for (int i = 0; i < 6; i++) assertEquals(o.allowRootOnString[i], read.options.allowRootOnString[i]);
        assertEquals(Tuning.TuningPreset.PT_OPEN_G, read.tuning.getPreset());
        assertTrue(read.tuning.leftHanded);
    }

    @Test
    public void withNoFileNightModeFollowsTheSystemAndAnOldFileIsMigrated() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The night qualifier makes the system report night mode, and nightMode starts false, so
        // restoring without a settings file must take the system value.
        RuntimeEnvironment.setQualifiers("+night");
        FontSettings.nightMode = false;
        LibraryRepository.companion.restoreSettingsFile(context, new ChartModel());
        assertTrue(FontSettings.nightMode);

        ChartModel model = new ChartModel();
        model.options.maxFret = 7;
        LibraryRepository.companion.writeSettingsFile(context, model);
        File current = new File(context.getFilesDir(), "userSavedData.txt");
        // The older location joins the folder path and file name with no separator, giving a
        // sibling of the files folder.
        File old = new File(context.getFilesDir().getPath() + "userSavedData.txt");
        assertTrue(current.renameTo(old));
        ChartModel read = new ChartModel();
        // restoreSettings must read the file at the older location, remove it and write it back at
        // the current path.
        LibraryRepository.companion.restoreSettings(context, read);
        assertEquals(7, read.options.maxFret);
        assertFalse(old.exists());
        assertTrue(new String(Files.readAllBytes(current.toPath())).contains("filt_max_fret:7\n"));
    }
}
