/*
 * Binds a list of Album items to grid cells that show the name, the artist and the cover, and
 * reports taps and long presses to an AlbumClickListener. The adapter owns its list: setAlbums
 * replaces the contents and refreshes the whole grid. Each bound cell captures its album and
 * position for the click callbacks.
 */
package com.music.top.foryoutuber.ui.library.album.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.music.top.foryoutuber.R;
import com.music.top.foryoutuber.model.Album;

import java.util.ArrayList;

public class AlbumListAdapter extends RecyclerView.Adapter {
    private ArrayList<Album> albums;
    private AlbumClickListener listener;

    public AlbumListAdapter() {
        albums = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public AlbumViewHolder inflateHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_album_music, parent, false);
        return new AlbumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAlbum((AlbumViewHolder) holder, position);
    }

    public interface AlbumClickListener {
        void onAlbumClick(Album album, int position, int type);

        void onAlbumLongClick(Album album, int position);
    }

    public void setListener(AlbumClickListener listener) {
        this.listener = listener;
    }

    public void bindAlbum(AlbumViewHolder holder, final int position) {
        final Album album = albums.get(position);

        holder.getNameText().setText(album.getName());
        holder.getArtistText().setText(album.getArtistName());

        // Loads the cover from the album's cover path at a size of 200 by 200 pixels, and shows
        // ic_error_album if loading fails.
        Glide.with(holder.itemView.getContext())
                .load(album.getCoverPath())
                .placeholder(-1).error(R.drawable.ic_error_album)
                .override(200, 200)
                .into(holder.getCover());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time, and this adapter always passes -1
                // as the type.
                listener.onAlbumClick(album, position, -1);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onAlbumLongClick(album, position);
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }

    public void setAlbums(ArrayList<Album> albums) {
        // A null list leaves the current contents and the display unchanged. Otherwise the items
        // are copied, so later changes to the caller's list do not affect the adapter.
        if(albums != null){
            this.albums.clear();
            this.albums.addAll(albums);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }
}
