/*
 * A TextView that replaces the default drawing with its own loop. It takes the line breaks from
 * the view's Layout and draws each line from x 0, stretching wrapped lines so their characters
 * spread across the full view width. Lines ending in a newline, and the last line, are drawn as
 * they are. super.onDraw isn't called, and the first baseline is placed at the text size.
 */
package com.example.basemode.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class JustifyTextView extends TextView {
    private int baseline = 0;
    private int viewWidth;
    private static final String EMPTY_2 = "  ";

    private TextPaint paint;

    public JustifyTextView(Context context) {
        super(context);
        initPaint();
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public JustifyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    /**
     * Draws with the TextView's own paint, taking the text colour current at construction.
     */
    private void initPaint() {
        paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // baseline and viewWidth are fields so drawJustifiedLine can read them, and they are reset
        // on every draw.
        baseline = 0;
        viewWidth = getMeasuredWidth();

        baseline += getTextSize();

        String text = getText().toString();
        Layout layout = getLayout();
        int lines = layout.getLineCount();

        for (int i = 0; i < lines; i++) {

            int start = layout.getLineStart(i);
            int end = layout.getLineEnd(i);
            String line = text.substring(start, end);

            // A line that ends without a newline was wrapped by the layout, so it is the one that
            // gets stretched.
            if (isNotLineEnd(line)) {
                if(i == lines-1){
                    canvas.drawText(line, 0, baseline, paint);
                }else{
                    float width = StaticLayout.getDesiredWidth(text, start, end, paint);
                    drawJustifiedLine(canvas, line, width);
                }

            } else {
                canvas.drawText(line, 0, baseline, paint);
            }


            baseline += getLineHeight();
        }
    }

    private void drawJustifiedLine(Canvas canvas, String line, float textLineWidth) {

        float x = 0;
        if (isIndented(line)) {
            x += StaticLayout.getDesiredWidth(EMPTY_2, paint);
            canvas.drawText(EMPTY_2, 0, baseline, paint);
            line = line.substring(2);
        }

        int length = line.length();
        // Spare width is shared equally among the gaps between characters: a 300-pixel view, a
        // 280-pixel line and 11 characters give 2-pixel gaps. textLineWidth still includes a
        // removed indent, so indent plus character widths plus gaps ends exactly at viewWidth.
        float gap = (viewWidth - textLineWidth) / (length - 1);
        for (int i = 0; i < length; i++) {
            String character = String.valueOf(line.charAt(i));
            float charWidth = StaticLayout.getDesiredWidth(character, paint);
            canvas.drawText(character, x, baseline, paint);
            x += charWidth + gap;
        }
    }

    /**
     * An indent counts only as two leading spaces on a line longer than three characters.
     */
    private boolean isIndented(String line) {
        return (line.length() > 3 && line.charAt(0) == ' ' && line.charAt(1) == ' ');
    }


    /**
     * Empty lines return false, so they are drawn plain.
     */
    private boolean isNotLineEnd(String line) {
        int len = line.length();
        if (len == 0) {
            return false;
        }
        return line.charAt(line.length() - 1) != '\n';
    }

}
