/*
 * Holds a chart as a title plus an ordered list of BridaBex2 lines and edits that list by
 * position: append, insert a copy after a line, swap neighbours, remove and rename. Most edits
 * call touch(), so lastModified records the time of the latest change, and getDate() renders it as
 * a day. reset() empties the lines and draws a fresh random id. The duplicate, move, remove and
 * rename methods ignore out-of-range indexes instead of throwing.
 */
package com.bridatra.chordchartgenerator;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class BridaBex {

	String title;
	List<BridaBex2> lines;

	long lastModified;
	String id;

	/**
	 * reset() runs first so that the list, timestamp and id exist before the title is stored.
	 */
	BridaBex(String title) {
		reset();
		this.title = title;
	}

	public void updateMeasure(int lineIndex, Measure chord) {
		if (lines.size() > lineIndex) {
			lines.get(lineIndex).addChord(chord);
		}

		// touch() runs even when lineIndex is past the end and nothing changed.
		touch();
	}

	/**
	 * Unlike appendLine, this does not call touch(), so lastModified keeps its old value.
	 */
	public void addLine(BridaBex2 c2) {
		lines.add(c2);
	}

	// text parameter: input from user
	public void appendLine(String text) {

		BridaBex2 c2 = new BridaBex2(text);
		lines.add(c2);
		touch();
	}

	public void duplicateLine(int index) {
		if (index >= 0 && index < getLineCount()) {
			BridaBex2 source = lines.get(index);
			BridaBex2 copy = source.copy();
			// The copy goes in at index + 1, so it directly follows its source and every later
			// line shifts down by one.
			lines.add(index + 1, copy);
		}
		touch();
	}

	public String getDate() {
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// Calendar.getInstance() uses the default time zone, so the same lastModified can give a
		// different day on machines in different zones.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(lastModified);

		String date = dateFormat.format(cal.getTime());

		return date;
	}

	public BridaBex2 getLine(int index) {
		return lines.get(index);
	}

	public String getTitle() {
		return title;
	}

	public void reset() {
		lines = new ArrayList<>();

		touch();

		id = UUID.randomUUID().toString();

	}

	public void moveLineDown(int index) {
		// The index needs a successor: with 3 lines, index 2 is ignored and only the timestamp
		// changes.
		if (index < getLineCount() - 1 && index >= 0) {
			BridaBex2 temp = lines.get(index);
			BridaBex2 temp2 = lines.get(index + 1);
			lines.set(index, temp2);
			lines.set(index + 1, temp);
		}

		touch();
	}

	public void moveLineUp(int index) {
		if (index < getLineCount() && index > 0) {
			BridaBex2 temp = lines.get(index);
			BridaBex2 temp2 = lines.get(index - 1);
			lines.set(index, temp2);
			lines.set(index - 1, temp);
		}

		touch();
	}

	public int getLineCount() {
		return lines.size();
	}

	/**
	 * Unlike most other edits, removal does not touch(), so lastModified is unchanged.
	 */
	public void removeLine(int index) {
		if (index < getLineCount() && index >= 0) {
			lines.remove(index);
		}
	}

	public void setLineText(int index, String text) {
		if (index >= 0 && index < getLineCount())
			lines.get(index).setName(text);


		touch();
	}

	public void setTitle(String text) {
		this.title = text;
		touch();
	}

	public void touch() {
		lastModified = (new Date()).getTime();
	}

	public BridaBex copy() {
		//Deep copy
		BridaBex cc = new BridaBex(title);
		for (int i = 0; i < lines.size(); i++) {
			BridaBex2 cc2 = lines.get(i);
			cc.lines.add(cc2.copy());
		}

		return cc;


	}
}
