/*
 * Fills a read-record row holder's four view fields from the row view, and clears them again. bind
 * looks up each view by id and casts it into the matching holder field. unbind sets all four
 * fields back to null.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;

public class MyReadRecordListFragment$ReadRecordAdapter$ViewHolder$$ViewBinder<T extends MyReadRecordListFragment.ReadRecordAdapter.ViewHolder>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T holder, Object source)
  {
    // findRequiredView fails, naming the field, when the row layout lacks the id, so the layout
    // must contain all four ids.
    holder.titleView = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.news_item_title, "field 'titleView'"), R.id.news_item_title, "field 'titleView'"));
    holder.timeView = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.publish_time, "field 'timeView'"), R.id.publish_time, "field 'timeView'"));
    holder.source = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.source, "field 'source'"), R.id.source, "field 'source'"));
    holder.image = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.news_item_image, "field 'image'"), R.id.news_item_image, "field 'image'"));
  }

  @Override
  public void unbind(T holder)
  {
    // Clearing the fields drops the holder's references to the row's views.
    holder.titleView = null;
    holder.timeView = null;
    holder.source = null;
    holder.image = null;
  }
}
