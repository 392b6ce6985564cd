/*
 * Runs the search screen: a text box with live network suggestions, a list of recent queries, and
 * a list of video results. Setup follows the BaseFragment hooks. initViews caches the activity and
 * builds both list adapters, and setupAdapter relies on recentAdapter, so initViews must run
 * before it. Three triggers feed search(): the keyboard's search action, a suggestion tap and a
 * recent-query tap. search() shows progress, hides the keyboard, asks the presenter for videos,
 * stores the query in history and reloads the recent list. Results come back through the
 * SearchView callbacks.
 */
package com.music.top.foryoutuber.ui.search_music;

import android.app.SearchManager;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.music.top.foryoutuber.App;
import com.music.top.foryoutuber.R;
import com.music.top.foryoutuber.data.HistoryStore;
import com.music.top.foryoutuber.network.response.YoutubeResponse.PlaylistItem;
import com.music.top.foryoutuber.ui.BaseFragment;
import com.music.top.foryoutuber.ui.detail_youtube.adapter.DetailMusicAdapter;
import com.music.top.foryoutuber.ui.search_music.adapter.RecentSearchAdapter;
import com.music.top.foryoutuber.player.AppUtils;
import com.music.top.foryoutuber.player.DisplayUtils;
import com.music.top.foryoutuber.player.KeyboardUtils;
import com.music.top.foryoutuber.widget.CustomAutocompleteTextView;
import com.music.top.foryoutuber.youtube_music.SuggestionLoader;

import java.util.ArrayList;
import java.util.List;

public class SearchFragmentMusic extends BaseFragment implements View.OnClickListener, RecentSearchAdapter.ItemClickListener, SearchView {

  @BindView(R.id.auto_search)
  CustomAutocompleteTextView autoCompleteTextView;
  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;
  @BindView(R.id.img_progress)
  ProgressBar progressBar;
  @BindView(R.id.tool_bar)
  Toolbar toolbar;
  @BindView(R.id.img_close)
  ImageView imgClose;
  @BindView(R.id.img_back)
  ImageView imgBack;
  @BindView(R.id.recycler_view_recent)
  RecyclerView recyclerViewRecent;
  @BindView(R.id.img_clear)
  ImageView imgClear;

  /**
   * Cached in initViews and null before it. search, updateSuggestions and the click handlers all
   * use it.
   */
  private FragmentActivity activity;

  private RecentSearchAdapter recentAdapter;
  private DetailMusicAdapter resultAdapter;
  private SearchPresenter presenter;

  /**
   * Feeds the autocomplete dropdown. It starts with no cursor and gets a new cursor after each
   * finished suggestion load.
   */
  private CursorAdapter suggestionAdapter;
  /**
   * Kept in the same order as the cursor rows, so dropdown position i maps to suggestions.get(i).
   */
  private List<String> suggestions;

  public static SearchFragmentMusic newInstance() {
    return new SearchFragmentMusic();
  }

  private void setupRecentRecycler() {
    LinearLayoutManager manager = new LinearLayoutManager(getContext());
    recyclerViewRecent.setLayoutManager(manager);

    recentAdapter = new RecentSearchAdapter();
    recyclerViewRecent.setAdapter(recentAdapter);
  }

  private void setupResultRecycler() {
    LinearLayoutManager manager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(manager);

    resultAdapter = new DetailMusicAdapter(-1);
    recyclerView.setAdapter(resultAdapter);
    resultAdapter.setOnItemClickListener(callback);
  }

  @Override
  public Unbinder bindViews(View root) {
    return ButterKnife.bind(this, root);
  }

  @Override
  public void onRecentSearchClick(int position) {
    // A recent row reruns a full search with its stored query, which also moves that query into
    // history again.
    search(recentAdapter.items.get(position));
  }

  @Override
  public void showSearchResults(ArrayList<PlaylistItem> items) {
    // Hides the progress bar that search() showed and reveals the result list, which the back
    // button may have hidden.
    progressBar.setVisibility(View.GONE);
    recyclerView.setVisibility(View.VISIBLE);
    resultAdapter.setItems(items);
  }

  @Override
  public void initViews() {
    activity = getActivity();

    // Push the toolbar below the status bar
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
    params.topMargin = DisplayUtils.getStatusBarHeight(activity);

    setupResultRecycler();
    setupRecentRecycler();
  }

  public void search(String query) {
    // A null query does nothing. An empty string is still searched and saved.
    if (query != null) {
      progressBar.setVisibility(View.VISIBLE);
      autoCompleteTextView.setText(query);
      // Moves the caret after the last character, for example to index 3 for "abc". Setting the
      // text also fires the text watcher and so starts a suggestion load.
      autoCompleteTextView.setSelection(query.length());

      KeyboardUtils.hideKeyboard(activity);
      presenter.searchVideos(query);
      // Closes any dropdown that is open, so it does not cover the results.
      autoCompleteTextView.dismissDropDown();

      HistoryStore.getInstance(activity).addRecentQuery(query);
      // Reloads the list after the add, so the new query shows among the recent searches.
      presenter.loadRecentSearches(activity);
    }
  }

