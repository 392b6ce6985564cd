/*
 * Binds the fragment's recycler view field from the inflated layout and clears it again on unbind.
 * A second unbind throws, because the target reference is already null.
 */
package com.music.top.foryoutuber.ui.container_music;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.top.foryoutuber.R;

public class ContainerFragmentMusicMusic_ViewBinding implements Unbinder {
    private ContainerFragmentMusicMusic target;

    public ContainerFragmentMusicMusic_ViewBinding(ContainerFragmentMusicMusic target, View source) {
        this.target = target;

        // Throws if the layout has no view with this id, or if that view is not a RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ContainerFragmentMusicMusic target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
