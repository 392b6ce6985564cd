/*
 * Shows playlist items as rows with a title and a thumbnail, reading straight from the list given
 * to the constructor rather than a copy. Its owner changes that list in place and calls
 * notifyDataSetChanged, as HomeFragmentMusic does for favourites. A click stores that same list in
 * YoutubeServiceMusic.playlist and then calls the DetailMusicAdapter.ItemClickListener, which must
 * be set before any click.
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

public class FeatureMusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared with the caller; getItemCount reads its size on each call, so a null list passed to
     * the constructor fails on the first count.
     */
    private ArrayList<PlaylistItem> items;

    private DetailMusicAdapter.ItemClickListener listener;
    private int type;

    public FeatureMusicAdapter(ArrayList<PlaylistItem> items, int type) {
        this.items = items;
        this.type = type;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class FeatureViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;

        public FeatureViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_top);
            title = itemView.findViewById(R.id.txt_title);
        }
    }

    /**
     * viewType is ignored; every row inflates item_feature_music.
     */
    public FeatureViewHolder createFeatureViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feature_music, parent, false);
        return new FeatureViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFeatureViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Safe cast, since onCreateViewHolder only returns FeatureViewHolder.
        bindFeatureViewHolder((FeatureViewHolder) holder, position);
    }

    public void setOnItemClickListener(DetailMusicAdapter.ItemClickListener listener) {
        this.listener = listener;
    }


    public void bindFeatureViewHolder(final FeatureViewHolder holder, final int position) {
        final PlaylistItem item = items.get(position);
        holder.title.setText(item.getSnippet().getTitle());
        // When the thumbnail call throws, for example for an item without thumbnails, the row's
        // image is cleared, so a recycled row does not keep the previous item's image.
        try {
            Glide.with(holder.itemView.getContext()).load(item.getSnippet().getThumbnails().getMedium().getUrl()).into(holder.image);
        } catch (Exception e) {
            e.printStackTrace();
            Glide.clear(holder.image);
        }
        // Set on every bind, so a recycled row always plays this position's item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hand the whole list to the player service before playing the item
                YoutubeServiceMusic.playlist = items;
                listener.onItemClick(item, position);
            }
        });
    }
}
