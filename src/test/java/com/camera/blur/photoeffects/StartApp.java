package com.camera.blur.photoeffects;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start (README): the phone's part only. Launches MainActivity as the launcher does and
 * writes target/screens/main.png; with -Dphoto=FILE it answers the photo pick with that file and
 * writes the editor it opens as target/screens/editor.png. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        MainActivity main = App.lanzar();
        shot(main, "main");
        String photo = System.getProperty("photo");
        if (photo == null || photo.isEmpty()) {
            return;
        }
        Intent editor = App.elegir(main, new File(photo));
        if (editor == null) {
            System.out.println("the app opened no editor: " + photo + " is no image");
            return;
        }
        EdicionActivity edicion = Robolectric.buildActivity(EdicionActivity.class, editor).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shot(edicion, "editor");
    }

    static void shot(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screens/" + name + ".png");
    }
}
