/*
 * Connects the views of EdicionActivity's layout to its fields and click handlers through
 * ButterKnife. bind looks up each view by id in source and casts it into the matching field of
 * target. For the buttons, it also installs a listener that calls the target's handler with the
 * clicked view. unbind later clears the same fields. bind must run after the layout is set, since
 * every lookup is required.
 */
package com.camera.blur.photoeffects;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Typed on T so the fields and handler methods are reached directly on the activity, which is why
 * none of them can be private there.
 */
public class EdicionActivity$$ViewBinder<T extends com.camera.blur.photoeffects.EdicionActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, which fails with an error naming the quoted field or
   * method when the id is absent from source, so bind stops at the first missing view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One view variable is reused for each id. The field is assigned before its listener is
    // attached, so a button's field is already set when its handler first runs.
    view = finder.findRequiredView(source, R.id.foto, "field 'foto'");
    target.foto = finder.castView(view, R.id.foto, "field 'foto'");
    view = finder.findRequiredView(source, R.id.blur, "field 'blur' and method 'blur'");
    target.blur = finder.castView(view, R.id.blur, "field 'blur'");
    // DebouncingOnClickListener drops a click that arrives before the main thread has finished
    // handling a previous one, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.blur(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mosaicos, "field 'mosaicos' and method 'mosai'");
    target.mosaicos = finder.castView(view, R.id.mosaicos, "field 'mosaicos'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.mosai(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.marcos, "field 'marcos' and method 'fram'");
    target.marcos = finder.castView(view, R.id.marcos, "field 'marcos'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.fram(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bg, "field 'bg' and method 'bgs'");
    target.bg = finder.castView(view, R.id.bg, "field 'bg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.bgs(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.deshacer, "field 'deshacer' and method 'desh'");
    target.deshacer = finder.castView(view, R.id.deshacer, "field 'deshacer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.desh(p0);
      }
    });
    // The done button shares the field name and the handler name, so the quoted text names both to
    // tell which one failed if the id is missing.
    view = finder.findRequiredView(source, R.id.done, "field 'done' and method 'done'");
    target.done = finder.castView(view, R.id.done, "field 'done'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.done(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lyblur, "field 'lyblur'");
    target.lyblur = finder.castView(view, R.id.lyblur, "field 'lyblur'");
    view = finder.findRequiredView(source, R.id.lymosaics, "field 'lymosaics'");
    target.lymosaics = finder.castView(view, R.id.lymosaics, "field 'lymosaics'");
    view = finder.findRequiredView(source, R.id.flrecyclers, "field 'flrecyclers'");
    target.flrecyclers = finder.castView(view, R.id.flrecyclers, "field 'flrecyclers'");
    view = finder.findRequiredView(source, R.id.flfiltros, "field 'flfiltros'");
    target.flfiltros = finder.castView(view, R.id.flfiltros, "field 'flfiltros'");
    view = finder.findRequiredView(source, R.id.flmarcos, "field 'flmarcos'");
    target.flmarcos = finder.castView(view, R.id.flmarcos, "field 'flmarcos'");
    view = finder.findRequiredView(source, R.id.flfoto, "field 'flfoto'");
    target.flfoto = finder.castView(view, R.id.flfoto, "field 'flfoto'");
    view = finder.findRequiredView(source, R.id.flblur, "field 'flblur'");
    target.flblur = finder.castView(view, R.id.flblur, "field 'flblur'");
    view = finder.findRequiredView(source, R.id.ocultar, "field 'ocultar'");
    target.ocultar = finder.castView(view, R.id.ocultar, "field 'ocultar'");
    // The id recyclerfiltros feeds the field rvfondos; because the names differ, a search by one
    // name does not find the other.
    view = finder.findRequiredView(source, R.id.recyclerfiltros, "field 'rvfondos'");
    target.rvfondos = finder.castView(view, R.id.recyclerfiltros, "field 'rvfondos'");
    view = finder.findRequiredView(source, R.id.recyclermarcos, "field 'rvmarcos'");
    target.rvmarcos = finder.castView(view, R.id.recyclermarcos, "field 'rvmarcos'");
    view = finder.findRequiredView(source, R.id.seekBar, "field 'seekbar'");
    target.seekbar = finder.castView(view, R.id.seekBar, "field 'seekbar'");
    // From here on, views are looked up only to attach listeners and no field keeps them, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.flechader, "method 'flechader'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.flechader(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flechaizq, "method 'flechaizq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.flechaizq(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.nomosaico, "method 'nomosaico'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.nomosaico(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pixelate, "method 'pixelate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.pixelate(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.diamons, "method 'diamos'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.diamos(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.squares, "method 'squ'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.squ(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.circles, "method 'circles'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.circles(p0);
      }
    });
  }

  /**
   * Nulls the same 18 fields that bind set. The 13 click listeners attached in bind stay on their
   * views and still hold target.
   */
  @Override public void unbind(T target) {
    target.foto = null;
    target.blur = null;
    target.mosaicos = null;
    target.marcos = null;
    target.bg = null;
    target.deshacer = null;
    target.done = null;
    target.lyblur = null;
    target.lymosaics = null;
    target.flrecyclers = null;
    target.flfiltros = null;
    target.flmarcos = null;
    target.flfoto = null;
    target.flblur = null;
    target.ocultar = null;
    target.rvfondos = null;
    target.rvmarcos = null;
    target.seekbar = null;
  }
}
