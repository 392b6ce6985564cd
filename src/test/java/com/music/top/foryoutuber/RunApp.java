/*
 * Runs the whole app under Robolectric against a local YouTube stub and prints what the screens
 * show. run() first starts the Python stub on a free port and sets the system properties the app
 * reads for its API and suggestion URLs. It then starts MainActivityMusic through startApp and
 * walks the TOP tab, the TODAY tab and a search, saving a screenshot after each. The static
 * helpers startApp, hostService, settle, openTab, texts and dump are shared with the other tests.
 * settle is the single way time passes for both the main looper and background threads.
 */
package com.music.top.foryoutuber;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.database.Cursor;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.music.top.foryoutuber.data.HistoryStore;
import com.music.top.foryoutuber.service_music.YoutubeServiceMusic;
import com.music.top.foryoutuber.ui.main_music.MainActivityMusic;
import com.music.top.foryoutuber.widget.CustomAutocompleteTextView;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app in its host, Robolectric: starts the YouTube stub server (stubs/) and points the
 * app at it, starts MainActivityMusic through App with storage permission granted, prints the tabs
 * and what the TOP and TODAY tabs show, searches, and saves target/run-app.png.
 * Not matched by Surefire's default includes; run it with `mvn -q test -Dtest=RunApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    /**
     * Lets the class run from a plain main: failure traces go to stderr, and the exit code is 0
     * only if every test passed.
     */
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(RunApp.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /** The host's part: Robolectric never creates a service that the app starts or binds. */
    public static YoutubeServiceMusic hostService() {
        // The binder handed to the shadow application is the one bindService returns for the
        // YoutubeServiceMusic component, so the app connects to this instance.
        Application app = RuntimeEnvironment.getApplication();
        // create() runs onCreate once; the service never gets onStartCommand unless a test
        // delivers intents itself.
        YoutubeServiceMusic service = Robolectric.buildService(YoutubeServiceMusic.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, YoutubeServiceMusic.class), service.onBind(null));
        return service;
    }

    /** A new process: the preference store that an earlier test's application left is let go. */
    public static MainActivityMusic startApp() {
        // Drops the cached HistoryStore so it is built again for this run's application instead of
        // reusing an earlier test's.
        ReflectionHelpers.setStaticField(HistoryStore.class, "instance", null);
        // Granting both storage permissions up front lets the app's runtime checks pass without a
        // permission dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The service binding must be registered before the activity is created, because the
        // activity binds during setup.
        hostService();
        // setup() takes the activity through create, start, resume and making its views visible.
        ActivityController<MainActivityMusic> c = Robolectric.buildActivity(MainActivityMusic.class).setup();
        settle(500);
        return c.get();
    }

    /** Lets background work (image loads, HTTP) finish and runs what it posts to the main thread. */
    public static void settle(long millis) {
        // Deadline in wall-clock time; each pass also moves the looper's own clock forward by 100
        // ms.
        long end = System.currentTimeMillis() + millis;
        // do-while runs at least one pass, so settle(0) still runs tasks due within 100 ms.
        do {
            // Runs every main-thread task due in the next 100 ms of looper time, including ones
            // posted by background threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // Real sleep so background threads (image loads, HTTP) get wall time; settle(300)
                // makes about six passes, advancing the looper roughly 600 ms.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Selects tab i as a tap on it does, lets its page load and returns the page's view. */
    public static View openTab(MainActivityMusic a, int i, long millis) {
        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(i).select();
        ViewPager pager = a.findViewById(R.id.view_pager);
        // The first settle lets the selected page attach before its scroll is ended.
        settle(1000);
        // Robolectric draws no frames: end the page scroll as drawing does, so far pages are dropped
        pager.computeScroll();
        pager.computeScroll();
        // Then waits the caller's time for the page's data to arrive and be shown.
        settle(millis);
        // Returns the fragment's view for position i, which is null if that fragment has no view.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    /** The text of view textId in each row the list shows. */
    public static List<String> texts(View list, int textId) {
        List<String> texts = new ArrayList<>();
        // Only children the list has laid out are read, so rows scrolled out of view are missing.
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            // Every row must hold a TextView with textId, otherwise this throws.
            texts.add(((TextView) ((ViewGroup) list).getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    @Test
    public void run() throws Exception {
        // The stub starts before the app so its URLs are already set in the properties when the
        // app first reads them.
        Process stub = startStub();
        try {
            MainActivityMusic a = startApp();
            settle(2000);
            TabLayout tabs = a.findViewById(R.id.tab_layout);
            StringBuilder titles = new StringBuilder();
            for (int i = 0; i < tabs.getTabCount(); i++) {
                // Joins titles with " | ", e.g. three tabs print as "A | B | C".
                titles.append(i == 0 ? "" : " | ").append(tabs.getTabAt(i).getText());
            }
            System.out.println("== tabs: " + titles);
            ViewPager pager = a.findViewById(R.id.view_pager);
            System.out.println("== TOP tab shows:");
            // Prints the pager's first child view, which is where the TOP page's content sits.
            dump(pager.getChildAt(0), "  ");
            Screenshots.save(a, "target/run-app.png");

            // Position 2 is the TODAY page; its view is read through the adapter, not
            // pager.getChildAt.
            pager.setCurrentItem(2);
            settle(3000);
            System.out.println("== TODAY tab shows:");
            dump(((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView(), "  ");
            Screenshots.save(a, "target/run-app-today.png");

            // Opens the search screen, which adds the fragment tagged TAG_SEARCH_FRAGMENT.
            a.findViewById(R.id.relative_search).performClick();
            settle(1000);
            CustomAutocompleteTextView search = a.findViewById(R.id.auto_search);
            // Typing the text starts the suggestion request to the stub; the 3 s settle waits for
            // the reply.
            search.setText("nova");
            settle(3000);
            ListAdapter suggestions = search.getAdapter();
            System.out.println("== search \"nova\", suggestions:");
            // The null check covers a search box that never got an adapter, and no suggestions are
            // printed then.
            for (int i = 0; suggestions != null && i < suggestions.getCount(); i++) {
                // Column 1 of each suggestion row holds the text printed here.
                System.out.println("  " + ((Cursor) suggestions.getItem(i)).getString(1));
            }
            // Acts as the keyboard's search key, which runs the search and fills the results list.
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            settle(3000);
            System.out.println("== search results:");
            dump(a.getSupportFragmentManager().findFragmentByTag("TAG_SEARCH_FRAGMENT").getView()
                    .findViewById(R.id.recycler_view), "  ");
            Screenshots.save(a, "target/run-app-search.png");
        } finally {
            // In finally, so the Python process is stopped even when a step above throws.
            stub.destroy();
        }
    }

    /** Starts stubs/youtube_stub_server.py on a free port and points the app's settings at it. */
    private static Process startStub() throws Exception {
        int port;
        // Port 0 lets the system pick a free port; the socket closes right away so the stub can
        // bind that port.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // The stub's stdout and stderr both go to target/stub-server.log.
        Process p = new ProcessBuilder("python3", "stubs/youtube_stub_server.py", String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(new File("target/stub-server.log")).start();
        // Polls every 100 ms until the stub accepts a connection; the 52nd failure (i = 51) is
        // rethrown, so the wait is about 5 s.
        for (int i = 0; ; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                break;
            } catch (Exception e) {
                if (i > 50) throw e;
                Thread.sleep(100);
            }
        }
        String base = "http://127.0.0.1:" + port;
        // The app reads these properties for its API base URL, key and suggestion URL.
        System.setProperty("youtube.api.url", base + "/youtube/v3/");
        System.setProperty("youtube.api.key", "local-run-key");
        System.setProperty("youtube.suggest.url", base + "/complete/search?client=firefox&ds=yt&q=");
        return p;
    }

    /** Prints each visible text, and each image as [image] or [no image]. */
    static void dump(View v, String indent) {
        // A null or non-visible view is skipped together with everything inside it.
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        // TextViews with empty text print nothing but their children are still walked.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + ((TextView) v).getText());
        } else if (v instanceof ImageView) {
            System.out.println(indent + (((ImageView) v).getDrawable() != null ? "[image]" : "[no image]"));
        }
        if (v instanceof RecyclerView) {
            // Children of a RecyclerView print one step deeper, so list rows stand out under their
            // list.
            indent = indent + "  ";
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Depth-first in child order, so the printout follows the on-screen order of the
            // layout tree.
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent);
        }
    }
}
