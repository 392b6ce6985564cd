/*
 * Shows playlist items as rows, each with its own embedded YouTube player, a title, and share and
 * favourite buttons. Each holder sets up its player once, when it is created, and registers the
 * player view with the given lifecycle. Binding sets the title and the video id. It cues the video
 * at once if the player is ready; otherwise the player's loaded event cues the last bound id. When
 * any row enters the playing state, the PlayingListener set by the fragment is told. Favourites go
 * to HistoryStore, and shares go through AppUtils.
 */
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
import com.music.top.foryoutuber.youtube_music.player.PlayerConstants;
import com.music.top.foryoutuber.youtube_music.player.YouTubePlayer;
import com.music.top.foryoutuber.youtube_music.player.YouTubePlayerView;
import com.music.top.foryoutuber.youtube_music.player.listener.PlayerEventListener;
import com.music.top.foryoutuber.youtube_music.player.listener.PlayerReadyListener;

import java.util.ArrayList;

public class PlaylistAdapter extends RecyclerView.Adapter {
    /**
     * Owned by the adapter: setItems copies into this list rather than keeping the caller's list.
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
        // The cast holds because onCreateViewHolder only ever creates VideoViewHolder rows.
        bindVideoItem((VideoViewHolder) holder, position);
    }

    public void setListener(PlayingListener listener) {
        this.listener = listener;
    }

    public void bindVideoItem(final VideoViewHolder holder, int position) {
        final YoutubeResponse.PlaylistItem item = items.get(position);
        holder.bind(item);
        // Listeners are set again on each bind, so a recycled row acts on the item it now shows,
        // not the one it first held.
        holder.favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap adds the item again; whether repeats are kept is up to HistoryStore.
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
        // A null list is ignored and the current rows stay; an empty list clears them. Example:
        // with three items shown, setItems of an empty list leaves a count of 0.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            // A full refresh rebinds every visible row, which cues each ready player again with
            // its bound id.
            notifyDataSetChanged();
        }
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {
        private YouTubePlayerView playerView;

        private TextView titleText;
        private ImageView shareButton;
        private ImageView favoriteButton;

        /**
         * Set when the player reports ready and null until then; bind checks it before cueing.
         */
        private YouTubePlayer player;
        /**
         * The last bound video id, kept so that a player which becomes ready after bind can still
         * cue it.
         */
        private String videoId;

        VideoViewHolder(View itemView) {
            super(itemView);
            this.playerView = itemView.findViewById(R.id.youtube_player_view);
            this.titleText = itemView.findViewById(R.id.txt_title);
            this.shareButton = itemView.findViewById(R.id.img_share);
            this.favoriteButton = itemView.findViewById(R.id.img_favorite);

            playerView.getPlayerUIController().showFullscreenButton(false);
            playerView.getPlayerUIController().showPlayPauseButton(true);
            playerView.getPlayerUIController().showCurrentTime(true);
            playerView.getPlayerUIController().showSeekBar(true);
            playerView.getPlayerUIController().showDuration(true);
            // Each holder created adds its own player view as an observer of the fragment
            // lifecycle.
            lifecycle.addObserver(playerView);
            playerView.setShowView(true);
            playerView.initialize( new PlayerReadyListener() {
                @Override
                public void onYouTubePlayerReady(final YouTubePlayer youTubePlayer) {
                    // From here on, bind can cue new ids directly instead of waiting for the
                    // loaded event.
                    player = youTubePlayer;
                    player.addListener(new PlayerEventListener() {

                        @Override
                        public void onPlayerLoaded() {
                            player = youTubePlayer;
                            // Cueing prepares the video at 0 seconds without starting playback, so
                            // the row waits for the user to press play.
                            player.cueVideo(videoId, 0.f);
                        }

                        @Override
                        public void onPlayerStateChanged(PlayerConstants.PlayerState playerState) {
                            // Only entry into the playing state is reported; other state changes
                            // are ignored.
                            if (playerState == PlayerConstants.PlayerState.PLAYING) {
                                listener.onPlayStarted();
                            }
                        }
                    });
                }
            }, true);
            titleText.setSelected(true);
        }

        void bind(YoutubeResponse.PlaylistItem item) {
            titleText.setText(item.getSnippet().getTitle());
            // Stored before the ready check, so a later loaded event cues this id and not one from
            // an earlier bind.
            videoId = item.getSnippet().getResourceId().getVideoId();

            // the player is not ready yet; the video gets loaded once it is
            if (player == null) return;
            player.cueVideo(videoId, 0.f);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                    int viewType) {
        return createVideoViewHolder(parent, viewType);
    }

    /**
     * Called from a row's player each time it enters the playing state; the fragment supplies its
     * host activity as the implementation.
     */
    public interface PlayingListener {
        void onPlayStarted();
    }
}
