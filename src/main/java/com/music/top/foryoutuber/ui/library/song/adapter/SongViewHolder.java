/*
 * Holds one song row's views and fills them from a Song. It loads the thumbnail through Glide and
 * sets the title and artist text. It exposes the more button so the adapter can attach its own
 * handler.
 */
package com.music.top.foryoutuber.ui.library.song.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.music.top.foryoutuber.R;
import com.music.top.foryoutuber.model.Song;

public class SongViewHolder extends RecyclerView.ViewHolder {

  /**
   * These views are public, so code outside this holder can read or replace them directly.
   */
  public ImageView imageSong;
  public TextView titleText;
  public TextView artistText;
  public View songView;
  private ImageView moreButton;

  public SongViewHolder(View view) {
    super(view);
    imageSong = view.findViewById(R.id.img_song);
    titleText = view.findViewById(R.id.txt_name);
    artistText = view.findViewById(R.id.txt_artist);
    songView = view.findViewById(R.id.view);
    moreButton = view.findViewById(R.id.img_more);
  }

  public void bind(Song song) {
    // The thumbnail is scaled to 100x100, and the song error drawable is shown if loading fails.
    Glide.with(itemView.getContext())
        .load(song.getThumbnailUrl())
        .error(R.drawable.ic_error_song)
        .override(100,100)
        .into(imageSong);
    titleText.setText(song.getTitle());
    artistText.setText(song.getArtist());
  }

  /**
   * Returned so SongAdapter can attach the more-options click for each bind.
   */
  public ImageView getMoreButton() {
    return moreButton;
  }
}
