/*
 * Binds MainActivityMusic's view fields to the views of an inflated layout. The constructor looks
 * up twenty ids under the given root, checks each view's type and stores it in the matching field.
 * unbind sets the same twenty fields back to null. The constructor must run before the activity
 * touches any of these fields, and unbind may run once per binding.
 */
package com.music.top.foryoutuber.ui.main_music;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.top.foryoutuber.R;
import com.ohoussein.playpause.PlayPauseView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the bound activity until unbind; a null here is what marks the binding as cleared.
 */
public class MainActivityMusic_ViewBinding implements Unbinder {
  private MainActivityMusic target;

  /**
   * Every lookup is required: if an id is absent from source or its view is not of the given
   * class, Butter Knife throws, and the quoted field name in the description argument identifies
   * which field failed. Lookups run in order, so a failure leaves the earlier fields already
   * assigned.
   */
  public MainActivityMusic_ViewBinding(MainActivityMusic target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.imgPlaySong = Utils.findRequiredViewAsType(source, R.id.img_play_song, "field 'imgPlaySong'", PlayPauseView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name_play, "field 'txtName'", TextView.class);
    target.txtArtist = Utils.findRequiredViewAsType(source, R.id.txt_artist_play, "field 'txtArtist'", TextView.class);
    target.imgPlaySongMain = Utils.findRequiredViewAsType(source, R.id.img_play_song_main, "field 'imgPlaySongMain'", PlayPauseView.class);
    target.imgSongPlay = Utils.findRequiredViewAsType(source, R.id.img_song_play, "field 'imgSongPlay'", ImageView.class);
    target.circleImageView = Utils.findRequiredViewAsType(source, R.id.circle_image_view, "field 'circleImageView'", CircleImageView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.bottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottomSheet'", RelativeLayout.class);
    target.txtBegin = Utils.findRequiredViewAsType(source, R.id.txt_time_begin, "field 'txtBegin'", TextView.class);
    target.txtEnd = Utils.findRequiredViewAsType(source, R.id.txt_time_end, "field 'txtEnd'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
    target.imgBackSong = Utils.findRequiredViewAsType(source, R.id.img_back_song, "field 'imgBackSong'", ImageView.class);
    target.imgNextSong = Utils.findRequiredViewAsType(source, R.id.img_next_song, "field 'imgNextSong'", ImageView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relative_layout, "field 'relativeLayout'", RelativeLayout.class);
    target.imgShuffle = Utils.findRequiredViewAsType(source, R.id.img_shuffle, "field 'imgShuffle'", ImageView.class);
    target.imgShare = Utils.findRequiredViewAsType(source, R.id.img_share, "field 'imgShare'", ImageView.class);
    target.relativeSearch = Utils.findRequiredViewAsType(source, R.id.relative_search, "field 'relativeSearch'", RelativeLayout.class);
    target.sbVol = Utils.findRequiredViewAsType(source, R.id.sb_vol, "field 'sbVol'", SeekBar.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field is cleared first, so a second call finds null
    // and throws instead of clearing again.
    MainActivityMusic target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the activity from referencing the views of its old layout; any
    // later use of these fields in the activity sees null.
    target.tabLayout = null;
    target.viewPager = null;
    target.imgPlaySong = null;
    target.txtName = null;
    target.txtArtist = null;
    target.imgPlaySongMain = null;
    target.imgSongPlay = null;
    target.circleImageView = null;
    target.imgBack = null;
    target.bottomSheet = null;
    target.txtBegin = null;
    target.txtEnd = null;
    target.seekBar = null;
    target.imgBackSong = null;
    target.imgNextSong = null;
    target.relativeLayout = null;
    target.imgShuffle = null;
    target.imgShare = null;
    target.relativeSearch = null;
    target.sbVol = null;
  }
}
