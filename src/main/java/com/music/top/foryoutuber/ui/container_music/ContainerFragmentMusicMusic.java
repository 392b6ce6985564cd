/*
 * Shows one playlist of videos, chosen by a category number. The category is stored in the
 * fragment arguments at creation. Once the view exists, the fragment attaches a ContainerPresenter
 * and builds the list with a PlaylistAdapter. It then asks the presenter for the matching playlist
 * and gives the adapter the host activity as its play listener. Results arrive through showVideos,
 * which replaces the adapter's items.
 */
package com.music.top.foryoutuber.ui.container_music;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.music.top.foryoutuber.App;
import com.music.top.foryoutuber.R;
import com.music.top.foryoutuber.network.response.YoutubeResponse;
import com.music.top.foryoutuber.ui.BaseFragment;
import com.music.top.foryoutuber.ui.container_music.adapter.PlaylistAdapter;

import java.util.ArrayList;

public class ContainerFragmentMusicMusic extends BaseFragment implements ContainerView {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private PlaylistAdapter adapter;
    /**
     * The host activity, cast in initViews; the host must implement PlayingListener for that cast
     * to succeed.
     */
    private PlaylistAdapter.PlayingListener listener;
    private FragmentActivity hostActivity;
    private int category;

    private ContainerPresenter presenter;

    /**
     * Valid categories are 1 to 4; any other value loads nothing. The category is also kept in
     * the arguments, which outlive a recreation of the fragment by the system.
     */
    public static ContainerFragmentMusicMusic newInstance(int category) {
        ContainerFragmentMusicMusic fragment = new ContainerFragmentMusicMusic();
        fragment.setCategory(category);
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_CATEGORY", category);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Unbinder bindViews(View view) {
        return ButterKnife.bind(this, view);
    }

    @Override
    public void showVideos(ArrayList<YoutubeResponse.PlaylistItem> items) {
        adapter.setItems(items);
    }

    @Override
    public void initViews() {
        hostActivity = getActivity();
        listener = (PlaylistAdapter.PlayingListener) hostActivity;
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        // The fragment lifecycle is passed in so that each row's player view can observe it.
        adapter = new PlaylistAdapter(getLifecycle());
        recyclerView.setAdapter(adapter);
    }

    public void setCategory(int category) {
        this.category = category;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void attachPresenter() {
        // Kept across view recreations, so one presenter serves the fragment; attachView then
        // points it at this fragment again.
        if (presenter == null) {
            presenter = new ContainerPresenter(App.getInstance().getMusicLoader());
        }
        this.presenter.attachView(this);
    }

    @Override
    public void loadData() {
        // The arguments take precedence because they survive recreation; the field is only the
        // fallback when the key is absent. Example: newInstance(2) stores 2, so loadPlaylistOne
        // runs.
        category = getArguments().getInt("KEY_CATEGORY", category);
        // Categories map out of name order: 1 loads the third playlist, 2 the first, 3 the second
        // and 4 the mix.
        switch (category) {
            case 1:
                presenter.loadPlaylistThree();
                break;
            case 2:
                presenter.loadPlaylistOne();
                break;
            case 3:
                presenter.loadPlaylistTwo();
                break;
            case 4:
                presenter.loadMixPlaylist();
                break;
        }
    }

    @Override
    public void setupAdapter() {
        // Runs after loadData; the listener is read only when a row starts playing, so setting it
        // after the items arrive is enough.
        adapter.setListener(listener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_container_music;
    }

    @Override
    public void detachPresenter() {
        // Guards against a destroy that comes before attachPresenter ever ran.
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
