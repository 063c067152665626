/*
 * Robolectric tests for the about screen, built on AppTestBase's per-test reset. The first test
 * picks the about item from the main menu, launches the recorded intent itself, and checks the
 * toolbar title, the version text and that the back action finishes the activity. The second test
 * types a feedback message, taps send, and opens the chooser to check the mailto intent's
 * recipient, subject and body, for both a message and an empty one.
 */
package com.bridatra.chordchartgenerator;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AboutTest extends AppTestBase {
    @Test
    public void theMenusOpenAboutWhichShowsTheVersionAndClosesOnBack() {
        MainActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.menuAbout);
        // Robolectric records the intent instead of starting the activity, so the test builds
        // AboutActivity itself from that same intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals(about.getString(R.string.titleAbout), ((Toolbar) about.findViewById(R.id.my_toolbar)).getTitle());
        assertEquals(about.getString(R.string.textVersionFormat, "1.05"),
                ((TextView) about.findViewById(R.id.textVersionInfo)).getText().toString());
        shadowOf(about).clickMenuItem(R.id.actionBack);
        assertTrue(about.isFinishing());
    }

    @Test
    public void sendFeedbackMailsTheMessageAndTheDeviceReport() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(about);
        // The ampersand checks that the body is encoded and does not split into a new query
        // parameter. The empty message checks that the body still begins with its separator.
        for (String message : new String[] {"Great app & more", ""}) {
            ((EditText) about.findViewById(R.id.textMsgFeedback)).setText(message);
            clickText(about, about.getString(R.string.buttonSendFeedback));
            // Each pass takes the one intent it recorded, so the second pass sees only its own
            // chooser.
            Intent chooser = shadow.getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            Uri uri = mail.getData();
            assertEquals("mailto", uri.getScheme());
            // Splitting the still-encoded part on "?" and "&" gives recipient, subject and body,
            // in that order. Each piece is decoded only after the split, so an ampersand in the
            // message stays inside the body.
            String[] parts = uri.getEncodedSchemeSpecificPart().split("[?&]");
            assertEquals("feedback@support.example", Uri.decode(parts[0]));
            assertEquals("subject=Feedback v1.05", Uri.decode(parts[1]));
            String body = Uri.decode(parts[2]);
            assertTrue(body, body.startsWith("body=" + message + "\n<br/>"));
            assertTrue(body, body.contains("***TECHNICAL SPECS***"));
        }
    }
}
