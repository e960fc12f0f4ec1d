/*
 * Shows recommended columns in a RecyclerView, each row with a name, a subscriber count, an image
 * and a subscribe toggle. onBindViewHolder sets the toggle by checking whether the column id
 * appears in ReaderApplication.subscribedColumns, and wires it to subscribeColumn or
 * unsubscribeColumn. Both methods post to the server, and on a literal "true" reply they flip the
 * icon and rewire the toggle to the opposite call. While a request runs the icon is hidden behind
 * a progress bar, and every reply or failure brings the icon back. An EventBus event handled by
 * onSubcribe redraws all rows, and ItemSpacingDecoration spaces the rows evenly.
 */
package com.galvovex.product.home.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.home.bean.EventMessage;
import com.galvovex.product.home.request.HomeParamsHelper;
import com.galvovex.product.home.request.HomeRequestService;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.util.ColumnHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class RecommendColumnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Rows are read by position both on bind and on a row tap; getItemCount treats null as empty.
     */
    List<Column> columns;


    private LayoutInflater inflater;

    public RecommendColumnAdapter(Context context, List<Column> columns) {
        this.context = context;
        this.columns = columns;
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same column row layout.
        return createColumnViewHolder(parent, viewType);
    }


    public ColumnViewHolder createColumnViewHolder(ViewGroup parent, int viewType) {
        return new ColumnViewHolder(inflater.inflate(R.layout.recommend_column_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ColumnViewHolder columnHolder = (ColumnViewHolder) holder;
        final Column column = columns.get(position);
        columnHolder.columnName.setText(column.getColumnName());
        // The toggle state comes from the global subscribedColumns list on every bind, not from
        // the icon a previous reply left on the holder. A redraw therefore shows whatever that
        // list says, even if a reply changed the icon.
        if (isSubscribed(column)) {
            columnHolder.img_state.setImageResource(R.drawable.icon_dingyue_duigou);
            columnHolder.recommend_button_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    columnHolder.img_state.setVisibility(View.GONE);
                    columnHolder.progressBar.setVisibility(View.VISIBLE);
                    unsubscribeColumn(column, columnHolder);
                }
            });
        } else {
            columnHolder.img_state.setImageResource(R.drawable.icon_dingyue_jiahao);
            columnHolder.recommend_button_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    columnHolder.img_state.setVisibility(View.GONE);
                    columnHolder.progressBar.setVisibility(View.VISIBLE);
                    subscribeColumn(column, columnHolder);
                }
            });
        }
        // Shows the count followed by the 人订阅 label; for example, 12 gives 12人订阅.
        columnHolder.rssCount.setText(column.getRssCount() + "人订阅");

        columnHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time, so if the list changed without a
                // rebind, the tap opens whichever column now sits at that index.
                Column column = columns.get(position);
                ColumnHelper.openColumn(context, column, ReaderApplication.getInstance());
            }
        });
        // With a blank image URL the method returns before touching columnImage, so a recycled row
        // keeps the image it showed last.
        if (StringUtils.isBlank(column.getColumnImage()))
            return;
        // Online over Wi-Fi, the image is loaded. Online without Wi-Fi, only the logo is shown.
        // Offline, Glide is still asked; with DiskCacheStrategy.ALL it keeps both the source and
        // the transformed image on disk, so it may serve a copy cached earlier.
        if (ReaderApplication.getInstance().appConfig.connState) {

            if (ReaderApplication.getInstance().appConfig.isWifi) {
                Glide
                        .with(context)
                        .load(column.getColumnImage())
                        .centerCrop()
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.nflogo)
                        .into(columnHolder.columnImage);
            } else {
                columnHolder.columnImage.setImageResource(R.drawable.nflogo);
            }
        } else {
            Glide
                    .with(context)
                    .load(column.getColumnImage())
                    .centerCrop()
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.nflogo)
                    .into(columnHolder.columnImage);
        }

    }


    /**
     * A signed-out user, or an account with no member, is sent as user id "0" with an empty name.
     */
    private void subscribeColumn(final Column column, final ColumnViewHolder holder) {
        final ReaderApplication application = ReaderApplication.getInstance();
        Account account = application.getAccount();
        final String[] userId = {"0"};
        String userName = "";
        if (account != null) {
            Account.MemberEntity member = account.getMember();
            if (member != null) {
                userId[0] = member.getUid();
                userName = member.getNickname();
            }
        }
        final HashMap<String, String> resultMap = new HashMap<>();
        String url = application.serverUrl + "topicSub";
        // The location fields are read from application.locationInfo, which must be set before a
        // subscribe tap.
        HashMap<String, String> params = HomeParamsHelper.getSubscribeParams(ReaderApplication.siteId + "", column.getColumnId(), application.locationInfo.getLongitude() + "", application.locationInfo.getLatitude() + "", application.locationInfo.getAddress(), userId[0], userName, application.deviceId);
        HomeRequestService.getInstance()
                .sendRequest(url, params, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            // Only a literal "true" switches the row to subscribed and rebinds the
                            // toggle to unsubscribe. "false" or a JSON body only fills resultMap,
                            // and the row is then shown as not subscribed again.
                            if (response.equals("true")) {
                                holder.img_state.setVisibility(View.VISIBLE);
                                holder.img_state.setImageResource(R.drawable.icon_dingyue_duigou);
                                holder.progressBar.setVisibility(View.GONE);
                                holder.recommend_button_layout.setOnClickListener(null);
                                holder.recommend_button_layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        holder.img_state.setVisibility(View.GONE);
                                        holder.progressBar.setVisibility(View.VISIBLE);
                                        unsubscribeColumn(column, holder);
                                    }
                                });
                                resultMap.put("success", "true");
                            } else if (response.equals("false")) {
                                resultMap.put("success", "false");
                            } else {
                                JSONObject object = new JSONObject(response);
                                Iterator it = object.keys();
                                while (it.hasNext()) {
                                    String key = it.next().toString();
                                    String value = object.get(key).toString();
                                    resultMap.put(key, value);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This check runs after the try block. Any reply other than "true"
                        // restores the plus icon and hides the progress bar. That includes null,
                        // whose equals call throws into the catch, and text that fails to parse as
                        // JSON.
                        if (!"true".equals(response)) {
                            holder.img_state.setVisibility(View.VISIBLE);
                            holder.img_state.setImageResource(R.drawable.icon_dingyue_jiahao);
                            holder.progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFail(String response) {
                        // On failure a toast is shown and the plus icon returns. The click
                        // listener is left as it was, so another tap retries subscribing.
                        Toast.makeText(context, "订阅失败，稍后再试", Toast.LENGTH_SHORT).show();
                        holder.img_state.setVisibility(View.VISIBLE);
                        holder.img_state.setImageResource(R.drawable.icon_dingyue_jiahao);
                        holder.progressBar.setVisibility(View.GONE);

                    }

                    @Override
                    public void onStart() {

                    }
                });
    }

    /**
     * Mirrors subscribeColumn but calls topicSubCancel and sends only site, column, user and
     * device. On a literal "true" reply it shows the plus icon and rewires the toggle to
     * subscribeColumn.
     */
    public void unsubscribeColumn(final Column column, final ColumnViewHolder holder) {
        final ReaderApplication application = ReaderApplication.getInstance();
        final HashMap<String, String> resultMap = new HashMap<>();
        Account account = application.getAccount();
        String userId = "0", nickName = "";
        if (account != null) {
            Account.MemberEntity member = account.getMember();
            if (member != null) {
                userId = member.getUid();
                nickName = member.getNickname();
            }
        }
        String url = application.serverUrl + "topicSubCancel";
        HashMap<String, String> params = HomeParamsHelper.getCancelSubscribeParams(ReaderApplication.siteId + "", column.getColumnId(), userId, application.deviceId);
        HomeRequestService.getInstance()
                .sendRequest(url, params, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            if (response.equals("true")) {
                                holder.img_state.setVisibility(View.VISIBLE);
                                holder.img_state.setImageResource(R.drawable.icon_dingyue_jiahao);
                                holder.progressBar.setVisibility(View.GONE);
                                holder.recommend_button_layout.setOnClickListener(null);
                                holder.recommend_button_layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        holder.img_state.setVisibility(View.GONE);
                                        holder.progressBar.setVisibility(View.VISIBLE);
                                        subscribeColumn(column, holder);
                                    }
                                });
                                resultMap.put("success", "true");
                            } else if (response.equals("false")) {
                                resultMap.put("success", "false");
                            } else {
                                JSONObject object = new JSONObject(response);
                                Iterator it = object.keys();
                                while (it.hasNext()) {
                                    String key = it.next().toString();
                                    String value = object.get(key).toString();
                                    resultMap.put(key, value);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Any other reply brings back the check icon, because the column is still
                        // treated as subscribed.
                        if (!"true".equals(response)) {
                            holder.img_state.setVisibility(View.VISIBLE);
                            holder.img_state.setImageResource(R.drawable.icon_dingyue_duigou);
                            holder.progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFail(String response) {
                        // On failure the check icon returns and the unsubscribe listener stays, so
                        // a tap retries.
                        Toast.makeText(context, "取消订阅失败，稍后再试", Toast.LENGTH_SHORT).show();
                        holder.img_state.setVisibility(View.VISIBLE);
                        holder.img_state.setImageResource(R.drawable.icon_dingyue_duigou);
                        holder.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onStart() {

                    }
                });

    }


    /**
     * Scans the app-wide list in order and returns true at the first column with the same id. An
     * empty list gives false.
     */
    private boolean isSubscribed(Column column) {
        for (Column subscribedColumn : ReaderApplication.getInstance().subscribedColumns) {
            if (subscribedColumn.getColumnId() == column.getColumnId())
                return true;
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return columns == null ? 0 : columns.size();
    }


    /**
     * EventBus handler that redraws every row, so each toggle is recomputed from
     * subscribedColumns. It receives events only while this adapter is registered with an
     * EventBus.
     */
    @Subscribe
    public void onSubcribe(EventMessage.SubcibeDataRefreash subcibeDataRefreash) {
        notifyDataSetChanged();
    }

    static class ColumnViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.column_iamge)
        ImageView columnImage;
        @Bind(R.id.recommend_button_layout)
        View recommend_button_layout;
        @Bind(R.id.progress_bar)
        View progressBar;
        @Bind(R.id.img_state)
        ImageView img_state;
        @Bind(R.id.column_title)
        TextView columnName;
        @Bind(R.id.rssCount)
        TextView rssCount;
        @Bind(R.id.column_layout)
        View layout;

        ColumnViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Gives every row a bottom gap equal to spacing, and splits the horizontal gaps so that the
     * outer edges get the full spacing.
     */
    public static class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public ItemSpacingDecoration(int spacing) {

            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Example with spacing 20: the first row gets left 20 and right 10, middle rows get 10
            // on each side, and the last row gets right 20, so neighbours end up 20 apart. A
            // single row gets 20 on both sides. An odd spacing such as 15 halves to 7, leaving 14
            // between rows.
            int position = parent.getChildAdapterPosition(view);
            int itemCount = parent.getAdapter().getItemCount();
            if (position == 0) {
                outRect.left = spacing;
            } else {
                outRect.left = spacing / 2;
            }
            outRect.bottom = spacing;
            outRect.top = 0;
            if (position == itemCount - 1) {
                outRect.right = spacing;
            } else {
                outRect.right = spacing / 2;
            }

        }


    }
}
