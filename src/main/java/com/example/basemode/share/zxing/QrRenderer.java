/*
 * Encodes text into a ZXing QR matrix and paints it onto a reusable ARGB bitmap with styled
 * modules, finder eyes, a background, a logo and a label. createBitmap runs a fixed order: size
 * the grid, prepare and clear the canvas, set the module paint's color or gradient, then paint
 * background, modules and overlays, so later layers cover earlier ones. The bitmap, its canvas and
 * the paints are instance state reused across calls, so one renderer draws one code at a time.
 * drawModules walks the matrix row by row and sends each cell to a style branch, to
 * drawConnectedModule or to drawFinderEye, which zeroes the eye's cells so the rest of that eye is
 * skipped.
 */
package com.example.basemode.share.zxing;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;

import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class QrRenderer implements Serializable {

    /**
     * Used by drawModules only in rounded mode: darkColor fills empty modules and lightColor backs
     * dark ones.
     */
    private int darkColor= 0x30FFFFFF;
    private int lightColor=0x203E3E3E;
    //临时画笔
    private Paint modulePaint =new Paint();
    /**
     * Passed to the finder style when either eye color is not black; this class only turns on
     * anti-aliasing for it.
     */
    private Paint gradientPaint;
    private Paint clearPaint;
    private Paint textPaint;
    private Paint logoPaint;
    private Paint fillPaint;
    private Paint imagePaint;

    /**
     * Cached drawing target: prepareCanvas creates the bitmap and its canvas together, while
     * setCanvas swaps only the canvas.
     */
    private Canvas canvas;
    private Bitmap bitmap;

    public QrRenderer() {
        modulePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        modulePaint.setAntiAlias(true);
        modulePaint.setStrokeWidth(1.0f);
        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setFilterBitmap(true);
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
    }


    /**
     * prepareCanvas overwrites this only when it builds a new bitmap, so a canvas set between
     * calls of unchanged size receives the next drawing while createBitmap still returns the
     * cached bitmap.
     */
    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    /**
     * create Bitmap By Text
     *
     * @return 二维码位图，编码失败时返回 null
     */
    public Bitmap createBitmap(QrOptions options) {
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        // The UTF-8 character-set hint makes non-ASCII titles encode as UTF-8 bytes.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        QRCode qrCode = null;
        try {
            // The matrix size grows with the title length and errorLevel; a WriterException is
            // printed and ends in a null return.
            qrCode = Encoder.encode(options.settings.title, options.settings.errorLevel, hints);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        if (null == qrCode) {
            return null;
        }
        ByteMatrix matrix = qrCode.getMatrix();

        //计算二维码实际有效宽高
        int qrCodeWidth = matrix.getWidth();
        int qrCodeHeight = matrix.getHeight();
        //将二维码尺寸与设置的宽高比较，返回最大值，即最后的绘制尺寸
        float w = Math.max(qrCodeWidth, options.settings.width);
        float h = Math.max(qrCodeHeight, options.settings.height);
        //绘制尺寸减掉两倍外边距后除以二维码宽高，得到每一个小方格的绘制尺寸
        float moduleWidth = (w - options.settings.margin * 2) / qrCodeWidth;
        float moduleHeight = (h - options.settings.margin * 2) / qrCodeHeight;
        // Taking the smaller size keeps modules square when width and height differ; the grid is
        // then centered along the longer axis.
        float moduleSize = moduleWidth > moduleHeight?moduleHeight: moduleWidth;
        //计算最终居中绘制的起始坐标
        int offX = (int) ((w - qrCodeWidth * moduleSize) / 2);
        int offY = (int) ((h - qrCodeHeight * moduleSize) / 2);
        prepareCanvas((int)w,(int)h,options);

        // A dark module at column 0, row 5 makes the eyes 7 modules wide, otherwise 5;
        // getFinderPosition and drawFinderEye both use this size.
        int finderSize = matrix.get(0, 5)==1? 7 : 5;
        // Sets modulePaint's color or shader before drawModules and drawFinderEye paint with it.
        applyForeground(options, canvas);

        // Background first and overlays last, so modules cover the background and the logo and
        // text cover the modules.
        drawBackground(canvas,options);
        drawModules(canvas,options, matrix, finderSize, offX,offY, qrCodeWidth,qrCodeHeight,moduleSize);
        drawOverlays(canvas,options);
        // The returned bitmap is the cached one. A later call with the same drawing size redraws
        // into it. A call with a different width or height recycles it.
        return bitmap;
    }

    /**
     * 准备位图与画布，并清空为透明
     */
    private void prepareCanvas(int w,int h,QrOptions options) {
        // The bitmap is rebuilt when the drawing size differs from the cached one. The old one is
        // recycled first.
        if (null==bitmap){
            // First call: create the bitmap and the canvas that draws into it.
            bitmap = Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        }
        if (w!=bitmap.getWidth()||h!=bitmap.getHeight()){
            bitmap.recycle();
            bitmap = Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        }
        // 填充透明色
        modulePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // CLEAR wipes every pixel, so nothing from a previous call on the cached bitmap remains;
        // the mode is reset right after so later draws with modulePaint blend normally.
        canvas.drawPaint(modulePaint);
        modulePaint.setXfermode(null);
        // The draw filter adds anti-aliasing and bitmap filtering to paints drawn through this
        // canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
    }

    /**
     * 绘制前景（笔刷、渐变）
     */
    private void applyForeground(QrOptions options,Canvas canvas) {
        // Equal start and end colors give a solid color whatever gradientType says. Gradients are
        // laid out in settings width/height coordinates, not in the bitmap size createBitmap
        // picked.
        if (options.settings.endColor == options.settings.startColor) {
            modulePaint.setShader(null);
            modulePaint.setColor(options.settings.startColor);
        }else {
            if (options.settings.gradientType==0) {
                modulePaint.setShader(null);
                modulePaint.setColor(options.settings.startColor);
            }else if (options.settings.gradientType==1) {
                int[] colors = { options.settings.startColor, options.settings.endColor };
                // Radial gradient centered on the code with radius width / 2; CLAMP holds the end
                // color beyond that radius. Integer division applies: width 301 gives center x
                // 150.
                modulePaint.setShader(new RadialGradient(options.settings.width / 2, options.settings.height / 2, options.settings.width / 2, colors,
                        null, Shader.TileMode.CLAMP));
            }else if (options.settings.gradientType==2) {
                // Linear gradients use MIRROR, so past the end point the colors run back toward
                // the start color; this one runs left to right along the middle row.
                modulePaint.setShader(new LinearGradient(0, options.settings.height / 2, options.settings.width, options.settings.height / 2, options.settings.startColor,
                        options.settings.endColor, Shader.TileMode.MIRROR));
            } else if (options.settings.gradientType==3) {
                modulePaint.setShader(new LinearGradient(options.settings.width / 2, 0, options.settings.width / 2, options.settings.height, options.settings.startColor,
                        options.settings.endColor, Shader.TileMode.MIRROR));
            } else if (options.settings.gradientType==4) {
                modulePaint.setShader(new LinearGradient(0, 0, options.settings.width, options.settings.height, options.settings.startColor,
                        options.settings.endColor, Shader.TileMode.MIRROR));
            } else if (options.settings.gradientType==5) {
                modulePaint.setShader(new LinearGradient(options.settings.width, 0, 0, options.settings.height, options.settings.startColor,
                        options.settings.endColor, Shader.TileMode.MIRROR));
            }
        }
    }

    /**
     * 绘制logo和文字
     *
     */
    private void drawOverlays( Canvas canvas,QrOptions options) {
        // Logo before text, so where both are set the text is painted over the logo; both are
        // centered.
        drawLogo(canvas,options);
        drawText(canvas,options);
    }

    /**
     * 绘制logo
     */
    private void drawLogo( Canvas canvas,QrOptions options) {
        // With no image nothing is drawn; mode 0 or any value other than 1 to 3 also draws
        // nothing.
        if(null!=options.label.image) {
            int w = options.settings.width;
            int h = options.settings.height;
            Rect logoSrcRect;
            RectF logoDstRectF;

            float bitmapWidth = options.label.image.getWidth();
            float bitmapHeight = options.label.image.getHeight();

            float scale = 1;
            // The source is the largest centered square of the image. Example: a 200×100 image
            // gives size 100, source rect (50, 0, 150, 100) and scale 50 / 100 = 0.5 for the
            // default label size.
            float size = bitmapWidth>bitmapHeight ? bitmapHeight : bitmapWidth ;
            int startX = (int) ((bitmapWidth -size)/2);
            int startY = (int)((bitmapHeight-size)/2);
            logoSrcRect = new Rect(startX,startY,(int)(startX+size),(int)(startY+size));
            scale = options.label.size*1f/ size;
            logoDstRectF = new RectF();
            // The destination is a label.size square centered in settings width/height; with 300
            // and size 50 that is (125, 125, 175, 175).
            logoDstRectF.left = (w - options.label.size) / 2;
            logoDstRectF.top = (h - options.label.size) / 2;
            logoDstRectF.right = logoDstRectF.left + options.label.size;
            logoDstRectF.bottom = logoDstRectF.top + options.label.size;

            if (options.label.mode==1){
                //直接绘制
                canvas.drawBitmap(options.label.image, logoSrcRect, logoDstRectF, logoPaint);
            }else if (options.label.mode==2){
                //绘制白色背景
                RectF rectBg = new RectF(logoDstRectF.left - 1, logoDstRectF.top - 1, logoDstRectF.right + 1, logoDstRectF.bottom + 1);
                logoPaint.setColor(Color.WHITE);
                canvas.drawRect(rectBg, logoPaint);
                canvas.drawBitmap(options.label.image, logoSrcRect, logoDstRectF, logoPaint);
            }else if (options.label.mode==3){
                // Mode 3 strokes a 2 px rounded border in logoPaint's color, white in the shown
                // code, then fills an inset rounded rect with the image through a shader.
                logoPaint.setStyle(Paint.Style.STROKE);
                logoPaint.setStrokeWidth(2);
                RectF rectBg = logoDstRectF;
                //绘制边框
                canvas.drawRoundRect(rectBg, 3, 3, logoPaint);
                //将logo裁剪成圆角
                canvas.save();
                BitmapShader shader = new BitmapShader(options.label.image , Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                Matrix matrix = new Matrix();
                // The shader matrix moves the crop's corner to the origin and scales the crop to
                // label.size, matching the canvas translation to the destination corner below;
                // save and restore undo that translation.
                matrix.postTranslate(- logoSrcRect.left, - logoSrcRect.top);
                matrix.postScale(scale, scale);
                shader.setLocalMatrix(matrix);
                logoPaint.setStyle(Paint.Style.FILL);
                logoPaint.setShader(shader);
                canvas.translate(logoDstRectF.left, logoDstRectF.top);
                canvas.drawRoundRect(new RectF(1, 1, logoDstRectF.width() - 1, logoDstRectF.height() - 1), 3,3, logoPaint);
                // Clearing the shader keeps the image out of later draws with logoPaint.
                logoPaint.setShader(null);
                canvas.restore();
            }
        }
    }

    /**
     * 绘制文字
     *
     */
    private void drawText(Canvas canvas,QrOptions options) {
        String text = options.label.text;
        // Null or empty text draws nothing.
        if(!TextUtils.isEmpty(text)){
            textPaint.setTextSize(options.label.textSize);
            textPaint.setColor(options.label.color);

            Rect rect=new Rect();
            textPaint.getTextBounds(text,0,text.length(),rect);
            int w=rect.width();
            int h=rect.height();
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            //y 是文字基线坐标，使文字在垂直方向居中
            int y=options.settings.height / 2 + (int) ((fm.descent-fm.ascent)/2-fm.descent);
            canvas.drawText(text, options.settings.width / 2 - w/2, y, textPaint);
        }
    }

    /**
     * 绘制背景（背景色、背景图）
     *
     */
    private void drawBackground( Canvas canvas,QrOptions options) {
        // A background image takes priority over backgroundColor; it is scaled to cover the whole
        // settings area with its aspect ratio kept and centered, so the overflow on one axis is
        // cropped.
        if (options.settings.backgroundImage != null) {
            Bitmap bgImage = options.settings.backgroundImage;
            int img_w= bgImage.getWidth();
            int img_h= bgImage.getHeight();
            int w = options.settings.width;
            int h = options.settings.height;
            int scaledWidth = 0;
            int scaledHeight = 0;
            // Example: a 400×200 image on 300×300 is wider than the area, so scaledHeight is 300,
            // scaledWidth 600 and the rect (−150, 0, 450, 300).
            if ((img_w*1f/img_h) > (1f*w/h)) {
                scaledHeight = h;
                scaledWidth =(int)(scaledHeight*(img_w*1f/img_h));
            } else {
                scaledWidth =  w;
                scaledHeight = (int)(scaledWidth/(img_w*1f/img_h));
            }
            RectF rectF = new RectF((w-scaledWidth)/2, (h-scaledHeight)/2, (w-scaledWidth)/2 + scaledWidth, (h-scaledHeight)/2 + scaledHeight);
            canvas.drawBitmap(bgImage,null,rectF,null);
        }else {
            canvas.drawColor(options.settings.backgroundColor);
        }
    }

    /**
     * 绘制二维码
     */
    private void drawModules(Canvas canvas,QrOptions options,ByteMatrix matrix,
                             int finderSize,
                             int offX,
                             int offY,
                             int qrCodeWidth,
                             int qrCodeHeight,
                             float moduleSize){


        // half holds a quarter of the module size, so left + half to left + half * 3 is the
        // centered middle half of a module, and half is also the inner circle radius.
        float half = moduleSize/4;


        //遍历并绘制
        for (int y = 0; y < qrCodeHeight; y++) {
            for (int x = 0; x < qrCodeWidth; x++) {
                //画小方块时考虑前面多画矩形之间的间隙
                float left = Math.round(x * moduleSize + offX);
                float right = Math.round(offX + (x + 1) * moduleSize);
                float top = Math.round(y * moduleSize+ offY);
                float bottom = Math.round(offY + (y + 1) * moduleSize);
                // Every cell is classified so that cells inside the three eye squares go to
                // drawFinderEye or are skipped.
                QrcodePosition qrcodePosition = getFinderPosition(x,y,qrCodeWidth,qrCodeHeight,finderSize);
                //空白方格
                if (matrix.get(x, y) == 0) {
                    // Empty cells inside an eye are skipped; this also covers the eye's dark cells
                    // once drawFinderEye has zeroed them.
                    if (qrcodePosition.isEnabled()) {
                        continue;
                    }
                    // Without rounding, empty cells get emptyColor; with the default TRANSPARENT
                    // the drawRect leaves the background as it is.
                    if(!options.settings.rounded){
                        clearPaint.setColor(options.settings.emptyColor);
                        canvas.drawRect(left, top, left+moduleSize, top+moduleSize, clearPaint);
                        // Same style-2 corner filling as in the rounded path below.
                        if (options.settings.moduleStyle==2) {
                            drawConnectedModule(canvas,modulePaint,x,y,offX,offY,moduleSize,matrix);
                        }
                        continue;
                    }
                    // Rounded mode: empty cells get a darkColor square with a white middle half
                    // (styles 0 and 2) or a white inner circle under a darkColor disc (style 1).
                    if (options.settings.moduleStyle==0||options.settings.moduleStyle==2) {
                        fillPaint.setColor(darkColor);
                        canvas.drawRect(left, top, left+moduleSize, top+moduleSize, fillPaint);
                        fillPaint.setColor(Color.WHITE);
                        canvas.drawRect(left+half, top+half,left+half*3, top+half*3, fillPaint);
                    }else if (options.settings.moduleStyle==1) {
                        float centerX=left+moduleSize/2;
                        float centerY=top+moduleSize/2;

                        fillPaint.setColor(Color.WHITE);
                        canvas.drawCircle(centerX, centerY, half, fillPaint);
                        fillPaint.setColor(darkColor);
                        canvas.drawCircle(centerX,centerY,moduleSize/2, fillPaint);
                    }
                    // Style 2 then rounds the inside corner where two dark neighbours meet.
                    if (options.settings.moduleStyle==2) {
                        drawConnectedModule(canvas,modulePaint,x,y,offX,offY,moduleSize,matrix);
                    }
                    continue;
                }

                // drawFinderEye treats the current cell as the eye's top-left corner and then
                // zeroes the whole eye, so it runs once per eye.
                if (qrcodePosition.isEnabled()) {
                    synchronized(String.class){
                        drawFinderEye(canvas, matrix, qrCodeWidth, qrCodeHeight, offX, offY, moduleSize, finderSize, x, y,options,qrcodePosition.getIndex());
                    }
                    continue;
                }

                // Rounded dark modules sit on a lightColor backing, with the module paint only on
                // the middle half (style 0) or the inner circle (style 1).
                if (options.settings.moduleStyle==0){
                    if(options.settings.rounded){
                        fillPaint.setColor(lightColor);
                        canvas.drawRect(left, top, left+moduleSize, top+moduleSize, fillPaint);
                        canvas.drawRect(left+half, top+half,left+half*3, top+half*3, modulePaint);
                    }else{
                        canvas.drawRect(left, top, right, bottom, modulePaint);
                    }
                }else if (options.settings.moduleStyle==1) {
                    if(options.settings.rounded){
                        float centerX=left+moduleSize/2;
                        float centerY=top+moduleSize/2;
                        fillPaint.setColor(lightColor);
                        canvas.drawCircle(centerX, centerY, moduleSize/2, fillPaint);
                        canvas.drawCircle(centerX, centerY, half, modulePaint);
                    }else{
                        canvas.drawCircle(left+moduleSize/2, top+moduleSize/2, moduleSize/2, modulePaint);
                    }
                }else if (options.settings.moduleStyle==2) {
                    // Style 2 shapes each dark cell from its neighbours.
                    drawConnectedModule(canvas,modulePaint,x,y,offX,offY,moduleSize,matrix);
                }else if (options.settings.moduleStyle==3) {
                    // Style 3 stretches blockImage over the cell; with no image the dark cells
                    // stay blank.
                    if(null!=options.settings.blockImage){
                        RectF rectF = new RectF(left,top, right,bottom);
                        canvas.drawBitmap(options.settings.blockImage,null,rectF,null);
                    }
                }
            }
        }



    }


    /**
     * 绘制连续线条形格子
     */
    private void drawConnectedModule( Canvas canvas,Paint paint,int x,int y,int offX,int offY,float moduleSize,ByteMatrix matrix) {
        //圆角半径约为格子尺寸的四分之一
        int radius = (int) ((int) (moduleSize / 2) * 0.5f);
        // Example: moduleSize 12.38 gives (int) 6.19 = 6, halved and truncated to a radius of 3
        // px.
        int matrixWidth = matrix.getWidth();
        int matrixHeight = matrix.getHeight();
        int left=x-1;
        int right=x+1;
        int up=y-1;
        int down=y+1;
        // x1 and x2 are the cell's left and top edge, width and height its right and bottom edge,
        // each truncated to int rather than rounded as in drawModules.
        int x1=(int) (x * moduleSize + offX);
        int x2=(int) (y* moduleSize+ offY);
        int width=(int) (right * moduleSize+ offX);
        int height=(int) (down * moduleSize+ offY);


        boolean hasLeft = left >= 0;
        boolean hasUp = up >= 0;
        boolean hasRight = right < matrixWidth;
        boolean hasDown = down < matrixHeight;
        // Each isAnd flag is true when that neighbour lies outside the matrix or is not dark, and
        // the corner flags do the same for diagonals. Neighbours are read as the matrix stands
        // now, and drawFinderEye zeroes eye cells once drawn, so later cells see a drawn eye as
        // empty.
        boolean isAndLeft = (!hasLeft) || matrix.get(left, y) != 1;
        boolean isAndUp = (!hasUp) || matrix.get(x, up) != 1;
        boolean isAndRight = (!hasRight) || matrix.get(right, y) != 1;
        boolean isAndDown = (!hasDown) || matrix.get(x, down) != 1;
        boolean topLeftEmpty = (!hasUp || !hasLeft) || matrix.get(left, up) != 1;
        boolean topRightEmpty = (!hasUp || !hasRight) || matrix.get(right, up) != 1;
        boolean bottomRightEmpty = (!hasDown || !hasRight) || matrix.get(right, down) != 1;
        boolean bottomLeftEmpty = (!hasDown || !hasLeft) || matrix.get(left, down) != 1;
        // A dark cell is traced clockwise from its top-left; a corner is rounded only when both
        // side neighbours and the diagonal there are not dark, so an isolated module gets four
        // rounded corners and a joined side keeps square corners.
        if (matrix.get(x, y) == 1) {
            boolean tl = isAndUp && isAndLeft && topLeftEmpty;
            boolean tr = isAndUp && isAndRight && topRightEmpty;
            boolean br = isAndDown && isAndRight && bottomRightEmpty;
            boolean bl = isAndDown && isAndLeft && bottomLeftEmpty;
            Path path = new Path();
            if (tl) {
                path.moveTo(x1,x2+radius);
                path.arcTo(new RectF(x1, x2, radius * 2 +x1, radius * 2+x2),-180,90,false);
            } else {
                path.moveTo(x1, x2);
            }
            if (tr) {
                path.lineTo(width-radius, x2);
                path.arcTo(new RectF(width-radius * 2, x2, width, radius * 2+x2),-90,90,false);
            } else {
                path.lineTo(width, x2);
            }
            if (br) {
                path.lineTo(width, height-radius);
                path.arcTo(new RectF(width-radius * 2, height-radius * 2, width,height),0,90,false) ;
            } else {
                path.lineTo(width, height);
            }
            if (bl) {
                path.lineTo(x1+radius, height);
                path.arcTo(new RectF(x1, height-radius * 2, x1+radius * 2,height),90,90,false);
            } else {
                path.lineTo(x1, height);
            }
            path.close();
            canvas.drawPath(path, paint);
        } else {
            // An empty cell fills a small concave corner piece, between the corner and a quarter
            // arc, wherever both side neighbours are dark, so the bend between two dark runs looks
            // rounded; diagonals are not checked here.
            if (!isAndUp && !isAndLeft) {
                Path path = new Path();
                path.moveTo(x1,x2+radius);
                path.lineTo(x1,x2);
                path.lineTo(x1+radius,x2);
                path.arcTo(new RectF(x1, x2, x1 + radius * 2,x2+radius * 2),-90,-90,false);
                path.close();
                canvas.drawPath(path, paint);
            }
            if (!isAndUp && !isAndRight) {
                Path path = new Path();
                path.moveTo(width-radius,x2);
                path.lineTo(width,x2);
                path.lineTo(width,x2+radius);
                path.arcTo(new RectF(width-radius*2, x2, width, x2+radius * 2),0,-90,false);
                path.close();
                canvas.drawPath(path, paint);
            }
            if (!isAndDown && !isAndRight) {
                Path path = new Path();
                path.moveTo( width, height-radius);
                path.lineTo( width, height);
                path.lineTo( width-radius, height);
                path.arcTo(new RectF(width-radius*2, height-radius * 2, width, height),90,-90,false);
                path.close();
                canvas.drawPath(path, paint);
            }
            if (!isAndDown && !isAndLeft) {
                Path path = new Path();
                path.moveTo( x1+radius, height);
                path.lineTo( x1, height);
                path.lineTo( x1,height-radius);
                path.arcTo(new RectF(x1, height-radius * 2 , x1+radius * 2, height),180,-90,false);
                path.close();
                canvas.drawPath(path, paint);
            }
        }
    }

    /**
     * 绘制二维码定位点
     *
     */
    private void drawFinderEye( Canvas canvas,ByteMatrix matrix, int qrCodeWidth, int qrCodeHeight, int offX, int offY, float moduleSize, int eyeSize, int finderPatternX, int finderPatternY,QrOptions options,int position) {
        // Example side: 7 * 9.66 ≈ 67.6 px.
        float eyeSide = eyeSize * moduleSize;
        // The eye box starts at the eye's top-left cell and spans eyeSize modules on each side.
        float eyeLeft = offX + finderPatternX * moduleSize;
        float eyeTop = offY + finderPatternY * moduleSize;
        float eyeRight =  eyeLeft + eyeSide;
        float eyeBottom =  eyeTop + eyeSide;
        // The shared finderStyle in options is reset from outerShape and innerShape for every eye,
        // so rendering changes the options object.
        options.finder.finderStyle.cornerType = options.finder.outerShape;
        options.finder.finderStyle.shapeType = options.finder.innerShape;
        // Both eye colors black: draw with modulePaint, which carries the module color or
        // gradient, and flag true; otherwise gradientPaint and flag false.
        if (options.finder.outerColor==Color.BLACK&&options.finder.innerColor==Color.BLACK) {
            options.finder.finderStyle.drawShape(canvas,modulePaint,options,moduleSize,eyeLeft,eyeTop,eyeRight,eyeBottom,position,true);
        }else {
            options.finder.finderStyle.drawShape(canvas,gradientPaint,options,moduleSize,eyeLeft,eyeTop,eyeRight,eyeBottom,position,false);
        }
        // Zeroing the eye's cells makes drawModules skip the rest of this eye; it changes the
        // matrix passed in.
        for (int i = 0; i < eyeSize; i++) {
            for (int j = 0; j < eyeSize; j++) {
                matrix.set(finderPatternX + i, finderPatternY + j, 0);
            }
        }
    }
    /**
     * Returns LT for the finderWidth square at the matrix origin, LD for the first columns and
     * last rows, RT for the last columns and first rows, NONE elsewhere. Example: width 21 with
     * finderWidth 7 gives RT for x 14–20 and y 0–6.
     */
    private static QrcodePosition getFinderPosition( int x, int y, int moduleWidth, int moduleHeight, int finderWidth) {
        if (x < finderWidth && y < finderWidth) {
            return QrcodePosition.LT;
        }
        if (x < finderWidth &&y >= moduleHeight - finderWidth) {
            return QrcodePosition.LD;
        }
        if (x >= moduleWidth - finderWidth&&y < finderWidth) {
            return QrcodePosition.RT;
        }else {
            return QrcodePosition.NONE;
        }
    }
}
