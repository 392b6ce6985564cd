/*
 * Shows playlist items as rows with a title and a thumbnail, keeping its own list that setItems
 * replaces wholesale. Each bind sets the row's text and image and installs a click handler. A
 * click first stores the adapter's list in YoutubeServiceMusic.playlist, then forwards the item
 * and its position to the registered ItemClickListener. setOnItemClickListener must be called
 * before any row is clicked.
 */
package com.music.top.foryoutuber.ui.detail_youtube.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.music.top.foryoutuber.R;
import com.music.top.foryoutuber.network.response.YoutubeResponse.PlaylistItem;
import com.music.top.foryoutuber.service_music.YoutubeServiceMusic;

import java.util.ArrayList;

public class DetailMusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private int type;
    private ItemClickListener listener;

    public DetailMusicAdapter(int type) {
        this.type = type;
    }

    /**
     * This instance is owned by the adapter and never replaced, and the same instance is given to
     * the player service on click, so a later setItems also changes the list the service holds.
     */
    private ArrayList<PlaylistItem> items = new ArrayList<>();


    @Override
    public int getItemCount() {
        return items.size();
    }


    class SongViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;

        public SongViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_song);
            name = itemView.findViewById(R.id.txt_name);
        }
    }

    public interface ItemClickListener {
        void onItemClick(PlaylistItem item, int pos);
    }


    /**
     * viewType is ignored, so every row uses item_detail_music; the view is not attached here
     * because RecyclerView attaches it.
     */
    public SongViewHolder createSongViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_music, parent, false);
        return new SongViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSongViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a SongViewHolder.
        bindSongViewHolder((SongViewHolder) holder, position);

    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void bindSongViewHolder(final SongViewHolder holder, final int position) {
        final PlaylistItem item = items.get(position);
        holder.name.setText(item.getSnippet().getTitle());
        // Glide's error() covers a failed load; the catch covers an exception while building the
        // request, such as a null link in the snippet-thumbnails-medium chain, and shows the same
        // placeholder.
        try {
            Glide.with(holder.itemView.getContext()).load(item.getSnippet().getThumbnails().getMedium().getUrl())
                    .error(R.drawable.gen_1_music)
                    .centerCrop().into(holder.image);
        } catch (Exception e) {
            e.printStackTrace();
            holder.image.setImageResource(R.drawable.gen_1_music);
        }

        // Installed on each bind, so a recycled row captures this bind's item and position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hand the whole list to the player service before playing the item
                YoutubeServiceMusic.playlist = items;
                listener.onItemClick(item, position);
            }
        });

    }

    /**
     * A null argument is ignored and the current rows stay; otherwise the contents are copied in,
     * so later changes to the caller's list do not show here.
     */
    public void setItems(ArrayList<PlaylistItem> items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }
}
