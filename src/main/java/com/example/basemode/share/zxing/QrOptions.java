/*
 * Groups the settings QrRenderer reads when drawing a code: logo image and label text, finder-eye
 * shapes and colors, and the code's text, size, colors, module style and error correction. The
 * three nested groups are public mutable fields with defaults, created with each QrOptions and
 * read directly by the renderer. Drawing also writes into finder.finderStyle.
 */
package com.example.basemode.share.zxing;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.Serializable;

public class QrOptions {

    public FinderSettings finder =new FinderSettings();
    public LabelSettings label =new LabelSettings();
    public CodeSettings settings =new CodeSettings();



    //标签图片与文字设置
    public static class LabelSettings implements Serializable {
        public Bitmap image;
        /**
         * 0 没有
         * 1直接绘制
         * 2绘制白色背景
         * 3剪切圆角绘制
         *
         */
        public int mode ;
        /**
         * Side in pixels of the square logo, which is centered in width × height.
         */
        public int size =50;
        public int color = Color.BLACK;
        public int textSize = 24;
        public String text;
    }

    //定位点设置
    public static class FinderSettings implements Serializable {

        /**
         * The renderer only tests whether both outerColor and innerColor equal BLACK: if so the
         * eyes use the module paint, otherwise a separate paint.
         */
        public int outerColor = Color.BLACK;
        public int outerShape = 0;
        public int innerColor = Color.BLACK;
        public int innerShape = 0;
        /**
         * drawFinderEye copies outerShape and innerShape into this shared object before each eye.
         */
        public ShapeRenderer finderStyle = new ShapeRenderer(0, 0);

    }



    //二维码属性设置
    public static class CodeSettings implements Serializable {

        public String title;
        public Bitmap backgroundImage;//背景图像
        public int backgroundColor = Color.WHITE;
        public int gradientType = 0;//渐变样式：0无渐变（单色），1径向，2横向，3竖向，4左上到右下斜向，5右上到左下斜向
        public int emptyColor = Color.TRANSPARENT;//空白格子颜色
        public int startColor = Color.BLACK;//黑色格子起始渐变色
        public int endColor = Color.BLACK;//黑色格子终止渐变色
        /**
         * Lower bound on the bitmap size; logo, text, gradients and background image are placed
         * within this area.
         */
        public int width=300;
        public int height=300;
        public boolean rounded=false;
        public int moduleStyle =0;//模块形状:0方形.1圆形.2相连.3自定义图像
        public  ErrorCorrectionLevel errorLevel = ErrorCorrectionLevel.H;//容错等级
        /**
         * Pixels left empty on each side before the remaining space is divided into modules.
         */
        public  int margin;//外边距
        public Bitmap blockImage;//模块图像
        public boolean fillEyeBackground;//定位点背景
    }
}
