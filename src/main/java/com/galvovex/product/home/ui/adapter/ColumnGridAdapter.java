/*
 * Binds a list of Column objects into grid cells of a RecyclerView. Each cell shows an icon, the
 * column name and a minus badge that appears only in select mode. createHolder inflates the cells
 * and bindHolder fills them. The adapter's list is the shared state that addColumn and
 * removeColumn change in place before notifying the view. Without an item listener the badge
 * removes its own cell. Once setOnItemListener has been called before binding, item clicks, long
 * clicks and debounced badge clicks go to that listener instead.
 */
package com.galvovex.product.home.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;

import java.util.List;

public class ColumnGridAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Column> columns;
    private ColumnItemListener listener;
    /**
     * Read during bindHolder, so setSelectMode only affects cells bound afterwards; cells already
     * on screen change only when the caller triggers a rebind, for example with
     * notifyDataSetChanged.
     */
    boolean selectMode;

    /**
     * Time in milliseconds of the last badge click let through by isClickAllowed; it starts at 0,
     * so the first click always passes.
     */
    private long lastClickTime;

    public ColumnGridAdapter(Context context, List<Column> columns, boolean selectMode) {
        this.context = context;
        this.columns = columns;
        this.selectMode = selectMode;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public MyViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the view itself; viewType is
        // ignored, so every cell uses the same layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_service_grid_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    public void bindHolder(final MyViewHolder holder, final int position) {
        // position is the bind-time index. It can go stale after removals, which is why the
        // listener paths read holder.getAdapterPosition() at click time instead.
        final Column column = columns.get(position);
        if (column != null) {
            String iconUrl = column.getPadIcon();

            if (!StringUtils.isBlank(iconUrl)) {
                // Glide loads the icon whenever a URL is present, except when appConfig reports a
                // connection that is not Wi-Fi; in that case only the default image is set.
                if (ReaderApplication.getInstance().appConfig.connState) {
                    if (ReaderApplication.getInstance().appConfig.isWifi) {
                        Glide.with(context).load(iconUrl).crossFade().centerCrop().placeholder(R.drawable.default_image).into(holder.homeServiceGriditemImage);
                    } else {
                        holder.homeServiceGriditemImage.setImageResource(R.drawable.default_image);
                    }
                } else {
                    Glide.with(context).load(iconUrl).crossFade().centerCrop().placeholder(R.drawable.default_image).into(holder.homeServiceGriditemImage);
                }
            } else {
                holder.homeServiceGriditemImage.setVisibility(View.VISIBLE);
            }
            holder.homeServiceGriditemTitle.setText(column.getColumnName());

            // Select mode gives the cell the item drawable as background and shows the minus
            // badge; otherwise the background is the card colour and the badge is removed from
            // layout.
            if (selectMode) {
                holder.holderView.setBackgroundResource(R.drawable.service_item_bg);
                holder.selectMode.setImageResource(R.drawable.service_column_minus);
                holder.selectMode.setVisibility(View.VISIBLE);
            } else {
                holder.holderView.setBackgroundColor(context.getResources().getColor(R.color.cardBgColor));
                holder.selectMode.setVisibility(View.GONE);
            }

            // The default badge action removes the holder's current position. When a listener is
            // set, this is replaced below.
            holder.selectMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int current = holder.getAdapterPosition();
                    if (current != RecyclerView.NO_POSITION) {
                        removeColumn(current);
                    }
                }
            });
        }

        // This wiring runs after the default badge handler and overwrites it, so with a listener
        // set the badge no longer removes anything itself and only reports the click.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = holder.getAdapterPosition();
                    listener.onItemClick(holder.itemView, position);
                }
            });

            holder.selectMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only badge clicks are debounced; item clicks and long clicks go straight to
                    // the listener.
                    if (isClickAllowed()) {
                        int position = holder.getAdapterPosition();
                        listener.onItemClick(holder.selectMode, position);
                    }
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    int position = holder.getAdapterPosition();
                    // The listener's result tells the view whether the long press was consumed.
                    return listener.onItemLongClick(holder.itemView, position);
                }
            });
        }

    }

    public void addColumn(Column column) {
        columns.add(column);
        // The column was appended, so its index is the new size minus one: with 4 items, the add
        // makes 5 and index 4 is notified.
        notifyItemInserted(getItemCount() - 1);
    }

    public void removeColumn(int position) {
        // position must be a current index, or List.remove(int) throws IndexOutOfBoundsException;
        // later items shift down by one, which is what notifyItemRemoved reports.
        columns.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return columns.size();
    }

    public boolean isClickAllowed() {
        long currentTime = System.currentTimeMillis();
        long elapsedTime = currentTime - lastClickTime;
        // A click within 300 ms of the last accepted one is rejected without moving lastClickTime:
        // after an accepted click at 1000, a click at 1200 (200 ms) is rejected, and one at 1350
        // (350 ms) is accepted and becomes the new reference.
        if (elapsedTime < 300) {
            return false;
        }
        lastClickTime = currentTime;
        return true;
    }

    public interface ColumnItemListener {
        void onItemClick(View view, int position);

        boolean onItemLongClick(View view, int position);
    }

    /**
     * Must be set before cells are bound; cells already bound keep the handlers they were given.
     */
    public void setOnItemListener(ColumnItemListener listener) {
        this.listener = listener;
    }

}
