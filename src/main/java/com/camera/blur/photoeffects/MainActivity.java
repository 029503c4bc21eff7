package com.camera.blur.photoeffects;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The launcher: picks a photo for the editor, or opens the gallery of saved photos.
 */
public class MainActivity extends Activity {
    private static final int ELEGIR_FOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // guardarImagen writes nothing when carpetaSave does not exist.
        new File(carpeta(R.string.carpetaTemp)).mkdirs();
        new File(carpeta(R.string.carpetaSave)).mkdirs();

        findViewById(R.id.elegir).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, ELEGIR_FOTO);
            }
        });
        findViewById(R.id.galeria).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, GalleryActivity.class));
            }
        });
    }

    private String carpeta(int id) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + getResources().getString(id);
    }

    /**
     * Writes the picked photo as carpetaTemp/foto.PNG, the file EdicionActivity decodes, and opens
     * the editor. A cancelled pick, or a file that is no image, writes and opens nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != ELEGIR_FOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            InputStream is = getContentResolver().openInputStream(data.getData());
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            if (bitmap == null) {
                throw new IOException("The picked file is no image");
            }
            FileOutputStream out = new FileOutputStream(carpeta(R.string.carpetaTemp) + "foto" + ".PNG");
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            startActivity(new Intent(this, EdicionActivity.class));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
