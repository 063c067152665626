/*
 * Shows an about screen with a version line and a toolbar back action, and builds a feedback email
 * from the user's typed message plus a device report. onClickSendFeedback reads a text box from
 * the layout that onCreate installs, so it only works after onCreate has run.
 */
package com.bridatra.chordchartgenerator;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.bridabex.DeviceInfoReport;
import app.bridabex.LayoutIds;
import app.bridabex.RawIds;
import app.bridabex.StringIds2;
import app.bridabex.ViewIds;

public final class AboutActivity extends AppCompatActivity {

    public final void onClickSendFeedback( View v) {
        EditText text = this.findViewById(ViewIds.textMsgFeedback);
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // Each part is URI-encoded on its own, so spaces, ampersands or question marks in the
        // message cannot break up the query. The device report follows the typed text directly,
        // with no separator.
        String uriText = "mailto:" + Uri.encode("feedback@support.example") + "?subject=" + Uri.encode("Feedback v1.05") + "&body=" + Uri.encode(text.getText() + DeviceInfoReport.buildDeviceReport(this));
         Uri target = Uri.parse(uriText);
        intent.setData(target);
        // The chooser wraps the SENDTO intent so the user picks the app, and the mailto scheme
        // limits the offer to apps that handle it.
        this.startActivity(Intent.createChooser(intent, this.getString(StringIds2.sendFeedbackChooser)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutIds.activityAbout);
        Toolbar tb = this.findViewById(ViewIds.my_toolbar);
        tb.setTitle(this.getString(StringIds2.titleAbout));
        this.setSupportActionBar(tb);
        TextView text = this.findViewById(ViewIds.textVersionInfo);
         String format = this.getString(StringIds2.textVersionFormat);
        // The format string gets the version text as its single argument.
        text.setText(String.format(format, "1.05"));
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu) {
         MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(RawIds.menuBack, menu);
         return true;
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item) {
        boolean handled;
        // Back closes this screen; any other item goes to the superclass, and its result is
        // returned.
        if (item.getItemId() == ViewIds.actionBack) {
            this.finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

}
