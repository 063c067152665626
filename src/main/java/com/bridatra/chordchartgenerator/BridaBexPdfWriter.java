/*
 * Renders a chord library to a multi-page PDF in the app's cache, then either passes the file to
 * PdfFileSaver or loads it into a PDFView. The constructor applies a scale to the layout values
 * and picks the page size from the orientation. writePdfFile draws the title, then for each line
 * its name followed by its chord diagrams, placed left to right, wrapping to a new row and
 * starting new pages as space runs out. All layout fields are static, so every writer shares one
 * scale and one page size. Each write replaces outputFile with a new timestamped file.
 */
package com.bridatra.chordchartgenerator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.widget.Toast;

import app.bridabex.BridaBexView;
import app.bridabex.PdfFileSaver;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BridaBexPdfWriter {

    // Layout values, scaled by setScale.
    private static float currentScale = 1;

    /**
     * Page size in PDF units, copied by the constructor from the portrait pair; shared by all
     * writers because it is static.
     */
    private static int pageWidth;
    private static int pageHeight;

    private static float chordRowSpacing = 200;
    private static float marginLeft = 500;
    private static float marginTop = 500;
    private static float imageGap = 25;
    private static int imageWidth = 500;
    private static int imageHeight = 500;
    private static float nameTextSize = 100;
    private static float titleTextSize = 160;
    /**
     * Portrait page size at scale 1, and landscape swaps the two; setScale does not touch these,
     * so margins and images grow or shrink against a fixed page.
     */
    private static int portraitWidth = 4250;
    private static int portraitHeight = 5500;

    /**
     * Orientation codes for the constructor; any other value leaves pageWidth and pageHeight as
     * the last writer set them, or 0 if none has.
     */
    public static int ORIENTATION_PORTRAIT = 0;
    public static int ORIENTATION_LANDSCAPE = 1;

    /**
     * File written by the latest writePdfFile call, or null when the cache folder could not be
     * created; exportAndShare and showInPdfView read it right after writing.
     */
    private File outputFile;

    BridaBex library;

    Context context;

    BridaBexPdfWriter(Context myContext, BridaBex chartLibrary, float scale, int orientation)
    {
        context = myContext;
        library = chartLibrary;
        setScale(scale);
        if(orientation == ORIENTATION_PORTRAIT)
        {
            pageWidth = portraitWidth;
            pageHeight = portraitHeight;
        }
        else if(orientation == ORIENTATION_LANDSCAPE)
        {
            pageWidth = portraitHeight;
            pageHeight = portraitWidth;
        }
    }

    /**
     * Returns a file in the cache's images folder, creating the folder first if needed, or shows a
     * toast and returns null when that fails. The name has one-second resolution, so two writes in
     * the same second share a name and the later FileOutputStream overwrites the earlier file.
     */
    private File createOutputFile()
    {
        File cacheDir = new File(context.getCacheDir(), "images");
        boolean doSave = true;
        if (!cacheDir.exists())
        {
            doSave = cacheDir.mkdir();
        }
        if(doSave)
        {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
            String imageFileName = "ChLib_" + timeStamp;
            File imageFile = new File(cacheDir, imageFileName + ".pdf");
            return imageFile;
        }
        else
        {
            Toast.makeText(context, "Error creating output folder", Toast.LENGTH_SHORT).show();
        }
        return null;
    }

    public void setScale(float newScale)
    {
        // Factors are relative: going from scale 1 to 2 doubles marginLeft from 500 to 1000, and a
        // later setScale(1) gives 0.5 and brings it back to 500. A second writer built with the
        // current scale gets factor 1 and changes nothing.
        float scaleChange = newScale / currentScale;

        chordRowSpacing *= scaleChange;
        marginLeft *= scaleChange;
        marginTop *= scaleChange;
        imageGap *= scaleChange;
        // The int fields drop the fraction after the compound multiply, e.g. 500 times one third
        // becomes 166.
        imageWidth *= scaleChange;
        imageHeight *= scaleChange;
        nameTextSize *= scaleChange;
        titleTextSize *= scaleChange;

        currentScale = newScale;
    }

    public void exportAndShare(Context context)
    {
        // outputFile is set inside writePdfFile, so writing has to come before the save.
        writePdfFile(context);
        PdfFileSaver.save(this.context, outputFile);
    }

    public void showInPdfView(PDFView pdfView)
    {
        // Rendering uses the view's context, and the viewer then loads the file that was just
        // written.
        writePdfFile(pdfView.getContext());

        pdfView.fromFile(outputFile)
                .load();
    }

    public void writePdfFile(Context context)
    {
        // Each call makes a new output file; if none can be created, nothing is drawn or written.
        if(null == (outputFile = createOutputFile())) return;


        try {
            FileOutputStream fos = new FileOutputStream(outputFile);

            //create a new document
            PdfDocument document = new PdfDocument();

            // Create new PdfDocument.PageInfo.Builder and specify page width and height.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create();

            // A PdfDocument allows only one open page at a time, so every later startPage here
            // comes after a finishPage.
            PdfDocument.Page page = document.startPage(pageInfo);

            // row position on the page
            float row = marginTop;

            // column position on the page
            float colum = marginLeft;

            // Draw custom font to PDF if it's available.
            Paint paint = new Paint();

            Typeface font = FontSettings.getTypeface(this.context);
            paint.setTypeface(font);

            Canvas canvas = page.getCanvas();
            paint.setTextSize(titleTextSize);
            // drawText places the title by its baseline at marginTop, while drawBitmap below
            // places images by their top-left corner.
            canvas.drawText(library.getTitle(), colum, row, paint);

            row += chordRowSpacing;

            int currentPageNumber = 1;


            for (int line = 0; line < library.getLineCount(); line++) {
                row += chordRowSpacing;

                paint.setTextSize(nameTextSize);
                // The line title starts a new page when its first image would not fit below it.
                if (row + nameTextSize > pageHeight - imageHeight - marginTop) {
                    // In portrait at scale 1 the limit is 5500 - 500 - 500 = 4500, so a name whose
                    // baseline plus 100 passes it moves to the top of a new page.
                    currentPageNumber++;
                    document.finishPage(page);
                    page = document.startPage(new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, currentPageNumber).create());
                    canvas = page.getCanvas();
                    row = marginTop;
                }
                canvas.drawText(library.getLine(line).getName(), colum, row, paint);

                // Moving down by the text size puts the first row of images just below the name.
                row += nameTextSize;

                for (int index = 0; index < library.getLine(line).size(); index++) {
                    // Start a new page when the next image would run past the bottom margin.
                    if (row > pageHeight - imageHeight - marginTop) {

                        // New Page
                        colum = marginLeft;
                        // The same 4500 limit applies per image, so a long line can span several
                        // pages; the column resets so the new page starts at the left margin.
                        currentPageNumber++;
                        PdfDocument.PageInfo pageInfoNew = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, currentPageNumber).create();

                        //refresh and start a new canvas
                        document.finishPage(page);
                        page = document.startPage(pageInfoNew);

                        //a new canvas and row position for new page
                        canvas = page.getCanvas();
                        row = marginTop;
                    }

                    // Render the chord diagram.
                    BridaBexView bridaBexView = new BridaBexView(context, library.getLine(line).getChord(index));
                    // Each chord gets its own view, rendered off screen; its bitmap is then scaled
                    // to the image size without filtering.
                    bridaBexView.render();

                    Bitmap nBitmap = Bitmap.createScaledBitmap(bridaBexView.getDisplayBitmap(), imageWidth, imageHeight, false);

                    //Draw bitmap on PDF
                    canvas.drawBitmap(nBitmap, colum, row, paint);

                    // At scale 1 each image advances the column by 500 + 25 = 525.
                    colum += imageWidth;
                    colum += imageGap;

                    // do linefeed:
                    if (colum > pageWidth - imageWidth - marginLeft) {

                        // In portrait at scale 1 the wrap limit is 4250 - 500 - 500 = 3250: images
                        // start at 500, 1025, 1550, 2075, 2600 and 3125, and the next step to 3650
                        // wraps, so six fit in a row.
                        colum = marginLeft;
                        row += imageHeight;
                    }
                    //recycle bitmap
                    nBitmap.recycle();
                }

                // return to left indent and compute height of row line:
                colum = marginLeft;
                // Moves below the last row of diagrams, before the next line adds its spacing.
                row += imageHeight;
            }

            //finish the page
            document.finishPage(page);
            try {
                // The last page has to be finished before writeTo, which is why finishPage comes
                // just above.
                document.writeTo(fos);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The document and the output stream are closed whether or not writeTo succeeds.
                document.close();
                fos.close();
            }
        } catch (IOException e) {
            // Errors while opening or closing the stream are printed and not rethrown, so the
            // callers still go on to use outputFile.
            e.printStackTrace();
        }
    }
}
