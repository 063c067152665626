/*
 * Shows an Android dialog for editing chord chart filter settings: the fret range, the fret
 * stretch, which string counts are allowed, and the root rules. The caller passes a ChartSettings
 * to setFilter and then calls displayFilterDialog, which sets the layout, fills the controls,
 * wires the listeners and shows the dialog. Every click changes only the working copy and then
 * calls refreshControls, which redraws all controls from that copy. OK copies the working copy
 * into the object given to setFilter and sets the confirmed flag. Cancel leaves that object alone.
 */
package com.bridatra.chordchartgenerator;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.bridabex.LayoutIds;
import app.bridabex.ViewIds;

/**
 * Holds two ChartSettings objects so that edits can be dropped. Reset, Cancel and the adjust
 * buttons act only on the working copy.
 */
public final class ChordFilterDialog extends Dialog {
    
    // Edits go to workingFilter; savedFilter is only updated when OK is pressed
    private ChartSettings savedFilter = new ChartSettings();
    /**
     * Stays the same object for the dialog's life. setFilter copies into it with copyFrom rather
     * than replacing it.
     */
    private ChartSettings workingFilter = new ChartSettings();
    /**
     * Starts false and is set only by confirmFilter. Nothing sets it back, so once OK is pressed
     * it stays true for this dialog instance.
     */
    private boolean confirmed;
    
    public ChordFilterDialog(final Context c) {
        super(c);
    }

    /**
     * Keeps a reference to f so that OK writes back into the caller's object, and gives the
     * working copy its own values. Call this before displayFilterDialog. Otherwise the controls
     * show a fresh default ChartSettings and OK writes into an object no caller holds.
     */
    public void setFilter(final ChartSettings f) {
        savedFilter = f;
        workingFilter.copyFrom(f);
    }
    
    /**
     * Looks up every view on each call, so it works only after setContentView has run in
     * displayFilterDialog. Before that, findViewById returns null and the first setText throws. It
     * runs after every change, so the controls show whatever the ChartSettings methods stored.
     */
    public void refreshControls() {
        final TextView txtMinFret = findViewById(ViewIds.textMinFret);
        final TextView txtMaxFret = findViewById(ViewIds.textMaxFret);
        final TextView txtStretch = findViewById(ViewIds.textStretch);
        
        final CheckBox c_H1 = findViewById(ViewIds.checkBoxH1);
        final CheckBox c_H2 = findViewById(ViewIds.checkBoxH2);
        final CheckBox c_H3 = findViewById(ViewIds.checkBoxH3);
        final CheckBox c_H4 = findViewById(ViewIds.checkBoxH4);
        final CheckBox c_H5 = findViewById(ViewIds.checkBoxH5);
        final CheckBox c_H6 = findViewById(ViewIds.checkBoxH6);
        
        final CheckBox c_R = findViewById(ViewIds.checkBoxInclRoot);
        final CheckBox c_RL = findViewById(ViewIds.checkBoxRootLow);
        
        final CheckBox c_R6 = findViewById(ViewIds.checkBoxR6);
        final CheckBox c_R5 = findViewById(ViewIds.checkBoxR5);
        final CheckBox c_R4 = findViewById(ViewIds.checkBoxR4);
        final CheckBox c_R3 = findViewById(ViewIds.checkBoxR3);
        final CheckBox c_R2 = findViewById(ViewIds.checkBoxR2);
        final CheckBox c_R1 = findViewById(ViewIds.checkBoxR1);
        
        // Shows the three numbers as plain decimal text. The text views are display only; changes
        // come from the arrow images.
        txtMinFret.setText(String.valueOf(workingFilter.minFret));
        txtMaxFret.setText(String.valueOf(workingFilter.maxFret));
        txtStretch.setText(String.valueOf(workingFilter.fretStretch));

        // allowNumStrings is read from index 1 to 6, so index 0 is not shown here and the array
        // needs at least 7 entries.
        c_H1.setChecked(workingFilter.allowNumStrings[1]);
        c_H2.setChecked(workingFilter.allowNumStrings[2]);
        c_H3.setChecked(workingFilter.allowNumStrings[3]);
        c_H4.setChecked(workingFilter.allowNumStrings[4]);
        c_H5.setChecked(workingFilter.allowNumStrings[5]);
        c_H6.setChecked(workingFilter.allowNumStrings[6]);
        
        c_R.setChecked(workingFilter.mustIncludeRoot);
        c_RL.setChecked(workingFilter.rootIsLowest);
        // allowRootOnString runs in the opposite order to the box names. Index 0 is the R6 box and
        // index 5 is the R1 box, so the array needs at least 6 entries.
        c_R6.setChecked(workingFilter.allowRootOnString[0]);
        c_R5.setChecked(workingFilter.allowRootOnString[1]);
        c_R4.setChecked(workingFilter.allowRootOnString[2]);
        c_R3.setChecked(workingFilter.allowRootOnString[3]);
        c_R2.setChecked(workingFilter.allowRootOnString[4]);
        c_R1.setChecked(workingFilter.allowRootOnString[5]);
        
        // The root-lowest box and the six per-string root boxes are enabled only while
        // include-root is checked. Their stored values stay unchanged and are still shown while
        // greyed out. For example, unchecking include-root keeps allowRootOnString as it was.
        c_RL.setEnabled(c_R.isChecked());
        
        c_R6.setEnabled(c_R.isChecked());
        c_R5.setEnabled(c_R.isChecked());
        c_R4.setEnabled(c_R.isChecked());
        c_R3.setEnabled(c_R.isChecked());
        c_R2.setEnabled(c_R.isChecked());
        c_R1.setEnabled(c_R.isChecked());
    }

