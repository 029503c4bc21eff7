/*
 * Runs the photo editing screen: foto.PNG from the temp folder is shown in foto, a blurred or
 * mosaic copy of it fills the layer borrosa, and a frame can be drawn in marco. Toolbar handlers
 * show one panel at a time through ocultar. Mosaic effects run as AsyncTasks that replace peque.
 * Each change is pushed on the pasos, pasosmarcos and pasosb stacks, which desh and atras step
 * back through. done captures the flfoto layout to a PNG through GuardarDatos and opens
 * PreviewActivity. onCreate must seed the stacks before any handler runs; the public static fields
 * are reachable from other classes.
 */
package com.camera.blur.photoeffects;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.camera.blur.photoeffects.utils.Pixelate;
import com.camera.blur.photoeffects.utils.PixelateLayer;
import com.camera.blur.photoeffects.utils.RVAdapterMarcos;
import com.rxdroider.adpps.ADpps;
import com.rxdroider.adpps.ActivityADpps;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Once pulsado is true, every tool handler, undo and the back key are ignored until the activity
 * finishes.
 */
public class EdicionActivity extends ActivityADpps {
    /**
     * Static, so these layers are reachable without a reference to the activity. marco shows the
     * chosen frame resource; borrosa shows the blurred, mosaic or fondo image.
     */
    public static ImageView marco, borrosa;
    /**
     * Holds the last blur result; undo code 15 shows it again without recomputing.
     */
    public static Bitmap blurred;
    /**
     * Undo stacks. pasos holds background codes: 0 for the original, 1 to 4 for the mosaics, 15 to
     * 24 for the blur and fondo images. pasosmarcos holds frame codes: 5 for none, 6 to 14 for
     * frames. pasosb records which stack each step went to, true for a frame. Each starts with one
     * base entry, so pasosb is one longer than the steps taken, and pasos and pasosmarcos grow
     * only with false and true steps respectively.
     */
    public static ArrayList<Integer> pasos, pasosmarcos;
    public static ArrayList<Boolean> pasosb;
    /**
     * Path of the saved PNG set during GuardarDatos, or null when the save failed; onPostExecute
     * decides on it whether to open the preview.
     */
    public static String ruta;
    /**
     * Resource ids for the two thumbnail strips, filled by addfondos and handed to
     * RVAdapterMarcos.
     */
    private ArrayList<Integer> listafondos, listamarcos;
    @Bind(R.id.foto)
    ImageView foto;
    @Bind(R.id.blur)
    ImageView blur;
    @Bind(R.id.mosaicos)
    ImageView mosaicos;
    @Bind(R.id.marcos)
    ImageView marcos;
    @Bind(R.id.bg)
    ImageView bg;
    @Bind(R.id.deshacer)
    ImageView deshacer;
    @Bind(R.id.done)
    ImageView done;
    @Bind(R.id.lyblur)
    LinearLayout lyblur;
    @Bind(R.id.lymosaics)
    LinearLayout lymosaics;
    @Bind(R.id.flrecyclers)
    FrameLayout flrecyclers;
    @Bind(R.id.flfiltros)
    FrameLayout flfiltros;
    @Bind(R.id.flmarcos)
    FrameLayout flmarcos;
    @Bind(R.id.flfoto)
    FrameLayout flfoto;
    @Bind(R.id.flblur)
    FrameLayout flblur;
    @Bind(R.id.ocultar)
    FrameLayout ocultar;
    @Bind(R.id.recyclerfiltros)
    RecyclerView rvfondos;
    @Bind(R.id.recyclermarcos)
    RecyclerView rvmarcos;
    @Bind(R.id.seekBar)
    SeekBar seekbar;
    /**
     * Full photo shown in foto; no effect changes it.
     */
    private Bitmap bit;
    /**
     * Current blur radius, kept in step with the seek bar: 25 at start and after a reset, 1 after
     * any mosaic.
     */
    private int progreso;
    /**
     * peque is the bitmap that blur starts from; it is reloaded from foto.PNG on a reset and
     * replaced by each mosaic. aux is the decoded source for a mosaic, and b is the captured
     * layout.
     */
    private Bitmap aux, peque, b;

