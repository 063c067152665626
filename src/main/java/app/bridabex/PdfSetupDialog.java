/*
 * Lets the user choose a page orientation and a percentage scale for a PDF of the library whose id
 * is given to the constructor. Call setUp after construction: it inflates the layout, fills both
 * spinners, wires the Cancel, OK and Preview buttons and shows the dialog. OK copies the spinner
 * choices into orientation and scale and sets confirmed before dismissing, so callers read
 * isConfirmed, getOrientation and getScale after dismissal. Cancel dismisses and keeps the earlier
 * values, while Preview saves the choices and opens PreviewPdfActivity with them and the library
 * id.
 */
package app.bridabex;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.bridatra.chordchartgenerator.BridaBexPdfWriter;
import com.bridatra.chordchartgenerator.PreviewPdfActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PdfSetupDialog extends Dialog {
    /**
     * saveSelections stores the selected position, 0 or 1, as orientation, so reordering these
     * names changes the value passed on.
     */
    private final String[] orientationNames = {
            "Portrait", "Landscape"
    };
    /**
     * The scale labels are built from this array in order, and saveSelections maps the chosen
     * position back through it; for example, position 3 gives a scale of 125.
     */
    private final Integer[] scaleOptions = {
            50, 75, 100, 125, 150
    };

    private int scale;
    private int orientation;
    private String libraryId;

    /**
     * Set to true only by the OK handler and never reset, so it stays false after Cancel or a
     * Preview alone.
     */
    private boolean confirmed;

    public final boolean isConfirmed() {
        return confirmed;
    }

    public final int getOrientation() {
        return orientation;
    }

    public final int getScale() {
        return scale;
    }

    /**
     * Must run after setUp, because it looks up the spinners in the inflated layout; both the OK
     * and Preview handlers call it.
     */
    private final void saveSelections() {
        View view = this.findViewById(ViewIds.spinnerOrientation);
        this.orientation = ((Spinner)view).getSelectedItemPosition();
        view = this.findViewById(ViewIds.spinnerScalePdf);
        AdapterView spn = (Spinner)view;
        Integer selectedScale = this.scaleOptions[spn.getSelectedItemPosition()];
        this.scale = selectedScale;
    }

    /**
     * Defaults hold until OK or Preview saves the spinner choices: scale 100 and portrait
     * orientation.
     */
    public PdfSetupDialog(Context c, String libGuid) {
        super(c);
        this.scale = 100;
        this.orientation = BridaBexPdfWriter.ORIENTATION_PORTRAIT;
        this.libraryId = libGuid;
    }

    public final void setUp(final Context c) {
        // A window feature has to be requested before setContentView adds content, so this call
        // must stay first.
        this.requestWindowFeature(1);
        this.setContentView(LayoutIds.layoutPdfOptions);
        Spinner spn = (Spinner)this.findViewById(ViewIds.spinnerOrientation);
        ArrayAdapter arrayAdapterOrientations = new ArrayAdapter(this.getContext(), android.R.layout.simple_spinner_item, this.orientationNames);
        arrayAdapterOrientations.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn.setAdapter((SpinnerAdapter)arrayAdapterOrientations);
        spn = (Spinner)this.findViewById(ViewIds.spinnerScalePdf);
        final List scalesStr = (List)(new ArrayList());
        int index = 0;

        for(int count = this.scaleOptions.length; index < count; ++index) {
            Integer option = this.scaleOptions[index];
            // Produces labels like "50%", one per scale option and in the same order as
            // scaleOptions.
            String label = "" + option + '%';
            scalesStr.add(label);
        }

        ArrayAdapter arrayAdapterScales = new ArrayAdapter(this.getContext(), android.R.layout.simple_spinner_item, scalesStr);
        arrayAdapterScales.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn.setAdapter((SpinnerAdapter)arrayAdapterScales);
        // indexOf(100) is 2 here, so the scale spinner starts on 100%, matching the constructor's
        // default scale.
        spn.setSelection(Arrays.asList(this.scaleOptions).indexOf(100));
        Button btn = (Button)this.findViewById(ViewIds.buttonCancelPdf);
        // Cancel leaves confirmed false and keeps the previous scale and orientation.
        btn.setOnClickListener(v -> dismiss());
        btn = (Button)this.findViewById(ViewIds.buttonOkPdf);
        btn.setOnClickListener(v -> {
            saveSelections();
            confirmed = true;
            dismiss();
        });
        btn = (Button)this.findViewById(ViewIds.buttonPreviewPdf);
        // Preview neither sets confirmed nor dismisses, so after returning the user can still
        // press OK or Cancel.
        View.OnClickListener bl = new View.OnClickListener() {
            public void onClick(View v) {
                saveSelections();
                Intent i = new Intent(PdfSetupDialog.this.getContext(), PreviewPdfActivity.class);
                i.putExtra("scale", scale);
                i.putExtra("orientation", orientation);
                i.putExtra("library_id", libraryId);
                PdfSetupDialog.this.getContext().startActivity(i);

            }
        };
        btn.setOnClickListener(bl);

        // Showing happens at the end of setup, so callers do not call show themselves.
        show();
    }


}
