/*
 * Builds a block of device and app details in which every entry ends with getHtmlLineBreak(), a br
 * tag followed by a newline, so the block reads as HTML and as plain text. It opens with a
 * newline, three breaks and a divider, so it can be appended after other text.
 */
package app.bridabex;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

public abstract class DeviceInfoReport {
    public static String getHtmlLineBreak() {
        return "<br/>\n";
    }

    public static String buildDeviceReport(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Diagonal in inches comes from pixels over physical dpi on each axis. For example, 1080
        // by 1920 pixels at 480 dpi both ways gives sqrt(2.25^2 + 4^2), about 4.59.
        double inches = Math.sqrt(
                Math.pow(metrics.widthPixels / metrics.xdpi, 2.0)
                        + Math.pow(metrics.heightPixels / metrics.ydpi, 2.0)
        );
        // Density times the 160 baseline is truncated to a whole number but kept in a float, so
        // density 3.0 prints as 480.0.
        float dpi = (int) (metrics.density * 160.0f);

        String resolution = metrics.widthPixels + " * " + metrics.heightPixels + " Pixels";
        String screenSize = Double.toString(inches) + " Inches";
        String density = String.valueOf(dpi) + " dpi";

        String report = "";
        report += "\n" + getHtmlLineBreak() + getHtmlLineBreak() + getHtmlLineBreak();
        report += "-----------------------------" + getHtmlLineBreak();
        report += "***TECHNICAL SPECS***" + getHtmlLineBreak();
        report += "App version:" + Double.toString(1.05) + getHtmlLineBreak();
        report += "Manufacturer: " + Build.MANUFACTURER + getHtmlLineBreak();
        report += "Brand: " + Build.BRAND + getHtmlLineBreak();
        report += "Model: " + Build.MODEL + getHtmlLineBreak();
        report += "Board: " + Build.BOARD + getHtmlLineBreak();
        report += "Hardware: " + Build.HARDWARE + getHtmlLineBreak();
        report += "Serial No.: " + Build.SERIAL + getHtmlLineBreak();
        report += "Android ID: " + Settings.Secure.getString(
                context.getContentResolver(),
                Settings.Secure.ANDROID_ID
        ) + getHtmlLineBreak();
        report += "Screen Resolution: " + resolution + getHtmlLineBreak();
        report += "Screen size: " + screenSize + getHtmlLineBreak();
        report += "Screen Density: " + density + getHtmlLineBreak();
        report += "Bootloader: " + Build.BOOTLOADER + getHtmlLineBreak();
        report += "User: " + Build.USER + getHtmlLineBreak();
        report += "Host: " + Build.HOST + getHtmlLineBreak();
        report += "Build version: " + Build.VERSION.RELEASE + getHtmlLineBreak();
        report += "API level: " + "" + Build.VERSION.SDK_INT + getHtmlLineBreak();
        report += "Build ID: " + Build.ID + getHtmlLineBreak();
        report += "Build time: " + "" + Build.TIME + getHtmlLineBreak();
        report += "Fingerprint: " + Build.FINGERPRINT + getHtmlLineBreak();

        // The first locale is reported only when the configuration lists any;
        // Configuration.getLocales requires API level 24.
        if (!context.getResources().getConfiguration().getLocales().isEmpty()) {
            String language = context.getResources().getConfiguration().getLocales().get(0).toString();
            report += "Language: " + language + getHtmlLineBreak();
        }

        report += "Directory: " + context.getFilesDir().getPath() + getHtmlLineBreak();
        return report;
    }
}
