/*
 * Lists the chord libraries held by the shared ChordLibraryContainer as tappable rows, and lets
 * the user add a library through a name dialog. onCreate first restores stored libraries if the
 * container is empty, then fills the list. Adding a library or returning from LibViewActivity
 * rebuilds the whole list from the container's sorted libraries. Changes are written back through
 * LibraryRepository after a library is created and after the viewer returns RESULT_OK. Each row
 * carries its library id, which goes to LibViewActivity as the "lib_id" extra.
 */
package com.bridatra.chordchartgenerator;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.bridabex.AppStrings;
import app.bridabex.ColorIds;
import app.bridabex.DimenIds;
import app.bridabex.LayoutIds;
import app.bridabex.RawIds;
import app.bridabex.StringIds2;
import app.bridabex.ViewIds;

import java.util.List;

public final class LibManageActivity extends AppCompatActivity {
   /**
    * Request code used when launching LibViewActivity; onActivityResult acts only on results that
    * carry this same value. It is never assigned in this class, so both sides use the int default
    * 0.
    */
   private int requestCode;

    /**
     * Parent of the row and divider views. refreshLibraryList looks it up again on each call, and
     * addDivider and addLibraryRow add into whatever it holds.
     */
    private LinearLayout listLayout;

   // Reload the stored libraries when none are loaded yet.
   private void checkLibraryAccess() {
      // Skipping the restore when libraries are already loaded means returning to this screen does
      // not reload them.
      if (ChordLibraryContainer.getInstance().isContainerEmpty()) {
         LibraryRepository.companion.restoreLibraries(this);
      }

   }

   /**
    * Runs when OK is pressed: it creates the library, rebuilds the list so the new row shows,
    * shows a toast and then saves every library. The name goes to createLibrary exactly as typed,
    * so an empty or duplicate name is passed through unchanged.
    */
   private static final void onAddLibConfirmed( EditText input,  LibManageActivity activity,  DialogInterface dialog,  int which) {
      ChordLibraryContainer container = ChordLibraryContainer.getInstance();
      String name = input.getText().toString();
      container.createLibrary(name, activity);
      activity.refreshLibraryList();
      Toast.makeText(activity, activity.getString(StringIds2.libraryCreated), Toast.LENGTH_SHORT).show();
      LibraryRepository.companion.saveAllLibraries(activity);
   }

   private static final void onAddLibCancelled( DialogInterface dialog,  int which) {
   }

   /**
    * Opens the viewer for the tapped row's library with a result request, so that onActivityResult
    * can refresh the list, and save it on RESULT_OK, once the viewer closes.
    */
   private static final void onLibraryRowClicked( LibManageActivity activity,  String guid,  View view) {
      Intent intent = new Intent(activity, LibViewActivity.class);
      intent.putExtra("lib_id", guid);
      activity.startActivityForResult(intent, activity.requestCode);
   }

