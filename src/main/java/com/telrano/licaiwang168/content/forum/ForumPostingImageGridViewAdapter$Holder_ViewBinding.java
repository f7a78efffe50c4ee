/*
 * Assigns a grid item holder's image and delete-icon views from an item view, and nulls them on
 * unbind. Unbinding a second time throws IllegalStateException because target has already been
 * cleared.
 */
package com.telrano.licaiwang168.content.forum;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrano.licaiwang168.R;

public class ForumPostingImageGridViewAdapter$Holder_ViewBinding<T extends ForumPostingImageGridViewAdapter.Holder> implements Unbinder {
  protected T target;

  @UiThread
  public ForumPostingImageGridViewAdapter$Holder_ViewBinding(T target, View source) {
    this.target = target;

    // Both ids must exist in the item layout with the stated types, or the lookup fails here with
    // the quoted field name.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.item_forum_posting_image_iv_image, "field 'ivImage'", ImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.item_forum_posting_image_iv_delete, "field 'ivDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivImage = null;
    target.ivDelete = null;

    this.target = null;
  }
}
