/*
 * Shows the service's current playlist in a title-less dialog, with a count header, a close button
 * and rows whose taps go to the listener passed in. The constructor runs in a fixed order: set
 * content, bind views, store the listener, build the adapter, then wire the listeners.
 * bindListeners needs the adapter, so it must run after setupRecycler. onCreate then gives the
 * window a transparent background and makes it full width.
 */
package com.music.top.foryoutuber.ui.play_music.dialog_music;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.music.top.foryoutuber.R;
import com.music.top.foryoutuber.service_music.YoutubeServiceMusic;
import com.music.top.foryoutuber.ui.detail_youtube.adapter.DetailMusicAdapter;
import com.music.top.foryoutuber.ui.play_music.adapter.PlayingMusicAdapter;

public class CustomDialogBottomMusic extends Dialog {

    private PlayingMusicAdapter adapter;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.txt_size)
    TextView txtSize;
    @BindView(R.id.img_drop)
    ImageView imgDrop;

    private DetailMusicAdapter.ItemClickListener listener;



    public CustomDialogBottomMusic(Context context, DetailMusicAdapter.ItemClickListener listener) {
        super(context);

        // Android accepts window features only before content is added, so this must come before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_playing_music);

        // Fills the @BindView fields from the content view that was just set. Both setupRecycler
        // and bindListeners use these fields, so the bind has to come first.
        ButterKnife.bind(this);

        this.listener = listener;

        setupRecycler();
        bindListeners();
    }

    private void bindListeners() {

        adapter.setListener(listener);
        imgDrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void setupRecycler() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);

        // The adapter gets the same list object as YoutubeServiceMusic.playlist, read once when
        // the dialog is built.
        adapter = new PlayingMusicAdapter(YoutubeServiceMusic.playlist);
        recyclerView.setAdapter(adapter);

        // The count is computed once. For example, a 12-item playlist shows "Single Mode (12)",
        // and the text does not change while the dialog stays open.
        txtSize.setText("Single Mode (" + YoutubeServiceMusic.playlist.size() + ")");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Replaces the default dialog background so that only the layout's own content is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window spans the screen width, and its height wraps the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
