/*
 * Builds eight Paint objects and two color values once, in the constructor, each paint set up for
 * one drawing job: anti-aliased fill-and-stroke for modules, a white logo paint, a transparent
 * clear paint, and filled finder, fill, image and dithered paints.
 */
package com.example.basemode.share.zxing;

import android.graphics.Color;
import android.graphics.Paint;

public class PaintSet  {

    private int darkColor= 0x30FFFFFF;
    private int lightColor=0x203E3E3E;
    //临时画笔
    private Paint modulePaint =new Paint();
    private Paint basePaint;
    private Paint logoPaint;
    private Paint clearPaint;
    private Paint finderPaint;
    private Paint fillPaint;
    private Paint ditherPaint;
    private Paint imagePaint;

    public PaintSet() {
        // A 1 px stroke together with FILL_AND_STROKE makes each shape reach half a pixel past its
        // outline.
        modulePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        modulePaint.setAntiAlias(true);
        modulePaint.setStrokeWidth(1.0f);

        basePaint = new Paint();
        basePaint.setAntiAlias(true);
        finderPaint = new Paint();
        finderPaint.setStyle(Paint.Style.FILL);
        finderPaint.setAntiAlias(true);
        finderPaint.setFilterBitmap(true);
        logoPaint = new Paint();
        logoPaint.setAntiAlias(true);
        logoPaint.setFilterBitmap(true);
        logoPaint.setColor(Color.WHITE);
        clearPaint = new Paint();
        clearPaint.setColor(Color.TRANSPARENT);
        imagePaint = new Paint();
        imagePaint.setAntiAlias(true);
        imagePaint.setFilterBitmap(true);
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        ditherPaint = new Paint();
        ditherPaint.setDither(true);
    }
}
