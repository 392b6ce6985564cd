/*
 * Finds the view_pager and tab_layout views in the given root and assigns them to the fragment's
 * fields, throwing if either is missing or has the wrong type. unbind clears both fields and works
 * only once; a second call throws IllegalStateException.
 */
package com.music.top.foryoutuber.ui.library;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.top.foryoutuber.R;

public class LibraryMusicFragment_ViewBinding implements Unbinder {
  private LibraryMusicFragment target;

  public LibraryMusicFragment_ViewBinding(LibraryMusicFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    LibraryMusicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
  }
}
