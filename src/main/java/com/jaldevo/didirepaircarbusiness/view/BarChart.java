/*
 * Draws a bar chart from two parallel lists: values give the bar heights and strings give the
 * labels under the bars. Each setter calls invalidate(), so onDraw runs again with the new list.
 */
package com.jaldevo.didirepaircarbusiness.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 柱状图：one bar a value, scaled to the largest, above its label.
 */
public class BarChart extends View {

    private List<String> horizontalList = new ArrayList<>();
    private List<Float> verticalList = new ArrayList<>();
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(Color.parseColor("#e99331"));
        textPaint.setColor(Color.parseColor("#8a8a8a"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * 横轴：每根柱子下的文字
     */
    public void setHorizontalList(List<String> horizontalList) {
        this.horizontalList = horizontalList;
        invalidate();
    }

    /**
     * 纵轴：每根柱子的数值
     */
    public void setVerticalList(List<Float> verticalList) {
        this.verticalList = verticalList;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = verticalList.size();
        // With no values nothing is drawn, not even the labels.
        if (count == 0) {
            return;
        }
        float max = 0;
        for (Float value : verticalList) {
            max = Math.max(max, value);
        }
        // Each value gets an equal slot of the width and its bar takes the middle half. For
        // example, a width of 400 and 4 values give a slot of 100, so bar 2 spans 225 to 275.
        float slot = (float) getWidth() / count;
        // A label band 1.5 text sizes high is kept at the bottom, and the bars grow upward from
        // its top.
        float textHeight = textPaint.getTextSize() * 1.5f;
        float chartHeight = getHeight() - textHeight;
        for (int i = 0; i < count; i++) {
            float left = slot * i + slot / 4;
            // Bars are scaled to the largest value, which fills chartHeight; if all values are 0,
            // max stays 0 and this check avoids dividing by it.
            float barHeight = max > 0 ? chartHeight * verticalList.get(i) / max : 0;
            canvas.drawRect(left, chartHeight - barHeight, left + slot / 2, chartHeight, barPaint);
            // Only a value with a matching label gets one; extra labels are ignored because the
            // loop counts the values.
            if (i < horizontalList.size()) {
                canvas.drawText(horizontalList.get(i), slot * i + slot / 2, getHeight() - textPaint.getTextSize() / 3, textPaint);
            }
        }
    }
}
