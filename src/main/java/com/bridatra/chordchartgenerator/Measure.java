package com.bridatra.chordchartgenerator;

public class Measure {
	public ChordShape counts;
	public String name;
	public String beats;
	public boolean beatsSet;
	public Tuning voicing;

	public Measure(ChordShape counts, String name, Tuning tuning) {
		this.counts = counts;
		this.name = name;
		voicing = tuning;
		beats = "";
		beatsSet = false;
	}

	public void setBeats(String b) {

		// Current lowest fret is taken from the shape; the shift is measured from it.
		int currentMin = counts.getMinFret(false);
		boolean changed = !b.equals(beats);

		if (changed)
			beatsSet = true; //if there's any chance the measure changed, set beats

		beats = b;

		int newBeats = parseBeats(); //make sure we've got a valid value, which may be slightly different than the raw text
		int fretDelta = newBeats - currentMin;

		// Moves every fretted string by the same amount; open (0) and muted strings stay as they
		// are. A result below 0 is clamped to open.
		for (int i = 0; i < 6; i++) {
			if (counts.getFret(i) > 0) {
				counts.setFret(i, counts.getFret(i) + fretDelta);
				if (counts.getFret(i) < 0) //sanity check, must always be in reasonable range
					counts.setFret(i, 0);
			}
		}


	}

	public void setCount(int pos, int fret) {
		counts.setFret(pos, fret);
		beatsSet = true;
	}

	public void initBeats() {
		if (beatsSet)
			return;
		int minFret = counts.getMinFret(false);
		// A shape with no fretted string reports MAX_VALUE as its minimum, shown as 1.
		beats = Integer.toString(minFret == Integer.MAX_VALUE ? 1 : minFret);
	}

	public int parseBeats() //parses the beats string into an int from 1 to 20, defaulting to 1
	{
		// Non-numeric or out-of-range text (outside 1..20) falls back to 1; the try also catches
		// values too large for an int.
		if (beats.matches("-?\\d+")) { //matches int, negatives included
			int beats1 = -1;
			try {
				beats1 = Integer.parseInt(beats);
			} catch (NumberFormatException nfe) {
			}

			if (beats1 > 0 && beats1 <= 20)
				return beats1;
		}

		return 1;
	}

	public void copyFrom(Measure measure) {
		counts = new ChordShape();
		counts.copyFrom(measure.counts);
		voicing = new Tuning();
		voicing.copyFrom(measure.voicing);
		beats = measure.beats;
		name = measure.name;
		beatsSet = measure.beatsSet;
	}

	private Measure() {
		//used by copy()
	}

	public Measure copy() {
		Measure measure = new Measure();
		measure.copyFrom(this);
		return measure;
	}

	public boolean differsFrom(Measure m) {
		if (m == null)
			return true;
		if (!name.equals(m.name))
			return true;
		if (!beats.equals(m.beats))
			return true;
		if (voicing.differsFrom(m.voicing))
			return true;
		if (counts.differsFrom(m.counts))
			return true;

		return false;
	}
}
