/*
 * Fills the dialog's list, count text and close button fields from a root view by resource id, and
 * clears them on unbind. As with the other bindings, unbind works only once.
 */
package com.music.top.foryoutuber.ui.play_music.dialog_music;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.top.foryoutuber.R;

public class CustomDialogBottomMusic_ViewBinding implements Unbinder {
  private CustomDialogBottomMusic target;

  public CustomDialogBottomMusic_ViewBinding(CustomDialogBottomMusic target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.txtSize = Utils.findRequiredViewAsType(source, R.id.txt_size, "field 'txtSize'", TextView.class);
    target.imgDrop = Utils.findRequiredViewAsType(source, R.id.img_drop, "field 'imgDrop'", ImageView.class);
  }

  @Override
  public void unbind() {
    CustomDialogBottomMusic target = this.target;
    // The target is cleared before the fields are, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.txtSize = null;
    target.imgDrop = null;
  }
}
