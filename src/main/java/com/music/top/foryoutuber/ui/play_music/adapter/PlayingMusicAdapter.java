/*
 * Shows one title row per playlist item in a RecyclerView and passes row taps to a listener of
 * DetailMusicAdapter's click type. The red highlight is taken from the static
 * YoutubeServiceMusic.videoIndex each time a row binds, so a row changes color only when it is
 * rebound. The click handler rebinds every row after calling the listener. setListener has to be
 * called before any row is tapped, because onClick calls the listener without a null check.
 */
package com.music.top.foryoutuber.ui.play_music.adapter;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.music.top.foryoutuber.App;
import com.music.top.foryoutuber.R;
import com.music.top.foryoutuber.network.response.YoutubeResponse.PlaylistItem;
import com.music.top.foryoutuber.service_music.YoutubeServiceMusic;
import com.music.top.foryoutuber.ui.detail_youtube.adapter.DetailMusicAdapter;

import java.util.ArrayList;

/**
 * Lists the playlist and colors the row at YoutubeServiceMusic.videoIndex red. Every other row
 * is white.
 */
public class PlayingMusicAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied. A row click also assigns this list to
     * YoutubeServiceMusic.playlist, so the service and the adapter then share one list object.
     */
    private ArrayList<PlaylistItem> items;
    public DetailMusicAdapter.ItemClickListener listener;

    public PlayingMusicAdapter (ArrayList<PlaylistItem> items){
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast always holds because createItemHolder returns only ItemHolder instances.
        bindItem((ItemHolder)holder, position);
    }

    public void setListener(DetailMusicAdapter.ItemClickListener listener) {
        this.listener = listener;
    }

    public void bindItem(final ItemHolder itemHolder, final int position){
        // position runs from 0 to getItemCount() - 1, so this index is always within items.
        final PlaylistItem item = items.get(position);

        itemHolder.title.setText(item.getSnippet().getTitle());

        // Highlight the track that is currently playing
        if (position == YoutubeServiceMusic.videoIndex)
            itemHolder.title.setTextColor(ContextCompat.getColor(App.getContext(), R.color.colorRed));
        else itemHolder.title.setTextColor(Color.WHITE);

        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The service playlist is set to this list before the listener runs. The position
                // passed next therefore indexes into the list that is now the service playlist.
                YoutubeServiceMusic.playlist = items;
                listener.onItemClick(item,position);
                // Every row is rebound so the red highlight follows videoIndex after the click.
                notifyDataSetChanged();
            }
        });
    }

    public PlayingMusicAdapter.ItemHolder createItemHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. parent is still
        // passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playing_music, parent, false);
        return new ItemHolder(view);
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        TextView title;

        public ItemHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.txt_name);
        }
    }
}
