/*
 * Edits a guitar tuning in a dialog by working on a private copy. setTuning keeps the caller's
 * Tuning and copies it into m_tn. setUpViews must come next, because it builds and fills the views
 * from m_tn and shows the dialog. The preset spinner, the twelve string up/down images and the
 * note-name radio pair change only m_tn and the labels, and each refreshes the labels. OK writes
 * the note-name choice to FontSettings and the left-handed switch into m_tn. It then copies m_tn
 * into the caller's Tuning and sets confirmed. Cancel only dismisses.
 */
package com.bridatra.chordchartgenerator;

public final class TuningDialog extends android.app.Dialog {

    /**
     * The working copy that every edit changes. It is never handed to the caller.
     */
    private Tuning m_tn = new Tuning();
    /**
     * Replaced by the caller's object in setTuning and written only by onOkClick.
     */
    private Tuning m_uCommittedTn = new Tuning();

    /**
     * Stays false after Cancel or any other dismissal; only OK sets it.
     */
    private boolean confirmed = false;

    public TuningDialog(android.content.Context c) {
        super(c);
    }

    //================================================================
    // Public API
    //================================================================

    public final void setTuning(Tuning tn) {
        // The caller's reference is kept so that OK can write into it. The edits go to a copy so
        // that nothing reaches the caller before OK.
        m_uCommittedTn = tn;
        m_tn.copyFrom(tn);
    }

    /**
     * Shows six strings, index 0 in the first text view through index 5 in the last. The radio
     * state is read on every call, so the labels follow the current name style.
     */
    public final void updateTuningLabels() {

        boolean shortNames = true;
        // Reads views that setUpViews installs, so it may run only after setContentView.
        android.widget.RadioButton sn = (android.widget.RadioButton)findViewById(app.bridabex.ViewIds.radioNoteNames);

        android.widget.TextView tvTuneStr6 = (android.widget.TextView)findViewById(app.bridabex.ViewIds.textViewMinFret);
        tvTuneStr6.setText(m_tn.strings[0].getNoteLabel(sn.isChecked(), shortNames));

        android.widget.TextView tvTuneStr5 = (android.widget.TextView)findViewById(app.bridabex.ViewIds.textViewTuneStr5);
        tvTuneStr5.setText(m_tn.strings[1].getNoteLabel(sn.isChecked(), shortNames));

        android.widget.TextView tvTuneStr4 = (android.widget.TextView)findViewById(app.bridabex.ViewIds.textViewTuneStr4);
        tvTuneStr4.setText(m_tn.strings[2].getNoteLabel(sn.isChecked(), shortNames));

        android.widget.TextView tvTuneStr3 = (android.widget.TextView)findViewById(app.bridabex.ViewIds.textViewTuneStr3);
        tvTuneStr3.setText(m_tn.strings[3].getNoteLabel(sn.isChecked(), shortNames));

        android.widget.TextView tvTuneStr2 = (android.widget.TextView)findViewById(app.bridabex.ViewIds.textViewTuneStr2);
        tvTuneStr2.setText(m_tn.strings[4].getNoteLabel(sn.isChecked(), shortNames));

        android.widget.TextView tvTuneStr1 = (android.widget.TextView)findViewById(app.bridabex.ViewIds.textViewTuneStr1);
        tvTuneStr1.setText(m_tn.strings[5].getNoteLabel(sn.isChecked(), shortNames));
    }

