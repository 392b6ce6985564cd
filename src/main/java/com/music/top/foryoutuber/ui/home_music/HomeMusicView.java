/*
 * Home screen view type that adds nothing to BaseView.
 */
package com.music.top.foryoutuber.ui.home_music;

import com.music.top.foryoutuber.ui.BaseView;

public interface HomeMusicView extends BaseView {
}
