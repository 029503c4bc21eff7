/*
 * Lists thumbnail resource ids in a RecyclerView and, on a tap, applies the chosen background or
 * frame to the shared static views of EdicionActivity and logs the choice. The fondo flag given to
 * the constructor sets which of the two modes the adapter works in for its whole life.
 * onBindViewHolder attaches a click listener that passes the row position to elegir. elegir maps
 * that position, not the resource id in imFiles, to the image it shows and to the step code it
 * records.
 */
package com.camera.blur.photoeffects.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.camera.blur.photoeffects.EdicionActivity;
import com.camera.blur.photoeffects.R;

import java.util.ArrayList;

public class RVAdapterMarcos extends RecyclerView.Adapter<RVAdapterMarcos.FilesViewHolder>{

    private Context ctx;
    /**
     * Drawable resource ids shown as thumbnails; elegir uses only their order, since it picks the
     * applied image by position alone.
     */
    private ArrayList<Integer>  imFiles;
    /**
     * True selects background mode (EdicionActivity.borrosa and pasos); false selects frame mode
     * (EdicionActivity.marco and pasosmarcos).
     */
    private boolean fondo;
    public RVAdapterMarcos(ArrayList<Integer>  imFiles, Context ctx,boolean fondo) {
        this.imFiles = imFiles;
        this.ctx = ctx;
        this.fondo=fondo;
    }

