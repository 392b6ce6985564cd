/*
 * Binds the fragment's five annotated views from the inflated layout and clears them on unbind.
 * The constructor looks up each id in the source view and stores it in the matching field. unbind
 * nulls those fields and the held target, so it works only once.
 */
package com.music.top.foryoutuber.ui.detail_song;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.top.foryoutuber.R;

public class DetailAlbumArtistListFragment_ViewBinding implements Unbinder {
  private DetailAlbumArtistListFragment target;

  public DetailAlbumArtistListFragment_ViewBinding(DetailAlbumArtistListFragment target,
      View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws IllegalStateException, naming the field, when
    // the id is missing or the view is of another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerViewSong, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_artist, "field 'toolbar'", Toolbar.class);
    target.imgCoverBlur = Utils.findRequiredViewAsType(source, R.id.imgCoverBlur, "field 'imgCoverBlur'", ImageView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.main_appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.img_progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    DetailAlbumArtistListFragment target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the destroyed views.
    target.recyclerView = null;
    target.toolbar = null;
    target.imgCoverBlur = null;
    target.appBarLayout = null;
    target.progressBar = null;
  }
}
