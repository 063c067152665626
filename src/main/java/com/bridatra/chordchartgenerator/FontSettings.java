/*
 * Keeps app-wide display settings in static fields (font choice, night mode, sharps display and
 * how many items to show), and turns the chosen font index into a Typeface.
 */
package com.bridatra.chordchartgenerator;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import app.bridabex.FontIds;

public class FontSettings {
    /**
     * Positions match fontIndex in getTypeface: 0 uses the system "casual" family, 5 uses
     * "sans-serif", and 1 to 4 load bundled fonts.
     */
    public static final String[] FONT_NAMES = {
            "Casual",
            "Shadows into Light",
            "Waiting for the Sunrise",
            "Loved by the King",
            "The Girl Next Door",
            "Sans Serif",
    };

    /**
     * The constructor writes the static fields, so each new instance resets the shared settings
     * for all readers.
     */
    FontSettings() {
        fontIndex = 0;
        nightMode = false;
        showSharps = true;

        numShow = DEFAULT_NUM_SHOW;
    }

    /**
     * Any fontIndex outside 0 to 5 falls back to sans-serif, the same as index 5.
     */
    public static Typeface getTypeface(Context c) {
        if (fontIndex == 5)
            return Typeface.create("sans-serif", Typeface.NORMAL);
        else if (fontIndex == 0)
            return Typeface.create("casual", Typeface.NORMAL);
        else if (fontIndex == 1)
            return ResourcesCompat.getFont(c, FontIds.fontShadowsIntoLight);
        else if (fontIndex == 2)
            return ResourcesCompat.getFont(c, FontIds.fontWaitingForTheSunrise);
        else if (fontIndex == 3)
            return ResourcesCompat.getFont(c, FontIds.fontLovedByTheKing);
        else if (fontIndex == 4)
            return ResourcesCompat.getFont(c, FontIds.fontGirlNextDoor);
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }


    public static int fontIndex;
    public static boolean nightMode;
    public static boolean showSharps;

    /**
     * Choices are offered as strings; DEFAULT_NUM_SHOW matches the first one, 10.
     */
    public static String[] NUM_SHOW_SELECTIONS ={"10","15","20",};
    public static int DEFAULT_NUM_SHOW = 10;
    public static int numShow;

}
