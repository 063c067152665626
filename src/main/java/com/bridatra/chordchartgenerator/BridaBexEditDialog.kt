/*
 * Shows one chord chart in a popup where the user can hear it, share it as a PDF and add it to a
 * library, and, when editable, change its frets, name and base fret, then save or delete it.
 * loadChart must run before showDialog: it keeps the caller's Measure in data and gives the
 * BridaBexView its own copy. Edits therefore change only view.chart until saveChart copies them
 * back. showDialog builds the layout, paints it with refreshUi and wires the action buttons and
 * the 6×6 fret grid, whose taps reach pressFret. The editMode flag decides whether grid taps only
 * play notes or change the shape, and refreshUi redraws after each change.
 */
package com.bridatra.chordchartgenerator

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import app.bridabex.BridaBexView
import app.bridabex.PdfFileSaver

class BridaBexEditDialog(c: Context) : Dialog(c) {
    /**
     * The caller's chart. It is written only by saveChart through copyFrom, and confirmClose
     * compares it with view.chart to detect unsaved edits.
     */
    lateinit var data: Measure
    /**
     * Holds the working copy of the chart and renders it to a bitmap. Reading it before loadChart
     * throws, because it is lateinit.
     */
    lateinit var view: BridaBexView
    /**
     * When false, fret taps only play notes. When true, they rewrite the shape and the name and
     * base fret fields are shown.
     */
    private var editMode = false
    /**
     * Set by loadChart. It controls whether save and delete are shown and whether closing asks
     * about unsaved changes.
     */
    private var canEdit = false
    /**
     * Reset by loadChart and set only when a delete is confirmed. It is read through
     * getIsModified.
     */
    private var modified = false

    fun getIsModified(): Boolean = modified

