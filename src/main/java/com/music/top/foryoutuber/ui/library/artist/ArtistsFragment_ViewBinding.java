/*
 * Binds ArtistsFragment's recyclerView field to the view with id recycler_view in the inflated
 * layout, and clears that field again on unbind.
 */
package com.music.top.foryoutuber.ui.library.artist;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.top.foryoutuber.R;

public class ArtistsFragment_ViewBinding implements Unbinder {
  private ArtistsFragment target;

  public ArtistsFragment_ViewBinding(ArtistsFragment target, View source) {
    this.target = target;

    // A required lookup: if the layout has no such view, or it is not a RecyclerView, binding
    // fails with an exception instead of leaving the field null.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ArtistsFragment target = this.target;
    // Unbinding twice throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
