package app.bridabex;

import com.bridatra.chordchartgenerator.ChartModel;
import com.bridatra.chordchartgenerator.ChordResult;

public abstract class ChordLookup {

    /**
     * On a parse or degree failure, the result comes back with modified left unset and no entries
     * assigned here. modified is set to true only when notes were generated.
     */
    public static ChordResult buildChord(String symbol, ChartModel model) {
        ChordResult cr = new ChordResult();

        if (!cr.chord.parse(symbol))
            return cr;
        if (!cr.chord.computeDegrees(model.options))
            return cr;
        cr.entries = cr.chord.generateNotes(model.options, model.tuning);
        cr.modified = true;

        return cr;
    }


}