    /**
     * Rebuilds all visible state from editMode and view.chart. Each call replaces the focus
     * listeners on both fields, because a view holds a single focus listener.
     */
    fun refreshUi() {
        val buttonEdit = findViewById<ImageButton>(R.id.buttonEditCV)
        // Only the edit button changes colour with the mode. It is accent while editing, and every
        // other button is reset to buttonTint.
        if (editMode) {
            buttonEdit.background.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(context, R.color.accent), BlendModeCompat.SRC_ATOP)
        } else {
            buttonEdit.background.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(context, R.color.buttonTint), BlendModeCompat.SRC_ATOP)
        }
        val buttonListen = findViewById<ImageButton>(R.id.buttonListenCV)
        val buttonAddLib = findViewById<ImageButton>(R.id.buttonAddLibCV)
        val buttonShare = findViewById<ImageButton>(R.id.buttonShareCV)
        val buttonSave = findViewById<ImageButton>(R.id.buttonSaveCV)
        val buttonDel = findViewById<ImageButton>(R.id.buttonDelCV)
        val buttonClose = findViewById<ImageButton>(R.id.buttonCVX)
        val mode: BlendModeCompat = BlendModeCompat.SRC_ATOP
        buttonListen.background.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(context, R.color.buttonTint), mode))
        buttonAddLib.background.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(context, R.color.buttonTint), mode))
        buttonShare.background.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(context, R.color.buttonTint), mode))
        buttonClose.background.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(context, R.color.buttonTint), mode))
        buttonSave.background.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(context, R.color.buttonTint), mode))
        buttonDel.background.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(context, R.color.buttonTint), mode))
        val image = findViewById<ImageView>(R.id.imageCV)
        // Highlighting is set before render so the bitmap reflects the current mode.
        view.setHighlighted(editMode)
        image.setImageBitmap(view.render())
        val text = findViewById<EditText>(R.id.textChordNameEdit)
        text.visibility = if (editMode) View.VISIBLE else View.GONE
        text.setTypeface(FontSettings.getTypeface(context))
        // The field is reloaded from the chart on every refresh. Typed text survives only if it
        // was committed by the focus listener below first.
        text.setText(view.chart.name)
        text.setTextColor(ContextCompat.getColor(context, R.color.accent))
        // Losing focus, for example through clearFieldFocus before a fret tap, commits the typed
        // name to the working chart and redraws so the image shows it.
        text.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                view.chart.name = text.text.toString()
                hideKeyboard(text)
                refreshUi()
            }
        }
        val text1 = findViewById<EditText>(R.id.textFretBaseEdit)
        text1.visibility = if (editMode) View.VISIBLE else View.GONE
        text1.setTypeface(FontSettings.getTypeface(context))
        text1.setText(view.chart.fretText)
        text1.setTextColor(ContextCompat.getColor(context, R.color.accent))
        text1.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                // The base fret goes through setFretText, and pressFret reads it back with
                // parseFretText, so changing it shifts the fret value that each grid column stands
                // for.
                view.chart.setFretText(text1.text.toString())
                hideKeyboard(text1)
                refreshUi()
            }
        }
    }

    /**
     * str is the grid row (the string) and delta the grid column from 0 to 5. The row is mirrored
     * for left-handed tunings before it indexes the shape or tuning.
     */
    fun pressFret(str: Int, delta: Int) {
        val mirroredStr = ChordTheory.mirrorDegree(str, view.chart.tuning.leftHanded)
        val baseFret = view.chart.parseFretText()
        val currentFret = view.chart.shape.getFret(mirroredStr)
        // Column index delta is offset by baseFret - 1, so with baseFret 3 the six columns map
        // to values 2 through 7, and column 0 maps to baseFret - 1 rather than 0.
        val f: Int = (baseFret - 1) + delta
        if (!editMode) {
            // Outside edit mode a tap plays a note only on the column showing the string's current
            // fret, or on column 0 when the string is open. For example, with baseFret 3 and an
            // open string, delta 0 gives f 2, which equals baseFret - 1, so the open note plays.
            if ((currentFret == f && f != -1) || (currentFret == 0 && f == baseFret - 1)) {
                val guitarString = view.chart.tuning.getString(mirroredStr)
                // The note is the open string transposed by its current fret, so nothing about the
                // chart changes here.
                ChordSoundPlayer.playNote(guitarString.transpose(currentFret), context)
            }
            return
        }
        // Column 0 toggles between open and muted; tapping the current fret mutes the string.
        if (currentFret != -1) {
            if (currentFret != 0) {
                // This delta is the column whose value f equals currentFret, so tapping the value
                // already set mutes the string (-1). For example, with baseFret 3 and currentFret
                // 5, delta 3 gives f 5.
                if (delta == currentFret - baseFret + 1) {
                    view.chart.shape.setFret(mirroredStr, -1)
                } else if (delta == 0) {
                    view.chart.shape.setFret(mirroredStr, 0)
                } else {
                    // Any other column stores f through view.chart.setFret, whereas open and muted
                    // values are written straight to the shape.
                    view.chart.setFret(mirroredStr, f)
                }
            } else if (delta == 0) {
                // Column 0 on an open string mutes it.
                view.chart.shape.setFret(mirroredStr, -1)
            } else {
                view.chart.setFret(mirroredStr, f)
            }
        } else if (delta == 0) {
            // Column 0 on a muted string opens it.
            view.chart.shape.setFret(mirroredStr, 0)
        } else {
            view.chart.setFret(mirroredStr, f)
        }
        // The stored fret is read back after the change so the note matches what was actually set.
        // Muting (-1) stays silent.
        val fret = view.chart.shape.frets[mirroredStr]
        if (fret == null || fret != -1) {
            val guitarString = view.chart.tuning.getString(mirroredStr)
            ChordSoundPlayer.playNote(guitarString.transpose(view.chart.shape.frets[mirroredStr]), context)
        }
        // Redraws so the image and the fields match the updated frets.
        refreshUi()
    }

    /**
     * Copying the Measure keeps edits away from cd until saveChart. canEdit must be set here
     * before showDialog, because bindActionButtons reads it only once.
     */
    fun loadChart(cd: Measure, editable: Boolean) {
        data = cd
        view = BridaBexView(context, cd.copy())
        canEdit = editable
        modified = false
    }

    /**
     * The spinner lists library titles in sorted order plus a trailing new library entry. A
     * selected position equal to list.size therefore means create a new library.
     */
    fun showAddLibraryDialog() {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(context.getString(R.string.addToLibraryTitle))
        builder.setMessage(context.getString(R.string.addToLibraryMessage))
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        val spinner = Spinner(context)
        val optionsList = mutableListOf<String>()
        val list = ChordLibraryContainer.getInstance().getSortedLibraries()
        var i = 0
        val max = list.size
        // i is 0, so this covers every library, and spinner positions match indices in list.
        for (j in i until max) {
            optionsList.add(list[j].getTitle())
        }
        optionsList.add(context.getString(R.string.newLibrary))
        val arrayAdapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, optionsList)
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = arrayAdapter
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        params.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.dialogMargin)
        params.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.dialogMargin)
        params.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.dialogMarginBottom)
        spinner.layoutParams = params
        // The section spinner stays hidden until SectionSpinnerListener picks a library that has
        // lines. It shares params with the first spinner, so both get the same margins.
        val spinner1 = Spinner(context)
        spinner1.layoutParams = params
        spinner1.visibility = View.GONE
        val text = EditText(context)
        text.setText(context.getString(R.string.newLibraryName), TextView.BufferType.EDITABLE)
        val params1 = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        params1.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.dialogMargin) + context.getResources().getDimensionPixelSize(R.dimen.textIndent)
        params1.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.dialogMargin)
        params1.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.dialogMarginBottom)
        text.layoutParams = params1
        // With no libraries, the only entry is new library, so the name field starts visible.
        // Otherwise the listener shows it on demand.
        text.visibility = if (list.size != 0) View.GONE else View.VISIBLE
        text.setMaxLines(1)
        text.setLines(1)
        text.setSingleLine(true)
        text.setImeOptions(EditorInfo.IME_ACTION_DONE)
        text.setTextSize(14.0f)
        spinner.onItemSelectedListener = SectionSpinnerListener(text, list, this, spinner1)
        layout.addView(spinner)
        layout.addView(spinner1)
        layout.addView(text)
        builder.setView(layout)
        builder.setPositiveButton(context.getString(R.string.add)) { _, _ ->
            disableEditMode()
            // The new library entry creates the library from the typed name and adds the chord at
            // section 0.
            if (spinner.selectedItemPosition >= list.size) {
                val libraryName = ChordLibraryContainer.getInstance().createLibrary(text.text.toString(), context)
                ChordLibraryContainer.getInstance().addChordToLibrary(context, view.chart, libraryName, 0)
            } else {
                // A negative position (no selection) shows a toast and returns before anything is
                // added or saved.
                if (spinner.selectedItemPosition < 0) {
                    Toast.makeText(context, context.getString(R.string.noLibrarySelected), Toast.LENGTH_SHORT).show()
                    return@setPositiveButton
                }
                val libraryId = list[spinner.selectedItemPosition].id
                // The chord goes into the chosen library at the section picked in the second
                // spinner.
                ChordLibraryContainer.getInstance().addChordToLibrary(context, view.chart, libraryId, spinner1.selectedItemPosition)
            }
            Toast.makeText(context, context.getString(R.string.chordAdded), Toast.LENGTH_SHORT).show()
            // Every library is written out after an add, not only the one changed.
            LibraryRepository.companion.saveAllLibraries(context)
        }
        builder.setNegativeButton(context.getString(R.string.cancel)) { _, _ -> }
        builder.show()
    }

    fun confirmClose() {
        // The prompt appears only for editable charts whose working copy differs from data. Save
        // writes then closes, discard closes with data untouched, and cancel keeps the dialog
        // open.
        if (canEdit && data.differsFrom(view.chart)) {
            AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.saveChangesQuestion))
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.save)) { _, _ ->
                    saveChart()
                    dismiss()
                }
                .setNegativeButton(context.getString(R.string.discard)) { _, _ -> dismiss() }
                .setNeutralButton(context.getString(R.string.cancel), null)
                .show()
        } else {
            dismiss()
        }
    }

    /**
     * Confirming sets modified, shows a toast, saves all libraries and closes the dialog. Choosing
     * no leaves everything as it was.
     */
    fun showDeleteDialog() {
        AlertDialog.Builder(context)
            .setMessage(context.getString(R.string.deleteChordQuestion))
            .setCancelable(false)
            .setPositiveButton(context.getString(R.string.delete)) { _, _ ->
                modified = true
                Toast.makeText(context, context.getString(R.string.chordDeleted), Toast.LENGTH_SHORT).show()
                LibraryRepository.companion.saveAllLibraries(context)
                dismiss()
            }
            .setNegativeButton(context.getString(R.string.no), null)
            .show()
    }

    fun toggleEditMode() {
        editMode = !editMode
        refreshUi()
    }

    /**
     * Strums the working shape, so unsaved edits are audible.
     */
    fun playChord() {
        ChordSoundPlayer.playStrum(view.chart.shape, view.chart.tuning, context)
    }

    /**
     * Edit mode is dropped before copying so the highlight is gone. The working chart is then
     * copied into data and every library is persisted.
     */
    fun saveChart() {
        disableEditMode()
        data.copyFrom(view.chart)
        LibraryRepository.companion.saveAllLibraries(context)
        Toast.makeText(context, context.getString(R.string.chordSaved), Toast.LENGTH_SHORT).show()
    }

    fun shareChart() {
        if (editMode) {
            editMode = false
            refreshUi()
        }
        // The PDF is built from a fresh render taken after edit mode was switched off above, so
        // the shared image is not highlighted.
        PdfFileSaver.sharePdf(PdfFileSaver.buildPdf(view.render(), context), context)
    }

    fun showDialog() {
        // The window feature is requested before setContentView, as Android requires. refreshUi
        // then needs view, so loadChart must already have run.
        requestWindowFeature(1)
        setContentView(R.layout.dialogBridaBex)
        refreshUi()
        bindActionButtons()
        bindFretButtons()
        show()
    }

    /**
     * Clearing focus fires both fields' focus listeners, which commit any typed name or base fret
     * before the caller continues.
     */
    fun clearFieldFocus() {
        findViewById<EditText>(R.id.textFretBaseEdit).clearFocus()
        findViewById<EditText>(R.id.textChordNameEdit).clearFocus()
    }

    /**
     * Redraws only when the mode actually changes.
     */
    fun disableEditMode() {
        if (editMode) {
            editMode = false
            refreshUi()
        }
    }

    fun hideKeyboard(et: EditText) {
        (context.getSystemService("input_method") as InputMethodManager).hideSoftInputFromWindow(et.windowToken, 0)
    }

    /**
     * The 36 grid buttons are listed row by row, with btnRC meaning row R and column C.
     */
    fun bindFretButtons() {
        val buttons = arrayOf<Button>(
            findViewById(R.id.btn00),
            findViewById(R.id.btn01),
            findViewById(R.id.btn02),
            findViewById(R.id.btn03),
            findViewById(R.id.btn04),
            findViewById(R.id.btn05),
            findViewById(R.id.btn10),
            findViewById(R.id.btn11),
            findViewById(R.id.btn12),
            findViewById(R.id.btn13),
            findViewById(R.id.btn14),
            findViewById(R.id.btn15),
            findViewById(R.id.btn20),
            findViewById(R.id.btn21),
            findViewById(R.id.btn22),
            findViewById(R.id.btn23),
            findViewById(R.id.btn24),
            findViewById(R.id.btn25),
            findViewById(R.id.btn30),
            findViewById(R.id.btn31),
            findViewById(R.id.btn32),
            findViewById(R.id.btn33),
            findViewById(R.id.btn34),
            findViewById(R.id.btn35),
            findViewById(R.id.btn40),
            findViewById(R.id.btn41),
            findViewById(R.id.btn42),
            findViewById(R.id.btn43),
            findViewById(R.id.btn44),
            findViewById(R.id.btn45),
            findViewById(R.id.btn50),
            findViewById(R.id.btn51),
            findViewById(R.id.btn52),
            findViewById(R.id.btn53),
            findViewById(R.id.btn54),
            findViewById(R.id.btn55)
        )
        val btnArray = buttons.asList()
        val size = btnArray.size
        for (i in 0 until size) {
            // The row is i / 6 and the column is i % 6. For example, i 14 is btn22, which gives j
            // 2 and k 2.
            val j = i / 6
            val k = i % 6
            btnArray.get(i).setOnClickListener {
                // Focus is cleared first so a pending base fret edit is committed before pressFret
                // parses it.
                clearFieldFocus()
                pressFret(j, k)
            }
        }
    }

    fun bindActionButtons() {
        val buttonCvx = findViewById<ImageButton>(R.id.buttonCVX)
        buttonCvx.setOnClickListener { confirmClose() }
        // Each action button is raised above overlapping views so it draws on top and receives
        // taps.
        buttonCvx.bringToFront()
        val buttonEdit = findViewById<ImageButton>(R.id.buttonEditCV)
        buttonEdit.bringToFront()
        buttonEdit.setOnClickListener { toggleEditMode() }
        val buttonListen = findViewById<ImageButton>(R.id.buttonListenCV)
        buttonListen.bringToFront()
        buttonListen.setOnClickListener { playChord() }
        val buttonAddLib = findViewById<ImageButton>(R.id.buttonAddLibCV)
        buttonAddLib.bringToFront()
        buttonAddLib.setOnClickListener { showAddLibraryDialog() }
        val buttonShare = findViewById<ImageButton>(R.id.buttonShareCV)
        buttonShare.bringToFront()
        buttonShare.setOnClickListener { shareChart() }
        val buttonSave = findViewById<ImageButton>(R.id.buttonSaveCV)
        buttonSave.bringToFront()
        buttonSave.setOnClickListener { saveChart() }
        // Save and delete are shown only for editable charts. This is decided once, when the
        // buttons are bound.
        buttonSave.visibility = if (canEdit) View.VISIBLE else View.GONE
        val buttonDel = findViewById<ImageButton>(R.id.buttonDelCV)
        buttonDel.bringToFront()
        buttonDel.setOnClickListener { showDeleteDialog() }
        buttonDel.visibility = if (canEdit) View.VISIBLE else View.GONE
    }

    /**
     * Keeps the add-to-library form in step with the library spinner. Picking an existing library
     * with lines fills and shows the section spinner with its line names. Picking the new library
     * entry shows the name field instead.
     */
    private class SectionSpinnerListener(private val text: EditText, private val libraries: List<BridaBex>, private val dialog: BridaBexEditDialog, private val sectionSpinner: Spinner) : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            text.visibility = if (position >= libraries.size) View.VISIBLE else View.GONE
            if (position < libraries.size) {
                if (libraries[position].lineCount > 0) {
                    val optionsList = mutableListOf<String>()
                    val min = libraries[position].lineCount
                    for (i in 0 until min) {
                        optionsList.add(libraries[position].getLine(i).getName())
                    }
                    // A new adapter is built on each selection, so the section list always belongs
                    // to the chosen library and starts at its first line.
                    val arrayAdapter = ArrayAdapter(dialog.context, android.R.layout.simple_spinner_item, optionsList)
                    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    sectionSpinner.adapter = arrayAdapter
                    sectionSpinner.visibility = View.VISIBLE
                } else {
                    // A library with no lines has no sections to choose from, so the spinner is
                    // hidden.
                    sectionSpinner.visibility = View.GONE
                }
            } else {
                sectionSpinner.visibility = View.GONE
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }
}
