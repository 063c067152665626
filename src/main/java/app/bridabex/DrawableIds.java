/*
 * Collects drawable resource ids as public static int fields: a set of plain numeric literals,
 * then fields copied from the generated R.drawable class. None of the fields are final, so any
 * code can reassign them at run time, and readers get whatever value was stored last.
 */
package app.bridabex;

import com.bridatra.chordchartgenerator.R;

public abstract class DrawableIds {
    /**
     * These values are fixed numbers rather than references to R, so they stay the same when the
     * resource table is regenerated.
     */
    public static int drawableId7f07006d = 2131165293;

    public static int drawableId7f070078 = 2131165304;

    public static int drawableId7f070079 = 2131165305;

    public static int drawableId7f07007a = 2131165306;

    public static int drawableId7f07007b = 2131165307;

    public static int drawableId7f070097 = 2131165335;

    public static int drawableId7f070098 = 2131165336;

    public static int drawableId7f0700a6 = 2131165350;

    public static int drawableId7f0700a7 = 2131165351;

    public static int drawableId7f0700ad = 2131165357;

    public static int drawableId7f0700ae = 2131165358;

    public static int drawableId7f0700b1 = 2131165361;

    public static int drawableId7f0700b2 = 2131165362;

    public static int drawableId7f0700b4 = 2131165364;

    public static int drawableId7f0700cb = 2131165387;

    public static int drawableId7f0700cc = 2131165388;

    /**
     * The R-based fields name chart, grid, marker and tile drawables, with a highlighted variant
     * for each of the three marker kinds.
     */
    public static int chartBase = R.drawable.chart_base;
    public static int gridBackground = R.drawable.grid_background;
    public static int gridHighlight = R.drawable.grid_highlight;
    public static int markerFret = R.drawable.marker_fret;
    public static int markerFretHighlighted = R.drawable.marker_fret_highlighted;
    public static int markerMuted = R.drawable.marker_muted;
    public static int markerMutedHighlighted = R.drawable.marker_muted_highlighted;
    public static int markerOpen = R.drawable.marker_open;
    public static int markerOpenHighlighted = R.drawable.marker_open_highlighted;
    public static int tileAppendHighlight = R.drawable.tile_append_highlight;
    public static int tileInsertHighlight = R.drawable.tile_insert_highlight;
}
