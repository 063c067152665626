package app.bridabex;

import com.bridatra.chordchartgenerator.R;

/**
 * Android dimension resource ids.
 */
public abstract class DimenIds {
    /**
     * This holds the generated resource id, not the dimension's pixel size.
     */
    public static int dialogMargin = R.dimen.dialogMargin;
}
