package com.camera.blur.photoeffects;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: a photo, the phone's answer to MainActivity's pick, and waiting for the
 * app's AsyncTasks.
 */
final class App {
    /**
     * A 120×90 photo with a sharp edge, red on the left half and blue on the right, and green
     * growing downwards.
     */
    static Bitmap foto() {
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 90; y++) {
            for (int x = 0; x < 120; x++) {
                bitmap.setPixel(x, y, Color.rgb(x < 60 ? 255 : 0, 2 * y, x < 60 ? 0 : 255));
            }
        }
        return bitmap;
    }

    static File escribir(Bitmap bitmap, File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * The photo the tests pick: foto() as a file.
     */
    static File elegida() throws Exception {
        return escribir(foto(), new File(System.getProperty("java.io.tmpdir"), "picked.png"));
    }

    static MainActivity lanzar() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /**
     * Taps MainActivity's photo button, answers the pick with the file and returns the activity
     * MainActivity then starts, or null.
     */
    static Intent elegir(MainActivity main, File photo) {
        main.findViewById(R.id.elegir).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo.getAbsoluteFile())));
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Opens the editor the way the app does: launcher, pick, then the editor that MainActivity
     * starts, with its lists filled.
     */
    static EdicionActivity editor() throws Exception {
        Intent intent = elegir(lanzar(), elegida());
        final EdicionActivity edicion = Robolectric.buildActivity(EdicionActivity.class, intent).setup().get();
        esperar(() -> edicion.rvmarcos.getAdapter() != null);
        return edicion;
    }

    /**
     * Runs the main looper until the condition holds, giving the AsyncTasks' threads time.
     */
    static void esperar(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Clicks a view and lets the main looper run, so that the next click is taken.
     */
    static void tocar(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps item n of a list, scrolling it into view first.
     */
    static void tocar(RecyclerView list, int n) {
        list.scrollToPosition(n);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tocar(list.findViewHolderForAdapterPosition(n).itemView);
    }

    static Bitmap bitmap(ImageView view) {
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }
}
