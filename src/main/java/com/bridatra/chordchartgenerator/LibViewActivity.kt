/*
 * Shows one chord library as an editable list of sections, each drawn as a row of title and
 * buttons above a grid of chord thumbnails. The activity loads the library named by the launching
 * intent or saved state, then builds the views on a background coroutine and attaches them through
 * runOnUiThread. Edits change the library first, then persist it through LibraryRepository, and
 * then patch the views. The static companion handlers receive the activity explicitly and call
 * back into its private helpers. Views are found by ids equal to section indices, so those ids
 * must be kept in step with the library's line order.
 */
package com.bridatra.chordchartgenerator

import android.content.ClipData
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.bridabex.AppStrings
import app.bridabex.BitmapListAdapter
import app.bridabex.PdfSetupDialog
import app.bridabex.LayoutMath
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * The child list of sections_layout keeps, for each section index n, a row LinearLayout with id n
 * followed by a GridView with id n. Click lambdas capture n when they are bound, so any change to
 * ids must also rebind the grid clicks and rebuild the rows.
 */
class LibViewActivity : AppCompatActivity() {
    companion object {
        /**
         * Runs whenever the PDF dialog closes, but exports only when it was confirmed; the
         * dialog's percent scale becomes a factor, so 150 turns into 1.5f.
         */
        private fun onPdfDialogDismissed(
            dlg: PdfSetupDialog,
            activity: LibViewActivity,
            di: DialogInterface?,
        ) {
            if (dlg.isConfirmed()) {
                val scale = dlg.getScale()
                val orientation = dlg.getOrientation()
                val library = activity.library
                BridaBexPdfWriter(
                    activity,
                    library,
                    scale.toFloat() / 100f,
                    orientation,
                ).exportAndShare(activity)
            }
        }

        /**
         * Applies the new title, saves this library, and reapplies the toolbar so the title shown
         * matches.
         */
        private fun onRenameConfirmed(
            activity: LibViewActivity,
            input: EditText,
            di: DialogInterface,
            i: Int,
        ) {
            activity.library?.setTitle(input.text.toString())
            activity.saveLibrary()
            activity.updateToolbar()
        }

        private fun onRenameCancelled(
            di: DialogInterface,
            i: Int,
        ) { }

        /**
         * Moves a freshly built adapter and its layout params from an unattached temporary grid
         * onto the live one, so the height is recomputed for the new chord count while the live
         * view and its listeners stay in place.
         */
        private fun notifyGridAdapter(
            view: View,
            gridTmp: GridView,
        ) {
            val view1 = view as GridView
            view1.setAdapter(gridTmp.getAdapter())
            val adapter = view1.getAdapter() as BitmapListAdapter
            adapter.notifyDataSetChanged()
            view1.setLayoutParams(gridTmp.getLayoutParams())
            view1.invalidateViews()
        }

        /**
         * Drops both views of section i and shifts later ids down by one. Example: ids
         * [0,0,1,1,2,2] with i=1 collect indices 2 and 3, and ids 2 become 1, giving [0,0,1,1].
         */
        private fun removeRowViews(
            layout: LinearLayout,
            i: Int,
            activity: LibViewActivity,
        ) {
            val list = ArrayList<Int>()
            val childIndex: Int = layout.getChildCount()
            for (i2 in 0 until childIndex) {
                val childAt: View = layout.getChildAt(i2)
                if (childAt.getId() == i) {
                    list.add(i2)
                }
                // Grids whose ids shift get a new click binding, because the old lambda still
                // holds the old index.
                if (childAt.getId() > i) {
                    childAt.setId(childAt.getId() - 1)
                    if (childAt is GridView) activity.bindGridClick(childAt.getId(), childAt)
                }
            }
            // Remove from the highest index down so earlier indices stay valid
            list.reverse()
            val it = list.iterator()
            while (it.hasNext()) {
                layout.removeViewAt(it.next())
            }
            // Rows are recreated because their button lambdas and move-button choices depend on
            // the index and section count at creation.
            activity.rebuildRows()
        }

        /**
         * i1 is the section index captured by bindGridClick and i2 is the tapped grid position,
         * which is used as the chord index within that line.
         */
        private fun onGridItemClicked(
            activity: LibViewActivity,
            i1: Int,
            view: AdapterView<*>?,
            view1: View?,
            i2: Int,
            l: Long,
        ) {
            // checkLibraryLoaded only schedules finish() and returns, so the !! below still throws
            // if the library is null.
            activity.checkLibraryLoaded("gridViewClickListener")
            val chord = activity.library!!
                .getLine(i1)
                .getChord(i2)
            val chordDialog = BridaBexEditDialog(activity)
            chordDialog.loadChart(chord, true)
            chordDialog.showDialog()
            chordDialog.setOnDismissListener { di: DialogInterface? ->
                onBridaBexEditDialogDismissed(
                    chordDialog,
                    activity,
                    i1,
                    i2,
                    di,
                )
            }
        }

        /**
         * A modified dialog leads to the chord at (i, i1) being removed from its line and the
         * library saved. The grids are refreshed either way.
         */
        private fun onBridaBexEditDialogDismissed(
            dlg: BridaBexEditDialog,
            activity: LibViewActivity,
            i: Int,
            i1: Int,
            di: DialogInterface?,
        ) {
            if (dlg.getIsModified()) {
                activity.library
                    ?.getLine(i)
                    ?.removeChord(i1)
                Toast
                    .makeText(
                        activity,
                        activity.getString(R.string.textChordRemoved),
                        Toast.LENGTH_SHORT,
                    ).show()
                activity.saveLibrary()
            }
            // The refresh re-renders every thumbnail, so it runs on engineScope and only the view
            // swap goes to the UI thread.
            activity.engineScope.launch {
                ensureActive()
                activity.refreshGridAdapters()
            }
        }

        /**
         * Swaps only the two GridViews. Rows keep their places and are then recreated by
         * rebuildRows so their titles match the reordered library.
         */
        private fun swapRowViews(
            layout: LinearLayout,
            sc1: Int,
            sc2: Int,
            activity: LibViewActivity,
        ) {
            val childCount = layout.getChildCount()
            var firstIndex = -1
            var secondIndex = -1
            for (i in 0 until childCount) {
                val childAt = layout.getChildAt(i)
                if (childAt is GridView) {
                    val view: View = childAt
                    if (view.getId() == sc1) {
                        firstIndex = i
                    }
                    if (view.getId() == sc2) {
                        secondIndex = i
                    }
                }
            }
            // When either id is missing, no grid moves, but the rows are still rebuilt.
            if (firstIndex != -1 && secondIndex != -1) {
                val firstGrid = layout.getChildAt(firstIndex) as GridView
                val secondGrid = layout.getChildAt(secondIndex) as GridView
                // The ids are exchanged and the clicks rebound so each grid opens chords from the
                // section it now represents.
                firstGrid.setId(sc2)
                secondGrid.setId(sc1)
                activity.bindGridClick(sc2, firstGrid)
                activity.bindGridClick(sc1, secondGrid)
                if (firstGrid.getParent() != null) {
                    (firstGrid.getParent() as ViewGroup).removeView(firstGrid)
                }
                if (secondGrid.getParent() != null) {
                    (secondGrid.getParent() as ViewGroup).removeView(secondGrid)
                }
                // Re-adding at the recorded child indices, lower one first, places each grid where
                // the other stood; this relies on firstIndex being less than secondIndex, which
                // swapRows guarantees by ordering sc1 below sc2, with grids laid out in id order.
                layout.addView(secondGrid, firstIndex)
                layout.addView(firstGrid, secondIndex)
            }
            activity.rebuildRows()
        }

        private fun addRowViews(
            layout: LinearLayout,
            rowLayout: LinearLayout,
            gridView: GridView,
        ) {
            layout.addView(rowLayout)
            layout.addView(gridView)
        }

        /**
         * Long-pressing a thumbnail starts a platform drag and consumes the event by returning
         * true.
         */
        private fun onGridItemLongClick(
            view: AdapterView<*>?,
            view1: View,
            i: Int,
            l: Long,
        ): Boolean {
            // The pressed cell view itself is passed as the drag's local state, with empty
            // plain-text clip data and no flags.
            view1.startDragAndDrop(ClipData.newPlainText("", ""), View.DragShadowBuilder(view1), view1, 0)
            return true
        }

        private fun onMoveLeftClicked(
            activity: LibViewActivity,
            i: Int,
            view: View,
        ) {
            activity.moveSectionLeft(i)
        }

        private fun onMoveRightClicked(
            activity: LibViewActivity,
            i: Int,
            view: View,
        ) {
            activity.moveSectionRight(i)
        }

        private fun onEditSectionClicked(
            activity: LibViewActivity,
            i: Int,
            tvTtl: TextView,
            view: View,
        ) {
            activity.showEditSectionDialog(i, tvTtl)
        }

        private fun onRemoveSectionClicked(
            activity: LibViewActivity,
            i: Int,
            view: View,
        ) {
            activity.removeSection(i)
        }

        private fun onDeleteSectionClicked(
            activity: LibViewActivity,
            i: Int,
            view: View,
        ) {
            activity.confirmDeleteSection(i)
        }

        /**
         * Renames section i in the library, persists through saveAllLibraries, and writes the name
         * straight into the row's title view rather than rebuilding the row.
         */
        private fun onEditSectionConfirmed(
            input: EditText,
            activity: LibViewActivity,
            i: Int,
            tv: TextView,
            di: DialogInterface,
            i1: Int,
        ) {
            val name = input.text.toString()
            activity.library?.setLineText(i, name)
            LibraryRepository.companion.saveAllLibraries(activity)
            tv.text = name
        }

        private fun onEditSectionCancelled(
            di: DialogInterface,
            i: Int,
        ) { }

        /**
         * Acts only when a library is loaded. It deletes the file, clears the field, removes the
         * entry from the shared container, then saves the remaining libraries before closing.
         */
        private fun onDeleteLibConfirmed(
            activity: LibViewActivity,
            di: DialogInterface,
            i: Int,
        ) {
            val library = activity.library
            if (library != null) {
                val libId = library.id
                val baseContext = activity.baseContext
                LibraryRepository.companion.deleteLibraryFile(baseContext, library)
                activity.library = null
                ChordLibraryContainer.getInstance().removeLibrary(libId)
                activity.notifyLibrariesChanged()
                // Tells the caller the library list changed.
                activity.setResult(RESULT_OK, Intent())
                Toast
                    .makeText(
                        activity,
                        activity.getString(R.string.textLibDeleted),
                        Toast.LENGTH_SHORT,
                    ).show()
                activity.finish()
            }
        }

        /**
         * The line is removed from the library and saved before the views are removed, because the
         * rows rebuilt afterwards read the library's new count and names.
         */
        private fun onDeleteSectionConfirmed(
            activity: LibViewActivity,
            i: Int,
            di: DialogInterface,
            i1: Int,
        ) {
            activity.library?.removeLine(i)
            Toast
                .makeText(
                    activity,
                    activity.getString(R.string.textSecDeleted),
                    Toast.LENGTH_SHORT,
                ).show()
            activity.saveLibrary()
            activity.removeRow(i)
        }
    }

