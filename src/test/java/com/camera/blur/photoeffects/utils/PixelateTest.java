/*
 * Checks Pixelate's three entry points (an encoded stream, a bitmap, and one source region drawn
 * into a destination region) against the PixelateLayer settings. Sources are flat colours with
 * painted rectangles or single pixels, so each expected pixel follows from the grid: with
 * resolution r the cells are r px wide, and each takes the source colour at its centre unless
 * dominant colour is on. Shapes smaller than the step leave the gaps transparent.
 */
package com.camera.blur.photoeffects.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class PixelateTest {
    private static Bitmap lleno(int w, int h, int color) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** A bitmap of one colour with the rectangle zona painted in another. */
    private static Bitmap lleno(int w, int h, int color, Rect zona, int colorZona) {
        Bitmap bitmap = lleno(w, h, color);
        for (int y = zona.top; y < zona.bottom; y++) {
            for (int x = zona.left; x < zona.right; x++) {
                bitmap.setPixel(x, y, colorZona);
            }
        }
        return bitmap;
    }

    /**
     * Each test sets only what it checks; the rest keep the layer's defaults: size null, offset 0,
     * alpha 1, no dominant colour.
     */
    private static PixelateLayer.Builder capa(PixelateLayer.Shape shape, float resolution) {
        return new PixelateLayer.Builder(shape).setResolution(resolution);
    }

    @Test
    public void streamBecomesFlatCellsOfItsOwnColours() throws Exception {
        Bitmap source = lleno(40, 20, Color.RED);
        for (int y = 0; y < 20; y++) {
            for (int x = 20; x < 40; x++) {
                // Blue grows with x + y in the right half, so a cell's colour tells where it was
                // sampled.
                source.setPixel(x, y, Color.rgb(0, 0, 100 + x + y));
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.PNG, 100, png);

        // Decoded from PNG bytes, as a file read from disk would be.
        Bitmap pixelada = Pixelate.fromInputStream(new ByteArrayInputStream(png.toByteArray()),
                capa(PixelateLayer.Shape.Square, 10).build());

        assertEquals(40, pixelada.getWidth());
        assertEquals(20, pixelada.getHeight());
        assertEquals(Color.RED, pixelada.getPixel(3, 3));
        // The cell from 20 to 30 takes the colour at its centre, (25, 5), throughout.
        assertEquals(source.getPixel(25, 5), pixelada.getPixel(21, 1));
        assertEquals(source.getPixel(25, 5), pixelada.getPixel(28, 8));
    }

    @Test(expected = IOException.class)
    public void streamThatHoldsNoImageIsAnIOError() throws Exception {
        // Bytes that decode to no image must raise IOException rather than return null.
        Pixelate.fromInputStream(new ByteArrayInputStream("no image".getBytes()),
                capa(PixelateLayer.Shape.Square, 10).build());
    }

    @Test
    public void eachShapeCoversItsOwnFootprint() {
        Bitmap source = lleno(80, 80, Color.RED);
        // Points around the shape centred at (20, 20), of size 20: inside all three, inside the
        // circle and the square, inside the square only.
        int[][] puntos = {{20, 27}, {25, 25}, {28, 28}};
        // Rows follow puntos, columns follow shapes: Square, Circle, Diamond. (25, 25) is about
        // 7.1 px from the centre, inside a circle of radius 10; (28, 28) is about 11.3 px away,
        // outside the circle but within the square's 10 px half-side.
        boolean[][] dentro = {{true, true, true}, {true, true, false}, {true, false, false}};
        PixelateLayer.Shape[] shapes = {PixelateLayer.Shape.Square, PixelateLayer.Shape.Circle, PixelateLayer.Shape.Diamond};
        for (int s = 0; s < shapes.length; s++) {
            // Resolution 40 puts the first cell from 0 to 40, centred on (20, 20); size 20 leaves
            // the rest of the cell transparent, alpha 0.
            Bitmap pixelada = Pixelate.fromBitmap(source, capa(shapes[s], 40).setSize(20).build());
            for (int p = 0; p < puntos.length; p++) {
                assertEquals(shapes[s] + " at point " + p, dentro[p][s] ? 255 : 0,
                        Color.alpha(pixelada.getPixel(puntos[p][0], puntos[p][1])));
            }
        }
    }

    @Test
    public void offsetMovesTheGridOnBothAxes() {
        Bitmap source = lleno(40, 40, Color.BLUE, new Rect(0, 0, 10, 10), Color.RED);
        PixelateLayer.Builder capa = capa(PixelateLayer.Shape.Square, 20);
        // Without offset, (5, 5) lies in the cell from 0 to 20, centred on (10, 10), which is
        // blue.
        assertEquals(Color.BLUE, Pixelate.fromBitmap(source, capa.build()).getPixel(5, 5));
        // Shifted by 10, a cell is centred on the corner, (0, 0), and takes its red.
        assertEquals(Color.RED, Pixelate.fromBitmap(source, capa.setOffset(10).build()).getPixel(5, 5));
    }

    @Test
    public void alphaScalesTheSourceAlpha() {
        Bitmap source = lleno(20, 20, Color.RED);
        assertEquals(255, Color.alpha(Pixelate.fromBitmap(source, capa(PixelateLayer.Shape.Square, 10).build()).getPixel(10, 10)));
        int alpha = Color.alpha(Pixelate.fromBitmap(source, capa(PixelateLayer.Shape.Square, 10).setAlpha(.5f).build()).getPixel(10, 10));
        // 0.5 × 255 = 127.5, so a delta of 1 accepts 126 to 128.
        assertEquals(127, alpha, 1);
    }

    @Test
    public void dominantColourReplacesALoneSampledPixel() {
        Bitmap source = lleno(40, 40, Color.BLUE);
        source.setPixel(10, 10, Color.RED);
        PixelateLayer.Builder capa = capa(PixelateLayer.Shape.Square, 20);
        // Sampled at its centre (10, 10), the cell takes the lone red pixel.
        assertEquals(Color.RED, Pixelate.fromBitmap(source, capa.build()).getPixel(5, 5));
        // With dominant colour on, the colour that prevails around the centre, blue, wins.
        assertEquals(Color.BLUE, Pixelate.fromBitmap(source, capa.setEnableDominantColor(true).build()).getPixel(5, 5));
    }

    @Test
    public void clipsDrawOnlyThatPartOfTheSourceIntoThatRegion() {
        Bitmap source = lleno(40, 20, Color.RED, new Rect(20, 0, 40, 20), Color.BLUE);
        Bitmap destino = lleno(100, 100, Color.GREEN);

        // Only the blue half of the source, 20×20, is scaled into the 50×50 region at (50, 50);
        // the green outside it stays.
        Pixelate.render(source, new Rect(20, 0, 40, 20), destino, new Rect(50, 50, 100, 100),
                capa(PixelateLayer.Shape.Square, 5).build());

        assertEquals(Color.BLUE, destino.getPixel(52, 52));
        assertEquals(Color.BLUE, destino.getPixel(97, 97));
        // (49, 75) is one pixel left of the region, and (25, 25) lies well outside it.
        assertEquals(Color.GREEN, destino.getPixel(49, 75));
        assertEquals(Color.GREEN, destino.getPixel(25, 25));
    }
}
