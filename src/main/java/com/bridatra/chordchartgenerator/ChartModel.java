/*
 * Holds one tuning and one chart-settings object, each created fresh by the constructor.
 */
package com.bridatra.chordchartgenerator;

public class ChartModel
{
    public Tuning tuning;
    public ChartSettings options;

    public ChartModel()
    {
        super();
        tuning = new Tuning();
        options = new ChartSettings();
    }
}
