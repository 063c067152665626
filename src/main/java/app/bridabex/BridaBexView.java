/*
 * Renders one chord chart as a bitmap. render() starts from a base image decoded from resources
 * and layers on fret, open and muted markers, the chord name, the fret title and labels for
 * non-standard strings, inverting colours in night mode. Each draw step replaces chartBitmap with
 * the result of a BitmapDrawer call, so the steps share that field and their order decides what
 * gets inverted. In the highlighted path, labels are drawn and inverted first and highlighted
 * markers are laid on afterwards, so render leaves those markers uninverted and draws no name or
 * title.
 */
package app.bridabex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import com.bridatra.chordchartgenerator.ChordTheory;
import com.bridatra.chordchartgenerator.FontSettings;
import com.bridatra.chordchartgenerator.Measure;

public class BridaBexView  extends View {
	
	private Bitmap chartBitmap;
	
	private final Bitmap baseBitmap;
	
	private final Bitmap mutedMarker;
	private final Bitmap fretMarker;
	private final Bitmap openMarker;
	
	private final Bitmap mutedMarkerHighlighted;
	private final Bitmap fretMarkerHighlighted;
	private final Bitmap openMarkerHighlighted;

	public Measure chart;
	
	private final float density;
	
	/**
	 * Layout values are written in density-independent units and become pixels only when
	 * scaleDimensions multiplies each one by density.
	 */
	private float offsetX = 0;
	private float offsetY = 0;
	private float gridLeft = 54;
	private float gridTop = 120;
	private float openRowOffset = 54;
	private float stringSpacing = 52;
	private float fretSpacing = 52;
	private float titleX = 48;
	private float titleY = 145;
	private float leftHandY = 180;
	private float nameY = 40;
	private float fingerLabelY = 393;
	private float stringLabelOffsetX = 72;
	
	private final float markerOffset = 3;
	private final float openMarkerOffset = -14;
	
	private final int textColor = Color.BLACK;
	
	private boolean highlighted = false;

	/**
	 * Decodes every bitmap once so each render can reuse them. It is private because a view also
	 * needs a chart, which the public constructor supplies.
	 */
	private BridaBexView(Context context) {
		super(context);	
		baseBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.chartBase);
		
		mutedMarker = BitmapFactory.decodeResource(getResources(), DrawableIds.markerMuted);
		fretMarker = BitmapFactory.decodeResource(getResources(), DrawableIds.markerFret);
		openMarker = BitmapFactory.decodeResource(getResources(), DrawableIds.markerOpen);
		
		mutedMarkerHighlighted = BitmapFactory.decodeResource(getResources(), DrawableIds.markerMutedHighlighted);
		fretMarkerHighlighted = BitmapFactory.decodeResource(getResources(), DrawableIds.markerFretHighlighted);
		openMarkerHighlighted = BitmapFactory.decodeResource(getResources(), DrawableIds.markerOpenHighlighted);
		