    /**
     * requestWindowFeature has to come before setContentView; Android rejects feature requests
     * once content is added.
     */
    public final void setUpViews(android.content.Context c) {
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        setContentView(app.bridabex.LayoutIds.dialogTuning);

        android.widget.Spinner spinnerPresets = (android.widget.Spinner) findViewById(app.bridabex.ViewIds.spinnerTuningPresets);
        // A spinner position is used as a TuningPreset ordinal in both directions, so TUNING_NAMES
        // must list the names in enum order.
        android.widget.ArrayAdapter<CharSequence> adapter = new android.widget.ArrayAdapter<>(
                getContext(),
                android.R.layout.simple_spinner_item,
                Tuning.TUNING_NAMES
        );
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPresets.setAdapter(adapter);
        spinnerPresets.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, android.view.View view, int position,
                    long id) {
                onPresetSelected(position);
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {
                // ignore
            }
        });

        android.widget.RadioButton sn = (android.widget.RadioButton)findViewById(app.bridabex.ViewIds.radioNoteNames);
        android.widget.RadioButton lt = (android.widget.RadioButton)findViewById(app.bridabex.ViewIds.radioNoteNamesAlt);
        sn.setChecked(FontSettings.showSharps);
        lt.setChecked(!FontSettings.showSharps);
        TuningDialog dlg = this;
        // Each click handler sets both buttons explicitly, so exactly one stays checked. Nothing
        // is saved until OK.
        sn.setOnClickListener(v -> onFirstRadioClick(sn, lt, dlg, v));
        lt.setOnClickListener(v -> onSecondRadioClick(sn, lt, dlg, v));

        final android.widget.Switch sw = (android.widget.Switch)findViewById(app.bridabex.ViewIds.switchLHMode);
        // Only the switch reads leftHanded here; the value goes back into the model on OK.
        sw.setChecked(m_tn.leftHanded);
        // These run after setContentView because they look up the views it created.
        updateTuningLabels();
        updatePresetSpinner();
        bindStringButtons();

        android.widget.Button buttonCancelTuning = (android.widget.Button)findViewById(app.bridabex.ViewIds.buttonCancelTuning);
        buttonCancelTuning.setOnClickListener(v -> onCancelClick(dlg, v));
        android.widget.Button buttonOKTuning = (android.widget.Button)findViewById(app.bridabex.ViewIds.buttonOKTuning);
        // The OK handler receives sn and sw so it reads their state at click time.
        buttonOKTuning.setOnClickListener(v -> onOkClick(sn, dlg, sw, v));

        // Shown last, so the dialog appears with every view already filled.
        show();
    }

    public final void updatePresetSpinner() {
        // The spinner is set to the ordinal of the preset that m_tn reports for the current string
        // notes.
        int position = m_tn.getPreset().ordinal();
        android.widget.Spinner spinnerPresets = (android.widget.Spinner)findViewById(app.bridabex.ViewIds.spinnerTuningPresets);
        spinnerPresets.setSelection(position);
    }

    /**
     * Lets the caller tell after dismissal whether its Tuning was overwritten.
     */
    public final boolean isConfirmed() { return confirmed; }

    //================================================================
    // Listeners
    //================================================================

    public final void onPresetSelected(int position) {
        // Positions at or past PT_NUM_PRESETS's ordinal select no preset. The tuning is left as it
        // is and only the labels refresh.
        if (position < Tuning.TuningPreset.PT_NUM_PRESETS.ordinal()) {
            m_tn.setPreset(Tuning.TuningPreset.values()[position]);
        }
        updateTuningLabels();
    }
    /**
     * Pairs S6 through S1 map to string indices 0 through 5, the same order that
     * updateTuningLabels uses.
     */
    public final void bindStringButtons() {

        android.widget.ImageView upS6 = (android.widget.ImageView)findViewById(app.bridabex.ViewIds.imgUpS6);
        TuningDialog dlg = this;
        upS6.setOnClickListener(v -> onImgUpS6Click(dlg, v));

        android.widget.ImageView downS6 = (android.widget.ImageView)findViewById(app.bridabex.ViewIds.imgDownS6);
        downS6.setOnClickListener(v -> onImgDownS6Click(dlg, v));

        android.widget.ImageView upS5 = (android.widget.ImageView)findViewById(app.bridabex.ViewIds.imgUpS5);
        upS5.setOnClickListener(v -> onImgUpS5Click(dlg, v));

        android.widget.ImageView downS5 = (android.widget.ImageView)findViewById(app.bridabex.ViewIds.imgDownS5);
        downS5.setOnClickListener(v -> onImgDownS5Click(dlg, v));

        android.widget.ImageView upS4 = (android.widget.ImageView)findViewById(app.bridabex.ViewIds.imgUpS4);
        upS4.setOnClickListener(v -> onImgUpS4Click(dlg, v));

        android.widget.ImageView downS4 = (android.widget.ImageView)findViewById(app.bridabex.ViewIds.imgDownS4);
        downS4.setOnClickListener(v -> onImgDownS4Click(dlg, v));

        android.widget.ImageView upS3 = (android.widget.ImageView)findViewById(app.bridabex.ViewIds.imgUpS3);
        upS3.setOnClickListener(v -> onImgUpS3Click(dlg, v));

        android.widget.ImageView downS3 = (android.widget.ImageView)findViewById(app.bridabex.ViewIds.imgDownS3);
        downS3.setOnClickListener(v -> onImgDownS3Click(dlg, v));

        android.widget.ImageView upS2 = (android.widget.ImageView)findViewById(app.bridabex.ViewIds.imgUpS2);
        upS2.setOnClickListener(v -> onImgUpS2Click(dlg, v));

        android.widget.ImageView downS2 = (android.widget.ImageView)findViewById(app.bridabex.ViewIds.imgDownS2);
        downS2.setOnClickListener(v -> onImgDownS2Click(dlg, v));

        android.widget.ImageView upS1 = (android.widget.ImageView)findViewById(app.bridabex.ViewIds.imgUpS1);
        upS1.setOnClickListener(v -> onImgUpS1Click(dlg, v));

        android.widget.ImageView downS1 = (android.widget.ImageView)findViewById(app.bridabex.ViewIds.imgDownS1);
        downS1.setOnClickListener(v -> onImgDownS1Click(dlg, v));
    }

    /**
     * Only the label style changes; FontSettings is written on OK.
     */
    private static final void onFirstRadioClick(android.widget.RadioButton sn, android.widget.RadioButton lt,
            TuningDialog dlg, android.view.View v) {
        sn.setChecked(true);
        lt.setChecked(false);
        dlg.updateTuningLabels();
    }

    private static final void onSecondRadioClick(android.widget.RadioButton sn, android.widget.RadioButton lt,
            TuningDialog dlg, android.view.View v) {
        sn.setChecked(false);
        lt.setChecked(true);
        dlg.updateTuningLabels();
    }

    /**
     * Dismissing here drops the m_tn, radio and switch edits. FontSettings and the caller's Tuning
     * stay unchanged, and confirmed stays false.
     */
    private static final void onCancelClick(TuningDialog dlg, android.view.View v) {
        dlg.dismiss();
    }

    // Commits the edited tuning into the model handed to setTuning()
    private static final void onOkClick(android.widget.RadioButton sn, TuningDialog dlg, android.widget.Switch sw,
            android.view.View v) {
        // showSharps is a static field, so the choice is seen by all code that reads it.
        FontSettings.showSharps = sn.isChecked();
        // Written into the working copy first, so the copyFrom below carries it to the caller.
        dlg.m_tn.leftHanded = sw.isChecked();
        // copyFrom changes the caller's object in place, so references to it held elsewhere see
        // the new tuning.
        dlg.m_uCommittedTn.copyFrom(dlg.m_tn);
        // Set before dismiss, so code that reacts to the dismissal already sees true.
        dlg.confirmed = true;
        dlg.dismiss();
    }

    /**
     * Every string handler follows this pattern: move one string a step, refresh the labels, then
     * re-select the spinner, because a moved string can change the preset that getPreset reports.
     */
    private static final void onImgUpS6Click(TuningDialog dlg, android.view.View v) {
        dlg.m_tn.moveString(0, ChordTheory.Direction.UP);
        dlg.updateTuningLabels();
        dlg.updatePresetSpinner();
    }

    private static final void onImgDownS6Click(TuningDialog dlg, android.view.View v) {
        dlg.m_tn.moveString(0, ChordTheory.Direction.DOWN);
        dlg.updateTuningLabels();
        dlg.updatePresetSpinner();
    }

    private static final void onImgUpS5Click(TuningDialog dlg, android.view.View v) {
        dlg.m_tn.moveString(1, ChordTheory.Direction.UP);
        dlg.updateTuningLabels();
        dlg.updatePresetSpinner();
    }

    private static final void onImgDownS5Click(TuningDialog dlg, android.view.View v) {
        dlg.m_tn.moveString(1, ChordTheory.Direction.DOWN);
        dlg.updateTuningLabels();
        dlg.updatePresetSpinner();
    }

    private static final void onImgUpS4Click(TuningDialog dlg, android.view.View v) {
        dlg.m_tn.moveString(2, ChordTheory.Direction.UP);
        dlg.updateTuningLabels();
        dlg.updatePresetSpinner();
    }

    private static final void onImgDownS4Click(TuningDialog dlg, android.view.View v) {
        dlg.m_tn.moveString(2, ChordTheory.Direction.DOWN);
        dlg.updateTuningLabels();
        dlg.updatePresetSpinner();
    }

    private static final void onImgUpS3Click(TuningDialog dlg, android.view.View v) {
        dlg.m_tn.moveString(3, ChordTheory.Direction.UP);
        dlg.updateTuningLabels();
        dlg.updatePresetSpinner();
    }

    private static final void onImgDownS3Click(TuningDialog dlg, android.view.View v) {
        dlg.m_tn.moveString(3, ChordTheory.Direction.DOWN);
        dlg.updateTuningLabels();
        dlg.updatePresetSpinner();
    }

    private static final void onImgUpS2Click(TuningDialog dlg, android.view.View v) {
        dlg.m_tn.moveString(4, ChordTheory.Direction.UP);
        dlg.updateTuningLabels();
        dlg.updatePresetSpinner();
    }

    private static final void onImgDownS2Click(TuningDialog dlg, android.view.View v) {
        dlg.m_tn.moveString(4, ChordTheory.Direction.DOWN);
        dlg.updateTuningLabels();
        dlg.updatePresetSpinner();
    }

    private static final void onImgUpS1Click(TuningDialog dlg, android.view.View v) {
        dlg.m_tn.moveString(5, ChordTheory.Direction.UP);
        dlg.updateTuningLabels();
        dlg.updatePresetSpinner();
    }

    /**
     * S1 is index 5, the last string that updateTuningLabels shows.
     */
    private static final void onImgDownS1Click(TuningDialog dlg, android.view.View v) {
        dlg.m_tn.moveString(5, ChordTheory.Direction.DOWN);
        dlg.updateTuningLabels();
        dlg.updatePresetSpinner();
    }
}
