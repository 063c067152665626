package com.bridatra.chordchartgenerator;

public class Measure {
	public ChordShape shape;
	public String name;
	public String fretText;
	public boolean fretTextSet;
	public Tuning tuning;

	public Measure(ChordShape shape, String name, Tuning tuning) {
		this.shape = shape;
		this.name = name;
		this.tuning = tuning;
		fretText = "";
		fretTextSet = false;
	}

	public void setFretText(String b) {

		// Current lowest fret is taken from the shape; the shift is measured from it.
		int currentMin = shape.getMinFret(false);
		boolean changed = !b.equals(fretText);

		if (changed)
			fretTextSet = true; //if there's any chance the fret text changed, mark it as set

		fretText = b;

		int newBaseFret = parseFretText(); //make sure we've got a valid value, which may be slightly different than the raw text
		int fretDelta = newBaseFret - currentMin;

		// Moves every fretted string by the same amount; open (0) and muted strings stay as they
		// are. A result below 0 is clamped to open.
		for (int i = 0; i < 6; i++) {
			if (shape.getFret(i) > 0) {
				shape.setFret(i, shape.getFret(i) + fretDelta);
				if (shape.getFret(i) < 0) //sanity check, must always be in reasonable range
					shape.setFret(i, 0);
			}
		}


	}

	public void setFret(int pos, int fret) {
		shape.setFret(pos, fret);
		fretTextSet = true;
	}

	public void initFretText() {
		if (fretTextSet)
			return;
		int minFret = shape.getMinFret(false);
		// A shape with no fretted string reports MAX_VALUE as its minimum, shown as 1.
		fretText = Integer.toString(minFret == Integer.MAX_VALUE ? 1 : minFret);
	}

	public int parseFretText() //parses the fretText string into an int from 1 to 20, defaulting to 1
	{
		// Non-numeric or out-of-range text (outside 1..20) falls back to 1; the try also catches
		// values too large for an int.
		if (fretText.matches("-?\\d+")) { //matches int, negatives included
			int fret = -1;
			try {
				fret = Integer.parseInt(fretText);
			} catch (NumberFormatException nfe) {
			}

			if (fret > 0 && fret <= 20)
				return fret;
		}

		return 1;
	}

	public void copyFrom(Measure measure) {
		shape = new ChordShape();
		shape.copyFrom(measure.shape);
		tuning = new Tuning();
		tuning.copyFrom(measure.tuning);
		fretText = measure.fretText;
		name = measure.name;
		fretTextSet = measure.fretTextSet;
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
		if (!fretText.equals(m.fretText))
			return true;
		if (tuning.differsFrom(m.tuning))
			return true;
		if (shape.differsFrom(m.shape))
			return true;

		return false;
	}
}
