/*
 * Contract for each screen: show a message, and attach or detach its presenter.
 */
package com.music.top.foryoutuber.ui;

public interface BaseView {
    void showMessage(String message);
    void attachPresenter();
    void detachPresenter();
}
