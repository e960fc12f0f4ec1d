/*
 * Fills a list with the replies of one comment. getView inflates comment_reply_item only when no
 * recycled row is offered and then overwrites its text. The text is the reply's user name, passed
 * through PhoneValidator.maskPhoneNumber, followed by a full-width colon and the reply content.
 */
package com.galvovex.product.comment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.util.PhoneValidator;

import java.util.ArrayList;

/**
 * The replies shown under a comment row, one "name: text" line each.
 */
public class ReplyCommentAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Comment> replies;

    public ReplyCommentAdapter(Context context, ArrayList<Comment> replies) {
        this.context = context;
        // The list is kept by reference, not copied, so replies the caller adds to it appear after
        // notifyDataSetChanged.
        this.replies = replies;
    }

    @Override
    public int getCount() {
        return replies.size();
    }

    @Override
    public Object getItem(int position) {
        return replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still shows an earlier reply's text until the setText below replaces it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_reply_item, parent, false);
        }
        Comment reply = replies.get(position);
        TextView replyText = (TextView) convertView.findViewById(R.id.reply_comment_text);
        replyText.setText(PhoneValidator.maskPhoneNumber(reply.getUserName()) + "：" + reply.getContent());
        return convertView;
    }
}
