/*
 * Holds a named, ordered list of Measure objects that callers add, insert, remove and fetch by
 * zero-based index, and can render one entry to a Bitmap through a BridaBexView. copy() builds a
 * new instance and fills it with each entry's own copy().
 */
package com.bridatra.chordchartgenerator;

import android.content.Context;
import android.graphics.Bitmap;

import app.bridabex.BridaBexView;

import java.util.ArrayList;
import java.util.List;

public class BridaBex2 {
    private String name; // e.g. 'A Love Supreme'
    private List<Measure> chords;

    BridaBex2(final String Name) {
        // clear() must run before anything else because it is what creates the list; every other
        // method reads chords.
        clear();
        setName(Name);
    }

    public void addChord(Measure c) {
        chords.add(c);
    }

    public Measure getChord(int n) {
        return chords.get(n);
    }

    public String getName() {
        return name;
    }

    public void clear() {
        chords = new ArrayList<>();
    }

    public void insertChord(int index, Measure c) {
        chords.add(index, c);
    }

    public int size() {
        return chords.size();
    }

    public void removeChord(int n) {
        chords.remove(n);
    }

    public Bitmap renderChord(Context context, int n) {
        // An index outside 0..size()-1 throws from the list before any view is built.
        BridaBexView bridaBexView = new BridaBexView(context, chords.get(n));
        return bridaBexView.render();
    }

    public void setName(String s) {
        name = s;
    }

    public BridaBex2 copy() {
        BridaBex2 c = new BridaBex2(name);
        for (int i = 0; i < chords.size(); i++) {
            c.chords.add(chords.get(i).copy());
        }
        return c;
    }
}
