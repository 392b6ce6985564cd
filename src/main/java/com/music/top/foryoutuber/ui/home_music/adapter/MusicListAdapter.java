/*
 * Shows a list of DetailData entries in a RecyclerView, choosing the row layout and the image
 * source from a layoutType fixed at construction. onCreateViewHolder inflates through
 * inflateHolder, onBindViewHolder casts the holder to PlaylistViewHolder and fills its title and
 * image in bindItem, and each row's click passes its item and the layoutType to the listener given
 * to setListener. The constructor stores the caller's list by reference, so the caller's later
 * changes appear here once the adapter is notified.
 */
package com.music.top.foryoutuber.ui.home_music.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.music.top.foryoutuber.R;
import com.music.top.foryoutuber.model.DetailData;

import java.util.ArrayList;

public class MusicListAdapter extends RecyclerView.Adapter {
    private ArrayList<DetailData> items;
    private PlaylistClickListener listener;
    private int layoutType;

    public interface PlaylistClickListener {
        void onItemClick(DetailData playlist, int layoutType);
    }

    /**
     * Looks up a drawable by resource name in the app's own package; Resources.getIdentifier
     * returns 0 when no drawable has that name.
     */
    public static int getDrawableId(String name, Context context) {
        String pkgName = context.getPackageName();
        int resId = context.getResources().getIdentifier(name, "drawable", pkgName);
        return resId;
    }

    public MusicListAdapter(ArrayList<DetailData> detailDatas, int layoutType) {
        items = detailDatas;
        this.layoutType = layoutType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public PlaylistViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view;
        // Only layoutType 1 gets the feature layout; every other value, including 2, gets the base
        // layout.
        if (layoutType == 1){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feature_music, parent, false);
        }
        else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_base_music, parent, false);
        }

        return new PlaylistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((PlaylistViewHolder) holder, position);
    }

    public void bindItem(PlaylistViewHolder holder, int position) {
        final DetailData item = items.get(position);
        holder.title.setText(item.getTitle());
        // Type 2 items carry a drawable resource name instead of an image location
        if(layoutType == 2)
            Glide.with(holder.itemView.getContext())
                    .load(getDrawableId(item.getImage(), holder.itemView.getContext()))
                    .into(holder.image);
        else
            Glide.with(holder.itemView.getContext())
                    .load(item.getImage())
                    .into(holder.image);
        // The click passes the item captured for this position together with the adapter's
        // layoutType.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item, layoutType);
            }
        });
    }

    public void setListener(PlaylistClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    /**
     * Both row layouts must contain img_top and txt_title, because bindItem writes to these views
     * directly.
     */
    class PlaylistViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;

        public PlaylistViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_top);
            title = itemView.findViewById(R.id.txt_title);
        }
    }
}
