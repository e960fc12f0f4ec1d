/*
 * Binds the name, size and status text views of a font type row into the holder, and clears them
 * on unbind.
 */
package com.galvovex.product.memberCenter.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;

public class FontTypeAdapter$ViewHolder$$ViewBinder<T extends FontTypeAdapter.ViewHolder>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T holder, Object source)
  {
    // Each field needs a TextView under its id: the lookup throws when the id is absent, and the
    // cast throws on any other type.
    holder.name = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.type_name, "field 'name'"), R.id.type_name, "field 'name'"));
    holder.size = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.type_size, "field 'size'"), R.id.type_size, "field 'size'"));
    holder.status = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.type_status, "field 'status'"), R.id.type_status, "field 'status'"));
  }

  @Override
  public void unbind(T holder)
  {
    holder.name = null;
    holder.size = null;
    holder.status = null;
  }
}
