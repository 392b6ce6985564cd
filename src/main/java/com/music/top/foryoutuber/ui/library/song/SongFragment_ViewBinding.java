/*
 * Binds SongFragment's recyclerView field to the view with id recycler_view, and clears that field
 * on unbind.
 */
package com.music.top.foryoutuber.ui.library.song;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.top.foryoutuber.R;

public class SongFragment_ViewBinding implements Unbinder {
  private SongFragment target;

  public SongFragment_ViewBinding(SongFragment target, View source) {
    this.target = target;

    // Throws if the layout has no RecyclerView with this id.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SongFragment target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
