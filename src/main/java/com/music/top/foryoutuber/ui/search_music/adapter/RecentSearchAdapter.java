/*
 * Shows recent search strings in a RecyclerView. replaceItems copies new strings into items and
 * refreshes the list, and onCreateViewHolder inflates item_recent_search rows. bindHolder puts the
 * string at each position into its row and sends taps, by position, to the listener set with
 * setItemClickListener.
 */
package com.music.top.foryoutuber.ui.search_music.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.music.top.foryoutuber.R;

import java.util.ArrayList;

public class RecentSearchAdapter extends RecyclerView.Adapter {

    /**
     * This list backs both getItemCount and bindHolder; replaceItems refills it in place instead
     * of keeping the caller's list.
     */
    public ArrayList<String> items = new ArrayList<>();

    private ItemClickListener itemClickListener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRecentViewHolder(parent, viewType);
    }

    public RecentViewHolder createRecentViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recent_search, parent, false);

        return new RecentViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only returns RecentViewHolder.
        bindHolder((RecentViewHolder) holder, position);
    }

    public void bindHolder(final RecentViewHolder holder, final int position) {

        holder.bindText(items.get(position));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when the row was bound; a listener must be set
                // before any row is tapped.
                itemClickListener.onRecentSearchClick(position);
            }
        });

    }


    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onRecentSearchClick(int position);
    }

    public void replaceItems(ArrayList<String> items) {
        // A null list is ignored and the current rows stay.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    class RecentViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_name_recent)
        TextView txtRecent;

        RecentViewHolder(View view) {
            super(view);
            // Fills the @BindView field txtRecent from the item view.
            ButterKnife.bind(this, view);

        }

        void bindText(String text) {
            txtRecent.setText(text);
        }

    }

}
