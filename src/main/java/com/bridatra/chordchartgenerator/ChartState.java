/*
 * Holds a chord parser, a list of chord shapes that starts empty, and a modified flag that starts
 * false.
 */
package com.bridatra.chordchartgenerator;

import java.util.ArrayList;
import java.util.List;

public class ChartState
{
    public ChordParser chord;
    public List<ChordShape> entries;
    public boolean modified;

    public ChartState()
    {
        super();
        chord = new ChordParser();
        entries = new ArrayList();
        modified = false;
    }
}
