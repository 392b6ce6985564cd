/*
 * Connects RecentViewHolder's txtRecent field to the txt_name_recent TextView inside the given
 * item view. Construction fails if that view is missing or is not a TextView, and unbind clears
 * the field again.
 */
package com.music.top.foryoutuber.ui.search_music.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.top.foryoutuber.R;

public class RecentSearchAdapter$RecentViewHolder_ViewBinding implements Unbinder {
  private RecentSearchAdapter.RecentViewHolder target;

  public RecentSearchAdapter$RecentViewHolder_ViewBinding(RecentSearchAdapter.RecentViewHolder target,
      View source) {
    this.target = target;

    target.txtRecent = Utils.findRequiredViewAsType(source, R.id.txt_name_recent, "field 'txtRecent'", TextView.class);
  }

  @Override
  public void unbind() {
    RecentSearchAdapter.RecentViewHolder target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtRecent = null;
  }
}
