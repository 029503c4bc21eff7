package com.camera.blur.photoeffects.utils;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Draws a bitmap as a grid of flat-coloured circles, diamonds or squares, one grid per layer.
 * Later layers paint over earlier ones.
 */
public class Pixelate {
    /**
     * Lets a diamond's diagonal equal the layer size. A square of side size/√2 has a diagonal of
     * exactly size.
     */
    private static final float SQRT2 = (float)Math.sqrt(2);

    public static Bitmap fromAsset(@NonNull AssetManager assetManager,
                            @NonNull String assetFileName, @NonNull PixelateLayer... layers)
            throws IOException {
        // The opened asset stream is closed by fromInputStream.
        return fromInputStream(assetManager.open(assetFileName), layers);
    }

    public static Bitmap fromInputStream(@NonNull InputStream is,
                                         @NonNull PixelateLayer... layers) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        // The stream is closed here, so callers of this method and fromAsset need not close it.
        is.close();
        if (bitmap == null) {
            throw new IOException("The stream holds no image that can be decoded");
        }

        Bitmap pixelBitmap = fromBitmap(bitmap, layers);
        // Only the pixelated copy is returned, so the decoded intermediate is recycled at once.
        bitmap.recycle();
        return pixelBitmap;
    }

    public static Bitmap fromBitmap(@NonNull Bitmap sourceBitmap,
                                    @NonNull PixelateLayer... layers) {
        // The output matches the source size. ARGB_8888 keeps the alpha that getPixelColor derives
        // from layer.alpha.
        Bitmap pixelBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        render(sourceBitmap, pixelBitmap, layers);
        return pixelBitmap;
    }

    /**
     * Pixelate the source bitmap and draw it on the given destination bitmap.
     *
     * @param sourceBitmap           The source bitmap that will be drawn.
     * @param destinationBitmap      The destination bitmap where the source bitmap is drawn,
     *                               scaled to its whole size.
     * @param layers Pixelate layers that define how the source bitmap is pixelated
     */
    public static void render(@NonNull Bitmap sourceBitmap,
                              @NonNull Bitmap destinationBitmap, @NonNull PixelateLayer... layers) {
        render(sourceBitmap, null, destinationBitmap, layers);
    }

    /**
     * Pixelate a rectangular part of the source bitmap and draw it on the given destination bitmap.
     *
     * @param sourceBitmap           The source bitmap that will be drawn.
     * @param sourceClip             The rectangular part of the source bitmap to be drawn or null
     *                               for the whole bitmap.
     * @param destinationBitmap      The destination bitmap where the source bitmap is drawn,
     *                               scaled to its whole size.
     * @param layers Pixelate layers that define how the source bitmap is pixelated.
     */
    public static void render(@NonNull Bitmap sourceBitmap, @Nullable Rect sourceClip,
                              @NonNull Bitmap destinationBitmap, @NonNull PixelateLayer... layers) {
        render(sourceBitmap, sourceClip, destinationBitmap, null, layers);
    }

    /**
     * Pixelate a rectangular part of the source bitmap and draw it on the given destination
     * bitmap scaled to the destination rectangle.
     *
     * @param sourceBitmap           The source bitmap that will be drawn.
     * @param sourceClip             The rectangular part of the source bitmap to be drawn or null
     *                               for the whole bitmap.
     * @param destinationBitmap      The destination bitmap where the source bitmap is drawn.
     * @param destinationClip        The rectangle within the destination bitmap where the source
     *                               bitmap is drawn.
     * @param layers Pixelate layers that define how the source bitmap is pixelated.
     */
    public static void render(@NonNull Bitmap sourceBitmap, @Nullable Rect sourceClip,
                              @NonNull Bitmap destinationBitmap, @Nullable Rect destinationClip,
                              @NonNull PixelateLayer... layers) {
        // Filtering and anti-aliasing smooth the shape edges once the canvas scale is applied.
        Paint pixelPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG |
                Paint.DITHER_FLAG);
        if (destinationClip == null) {
            // A null clip means the whole destination bitmap.
            destinationClip = new Rect(0, 0, destinationBitmap.getWidth(),
                    destinationBitmap.getHeight());
        }

        render(sourceBitmap, sourceClip, new Canvas(destinationBitmap), destinationClip,
                pixelPaint, layers);
    }

    public static void render(@NonNull Bitmap sourceBitmap, @Nullable Rect sourceClip,
                              @NonNull Canvas canvas, @NonNull Rect destinationClip,
                              @NonNull Paint pixelPaint, @NonNull PixelateLayer... layers) {
        int sourceWidth = sourceClip == null ? sourceBitmap.getWidth() : sourceClip.width();
        int sourceHeight = sourceClip == null ? sourceBitmap.getHeight() : sourceClip.height();
        int sourceOffsetX = sourceClip == null ? 0 : sourceClip.left;
        int sourceOffsetY = sourceClip == null ? 0 : sourceClip.top;
        // Maps source pixels onto the destination clip. For example, a 200-wide source drawn into
        // a 400-wide clip gives scaleX 2.
        float scaleX = (float) destinationClip.width() / sourceWidth;
        float scaleY = (float) destinationClip.height() / sourceHeight;

        // After clipping, translating and scaling, every shape below is drawn in source-pixel
        // coordinates. The restore at the end undoes all three.
        canvas.save();
        canvas.clipRect(destinationClip);
        canvas.translate(destinationClip.left, destinationClip.top);
        canvas.scale(scaleX, scaleY);
        for (PixelateLayer layer : layers) {
            // With no explicit size, shapes are as large as the grid step, so neighbouring squares
            // touch.
            float size = layer.size == null ? layer.resolution : layer.size;
            // Example: width 100 and resolution 30 give (int)(3.33 + 1) = 4. The inclusive loop
            // below then makes 5 columns centred at -15, 15, 45, 75 and 105, which covers both
            // edges.
            int boxesX = (int) (sourceWidth / layer.resolution + 1);
            int boxesY = (int) (sourceHeight / layer.resolution + 1);
            float halfPixelSize = size / 2;

            // Half the side of a square whose diagonal equals size. It is drawn rotated 45° as the
            // diamond.
            float squareHalfDiagonal = size / SQRT2 / 2;

            for (int boxY = 0; boxY <= boxesY; ++boxY) {
                // Centres sit half a step before each cell, so the first shape straddles the edge.
                // The sample point is clamped to [0, height-1] so getPixel stays in bounds. The
                // unclamped centre is still used for drawing, and the canvas clip trims the
                // overhang.
                float pixelPositionY = ((boxY - 0.5f) * layer.resolution + layer.offsetY);
                float pixelBitmapY = sourceOffsetY +
                        Math.max(Math.min(pixelPositionY, sourceHeight - 1), 0);

                for (int boxX = 0; boxX <= boxesX; ++boxX) {
                    float pixelPositionX = ((boxX - 0.5f) * layer.resolution + layer.offsetX);
                    float pixelBitmapX = sourceOffsetX +
                            Math.max(Math.min(pixelPositionX, sourceWidth - 1), 0);

                    pixelPaint.setColor(getPixelColor(sourceBitmap, (int) pixelBitmapX,
                            (int) pixelBitmapY, layer));

                    switch (layer.shape) {
                        case Circle:
                            canvas.drawCircle(pixelPositionX, pixelPositionY,
                                    halfPixelSize, pixelPaint);
                            break;
                        case Diamond:
                            canvas.save();
                            canvas.translate(pixelPositionX, pixelPositionY);
                            // The canvas is translated first, so the rotation turns the shape
                            // about its own centre.
                            canvas.rotate(45);
                            canvas.drawRect(-squareHalfDiagonal, -squareHalfDiagonal,
                                    squareHalfDiagonal, squareHalfDiagonal, pixelPaint);
                            // Undoes the per-shape translate and rotate so they do not build up
                            // across the loop.
                            canvas.restore();
                            break;
                        case Square:
                            canvas.drawRect(pixelPositionX - halfPixelSize,
                                    pixelPositionY - halfPixelSize, pixelPositionX + halfPixelSize,
                                    pixelPositionY + halfPixelSize, pixelPaint);
                            break;
                    }
                }
            }
        }
        canvas.restore();
    }

    /**
     * Returns the colour at (x, y), or the most frequent colour around it when dominant colour is
     * on. Alpha is scaled by layer.alpha.
     */
    private static int getPixelColor(@NonNull Bitmap src, int x, int y,
                                     @NonNull PixelateLayer layer) {
        int pixel = src.getPixel(x, y);

        if (layer.enableDominantColor) {
            Map<Integer, Integer> pixelCountMap = new HashMap<>(100);
            // The window runs from x-resolution up to, but not including, x+resolution, limited to
            // the bitmap. For example, resolution 10 and x 5 give columns 0 to 14.
            for (int neighbourX = (int) Math.max(0, x - layer.resolution);
                 neighbourX < Math.min(src.getWidth(), x + layer.resolution); ++neighbourX) {

                for (int neighbourY = (int) Math.max(0, y - layer.resolution);
                     neighbourY < Math.min(src.getHeight(), y + layer.resolution); ++neighbourY) {

                    pixel = src.getPixel(neighbourX, neighbourY);
                    int count = pixelCountMap.containsKey(pixel) ? pixelCountMap.get(pixel) : 0;
                    pixelCountMap.put(pixel, ++count);
                }
            }

            Integer dominantPixel = null;
            Integer dominantCount = null;
            for (Map.Entry<Integer, Integer> entry : pixelCountMap.entrySet()) {
                // A strict comparison keeps the first maximum seen. Ties therefore depend on
                // HashMap iteration order.
                if (dominantCount == null || entry.getValue() > dominantCount) {
                    dominantCount = entry.getValue();
                    dominantPixel = entry.getKey();
                }
            }

            // With a positive resolution the window contains (x, y) itself, so at least one colour
            // has been counted.
            pixel = dominantPixel;
        }

        int r = Color.red(pixel);
        int g = Color.green(pixel);
        int b = Color.blue(pixel);
        // layer.alpha is a multiplier on the source alpha. For example, 0.5 times 255 gives 127.5,
        // which is truncated to 127.
        float a = layer.alpha * Color.alpha(pixel);

        return Color.argb((int) a, r, g, b);
    }
}
