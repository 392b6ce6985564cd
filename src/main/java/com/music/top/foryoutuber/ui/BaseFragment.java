/*
 * Base fragment that follows the same lifecycle order as the base activity. onAttach keeps the
 * host if it is a BaseActivity. onCreateView casts the host to the adapter's click listener,
 * inflates the subclass layout and binds its views. onViewCreated attaches the presenter and then
 * runs the init, load and adapter-setup hooks in that order. Messages go to the activity's
 * snackbar, and onDestroy detaches the presenter and unbinds.
 */
package com.music.top.foryoutuber.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.music.top.foryoutuber.ui.detail_youtube.adapter.DetailMusicAdapter;

public abstract class BaseFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener,
        BaseView {
    /**
     * Set only when the host is a BaseActivity; showMessage forwards through it.
     */
    protected BaseActivity activity;
    public DetailMusicAdapter.ItemClickListener callback;
    private Unbinder unbinder;
    public abstract Unbinder bindViews(View view);
    public abstract void setupAdapter();
    public abstract void initViews();
    public abstract void initListeners();
    public abstract int getLayoutId();
    public abstract void loadData();

    @Override
    public void showMessage(String message) {
        activity.showMessage(message);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // the hosting activity is expected to implement the click listener
        callback = (DetailMusicAdapter.ItemClickListener) getActivity();
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = bindViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        detachPresenter();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        attachPresenter();
        initViews();
        initListeners();
        loadData();
        // setupAdapter runs after initViews and loadData, so a subclass can create its adapter in
        // initViews and wire its listeners here.
        setupAdapter();
    }

    /**
     * Empty by default; a subclass overrides it to handle a swipe-to-refresh gesture.
     */
    @Override
    public void onRefresh() {

    }
}
