/*
 * Fills the search fragment's eight view fields from a root view by resource id, checking each
 * view's type, and nulls them all on unbind. SearchFragmentMusic.bindViews triggers this through
 * ButterKnife.bind and returns the instance as the Unbinder that undoes it. The target is held
 * only until unbind, so only the first unbind clears fields, and every later call throws
 * IllegalStateException.
 */
package com.music.top.foryoutuber.ui.search_music;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.top.foryoutuber.R;
import com.music.top.foryoutuber.widget.CustomAutocompleteTextView;

public class SearchFragmentMusic_ViewBinding implements Unbinder {
  private SearchFragmentMusic target;

  public SearchFragmentMusic_ViewBinding(SearchFragmentMusic target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when auto_search is missing or is not a
    // CustomAutocompleteTextView.
    target.autoCompleteTextView = Utils.findRequiredViewAsType(source, R.id.auto_search, "field 'autoCompleteTextView'", CustomAutocompleteTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // The ProgressBar is bound from an id named img_progress, so the layout must keep that id on
    // the progress bar.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.img_progress, "field 'progressBar'", ProgressBar.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", ImageView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.recyclerViewRecent = Utils.findRequiredViewAsType(source, R.id.recycler_view_recent, "field 'recyclerViewRecent'", RecyclerView.class);
    target.imgClear = Utils.findRequiredViewAsType(source, R.id.img_clear, "field 'imgClear'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchFragmentMusic target = this.target;
    // The target is nulled before the fields are cleared, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.autoCompleteTextView = null;
    target.recyclerView = null;
    target.progressBar = null;
    target.toolbar = null;
    target.imgClose = null;
    target.imgBack = null;
    target.recyclerViewRecent = null;
    target.imgClear = null;
  }
}