    /**
     * Set true by done and never cleared in this class, so the screen stays locked while the photo
     * is saved.
     */
    boolean pulsado;

    /**
     * The four mosaic tasks each create, show and dismiss their dialog through this one field.
     */
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; requesting them after content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edicion);
        // Fills the @Bind fields; every line below uses them, so this call must come first.
        ButterKnife.bind(this);

        setBanner(R.id.hueco_banner);
        // The ocultar layout is shown only when the system reports no navigation bar.
        if (hasNavBar()) {
            ocultar.setVisibility(View.GONE);
        } else {
            ocultar.setVisibility(View.VISIBLE);
        }

        pulsado = false;
        marco = findViewById(R.id.marco);
        borrosa = findViewById(R.id.borrosa);

        listafondos = new ArrayList<>();
        listamarcos = new ArrayList<>();
        pasos = new ArrayList<>();
        pasosmarcos = new ArrayList<>();
        pasosb = new ArrayList<>();

        //obtenemos la imagen seleccionada y la mostramos
        bit = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + getResources().getString(R.string.carpetaTemp) + "foto" + ".PNG");
        foto.setImageBitmap(bit);

        //configuramos la seekbar y aplicamos el blur inicial
        progreso = 25;
        // Decoded a second time so that peque is a separate bitmap from bit; effects replace peque
        // and leave the front photo untouched.
        peque = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + getResources().getString(R.string.carpetaTemp) + "foto" + ".PNG");
        // The start radius 25 is the strongest blur the intrinsic accepts.
        blurred = blurRenderScript(EdicionActivity.this, peque, progreso);
        borrosa.setImageBitmap(blurred);

        // Resource 0 clears the frame layer, matching the base frame code 5.
        marco.setImageResource(0);

        // The thumbnail lists are filled off the main thread and attached to the RecyclerViews in
        // FillList.onPostExecute.
        new FillList().execute();

        // The listener is set after this call, so the start value fires no callback and the blur
        // above is not done twice.
        seekbar.setProgress(progreso);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Runs on every change, from the user or from setProgress. Each call reblurs peque, so
            // after a mosaic the background becomes a blurred mosaic. The result is not pushed on
            // the undo stacks.
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                // A slide to 0 is raised to 1, the smallest radius the blur accepts.
                if (progresValue == 0) {
                    progresValue = 1;
                }
                progreso = progresValue;
                blurred = blurRenderScript(EdicionActivity.this, peque, progreso);
                borrosa.setImageBitmap(blurred);
            }
        });

        //iniciamos la pila de pasos para los desacer y ponemos un 0 para indicar que mostramos la imagen original
        pasos.add(0);
        // Base frame code 5 means no frame, and the base false marks the original. atras never
        // pops these first entries because it requires more than one.
        pasosmarcos.add(5);
        pasosb.add(false);
    }

    /**
     * Reads the framework's config_showNavigationBar boolean. getIdentifier returns 0 when that
     * resource does not exist, which counts as no bar.
     */
    public boolean hasNavBar() {
        int id = getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && getResources().getBoolean(id);
    }

    @OnClick(R.id.flechader)
    public void flechader(View v) {
        // Scrolls whichever strip is visible by 100 pixels; with neither panel open, the arrow
        // does nothing.
        if (flfiltros.getVisibility() == View.VISIBLE) {
            rvfondos.smoothScrollBy(100, 0);
        } else if (flmarcos.getVisibility() == View.VISIBLE) {
            rvmarcos.smoothScrollBy(100, 0);
        }
    }

    @OnClick(R.id.flechaizq)
    public void flechaizq(View v) {
        if (flfiltros.getVisibility() == View.VISIBLE) {
            rvfondos.smoothScrollBy(-100, 0);
        } else if (flmarcos.getVisibility() == View.VISIBLE) {
            rvmarcos.smoothScrollBy(-100, 0);
        }
    }

    /**
     * Each panel handler first resets all panels and icons through ocultar, then opens its own and
     * marks its icon active. Opening the blur panel also reapplies the blur at the current radius
     * to peque, which after a mosaic blurs the mosaic.
     */
    @OnClick(R.id.blur)
    public void blur(View v) {
        if (!pulsado) {
            ocultar();
            flblur.setVisibility(View.VISIBLE);
            lyblur.setVisibility(View.VISIBLE);
            blur.setImageResource(R.mipmap.blur_activo);

            blurred = blurRenderScript(EdicionActivity.this, peque, progreso);//aplicamos el blur
            borrosa.setImageBitmap(blurred);
        }
    }

    @OnClick(R.id.mosaicos)
    public void mosai(View v) {
        if (!pulsado) {
            ocultar();
            flblur.setVisibility(View.VISIBLE);
            lymosaics.setVisibility(View.VISIBLE);
            mosaicos.setImageResource(R.mipmap.mosaics_activo);
        }
    }

    @OnClick(R.id.marcos)
    public void fram(View v) {
        if (!pulsado) {
            ocultar();
            flrecyclers.setVisibility(View.VISIBLE);
            flmarcos.setVisibility(View.VISIBLE);
            marcos.setImageResource(R.mipmap.frames_activo);
        }
    }

    @OnClick(R.id.bg)
    public void bgs(View v) {
        if (!pulsado) {
            ocultar();
            flrecyclers.setVisibility(View.VISIBLE);
            flfiltros.setVisibility(View.VISIBLE);
            bg.setImageResource(R.mipmap.background_activo);
        }
    }

    /**
     * Hides both strips, both effect panels and their containers, and returns all four tool icons
     * to their idle images.
     */
    private void ocultar() {
        flmarcos.setVisibility(View.GONE);
        flfiltros.setVisibility(View.GONE);
        flrecyclers.setVisibility(View.GONE);
        flblur.setVisibility(View.GONE);
        lymosaics.setVisibility(View.GONE);
        lyblur.setVisibility(View.GONE);

        blur.setImageResource(R.mipmap.blur_reposo);
        mosaicos.setImageResource(R.mipmap.mosaics_reposo);
        marcos.setImageResource(R.mipmap.frames_reposo);
        bg.setImageResource(R.mipmap.background_reposo);
    }

    /**
     * Resets the background to the original photo blurred at 25 and pushes code 0, so the reset
     * can be undone like any effect.
     */
    @OnClick(R.id.nomosaico)
    public void nomosaico(View v) {
        if (!pulsado) {
            peque = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + getResources().getString(R.string.carpetaTemp) + "foto" + ".PNG");
            progreso = 25;
            // If the bar is not at 25, this fires the listener, which blurs peque once; the
            // explicit blur below runs in either case.
            seekbar.setProgress(progreso);
            blurred = blurRenderScript(EdicionActivity.this, peque, progreso);
            borrosa.setImageBitmap(blurred);
            pasos.add(0);
            pasosb.add(false);
        }
    }

    /**
     * The four mosaic buttons only start their task. Each task pushes its code when it finishes,
     * so an undo step exists only after the effect is shown.
     */
    @OnClick(R.id.pixelate)
    public void pixelate(View v) {
        if (!pulsado) {
            new Pixelar().execute();
        }
    }

    @OnClick(R.id.diamons)
    public void diamos(View v) {
        if (!pulsado) {
            new Diamantes().execute();
        }
    }

    @OnClick(R.id.squares)
    public void squ(View v) {
        if (!pulsado) {
            new Cuadrados().execute();
        }
    }

    @OnClick(R.id.circles)
    public void circles(View v) {
        if (!pulsado) {
            new Circulos().execute();
        }
    }

    /**
     * Blurs smallBitmap with RenderScript into a new ARGB_8888 bitmap of the same size. Below API
     * 17 no blur runs, and the result is the newly created bitmap, still fully transparent.
     */
    public static Bitmap blurRenderScript(Context context, Bitmap smallBitmap, int radius) {
        try {
            // The intrinsic is created for 4-byte U8_4 elements, so the input is converted to
            // ARGB_8888 first. If the conversion throws, the exception is only logged and the
            // unconverted bitmap is used.
            smallBitmap = toARGB8888(smallBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This bitmap backs the output Allocation; copyTo below writes the blurred pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(
                smallBitmap.getWidth(), smallBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);

        RenderScript renderScript = RenderScript.create(context);

        Allocation blurInput = Allocation.createFromBitmap(renderScript, smallBitmap);
        Allocation blurOutput = Allocation.createFromBitmap(renderScript, bitmap);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript,
                    Element.U8_4(renderScript));
            blur.setInput(blurInput);
            blur.setRadius(radius); // radius must be 0 < r <= 25
            blur.forEach(blurOutput);
        }

        blurOutput.copyTo(bitmap);
        // A RenderScript context is created and destroyed on every call, so each seek bar move
        // pays that setup cost.
        renderScript.destroy();

        return bitmap;
    }

    /**
     * Copies any bitmap to ARGB_8888 through an int array of width × height entries. A
     * 1080×1920 photo needs 2,073,600 ints, about 8 MB, on top of both bitmaps.
     */
    private static Bitmap toARGB8888(Bitmap img) throws Exception {
        int numPixels = img.getWidth() * img.getHeight();
        int[] pixels = new int[numPixels];

        //Get pixels.  Each int is the color values for one pixel.
        img.getPixels(pixels, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());

        //Create a Bitmap of the appropriate format.
        Bitmap result = Bitmap.createBitmap(img.getWidth(), img.getHeight(), Bitmap.Config.ARGB_8888);

        //Set RGB pixels.
        result.setPixels(pixels, 0, result.getWidth(), 0, 0, result.getWidth(), result.getHeight());
        return result;
    }

    /**
     * Both lists start with the nomosaico image at position 0, followed by nine thumbnails each;
     * RVAdapterMarcos receives them in this order.
     */
    private void addfondos() {
        listamarcos.add(R.mipmap.nomosaico);
        listamarcos.add(R.mipmap.minimarco1);
        listamarcos.add(R.mipmap.minimarco2);
        listamarcos.add(R.mipmap.minimarco3);
        listamarcos.add(R.mipmap.minimarco4);
        listamarcos.add(R.mipmap.minimarco5);
        listamarcos.add(R.mipmap.minimarco6);
        listamarcos.add(R.mipmap.minimarco7);
        listamarcos.add(R.mipmap.minimarco8);
        listamarcos.add(R.mipmap.minimarco9);

        listafondos.add(R.mipmap.nomosaico);
        listafondos.add(R.mipmap.minifondo1);
        listafondos.add(R.mipmap.minifondo2);
        listafondos.add(R.mipmap.minifondo3);
        listafondos.add(R.mipmap.minifondo4);
        listafondos.add(R.mipmap.minifondo5);
        listafondos.add(R.mipmap.minifondo6);
        listafondos.add(R.mipmap.minifondo7);
        listafondos.add(R.mipmap.minifondo8);
        listafondos.add(R.mipmap.minifondo9);
    }

    /**
     * The file name is "foto", a timestamp to the second, and ".PNG", inside carpetaSave. Two
     * saves in the same second map to one file, and the older one is deleted. Returns null, and
     * leaves no file, when the folder is not writable or the write fails.
     */
    private String guardarImagen(Bitmap finalBitmap) {
        // Second resolution, formatted with the default locale.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

        File myDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + getResources().getString(R.string.carpetaSave));
        File file = new File(myDirectory, "foto" + timeStamp + ".PNG");

        if (file.exists()) file.delete();
        try {
            // A folder that is not writable, including one that does not exist, skips straight to
            // the delete and null return; the folder is not created here.
            if (myDirectory.canWrite()) {
                FileOutputStream out = new FileOutputStream(file);
                boolean guardado = finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                if (guardado) return file.getAbsolutePath();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        file.delete();
        return null;
    }

    /**
     * Sets pulsado before starting the task, so a second tap, the back key or a tool press during
     * the save does nothing.
     */
    @OnClick(R.id.done)
    public void done(View v) {
        if (!pulsado) {
            pulsado = true;
            new GuardarDatos().execute();
        }
    }

    /**
     * The last pasosb entry tells whether the step to undo was a frame or a background change.
     */
    @OnClick(R.id.deshacer)
    public void desh(View v) {
        if (!pulsado) {
            atras(pasosb.get(pasosb.size() - 1));
        }
    }

    /**
     * Restores the state before the last step by reading the second-to-last entry of the chosen
     * stack, then pops the last entry of that stack and of pasosb. Example: after Pixelar, pasos
     * is [0, 1] and pasosb is [false, false]. An undo reads pasos[0] = 0, reloads the blurred
     * original, and leaves [0] and [false]. A further undo does nothing, since pasosb then has one
     * entry.
     */
    private void atras(boolean marco) {
        // The base entries are never removed. This keeps a second-to-last index available as long
        // as every push kept the three stacks in step.
        if (pasosb.size() > 1) {
            if (marco) {
                // Frame codes 5 to 14 map to no frame and marco1 to marco9; any other code clears
                // the frame.
                switch (pasosmarcos.get(pasosmarcos.size() - 2)) {
                    case 5:
                        EdicionActivity.marco.setImageResource(0);
                        break;

                    case 6:
                        EdicionActivity.marco.setImageResource(R.mipmap.marco1);
                        break;

                    case 7:
                        EdicionActivity.marco.setImageResource(R.mipmap.marco2);
                        break;

                    case 8:
                        EdicionActivity.marco.setImageResource(R.mipmap.marco3);
                        break;

                    case 9:
                        EdicionActivity.marco.setImageResource(R.mipmap.marco4);
                        break;

                    case 10:
                        EdicionActivity.marco.setImageResource(R.mipmap.marco5);
                        break;

                    case 11:
                        EdicionActivity.marco.setImageResource(R.mipmap.marco6);
                        break;

                    case 12:
                        EdicionActivity.marco.setImageResource(R.mipmap.marco7);
                        break;

                    case 13:
                        EdicionActivity.marco.setImageResource(R.mipmap.marco8);
                        break;

                    case 14:
                        EdicionActivity.marco.setImageResource(R.mipmap.marco9);
                        break;

                    default:
                        EdicionActivity.marco.setImageResource(0);
                        break;

                }
                pasosmarcos.remove(pasosmarcos.size() - 1);
            } else {
                // Background codes: 0 and any unknown code reload and reblur the original at 25.
                // Codes 1 to 4 rebuild the same mosaic their task makes, here on the main thread
                // and without a dialog. Code 15 shows blurred, and 16 to 24 show fondo1 to fondo9.
                switch (pasos.get(pasos.size() - 2)) {
                    case 0:
                        peque = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + getResources().getString(R.string.carpetaTemp) + "foto" + ".PNG");
                        progreso = 25;
                        seekbar.setProgress(progreso);
                        blurred = blurRenderScript(EdicionActivity.this, peque, progreso);
                        borrosa.setImageBitmap(blurred);
                        break;

                    case 1:
                        // Uses the same layer settings as Pixelar; keep the two equal so undo
                        // restores what the task drew.
                        peque = Pixelate.fromBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + getResources().getString(R.string.carpetaTemp) + "foto" + ".PNG"),
                                new PixelateLayer.Builder(PixelateLayer.Shape.Square)
                                        .setResolution(10f)
                                        .build()
                        );
                        borrosa.setImageBitmap(peque);
                        progreso = 1;
                        seekbar.setProgress(progreso);
                        break;

                    case 2:
                        peque = Pixelate.fromBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + getResources().getString(R.string.carpetaTemp) + "foto" + ".PNG"),
                                new PixelateLayer.Builder(PixelateLayer.Shape.Diamond)
                                        .setResolution(24f)
                                        .setSize(25f)
                                        .build(),
                                new PixelateLayer.Builder(PixelateLayer.Shape.Diamond)
                                        .setResolution(24f)
                                        .setOffset(12f)
                                        .build(),
                                new PixelateLayer.Builder(PixelateLayer.Shape.Square)
                                        .setResolution(24f)
                                        .setAlpha(.6f)
                                        .build()
                        );
                        borrosa.setImageBitmap(peque);
                        progreso = 1;
                        seekbar.setProgress(progreso);
                        break;

                    case 3:
                        peque = Pixelate.fromBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + getResources().getString(R.string.carpetaTemp) + "foto" + ".PNG"),
                                new PixelateLayer.Builder(PixelateLayer.Shape.Square)
                                        .setResolution(48f)
                                        .build(),
                                new PixelateLayer.Builder(PixelateLayer.Shape.Diamond)
                                        .setResolution(12f)
                                        .setSize(8f)
                                        .build(),
                                new PixelateLayer.Builder(PixelateLayer.Shape.Diamond)
                                        .setResolution(12f)
                                        .setSize(8f)
                                        .setOffset(6f)
                                        .build()
                        );
                        borrosa.setImageBitmap(peque);
                        progreso = 1;
                        seekbar.setProgress(progreso);
                        break;

                    case 4:
                        peque = Pixelate.fromBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + getResources().getString(R.string.carpetaTemp) + "foto" + ".PNG"),
                                new PixelateLayer.Builder(PixelateLayer.Shape.Circle)
                                        .setResolution(24f)
                                        .build(),
                                new PixelateLayer.Builder(PixelateLayer.Shape.Circle)
                                        .setResolution(24f)
                                        .setSize(9f)
                                        .setOffset(12f)
                                        .build()
                        );
                        borrosa.setImageBitmap(peque);
                        progreso = 1;
                        seekbar.setProgress(progreso);
                        break;

                    // Reuses the current blurred bitmap, whichever blur last produced it.
                    case 15:
                        borrosa.setImageBitmap(blurred);
                        break;

                    case 16:
                        borrosa.setImageResource(R.mipmap.fondo1);
                        break;

                    case 17:
                        borrosa.setImageResource(R.mipmap.fondo2);
                        break;

                    case 18:
                        borrosa.setImageResource(R.mipmap.fondo3);
                        break;

                    case 19:
                        borrosa.setImageResource(R.mipmap.fondo4);
                        break;

                    case 20:
                        borrosa.setImageResource(R.mipmap.fondo5);
                        break;

                    case 21:
                        borrosa.setImageResource(R.mipmap.fondo6);
                        break;

                    case 22:
                        borrosa.setImageResource(R.mipmap.fondo7);
                        break;

                    case 23:
                        borrosa.setImageResource(R.mipmap.fondo8);
                        break;

                    case 24:
                        borrosa.setImageResource(R.mipmap.fondo9);
                        break;

                    default:
                        peque = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + getResources().getString(R.string.carpetaTemp) + "foto" + ".PNG");
                        progreso = 25;
                        seekbar.setProgress(progreso);
                        blurred = blurRenderScript(EdicionActivity.this, peque, progreso);
                        borrosa.setImageBitmap(blurred);
                        break;
                }
                // Only the background stack is popped here; pasosmarcos is left as it is.
                pasos.remove(pasos.size() - 1);
            }
            // Popped for both kinds, so the next undo looks at the step before.
            pasosb.remove(pasosb.size() - 1);
        }
    }

    /**
     * Leaves through ADpps.onBackActivity toward MainActivity; ignored while a save is running.
     */
    @Override
    public void onBackPressed() {
        if (!pulsado) {
            ADpps.onBackActivity(EdicionActivity.this, MainActivity.class, null);
        }
    }

    /**
     * Circles mosaic, code 4. Like the other three mosaic tasks, it shows a non-cancelable dialog
     * and builds the mosaic from a fresh decode of foto.PNG on a worker thread. It then shows the
     * result and pushes its code on the main thread.
     */
    public class Circulos extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(EdicionActivity.this);
            pDialog.setIndeterminate(true);
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            aux = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + getResources().getString(R.string.carpetaTemp) + "foto" + ".PNG");
            // Two circle layers at resolution 24; the second is sized 9 and offset by 12, half the
            // resolution.
            peque = Pixelate.fromBitmap(aux,
                    new PixelateLayer.Builder(PixelateLayer.Shape.Circle)
                            .setResolution(24f)
                            .build(),
                    new PixelateLayer.Builder(PixelateLayer.Shape.Circle)
                            .setResolution(24f)
                            .setSize(9f)
                            .setOffset(12f)
                            .build()
            );
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // peque now holds the mosaic, so later blurs from the seek bar or the blur panel start
            // from it, not from the photo.
            borrosa.setImageBitmap(peque);
            progreso = 1;
            // If the bar was not at 1, setProgress fires the listener, which replaces the sharp
            // mosaic just shown with a radius-1 blur of it. If the bar was already at 1, the
            // mosaic stays sharp.
            seekbar.setProgress(progreso);
            // Pushed only after the result is shown, with false in pasosb since it is a background
            // change.
            pasos.add(4);
            pasosb.add(false);
            pDialog.dismiss();
            super.onPostExecute(result);
        }
    }

    /**
     * Squares mosaic, code 3: a square layer at resolution 48 plus two diamond layers at 12, both
     * sized 8, the second offset by 6.
     */
    public class Cuadrados extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(EdicionActivity.this);
            pDialog.setIndeterminate(true);
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            aux = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + getResources().getString(R.string.carpetaTemp) + "foto" + ".PNG");
            peque = Pixelate.fromBitmap(aux,
                    new PixelateLayer.Builder(PixelateLayer.Shape.Square)
                            .setResolution(48f)
                            .build(),
                    new PixelateLayer.Builder(PixelateLayer.Shape.Diamond)
                            .setResolution(12f)
                            .setSize(8f)
                            .build(),
                    new PixelateLayer.Builder(PixelateLayer.Shape.Diamond)
                            .setResolution(12f)
                            .setSize(8f)
                            .setOffset(6f)
                            .build()
            );
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            borrosa.setImageBitmap(peque);
            progreso = 1;
            seekbar.setProgress(progreso);
            pasos.add(3);
            pasosb.add(false);
            pDialog.dismiss();
            super.onPostExecute(result);
        }
    }

    /**
     * Diamonds mosaic, code 2: two diamond layers at resolution 24, one sized 25 and one offset
     * 12, plus a square layer at alpha .6.
     */
    public class Diamantes extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(EdicionActivity.this);
            pDialog.setIndeterminate(true);
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            aux = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + getResources().getString(R.string.carpetaTemp) + "foto" + ".PNG");
            peque = Pixelate.fromBitmap(aux,
                    new PixelateLayer.Builder(PixelateLayer.Shape.Diamond)
                            .setResolution(24f)
                            .setSize(25f)
                            .build(),
                    new PixelateLayer.Builder(PixelateLayer.Shape.Diamond)
                            .setResolution(24f)
                            .setOffset(12f)
                            .build(),
                    new PixelateLayer.Builder(PixelateLayer.Shape.Square)
                            .setResolution(24f)
                            .setAlpha(.6f)
                            .build()
            );
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            borrosa.setImageBitmap(peque);
            progreso = 1;
            seekbar.setProgress(progreso);
            pasos.add(2);
            pasosb.add(false);
            pDialog.dismiss();
            super.onPostExecute(result);
        }
    }

    /**
     * Plain square pixelation at resolution 10, code 1; undo case 1 must use the same settings.
     */
    public class Pixelar extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(EdicionActivity.this);
            pDialog.setIndeterminate(true);
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            aux = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + getResources().getString(R.string.carpetaTemp) + "foto" + ".PNG");
            peque = Pixelate.fromBitmap(aux,
                    new PixelateLayer.Builder(PixelateLayer.Shape.Square)
                            .setResolution(10f)
                            .build()
            );
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            borrosa.setImageBitmap(peque);
            progreso = 1;
            seekbar.setProgress(progreso);
            pasos.add(1);
            pasosb.add(false);
            pDialog.dismiss();
            super.onPostExecute(result);
        }
    }

    /**
     * Async task para rellena el array de fondos y marcos
     */
    public class FillList extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... param) {
            // Only list filling runs off the main thread; adapters and layout managers are set in
            // onPostExecute, where touching views is allowed.
            addfondos();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The boolean passed to RVAdapterMarcos is true for the background strip and false for
            // the frame strip. Each strip is a single-row horizontal grid.
            rvfondos.setAdapter(new RVAdapterMarcos(listafondos, EdicionActivity.this, true));
            rvfondos.setLayoutManager(new GridLayoutManager(EdicionActivity.this, 1, GridLayoutManager.HORIZONTAL, false));

            rvmarcos.setAdapter(new RVAdapterMarcos(listamarcos, EdicionActivity.this, false));
            rvmarcos.setLayoutManager(new GridLayoutManager(EdicionActivity.this, 1, GridLayoutManager.HORIZONTAL, false));
            super.onPostExecute(result);
        }
    }

    /**
     * Saves the edited layout in this order: pause, drop the undo stacks, post the capture and
     * save to the main thread, pause again. It then opens the preview or shows an error, and
     * finishes the activity in both cases.
     */
    private class GuardarDatos extends AsyncTask<Void, Integer, Boolean> {
        /**
         * Its own dialog, separate from the activity's pDialog used by the mosaic tasks.
         */
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            //iniciamos el progress dialog
            pDialog = new ProgressDialog(EdicionActivity.this);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setMessage("Saving your Photo...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            //pausa para que de tiempo de mostrar el progress dialog
            try {
                // One-second pause so the spinner is on screen before the capture.
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The stacks are cleared and set to null because the activity finishes after the save
            // and pulsado already blocks undo.
            pasos.clear();
            pasos = null;

            pasosb.clear();
            pasosb = null;

            pasosmarcos.clear();
            pasosmarcos = null;

            //creamos la imagen a partir de la vista
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The drawing cache is built on the main thread and captures flfoto with all
                    // its layers as currently drawn; guardarImagen then writes it and sets ruta.
                    flfoto.setDrawingCacheEnabled(true);
                    b = flfoto.getDrawingCache();
                    ruta = guardarImagen(b);
                }
            });

            //pausa para que de tiempo de mostrar el progress dialog
            try {
                // doInBackground does not wait for the posted Runnable; this pause leaves time for
                // it to run before onPostExecute reads ruta.
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            //cerramos el progress dialog
            if (pDialog != null) {
                // dismiss, then cancel, then hide are tried in turn, so an error from one closing
                // call does not stop the preview step.
                try {
                    pDialog.dismiss();
                } catch (Exception e) {
                    try {
                        pDialog.cancel();
                    } catch (Exception x) {
                        pDialog.hide();
                    }
                }
            }
            //vamos a la vista previa
            if (ruta != null) startActivity(new Intent(EdicionActivity.this, PreviewActivity.class));
            else Toast.makeText(EdicionActivity.this, "Your Photo could not be saved", Toast.LENGTH_LONG).show();
            // Ends the editor whether or not the save worked; on failure, the toast is the only
            // feedback.
            finish();
        }
    }
}
