/*
 * Turns a bitmap into JPEG bytes after cropping it to a square taken from its top-left corner.
 */
package com.example.basemode.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;

public class BitmapCompressor {
    /**
     * The square's side is the shorter edge, so a 1080 by 1920 image keeps its top 1080 by 1080
     * area. RGB_565 has no alpha, so transparent pixels come out black. With recycler true the
     * source is recycled and must not be used afterwards; the JPEG quality is 100.
     */
    public static byte[] compressBitmap(Bitmap bmp, boolean recycler) {
        Bitmap bmpSquare = null;
        int squareWidth;
        int squareHeight;
        if (bmp.getHeight() > bmp.getWidth()) {
            squareWidth = bmp.getWidth();
            squareHeight = bmp.getWidth();
        } else {
            squareWidth = bmp.getHeight();
            squareHeight = bmp.getHeight();
        }
        bmpSquare = Bitmap.createBitmap(squareWidth, squareHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmpSquare);
        canvas.drawBitmap(bmp, new Rect(0, 0, squareWidth, squareHeight), new Rect(0, 0, squareWidth, squareHeight), null);
        if (recycler) {
            bmp.recycle();
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmpSquare.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        bmpSquare.recycle();
        byte[] result = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            squareWidth = bmp.getHeight();
            squareHeight = bmp.getHeight();
        }
        return result;
    }
}
