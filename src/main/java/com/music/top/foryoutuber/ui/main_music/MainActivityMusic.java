/*
 * Hosts the main music screen: a tabbed pager of music fragments plus a bottom-sheet player that
 * mirrors the state of the AudioPlayer singleton and drives the bound YoutubeServiceMusic. The
 * presenter must exist before initViews runs, and initListeners must create bottomSheetBehavior
 * before loadData builds the sheet around it. A worker thread posts a message every 300 ms, and
 * the main-thread handler refreshes the seek bar and time labels from the player. Shared state
 * lives in static fields of YoutubeServiceMusic (songMode, playStatus, serviceMode, videoIndex,
 * adDisplayed, pageChanged), which this class both reads and writes. Broadcasts from the
 * notification and the service make the activity redisplay the current song, or drop and rebind
 * its service connection.
 */
package com.music.top.foryoutuber.ui.main_music;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.music.top.foryoutuber.App;
import com.music.top.foryoutuber.R;
import com.music.top.foryoutuber.ads.AdManager;
import com.music.top.foryoutuber.data.HistoryStore;
import com.music.top.foryoutuber.data.MediaStoreLoader;
import com.music.top.foryoutuber.model.Song;
import com.music.top.foryoutuber.network.response.YoutubeResponse.PlaylistItem;
import com.music.top.foryoutuber.player.AppUtils;
import com.music.top.foryoutuber.player.AudioPlayer;
import com.music.top.foryoutuber.player.DisplayUtils;
import com.music.top.foryoutuber.service_music.YoutubeServiceMusic;
import com.music.top.foryoutuber.ui.BaseActivity;
import com.music.top.foryoutuber.ui.container_music.ContainerFragmentMusicMusic;
import com.music.top.foryoutuber.ui.container_music.adapter.PlaylistAdapter;
import com.music.top.foryoutuber.ui.detail_youtube.adapter.DetailMusicAdapter;
import com.music.top.foryoutuber.ui.home_music.HomeFragmentMusic;
import com.music.top.foryoutuber.ui.library.LibraryActionListener;
import com.music.top.foryoutuber.ui.library.LibraryMusicFragment;
import com.music.top.foryoutuber.ui.main_music.adapter.MainPagerAdapter;
import com.music.top.foryoutuber.ui.search_music.SearchFragmentMusic;
import com.ohoussein.playpause.PlayPauseView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import a.a.ExitDialog;

/**
 * Acts as the single callback target for clicks, both seek bars, the service's video changes,
 * adapter and library actions, and the presenter's view interface; each callback tells its source
 * apart by view id where it is shared.
 */
