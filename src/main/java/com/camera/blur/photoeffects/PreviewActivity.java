package com.camera.blur.photoeffects;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the photo just saved by EdicionActivity or tapped in GalleryActivity.
 */
public class PreviewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        // The opener sets its ruta just before starting this screen. Both are cleared once read,
        // so the one still set is always the newest.
        String ruta = GalleryActivity.ruta != null ? GalleryActivity.ruta : EdicionActivity.ruta;
        GalleryActivity.ruta = null;
        EdicionActivity.ruta = null;
        ((ImageView) findViewById(R.id.foto)).setImageBitmap(BitmapFactory.decodeFile(ruta));
    }
}
