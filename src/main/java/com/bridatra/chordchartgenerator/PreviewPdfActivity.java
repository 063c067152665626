/*
 * Renders one chord library as a PDF inside a PDFView. onCreate reads the scale, orientation and
 * library id from the launching intent, looks the library up in the shared ChordLibraryContainer
 * and hands it to BridaBexPdfWriter. If no library matches, it logs the miss, shows an error toast
 * and closes.
 */
package com.bridatra.chordchartgenerator;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.bridabex.LayoutIds;
import app.bridabex.RawIds;
import app.bridabex.StringIds2;
import app.bridabex.ViewIds;

import com.github.barteksc.pdfviewer.PDFView;

public final class PreviewPdfActivity extends AppCompatActivity {
   private String libraryId = "";
   /**
    * Scale is a percentage: the default 100 becomes a factor of 1.0 for the writer, and an extra
    * of 75 becomes 0.75.
    */
   private int scale = 100;
   private int orientation = BridaBexPdfWriter.ORIENTATION_PORTRAIT;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(LayoutIds.activityPreviewPdf);
      Toolbar tb = this.findViewById(ViewIds.my_toolbar);
      tb.setTitle("Preview PDF");
      this.setSupportActionBar(tb);
      // A missing extra keeps the field's default value.
      this.scale = this.getIntent().getIntExtra("scale", this.scale);
      this.orientation = this.getIntent().getIntExtra("orientation", this.orientation);
      String id = this.getIntent().getStringExtra("library_id");
      // A missing id is replaced so the lookup always receives a String rather than null.
      if (id == null) {
         id = "";
      }

      this.libraryId = id;
      PDFView pdfView = this.findViewById(ViewIds.pdfView);
      BridaBex library = ChordLibraryContainer.getInstance().getLibrary(this.libraryId);
      if (library != null) {
         // Both operands are cast to float before dividing; with ints, 75 / 100 would give 0.
         BridaBexPdfWriter writer = new BridaBexPdfWriter(this, library, (float)this.scale / (float)100, this.orientation);
         writer.showInPdfView(pdfView);
      } else {
         Log.e("PDF Previewer", "Null libraries pointer");
         Toast.makeText(this, this.getString(StringIds2.errorLibraryNotFound), Toast.LENGTH_SHORT).show();
         // Closing at once means an empty viewer is never left on screen.
         this.finish();
      }

   }

   @Override
   public boolean onCreateOptionsMenu( Menu menu) {
      MenuInflater menuInflater = this.getMenuInflater();
      menuInflater.inflate(RawIds.menuBack, menu);
      return true;
   }

   @Override
   public boolean onOptionsItemSelected( MenuItem item) {
      boolean handled;
      if (item.getItemId() == ViewIds.actionBack) {
         this.finish();
         handled = true;
      } else {
         handled = super.onOptionsItemSelected(item);
      }

      return handled;
   }

}
