// Stand-in for MPAndroidChart's PieChart: a View that keeps a PieData and draws its slices, their labels and values, and a legend row with Canvas.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Draws the data set's slices as arcs from rotationAngle, a white hole, each slice's label and
 * value in the middle of its ring, one legend row and the description. Unlike MPAndroidChart's
 * PieChart, it has no touch handling, so a tap highlights no slice and the pie cannot be turned by
 * hand.
 */
public class PieChart extends View {
    private static final float LEGEND_TEXT_DP = 11f;
    private static final float LEGEND_FORM_DP = 8f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Legend legend = new Legend();
    /**
     * The stub's Description starts with empty text, so no description is drawn unless one is set.
     * MPAndroidChart's Description starts with "Description Label" and draws it until it is
     * changed or disabled.
     */
    private Description description = new Description();
    private PieData data;
    private float entryLabelTextSize = 13f;
    private int entryLabelColor = Color.WHITE;
    /** Hole radius in percent of the pie's radius. */
    private float holeRadius = 50f;
    private boolean drawHoleEnabled = true;
    /** Where the first slice starts, in degrees clockwise from three o'clock. */
    private float rotationAngle = 270f;
    private boolean usePercentValues;
    /** Share of the full sweep drawn so far; animateXY runs it from 0 to 1. */
    private float phase = 1f;
    private ValueAnimator animator;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(Description description) {
        this.description = description;
        invalidate();
    }

    /** Size of the slice labels, in dp. */
    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
        invalidate();
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
        invalidate();
    }

    /** Percent of the radius; drawn only while the hole is enabled. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
        invalidate();
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHoleEnabled = enabled;
        invalidate();
    }

    /** This chart has no centre text to draw, so there is nothing to switch. */
    public void setDrawCenterText(boolean enabled) {
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
        invalidate();
    }

    /** This chart never turns by touch, so there is nothing to switch. */
    public void setRotationEnabled(boolean enabled) {
    }

    /** True writes each slice's share in percent (0-100) instead of its value. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
        invalidate();
    }

    /** Sweeps the slices in from nothing over the longer of the two durations (ms). */
    public void animateXY(int durationMillisX, int durationMillisY) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(durationMillisX, durationMillisY));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without data this stub draws nothing at all. MPAndroidChart's chart writes its no-data
        // text in the middle of the view instead.
        if (data == null || data.getDataSet() == null) {
            return;
        }
        PieDataSet dataSet = data.getDataSet();
        List<PieEntry> entries = dataSet.getEntries();
        float total = 0f;
        for (PieEntry entry : entries) {
            total += Math.abs(entry.getY());
        }
        float legendHeight = dp(legend.getYEntrySpace()) + dp(LEGEND_TEXT_DP) * 1.5f;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom() - legendHeight;
        float radius = Math.min(width, height) / 2f - dp(4f);
        if (radius > 0f && total > 0f) {
            drawSlices(canvas, dataSet, entries, total, getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, radius);
        }
        drawLegend(canvas, dataSet, entries, getHeight() - getPaddingBottom() - dp(LEGEND_TEXT_DP) * 0.5f);
        drawDescription(canvas);
    }

    private void drawSlices(Canvas canvas, PieDataSet dataSet, List<PieEntry> entries, float total,
                            float centerX, float centerY, float radius) {
        oval.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        float gap = (float) Math.toDegrees(dp(dataSet.getSliceSpace()) / radius);
        float start = rotationAngle;
        float[] middles = new float[entries.size()];
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size(); i++) {
            float sweep = 360f * Math.abs(entries.get(i).getY()) / total * phase;
            if (sweep > gap) {
                paint.setColor(dataSet.getColor(i));
                canvas.drawArc(oval, start + gap / 2f, sweep - gap, true, paint);
            }
            middles[i] = start + sweep / 2f;
            start += sweep;
        }
        float hole = drawHoleEnabled ? radius * holeRadius / 100f : 0f;
        if (hole > 0f) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(centerX, centerY, hole, paint);
        }
        // Label above, value below, in the middle of each slice's ring.
        float labelRadius = hole + (radius - hole) * 0.6f;
        paint.setTextAlign(Paint.Align.CENTER);
        IValueFormatter formatter = data.getValueFormatter();
        for (int i = 0; i < entries.size(); i++) {
            PieEntry entry = entries.get(i);
            if (entry.getY() == 0f) {
                continue;
            }
            double angle = Math.toRadians(middles[i]);
            float x = centerX + (float) (labelRadius * Math.cos(angle));
            float y = centerY + (float) (labelRadius * Math.sin(angle));
            float value = usePercentValues ? Math.abs(entry.getY()) / total * 100f : entry.getY();
            String valueText = formatter == null ? String.valueOf(value) : formatter.getFormattedValue(value, entry, 0, viewPortHandler);
            if (entry.getLabel() != null && entry.getLabel().length() > 0) {
                paint.setColor(entryLabelColor);
                paint.setTextSize(dp(entryLabelTextSize));
                canvas.drawText(entry.getLabel(), x, y, paint);
                y += dp(data.getValueTextSize()) * 1.2f;
            }
            paint.setColor(data.getValueTextColor());
            paint.setTextSize(dp(data.getValueTextSize()));
            canvas.drawText(valueText, x, y, paint);
        }
    }

    /** One row of colour squares with the slice labels, at the left below the pie. */
    private void drawLegend(Canvas canvas, PieDataSet dataSet, List<PieEntry> entries, float baseline) {
        float form = dp(LEGEND_FORM_DP);
        float x = getPaddingLeft();
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(dp(LEGEND_TEXT_DP));
        for (int i = 0; i < entries.size(); i++) {
            String label = entries.get(i).getLabel();
            paint.setColor(dataSet.getColor(i));
            canvas.drawRect(x, baseline - form, x + form, baseline, paint);
            x += form + dp(3f);
            if (label != null) {
                paint.setColor(Color.DKGRAY);
                canvas.drawText(label, x, baseline, paint);
                x += paint.measureText(label);
            }
            x += dp(legend.getXEntrySpace());
        }
    }

    private void drawDescription(Canvas canvas) {
        if (description == null || description.getText() == null || description.getText().length() == 0) {
            return;
        }
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(dp(8f));
        paint.setColor(Color.DKGRAY);
        canvas.drawText(description.getText(), getWidth() - getPaddingRight() - dp(5f),
                getHeight() - getPaddingBottom() - dp(5f), paint);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
