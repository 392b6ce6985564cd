/*
 * ButterKnife binding for HomeFragmentMusic. The constructor looks up each view by id in the
 * source view and assigns it to the matching field of the fragment. When a view is missing or of
 * another type, that lookup fails and the error text names the field. unbind clears those fields
 * and can run only once.
 */
package com.music.top.foryoutuber.ui.home_music;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.top.foryoutuber.R;

public class HomeFragmentMusic_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also marks the binding as cleared.
     */
    private HomeFragmentMusic target;

    public HomeFragmentMusic_ViewBinding(HomeFragmentMusic target, View source) {
        this.target = target;

        target.recyclerViewFeature = Utils.findRequiredViewAsType(source, R.id.recycler_feature, "field 'recyclerViewFeature'", RecyclerView.class);
        target.recyclerViewChart = Utils.findRequiredViewAsType(source, R.id.recycler_chart, "field 'recyclerViewChart'", RecyclerView.class);
        target.recyclerViewMood = Utils.findRequiredViewAsType(source, R.id.recycler_mood, "field 'recyclerViewMood'", RecyclerView.class);
        target.recyclerViewGenres = Utils.findRequiredViewAsType(source, R.id.recycler_genres, "field 'recyclerViewGenres'", RecyclerView.class);
        target.recyclerViewActivities = Utils.findRequiredViewAsType(source, R.id.recycler_activities, "field 'recyclerViewActivities'", RecyclerView.class);
        target.recyclerViewFavourites = Utils.findRequiredViewAsType(source, R.id.recycler_favourites, "field 'recyclerViewFavourites'", RecyclerView.class);
        target.relativeFavourites = Utils.findRequiredViewAsType(source, R.id.relative_title_favourites, "field 'relativeFavourites'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        HomeFragmentMusic target = this.target;
        // A second unbind throws here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binding counts as released from this point on.
        this.target = null;

        target.recyclerViewFeature = null;
        target.recyclerViewChart = null;
        target.recyclerViewMood = null;
        target.recyclerViewGenres = null;
        target.recyclerViewActivities = null;
        target.recyclerViewFavourites = null;
        target.relativeFavourites = null;
    }
}