		density = getResources().getDisplayMetrics().density;
	}
	
	public BridaBexView(Context context, Measure chart) {
		this(context);
		rescale();
		this.chart = chart.copy();
		highlighted = false;
	}

	private void scaleDimensions() {
		offsetX *= density;
		offsetY *= density;
		gridLeft *= density;
		gridTop *= density;
		openRowOffset *= density;
		stringSpacing *= density;
		fretSpacing *= density;
		titleX *= density;
		titleY *= density;
		leftHandY *= density;
		nameY *= density;
		fingerLabelY *= density;
		stringLabelOffsetX *= density;
	}

	/**
	 * Horizontal centre of the chord name is 2.75 string spacings right of the grid's left edge,
	 * for example 54 + 52 * 2.75 = 197 before scaling.
	 */
	private float getTextX() {
        return gridLeft + (stringSpacing * 2.75f);
    }
	
	/**
	 * Draws the title first, because drawChordTitle() fills chart.fretText through initFretText().
	 */
	public void drawChordName() {
		if (chart == null)
			return;
		drawChordTitle();
		Typeface face = FontSettings.getTypeface(getContext());
	    float textX = offsetX + getTextX();
	    float textY = offsetY + nameY;
	    chartBitmap = BitmapDrawer.drawText(chartBitmap, chart.name, textX, textY, textColor, 1.0f, Paint.Align.CENTER, face);
	}
	
	/**
	 * Uses the fret text as the base fret once it has been set, otherwise the lowest fret
	 * of the shape. Fret n is drawn (n - base) spacings below gridTop. For example, at
	 * density 2.0 with base 1, fret 3 lands at 240 + 104 * 2 = 448.
	 */
	public void drawFretMarkers() {
		if (chart == null)
			return;
		int base;
		if (chart.fretTextSet)
			base = chart.parseFretText();
		else
			base = chart.shape.getMinFret(false);
		Bitmap muted;
		Bitmap fret;
		Bitmap open;
		if (highlighted) {
			muted = mutedMarkerHighlighted;
			fret  = fretMarkerHighlighted;
			open  = openMarkerHighlighted;
		}
		else {
			muted = mutedMarker;
			fret  = fretMarker;
			open  = openMarker;
		}
		// Exactly six strings are drawn. mirrorDegree, given the left-handed flag, picks the
		// column each string is drawn in.
		for (int i_string = 0; i_string < 6; i_string++) {
			int i_fret = chart.shape.getFret(i_string);

	        int j_string = ChordTheory.mirrorDegree(i_string, chart.tuning.leftHanded);
	        float nx = gridLeft + (stringSpacing * j_string);
	        // Open and muted strings (fret 0 or -1) both sit openRowOffset above gridTop, and
	        // their own small offsets then shift each marker.
	        float ny = (i_fret > 0) ? gridTop + fretSpacing * (i_fret - base) : gridTop - openRowOffset;
	        float dx = offsetX + nx;
	        float dy = offsetY + ny;
	        // Fret values below -1 match no branch, so such a string gets no marker.
	        if (i_fret > 0)
	        	chartBitmap = BitmapDrawer.overlay(chartBitmap, fret, dx, dy);
	        else if (i_fret == -1)
	        	chartBitmap = BitmapDrawer.overlay(chartBitmap, muted, dx, dy + markerOffset);
	        else if (i_fret == 0)
	        	chartBitmap = BitmapDrawer.overlay(chartBitmap, open, dx, dy + openMarkerOffset);
	    }
	}
	
	public void drawStringLabels() {
		if (chart == null)
			return;
		Typeface face = FontSettings.getTypeface(getContext());
		// Only strings whose tuning is not standard get a note label, placed below the grid in the
		// string's drawn column.
		for (int i_string=0; i_string<6; i_string++) {
			if (chart.tuning.isStringStandard(i_string))
				continue;
	        int j_string = ChordTheory.mirrorDegree(i_string, chart.tuning.leftHanded);
	        float x = offsetX + stringLabelOffsetX + j_string * stringSpacing;
	        float y = offsetY + fingerLabelY;
	        String fingerName = chart.tuning.strings[i_string].getNoteLabel(FontSettings.showSharps, Boolean.FALSE).toString();
	        chartBitmap = BitmapDrawer.drawText(chartBitmap, fingerName, x, y, textColor, 0.55f, Paint.Align.CENTER, face);
	    }
		if (chart.tuning.leftHanded) {
	        float lhx = offsetX + titleX;
	        float lhy = offsetY + leftHandY;
			chartBitmap = BitmapDrawer.drawText(chartBitmap, "LH", lhx, lhy, textColor, 0.55f, Paint.Align.RIGHT, face);
	    }
	}
	
	/**
	 * Inverts what has been drawn so far, so anything drawn after this keeps its normal colours.
	 */
	public void invertIfNightMode() {
		if (FontSettings.nightMode)
			chartBitmap = BitmapDrawer.invert(chartBitmap);
	}
	
	public Bitmap render() {
		// Each render starts again from the base image instead of building on the previous result.
		chartBitmap = baseBitmap;
		if (highlighted) {
			drawStringLabels();
			invertIfNightMode();
			drawFretMarkers();
		}
		else {
		    // Markers go first, then drawChordName, which also draws the fret title, then the
		    // labels. Inversion comes last, so the whole chart is inverted in night mode.
		    drawFretMarkers();
		    drawChordName();
		    drawStringLabels();
		    invertIfNightMode();
		}
		return chartBitmap;
	}

	/**
	 * The chart as render() left it, already inverted while night mode is on.
	 */
	public Bitmap getDisplayBitmap() {
		return chartBitmap;
	}
	
	/**
	 * Each call multiplies the layout fields by density again, so it must run only once per view;
	 * the public constructor already calls it.
	 */
	public void rescale() {
		scaleDimensions();
	}

	/**
	 * Read by render and drawFretMarkers, so set it before rendering. A null argument throws when
	 * it is unboxed.
	 */
	public void setHighlighted(Boolean highlight) {
		highlighted = highlight;
	}
	
	
	/**
	 * chart.initFretText() must run before chart.fretText is read.
	 */
	public void drawChordTitle() {
		if (chart == null)
			return;
		
		Typeface face = FontSettings.getTypeface(getContext());
		
		chart.initFretText();

		float txtX = offsetX + titleX;
	    float txtY = offsetY + titleY;
	    chartBitmap = BitmapDrawer.drawText(chartBitmap, chart.fretText, txtX, txtY, textColor, 1.0f, Paint.Align.RIGHT, face);
	}
}
