/*
 * Binds a list of FontType entries to a RecyclerView, showing each font's name, its size in
 * megabytes and a status label picked from the type's status code. The first row shows no size.
 * Clicks report the row's position to an optional listener, which must be set before rows are
 * bound because each bind attaches a click handler only when a listener exists. setTypes replaces
 * the list and redraws every row.
 */
package com.galvovex.product.memberCenter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.sugar.FontType;
import com.galvovex.product.util.ThemeApplier;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class FontTypeAdapter extends RecyclerView.Adapter<FontTypeAdapter.ViewHolder> {
    Context context;
    private List<FontType> types = new ArrayList<>();
    private LayoutInflater inflater;

    private OnItemClickListener onItemClickListener;
    /**
     * Static, so the value is shared by every instance of this adapter.
     */
    public static int selectedPosition = 0;

    /**
     * 未使用
     */
    public static int STATUS_USE = 1;
    /**
     * 使用中
     */
    public static int STATUS_IN_USE = 2;

    public FontTypeAdapter(Context context, List<FontType> types) {
        this.context = context;
        this.types = types;
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.font_type_item, parent, false);
        return new ViewHolder(itemView);
    }

    public void setTypes(List<FontType> types) {
        this.types = types;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        FontType type = types.get(position);

        holder.name.setText(type.getName());
        // Position 0 gets an empty size label.
        if (position == 0) {
            holder.size.setText("");
        } else {
            float sizeValue = 0;
            String size = type.getSize();
            // A size of two or fewer characters leaves sizeValue at 0, shown as "0.0M".
            if (!TextUtils.isEmpty(size) && size.length() > 2) {
                // Drops the last two characters and parses the rest as an integer divided by 1024;
                // if "3500" is left, 3500 / 1024 ≈ 3.418, rounded half-up to 3.42 and shown as
                // "3.42M". A remainder that is not an integer throws NumberFormatException.
                size = size.substring(0, size.length() - 2);
                size = size.trim();
                sizeValue = (float) Integer.parseInt(size) / 1024;
                BigDecimal bigDecimal = new BigDecimal(sizeValue);
                sizeValue = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            }
            holder.size.setText(sizeValue + "M");
        }
        // Set on every bind because status 2 removes the background, and a reused holder would
        // otherwise keep it removed.
        holder.status.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.chose_column_theme_color_bg));
        // A status outside 0 to 3 leaves the label text from the reused row.
        switch (type.getStatus()) {
            case 0:
                holder.status.setText("下载");
                break;
            case 1:
                holder.status.setText("使用");
                break;
            case 2:
                holder.status.setText("使用中");
                holder.status.setBackgroundDrawable(null);
                break;
            case 3:
                holder.status.setText("下载中");
                break;
        }
        if (onItemClickListener != null) {
            // The handler reports the position this row was bound at.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(position);
                }
            });
        }
        // Runs on every bind with the current theme mode, so reused rows follow a theme change.
        ThemeApplier.applyTheme(context, holder.itemView, ReaderApplication.getInstance().getThemeMode());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        @Bind(R.id.type_name)
        TextView name;
        @Bind(R.id.type_size)
        TextView size;
        @Bind(R.id.type_status)
        TextView status;

        public ViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    /**
     * Receives the adapter position of the clicked row.
     */
    public interface OnItemClickListener {
        public void onItemClick(int position);
    }
}
