/*
 * Binds the play-screen activity's view fields to views found under a root view, and clears them
 * again on unbind. The constructor looks up fourteen views by resource id, checks each against its
 * declared type and writes it straight into the activity's fields. unbind sets the same fields
 * back to null. The binding holds its target only until unbind runs, so unbind works once and
 * throws on any later call.
 */
package com.music.top.foryoutuber.ui.play_music;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.top.foryoutuber.R;
import com.ohoussein.playpause.PlayPauseView;

public class PlayVideoActivityMusic_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It is nulled by unbind, which is how a repeated unbind
   * is detected.
   */
  private PlayVideoActivityMusic target;

  public PlayVideoActivityMusic_ViewBinding(PlayVideoActivityMusic target, View source) {
    this.target = target;

    // The quoted text names the field in the error that ButterKnife raises when the id is missing
    // from source or the view has another type.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    target.imgPlaySong = Utils.findRequiredViewAsType(source, R.id.img_play_song, "field 'imgPlaySong'", PlayPauseView.class);
    target.imgBackSong = Utils.findRequiredViewAsType(source, R.id.img_back_song, "field 'imgBackSong'", ImageView.class);
    target.imgNextSong = Utils.findRequiredViewAsType(source, R.id.img_next_song, "field 'imgNextSong'", ImageView.class);
    // The field name and the id differ here (img_shuffle), so a layout change must keep this id.
    target.imgShuffleRepeat = Utils.findRequiredViewAsType(source, R.id.img_shuffle, "field 'imgShuffleRepeat'", ImageView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
    target.txtTimeBegin = Utils.findRequiredViewAsType(source, R.id.txt_time_begin, "field 'txtTimeBegin'", TextView.class);
    target.txtTimeEnd = Utils.findRequiredViewAsType(source, R.id.txt_time_end, "field 'txtTimeEnd'", TextView.class);
    // This field is filled from txt_name_youtube, not from an id that matches its own name.
    target.txtNameSong = Utils.findRequiredViewAsType(source, R.id.txt_name_youtube, "field 'txtNameSong'", TextView.class);
    target.imgPlaying = Utils.findRequiredViewAsType(source, R.id.img_playing, "field 'imgPlaying'", ImageView.class);
    target.imgFavorite = Utils.findRequiredViewAsType(source, R.id.img_favorite, "field 'imgFavorite'", ImageView.class);
    target.imgShare = Utils.findRequiredViewAsType(source, R.id.img_share, "field 'imgShare'", ImageView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.imgFullScreen = Utils.findRequiredViewAsType(source, R.id.img_full_screen, "field 'imgFullScreen'", ImageView.class);
  }

  @Override
  public void unbind() {
    PlayVideoActivityMusic target = this.target;
    // The target is read into a local and the field is cleared first, so a second call finds null
    // and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.imgPlaySong = null;
    target.imgBackSong = null;
    target.imgNextSong = null;
    target.imgShuffleRepeat = null;
    target.seekBar = null;
    target.txtTimeBegin = null;
    target.txtTimeEnd = null;
    target.txtNameSong = null;
    target.imgPlaying = null;
    target.imgFavorite = null;
    target.imgShare = null;
    target.imgBack = null;
    target.imgFullScreen = null;
  }
}
