/*
 * Drives the library screens under Robolectric and checks each change both in the views and in
 * ChordLibraryContainer and the saved .chlib files. The screens covered are the library list
 * (LibManageActivity), a library's section view (LibViewActivity) and the chart edit dialog. Every
 * test first calls startMain, which leaves three default libraries. Tests then either use one of
 * those or create their own with createLibrary, filling it through appendLine and updateMeasure
 * before opening it. LibViewActivity builds its sections on a coroutine, so openLibrary and
 * awaitRows poll the section layout until it holds a title row and a grid per section. Drag and
 * drop is simulated by handing hand-made DragEvents straight to a view's registered drag listener.
 */
package com.bridatra.chordchartgenerator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.DragEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LibraryTest extends AppTestBase {
    /**
     * Lists the names of files with the chlib extension in the app's files directory. Tests match
     * them against id + ".chlib" to check that a library was written or deleted.
     */
    private static List<String> chlibFiles(Context context) {
        return FileUtils.companion.listFileNames(context.getFilesDir().getPath(), "chlib");
    }

    private static LinearLayout rowsOf(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Opens the library view the way the list does, passing the id as the lib_id extra. It returns
     * only after every section of the library has been built, so callers can index rows and grids
     * right away.
     */
    private static LibViewActivity openLibrary(BridaBex library) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LibViewActivity.class).putExtra("lib_id", library.id);
        LibViewActivity view = Robolectric.buildActivity(LibViewActivity.class, intent).setup().get();
        awaitRows(view, library.getLineCount());
        return view;
    }

    /** Sections are built on a coroutine: waits until each has its title row and its grid. */
    private static void awaitRows(LibViewActivity view, int sections) throws InterruptedException {
        LinearLayout rows = rowsOf(view, R.id.sections_layout);
        // Polls at most 400 times, each a 25 ms sleep and idle(10), stopping once the layout holds
        // two children per section; for 3 sections that means 6 children.
        for (int i = 0; i < 400 && rows.getChildCount() != 2 * sections; i++) {
            Thread.sleep(25);
            idle(10);
        }
        // One more sleep and idle run after the loop whether or not the count was reached, and the
        // assertion then fails the test if it never was.
        Thread.sleep(100);
        idle(100);
        assertEquals(2 * sections, rows.getChildCount());
    }

    private static String title(LinearLayout row) {
        // The title is the row's first child, and the row's buttons follow it.
        return ((TextView) row.getChildAt(0)).getText().toString();
    }

    private static LinearLayout row(LibViewActivity view, int section) {
        // The sections layout alternates a title row and a grid, so section s is child 2s and its
        // grid is child 2s + 1; section 1, for example, is children 2 and 3.
        return (LinearLayout) rowsOf(view, R.id.sections_layout).getChildAt(2 * section);
    }

    private static GridView grid(LibViewActivity view, int section) {
        return (GridView) rowsOf(view, R.id.sections_layout).getChildAt(2 * section + 1);
    }

    /** The row's buttons after its title, in the order the activity adds them. */
    private static View button(LibViewActivity view, int section, int index) {
        // Indices do not map to one action on every row. In the test below, index 0 moves the
        // first section right but moves the second section left, and index 2 duplicates on the
        // first row but renames on the second.
        return row(view, section).getChildAt(1 + index);
    }

    @Test
    public void firstStartBuildsSavesAndListsTheDefaultLibraries() {
        MainActivity main = startMain();
        // On a fresh app startMain creates three default libraries, and each must already have its
        // file.
        List<BridaBex> libraries = ChordLibraryContainer.getInstance().getSortedLibraries();
        assertEquals(3, libraries.size());
        List<String> files = chlibFiles(main);
        for (BridaBex library : libraries) assertTrue(files.contains(library.id + ".chlib"));

        // The Library button starts LibManageActivity, which the test then builds from the started
        // intent.
        clickText(main, "Library");
        Intent intent = shadowOf(main).getNextStartedActivity();
        LibManageActivity manage = Robolectric.buildActivity(LibManageActivity.class, intent).setup().get();
        LinearLayout list = rowsOf(manage, R.id.viewLibsWindow);
        assertEquals(6, list.getChildCount());      // a row and a divider each
        // Rows follow getSortedLibraries order: the first row shows the first library's title as
        // child 0 and its date as child 1.
        LinearLayout first = (LinearLayout) list.getChildAt(0);
        assertEquals(libraries.get(0).getTitle(), ((TextView) first.getChildAt(0)).getText().toString());
        assertEquals(libraries.get(0).getDate(), ((TextView) first.getChildAt(1)).getText().toString());
    }

    @Test
    public void theLibraryListAddsOpensAndRefreshes() {
        startMain();
        LibManageActivity manage = Robolectric.buildActivity(LibManageActivity.class).setup().get();
        LinearLayout list = rowsOf(manage, R.id.viewLibsWindow);
        // Adding a library asks for a name in a dialog prefilled with the default title.
        clickText(manage, manage.getString(R.string.buttonAddLib));
        AlertDialog ask = latestDialog();
        EditText name = viewsOf(ask.getWindow().getDecorView(), EditText.class).get(0);
        assertEquals(manage.getString(R.string.default_library_title), name.getText().toString());
        name.setText("Blues");
        press(ask, AlertDialog.BUTTON_POSITIVE);
        assertEquals(manage.getString(R.string.libraryCreated), ShadowToast.getTextOfLatestToast());
        // Four libraries now, with two children each.
        assertEquals(8, list.getChildCount());
        // The new library sorts first, so it is also the list's first row, which the click below
        // opens.
        BridaBex blues = ChordLibraryContainer.getInstance().getSortedLibraries().get(0);
        assertEquals("Blues", blues.getTitle());
        assertTrue(chlibFiles(manage).contains(blues.id + ".chlib"));

        list.getChildAt(0).performClick();
        Intent open = shadowOf(manage).getNextStartedActivity();
        assertEquals(LibViewActivity.class.getName(), open.getComponent().getClassName());
        // The library is passed by id in the lib_id extra.
        assertEquals(blues.id, open.getStringExtra("lib_id"));

        // The title is changed on the model directly, and the list picks up the change even though
        // the result that comes back is RESULT_CANCELED.
        blues.setTitle("Slow Blues");
        shadowOf(manage).receiveResult(open, Activity.RESULT_CANCELED, new Intent());
        assertEquals("Slow Blues", ((TextView) ((LinearLayout) list.getChildAt(0)).getChildAt(0)).getText().toString());

        // The menu starts AboutActivity, and actionBack finishes the list.
        shadowOf(manage).clickMenuItem(R.id.action_about);
        assertEquals(AboutActivity.class.getName(), shadowOf(manage).getNextStartedActivity().getComponent().getClassName());
        shadowOf(manage).clickMenuItem(R.id.actionBack);
        assertTrue(manage.isFinishing());
    }

    @Test
    public void aLibraryShowsItsSectionsAndEditsThem() throws Exception {
        startMain();
        // createLibrary returns the new library's id, which getLibrary resolves to the object.
        // Each updateMeasure adds a chart to the section at the given index.
        BridaBex library = ChordLibraryContainer.getInstance().getLibrary(
                ChordLibraryContainer.getInstance().createLibrary("Songs", RuntimeEnvironment.getApplication()));
        library.appendLine("Verse");
        library.updateMeasure(0, new Measure(new ChordShape(-1, 3, 2, 0, 1, 0), "C", new Tuning()));
        library.appendLine("Chorus");
        library.updateMeasure(1, new Measure(new ChordShape(3, 2, 0, 0, 0, 3), "G", new Tuning()));
        // Two sections: Verse holding C and Chorus holding G.
        LibViewActivity view = openLibrary(library);
        assertEquals("Songs", ((Toolbar) view.findViewById(R.id.my_toolbar)).getTitle());
        assertEquals("Verse", title(row(view, 0)));
        assertEquals(1, grid(view, 0).getAdapter().getCount());

        // The added section goes last with the default title, making three sections.
        clickText(view, view.getString(R.string.buttonAddSect));
        assertEquals(view.getString(R.string.textSecAdded), ShadowToast.getTextOfLatestToast());
        awaitRows(view, 3);
        assertEquals(view.getString(R.string.default_section_title), title(row(view, 2)));

        button(view, 0, 0).performClick();                 // Verse moves right
        idle(10);
        // Moving swaps the two sections in the model and in the views, and Verse's one chart moves
        // with it into grid 1.
        assertEquals(Arrays.asList("Chorus", "Verse"), Arrays.asList(library.getLine(0).getName(), library.getLine(1).getName()));
        assertEquals("Chorus", title(row(view, 0)));
        assertEquals(1, grid(view, 1).getAdapter().getCount());
        button(view, 1, 0).performClick();                 // and back left
        idle(10);
        assertEquals("Verse", library.getLine(0).getName());

        button(view, 1, 2).performClick();                 // rename Chorus
        AlertDialog rename = latestDialog();
        viewsOf(rename.getWindow().getDecorView(), EditText.class).get(0).setText("Bridge");
        press(rename, AlertDialog.BUTTON_POSITIVE);
        // The new name reaches both the model and the row title.
        assertEquals("Bridge", library.getLine(1).getName());
        assertEquals("Bridge", title(row(view, 1)));

        button(view, 0, 2).performClick();                 // the row's remove button duplicates, as wired
        // The copy of Verse is inserted right after it at index 1, giving four sections: Verse,
        // Verse, Bridge and the default one.
        awaitRows(view, 4);
        assertEquals("Verse", library.getLine(1).getName());

        button(view, 1, 4).performClick();                 // trash asks first
        AlertDialog delete = latestDialog();
        // The confirmation names the section through the textDelSecConfirm format.
        assertEquals(String.format(view.getString(R.string.textDelSecConfirm), "Verse"), message(delete));
        press(delete, AlertDialog.BUTTON_POSITIVE);
        assertEquals(view.getString(R.string.textSecDeleted), ShadowToast.getTextOfLatestToast());
        // Deleting the copy leaves Verse, Bridge and the default section, and the saved file
        // already holds the renamed Bridge.
        awaitRows(view, 3);
        assertEquals(Arrays.asList("Verse", "Bridge"), Arrays.asList(title(row(view, 0)), title(row(view, 1))));
        assertTrue(ChordChartTest.saved(view, library).contains("sect_title:Bridge\n"));
        grid(view, 1).performItemClick(null, 0, 0);        // a later section's chart opens itself
        // Section 1 is now Bridge, whose only chart is the G added to Chorus at the start.
        assertEquals("G", ((BridaBexEditDialog) latestDialog()).getView().chart.name);
    }

    @Test
    public void theLibraryMenuRenamesDuplicatesDeletesAndCloses() throws Exception {
        startMain();
        // Uses a default library, so the duplicate below makes four libraries in all.
        BridaBex library = ChordLibraryContainer.getInstance().getSortedLibraries().get(0);
        LibViewActivity view = openLibrary(library);
        shadowOf(view).clickMenuItem(R.id.action_rename_lib);
        AlertDialog rename = latestDialog();
        viewsOf(rename.getWindow().getDecorView(), EditText.class).get(0).setText("Renamed");
        press(rename, AlertDialog.BUTTON_POSITIVE);
        // Renaming updates the toolbar and saves at once.
        assertEquals("Renamed", ((Toolbar) view.findViewById(R.id.my_toolbar)).getTitle());
        assertTrue(ChordChartTest.saved(view, library).contains("lib_title:Renamed\n"));

        clickText(view, view.getString(R.string.buttonDuplicateLib));
        assertEquals(view.getString(R.string.textLibDuplicated), ShadowToast.getTextOfLatestToast());
        // The copy is stored and written to its own file: three defaults plus one.
        assertEquals(4, ChordLibraryContainer.getInstance().getLibraryMap().size());
        assertEquals(4, chlibFiles(view).size());

        shadowOf(view).clickMenuItem(R.id.action_about);
        assertEquals(AboutActivity.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
        // This title is changed on the model after the last save, and action_done must write it,
        // as the check after finishing shows.
        library.setTitle("Unsaved");
        shadowOf(view).clickMenuItem(R.id.action_done);
        assertTrue(view.isFinishing());
        assertTrue(ChordChartTest.saved(view, library).contains("lib_title:Unsaved\n"));

        // A fresh view of the same library is opened to test removal, and its remove button asks
        // for confirmation first.
        LibViewActivity other = openLibrary(library);
        clickText(other, other.getString(R.string.buttonRemoveLib));
        press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(other.getString(R.string.textLibDeleted), ShadowToast.getTextOfLatestToast());
        // Removal drops the library from the container, deletes its file and finishes with
        // RESULT_OK for the list.
        assertNull(ChordLibraryContainer.getInstance().getLibrary(library.id));
        assertFalse(new File(other.getFilesDir(), library.id + ".chlib").exists());
        assertEquals(Activity.RESULT_OK, shadowOf(other).getResultCode());
        assertTrue(other.isFinishing());
    }

    @Test
    public void aChartInALibraryOpensEditableSavesAndDeletes() throws Exception {
        startMain();
        BridaBex library = ChordLibraryContainer.getInstance().getSortedLibraries().get(0);
        // The first chart's Measure object and the section size are taken before opening. The
        // dialog edits this same object, so its name changes in place.
        Measure stored = library.getLine(0).getChord(0);
        int count = library.getLine(0).size();
        LibViewActivity view = openLibrary(library);
        grid(view, 0).performItemClick(null, 0, 0);
        BridaBexEditDialog dialog = latestDialog();
        // Charts opened from a library show the save button.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.buttonSaveCV).getVisibility());
        dialog.findViewById(R.id.buttonEditCV).performClick();
        EditText name = dialog.findViewById(R.id.textChordNameEdit);
        // The name is set between requestFocus and clearFocus, as a user's typing would be.
        name.requestFocus();
        name.setText("Renamed");
        name.clearFocus();
        dialog.findViewById(R.id.buttonSaveCV).performClick();
        assertEquals("Renamed", stored.name);
        assertTrue(ChordChartTest.saved(view, library).contains("chord_name:Renamed\n"));
        // buttonCVX closes the dialog before the chart is opened again.
        dialog.findViewById(R.id.buttonCVX).performClick();
        idle(10);

        grid(view, 0).performItemClick(null, 0, 0);
        BridaBexEditDialog again = latestDialog();
        // Delete asks for confirmation in a second dialog.
        again.findViewById(R.id.buttonDelCV).performClick();
        press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        idle(100);
        assertEquals(view.getString(R.string.textChordRemoved), ShadowToast.getTextOfLatestToast());
        // The section has one chart fewer, its first chart is no longer Renamed, and the saved
        // file no longer holds that name.
        assertEquals(count - 1, library.getLine(0).size());
        assertNotEquals("Renamed", library.getLine(0).getChord(0).name);
        assertFalse(ChordChartTest.saved(view, library).contains("chord_name:Renamed\n"));
        // The grid refresh lands later than the model change, so it is polled up to 100 times, 20
        // ms apart.
        for (int i = 0; i < 100 && grid(view, 0).getAdapter().getCount() != count - 1; i++) {
            Thread.sleep(20);
            idle(10);
        }
        assertEquals(count - 1, grid(view, 0).getAdapter().getCount());
    }

    private static DragEvent drag(int action, View tile, float x, float y) {
        // The event is obtained through DragEvent's static obtain method, and its action,
        // coordinates and local state are set by reflection. The local state carries the dragged
        // tile view.
        DragEvent event = ReflectionHelpers.callStaticMethod(DragEvent.class, "obtain");
        ReflectionHelpers.setField(event, "mAction", action);
        ReflectionHelpers.setField(event, "mX", x);
        ReflectionHelpers.setField(event, "mY", y);
        ReflectionHelpers.setField(event, "mLocalState", tile);
        return event;
    }

    /** Hands the drop to the target's drag listener, as the system's drag and drop does. */
    private static void drop(View target, View tile, float x, float y) {
        // The target's registered OnDragListener is read from its ListenerInfo, so the listener
        // runs directly with no system drag.
        View.OnDragListener listener = ReflectionHelpers.getField(
                ReflectionHelpers.callInstanceMethod(target, "getListenerInfo"), "mOnDragListener");
        // Entered, drop and ended are sent in this order, all with the same coordinates.
        for (int action : new int[] {DragEvent.ACTION_DRAG_ENTERED, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
            listener.onDrag(target, drag(action, tile, x, y));
        }
        idle(10);
    }

    private static String names(BridaBex library, int section) {
        // Joins a section's chart names with spaces, as in "B C", so an order can be compared in
        // one assertion.
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < library.getLine(section).size(); i++) names.append(library.getLine(section).getChord(i).name).append(' ');
        return names.toString().trim();
    }

    @Test
    public void draggedChartsMoveBetweenAndWithinSections() throws Exception {
        startMain();
        BridaBex library = ChordLibraryContainer.getInstance().getLibrary(
                ChordLibraryContainer.getInstance().createLibrary("Drag", RuntimeEnvironment.getApplication()));
        library.appendLine("One");
        library.appendLine("Two");
        // Section One holds A, B and C; section Two holds E.
        for (String chord : new String[] {"A", "B", "C"}) library.updateMeasure(0, new Measure(new ChordShape(-1, 0, 2, 2, 2, 0), chord, new Tuning()));
        library.updateMeasure(1, new Measure(new ChordShape(0, 2, 2, 1, 0, 0), "E", new Tuning()));
        LibViewActivity view = openLibrary(library);
        GridView one = grid(view, 0);
        GridView two = grid(view, 1);
        // The third tile must exist so the grids are laid out and their tiles have positions to
        // aim drops at.
        assertNotNull(one.getChildAt(2));

        View first = two.getChildAt(0);
        drop(two, one.getChildAt(0), first.getLeft() + 5, first.getTop() + 5);   // A onto E's place
        // A leaves One and is inserted before E in Two, in the model and in both adapters.
        assertEquals("B C", names(library, 0));
        assertEquals("A E", names(library, 1));
        assertEquals(2, one.getAdapter().getCount());
        assertEquals(2, two.getAdapter().getCount());
        idle(100);

        View target = one.getChildAt(0);
        drop(one, one.getChildAt(1), target.getLeft() + 5, target.getTop() + 5);  // C before B
        assertEquals("C B", names(library, 0));

        drop(row(view, 0), two.getChildAt(1), 5, 5);                              // E onto the title row of One
        // A drop on the title row appends E at the end of One.
        assertEquals("C B E", names(library, 0));
        assertEquals("A", names(library, 1));
        idle(100);
        assertEquals(3, grid(view, 0).getAdapter().getCount());
        assertEquals(1, grid(view, 1).getAdapter().getCount());

        // action_done saves, then the library is dropped from memory and read back from the files,
        // and the restored order must match.
        shadowOf(view).clickMenuItem(R.id.action_done);
        ChordLibraryContainer.getInstance().removeLibrary(library.id);
        LibraryRepository.companion.restoreLibraries(view);
        BridaBex read = ChordLibraryContainer.getInstance().getLibrary(library.id);
        assertEquals("C B E", names(read, 0));
        assertEquals("A", names(read, 1));
    }

    @Test
    public void libraryFilesReadBackWithEverySectionChartAndTuning() {
        startMain();
        Context context = RuntimeEnvironment.getApplication();
        BridaBex library = ChordLibraryContainer.getInstance().getSortedLibraries().get(0);
        Measure chart = library.getLine(0).getChord(0);
        // A fret text, a tuning preset and left-handedness are set so the file must carry them.
        chart.setFretText("5");
        chart.tuning.setPreset(Tuning.TuningPreset.PT_OPEN_D);
        chart.tuning.leftHanded = true;
        library.setTitle("Practice section");              // titles and names that hold a tag name
        library.getLine(0).setName("Open chords");
        chart.name = "A tab";
        // All libraries are written, then the singleton is cleared by reflection so that
        // restoreLibraries builds a fresh container from the files alone.
        LibraryRepository.companion.saveAllLibraries(context);

        ReflectionHelpers.setStaticField(ChordLibraryContainer.class, "instance", null);
        LibraryRepository.companion.restoreLibraries(context);
        assertEquals(3, ChordLibraryContainer.getInstance().getLibraryMap().size());
        BridaBex read = ChordLibraryContainer.getInstance().getLibrary(library.id);
        assertEquals("Practice section", read.getTitle());
        // The saved timestamp survives the restore.
        assertEquals(library.lastModified, read.lastModified);
        assertEquals(library.getLineCount(), read.getLineCount());
        for (int s = 0; s < library.getLineCount(); s++) {
            assertEquals(library.getLine(s).getName(), read.getLine(s).getName());
            assertEquals(library.getLine(s).size(), read.getLine(s).size());
            for (int c = 0; c < library.getLine(s).size(); c++) {
                Measure a = library.getLine(s).getChord(c);
                Measure b = read.getLine(s).getChord(c);
                // differsFrom compares each chart, with its name as the failure message, and
                // left-handedness is checked on its own.
                assertFalse(a.name, a.differsFrom(b));
                assertEquals(a.tuning.leftHanded, b.tuning.leftHanded);
            }
        }
        assertEquals("5", read.getLine(0).getChord(0).fretText);
        assertEquals(Tuning.TuningPreset.PT_OPEN_D, read.getLine(0).getChord(0).tuning.getPreset());
    }
}
