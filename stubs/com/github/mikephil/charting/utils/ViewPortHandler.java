// Stand-in for MPAndroidChart's ViewPortHandler: the chart's drawing area; here only the type value formatters are handed.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
