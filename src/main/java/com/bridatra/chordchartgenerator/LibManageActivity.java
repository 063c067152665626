package com.bridatra.chordchartgenerator;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

import kotlin.jvm.internal.Intrinsics;

public final class LibManageActivity extends AppCompatActivity {
   private int requestCode;

    private LinearLayout listLayout;

   // Reload the stored libraries when none are loaded yet.
   private void checkLibraryAccess() {
      if (ChordLibraryContainer.getInstance().isContainerEmpty()) {
         LibraryRepository.companion.restoreLibraries(this);
      }

   }

   /**
    * Creates a library from the dialog text, refreshes the list, confirms with a short toast and
    * persists; an empty name is passed through unchanged.
    */
   private static final void onClickAddLibButton$lambda$0( EditText $input,  LibManageActivity this$0,  DialogInterface dialog,  int which) {
      Intrinsics.checkNotNullParameter($input, "$input");
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      ChordLibraryContainer container = ChordLibraryContainer.getInstance();
      String name = $input.getText().toString();
      container.createLibrary(name, this$0);
      this$0.refreshLibraryList();
      Toast toast = Toast.makeText(this$0, this$0.getString(StringIds2.libraryCreated), 0);
      toast.show();
      LibraryRepository.companion.saveAllLibraries(this$0);
   }

   private static final void onClickAddLibButton$lambda$1( DialogInterface dialog,  int which) {
   }

