package app.bridabex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes a chart as a one-page PDF and shares PDF files through the app's FileProvider. Files go
 * to the cache folder "images", which the provider exposes.
 */
public abstract class PdfFileSaver {

    /** Returns the written file, or null when it could not be written. */
    public static File buildPdf(Bitmap chart, Context context) {
        File folder = new File(context.getCacheDir(), "images");
        // The method returns null when the folder is missing and cannot be created, so callers get
        // null, never an exception.
        if (!folder.exists() && !folder.mkdirs()) return null;
        // Locale.US keeps the digits of the name ASCII on any device. Names change only once per
        // second.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File file = new File(folder, "Chord_" + timeStamp + ".pdf");
        PdfDocument document = new PdfDocument();
        PdfDocument.Page page = document.startPage(
                new PdfDocument.PageInfo.Builder(chart.getWidth(), chart.getHeight(), 1).create());
        page.getCanvas().drawBitmap(chart, 0, 0, null);
        document.finishPage(page);
        try (FileOutputStream out = new FileOutputStream(file)) {
            document.writeTo(out);
        } catch (IOException e) {
            Log.e("PdfFileSaver", "Writing " + file + " failed", e);
            return null;
        } finally {
            // The document is closed on both paths, including after the failed write returns null.
            document.close();
        }
        return file;
    }

    /** Starts a chooser to send the PDF; a null file does nothing. */
    public static void sharePdf(File pdf, Context context) {
        if (pdf == null) return;
        // The authority must match the provider declared for this package,
        // "<package>.fileprovider".
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", pdf);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this grant the receiving app cannot open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, pdf.getName()));
    }

    /**
     * Nothing is written here; the file is only shared, and the arguments come in the reverse
     * order from sharePdf.
     */
    public static void save(Context context, File pdf) {
        sharePdf(pdf, context);
    }
}
