/*
 * Exports libraries to PDF from LibViewActivity's export menu and checks the written file with
 * PDFBox. Each test builds a library of one section of C charts, opens it, and drives
 * PdfSetupDialog through cancel, OK or preview. On OK the activity starts a chooser whose wrapped
 * send intent carries a file-provider Uri. The test maps that Uri's last path segment back to the
 * images folder in the cache directory and loads the file. Pages are judged by page count, media
 * box size and the count of sampled pixels of a given colour in each page's first image.
 */
package com.bridatra.chordchartgenerator;

import android.content.Intent;
import android.net.Uri;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import app.bridabex.PdfSetupDialog;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PdfExportTest extends AppTestBase {
    /** A library of one section with the given number of charts: twelve fit on a portrait page at 150 %. */
    private static BridaBex library(int charts) {
        // startMain comes first so the container and default libraries exist before the new
        // library is created.
        startMain();
        ChordLibraryContainer store = ChordLibraryContainer.getInstance();
        BridaBex library = store.getLibrary(store.createLibrary("Print", RuntimeEnvironment.getApplication()));
        library.appendLine("Verse");
        for (int i = 0; i < charts; i++) library.updateMeasure(0, new Measure(new ChordShape(-1, 3, 2, 0, 1, 0), "C" + i, new Tuning()));
        return library;
    }

    private static LibViewActivity open(BridaBex library) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LibViewActivity.class).putExtra("lib_id", library.id);
        // Opens the view without waiting for its section rows to be built.
        return Robolectric.buildActivity(LibViewActivity.class, intent).setup().get();
    }

    private static int chartPixels(PDPage page) throws Exception {
        // The tests compare these counts between pages as a measure of how many charts each page
        // holds.
        return pixels(page, 0xFFF8E1, 0, Integer.MAX_VALUE);
    }

    /** Pixels of the given colour in the rows from top to bottom, sampled every 7 pixels. */
    private static int pixels(PDPage page, int rgb, int top, int bottom) throws Exception {
        // Only the page's first XObject is read, so each page is expected to carry its content as
        // one image.
        COSName name = page.getResources().getXObjectNames().iterator().next();
        BufferedImage image = ((PDImageXObject) page.getResources().getXObject(name)).getImage();
        int found = 0;
        // Both x and y advance by 7, and bottom is clipped to the image height, so
        // Integer.MAX_VALUE scans the whole image.
        for (int x = 0; x < image.getWidth(); x += 7)
            for (int y = top; y < Math.min(bottom, image.getHeight()); y += 7)
                if ((image.getRGB(x, y) & 0xFFFFFF) == rgb) found++;
        return found;
    }

    @Test
    public void exportWritesTheLibraryAsAPdfAndSharesIt() throws Exception {
        LibViewActivity view = open(library(14));
        shadowOf(view).clickMenuItem(R.id.action_export_pdf);
        PdfSetupDialog cancelled = latestDialog();
        cancelled.findViewById(R.id.buttonCancelPdf).performClick();
        idle(10);
        // Cancelling starts nothing.
        assertNull(shadowOf(view).getNextStartedActivity());

        shadowOf(view).clickMenuItem(R.id.action_export_pdf);
        PdfSetupDialog dialog = latestDialog();
        Spinner scale = dialog.findViewById(R.id.spinnerScalePdf);
        // The scale spinner starts at 100%.
        assertEquals("100%", scale.getSelectedItem());
        // Index 4 is chosen, and with 14 charts the export must then take two pages.
        scale.setSelection(4);
        dialog.findViewById(R.id.buttonOkPdf).performClick();
        idle(10);
        Intent chooser = shadowOf(view).getNextStartedActivity();
        // The chooser wraps the send intent, which carries the PDF's Uri in EXTRA_STREAM.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.bridatra.chordchartgenerator.fileprovider", uri.getAuthority());
        // The file lives in the images folder of the cache directory and is named by the Uri's
        // last segment.
        File pdf = new File(new File(view.getCacheDir(), "images"), uri.getLastPathSegment());
        try (PDDocument document = PDDocument.load(pdf)) {
            assertEquals(2, document.getNumberOfPages());
            assertEquals(4250, (int) document.getPage(0).getMediaBox().getWidth());
            assertEquals(5500, (int) document.getPage(0).getMediaBox().getHeight());
            // The first page must hold more than six times the sampled chart colour of the second,
            // in line with twelve charts against the two left over, and the second page must still
            // hold some.
            assertTrue(chartPixels(document.getPage(0)) > 6 * chartPixels(document.getPage(1)));
            assertTrue(chartPixels(document.getPage(1)) > 0);
        }

        shadowOf(view).clickMenuItem(R.id.action_export_pdf);
        dialog = latestDialog();
        ((Spinner) dialog.findViewById(R.id.spinnerOrientation)).setSelection(1);
        dialog.findViewById(R.id.buttonOkPdf).performClick();
        idle(10);
        uri = ((Intent) shadowOf(view).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        try (PDDocument document = PDDocument.load(new File(new File(view.getCacheDir(), "images"), uri.getLastPathSegment()))) {
            // Orientation index 1 swaps the media box's width and height.
            assertEquals(5500, (int) document.getPage(0).getMediaBox().getWidth());
            assertEquals(4250, (int) document.getPage(0).getMediaBox().getHeight());
        }
    }

    @Test
    public void aSectionTitleStaysWithItsChartsAndNightModeChartsPrintAsShown() throws Exception {
        // At the scale of index 4, twelve charts fill Verse on page one, so Chorus and its one
        // chart must move together to page two.
        BridaBex library = library(12);
        library.appendLine("Chorus");
        library.updateMeasure(1, new Measure(new ChordShape(0, 2, 2, 1, 0, 0), "E", new Tuning()));
        LibViewActivity view = open(library);
        // nightMode is a static flag, and the finally resets it so later tests render in day mode.
        FontSettings.nightMode = true;
        try {
            shadowOf(view).clickMenuItem(R.id.action_export_pdf);
            PdfSetupDialog dialog = latestDialog();
            ((Spinner) dialog.findViewById(R.id.spinnerScalePdf)).setSelection(4);
            dialog.findViewById(R.id.buttonOkPdf).performClick();
            idle(10);
        } finally {
            FontSettings.nightMode = false;
        }
        Uri uri = ((Intent) shadowOf(view).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        try (PDDocument document = PDDocument.load(new File(new File(view.getCacheDir(), "images"), uri.getLastPathSegment()))) {
            assertEquals(2, document.getNumberOfPages());
            for (PDPage page : document.getPages()) {
                assertEquals(0, chartPixels(page));                            // night-mode charts stay inverted
                assertTrue(pixels(page, 0x00071E, 0, Integer.MAX_VALUE) > 0);
            }
            assertTrue(pixels(document.getPage(1), 0x000000, 600, 750) > 0);   // "Chorus" above its chart
        }
    }

    @Test
    public void previewWritesThePdfForItsViewerAndClosesOnBack() throws Exception {
        BridaBex library = library(14);
        LibViewActivity view = open(library);
        shadowOf(view).clickMenuItem(R.id.action_export_pdf);
        PdfSetupDialog dialog = latestDialog();
        ((Spinner) dialog.findViewById(R.id.spinnerScalePdf)).setSelection(0);
        // Preview starts PreviewPdfActivity instead of sharing, passing the scale as a percentage
        // and the library by id; index 0 arrives as 50.
        dialog.findViewById(R.id.buttonPreviewPdf).performClick();
        Intent intent = shadowOf(view).getNextStartedActivity();
        assertEquals(PreviewPdfActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(50, intent.getIntExtra("scale", 0));
        assertEquals(library.id, intent.getStringExtra("library_id"));

        // Building the preview writes exactly one PDF to the images cache folder, and at scale 50
        // all 14 charts fit on one page.
        PreviewPdfActivity preview = Robolectric.buildActivity(PreviewPdfActivity.class, intent).setup().get();
        assertEquals("Preview PDF", ((Toolbar) preview.findViewById(R.id.my_toolbar)).getTitle());
        File[] written = new File(preview.getCacheDir(), "images").listFiles();
        assertEquals(1, written.length);
        try (PDDocument document = PDDocument.load(written[0])) {
            assertEquals(1, document.getNumberOfPages());
        }
        shadowOf(preview).clickMenuItem(R.id.actionBack);
        assertTrue(preview.isFinishing());

        // An unknown library_id makes the preview show textLibNotFound and finish.
        PreviewPdfActivity missing = Robolectric.buildActivity(PreviewPdfActivity.class,
                new Intent(intent).putExtra("library_id", "no-such-id")).setup().get();
        assertEquals(missing.getString(R.string.textLibNotFound), ShadowToast.getTextOfLatestToast());
        assertTrue(missing.isFinishing());
    }
}