    /**
     * requestWindowFeature must come before setContentView, because Android rejects window
     * features once content has been added.
     */
    public void displayFilterDialog() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.dialogFilters);
        
        // Fills the controls before the listeners are attached. setChecked does not fire an
        // OnClickListener, so neither this call nor the refresh inside each handler writes values
        // back or loops.
        refreshControls();
        
        bindFretButtons();
        
        final Button dlogFiltersBtnReset = findViewById(ViewIds.buttonFilterDefaults);
        // Reset restores defaults only in the working copy. The caller's settings change only if
        // OK is pressed afterwards.
        dlogFiltersBtnReset.setOnClickListener(v -> ChordFilterDialog.this.resetFilter(v));
        
        final Button dlogFiltersBtnOK = findViewById(ViewIds.buttonOKFilt);
        // OK is the only path that writes to savedFilter.
        dlogFiltersBtnOK.setOnClickListener(v -> ChordFilterDialog.this.confirmFilter(v));

        final Button dlogFiltersBtnCancel = findViewById(ViewIds.buttonCancelFilt);
        // Cancel only dismisses the dialog. Closing it any other way also leaves savedFilter and
        // confirmed as they were.
        dlogFiltersBtnCancel.setOnClickListener(v -> ChordFilterDialog.this.cancelFilter(v));

        show();
    }
    
    private void resetFilter(final View v) {
        workingFilter.resetDefaults();
        refreshControls();
    }
    
    private void cancelFilter(final View v) {
        dismiss();
    }
    
    /**
     * Copies and sets the flag before dismiss, so any dismiss listener that reads the caller's
     * settings or isConfirmed already sees the confirmed values.
     */
    private void confirmFilter(final View v) {
        savedFilter.copyFrom(workingFilter);
        confirmed = true;
        dismiss();
    }
    
    /**
     * Lets the caller tell OK apart from Cancel after the dialog closes. It reports true only
     * after OK on this instance.
     */
    public boolean isConfirmed() {
        return confirmed;
    }
    
    /**
     * Needs the content view to be set first, as refreshControls does. Each checkbox lambda
     * captures its own box; the View argument is the same box and the handlers do not use it.
     */
    public void bindFretButtons() {
        final ImageView imgUpMaxFret = findViewById(ViewIds.imgUpMaxFret);
        imgUpMaxFret.setOnClickListener(v -> ChordFilterDialog.this.maxFretUp(v));
        
        final ImageView imgDownMaxFret = findViewById(ViewIds.imgDownMaxFret);
        imgDownMaxFret.setOnClickListener(v -> ChordFilterDialog.this.maxFretDown(v));
        
        final ImageView imgUpMinFret = findViewById(ViewIds.imgUpMinFret);
        imgUpMinFret.setOnClickListener(v -> ChordFilterDialog.this.minFretUp(v));
        
        final ImageView imgDownMinFret = findViewById(ViewIds.imgDownMinFret);
        imgDownMinFret.setOnClickListener(v -> ChordFilterDialog.this.minFretDown(v));
        
        final ImageView imgUpStretch = findViewById(ViewIds.imgUpStretch);
        imgUpStretch.setOnClickListener(v -> ChordFilterDialog.this.stretchUp(v));
        
        final ImageView imgDownStretch = findViewById(ViewIds.imgDownStretch);
        imgDownStretch.setOnClickListener(v -> ChordFilterDialog.this.stretchDown(v));
        
        final CheckBox cbH1 = findViewById(ViewIds.checkBoxH1);
        // By the time a CheckBox's OnClickListener runs, the box has already flipped its checked
        // state. So isChecked in the handler gives the new value.
        cbH1.setOnClickListener(v -> ChordFilterDialog.this.toggleH1(cbH1, v));
        final CheckBox cbH2 = findViewById(ViewIds.checkBoxH2);
        cbH2.setOnClickListener(v -> ChordFilterDialog.this.toggleH2(cbH2, v));
        final CheckBox cbH3 = findViewById(ViewIds.checkBoxH3);
        cbH3.setOnClickListener(v -> ChordFilterDialog.this.toggleH3(cbH3, v));
        final CheckBox cbH4 = findViewById(ViewIds.checkBoxH4);
        cbH4.setOnClickListener(v -> ChordFilterDialog.this.toggleH4(cbH4, v));
        final CheckBox cbH5 = findViewById(ViewIds.checkBoxH5);
        cbH5.setOnClickListener(v -> ChordFilterDialog.this.toggleH5(cbH5, v));
        final CheckBox cbH6 = findViewById(ViewIds.checkBoxH6);
        cbH6.setOnClickListener(v -> ChordFilterDialog.this.toggleH6(cbH6, v));
        
        final CheckBox cbIR = findViewById(ViewIds.checkBoxInclRoot);
        final CheckBox cbRL = findViewById(ViewIds.checkBoxRootLow);
        final CheckBox cbR6 = findViewById(ViewIds.checkBoxR6);
        final CheckBox cbR5 = findViewById(ViewIds.checkBoxR5);
        final CheckBox cbR4 = findViewById(ViewIds.checkBoxR4);
        final CheckBox cbR3 = findViewById(ViewIds.checkBoxR3);
        final CheckBox cbR2 = findViewById(ViewIds.checkBoxR2);
        final CheckBox cbR1 = findViewById(ViewIds.checkBoxR1);
        
        // Clicking include-root refreshes all controls, which enables or disables the root-lowest
        // box and the six per-string boxes.
        cbIR.setOnClickListener(v -> ChordFilterDialog.this.toggleInclRoot(cbIR, v));
        cbRL.setOnClickListener(v -> ChordFilterDialog.this.toggleRootLow(cbRL, v));
        cbR6.setOnClickListener(v -> ChordFilterDialog.this.toggleR6(cbR6, v));
        cbR5.setOnClickListener(v -> ChordFilterDialog.this.toggleR5(cbR5, v));
        cbR4.setOnClickListener(v -> ChordFilterDialog.this.toggleR4(cbR4, v));
        cbR3.setOnClickListener(v -> ChordFilterDialog.this.toggleR3(cbR3, v));
        cbR2.setOnClickListener(v -> ChordFilterDialog.this.toggleR2(cbR2, v));
        cbR1.setOnClickListener(v -> ChordFilterDialog.this.toggleR1(cbR1, v));
    }
    
    /**
     * ChartSettings decides the step size and any limit. The refresh then shows the stored result,
     * even if it did not change.
     */
    private void maxFretUp(final View v) {
        workingFilter.adjustMaxFret(ChordTheory.Direction.UP);
        refreshControls();
    }
    private void maxFretDown(final View v) {
        workingFilter.adjustMaxFret(ChordTheory.Direction.DOWN);
        refreshControls();
    }
    
    private void minFretUp(final View v) {
        workingFilter.adjustMinFret(ChordTheory.Direction.UP);
        refreshControls();
    }
    private void minFretDown(final View v) {
        workingFilter.adjustMinFret(ChordTheory.Direction.DOWN);
        refreshControls();
    }
    
    private void stretchUp(final View v) {
        workingFilter.adjustFretStretch(ChordTheory.Direction.UP);
        refreshControls();
    }
    private void stretchDown(final View v) {
        workingFilter.adjustFretStretch(ChordTheory.Direction.DOWN);
        refreshControls();
    }
    
    /**
     * For the string-count boxes the index equals the box number: H1 writes index 1, up to H6
     * writing index 6.
     */
    private void toggleH1(final CheckBox c_H1, final View v) {
        workingFilter.allowNumStrings[1] = c_H1.isChecked();
        refreshControls();
    }
    private void toggleH2(final CheckBox c_H2, final View v) {
        workingFilter.allowNumStrings[2] = c_H2.isChecked();
        refreshControls();
    }
    private void toggleH3(final CheckBox c_H3, final View v) {
        workingFilter.allowNumStrings[3] = c_H3.isChecked();
        refreshControls();
    }
    private void toggleH4(final CheckBox c_H4, final View v) {
        workingFilter.allowNumStrings[4] = c_H4.isChecked();
        refreshControls();
    }
    private void toggleH5(final CheckBox c_H5, final View v) {
        workingFilter.allowNumStrings[5] = c_H5.isChecked();
        refreshControls();
    }
    private void toggleH6(final CheckBox c_H6, final View v) {
        workingFilter.allowNumStrings[6] = c_H6.isChecked();
        refreshControls();
    }
    
    private void toggleInclRoot(final CheckBox c_R, final View v) {
        workingFilter.mustIncludeRoot = c_R.isChecked();
        refreshControls();
    }
    private void toggleRootLow(final CheckBox c_RL, final View v) {
        workingFilter.rootIsLowest = c_RL.isChecked();
        refreshControls();
    }
    
    /**
     * The per-string root boxes map in reverse: box Rn writes index 6 minus n, so R6 writes 0 and
     * R2 writes 4.
     */
    private void toggleR6(final CheckBox c_R6, final View v) {
        workingFilter.allowRootOnString[0] = c_R6.isChecked();
        refreshControls();
    }
    private void toggleR5(final CheckBox c_R5, final View v) {
        workingFilter.allowRootOnString[1] = c_R5.isChecked();
        refreshControls();
    }
    private void toggleR4(final CheckBox c_R4, final View v) {
        workingFilter.allowRootOnString[2] = c_R4.isChecked();
        refreshControls();
    }
    private void toggleR3(final CheckBox c_R3, final View v) {
        workingFilter.allowRootOnString[3] = c_R3.isChecked();
        refreshControls();
    }
    private void toggleR2(final CheckBox c_R2, final View v) {
        workingFilter.allowRootOnString[4] = c_R2.isChecked();
        refreshControls();
    }
    /**
     * R1 writes the last index, 5, which matches the read in refreshControls.
     */
    private void toggleR1(final CheckBox c_R1, final View v) {
        workingFilter.allowRootOnString[5] = c_R1.isChecked();
        refreshControls();
    }
}
