/*
 * RecyclerView adapter that shows one artist row for each Track and forwards taps and long presses
 * to an ArtistClickListener. setArtists replaces the whole list. Each bind then attaches fresh
 * click handlers that capture that row's artist and position.
 */
package com.music.top.foryoutuber.ui.library.artist.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.top.foryoutuber.R;
import com.music.top.foryoutuber.model.Track;

import java.util.ArrayList;

public class ArtistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * The adapter's own list. setArtists copies into it, so later changes to the caller's list do
   * not reach the adapter.
   */
  private ArrayList<Track> artists = new ArrayList<>();
  public ArtistClickListener listener;
  /**
   * Nothing in this class assigns it, so every click reports 0.
   */
  private int type;

  @Override
  public int getItemCount() {
    return artists.size();
  }

  /**
   * Only one row layout exists, so viewType is not consulted.
   */
  public ArtistViewHolder createArtistHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View artistView = inflater.inflate(R.layout.item_artist_music, parent, false);
    return new ArtistViewHolder(artistView);
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    bindArtist((ArtistViewHolder)holder, position);
  }

  public void setListener(ArtistClickListener listener) {
    this.listener = listener;
  }

  /**
   * Position is captured at bind time. If items shift without a rebind, a click reports the old
   * index.
   */
  public void bindArtist(ArtistViewHolder holder, final int position) {
    final Track artist = artists.get(position);
    holder.bind(artist);

    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The listener is used without a null check, so setListener must be called before rows can
        // be tapped.
        listener.onArtistClick(artist, position, type);
      }
    });

    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View view) {
        listener.onArtistLongClick(artist, position);
        // Returning false leaves the long press unconsumed, so the view may also deliver the
        // ordinary click.
        return false;
      }
    });
  }

  /**
   * A null list is ignored and keeps the current rows. An empty list clears them.
   */
  public void setArtists(ArrayList<Track> artists) {
    if (artists != null) {
      this.artists.clear();
      this.artists.addAll(artists);
      notifyDataSetChanged();
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createArtistHolder(parent, viewType);
  }

  public interface ArtistClickListener {
    void onArtistLongClick(Track artist, int position);
    void onArtistClick(Track artist, int position, int type);
  }
}
