/*
 * Binds to YoutubeServiceMusic and forwards bubble add and remove calls to it once connected. bind
 * starts the binding. On connection the local binder yields the service, the trash layout resource
 * is added, bound is set, and the listener, if any, is called. Until then, addBubble and
 * removeBubble do nothing. One shared instance backs every Builder.
 */
package com.music.top.foryoutuber.widget.bubble;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.music.top.foryoutuber.service_music.YoutubeServiceMusic;

public class BubbleServiceConnector {

    /**
     * Keeps the Context of the first caller; later Builders that pass another Context still use
     * that first one.
     */
    private static BubbleServiceConnector instance;

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast works only for a binder handed back within the same process.
            YoutubeServiceMusic.LocalBinder binder = (YoutubeServiceMusic.LocalBinder) service;
            BubbleServiceConnector.this.service = binder.getService();
            // The trash layout is added before bound is set and before the listener is told.
            addTrashLayout();

            bound = true;

            if (BubbleServiceConnector.this.listener != null) {
                listener.onConnected();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // After a disconnect, removeBubble and addBubble are dropped until onServiceConnected
            // runs again.
            bound = false;
        }
    };

    private YoutubeServiceMusic service;
    private Context context;
    /**
     * Stays 0 unless setTrashLayout is called.
     */
    private int trashLayoutRes;

    private boolean bound;
    private ServiceConnectedListener listener;

    private BubbleServiceConnector(Context context) {
        this.context = context;
    }

    private static BubbleServiceConnector getInstance(Context context) {
        if (instance == null) {
            instance = new BubbleServiceConnector(context);
        }

        return instance;
    }

    private void addTrashLayout() {
        service.addTrashLayout(trashLayoutRes);
    }

    public void bind() {
        Intent intent = new Intent(context, YoutubeServiceMusic.class);
        // BIND_AUTO_CREATE creates the service if it is not running; the service itself arrives
        // later through onServiceConnected.
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public void removeBubble(BubbleLayout layout) {
        if (bound) {
            service.removeBubble(layout);
        }
    }

    public void addBubble(BubbleLayout layout, int x, int y) {
        if (bound) {
            service.addBubble(layout, x, y);
        }
    }

    public void unbind() {
        // Uses the same connection object that bind registered.
        context.unbindService(connection);
    }

    public static class Builder {

        private BubbleServiceConnector connector;

        public Builder(Context context) {
            connector = BubbleServiceConnector.getInstance(context);
        }

        public Builder setListener(ServiceConnectedListener listener) {
            connector.listener = listener;

            return this;
        }

        /**
         * The trash layout resource the service adds on connection; 0 adds none.
         */
        public Builder setTrashLayout(int trashLayoutRes) {
            connector.trashLayoutRes = trashLayoutRes;

            return this;
        }

        public BubbleServiceConnector build() {
            return connector;
        }
    }

}
