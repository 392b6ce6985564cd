/*
 * Holds one artist row's views and fills them from a Track. The image comes from the track's URL
 * through Glide, and the name and counts line are drawn from the track's fields.
 */
package com.music.top.foryoutuber.ui.library.artist.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.music.top.foryoutuber.R;
import com.music.top.foryoutuber.model.Track;

public class ArtistViewHolder extends RecyclerView.ViewHolder {

  private ImageView imageArtist;
  private TextView nameText;
  private TextView albumCountText;
  private View artistView;

  public ArtistViewHolder(View view) {
    super(view);
    findViews(view);
  }

  private void findViews(View view) {
    imageArtist = view.findViewById(R.id.image_artist);
    nameText = view.findViewById(R.id.txt_name_artist);
    albumCountText = view.findViewById(R.id.txt_number_album_songs);
    artistView = view.findViewById(R.id.view_artist);
  }

  public void bind(Track track) {
    // Loads the image scaled to 100x100, and shows the artist error drawable if the load fails.
    Glide.with(itemView.getContext())
        .load(track.getUrl())
        .placeholder(-1)
        .error(R.drawable.ic_artist_error_large)
        .override(100,100)
        .into(imageArtist);
    nameText.setText(track.getTitle());
    // Built from the track's duration and index values. For example, duration 3 and index 12 give
    // "3 album | 12 songs".
    albumCountText.setText(track.getDuration() + " album | " + track.getIndex() + " songs");
  }
}
