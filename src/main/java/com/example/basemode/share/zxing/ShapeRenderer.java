/*
 * Draws one position-marker eye onto a canvas: an outer frame whose form comes from shapeType and
 * an inner block whose form comes from cornerType. Each is picked from six forms: rectangle,
 * circle, rounded rectangle, and three path forms whose rounded corners depend on cornerRecIndexs.
 * drawShape does the work inside an offscreen layer. It fills the frame, cuts out the frame's
 * interior with a CLEAR transfer mode, draws the inner block inset by two stroke widths, then
 * composites the layer back. The helper draw methods only build geometry and paint with whatever
 * Paint they are given. Only the two type ints and the colour are serialized, and the fill paint
 * is rebuilt on read.
 */
package com.example.basemode.share.zxing;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public class ShapeRenderer implements Serializable {
    /**
     * Outer frame form, 0 to 5 in the order rectangle, circle, rounded rectangle, corner path,
     * round-corner path, half-round path; any other value draws no frame, but the inner block is
     * still drawn.
     */
    public int shapeType;
    /**
     * Inner block form, using the same 0 to 5 numbering as shapeType; any other value leaves the
     * inner area empty.
     */
    public int cornerType;
    /**
     * Yellow fill paint used only for the optional eye background. Frame and inner colours go on
     * the caller's paint instead. A Paint can't be serialized, so readObject builds it again.
     */
    private transient Paint paint;

    /**
     * Serialized with the object, so readObject can give the rebuilt paint the same colour;
     * nothing in this class changes it after construction.
     */
    private int color = Color.YELLOW;

    /**
     * Builds the background paint the same way readObject does; keep the two in step when changing
     * either.
     */
    public ShapeRenderer(int shapeType, int cornerType) {

        this.shapeType = shapeType;
        this.cornerType = cornerType;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * defaultReadObject must run first so that color is restored before the paint is created from
     * it.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Renders one eye into the box given by left, top, right and bottom using the caller's paint,
     * which it recolours unless useImageColorStyle is true and whose transfer mode it leaves reset
     * to null. nstroke is the frame thickness, and cornerRecIndexs is passed unchanged to the
     * path-based forms to choose which corners are rounded.
     */
    public void drawShape(Canvas canvas, Paint paint, QrOptions options, float nstroke, float left, float top, float right, float bottom, int cornerRecIndexs, boolean useImageColorStyle) {
        float halfWidth = (right - left) / 2f;
        float cx = halfWidth + left;
        float cy = (bottom - top) / 2f + top;
        // The circle is centred on the box but sized by its width alone, one pixel inside the
        // edge; for left 0, right 70 and nstroke 10, cx is 35, rx is 34 and the inner radius rx2
        // is 14, matching the inner box 20..50 computed further down.
        float rx = halfWidth - 1;
        float rx2 = rx - nstroke * 2;


        // When useImageColorStyle is true, the colour or shader the caller already set is kept for
        // both the frame and the inner block.
        if (!useImageColorStyle) {
            paint.setColor(options.finder.outerColor);
        }


        // A layer the size of the whole output lets the CLEAR passes below erase only what this
        // method drew into the layer, not the modules or background already on the canvas.
        int layerId = 0;
        // The saveLayer overload without save flags exists only from API 21, so the older branch
        // passes ALL_SAVE_FLAG.
        if (Build.VERSION.SDK_INT >= 21) {
            layerId = canvas.saveLayer(0, 0, options.settings.width, options.settings.height, null);
        } else {
            layerId = canvas.saveLayer(0, 0, options.settings.width, options.settings.height, null,
                    Canvas.ALL_SAVE_FLAG);
        }

        // Each frame is drawn filled, then its interior is cleared to leave a ring of width nstroke
        if (this.shapeType == 0) {
            // The optional background uses the field paint, not the caller's, and is drawn before
            // the frame so the frame covers it.
            if (options.settings.fillEyeBackground) {
                drawRect(canvas, this.paint, left, top, right, bottom);
            }

            drawRect(canvas, paint, left, top, right, bottom);

            // CLEAR turns every pixel the inset shape touches back to transparent in the layer,
            // leaving the filled shape as a ring.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            drawRect(canvas, paint, left + nstroke, top + nstroke, right - nstroke, bottom - nstroke);
            // The transfer mode must be reset because the same caller paint draws the inner block
            // next; left as CLEAR, the block would erase itself.
            paint.setXfermode(null);

        } else if (this.shapeType == 1) {
            if (options.settings.fillEyeBackground) {
                drawCircle(canvas, this.paint, cx, cy, rx);
            }

            drawCircle(canvas, paint, cx, cy, rx);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            // The cut uses a radius nstroke smaller, so the ring is nstroke thick at every angle.
            drawCircle(canvas, paint, cx, cy, rx - nstroke);
            paint.setXfermode(null);

        } else if (this.shapeType == 2) {
            if (options.settings.fillEyeBackground) {
                drawRoundRect(canvas, this.paint, left, top, right, bottom);
            }

            drawRoundRect(canvas, paint, left, top, right, bottom);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            drawRoundRect(canvas, paint, left + nstroke, top + nstroke, right - nstroke, bottom - nstroke);
            paint.setXfermode(null);

        } else if (this.shapeType == 3) {
            if (options.settings.fillEyeBackground) {
                drawCornerPath(canvas, this.paint, left, top, right, bottom, cornerRecIndexs);
            }

            drawCornerPath(canvas, paint, left, top, right, bottom, cornerRecIndexs);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            // The cut gets the same cornerRecIndexs, so the hole has the same corners rounded as
            // the outline, with radii scaled to its smaller width.
            drawCornerPath(canvas, paint, left + nstroke, top + nstroke, right - nstroke, bottom - nstroke, cornerRecIndexs);
            paint.setXfermode(null);

        } else if (this.shapeType == 4) {
            if (options.settings.fillEyeBackground) {
                drawRoundCornerPath(canvas, this.paint, left, top, right, bottom, cornerRecIndexs);
            }

            drawRoundCornerPath(canvas, paint, left, top, right, bottom, cornerRecIndexs);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            drawRoundCornerPath(canvas, paint, left + nstroke, top + nstroke, right - nstroke, bottom - nstroke, cornerRecIndexs);
            paint.setXfermode(null);

        } else if (this.shapeType == 5) {
            if (options.settings.fillEyeBackground) {
                drawHalfRoundPath(canvas, this.paint, left, top, right, bottom, cornerRecIndexs);
            }

            drawHalfRoundPath(canvas, paint, left, top, right, bottom, cornerRecIndexs);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            drawHalfRoundPath(canvas, paint, left + nstroke, top + nstroke, right - nstroke, bottom - nstroke, cornerRecIndexs);
            paint.setXfermode(null);
        }

        if (!useImageColorStyle) {
            paint.setColor(options.finder.innerColor);
        }

        // The inset is two stroke widths, leaving a one-stroke gap between ring and block; with
        // left 0, right 70 and nstroke 10, the ring covers 0..10, the gap 10..20 and the block
        // 20..50.
        left += nstroke * 2;
        top += nstroke * 2;
        right -= nstroke * 2;
        bottom -= nstroke * 2;

        if (this.cornerType == 0) {
            drawRect(canvas, paint, left, top, right, bottom);
        } else if (this.cornerType == 1) {
            // The circle form ignores the inset box and uses the centre and rx2 computed at the
            // top from the original box.
            drawCircle(canvas, paint, cx, cy, rx2);
        } else if (this.cornerType == 2) {
            drawRoundRect(canvas, paint, left, top, right, bottom);
        } else if (this.cornerType == 3) {
            drawCornerPath(canvas, paint, left, top, right, bottom, cornerRecIndexs);
        } else if (this.cornerType == 4) {
            drawRoundCornerPath(canvas, paint, left, top, right, bottom, cornerRecIndexs);
        } else if (this.cornerType == 5) {
            drawHalfRoundPath(canvas, paint, left, top, right, bottom, cornerRecIndexs);
        }

        // Restoring to the layer's count composites the drawn eye onto the canvas and drops any
        // saves made after the layer.
        canvas.restoreToCount(layerId);
    }


    public void drawRect(Canvas canvas, Paint paint, float left, float top, float right, float bottom) {
        canvas.drawRect(left, top, right, bottom, paint);
    }

    /**
     * Corner radius is a fifth of the width on both axes; a 50-pixel-wide box gets 10-pixel radii,
     * so the rounding scales with the box.
     */
    public void drawRoundRect(Canvas canvas, Paint paint, float left, float top, float right, float bottom) {
        float width = (right - left);
        canvas.drawRoundRect(new RectF(left, top, right, bottom), width / 5f, width / 5f, paint);
    }


    /**
     * Rounds two diagonally opposite corners with radius one tenth of the width. Index 0 rounds
     * top-left and bottom-right, index 1 or 2 rounds top-right and bottom-left, and the other two
     * corners stay square.
     */
    public void drawCornerPath(Canvas canvas, Paint paint, float left, float top, float right, float bottom, int fourCornerRecIndex) {
        Path p = null;
        // For a 100-pixel-wide box cornerLength is 10, so each arc is a quarter of a 20 by 20 oval
        // tucked into its corner.
        float cornerLength = (right - left) / 10f;
        if (fourCornerRecIndex == 0) {
            p = new Path();
            p.moveTo(left, top + cornerLength);
            p.addArc(new RectF(left, top, left + 2 * cornerLength, top + 2 * cornerLength), 180, 90);
            p.lineTo(right, top);
            p.lineTo(right, bottom - cornerLength);
            p.addArc(new RectF(right - 2 * cornerLength, bottom - 2 * cornerLength, right, bottom), 0, 90);
            p.lineTo(left, bottom);
            p.lineTo(left, top + cornerLength);

        } else if (fourCornerRecIndex == 1 || fourCornerRecIndex == 2) {
            p = new Path();
            p.moveTo(right - cornerLength, top);
            p.addArc(new RectF(right - 2 * cornerLength, top, right, top + 2 * cornerLength), 270, 90);
            p.lineTo(right, top + cornerLength);
            p.lineTo(right, bottom);
            p.lineTo(left + cornerLength, bottom);
            p.addArc(new RectF(left, bottom - 2 * cornerLength, left + 2 * cornerLength, bottom), 90, 90);
            p.lineTo(left, top);
            p.lineTo(right - cornerLength, top);
        }

        canvas.drawPath(p, paint);
    }

    /**
     * Rounds three corners with radius one tenth of the width and leaves one square: index 0 keeps
     * bottom-right square, index 1 keeps bottom-left square and index 2 keeps top-right square.
     * Any other index leaves the path empty, so nothing is drawn.
     */
    public void drawRoundCornerPath(Canvas canvas, Paint paint, float left, float top, float right, float bottom, int fourCornerRecIndex) {
        float cornerLength = (right - left) / 10f;

        Path p = new Path();
        if (fourCornerRecIndex == 0) {
            p.moveTo(left, top + cornerLength);
            // arcTo joins each arc to the current point with a straight segment, so the outline
            // stays one continuous contour.
            p.arcTo(new RectF(left, top, left + cornerLength * 2, top + cornerLength * 2), 180, 90);
            p.lineTo(right - cornerLength, top);
            p.arcTo(new RectF(right - cornerLength * 2, top, right, top + cornerLength * 2), 270, 90);
            p.lineTo(right, bottom);
            p.lineTo(left + cornerLength, bottom);
            p.arcTo(new RectF(left, bottom - cornerLength * 2, left + cornerLength * 2, bottom), 90, 90);
            p.lineTo(left, top + cornerLength);
        } else if (fourCornerRecIndex == 1) {
            p.moveTo(left, top + cornerLength);
            p.arcTo(new RectF(left, top, left + cornerLength * 2, top + cornerLength * 2), 180, 90);
            p.lineTo(right - cornerLength, top);
            p.arcTo(new RectF(right - cornerLength * 2, top, right, top + cornerLength * 2), 270, 90);
            p.lineTo(right, bottom - cornerLength);
            p.arcTo(new RectF(right - cornerLength * 2, bottom - cornerLength * 2, right, bottom), 0, 90);
            p.lineTo(left, bottom);
            p.lineTo(left, top + cornerLength);
        } else if (fourCornerRecIndex == 2) {
            p.moveTo(left, top + cornerLength);
            p.arcTo(new RectF(left, top, left + cornerLength * 2, top + cornerLength * 2), 180, 90);
            p.lineTo(right, top);
            p.lineTo(right, bottom - cornerLength);
            p.arcTo(new RectF(right - cornerLength * 2, bottom - cornerLength * 2, right, bottom), 0, 90);
            p.lineTo(left + cornerLength, bottom);
            p.arcTo(new RectF(left, bottom - cornerLength * 2, left + cornerLength * 2, bottom), 90, 90);
            p.lineTo(left, top + cornerLength);
        }


        p.close();

        canvas.drawPath(p, paint);
    }

    /**
     * Replaces a single corner with a quarter of the ellipse inscribed in the whole box, so that
     * corner's radius is half the box. Index 0 rounds bottom-right, index 1 bottom-left and index
     * 2 top-right; any other index leaves the path empty.
     */
    public void drawHalfRoundPath(Canvas canvas, Paint paint, float left, float top, float right, float bottom, int fourCornerRecIndex) {
        Path p = new Path();
        // Half the width: for a 40-pixel box the curve runs from the midpoint of one side to the
        // midpoint of the neighbouring side, a radius of 20.
        float unit = (right - left) / 2f;
        if (fourCornerRecIndex == 0) {
            p.moveTo(left, top);
            p.lineTo(right, top);
            p.lineTo(right, top + unit);
            // The start angle names the quadrant of the oval: 0 is the lower-right quarter, 90 the
            // lower-left and 270 the upper-right.
            p.arcTo(new RectF(left, top, right, bottom), 90 * 0, 90);
            p.lineTo(left, bottom);
            p.lineTo(left, top);
        } else if (fourCornerRecIndex == 1) {
            p.moveTo(left, top);
            p.lineTo(right, top);
            p.lineTo(right, bottom);
            p.lineTo(right - unit, bottom);
            p.arcTo(new RectF(left, top, right, bottom), 90 * 1, 90);
            p.lineTo(left, top + unit);
            p.lineTo(left, top);
        } else if (fourCornerRecIndex == 2) {
            p.moveTo(left, top);
            p.lineTo(left + unit, top);
            p.arcTo(new RectF(left, top, right, bottom), 90 * 3, 90);
            p.lineTo(right, top + unit);
            p.lineTo(right, bottom);
            p.lineTo(left, bottom);
            p.lineTo(left, top);
        }

        canvas.drawPath(p, paint);
    }

    public void drawCircle(Canvas canvas, Paint paint, float cx, float cy, float radius) {
        canvas.drawCircle(cx, cy, radius, paint);
    }


}
