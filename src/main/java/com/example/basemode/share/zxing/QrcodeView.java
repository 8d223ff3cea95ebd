/*
 * Draws a QR code, rendered by QrRenderer from the QrOptions passed to setQrCodeConfig, into an
 * offscreen bitmap the size of the view, then copies that bitmap to the screen. onMeasure sizes
 * the offscreen bitmap and canvas, and onDraw scales the rendered code into them. Nothing is drawn
 * until a config is set.
 */
package com.example.basemode.share.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;

public class QrcodeView extends View {

    private QrOptions config;

    private PaintSet paints;
    private QrRenderer renderer;

    private Canvas canvas;
    private Bitmap bitmap;

    private int viewWidth;
    private int viewHeight;

    public QrcodeView(Context context) {
        super(context);
    }

    public QrcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QrcodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Doesn't request a redraw; the new config shows on the next draw pass.
     */
    public void setQrCodeConfig(QrOptions config) {
        this.config = config;
        paints = new PaintSet();
        renderer = new QrRenderer();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // The bitmap is created at the first non-zero measurement and again whenever the measured
        // size changes.
        if (viewWidth > 0 && viewHeight > 0 && (bitmap == null || bitmap.getWidth() != viewWidth || bitmap.getHeight() != viewHeight)) {
            bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (config == null) {
            return;
        }
        // CLEAR wipes the previous frame to transparent so an earlier code doesn't show through.
        this.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // Fits the code into the largest centred square. A 400x300 view with settings.width 200
        // gives scale 1.5 and offset (50, 0).
        int size = Math.min(viewWidth, viewHeight);

        float sx = size * 1.0f / config.settings.width;
        float sy = sx;

        int tx = (viewWidth - size) / 2;
        int ty = (viewHeight - size) / 2;

        // Save and restore keep the translate and scale from piling up on the offscreen canvas
        // across draws.
        this.canvas.save();
        this.canvas.translate(tx, ty);
        this.canvas.scale(sx, sy);

        // The renderer builds a fresh bitmap from the config on every draw; it is placed at the
        // origin before scaling.
        this.canvas.drawBitmap(renderer.createBitmap(config), 0, 0, null);
        this.canvas.restore();

        canvas.drawBitmap(bitmap, 0, 0, null);
    }
}