    @Override
    public FilesViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.elementol, viewGroup, false);
        return new FilesViewHolder(v);
    }

    @Override
    public void onBindViewHolder(FilesViewHolder holder, final int position) {
        // Each entry is a resource id, so it is set directly without decoding a file.
        holder.iv_foto.setImageResource(imFiles.get(position));
        holder.iv_foto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the index captured when this row was bound, so the listener keeps
                // that value.
                elegir(position);
            }
        });
    }

    /**
     * Every branch appends exactly one step code to pasos or to pasosmarcos, and one flag to
     * pasosb. The flag is false for a background and true for a frame, so pasosb keeps, in order,
     * the list that each selection went to.
     */
    private void elegir(int position) {
        if(fondo){
                    // For positions 0 to 9 the background code is 15 plus the position: position 3
                    // shows R.mipmap.fondo3 and adds 18.
                    switch (position) {
                        case 0:
                            // Position 0 restores the blurred bitmap held in
                            // EdicionActivity.blurred instead of a packaged image.
                            EdicionActivity.borrosa.setImageBitmap(EdicionActivity.blurred);
                            EdicionActivity.pasos.add(15);
                            EdicionActivity.pasosb.add(false);
                            break;
                        case 1:
                            EdicionActivity.borrosa.setImageResource(R.mipmap.fondo1);
                            EdicionActivity.pasos.add(16);
                            EdicionActivity.pasosb.add(false);
                            break;
                        case 2:
                            EdicionActivity.borrosa.setImageResource(R.mipmap.fondo2);
                            EdicionActivity.pasos.add(17);
                            EdicionActivity.pasosb.add(false);
                            break;
                        case 3:
                            EdicionActivity.borrosa.setImageResource(R.mipmap.fondo3);
                            EdicionActivity.pasos.add(18);
                            EdicionActivity.pasosb.add(false);
                            break;
                        case 4:
                            EdicionActivity.borrosa.setImageResource(R.mipmap.fondo4);
                            EdicionActivity.pasos.add(19);
                            EdicionActivity.pasosb.add(false);
                            break;
                        case 5:
                            EdicionActivity.borrosa.setImageResource(R.mipmap.fondo5);
                            EdicionActivity.pasos.add(20);
                            EdicionActivity.pasosb.add(false);
                            break;
                        case 6:
                            EdicionActivity.borrosa.setImageResource(R.mipmap.fondo6);
                            EdicionActivity.pasos.add(21);
                            EdicionActivity.pasosb.add(false);
                            break;
                        case 7:
                            EdicionActivity.borrosa.setImageResource(R.mipmap.fondo7);
                            EdicionActivity.pasos.add(22);
                            EdicionActivity.pasosb.add(false);
                            break;
                        case 8:
                            EdicionActivity.borrosa.setImageResource(R.mipmap.fondo8);
                            EdicionActivity.pasos.add(23);
                            EdicionActivity.pasosb.add(false);
                            break;
                        case 9:
                            EdicionActivity.borrosa.setImageResource(R.mipmap.fondo9);
                            EdicionActivity.pasos.add(24);
                            EdicionActivity.pasosb.add(false);
                            break;
                        // Positions above 9 show R.mipmap.fondo1 but record code 15, the same code
                        // that position 0 records.
                        default:
                            EdicionActivity.borrosa.setImageResource(R.mipmap.fondo1);
                            EdicionActivity.pasos.add(15);
                            EdicionActivity.pasosb.add(false);
                            break;
                    }
        }else{

                    // For positions 0 to 9 the frame code is 5 plus the position: position 3 shows
                    // R.mipmap.marco3 and adds 8.
                    switch (position) {
                        case 0:
                            // Resource id 0 clears the frame view, so position 0 means no frame.
                            EdicionActivity.marco.setImageResource(0);
                            EdicionActivity.pasosmarcos.add(5);
                            EdicionActivity.pasosb.add(true);
                            break;
                        case 1:
                            EdicionActivity.marco.setImageResource(R.mipmap.marco1);
                            EdicionActivity.pasosmarcos.add(6);
                            EdicionActivity.pasosb.add(true);
                            break;
                        case 2:
                            EdicionActivity.marco.setImageResource(R.mipmap.marco2);
                            EdicionActivity.pasosmarcos.add(7);
                            EdicionActivity.pasosb.add(true);
                            break;
                        case 3:
                            EdicionActivity.marco.setImageResource(R.mipmap.marco3);
                            EdicionActivity.pasosmarcos.add(8);
                            EdicionActivity.pasosb.add(true);
                            break;
                        case 4:
                            EdicionActivity.marco.setImageResource(R.mipmap.marco4);
                            EdicionActivity.pasosmarcos.add(9);
                            EdicionActivity.pasosb.add(true);
                            break;
                        case 5:
                            EdicionActivity.marco.setImageResource(R.mipmap.marco5);
                            EdicionActivity.pasosmarcos.add(10);
                            EdicionActivity.pasosb.add(true);
                            break;
                        case 6:
                            EdicionActivity.marco.setImageResource(R.mipmap.marco6);
                            EdicionActivity.pasosmarcos.add(11);
                            EdicionActivity.pasosb.add(true);
                            break;
                        case 7:
                            EdicionActivity.marco.setImageResource(R.mipmap.marco7);
                            EdicionActivity.pasosmarcos.add(12);
                            EdicionActivity.pasosb.add(true);
                            break;
                        case 8:
                            EdicionActivity.marco.setImageResource(R.mipmap.marco8);
                            EdicionActivity.pasosmarcos.add(13);
                            EdicionActivity.pasosb.add(true);
                            break;
                        case 9:
                            EdicionActivity.marco.setImageResource(R.mipmap.marco9);
                            EdicionActivity.pasosmarcos.add(14);
                            EdicionActivity.pasosb.add(true);
                            break;
                        // Positions above 9 show R.mipmap.marco1 but record code 5, the same code
                        // that position 0 records.
                        default:
                            EdicionActivity.marco.setImageResource(R.mipmap.marco1);
                            EdicionActivity.pasosmarcos.add(5);
                            EdicionActivity.pasosb.add(true);
                            break;
                    }

        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        // The item count follows imFiles, so any entries past index 9 reach the default branches
        // of elegir.
        return imFiles.size();
    }

    public static class FilesViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_foto;

        FilesViewHolder(View itemView) {
            super(itemView);
            iv_foto = itemView.findViewById(R.id.iv_foto);
        }
    }
}