   public final void addDivider() {
      View v = new View(this);
      v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5));
      v.setBackgroundColor(ContextCompat.getColor(this, ColorIds.divider));
      listLayout.addView(v);
   }

   public final void refreshLibraryList() {
      List<BridaBex> libs = ChordLibraryContainer.getInstance().getSortedLibraries();
      // A null list leaves the current rows in place, while an empty list clears them and adds
      // nothing.
      if (libs != null) {
         this.listLayout = this.findViewById(ViewIds.viewLibsWindow);
         listLayout.removeAllViews();
         int i = 0;

         // Each library adds one row and then one divider, so n libraries give 2n child views; for
         // example, 3 libraries give 6.
         for(int count = libs.size(); i < count; ++i) {
            this.addLibraryRow(libs.get(i).getTitle(), libs.get(i).getDate(), libs.get(i).id);
            this.addDivider();
         }
      }

   }

   /**
    * Appends a clickable row to listLayout, so refreshLibraryList must have assigned it first or
    * the row cannot be added.
    */
   public final void addLibraryRow( String sTitle,  String sDate,  String guid) {
      LinearLayout layout = new LinearLayout(this);
      layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      layout.setOrientation(LinearLayout.HORIZONTAL);
      layout.setClickable(true);
      listLayout.addView(layout);
      // Rows have a fixed height of 150 pixels. The title's weight of 3 against the date's 1 gives
      // the title three quarters of the width left after both texts are measured.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 150, 3.0F);
      TextView txtTitle = new TextView(this);
      txtTitle.setPadding(20, 20, 20, 20);
      params.setMargins(0, 0, 0, 0);
      txtTitle.setLayoutParams(params);
      txtTitle.setText(sTitle);
      txtTitle.setTextSize(16.0F);
      txtTitle.setGravity(Gravity.CENTER_VERTICAL);

      layout.addView(txtTitle);
      TextView txtDate = new TextView(this);
      txtDate.setPadding(20, 20, 20, 20);
      params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 150, 1.0F);
      params.setMargins(0, 0, 0, 0);
      txtDate.setLayoutParams(params);
      txtDate.setText(sDate);
      txtDate.setTextSize(16.0F);
      // The date sits right-aligned in left-to-right layouts.
      txtDate.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);

      layout.addView(txtDate);
      // Each listener captures its own guid, so every row opens its own library.
      layout.setOnClickListener(view -> onLibraryRowClicked(this, guid, view));
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if (requestCode == this.requestCode) {
         // RESULT_OK means the library may have changed, so it is saved too; RESULT_CANCELED only
         // refreshes the list.
         switch(resultCode) {
         case RESULT_OK:
            this.refreshLibraryList();
            LibraryRepository.companion.saveAllLibraries(this);
            break;
         case RESULT_CANCELED:
            this.refreshLibraryList();
         }
      }

   }

   public final void onClickAddLibButton( View view) {
      AlertDialog.Builder alert = new AlertDialog.Builder(this);
      alert.setTitle(this.getString(StringIds2.addLibraryTitle));
      alert.setMessage(this.getString(StringIds2.addLibraryMessage));
      EditText input = new EditText(this);
      // The name box starts filled with AppStrings.getPrimaryLabel as an editable default.
      input.setText(AppStrings.getPrimaryLabel(this), TextView.BufferType.EDITABLE);
      // The EditText is wrapped in a FrameLayout so that its left and right dialogMargin margins
      // take effect inside the dialog view.
      ViewGroup container = new FrameLayout(this);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
      params.leftMargin = this.getResources().getDimensionPixelSize(DimenIds.dialogMargin);
      params.rightMargin = this.getResources().getDimensionPixelSize(DimenIds.dialogMargin);
      input.setLayoutParams(params);
      input.setMaxLines(1);
      input.setLines(1);
       input.setSingleLine(true);
       // Closes the keyboard instead of moving focus on single-line input.
       input.setImeOptions(EditorInfo.IME_ACTION_DONE);
      container.addView(input);
      alert.setView(container);
      // The lambda hands the input box and this activity to the static handler, which reads the
      // name only when OK is pressed.
      alert.setPositiveButton(this.getString(StringIds2.buttonOk), (dialog, which) -> onAddLibConfirmed(input, this, dialog, which));
      alert.setNegativeButton(this.getString(StringIds2.buttonCancel), (dialog, which) -> onAddLibCancelled(dialog, which));
      alert.show();
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(LayoutIds.activityLibManage);
      // The restore runs before refreshLibraryList, so the first listing already includes stored
      // libraries.
      this.checkLibraryAccess();
      Toolbar tb = this.findViewById(ViewIds.my_toolbar);
      tb.setTitle(this.getString(StringIds2.titleLibManage));
      this.setSupportActionBar(tb);
      this.refreshLibraryList();
   }

   @Override
   public boolean onCreateOptionsMenu( Menu menu) {
      MenuInflater menuInflater = this.getMenuInflater();
      menuInflater.inflate(RawIds.menuLibManage, menu);
      return true;
   }

   @Override
   public boolean onOptionsItemSelected( MenuItem item) {
      int itemId = item.getItemId();
      boolean handled;
      // Back closes this screen, About opens AboutActivity, and any other item is left to the
      // superclass.
      if (itemId == ViewIds.actionBack) {
         this.finish();
         handled = true;
      } else if (itemId == ViewIds.actionAbout) {
         this.startActivity(new Intent(this, AboutActivity.class));
         handled = true;
      } else {
         handled = super.onOptionsItemSelected(item);
      }

      return handled;
   }

}
