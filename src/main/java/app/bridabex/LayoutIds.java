/*
 * Collects layout resource ids, mostly numeric literals plus a group copied from R.layout, as
 * reassignable public static fields.
 */
package app.bridabex;

import com.bridatra.chordchartgenerator.R;

public abstract class LayoutIds {
    public static int layoutId7f0c001c = 2131492892;
    
    public static int layoutId7f0c001e = 2131492894;
    
    public static int layoutId7f0c001f = 2131492895;
    
    public static int layoutId7f0c0020 = 2131492896;
    
    public static int layoutId7f0c0021 = 2131492897;
    
    public static int layoutId7f0c0032 = 2131492914;
    
    public static int layoutId7f0c0033 = 2131492915;
    
    public static int layoutId7f0c0034 = 2131492916;
    
    /**
     * PdfSetupDialog.setUp passes this id to setContentView, so that layout has to contain the
     * orientation and scale spinners and the Cancel, OK and Preview buttons the dialog looks up.
     */
    public static int layoutPdfOptions = 2131492917;
    
    public static int layoutId7f0c0036 = 2131492918;

    public static int activityAbout = R.layout.activity_about;
    public static int activityLibManage = R.layout.activity_lib_manage;
    public static int activityMain = R.layout.activity_main;
    public static int activityPreviewPdf = R.layout.activity_preview_pdf;
    public static int dialogFilters = R.layout.dialog_filters;
    public static int dialogTuning = R.layout.dialog_tuning;
    public static int settingsDialog = R.layout.settings_dialog;
}
