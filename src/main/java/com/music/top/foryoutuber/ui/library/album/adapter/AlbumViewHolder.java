/*
 * Holds the cover, album-name and artist-name views of one album cell, looked up once when the
 * holder is created so that binding can reuse them.
 */
package com.music.top.foryoutuber.ui.library.album.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.music.top.foryoutuber.R;
import com.music.top.foryoutuber.widget.SquareImageView;

public class AlbumViewHolder extends RecyclerView.ViewHolder  {
    private SquareImageView cover;
    private TextView nameText;
    private TextView artistText;
    public AlbumViewHolder(View itemView) {
        super(itemView);
        // The img_album view must be a SquareImageView or this assignment throws. getCover exposes it
        // as a plain ImageView.
        cover = itemView.findViewById(R.id.img_album);
        // The layout must contain txt_name_album and txt_artist_album; findViewById returns null
        // for a missing id.
        nameText = itemView.findViewById(R.id.txt_name_album);
        artistText = itemView.findViewById(R.id.txt_artist_album);
    }

    public TextView getArtistText() {
        return artistText;
    }

    public ImageView getCover() {
        return cover;
    }

    public TextView getNameText() {
        return nameText;
    }
}
