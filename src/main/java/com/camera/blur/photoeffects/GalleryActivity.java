package com.camera.blur.photoeffects;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.camera.blur.photoeffects.utils.RVAdapter;
import com.camera.blur.photoeffects.utils.galery;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the saved photos as a grid of thumbnails. RVAdapter sets ruta to the tapped file.
 */
public class GalleryActivity extends Activity {
    public static String ruta;
    /**
     * The files of carpetaSave, in the order RVAdapter shows them.
     */
    public static File[] lista;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        lista = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + getResources().getString(R.string.carpetaSave)).listFiles();
        ArrayList<galery> gal = new ArrayList<>();
        for (File file : lista) {
            gal.add(new galery(file));
        }
        RecyclerView rv = findViewById(R.id.galeria);
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        rv.setAdapter(new RVAdapter(gal, this));
    }
}