    /**
     * Null until loadLibrary finds the library, and set back to null once the library is deleted.
     * Most helpers treat null as zero sections or an empty id.
     */
    private var library: BridaBex? = null
    /**
     * No dispatcher is given, so launched coroutines run on Dispatchers.Default, off the main
     * thread. Every view change they make is therefore posted with runOnUiThread.
     */
    private val engineScope = CoroutineScope(CoroutineName("engineScope"))
    /**
     * One key serves both the intent extra read in onCreate and the state saved in
     * onSaveInstanceState.
     */
    private val libIdKey = "lib_id"

    /**
     * Passes an empty id when no library is loaded. The export decision is made in the dismiss
     * listener, not here.
     */
    private fun showPdfDialog() {
        val dlg = PdfSetupDialog(this, library?.id ?: "")
        dlg.setUp(this)
        dlg.setOnDismissListener { di: DialogInterface? -> onPdfDialogDismissed(dlg, this, di) }
    }

    /**
     * The single-line field with the Done IME action is pre-filled with the current title and
     * inset by the dialog margin inside a FrameLayout.
     */
    private fun showRenameLibDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.textRenameLib))
        builder.setMessage(getString(R.string.textRenameLibPrompt))
        val text = EditText(this)
        text.setText(library?.title, TextView.BufferType.EDITABLE)
        val group = FrameLayout(this)
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        params.leftMargin = getResources().getDimensionPixelSize(R.dimen.dialog_margin_h)
        params.rightMargin = getResources().getDimensionPixelSize(R.dimen.dialog_margin_h)
        text.setLayoutParams(params)
        text.setMaxLines(1)
        text.setLines(1)
        text.setSingleLine(true)
        text.setImeOptions(EditorInfo.IME_ACTION_DONE)
        group.addView(text)
        builder.setView(group)
        builder.setPositiveButton(
            getString(R.string.textOk)) {
                di: DialogInterface, i: Int -> onRenameConfirmed(this, text, di, i)
        }
        builder.setNegativeButton(getString(R.string.textCancel)) { di: DialogInterface, i: Int -> onRenameCancelled(di, i) }
        builder.show()
    }

    /**
     * Replaces every row with a new one built from its id, inserting the new row at index i before
     * removing the old one. This keeps the child count fixed, so the loop indices stay valid.
     */
    private fun rebuildRows() {
        val group = findViewById<LinearLayout>(R.id.sections_layout)
        val childCount = group.getChildCount()
        for (i in 0 until childCount) {
            val childAt = group.getChildAt(i)
            if (childAt is LinearLayout) {
                val id = childAt.getId()
                val view = createRowLayout(id)
                val count = group.getChildCount()
                var j = 0
                while (true) {
                    if (j >= count) {
                        break
                    }
                    val grid = group.getChildAt(j)
                    if (grid is GridView) {
                        if (grid.getId() == id) {
                            // The drag listener is tied to the grid that has the same id, found by
                            // scanning all children.
                            view.setOnDragListener(RowDragListener(this, library, grid))
                        }
                    }
                    ++j
                }
                group.addView(view, i)
                group.removeView(childAt)
            }
        }
    }

    /**
     * Builds a replacement grid for each live grid on the calling thread, rendering bitmaps there,
     * and posts only the adapter handoff to the UI thread.
     */
    private fun refreshGridAdapters() {
        val group = findViewById<LinearLayout>(R.id.sections_layout)
        val childCount = group.getChildCount()
        for (i1 in 0 until childCount) {
            val childAt = group.getChildAt(i1)
            if (childAt is GridView) {
                val view = createGridView(childAt.getId())
                val gridView = childAt
                // The loop variable is copied into gridView so each posted lambda holds its own
                // grid.
                runOnUiThread { notifyGridAdapter(gridView, view) }
            }
        }
    }

    /**
     * Removing views must happen on the UI thread. The library must already lack line i1 when the
     * rows are rebuilt.
     */
    private fun removeRow(i1: Int) {
        val layout = findViewById<LinearLayout>(R.id.sections_layout)
        runOnUiThread { removeRowViews(layout, i1, this) }
    }

    private fun notifyLibrariesChanged() {
        LibraryRepository.companion.saveAllLibraries(this)
    }

    /**
     * Saves only this library, by its id, or by an empty id when none is loaded.
     */
    private fun saveLibrary() {
        LibraryRepository.companion.saveLibraryByGuid(this, library?.id ?: "")
    }

    /**
     * Binds the tap handler with i1 fixed, so the handler must be bound again whenever the grid's
     * id changes.
     */
    private fun bindGridClick(
        i1: Int,
        view: GridView,
    ) {
        view.setOnItemClickListener { v, v1, pos, id ->
            onGridItemClicked(this, i1, v, v1, pos, id)
        }
    }

    /**
     * Orders the two indices so sc1 is the lower one, which the view swap relies on. Example:
     * swapRows(3, 1) gives sc1=1, sc2=3.
     */
    private fun swapRows(
        first: Int,
        second: Int,
    ) {
        var sc1 = first
        var sc2 = second
        val original = sc1
        if (original > second) {
            sc1 = second
            sc2 = original
        }
        // Swapping a section with itself changes nothing, so no views are touched.
        if (sc1 == sc2) {
            return
        }
        val layout = findViewById<LinearLayout>(R.id.sections_layout)
        runOnUiThread { swapRowViews(layout, sc1, sc2, this) }
    }

    /**
     * Sets the library title, which is null when none is loaded, and installs the toolbar as the
     * action bar so the options menu attaches to it.
     */
    private fun updateToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.my_toolbar)
        checkLibraryLoaded("updateToolbar")
        toolbar.setTitle(library?.title)
        setSupportActionBar(toolbar)
    }

    /**
     * Indices outside 0 until the section count are ignored. The views are built on the calling
     * thread, but they are attached to the layout only on the UI thread.
     */
    private fun addRow(i1: Int) {
        val layout = findViewById<LinearLayout>(R.id.sections_layout)
        if (i1 < getSectionCount()) {
            if (i1 >= 0) {
                val layout2 = createRowLayout(i1)
                val view = createGridView(i1)
                layout2.setOnDragListener(RowDragListener(this, library, view))
                // Row and grid are appended together, so calling this for indices in increasing
                // order keeps the row-then-grid pairing in section order.
                runOnUiThread { addRowViews(layout, layout2, view) }
            }
        }
    }

    /**
     * With no library, shows a toast, logs the calling context, and schedules the activity to
     * close. The method returns normally either way.
     */
    private fun checkLibraryLoaded(context: String) {
        val library2 = library
        if (library2 == null) {
            Toast
                .makeText(
                    this,
                    getString(R.string.textLibNotFound),
                    Toast.LENGTH_SHORT,
                ).show()
            val message = String.format("Library pointer was null during %s (it possibly doesn't exist?)", context)
            Log.e("LibView", message)
            finish()
        }
    }

    /**
     * Builds the thumbnail grid for section i1 with its id set to i1. It renders every chord,
     * binds the tap, long-press and drag handlers, and sizes the height from the chord count.
     */
    private fun createGridView(i1: Int): GridView {
        val chordCount = library?.getLine(i1)?.size() ?: 0
        val gridHeight = if (chordCount > 0) {
            // An empty or missing line gets height 0, and computeGridHeight is not called for it.
            LayoutMath.computeGridHeight(this, chordCount, 300, 300)
        } else {
            0
        }
        val view = GridView(this)
        // -1 is MATCH_PARENT, so the grid spans the full width.
        val params = LinearLayout.LayoutParams(-1, gridHeight)
        params.setMargins(0, 0, 0, 0)
        view.setPadding(0, 0, 0, 0)
        view.setLayoutParams(params)
        view.setId(i1)
        val adapter = BitmapListAdapter(this)
        adapter.setThumbnailSize(300)
        view.setAdapter(adapter)
        // Bitmaps are added in chord order, so adapter position i2 maps back to chord i2 on a tap.
        for (i2 in 0 until chordCount) {
            val bitmap: Bitmap? = library?.getLine(i1)?.renderChord(this, i2)
            adapter.addBitmap(bitmap)
        }
        // The column count follows the screen width.
        view.setGravity(Gravity.CENTER_HORIZONTAL)
        view.setColumnWidth(adapter.thumbnailSize)
        view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH)
        view.setNumColumns(GridView.AUTO_FIT)
        bindGridClick(i1, view)
        view.setOnItemLongClickListener { v, sv, pos, id -> onGridItemLongClick(v, sv, pos, id) }
        view.setOnDragListener(GridDragListener(this, library))
        return view
    }

    /**
     * Builds the header for section i1: a weighted title followed by fixed-width move, edit,
     * remove and delete buttons, each capturing i1.
     */
    private fun createRowLayout(i1: Int): LinearLayout {
        val layout = LinearLayout(this)
        layout.setId(i1)
        layout.setLayoutParams(LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        // The title takes the spare width via its weight and the buttons follow at fixed width.
        layout.setOrientation(LinearLayout.HORIZONTAL)
        val view = TextView(this)
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.setMargins(0, 0, 0, 0)
        view.setPadding(20, 20, 20, 20)
        params.weight = 100.0f
        view.setLayoutParams(params)
        val name = library?.getLine(i1)?.getName()
        view.setText(name)
        view.setTextSize(20.0f)
        view.setGravity(Gravity.CENTER_VERTICAL)
        layout.addView(view)
        // The left button appears only when i1 > 0 and the right button only when a later section
        // exists. With 3 sections, row 0 has only the right button and row 2 has only the left
        // one.
        if (i1 > 0) {
            val button = ImageButton(this)
            // -2 is WRAP_CONTENT, so each button is as tall as its image.
            button.setLayoutParams(LinearLayout.LayoutParams(buttonWidth(), -2))
            button.setImageResource(R.drawable.ic_sm_move_left)
            button.setOnClickListener { onMoveLeftClicked(this, i1, it) }
            layout.addView(button)
        }
        if (i1 < getSectionCount() - 1) {
            val button = ImageButton(this)
            button.setLayoutParams(LinearLayout.LayoutParams(buttonWidth(), -2))
            button.setOnClickListener { onMoveRightClicked(this, i1, it) }
            button.setImageResource(R.drawable.ic_sm_move_right)
            layout.addView(button)
        }
        val button = ImageButton(this)
        button.setLayoutParams(LinearLayout.LayoutParams(buttonWidth(), -2))
        button.setOnClickListener { onEditSectionClicked(this, i1, view, it) }
        button.setImageResource(R.drawable.ic_sm_section_edit)
        layout.addView(button)
        val button2 = ImageButton(this)
        button2.setLayoutParams(LinearLayout.LayoutParams(buttonWidth(), -2))
        button2.setOnClickListener { onRemoveSectionClicked(this, i1, it) }
        button2.setImageResource(R.drawable.ic_sm_remove)
        layout.addView(button2)
        val button3 = ImageButton(this)
        button3.setLayoutParams(LinearLayout.LayoutParams(buttonWidth(), -2))
        button3.setOnClickListener { onDeleteSectionClicked(this, i1, it) }
        button3.setImageResource(R.drawable.ic_sm_trash)
        layout.addView(button3)
        return layout
    }

    /**
     * Uses the system display density and truncates the result. For example, 36 dp at density 2.0
     * gives 72 px, and at 1.5 gives 54 px.
     */
    private fun dpToPx(i: Int): Int = (i * Resources.getSystem().displayMetrics.density).toInt()

    private fun buttonWidth(): Int = dpToPx(36)

    /**
     * Looks in the shared container first. On a miss, it restores all libraries from storage and
     * looks up the guid once more.
     */
    private fun loadLibrary(guid: String) {
        library = ChordLibraryContainer.getInstance().getLibrary(guid)
        if (library == null) {
            LibraryRepository.companion.restoreLibraries(this)
            library = ChordLibraryContainer.getInstance().getLibrary(guid)
        }
        val message = String.format("initializeData, guid: %s", guid)
        checkLibraryLoaded(message)
    }

    /**
     * Clears the section views on the calling thread and then adds each section's pair from a
     * background coroutine. The additions are posted from one thread in index order, so they are
     * attached in that order.
     */
    private fun loadAllRows() {
        findViewById<LinearLayout>(R.id.sections_layout).removeAllViews()
        checkLibraryLoaded("loadEntireLibView")
        engineScope.launch {
            ensureActive()
            val i = getSectionCount()
            for (i1 in 0 until i) {
                addRow(i1)
            }
        }
    }

    private fun getSectionCount(): Int = library?.getLineCount() ?: 0

    /**
     * Calls duplicateLine on the library for section i, saves, and rebuilds every row and grid
     * from the library's current lines.
     */
    private fun removeSection(i: Int) {
        library?.duplicateLine(i)
        saveLibrary()
        loadAllRows()
    }

    /**
     * Uses the same single-line prompt as the rename dialog, pre-filled with the section's current
     * name. It passes the row's title view so confirming can update it in place.
     */
    private fun showEditSectionDialog(
        i1: Int,
        view: TextView,
    ) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.textRenameSec))
        builder.setMessage(getString(R.string.textRenameSecPrompt))
        val text = EditText(this)
        val name = library?.getLine(i1)?.getName()
        text.setText(name, TextView.BufferType.EDITABLE)
        val group = FrameLayout(this)
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        params.leftMargin = getResources().getDimensionPixelSize(R.dimen.dialog_margin_h)
        params.rightMargin = getResources().getDimensionPixelSize(R.dimen.dialog_margin_h)
        text.setLayoutParams(params)
        text.setMaxLines(1)
        text.setLines(1)
        text.setSingleLine(true)
        text.setImeOptions(EditorInfo.IME_ACTION_DONE)
        group.addView(text)
        builder.setView(group)
        builder.setPositiveButton(
            getString(R.string.textOk)) {
                di,
                i,
                ->
            onEditSectionConfirmed(
                text,
                this,
                i1,
                view,
                di,
                i,
            )
        }
        builder.setNegativeButton(getString(R.string.textCancel)) { di, i -> onEditSectionCancelled(di, i) }
        builder.show()
    }

    /**
     * Acts only for 0 <= i <= count-2. For example, with 3 sections, i=1 moves the line down,
     * saves, and swaps the views of sections 1 and 2, while i=2 does nothing.
     */
    private fun moveSectionRight(i: Int) {
        if (i < getSectionCount() - 1) {
            if (i >= 0) {
                library?.moveLineDown(i)
                saveLibrary()
                swapRows(i, i + 1)
                return
            }
            return
        }
    }

    /**
     * Acts only for 1 <= i <= count-1. The section moves up and the views of i-1 and i are
     * swapped.
     */
    private fun moveSectionLeft(i: Int) {
        if (i < getSectionCount()) {
            if (i > 0) {
                library?.moveLineUp(i)
                saveLibrary()
                swapRows(i - 1, i)
                return
            }
            return
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside. The format string receives the section's
     * name, and the null negative listener just closes the dialog.
     */
    private fun confirmDeleteSection(i1: Int) {
        val builder = AlertDialog.Builder(this)

        val msg = String.format(getString(R.string.textDelSecConfirm), library?.getLine(i1)?.getName())

        builder
            .setMessage(msg)
            .setCancelable(false)
            .setPositiveButton(
                getString(R.string.textYes)) {
                    di,
                    i,
                    ->
                onDeleteSectionConfirmed(
                    this,
                    i1,
                    di,
                    i,
                )
            }.setNegativeButton(
                getString(R.string.textNo), null)
            .show()
    }

    /**
     * Appends a new line with the app's secondary label and saves it. It then adds views only for
     * the new last section.
     */
    fun onClickAddSectButton(view: View) {
        checkLibraryLoaded("clickAddSectButton")
        library!!.appendLine(AppStrings.getSecondaryLabel(this))
        Toast
            .makeText(
                this,
                getString(R.string.textSecAdded),
                Toast.LENGTH_SHORT,
            ).show()
        saveLibrary()
        engineScope.launch {
            ensureActive()
            addRow(getSectionCount() - 1)
            // Posted after addRow's own post, so it runs after the new row is attached. Rebuilding
            // gives the former last row its move-right button.
            runOnUiThread { rebuildRows() }
        }
    }

    /**
     * The shared container copies the library. Only when it reports success is the user told and
     * the full library list saved.
     */
    fun onClickDuplicateLibButton(view: View) {
        checkLibraryLoaded("clickDuplicateLibButton")
        val store = ChordLibraryContainer.getInstance()
        if (store.duplicateLibrary(library?.id)) {
            Toast
                .makeText(
                    this,
                    getString(R.string.textLibDuplicated),
                    Toast.LENGTH_SHORT,
                ).show()
            notifyLibrariesChanged()
        }
    }

    /**
     * Needs an explicit Yes before the delete handler runs. The message names the library's
     * current title.
     */
    fun onClickRemoveLibButton(view: View) {
        val builder = AlertDialog.Builder(this)

        val msg = String.format(getString(R.string.textDelLibConfirm), library?.title)

        builder
            .setMessage(msg)
            .setCancelable(false)
            .setPositiveButton(
                getString(R.string.textYes)) {
                    di, i ->
                onDeleteLibConfirmed(this, di, i)
            }.setNegativeButton(getString(R.string.textNo), null)
            .show()
    }

    /**
     * The intent supplies the library id, but a non-null id in the saved state takes precedence
     * after recreation. A missing id becomes an empty string.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_lib_view)
        var stringExtra = getIntent().getStringExtra(libIdKey) ?: ""
        if (bundle != null) {
            val string = bundle.getString(libIdKey)
            if (string != null) {
                stringExtra = string
            }
        }
        loadLibrary(stringExtra)
        updateToolbar()
        loadAllRows()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        getMenuInflater().inflate(R.menu.toolbar_view, menu)
        return true
    }

    /**
     * Returns true for each of the four handled items and defers any other item to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.getItemId()
        var z = true
        if (itemId == R.id.action_done) {
            saveLibrary()
            // Finishing with Done signals no library list change even though the library is saved.
            setResult(RESULT_CANCELED, Intent())
            finish()
        } else if (itemId == R.id.action_about) {
            startActivity(Intent(this, AboutActivity::class.java))
        } else if (itemId == R.id.action_export_pdf) {
            showPdfDialog()
        } else if (itemId == R.id.action_rename_lib) {
            showRenameLibDialog()
        } else {
            z = super.onOptionsItemSelected(item)
        }
        return z
    }

    /**
     * Storing the id lets onCreate reload the same library if the activity is recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(libIdKey, library?.id)
    }
}