public class MainActivityMusic extends BaseActivity implements View.OnClickListener,
    SeekBar.OnSeekBarChangeListener, YoutubeServiceMusic.OnVideoChangeListener,
    PlaylistAdapter.PlayingListener,
    DetailMusicAdapter.ItemClickListener,
    LibraryActionListener,
    MainMusicView {

  @BindView(R.id.relative_layout) RelativeLayout relativeLayout;
  @BindView(R.id.img_back_song) ImageView imgBackSong;
  @BindView(R.id.img_play_song) PlayPauseView imgPlaySong;
  @BindView(R.id.img_next_song) ImageView imgNextSong;
  @BindView(R.id.img_play_song_main) PlayPauseView imgPlaySongMain;
  @BindView(R.id.tab_layout) TabLayout tabLayout;
  @BindView(R.id.view_pager) ViewPager viewPager;
  @BindView(R.id.seek_bar) SeekBar seekBar;
  @BindView(R.id.txt_name_play) TextView txtName;
  @BindView(R.id.sb_vol) SeekBar sbVol;
  @BindView(R.id.txt_artist_play) TextView txtArtist;
  @BindView(R.id.img_shuffle) ImageView imgShuffle;
  @BindView(R.id.circle_image_view) CircleImageView circleImageView;
  @BindView(R.id.img_share) ImageView imgShare;
  @BindView(R.id.img_song_play) ImageView imgSongPlay;
  @BindView(R.id.txt_time_begin) TextView txtBegin;
  @BindView(R.id.txt_time_end) TextView txtEnd;
  @BindView(R.id.img_back) ImageView imgBack;
  @BindView(R.id.bottom_sheet) RelativeLayout bottomSheet;
  @BindView(R.id.relative_search) RelativeLayout relativeSearch;
  /**
   * Created once in attachPresenter and kept across detach and reattach; initViews dereferences
   * it, so attachPresenter has to run first.
   */
  private PermissionPresenter mainPresenter;
  private AudioManager audioManager;
  private BottomSheetBehavior bottomSheetBehavior;
  /**
   * Null until onServiceConnected delivers the binder, and set back to null by the broadcast
   * receiver whenever it rebinds; every player command in this class checks it and does nothing
   * while it is null.
   */
  private YoutubeServiceMusic musicService;
  /**
   * Stays 0 when the theme has no actionBarSize attribute; onPlaylistReady later uses it as the
   * peek height of the collapsed player.
   */
  private int actionBarHeight;
  private VolumeObserver volumeObserver;
  private BroadCastMainActivity broadcastReceiver;
  private ExitDialog appDialog;
  /**
   * Volatile because the progress thread reads it while the UI thread clears it in
   * detachPresenter; nothing in this class sets it back to true.
   */
  private volatile boolean running = true;
  /**
   * Null until setupBottomSheet calls startRotation, which is why updatePlayPauseButtons checks it
   * before pausing or resuming.
   */
  private ObjectAnimator rotationAnimator;
  /**
   * The cast to LocalBinder assumes the service returns that binder type from onBind, so the
   * binding only works within the same process.
   */
  private ServiceConnection serviceConnection = new ServiceConnection() {
    @Override public void onServiceConnected(ComponentName componentName, IBinder service) {
      YoutubeServiceMusic.LocalBinder mLocalBinder = (YoutubeServiceMusic.LocalBinder) service;
      musicService = mLocalBinder.getService();
    }

    @Override public void onServiceDisconnected(ComponentName componentName) {

    }
  };

  /**
   * Created without an explicit Looper while the activity is being constructed, so it is tied to
   * the main thread; messages from the worker thread are therefore handled where views may be
   * touched. Nothing is refreshed while the player is null.
   */
  @SuppressLint("HandlerLeak") private Handler progressHandler = new Handler() {
    @Override public void handleMessage(Message msg) {
      if (AudioPlayer.getInstance().getPlayer() != null) {
        updateProgress();
        updateRemainingTime();
      }
      super.handleMessage(msg);
    }
  };

  /**
   * Update the maximum value of the seekbar to the exact value of the duration of the currently
   * playing track.
   */
  private void updateSeekMax() {
    try {

      // Any failure here, such as a null or unprepared player, is printed and leaves the previous
      // maximum in place.
      int seekMax = AudioPlayer.getInstance().getPlayer().getDuration();
      seekBar.setMax(seekMax);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void setupBottomSheet() {
    TypedValue tv = new TypedValue();
    // Converts the theme's action bar size into pixels; for example, 56dp on a screen with density
    // 2.0 gives 112.
    if (this.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
      actionBarHeight =
          TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
    }
    // Because the sheet is not hideable and has a peek height of 0, it stays out of sight until
    // onPlaylistReady raises the peek height.
    bottomSheetBehavior.setHideable(false);
    startRotation();
    imgBack.setVisibility(View.INVISIBLE);
    DisplayMetrics displaymetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
    int height = displaymetrics.heightPixels;
    CoordinatorLayout.LayoutParams layoutParams =
        (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
    // Makes the expanded sheet fill the screen below the status bar; for example, a 1920 px
    // display with a 48 px status bar gives a 1872 px sheet.
    layoutParams.height = height - DisplayUtils.getStatusBarHeight(this);
    bottomSheetBehavior.setPeekHeight(0);
    bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
      // On expand, the mini thumbnail slides out to the left and the small play button slides out
      // to the right, then the back arrow fades in; on collapse, the same views come back. The
      // visibility checks keep an animation from replaying when the views are already in their
      // target state. Dragging, settling and every other state return at once.
      @Override public void onStateChanged(View bottomSheet, int newState) {
        Animation animLeft, animRight;
        Animation.AnimationListener animRightListener;
        switch (newState) {
          case BottomSheetBehavior.STATE_EXPANDED:
            if (imgSongPlay.getVisibility() == View.VISIBLE) {
              animLeft = AnimationUtils.loadAnimation(MainActivityMusic.this, R.anim.transition_out_left);
              animLeft.setAnimationListener(new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation animation) {

                }

                @Override public void onAnimationEnd(Animation animation) {
                  // The thumbnail is hidden only after the slide finishes, and the back arrow's
                  // fade starts from that same point, so the two animations run one after the
                  // other.
                  imgSongPlay.setVisibility(View.INVISIBLE);
                  Animation fadeIn =
                      AnimationUtils.loadAnimation(MainActivityMusic.this, R.anim.alpha_visible);
                  imgBack.startAnimation(fadeIn);
                  fadeIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override public void onAnimationStart(Animation animation) {

                    }

                    @Override public void onAnimationEnd(Animation animation) {
                      imgBack.setVisibility(View.VISIBLE);
                    }

                    @Override public void onAnimationRepeat(Animation animation) {

                    }
                  });
                }

                @Override public void onAnimationRepeat(Animation animation) {

                }
              });

              animRight = AnimationUtils.loadAnimation(MainActivityMusic.this,
                  R.anim.transition_out_right);
              animRightListener = new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation animation) {

                }

                @Override public void onAnimationEnd(Animation animation) {
                  imgPlaySongMain.setVisibility(View.INVISIBLE);
                }

                @Override public void onAnimationRepeat(Animation animation) {

                }
              };
            } else {
              return;
            }
            break;
          case BottomSheetBehavior.STATE_COLLAPSED:
            if (imgPlaySongMain.getVisibility() != View.VISIBLE) {
              animLeft = AnimationUtils.loadAnimation(MainActivityMusic.this, R.anim.transition_in_left);
              animLeft.setAnimationListener(new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation animation) {

                }

                @Override public void onAnimationEnd(Animation animation) {
                  imgSongPlay.setVisibility(View.VISIBLE);
                  imgBack.setVisibility(View.INVISIBLE);
                }

                @Override public void onAnimationRepeat(Animation animation) {

                }
              });

              animRight = AnimationUtils.loadAnimation(MainActivityMusic.this,
                  R.anim.transition_in_right);
              animRightListener = new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation animation) {

                }

                @Override public void onAnimationEnd(Animation animation) {
                  imgPlaySongMain.setVisibility(View.VISIBLE);
                }

                @Override public void onAnimationRepeat(Animation animation) {

                }
              };
            } else {
              return;
            }
            break;
          default:
            return;
        }
        // Reached only from the two branches that assign both animations and the listener; every
        // other path returns, which is what lets these variables count as definitely assigned.
        animRight.setAnimationListener(animRightListener);
        imgSongPlay.startAnimation(animLeft);
        imgPlaySongMain.startAnimation(animRight);
      }

      @Override
      public void onSlide(View bottomSheet, float slideOffset) {

      }
    });
  }

  private void playVideo(PlaylistItem item) {
    // While the static flag reports that an ad is on screen, the pick is dropped. Otherwise the
    // presenter checks overlay permission before the item is played.
    if (!YoutubeServiceMusic.adDisplayed) {
      mainPresenter.showOverlayPermission(this, item);
    }
  }

  // Cycles the mode: 1 (repeat all) -> 3 (shuffle) -> 2 (repeat one) -> 1
  private void toggleShuffle() {
    if (YoutubeServiceMusic.songMode == 1) {
      YoutubeServiceMusic.songMode = 3;
      imgShuffle.setImageResource(R.drawable.ic_shuffle_music);
    } else if (YoutubeServiceMusic.songMode == 3) {
      YoutubeServiceMusic.songMode = 2;
      imgShuffle.setImageResource(R.drawable.repeat_one_music);
    } else {
      YoutubeServiceMusic.songMode = 1;
      imgShuffle.setImageResource(R.drawable.ic_repeat_music);
    }
    // Persisting the mode under KEY_SHUFFLE is what lets loadShuffleMode restore it on the next
    // start.
    HistoryStore.getInstance(this).defaultPrefs.edit()
        .putInt("KEY_SHUFFLE", YoutubeServiceMusic.songMode)
        .apply();
  }

  private void loadShuffleMode() {
    // Defaults to 1 (repeat all) on first run; a stored value other than 1 or 3 is kept as it is
    // but shows the repeat-one icon.
    YoutubeServiceMusic.songMode =
        HistoryStore.getInstance(this).defaultPrefs.getInt("KEY_SHUFFLE", 1);
    if (YoutubeServiceMusic.songMode == 1) {
      imgShuffle.setImageResource(R.drawable.ic_repeat_music);
    } else if (YoutubeServiceMusic.songMode == 3) {
      imgShuffle.setImageResource(R.drawable.ic_shuffle_music);
    } else {
      imgShuffle.setImageResource(R.drawable.repeat_one_music);
    }
  }

  private void startRotation() {
    // Makes one full turn every 15 seconds at constant speed, repeating forever;
    // updatePlayPauseButtons pauses and resumes it rather than restarting it.
    rotationAnimator = ObjectAnimator.ofFloat(circleImageView, "rotation", 0, 360);
    rotationAnimator.setDuration(15000);
    rotationAnimator.setInterpolator(new LinearInterpolator());
    rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
    rotationAnimator.start();
  }

  /**
   * Sync the seekbar and the elapsed time with the current position of the player.
   */
  private void updateProgress() {
    try {
      // The position is in the same unit as getDuration, so it lines up with the maximum set in
      // updateSeekMax.
      int progress = AudioPlayer.getInstance().getPlayer().getCurrentPosition();
      seekBar.setProgress(progress);
      txtBegin.setText(AppUtils.formatDuration(progress));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Update remaining time relative to the progress of the player
   */
  private void updateRemainingTime() {
    try {
      int position = AudioPlayer.getInstance().getPlayer().getCurrentPosition();
      int duration = AudioPlayer.getInstance().getPlayer().getDuration();
      // Leaves the label unchanged while the position is 0. For example, duration 200000 and
      // position 50000 show "-" followed by the formatted value of 150000.
      if (position != 0) {
        txtEnd.setText("-" + AppUtils.formatDuration(duration - position));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override public void onSongClick(Song song) {

  }

  @Override public void onSongPlay(Song song, int pos, String playlist, int type,
      ArrayList<Song> list) {
    // The playlist name is not passed on; only the song, its position, the type and the list reach
    // the presenter.
    mainPresenter.playSong(song, pos, type, list);
  }

  /**
   * The playlist is set before play(), and displaySong reads the song from AudioPlayer only after
   * play has been called. Like the player buttons, a song picked while musicService is null is
   * dropped.
   */
  @Override public void onPlaylistReady(Song song, ArrayList<Song> list) {
    if (musicService == null) {
      return;
    }
    // Raising the peek height from 0 to the action bar height reveals the collapsed mini player
    // for the first time.
    bottomSheetBehavior.setPeekHeight(actionBarHeight);
    musicService.setSongs(list);
    musicService.startSongPlayback();
    displaySong(AudioPlayer.getInstance().getSong());
  }

  @Override public void onVideoChanged(PlaylistItem item) {

  }

  @Override public void onItemClick(PlaylistItem item, int pos) {
    // The index goes into the static field before playVideo so the service can read which entry
    // was picked.
    YoutubeServiceMusic.videoIndex = pos;
    playVideo(item);
  }

  /**
   * A null song leaves the views as they are. The same thumbnail is loaded twice, at 80 px for the
   * mini player and 300 px for the rotating disc, with an error drawable if loading fails; the
   * seek maximum is set before the progress so the bar does not clamp against an old maximum.
   */
  public void displaySong(Song song) {
    if (song == null) {
      return;
    }
    try {
      updatePlayPauseButtons();
      Glide.with(this)
          .load(song.getThumbnailUrl())
          .error(R.drawable.ic_error_song)
          .override(80, 80)
          .into(imgSongPlay);
      Glide.with(this)
          .load(song.getThumbnailUrl())
          .error(R.drawable.ic_error_song)
          .override(300, 300)
          .into(circleImageView);
      txtName.setText(song.getTitle());
      txtArtist.setText(song.getArtist());
      updateSeekMax();
      updateProgress();
      updateRemainingTime();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override public void attachPresenter() {
    if (mainPresenter == null) {
      // The presenter takes whatever music loader App holds at this moment; setupViewPager
      // installs the MediaStoreLoader one later on.
      mainPresenter = new PermissionPresenter(App.getInstance().getMusicLoader());
    }
    mainPresenter.attachView(this);
  }

  @Override public void onPlayStarted() {
    // Does nothing when the service is not bound.
    if (musicService != null) {
      musicService.handoffToYoutube();
    }
  }

  /**
   * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered,
   * hence the catch. Every unbind in the receiver is followed by a new bind, so the connection is
   * bound here even while a rebind has not yet delivered the service.
   */
  @Override public void detachPresenter() {
    if (mainPresenter != null) {
      mainPresenter.detachView();
    }
    if (broadcastReceiver != null) {
      try {
        unregisterReceiver(broadcastReceiver);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    // Clearing running makes the progress thread leave its loop after its current sleep.
    unbindService(serviceConnection);
    App.getContext().getContentResolver().unregisterContentObserver(volumeObserver);
    running = false;
  }

  @Override public void initListeners() {
    // Starting the service first means it keeps running after unbind, since a started service
    // lasts until it is stopped.
    startAndBindService();
    appDialog = new ExitDialog(this, "", getString(R.string.app_name), R.mipmap.ic_launcher);
    // bottomSheetBehavior and appDialog are created here and are needed by loadData, onBackPressed
    // and the receiver, so this method has to run before them.
    bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
    setupVolumeControl();
  }

  @Override public void initViews() {
    // When the permissions are not granted yet, the pager is built later by
    // onRequestPermissionsResult for request code 123 once every permission is granted.
    if (mainPresenter.checkPermissions(this)) {
      setupViewPager();
    }
  }

  @Override public int getLayoutId() {
    return R.layout.activity_main_music;
  }

  @Override public void loadData() {
    // The receiver is registered here and unregistered in detachPresenter, inside a try block.
    registerActionReceiver();
    setupBottomSheet();
    imgPlaySong.setOnClickListener(this);
    imgPlaySongMain.setOnClickListener(this);
    imgBackSong.setOnClickListener(this);
    imgNextSong.setOnClickListener(this);
    relativeLayout.setOnClickListener(this);
    seekBar.setOnSeekBarChangeListener(this);
    sbVol.setOnSeekBarChangeListener(this);
    imgShuffle.setOnClickListener(this);
    imgShare.setOnClickListener(this);
    imgBack.setOnClickListener(this);
    relativeSearch.setOnClickListener(this);
  }

  public void startAndBindService() {
    Intent intent = new Intent();
    intent.setClass(this, YoutubeServiceMusic.class);
    startService(intent);
    this.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
  }

  /**
   * Back first collapses an expanded sheet. When hasNoFragments is true and
   * appDialog.isDontAskAgain() returns false, the dialog is shown instead of leaving the activity.
   */
  @Override public void onBackPressed() {
    if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
      bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    } else if (hasNoFragments() && !appDialog.isDontAskAgain()) {
      appDialog.show();
    } else {
      super.onBackPressed();
    }
  }

  /**
   * After every player command, displaySong reads the current song again from AudioPlayer, so the
   * views follow whatever the service chose.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.img_back_song:
        if (musicService != null) {
          musicService.playPreviousSong("");
          displaySong(AudioPlayer.getInstance().getSong());
        }
        break;
      case R.id.img_play_song_main:
      case R.id.img_play_song:
        if (musicService != null) {
          musicService.togglePlayback("");
          displaySong(AudioPlayer.getInstance().getSong());
        }
        break;
      case R.id.img_next_song:
        if (musicService != null) {
          musicService.playNextSong("");
          displaySong(AudioPlayer.getInstance().getSong());
        }
        break;
      case R.id.relative_layout:
        // Tapping the mini player only expands the sheet from the collapsed state; in any other
        // state the tap is ignored.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
          bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        break;
      case R.id.img_shuffle:
        toggleShuffle();
        break;
      case R.id.img_share:
        // Shares the file path and title of whatever song AudioPlayer currently holds.
        Song song = AudioPlayer.getInstance().getSong();
        AppUtils.shareSoundFile(this, song.getPath(), song.getTitle());
        break;
      case R.id.img_back:
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
          bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        break;
      case R.id.relative_search:
        // The tag names the search fragment as it is added over the current content.
        addFragmentToRelative(SearchFragmentMusic.newInstance(), "TAG_SEARCH_FRAGMENT");
        break;
    }
  }

  @Override
  public void onPointerCaptureChanged(boolean hasCapture) {

  }

  /**
   * Called both for user drags and for the handler's setProgress calls, so the labels follow
   * either source. At progress 0 the labels are left as they are.
   */
  @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    switch (seekBar.getId()) {
      case R.id.seek_bar:
        if (AudioPlayer.getInstance().getPlayer() != null) {
          int duration = AudioPlayer.getInstance().getPlayer().getDuration();
          if (progress != 0) {
            txtBegin.setText(AppUtils.formatDuration(progress));
            txtEnd.setText("-" + AppUtils.formatDuration(duration - progress));
          }
        }
        break;
      case R.id.sb_vol:
        // The volume bar's maximum is the stream's maximum index, so progress maps one to one onto
        // a volume step; flag 0 shows no system volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
        sbVol.setProgress(progress);
        break;
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    switch (requestCode) {
      case 123:
        // Any denied permission falls back to the presenter's dialogs, as does an empty result
        // array, which an interrupted request gives.
        boolean grantedAll = grantResults.length > 0;
        for (int grantResult : grantResults) {
          if (grantResult != PackageManager.PERMISSION_GRANTED) {
            grantedAll = false;
          }
        }
        if (grantedAll) {
          setupViewPager();
        } else {
          mainPresenter.showPermissionRationale(this);
        }
        break;
    }
  }

  @Override public void onStartTrackingTouch(SeekBar seekBar) {

  }

  /**
   * Seeking happens once on release rather than on every drag step; during the drag, only the
   * labels follow the thumb.
   */
  @Override public void onStopTrackingTouch(SeekBar seekBar) {
    switch (seekBar.getId()) {
      case R.id.seek_bar:
        if (AudioPlayer.getInstance().getPlayer() != null) {
          AudioPlayer.getInstance().getPlayer().seekTo(seekBar.getProgress());
        }
        break;
    }
  }

  public void setupVolumeControl() {
    volumeObserver = new VolumeObserver(new Handler());
    // Watching all of Settings.System with descendants included means the observer fires on any
    // system setting change; onChange then simply reads the music volume again.
    App.getContext()
        .getContentResolver()
        .registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);

    // The observer reads audioManager in onChange, so this field is what the observer's callbacks
    // depend on.
    audioManager = (AudioManager) App.getContext().getSystemService(Context.AUDIO_SERVICE);
    assert audioManager != null;
    sbVol.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
    sbVol.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    sbVol.setOnSeekBarChangeListener(this);
  }

  public boolean hasNoFragments() {
    // True when the fragment back stack is empty, meaning no pushed screen is left for Back to
    // pop.
    return getSupportFragmentManager().getBackStackEntryCount() == 0;
  }

  public void setupViewPager() {
    // The loader is initialised and registered with App before the fragments are created.
    MediaStoreLoader.init(this);
    App.getInstance().setMusicLoader(MediaStoreLoader.getInstance());
    ArrayList<Fragment> fragments = new ArrayList<>();
    // Page indexes: 0 is home, 1 is the library, and 2 to 5 are container fragments created with
    // types 1 to 4.
    fragments.add(HomeFragmentMusic.newInstance(0));
    fragments.add(LibraryMusicFragment.newInstance());
    fragments.add(ContainerFragmentMusicMusic.newInstance(1));
    fragments.add(ContainerFragmentMusicMusic.newInstance(2));
    fragments.add(ContainerFragmentMusicMusic.newInstance(3));
    fragments.add(ContainerFragmentMusicMusic.newInstance(4));
    MainPagerAdapter viewPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
    viewPager.setAdapter(viewPagerAdapter);
    tabLayout.setupWithViewPager(viewPager);
    viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    // Gives each tab the same inflated TextView layout as its custom view.
    for (int i = 0; i < tabLayout.getTabCount(); i++) {
      TextView viewTextTab = (TextView)
          LayoutInflater.from(MainActivityMusic.this).inflate(R.layout.textview_tablayout, null);
      tabLayout.getTabAt(i).setCustomView(viewTextTab);
    }
    AdManager.showAd(getResources().getString(R.string.app_id),
        getResources().getString(R.string.unit_id_full), this, 2, 2);
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrollStateChanged(int state) {

      }

      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override public void onPageSelected(int position) {
        // Pages 1 to 4 (the library and the containers of types 1 to 3) raise the static flag;
        // home at 0 and the type-4 container at 5 leave it as it is.
        if (position == 1 || position == 2 || position == 3 || position == 4) {
          YoutubeServiceMusic.pageChanged = true;
        }
      }
    });
    // The progress thread and the saved mode are only started once the pager exists, which means
    // only after the permissions have been granted.
    startProgressThread();
    loadShuffleMode();
  }

  /**
   * Register action receiver for player updates and service restarts
   */
  public void registerActionReceiver() {
    // Each call creates a new receiver, and the field keeps only the latest one, which is the one
    // detachPresenter unregisters.
    broadcastReceiver = new BroadCastMainActivity();
    IntentFilter actionFilter = new IntentFilter();
    actionFilter.addAction("ACTION_UPDATE_FROM_NOTIFICATION");
    actionFilter.addAction("com.musiconline.foryoutube.daily.fore_service");
    actionFilter.addAction("com.musiconline.foryoutube.daily.FORE_SERVICE_FROM_YOUTUBE");
    actionFilter.addAction("com.musiconline.foryoutube.daily.FORE_SERVICE_FROM_SONG");
    registerReceiver(broadcastReceiver, actionFilter);
  }

  public void startProgressThread() {
    // This thread only posts empty messages, one every 300 ms (about three UI refreshes a second),
    // for as long as running stays true, i.e. until detachPresenter. All view work happens in
    // progressHandler.
    Thread thread = new Thread(new Runnable() {
      @Override public void run() {
        while (running) {
          Message message = new Message();
          // The handler runs on the main thread, so the refresh happens there rather than on this
          // thread.
          progressHandler.sendMessage(message);
          try {
            // An interrupt is only printed; the loop goes on until running is false.
            Thread.sleep(300);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
      }
    });
    thread.start();
  }

  public void updatePlayPauseButtons() {
    boolean showPlay = true;
    // playStatus -1 and any value other than 0 pause the disc rotation and show the play icon. Only
    // 0 resumes it and shows pause.
    if (YoutubeServiceMusic.playStatus == -1) {
      // Animator pause and resume need API 19 (KITKAT), so on older devices the disc keeps
      // spinning whatever the state.
      if (rotationAnimator != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        rotationAnimator.pause();
      }
    } else if (YoutubeServiceMusic.playStatus == 0) {
      if (rotationAnimator != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        rotationAnimator.resume();
      }
      showPlay = false;
    } else {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && rotationAnimator != null) {
        rotationAnimator.pause();
      }
    }
    // Both play/pause buttons get the same state, so the mini player and the expanded player
    // always match.
    imgPlaySong.change(showPlay);
    imgPlaySongMain.change(showPlay);
  }

  /**
   * An inner class so that onChange can reach the activity's volume bar and audioManager; it runs
   * on the main-thread handler passed to it in setupVolumeControl.
   */
  public class VolumeObserver extends ContentObserver {
    public VolumeObserver(Handler handler) {
      super(handler);
    }

    @Override public boolean deliverSelfNotifications() {
      return super.deliverSelfNotifications();
    }

    @Override public void onChange(boolean selfChange) {
      super.onChange(selfChange);
      // Keeps the volume bar in step with changes made by hardware keys or other apps; the seek
      // bar callback then writes the same value back to the stream.
      sbVol.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
  }

  public class BroadCastMainActivity extends BroadcastReceiver {
    /**
     * Registered without a handler, so it runs on the main thread and can update views directly.
     */
    @Override public void onReceive(Context context, Intent intent) {

      String action = intent.getAction();
      assert action != null;
      switch (action) {
        case "ACTION_UPDATE_FROM_NOTIFICATION":
          displaySong(AudioPlayer.getInstance().getSong());
          break;
        case "com.musiconline.foryoutube.daily.fore_service":
          // Only service mode 2 hides the mini player and rebinds; in other modes this broadcast
          // is ignored.
          if (YoutubeServiceMusic.serviceMode == 2) {
            bottomSheetBehavior.setPeekHeight(0);
            if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
              bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
            // Unbinding, clearing the field and binding again leaves musicService null until
            // onServiceConnected fires again; player taps made in that gap are ignored.
            unbindService(serviceConnection);
            musicService = null;
            startAndBindService();
          }
          break;
        case "com.musiconline.foryoutube.daily.FORE_SERVICE_FROM_YOUTUBE":
          bottomSheetBehavior.setPeekHeight(0);
          if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
          }
          // falls through to rebind the service
        case "com.musiconline.foryoutube.daily.FORE_SERVICE_FROM_SONG":
          // Reached directly for the song broadcast and by fall-through from the YouTube one;
          // unlike the YouTube case, it leaves the sheet's peek height as it is.
          unbindService(serviceConnection);
          musicService = null;
          startAndBindService();
          break;
        default:
          break;
      }
    }
  }
}
