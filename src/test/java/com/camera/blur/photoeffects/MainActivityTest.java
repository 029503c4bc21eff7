/*
 * Checks MainActivity's photo pick: the intent it sends, and what it does with the answer. An
 * image that comes back is stored as carpetaTemp/foto.PNG and opens EdicionActivity, while a
 * cancelled pick or a file that holds no image leaves no file and starts nothing.
 */
package com.camera.blur.photoeffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private File temp(MainActivity main) {
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + main.getString(R.string.carpetaTemp) + "foto.PNG");
    }

    @Test
    public void pickedPhotoIsStoredAndOpensTheEditor() throws Exception {
        MainActivity main = App.lanzar();
        File photo = App.elegida();

        main.findViewById(R.id.elegir).performClick();
        // peek leaves the pick queued, so App.elegir can take it and answer it.
        Intent pick = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        Intent editor = App.elegir(main, photo);

        assertEquals(EdicionActivity.class.getName(), editor.getComponent().getClassName());
        // PNG is lossless, so the stored file equals App.foto pixel for pixel.
        assertTrue(BitmapFactory.decodeFile(temp(main).getPath()).sameAs(App.foto()));
    }

    @Test
    public void cancelledPickOrAFileThatIsNoImageWritesAndOpensNothing() throws Exception {
        MainActivity main = App.lanzar();
        main.findViewById(R.id.elegir).performClick();
        // A cancelled pick comes back with no data at all.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_CANCELED, null);

        assertFalse(temp(main).exists());
        assertNull(shadowOf(main).getNextStartedActivity());

        File texto = new File(System.getProperty("java.io.tmpdir"), "picked.txt");
        Files.write(texto.toPath(), "no image".getBytes());
        // App.elegir gives null when MainActivity starts nothing after the answer.
        assertNull(App.elegir(main, texto));
        assertFalse(temp(main).exists());
    }
}
