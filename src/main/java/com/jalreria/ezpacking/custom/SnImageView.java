package com.jalreria.ezpacking.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/* An icon button, its art a placeholder shape: its word (the content description) is written on it, a word a line. */
public class SnImageView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SnImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String[] words = String.valueOf(getContentDescription()).split(" ");
        paint.setTextSize(getHeight() / 4f);
        for (String word : words) {
            float width = paint.measureText(word);
            if (width > getWidth() * 0.9f) {
                paint.setTextSize(paint.getTextSize() * getWidth() * 0.9f / width);
            }
        }
        float y = (getHeight() - paint.getFontSpacing() * words.length) / 2 - paint.ascent();
        for (String word : words) {
            canvas.drawText(word, getWidth() / 2f, y, paint);
            y += paint.getFontSpacing();
        }
    }
}
