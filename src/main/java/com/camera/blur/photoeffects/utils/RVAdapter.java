/*
 * Shows each image file of a list in a RecyclerView row. When an image is tapped, it stores the
 * path at the same index of GalleryActivity.lista in the static GalleryActivity.ruta, starts
 * PreviewActivity and finishes the current screen.
 */
package com.camera.blur.photoeffects.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.camera.blur.photoeffects.GalleryActivity;
import com.camera.blur.photoeffects.PreviewActivity;
import com.camera.blur.photoeffects.R;

import java.util.List;

public class RVAdapter extends RecyclerView.Adapter<RVAdapter.GaleriaViewHolder>{

    List<galery> gal ;
    galery g = new galery();
    Intent intent;
    Context context;

    /**
     * The context must be an Activity, because the click handler casts it to Activity to finish
     * it.
     */
    public RVAdapter(List<galery> gal,Context ctx){
        context = ctx;
        this.gal = gal;
    }

    @Override
    public int getItemCount() {
        return gal.size();
    }

    @Override
    public GaleriaViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.elemento, viewGroup, false);
        return new GaleriaViewHolder(v);
    }

    @Override
    public void onBindViewHolder(GaleriaViewHolder gaViewHolder, final int position) {
        // The row's file is decoded from its absolute path each time the row is bound; a null
        // result from decoding leaves the ImageView without an image.
        Bitmap source = BitmapFactory.decodeFile(gal.get(position).fondo.getAbsolutePath());
        gaViewHolder.fondo.setImageBitmap(source);
        gaViewHolder.fondo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path comes from GalleryActivity.lista, not from gal, so both must hold the
                // same files in the same order for a tap to open the image shown.
                GalleryActivity.ruta = GalleryActivity.lista[position].getAbsolutePath();
                context.startActivity(new Intent(context, PreviewActivity.class));
                ((Activity) context).finish();

            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public static class GaleriaViewHolder extends RecyclerView.ViewHolder {
        ImageView fondo;

        GaleriaViewHolder(View itemView) {
            super(itemView);
            fondo = itemView.findViewById(R.id.fondo);
        }
    }
}
