/*
 * Adapter for the song list. It keeps a mixed item list: one shuffle-all header first, then the
 * songs. getItemViewType tells the two apart, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder wires the clicks. A song row plays its song; its more button reports the song;
 * the header plays a random song. Every action goes through the LibraryActionListener set by
 * setListener.
 */
package com.music.top.foryoutuber.ui.library.song.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.top.foryoutuber.R;
import com.music.top.foryoutuber.model.Song;
import com.music.top.foryoutuber.service_music.YoutubeServiceMusic;
import com.music.top.foryoutuber.ui.library.LibraryActionListener;

import java.util.ArrayList;
import java.util.Random;

public class SongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private LibraryActionListener libraryActivity;
  /**
   * Rows as shown. Index 0 holds the Integer header marker and indexes 1 and up hold Songs.
   */
  private ArrayList<Object> items = new ArrayList<>();
  /**
   * The songs alone, without the header. This is the list passed with play requests and used for
   * shuffle picks.
   */
  private ArrayList<Song> songs = new ArrayList<>();
  private String type;

  public SongAdapter(String type) {
    this.type = type;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    switch (getItemViewType(position)) {
      case 0:
        final Song song = (Song) items.get(position);
        final SongViewHolder songViewHolder = (SongViewHolder) holder;
        songViewHolder.bind(song);
        // position here is the adapter position, which counts the header. The first song arrives
        // as 1, while it sits at index 0 in songs.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // libraryActivity is used without a null check, so setListener must run before rows
            // are tapped.
            libraryActivity.onSongPlay(song, position, type, -1, songs);
          }
        });

        songViewHolder.getMoreButton().setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            libraryActivity.onSongClick(song);
          }
        });
        break;

      case 1:
        ShuffleViewHolder shuffleViewHolder = (ShuffleViewHolder) holder;
        shuffleViewHolder.getShuffleView().setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            // A new Random is made on each tap. With 5 songs, nextInt(5) gives an index from 0 to
            // 4 into songs.
            Random random = new Random();
            int position = 0;
            if (songs != null) {
              // With no songs, the tap does nothing.
              if (songs.size() == 0) {
                return;
              } else {
                position = random.nextInt(songs.size());
              }
              libraryActivity.onSongPlay(songs.get(position), position, type, 1, songs);
              // Sets a mode on the music service right after the play request is sent.
              YoutubeServiceMusic.songMode = 3;
            }
          }
        });
        break;
      default:
        break;
    }
  }

  public void setListener(LibraryActionListener libraryActivity) {
    this.libraryActivity = libraryActivity;
  }

  /**
   * A null list is ignored. An empty list still leaves the header row, so getItemCount returns 1.
   */
  public void setSongs(ArrayList<Song> songs) {
    if (songs != null) {
      this.songs.clear();
      this.items.clear();
      this.songs.addAll(songs);
      // The first row is the shuffle-all header, followed by the songs.
      items.add(0, 1);
      items.addAll(this.songs);
      notifyDataSetChanged();
    }
  }

  // 0 = song row, 1 = shuffle-all header.
  @Override
  public int getItemViewType(int position) {
    // Anything that is not a Song, which here is the Integer marker, is treated as the header.
    Object item = items.get(position);
    if (item instanceof Song) {
      return 0;
    } else {
      return 1;
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    switch (viewType) {
      case 0:
        View songView = inflater.inflate(R.layout.item_song_music, parent, false);
        return new SongViewHolder(songView);

      case 1:
        View shuffleView = inflater.inflate(R.layout.layout_shuffle_music, parent, false);
        return new ShuffleViewHolder(shuffleView);

      // Only types 0 and 1 are produced by getItemViewType, so this branch is not reached from
      // this adapter.
      default:
        return null;
    }
  }
}
