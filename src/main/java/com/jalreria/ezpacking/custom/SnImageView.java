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
    private String[] words;

    public SnImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /* the words and their size follow the view's size, not each frame it draws */
    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // String.valueOf turns a missing description into the text "null", which is then drawn.
        words = String.valueOf(getContentDescription()).split(" ");
        // Starts at a quarter of the height; each word wider than 90% of the width shrinks the
        // size so that word fits. Shrinks only lower it, so the widest word decides: width 100, a
        // word measuring 120 at size 25 gives 25 × 90 / 120 = 18.75.
        paint.setTextSize(height / 4f);
        for (String word : words) {
            float wordWidth = paint.measureText(word);
            if (wordWidth > width * 0.9f) {
                paint.setTextSize(paint.getTextSize() * width * 0.9f / wordWidth);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centres the block of lines vertically; ascent is negative, so subtracting it moves the
        // first baseline down onto the text's top.
        float y = (getHeight() - paint.getFontSpacing() * words.length) / 2 - paint.ascent();
        for (String word : words) {
            canvas.drawText(word, getWidth() / 2f, y, paint);
            y += paint.getFontSpacing();
        }
    }
}
