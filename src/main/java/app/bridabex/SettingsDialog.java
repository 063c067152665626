/*
 * Shows a dialog for font, night mode and how many items to show, reading and writing the shared
 * static fields of FontSettings. The is...Changed checks compare a snapshot taken by
 * saveCurrentSettings with the current FontSettings values. They mean something only if that
 * snapshot was taken before OK could change those values, so call saveCurrentSettings before
 * buildContent and read the checks after dismissal.
 */
package app.bridabex;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatDelegate;

import com.bridatra.chordchartgenerator.FontSettings;

public final class SettingsDialog extends Dialog {
    private int savedNumShow;
    private boolean savedNightMode;
    /**
     * Becomes true only when OK is pressed; Cancel or any other dismissal leaves it as it was.
     */
    private boolean confirmed;
    private int savedFontIndex;

    public SettingsDialog(Context c) {
        super(c);
    }

    public final boolean isConfirmed() {
        return confirmed;
    }

    public final boolean isFontChanged() {
        return savedFontIndex != FontSettings.fontIndex;
    }

    public final boolean isNightModeChanged() {
        return savedNightMode != FontSettings.nightMode;
    }

    public final boolean isNumShowChanged() {
        return savedNumShow != FontSettings.numShow;
    }

    public final void saveCurrentSettings() {
        savedNightMode = FontSettings.nightMode;
        savedFontIndex = FontSettings.fontIndex;
        savedNumShow = FontSettings.numShow;
    }

    public final void buildContent(Context c) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.settingsDialog);

        // Font dropdown.
        Spinner spFont = findViewById(ViewIds.spinnerFontStyle);
        ArrayAdapter fontAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, FontSettings.FONT_NAMES);
        fontAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spFont.setAdapter(fontAdapter);

        // Number-to-show dropdown.
        Spinner spShow = findViewById(ViewIds.spinnerNumShow);
        ArrayAdapter numShowAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, FontSettings.NUM_SHOW_SELECTIONS);
        numShowAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spShow.setAdapter(numShowAdapter);

        // Night-mode switch.
        Switch sw = findViewById(ViewIds.switchNightMode);
        sw.setChecked(FontSettings.nightMode);

        // Selections are set after the adapters are attached, because the indexes refer to adapter
        // entries.
        spFont.setSelection(FontSettings.fontIndex);
        // Selects the size whose text matches numShow exactly. If no entry matches, the first
        // entry is used.
        int index = kotlin.collections.ArraysKt.indexOf(
                FontSettings.NUM_SHOW_SELECTIONS,
                String.valueOf(FontSettings.numShow)
        );
        int selection = index < 0 ? 0 : index;
        spShow.setSelection(selection);

        SettingsDialog dialog = this;
        Button cancelView = findViewById(ViewIds.buttonCancelFont);
        cancelView.setOnClickListener(clickedView -> {
            dialog.dismiss();
        });

        Button okView = findViewById(ViewIds.buttonOKFont);
        // OK writes all three settings whether or not they changed, then sets the app-wide
        // night-mode default before dismissing.
        okView.setOnClickListener(clickedView -> {
            FontSettings.fontIndex = spFont.getSelectedItemPosition();
            FontSettings.nightMode = sw.isChecked();
            // Parses the chosen entry's text back to an int, so each entry in NUM_SHOW_SELECTIONS
            // must be a plain integer string or this throws NumberFormatException.
            FontSettings.numShow = Integer.parseInt(
                    spShow.getSelectedItem().toString()
            );
            if (FontSettings.nightMode) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
            dialog.confirmed = true;
            dialog.dismiss();
        });

        show();
    }
}