   private static final void refreshLibraryList$lambda$2( LibManageActivity this$0,  String $guid,  View view) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      Intrinsics.checkNotNullParameter($guid, "$guid");
      Intent intent = new Intent(this$0, LibViewActivity.class);
      intent.putExtra("lib_id", $guid);
      // The result comes back in onActivityResult with the same request code, which is always 0
      // here because the field is never set.
      this$0.startActivityForResult(intent, this$0.requestCode);
   }

   public final void addDivider() {
      Context context = this;
      View v = new View(context);
      // Full-width, 5-pixel-high line.
      v.setLayoutParams(new LinearLayout.LayoutParams(-1, 5));
      v.setBackgroundColor(ContextCompat.getColor(context, ColorIds.divider));
      LinearLayout layout = this.listLayout;
      if (layout == null) {
         Intrinsics.throwUninitializedPropertyAccessException("m_llview");
         layout = null;
      }

      layout.addView(v);
   }

   /**
    * Rebuilds every row from scratch; the layout is cleared first so repeated calls do not
    * duplicate rows. Nothing is shown if the container returns null.
    */
   public final void refreshLibraryList() {
      List libs = ChordLibraryContainer.getInstance().getSortedLibraries();
      if (libs != null) {
         View view = this.findViewById(ViewIds.viewLibsWindow);
         Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.viewLibsWindow)");
         this.listLayout = (LinearLayout)view;
         LinearLayout layout = this.listLayout;
         if (layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("m_llview");
            layout = null;
         }

         layout.removeAllViews();
         int i = 0;

         // Each row is followed by a divider, so the last row also gets one.
         for(int count = libs.size(); i < count; ++i) {
            String title = ((BridaBex)libs.get(i)).getTitle();
            Intrinsics.checkNotNullExpressionValue(title, "libs[i].GetTitle()");
            String date = ((BridaBex)libs.get(i)).getDate();
            Intrinsics.checkNotNullExpressionValue(date, "libs[i].GetDateToString()");
            String guid = ((BridaBex)libs.get(i)).id;
            Intrinsics.checkNotNullExpressionValue(guid, "libs[i].m_guid");
            this.addLibraryRow(title, date, guid);
            this.addDivider();
         }
      }

   }

   /**
    * Appends a clickable row to listLayout, so refreshLibraryList must have assigned it first or
    * the uninitialized-property exception fires.
    */
   public final void addLibraryRow( String sTitle,  String sDate,  String guid) {
      Intrinsics.checkNotNullParameter(sTitle, "sTitle");
      Intrinsics.checkNotNullParameter(sDate, "sDate");
      Intrinsics.checkNotNullParameter(guid, "guid");
      Context context = this;
      LinearLayout layout = new LinearLayout(context);
      layout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
      layout.setOrientation(0);
      layout.setClickable(true);
      LinearLayout parent = this.listLayout;
      if (parent == null) {
         Intrinsics.throwUninitializedPropertyAccessException("m_llview");
         parent = null;
      }

      parent.addView(layout);
      // Title and date share width 3:1 through weights, each 150 pixels high.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, 150, 3.0F);
      TextView txtTitle = new TextView(context);
      txtTitle.setPadding(20, 20, 20, 20);
      params.setMargins(0, 0, 0, 0);
      txtTitle.setLayoutParams(params);
      txtTitle.setText(sTitle);
      txtTitle.setTextSize(16.0F);
      txtTitle.setGravity(16);

      layout.addView(txtTitle);
      TextView txtDate = new TextView(context);
      txtDate.setPadding(20, 20, 20, 20);
      params = new LinearLayout.LayoutParams(-2, 150, 1.0F);
      params.setMargins(0, 0, 0, 0);
      txtDate.setLayoutParams(params);
      txtDate.setText(sDate);
      txtDate.setTextSize(16.0F);
      // Value combines end and vertical-center gravity, so the date sits right-aligned in
      // left-to-right layouts.
      txtDate.setGravity(8388629);

      layout.addView(txtDate);
      layout.setOnClickListener(view -> refreshLibraryList$lambda$2(this, guid, view));
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if (requestCode == this.requestCode) {
         // RESULT_OK (-1) means the library may have changed, so it is saved too; RESULT_CANCELED
         // (0) only refreshes the list.
         switch(resultCode) {
         case -1:
            this.refreshLibraryList();
            LibraryRepository.companion.saveAllLibraries(this);
            break;
         case 0:
            this.refreshLibraryList();
         }
      }

   }

   public final void onClickAddLibButton( View view) {
      Intrinsics.checkNotNullParameter(view, "view");
      AlertDialog.Builder alert = new AlertDialog.Builder(this);
      alert.setTitle(this.getString(StringIds2.addLibraryTitle));
      alert.setMessage(this.getString(StringIds2.addLibraryMessage));
      EditText input = new EditText(this);
      input.setText(AppStrings.getPrimaryLabel(this), TextView.BufferType.EDITABLE);
      ViewGroup container = new FrameLayout(this);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
      params.leftMargin = this.getResources().getDimensionPixelSize(DimenIds.dialogMargin);
      params.rightMargin = this.getResources().getDimensionPixelSize(DimenIds.dialogMargin);
      input.setLayoutParams(params);
      input.setMaxLines(1);
      input.setLines(1);
       input.setSingleLine(true);
       // IME action "done", closing the keyboard instead of moving focus on single-line input.
       input.setImeOptions(6);
      container.addView(input);
      alert.setView(container);
      alert.setPositiveButton(this.getString(StringIds2.buttonOk), (dialog, which) -> onClickAddLibButton$lambda$0(input, this, dialog, which));
      alert.setNegativeButton(this.getString(StringIds2.buttonCancel), (dialog, which) -> onClickAddLibButton$lambda$1(dialog, which));
      alert.show();
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(LayoutIds.activityLibManage);
      // Must run before refreshLibraryList so the list is built from restored data.
      this.checkLibraryAccess();
      View view = this.findViewById(ViewIds.my_toolbar);
      Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.my_toolbar)");
      Toolbar tb = (Toolbar)view;
      tb.setTitle(this.getString(StringIds2.titleLibManage));
      this.setSupportActionBar(tb);
      this.refreshLibraryList();
   }

   @Override
   public boolean onCreateOptionsMenu( Menu menu) {
      Intrinsics.checkNotNullParameter(menu, "menu");
      MenuInflater menuInflater = this.getMenuInflater();
      menuInflater.inflate(RawIds.menuLibManage, menu);
      return true;
   }

   @Override
   public boolean onOptionsItemSelected( MenuItem item) {
      Intrinsics.checkNotNullParameter(item, "item");
      int itemId = item.getItemId();
      boolean handled;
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
