/*
 * Builds the rows of a list of live comments, recycling each row's ViewHolder through the view
 * tag. getView fills the user's head image, name, content, trimmed time and an image grid. When
 * comment.info carries a parent time, it also fills a second block with the parent post's user,
 * time, content and images. Tapping an image opens ImageGalleryActivity at that image, and tapping
 * the row passes the Comment to the CommentClickListener given to the constructor.
 */
package com.galvovex.product.newsdetail.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.product.R;
import com.galvovex.product.activity.ImageGalleryActivity;
import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.util.StringUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LiveCommentAdapter extends BaseAdapter {
    private int selectedPosition = -1;

    /**
     * The list is kept by reference, so callers that change it must notify the adapter before the
     * ListView reads it again.
     */
    List<Comment> comments;
    Context context;
    private CommentClickListener listener;

    public LiveCommentAdapter(Context context, List<Comment> comments, CommentClickListener listener) {
        this.context = context;
        this.comments = comments;
        this.listener = listener;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows.
        if (comments == null) {
            return 0;
        }
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments == null ? 0 : (Serializable)comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids follow positions and are not tied to a
        // particular comment.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int sPosition = selectedPosition;
        final Comment comment = comments.get(position);

        View view = null;
        final ViewHolder holder;

        // A new row is inflated only when there is nothing to recycle. Its holder is stored as the
        // tag, and a recycled row gets its holder back from that tag.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder)view.getTag();
        }

        //先隐藏原创布局
        holder.originalLayout.setVisibility(View.GONE);

        String dataT2 = comment.getCreated();
        try {
            // For a time such as yyyy-MM-dd HH:mm:ss this keeps the first 16 characters,
            // yyyy-MM-dd HH:mm. A shorter string throws and is caught, so it is shown unchanged.
            dataT2 = dataT2.substring(0, 16);//保留年-月-日 时:分
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.timeView.setText(dataT2);
        // With no icon the header shows the default head, so a recycled row does not keep the
        // previous user's avatar.
        if (!StringUtils2.isEmpty(comment.getUserIcon()))
            Glide.with(context).load(comment.getUserIcon())
                    .asBitmap()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.header);
        else {
            Glide.clear(holder.header);
            holder.header.setImageResource(R.drawable.comment_icon_head);
        }

        holder.name.setText(comment.getUserName());
        holder.content.setText(comment.getContent());//评论内容


        // The URLs are collected into a new list on every bind. The click listener below captures
        // that list, so a recycled row opens the current comment's images.
        final ArrayList<String> imageUrls = new ArrayList<>();
        ArrayList<Comment.Attachment> arrayList = comment.getAttachments();
        // The grid uses at most three columns, with taller cells for fewer than three images. For
        // example, 2 attachments give 2 columns at ratio 1.5, and 5 give 3 columns at ratio 1.0.
        int numCol = arrayList.size()<3?arrayList.size():3;
        float ratio = arrayList.size()<3?1.5f:1.0f;
        for (int i=0;i<arrayList.size();i++){
            imageUrls.add(arrayList.get(i).url);
        }
        holder.imgGrid.setNumColumns(numCol);
        holder.imgGrid.setAdapter(new LiveGridImageAdapter(context,imageUrls,ratio));
        holder.imgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The gallery receives every URL of this grid plus the tapped index, so it can
                // open at the chosen image.
                Intent intent = new Intent(context, ImageGalleryActivity.class);
                intent.putStringArrayListExtra("urls",imageUrls);
                Log.d("test",""+imageUrls.size());
                intent.putExtra("position",position);
                context.startActivity(intent);
            }
        });


        // The parent block is shown only when a parent time exists. Otherwise the else branch
        // hides it, so a recycled row does not show the previous comment's parent post.
        if (comment.info != null && !StringUtils2.isEmpty(comment.info.parentTime)) {//没有创建时间就不显示
            holder.originalLayout.setVisibility(View.VISIBLE);//显示原投稿布局
            holder.originalName.setText(comment.info.parentUser);//原创用户名

            String dataT = comment.info.parentTime;//原创时间
            try {
                dataT = dataT.substring(0, 16);//保留年-月-日 时:分
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.originalTime.setText(dataT);

            holder.originalContent.setText(comment.info.parentContent);//原创评论内容

            final ArrayList<String> parentImageUrls = new ArrayList<>();
            // This follows the same column and ratio rule as the comment's own grid, applied to
            // the parent attachments.
            ArrayList<Comment.ParentAtts> arrayList1 = comment.info.parentAtts;
            int numCol1 = arrayList1.size()<3?arrayList1.size():3;
            float ratio1 = arrayList1.size()<3?1.5f:1.0f;
            for (int i=0;i<arrayList1.size();i++){
                parentImageUrls.add(arrayList1.get(i).url);
            }
            holder.originalImgGrid.setNumColumns(numCol1);
            holder.originalImgGrid.setAdapter(new LiveGridImageAdapter(context,parentImageUrls,ratio1));
            holder.originalImgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(context, ImageGalleryActivity.class);
                    intent.putStringArrayListExtra("urls",parentImageUrls);
                    Log.d("test",""+parentImageUrls.size());
                    intent.putExtra("position",position);
                    context.startActivity(intent);
                }
            });
        }
        else {
            holder.originalLayout.setVisibility(View.GONE);//隐藏
        }

        // Only the first row gets the half icon beside its time, while every other row gets the
        // full icon.
        if (position == 0) {//如果是第一个显示的图标，修改icon
            holder.timeIcon.setBackgroundResource(R.drawable.live_doc_half);
        } else {
            holder.timeIcon.setBackgroundResource(R.drawable.live_doc);
        }
        //整个快速评论item的点击事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCommentClick(comment);
            }
        });


        return view;
    }

    /**
     * Subclasses can override this to supply another row layout. That layout must still contain
     * every id bound in ViewHolder.
     */
    protected int getLayoutId() {
        return R.layout.comment_living_list_item;
    }

    /**
     * Holds the row's views so a recycled row is filled without searching its layout again.
     */
    static class ViewHolder {

        @Bind(R.id.comment_list_item_head)
        ImageView header;//评论用户头像
        @Bind(R.id.comment_list_item_original_head)
        ImageView originalHeader;//原创用户头像

        @Bind(R.id.comment_list_item_time_icon)
        ImageView timeIcon;//用户头像下方的图标

        @Bind(R.id.comment_list_item_name)
        TextView name;//评论用户名
        @Bind(R.id.comment_list_item_original_name)
        TextView originalName;//原创用户名
        @Bind(R.id.comment_list_item_comment_time)
        TextView timeView;//评论时间
        @Bind(R.id.comment_list_item_original_time)
        TextView originalTime;//原创时间

        @Bind(R.id.comment_list_item_comment_date)
        TextView dateView;//评论日期

        @Bind(R.id.comment_list_item_content)
        TextView content;//评论内容
        @Bind(R.id.comment_list_item_original_content)
        TextView originalContent;//原创评论内容

        @Bind(R.id.comment_list_item_original_layout)
        View originalLayout;//原创内容布局，默认隐藏

        @Bind(R.id.comment_img_grid)
        GridView imgGrid;//评论图片

        @Bind(R.id.comment_original_img_grid)
        GridView originalImgGrid;//原创评论图片

        ViewHolder(View view) {
            // Binding finds every annotated id in the inflated row and fails when one is missing.
            ButterKnife.bind(this, view);
        }
    }
    //接口类; 外部调用可实现该接口, 完成点击事件;
    public interface CommentClickListener {
        /**
         * Receives the Comment of the row that was tapped, typed as Object.
         */
        public void onCommentClick(Object obj);
    }
}
