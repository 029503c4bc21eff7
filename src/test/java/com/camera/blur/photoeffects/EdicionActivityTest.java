/*
 * Drives EdicionActivity under Robolectric the way a user would: each test gets an editor opened
 * through the launcher and a photo pick, taps its buttons and thumbnail lists, and checks the
 * views and static fields the activity exposes (borrosa, marco, pasos, pasosb, blurred). Effects
 * that run as AsyncTasks are awaited with App.esperar, which pumps the main looper until the undo
 * stack grows. Expected pixels come either from mipmaps decoded with the editor's resources or
 * from App.foto, whose sharp red/blue edge at x = 60 shows how far the blur has spread.
 */
package com.camera.blur.photoeffects;

import static com.camera.blur.photoeffects.App.bitmap;
import static com.camera.blur.photoeffects.App.esperar;
import static com.camera.blur.photoeffects.App.tocar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EdicionActivityTest {
    private EdicionActivity edicion;

    @Before
    public void abrir() throws Exception {
        // App.editor returns only once rvmarcos has an adapter, so both thumbnail lists are filled
        // before any test taps them.
        edicion = App.editor();
    }

    /** The pixel of a mipmap, as drawn at the same density. */
    private int pixel(int mipmap, int x, int y) {
        return BitmapFactory.decodeResource(edicion.getResources(), mipmap).getPixel(x, y);
    }

    private int borrosa(int x, int y) {
        // borrosa is the view behind the photo; depending on the last step it holds the blurred
        // copy, a mosaic or a chosen background.
        return bitmap(EdicionActivity.borrosa).getPixel(x, y);
    }

    /** Blue that the blur carried 10 px into the red half. */
    private int azulMezclado() {
        // In App.foto, x = 50 lies 10 px left of the edge at 60 and has blue 0, so any blue read
        // here was carried in by the blur: radius 25 gives more than 30, and radius 1 gives none.
        return Color.blue(borrosa(50, 10));
    }

    /** Taps an effect and waits for its task to push its undo step. */
    private void mosaico(int id) throws Exception {
        // Counting the steps before the tap makes the wait end on this effect's own undo step, not
        // on an earlier one.
        int pasos = EdicionActivity.pasos.size();
        edicion.findViewById(id).performClick();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The dialog must already show right after the click and be gone once the step is pushed.
        assertTrue(dialog.isShowing());
        esperar(() -> EdicionActivity.pasos.size() > pasos);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void opensOnThePhotoOverABlurredCopy() {
        // MainActivity stored the pick as lossless PNG, so the photo view matches App.foto pixel
        // for pixel.
        assertTrue(bitmap(edicion.foto).sameAs(App.foto()));
        assertEquals(120, bitmap(EdicionActivity.borrosa).getWidth());
        assertTrue(azulMezclado() > 30);
        assertNull(EdicionActivity.marco.getDrawable());
        // Each list has ten thumbnails, counting thumbnail 0, which the later tests show removes
        // the frame or background.
        assertEquals(10, edicion.rvfondos.getAdapter().getItemCount());
        assertEquals(10, edicion.rvmarcos.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, edicion.ocultar.getVisibility());
    }

    @Test
    public void blurBarReblursAtItsRadiusWithZeroAsOne() {
        tocar(edicion.blur);
        assertEquals(View.VISIBLE, edicion.lyblur.getVisibility());
        // The tapped tab switches to its active icon while the other tab keeps its resting one.
        assertEquals(pixel(R.mipmap.blur_activo, 24, 24), bitmap(edicion.blur).getPixel(24, 24));
        assertEquals(pixel(R.mipmap.mosaics_reposo, 24, 24), bitmap(edicion.mosaicos).getPixel(24, 24));

        // The blue is read straight after setProgress with no wait, so the re-blur is expected to
        // finish at once; progress 0 still blurs, at radius 1, which leaves x = 50 free of blue.
        edicion.seekbar.setProgress(0);
        assertEquals(0, azulMezclado());
        edicion.seekbar.setProgress(25);
        assertTrue(azulMezclado() > 30);
    }

    @Test
    public void mosaicsRebuildTheBackgroundAndPushTheirUndoCode() throws Exception {
        tocar(edicion.mosaicos);
        assertEquals(View.VISIBLE, edicion.lymosaics.getVisibility());
        assertEquals(View.GONE, edicion.lyblur.getVisibility());

        mosaico(R.id.pixelate);
        // Flat 10 px cells, each of the colour of the photo beneath it.
        assertEquals(borrosa(12, 12), borrosa(17, 17));
        // Rows 12 and 32 differ in the photo's green, 2 * y, so cells two rows apart take
        // different colours.
        assertNotEquals(borrosa(12, 12), borrosa(12, 32));
        // Pixelate leaves the seek bar at 1; nomosaico later puts it back to 25.
        assertEquals(1, edicion.seekbar.getProgress());
        // Pairs of a mosaic button and the undo code it pushes onto pasos.
        int[] codigos = {R.id.diamons, 2, R.id.squares, 3, R.id.circles, 4};
        for (int i = 0; i < codigos.length; i += 2) {
            // Kept to prove each effect redraws the background rather than leaving the previous
            // mosaic in place.
            Bitmap antes = bitmap(EdicionActivity.borrosa);
            mosaico(codigos[i]);
            assertEquals(codigos[i + 1], (int) EdicionActivity.pasos.get(EdicionActivity.pasos.size() - 1));
            assertFalse(bitmap(EdicionActivity.borrosa).sameAs(antes));
        }

        // Going back to no mosaic restores the blur at radius 25 and pushes code 0.
        tocar(edicion.findViewById(R.id.nomosaico));
        assertEquals(25, edicion.seekbar.getProgress());
        assertTrue(azulMezclado() > 30);
        assertEquals(0, (int) EdicionActivity.pasos.get(EdicionActivity.pasos.size() - 1));
    }

    @Test
    public void framesShowOverThePhotoAndThumbnailZeroRemovesThem() {
        tocar(edicion.marcos);
        assertEquals(View.VISIBLE, edicion.flmarcos.getVisibility());
        // tocar scrolls item 7 into view first, since only a bound view holder can be clicked.
        tocar(edicion.rvmarcos, 7);
        assertEquals(pixel(R.mipmap.marco7, 0, 0), bitmap(EdicionActivity.marco).getPixel(0, 0));
        // The frame's corner comes from marco7 while its middle is transparent, so the photo shows
        // through.
        assertEquals(Color.TRANSPARENT, bitmap(EdicionActivity.marco).getPixel(50, 50));
        tocar(edicion.rvmarcos, 0);
        assertNull(EdicionActivity.marco.getDrawable());
    }

    @Test
    public void backgroundsShowBehindThePhotoAndThumbnailZeroBringsBackTheBlur() {
        tocar(edicion.bg);
        assertEquals(View.VISIBLE, edicion.flfiltros.getVisibility());
        tocar(edicion.rvfondos, 9);
        // A chosen background replaces the blurred copy in borrosa.
        assertEquals(pixel(R.mipmap.fondo9, 0, 0), borrosa(0, 0));
        tocar(edicion.rvfondos, 0);
        // Thumbnail 0 puts back the very bitmap held in blurred, the same object.
        assertSame(EdicionActivity.blurred, bitmap(EdicionActivity.borrosa));
    }

    @Test
    public void arrowsScrollTheVisibleListOnly() {
        // With no list open, the right arrow scrolls neither list.
        tocar(edicion.findViewById(R.id.flechader));
        assertEquals(0, edicion.rvfondos.computeHorizontalScrollOffset());
        assertEquals(0, edicion.rvmarcos.computeHorizontalScrollOffset());

        tocar(edicion.bg);
        tocar(edicion.findViewById(R.id.flechader));
        // The scroll is smooth, so the looper runs for two seconds before the offset is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // One tap on the right arrow moves the backgrounds list by 100 px, and the left arrow
        // takes it back to 0.
        assertEquals(100, edicion.rvfondos.computeHorizontalScrollOffset());
        tocar(edicion.findViewById(R.id.flechaizq));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, edicion.rvfondos.computeHorizontalScrollOffset());
    }

    @Test
    public void undoTakesBackTheNewestStepOfEitherKindDownToTheStart() throws Exception {
        tocar(edicion.mosaicos);
        mosaico(R.id.pixelate);
        // Kept to check that undoing the background that follows restores this exact mosaic cell.
        int celda = borrosa(15, 15);
        tocar(edicion.marcos);
        tocar(edicion.rvmarcos, 2);
        tocar(edicion.bg);
        tocar(edicion.rvfondos, 4);
        tocar(edicion.marcos);
        tocar(edicion.rvmarcos, 5);

        // Steps pushed: pixelate, frame 2, background 4, frame 5. Undo takes them back newest
        // first: frame 5 gives frame 2, background 4 gives the mosaic cell, frame 2 gives no
        // frame, and pixelate gives the blur at 25.
        tocar(edicion.deshacer);
        assertEquals(pixel(R.mipmap.marco2, 0, 0), bitmap(EdicionActivity.marco).getPixel(0, 0));
        tocar(edicion.deshacer);
        assertEquals(celda, borrosa(15, 15));
        tocar(edicion.deshacer);
        assertNull(EdicionActivity.marco.getDrawable());
        tocar(edicion.deshacer);
        assertTrue(azulMezclado() > 30);
        assertEquals(25, edicion.seekbar.getProgress());
        Bitmap inicio = bitmap(EdicionActivity.borrosa);
        // At the start, undo changes nothing: borrosa keeps the same bitmap and pasosb keeps its
        // single entry.
        tocar(edicion.deshacer);
        assertSame(inicio, bitmap(EdicionActivity.borrosa));
        assertEquals(1, EdicionActivity.pasosb.size());
    }

    @Test
    public void saveWritesWhatTheEditorShowsThenPreviewsItAndIgnoresTaps() throws Exception {
        tocar(edicion.bg);
        tocar(edicion.rvfondos, 8);
        tocar(edicion.marcos);
        tocar(edicion.rvmarcos, 5);

        tocar(edicion.done);
        // While saving, taps are ignored: bg does not open the background list.
        assertEquals("Saving your Photo...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
        tocar(edicion.bg);
        assertEquals(View.GONE, edicion.flfiltros.getVisibility());
        // Back is pressed during the save; the test then waits until the editor is finishing
        // before reading the folder.
        edicion.onBackPressed();
        esperar(edicion::isFinishing);

        File[] guardadas = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + edicion.getString(R.string.carpetaSave)).listFiles();
        // carpetaSave holds only this save, named foto, fourteen digits and .PNG.
        assertEquals(1, guardadas.length);
        assertTrue(guardadas[0].getName().matches("foto\\d{14}\\.PNG"));
        Bitmap guardada = BitmapFactory.decodeFile(guardadas[0].getPath());
        // The saved image is as wide as the flfoto container, so it holds what the editor shows
        // rather than the source photo alone.
        assertEquals(edicion.flfoto.getWidth(), guardada.getWidth());
        // Near the corner the background fondo8 shows; along the middle row, x = 33 shows the
        // frame and 20 px left of centre shows the photo's red half.
        assertEquals(pixel(R.mipmap.fondo8, 0, 0), guardada.getPixel(1, 1));
        int y = guardada.getHeight() / 2;
        assertEquals(pixel(R.mipmap.marco5, 0, 0), guardada.getPixel(33, y));
        assertEquals(255, Color.red(guardada.getPixel(guardada.getWidth() / 2 - 20, y)));

        Intent preview = shadowOf(edicion).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        // Saving starts exactly one activity, the preview, which must decode the same file.
        assertNull(shadowOf(edicion).getNextStartedActivity());
        ImageView foto = Robolectric.buildActivity(PreviewActivity.class, preview).setup().get().findViewById(R.id.foto);
        assertTrue(bitmap(foto).sameAs(guardada));
    }

    @Test
    public void saveThatWritesNothingSaysSoAndOpensNoPreview() throws Exception {
        // File.delete removes the folder only because it is still empty; without it the save
        // writes nothing.
        new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + edicion.getString(R.string.carpetaSave)).delete();
        tocar(edicion.done);
        esperar(edicion::isFinishing);

        assertNull(shadowOf(edicion).getNextStartedActivity());
        assertEquals("Your Photo could not be saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backReturnsToMainActivity() {
        edicion.onBackPressed();
        // Back starts MainActivity and finishes the editor.
        assertEquals(MainActivity.class.getName(), shadowOf(edicion).getNextStartedActivity().getComponent().getClassName());
        assertTrue(edicion.isFinishing());
    }
}
