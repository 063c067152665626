/*
 * Builds a ChartState for a chord symbol by parsing it, computing its degrees with the model's
 * options, then generating note entries for the model's tuning. It returns early, before entries
 * and modified are set, if parse or computeDegrees reports false.
 */
package app.bridabex;

import com.bridatra.chordchartgenerator.ChartModel;
import com.bridatra.chordchartgenerator.ChartState;

public abstract class ChordLookup {

    public static ChartState buildChord(String symbol, ChartModel model) {
        ChartState cr = new ChartState();

        if (!cr.chord.parse(symbol))
            return cr;
        if (!cr.chord.computeDegrees(model.options))
            return cr;
        cr.entries = cr.chord.generateNotes(model.options, model.tuning);
        cr.modified = true;

        return cr;
    }


}