  @Override
  public void showRecentSearches(ArrayList<String> searches) {
    recentAdapter.replaceItems(searches);
  }

  @Override
  public void initListeners() {

  }

  public void updateSuggestions(final String query) {
    // An empty query or no network skips the request, and the dropdown keeps its last suggestions.
    if (query.length() > 0 && AppUtils.isNetworkConnected(activity)) {
      LoaderManager.LoaderCallbacks<List<String>> suggestionCallbacks = new LoaderManager.LoaderCallbacks<List<String>>() {
        @Override
        public Loader<List<String>> onCreateLoader(int id, Bundle args) {
          return new SuggestionLoader(activity, query);
        }

        @Override
        public void onLoaderReset(Loader<List<String>> loader) {
          // suggestions is created in setupAdapter, so that must have run before any text change
          // reaches this point.
          suggestions.clear();
        }

        @Override
        public void onLoadFinished(Loader<List<String>> loader, List<String> strings) {
          if (strings == null) {
            // A null result leaves the previous suggestions and cursor in place.
            return;
          }
          suggestions.clear();
          suggestions.addAll(strings);
          // CursorAdapter requires a column named "_id". SUGGEST_COLUMN_TEXT_1 is the column shown
          // in each row.
          String[] columns = {"_id", SearchManager.SUGGEST_COLUMN_TEXT_1};
          MatrixCursor matrixCursor = new MatrixCursor(columns);
          for (int i = 0; i < strings.size(); i++) {
            // Row i gets the id "i" and the i-th string. For example, ["a","b"] gives rows
            // ("0","a") and ("1","b").
            matrixCursor.addRow(new String[]{Integer.toString(i), strings.get(i)});
          }
          // changeCursor closes the previous cursor as it swaps in the new one.
          suggestionAdapter.changeCursor(matrixCursor);
        }
      };

      // restartLoader with the fixed id 4 drops any earlier suggestion loader, so each keystroke
      // replaces the pending request. forceLoad starts the new one at once.
      activity.getSupportLoaderManager().restartLoader(4, null, suggestionCallbacks).forceLoad();
    }

  }

  @Override
  public void attachPresenter() {
    // The presenter is built once and reused, and later attaches only rebind the view.
    if (presenter == null) presenter = new SearchPresenter(App.getInstance().getMusicLoader());
    presenter.attachView(this);
  }

  @Override
  public void loadData() {
    presenter.loadRecentSearches(activity);
  }

  @Override
  public void setupAdapter() {
    KeyboardUtils.showKeyboard(getContext(), autoCompleteTextView);
    autoCompleteTextView.requestFocus();

    // Maps SUGGEST_COLUMN_TEXT_1 to text1 in the suggestions_music row layout. The cursor is null
    // until the first load finishes, and flag 0 turns off automatic requery.
    suggestionAdapter = new SimpleCursorAdapter(
        activity, R.layout.suggestions_music, null,
        new String[]{SearchManager.SUGGEST_COLUMN_TEXT_1}, new int[]{android.R.id.text1}, 0
    );

    suggestions = new ArrayList<>();
    autoCompleteTextView.setAdapter(suggestionAdapter);

    autoCompleteTextView.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every change, including the setText in search() and the clear from img_close,
        // where the empty text is skipped by the length check.
        updateSuggestions(s.toString());
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    autoCompleteTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is handled. Other actions return false and fall through to
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          search(autoCompleteTextView.getText().toString());
          return true;
        }
        return false;
      }
    });

    autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes into suggestions, which matches the cursor row order.
        search(suggestions.get(position));
      }
    });

    imgBack.setOnClickListener(this);
    imgClose.setOnClickListener(this);
    imgClear.setOnClickListener(this);

    recentAdapter.setItemClickListener(this);
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_search_music;
  }

  @Override
  public void detachPresenter() {
    // Closes an open dropdown before detaching, so it does not stay on screen without its screen.
    if (autoCompleteTextView.isPopupShowing()) {
      autoCompleteTextView.dismissDropDown();
    }
    if (presenter != null) presenter.detachView();
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.img_back:
        // Hide the results first; only leave the screen when none are shown
        if (recyclerView.getVisibility() == View.VISIBLE) {
          recyclerView.setVisibility(View.GONE);
        } else {
          KeyboardUtils.hideKeyboard(activity);
          activity.onBackPressed();
        }
        break;
      case R.id.img_clear:
        // Clears stored history, then reloads the list so it shows empty.
        HistoryStore.getInstance(activity).clearRecentQueries();
        presenter.loadRecentSearches(activity);
        break;
      case R.id.img_close:
        // The empty text reaches updateSuggestions, which makes no request for it.
        autoCompleteTextView.setText("");
        break;
    }
  }

}
