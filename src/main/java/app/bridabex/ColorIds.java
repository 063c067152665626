/*
 * Holds color resource ids: three as numeric literals and divider copied from R.color.
 */
package app.bridabex;

import com.bridatra.chordchartgenerator.R;

public abstract class ColorIds {
    public static int colorId7f06004f = 2131099727;

    public static int colorId7f060151 = 2131099985;

    public static int colorId7f060152 = 2131099986;

    public static int divider = R.color.divider;
}
