/*
 * Stand-in for the RenderScript blur under Robolectric, whose own ScriptIntrinsicBlur changes no
 * pixel: a Gaussian blur of the input allocation's bitmap into the output's, registered by
 * robolectric.properties.
 */
package com.camera.blur.photoeffects;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.RSIllegalArgumentException;
import android.renderscript.ScriptIntrinsicBlur;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * Builds a normalised Gaussian kernel from the radius, then blurs the input bitmap's pixels
 * horizontally and vertically before writing them into the output bitmap.
 */
@Implements(ScriptIntrinsicBlur.class)
public class ShadowScriptIntrinsicBlur {
    private Allocation input;
    private float radius = 5;

    @Implementation
    protected void setInput(Allocation ain) {
        input = ain;
    }

    @Implementation
    protected void setRadius(float radius) {
        if (radius <= 0 || radius > 25) {
            throw new RSIllegalArgumentException("Radius out of range (0 < r <= 25).");
        }
        this.radius = radius;
    }

    @Implementation
    protected void forEach(Allocation aout) {
        // Reads each allocation's private mBitmap field, so only bitmap-backed allocations work
        // here, whereas the real intrinsic blurs any U8_4 allocation.
        Bitmap in = ReflectionHelpers.getField(input, "mBitmap");
        Bitmap out = ReflectionHelpers.getField(aout, "mBitmap");
        int w = in.getWidth(), h = in.getHeight(), r = (int) Math.ceil(radius);
        float sigma = 0.4f * radius + 0.6f, total = 0;
        float[] kernel = new float[2 * r + 1];
        for (int i = -r; i <= r; i++) {
            kernel[i + r] = (float) Math.exp(-i * i / (2 * sigma * sigma));
            total += kernel[i + r];
        }
        for (int i = 0; i < kernel.length; i++) {
            kernel[i] /= total;
        }
        int[] pixels = new int[w * h];
        in.getPixels(pixels, 0, w, 0, 0, w, h);
        pixels = pass(pass(pixels, w, h, kernel, 1, 0), w, h, kernel, 0, 1);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /**
     * One direction of the separable blur: each channel of each pixel becomes the weighted sum of
     * its neighbours along (dx, dy), the edge pixels repeated past the border.
     */
    private static int[] pass(int[] src, int w, int h, float[] kernel, int dx, int dy) {
        int r = kernel.length / 2;
        int[] dst = new int[src.length];
        float[] sum = new float[4];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                Arrays.fill(sum, 0);
                for (int i = -r; i <= r; i++) {
                    int sx = Math.min(Math.max(x + i * dx, 0), w - 1);
                    int sy = Math.min(Math.max(y + i * dy, 0), h - 1);
                    int color = src[sy * w + sx];
                    for (int c = 0; c < 4; c++) {
                        sum[c] += kernel[i + r] * ((color >>> (8 * c)) & 0xff);
                    }
                }
                int color = 0;
                for (int c = 0; c < 4; c++) {
                    color |= Math.round(sum[c]) << (8 * c);
                }
                dst[y * w + x] = color;
            }
        }
        return dst;
    }
}
