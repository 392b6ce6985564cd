package com.music.top.foryoutuber.ui.container_music.adapter;

import android.arch.lifecycle.Lifecycle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.music.top.foryoutuber.App;
import com.music.top.foryoutuber.R;
import com.music.top.foryoutuber.data.HistoryStore;
import com.music.top.foryoutuber.network.response.YoutubeResponse;
import com.music.top.foryoutuber.player.AppUtils;
import com.music.top.foryoutuber.youtube_music.player.YouTubePlayerView;
import com.music.top.foryoutuber.youtube_music.player.a.c_2;
import com.music.top.foryoutuber.youtube_music.player.d_2;

import java.util.ArrayList;

/**
 * One embedded player per row; holders are recycled, so each keeps its player and only the video
 * id changes in bind.
 */
public class PlaylistAdapter extends RecyclerView.Adapter {
    /**
     * The adapter owns this list; setItems replaces its contents but keeps the reference.
     */
    public ArrayList<YoutubeResponse.PlaylistItem> items = new ArrayList<>();
    private PlayingListener listener;
    private Lifecycle lifecycle;

    public PlaylistAdapter(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public VideoViewHolder createVideoViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_youtube_music, parent, false);
        return new VideoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindVideoItem((VideoViewHolder) holder, position);
    }

    public void setListener(PlayingListener listener) {
        this.listener = listener;
    }

    public void bindVideoItem(final VideoViewHolder holder, int position) {
        // item is captured final, and both click handlers are set again on every bind, so they act
        // on the row's item as it was at bind time.
        final YoutubeResponse.PlaylistItem item = items.get(position);
        holder.bind(item);
        holder.favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HistoryStore.getInstance(App.getContext()).addFavourite(item);
                Toast.makeText(App.getContext(), "Added to Favourites",Toast.LENGTH_SHORT).show();
            }
        });
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.shareSong(holder.itemView.getContext(), item);
            }
        });
    }

    public void setItems(ArrayList<YoutubeResponse.PlaylistItem> items) {
        // null is ignored and the current rows stay; an empty list clears them.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {
        private YouTubePlayerView playerView;

        private TextView titleText;
        private ImageView shareButton;
        private ImageView favoriteButton;

        private d_2 player;
        private String videoId;

        /**
         * Player setup runs once per holder, not per bind.
         */
        VideoViewHolder(View itemView) {
            super(itemView);
            this.playerView = (YouTubePlayerView) itemView.findViewById(R.id.youtube_player_view);
            this.titleText = (TextView) itemView.findViewById(R.id.txt_title);
            this.shareButton = (ImageView) itemView.findViewById(R.id.img_share);
            this.favoriteButton = (ImageView) itemView.findViewById(R.id.img_favorite);

            playerView.getPlayerUIController().g(false);
            playerView.getPlayerUIController().c(true);
            playerView.getPlayerUIController().d(true);
            playerView.getPlayerUIController().f(true);
            playerView.getPlayerUIController().e(true);
            lifecycle.a(playerView);
            playerView.setShowView(true);
            // The inner callback reads the videoId field when it runs, so it uses whatever id the
            // last bind set.
            playerView.a( new c_2() {
                @Override
                public void a(final d_2 youTubePlayer) {
                    player = youTubePlayer;
                    player.a(new com.music.top.foryoutuber.youtube_music.player.a.a_2() {

                        @Override
                        public void a() {
                            player = youTubePlayer;
                            player.b(videoId, 0.f);
                        }

                        @Override
                        public void a(com.music.top.foryoutuber.youtube_music.player.b_2.d_2 playerState) {
                            if (playerState == com.music.top.foryoutuber.youtube_music.player.b_2.d_2.PLAYING) {
                                // Reported each time any row reaches PLAYING, so the host may be
                                // told more than once.
                                listener.onPlayStarted();
                            }
                        }
                    });
                }
            }, true);
            // A TextView marquee scrolls only while selected; this assumes the layout sets that
            // ellipsize mode.
            titleText.setSelected(true);
        }

        void bind(YoutubeResponse.PlaylistItem item) {
            titleText.setText(item.getSnippet().getTitle());
            // Stored before the null check, so a player that becomes ready later still gets this
            // row's id.
            videoId = item.getSnippet().getResourceId().getVideoId();

            // the player is not ready yet; the video gets loaded once it is
            if (player == null) return;
            player.b(videoId, 0.f);
        }
    }


    /**
     * viewType is ignored; every row uses the same layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                    int viewType) {
        return createVideoViewHolder(parent, viewType);
    }

    /**
     * Implemented by the host activity; ContainerFragmentMusicMusic.initViews casts the activity
     * to it.
     */
    public interface PlayingListener {
        void onPlayStarted();
    }
}
