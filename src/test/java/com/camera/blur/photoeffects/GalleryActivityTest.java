/*
 * Checks GalleryActivity and the PreviewActivity it opens, starting from MainActivity's gallery
 * button as the phone would. Before each test two solid 30×20 photos, yellow and cyan, are written
 * into carpetaSave, so the gallery lists two files whose colours tell them apart. A tap on a
 * thumbnail must finish the gallery and start the preview, which shows that photo; the second test
 * checks which path the preview reads when both the gallery and the editor have set one.
 */
package com.camera.blur.photoeffects;

import static com.camera.blur.photoeffects.App.bitmap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    private MainActivity main;
    /**
     * Index i holds the file painted colores[i].
     */
    private File[] guardadas = new File[2];

    @Before
    public void guardar() throws Exception {
        main = App.lanzar();
        String carpeta = Environment.getExternalStorageDirectory().getAbsolutePath() + main.getString(R.string.carpetaSave);
        int[] colores = {Color.YELLOW, Color.CYAN};
        for (int i = 0; i < 2; i++) {
            Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colores[i]);
            // Written after lanzar, whose onCreate creates carpetaSave; App.escribir also creates
            // missing parent folders.
            guardadas[i] = App.escribir(bitmap, new File(carpeta, "foto" + i + ".PNG"));
        }
    }

    private GalleryActivity abrirGaleria() {
        main.findViewById(R.id.galeria).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
    }

    /** Taps thumbnail n of the gallery and opens the preview it starts. */
    private Bitmap tocarYPrevisualizar(GalleryActivity galeria, int n) {
        RecyclerView lista = galeria.findViewById(R.id.galeria);
        App.tocar(lista.findViewHolderForAdapterPosition(n).itemView);
        // A tap finishes the gallery as well as starting the preview.
        assertTrue(galeria.isFinishing());
        Intent preview = shadowOf(galeria).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        ImageView foto = Robolectric.buildActivity(PreviewActivity.class, preview).setup().get().findViewById(R.id.foto);
        return bitmap(foto);
    }

    @Test
    public void showsOneThumbnailPerSavedPhotoAndPreviewsTheTappedOne() {
        GalleryActivity galeria = abrirGaleria();
        RecyclerView lista = galeria.findViewById(R.id.galeria);
        assertEquals(2, lista.getAdapter().getItemCount());
        // The colour is read from the thumbnail, not assumed, since listFiles gives no fixed
        // order.
        ImageView miniatura = lista.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fondo);
        int color = bitmap(miniatura).getPixel(0, 0);

        assertEquals(color, tocarYPrevisualizar(galeria, 1).getPixel(0, 0));
    }

    @Test
    public void previewShowsWhicheverPhotoWasOpenedLast() {
        // A save, then a tap in the gallery: the tapped photo.
        EdicionActivity.ruta = guardadas[0].getPath();
        GalleryActivity galeria = abrirGaleria();
        // lista keeps listFiles' order, so position 1 is looked up to learn which colour the tap
        // must show.
        int tocada = GalleryActivity.lista[1].equals(guardadas[0]) ? Color.YELLOW : Color.CYAN;
        assertEquals(tocada, tocarYPrevisualizar(galeria, 1).getPixel(0, 0));

        // A tap in the gallery, then a save: the saved photo.
        galeria = abrirGaleria();
        // This preview clears GalleryActivity.ruta, so the next preview falls back to
        // EdicionActivity.ruta.
        tocarYPrevisualizar(galeria, 0);
        EdicionActivity.ruta = guardadas[1].getPath();
        Intent preview = new Intent(main, PreviewActivity.class);
        ImageView foto = Robolectric.buildActivity(PreviewActivity.class, preview).setup().get().findViewById(R.id.foto);
        assertEquals(Color.CYAN, bitmap(foto).getPixel(0, 0));
    }
}
