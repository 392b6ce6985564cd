/*
 * Shows the items of a YouTube playlist under a blurred cover image. newInstance stores the detail
 * data and cover mode both in fields and in the argument bundle, and initViews rebuilds both from
 * the bundle. The real work starts when the enter animation ends. Then the toolbar title is set,
 * the cover is loaded as a bitmap and blurred into imgCoverBlur, the adapter is built, and the
 * presenter is asked for the playlist. The presenter answers through showResult, which hides the
 * progress bar and fills the adapter.
 */
package com.music.top.foryoutuber.ui.detail_youtube;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.music.top.foryoutuber.App;
import com.music.top.foryoutuber.R;
import com.music.top.foryoutuber.ads.AdManager;
import com.music.top.foryoutuber.model.DetailData;
import com.music.top.foryoutuber.network.response.YoutubeResponse;
import com.music.top.foryoutuber.player.AppUtils;
import com.music.top.foryoutuber.ui.BaseFragment;
import com.music.top.foryoutuber.ui.detail_youtube.adapter.DetailMusicAdapter;

import jp.wasabeef.blurry.Blurry;

public class DetailFragmentMusicMusic extends BaseFragment implements DetailYoutubeView {
    @BindView(R.id.recyclerViewSong)
    RecyclerView recyclerView;

    @BindView(R.id.toolbar_artist)
    Toolbar toolbar;

    @BindView(R.id.imgCoverBlur)
    ImageView imgCoverBlur;

    @BindView(R.id.main_appbar)
    AppBarLayout appBarLayout;

    @BindView(R.id.img_progress)
    ProgressBar progressBar;

    private FragmentActivity activity;

    /**
     * Created by setupRecycler, which runs only after the enter animation ends; until then it is
     * null.
     */
    private DetailMusicAdapter songAdapter;

    /**
     * A value of 2 means the image string names a drawable resource; any other value loads the
     * string directly through Glide.
     */
    private int coverMode;

    private DetailData detailData;

    private DetailYoutubePresenter detailYoutubePresenter;

    /**
     * detailData and coverMode are also kept in the argument bundle, which outlives a recreation
     * of the fragment by the system; initViews reads them back.
     */
    public static DetailFragmentMusicMusic newInstance(DetailData detailData, int coverMode){
        DetailFragmentMusicMusic fragment=new DetailFragmentMusicMusic();
        fragment.setDetail(detailData);
        fragment.setCoverMode(coverMode);
        Bundle bundle=new Bundle();
        // The array order is title, image, playlist id; initViews reads indexes 0, 1 and 2 in that
        // same order.
        bundle.putStringArray("KEY_DETAIL_DATA",new String[]{detailData.getTitle(),detailData.getImage(),detailData.getPlaylistId()});
        bundle.putInt("KEY_COVER_MODE",coverMode);
        fragment.setArguments(bundle);
        return fragment;
    }
    private void setupRecycler(){
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter's click listener is attached right after it is created, so every item click
        // reaches the callback.
        songAdapter=new DetailMusicAdapter(-1);
        recyclerView.setAdapter(songAdapter);
        songAdapter.setOnItemClickListener(callback);
    }
    @Override
    public Unbinder bindViews(View view) {
        return ButterKnife.bind(this,view);
    }
    public void setCoverMode(int coverMode) {
        this.coverMode = coverMode;
    }

    public void setDetail(DetailData detailData) {
        this.detailData = detailData;
    }

    @Override
    public void showResult(YoutubeResponse response) {
        // The progress bar is hidden for a null response as well, so the error path also stops the
        // spinner.
        progressBar.setVisibility(View.GONE);
        if (response!=null){
            // Only a non-null response replaces the adapter's items; a null one leaves the current
            // list as it is.
            songAdapter.setItems(response.getItems());
        }
    }

    @Override
    public void initViews() {
        activity=getActivity();
        // Expects a three-element array, which newInstance always supplies.
        String[] detail=getArguments().getStringArray("KEY_DETAIL_DATA");
        setDetail(new DetailData(detail[0],detail[1],detail[2]));
        setCoverMode(getArguments().getInt("KEY_COVER_MODE"));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp_music));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void attachPresenter() {
        if (detailYoutubePresenter == null){
            detailYoutubePresenter = new DetailYoutubePresenter(App.getInstance().getMusicLoader());
        }
        detailYoutubePresenter.attachView(this);
    }

    @Override
    public void loadData() {
        // Uses the activity captured in initViews, so that must run before this call.
        AdManager.showAd(
                getResources().getString(R.string.app_id),
                getResources().getString(R.string.unit_id_full),
                activity,
                2,
                2
        );
    }

    @Override
    public void setupAdapter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_detail_music;
    }

    @Override
    public void detachPresenter() {
        if (detailYoutubePresenter != null){
            detailYoutubePresenter.detachView();
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // A fragment recreated by the system enters with no animation resource; a still animation
        // stands in for it, so the listener below loads the title, cover and songs all the same.
        if (nextAnim == 0 && !enter) {
            // An exit with no animation resource falls back to the default handling.
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
        if (enter) {
            // AlphaAnimation(1, 1) keeps full opacity and has the default zero duration, so it
            // ends almost at once and the listener still fires.
            Animation animation = nextAnim == 0 ? new AlphaAnimation(1, 1) : AnimationUtils.loadAnimation(getContext(), nextAnim);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Without detailData nothing is loaded and the adapter is never created.
                    if (detailData!=null){
                        toolbar.setTitle(detailData.getTitle());
                        // The two branches differ only in what is loaded; both blur the bitmap
                        // with radius 25 into imgCoverBlur.
                        BitmapTypeRequest<?> requestBuilder;
                        SimpleTarget target;
                        // mode 2: the image is the name of a drawable resource
                        if (coverMode==2){
                            // AppUtils.getDrawableId turns the image string into a resource id,
                            // which Glide then loads as a bitmap.
                            requestBuilder=Glide.with(activity).load(AppUtils.getDrawableId(detailData.getImage(),App.getContext())).asBitmap();
                            target=new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    Blurry.with(getActivity())
                                            .radius(25)
                                            .from(resource)
                                            .into(imgCoverBlur);
                                }
                            };
                        }else {
                            requestBuilder=Glide.with(activity).load(detailData.getImage()).asBitmap();
                            target=new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    Blurry.with(getActivity())
                                            .radius(25)
                                            .from(resource)
                                            .into(imgCoverBlur);
                                }
                            };

                        }
                        // The Glide request starts only when it is handed a target here.
                        requestBuilder.into(target);
                        // The adapter is created before the load starts, so showResult has
                        // something to fill.
                        setupRecycler();
                        detailYoutubePresenter.loadSongs(detailData.getPlaylistId());
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            return animation;
        }
        // An exit with an animation resource gets no Animation from this method.
        return null;
    }
}
