/*
 * Holder for the shuffle-all header row. It exposes that row's clickable layout so the adapter can
 * attach the shuffle action.
 */
package com.music.top.foryoutuber.ui.library.song.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.music.top.foryoutuber.R;

public class ShuffleViewHolder extends RecyclerView.ViewHolder {

  private RelativeLayout shuffleView;

  public ShuffleViewHolder(View itemView) {
    super(itemView);
    // Null if the inflated header layout lacks the shuffle_all id.
    shuffleView = itemView.findViewById(R.id.shuffle_all);
  }

  public RelativeLayout getShuffleView() {
    return shuffleView;
  }
}
