/*
 * Lets a fragment collect a comment or a reply in a bottom-sheet dialog and send it through the
 * comment presenter. setupDialog inflates the sheet and builds a ViewHolder, whose send button
 * trims the text and routes it to submitComment or submitReply. Both methods check the length and
 * pick the user and the source type, then hand built parameters to the presenter; the result comes
 * back through showSubmitResult. Comments take their ids from the bundle stored by
 * handleArguments, and replies take theirs from the values set by setCommentTarget.
 */
package com.galvovex.product.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvovex.product.R;
import com.galvovex.product.comment.presenter.CommentSubmitPresenter;
import com.galvovex.product.comment.ui.dialog.CommentDialog;
import com.galvovex.product.comment.view.CommentSubmitView;
import com.galvovex.product.util.StringUtils2;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.widget.TypefaceButton;
import com.galvovex.product.widget.TypefaceEditText;

/**
 * Base for fragments that open a bottom-sheet comment dialog; subclasses must assign
 * commentPresenter before anything is submitted, and call setupDialog before the dialog buttons or
 * showSubmitResult are used.
 */
public abstract class CommentBaseFragment extends BaseFragment implements CommentSubmitView {

    public CommentSubmitPresenter commentPresenter;
    public CommentDialog bottomSheet;
    /**
     * Holds the sheet's views for one setupDialog call; isReply fixes, for that sheet, whether
     * sending posts a new comment or a reply.
     */
    class ViewHolder {
        @Bind(R.id.bottom_sheet_dialog_layout)
        LinearLayout bottom_sheet_dialog_layout;
        @Bind(R.id.comment_btn_left)
        Button commentBtnLeft;
        @Bind(R.id.comment_title_text)
        TextView commentTitleText;
        @Bind(R.id.comment_btn_right)
        TypefaceButton commentBtnRight;
        @Bind(R.id.comment_init_edit)
        TypefaceEditText commentInitEdit;
        @Bind(R.id.commit_photo)
        ImageView commitPhoto;
        @Bind(R.id.commite_photo_remove)
        ImageButton commitePhotoRemove;
        @Bind(R.id.commit_camera)
        ImageView commitCamera;
        @Bind(R.id.commit_speak)
        ImageView commit_speak;
        @Bind(R.id.commit_gallery)
        ImageView commitGallery;
        @Bind(R.id.photo_layout)
        LinearLayout photoLayout;
        @Bind(R.id.layout_location)
        LinearLayout locationLayout;
        boolean isReply = false;

        ViewHolder(View view, boolean isReply) {
            ButterKnife.bind(this, view);
            this.isReply = isReply;
        }

        @OnClick({R.id.comment_btn_left, R.id.comment_title_text, R.id.comment_btn_right, R.id.comment_init_edit})
        public void onClick(View view) {
            // Only the left and right buttons act; clicks on the title text and on the input fall
            // to default and do nothing. Input made only of whitespace counts as empty and shows a
            // toast instead of being submitted.
            switch (view.getId()) {
                case R.id.comment_btn_left:
                    bottomSheet.dismiss();
                    break;
                case R.id.comment_btn_right:
                    if (!commentInitEdit.getText().toString().trim().equals("")) {
                        if (!isReply) {
                            submitComment(commentInitEdit.getText().toString().trim());

                        } else {
                            submitReply(commentInitEdit.getText().toString().trim(), parentId, newsId, commentType);
                        }
                    } else {
                        ToastUtil.showShortToast(context, "不能发表空评论!");
                    }
                    break;
                default:
                    break;
            }
        }

    }

    private String newsId;
    private int parentId;
    private Bundle arguments;
    private String commentType;
    private String hintText;


    /**
     * init runs before the bundle is stored, so during init the arguments field still holds its
     * earlier value. Both submit methods read the stored bundle, so it must be non-null by then.
     */
    @Override
    protected void handleArguments(Bundle savedInstanceState) {
        init(savedInstanceState);
        arguments = savedInstanceState;

    }

    protected abstract void init(Bundle savedInstanceState);
    /**
     * Sets the comment a reply goes to and the hint shown in the reply input.
     */
    public void setCommentTarget(int commentId, String newId, String type,String hint) {
        // hintText is read only when setupDialog(true) builds a sheet, so set the target before
        // building the reply dialog.
        parentId = commentId;
        newsId = newId;
        commentType = type;
        hintText = hint;

    }

    @Override
    public void showSubmitResult(boolean isSuccess) {
        // Shows success or failure and then dismisses the current sheet in either case;
        // bottomSheet must already exist from setupDialog.
        if (isSuccess) {
            ToastUtil.showShortToast(context, getResources().getString(R.string.commit_success));
        } else {
            ToastUtil.showShortToast(context, getResources().getString(R.string.commit_fail));
        }
        bottomSheet.dismiss();
    }

    /**
     * Each call inflates a fresh sheet and holder and replaces bottomSheet, so earlier text is not
     * carried over. Reply mode shows the stored hint and hides the camera, gallery and speak
     * icons.
     */
    public void setupDialog(boolean isReply) {

        LinearLayout bottomsheetview = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_bottom_sheet_dialog, null);
        final CommentBaseFragment.ViewHolder viewHolder = new CommentBaseFragment.ViewHolder(bottomsheetview, isReply);
        if (isReply) {
            viewHolder.commentInitEdit.setHint(hintText);
            viewHolder.commitCamera.setVisibility(View.GONE);
            viewHolder.commitGallery.setVisibility(View.GONE);
            viewHolder.commit_speak.setVisibility(View.GONE);
        }

        bottomSheet = new CommentDialog(context, bottomsheetview, viewHolder.bottom_sheet_dialog_layout);
    }


    private void submitComment(String commentMsg) {
        // The limit counts the UTF-16 chars of the trimmed text: 140 passes, while 141 shows a
        // toast and sends nothing.
        if (commentMsg.length() > 140) {
            ToastUtil.showShortToast(context, "评论字数不能超过140个字符");
            return;
        }
        String userId;
        String userName;

        // Without an account the comment is sent as user "0" with a fixed display name. This path
        // uses the account field as it stands, while submitReply re-reads it first.
        if (account != null) {
            userId = account.getMember().getUserid();
            userName = account.getMember().getNickname();
        } else {
            userId = "0";
            userName = "手机用户";
        }
        boolean isPdf = arguments.getBoolean("isPdf", false);
        String sourceTypeStr = arguments.getString("sourceType");

        // A value of "1" always wins. Otherwise a PDF gives "3", an empty value gives "0", and any
        // other value passes through. For example, "2" with isPdf true gives "3", and "1" with
        // isPdf true stays "1".
        String sourceType = (sourceTypeStr != null && !sourceTypeStr.equals("") && sourceTypeStr.equals("1")) ? "1" : isPdf ? "3" : StringUtils2.isEmpty(sourceTypeStr) ? "0" : sourceTypeStr;


        // These ints come from the stored bundle, and a missing key reads as 0, so type and newsid
        // then become "0".
        int parentID = arguments.getInt("parentID");
        String type = arguments.getInt("type") + "";
        String newsid = arguments.getInt("newsid") + "";

        commentPresenter.submitComment(commentPresenter.buildCommentParams(parentID, newsid, commentMsg, sourceType, type, userId, userName));
    }


    /**
     * targetMsg carries the news id set by setCommentTarget. The parent id and type also come from
     * there rather than from the bundle.
     */
    private void submitReply(String commentMsg, int parentId, String targetMsg, String commentType) {
        if (commentMsg.length() > 140) {
            ToastUtil.showShortToast(context, "评论字数不能超过140个字符");
            return;
        }

        String userId;
        String userName;

        account = getAccount();
        if (account != null) {
            userId = account.getMember().getUserid();
            userName = account.getMember().getNickname();
        } else {
            userId = "0";
            userName = "手机用户";
        }
        boolean isPdf = arguments.getBoolean("isPdf", false);
        String sourceTypeStr = arguments.getString("sourceType");

        String sourceType = sourceTypeStr;
        // Same source-type rules as submitComment, written as branches; only isPdf and sourceType
        // are read from the bundle here.
        if (sourceTypeStr != null && !sourceTypeStr.equals("") && sourceTypeStr.equals("1")) {
            sourceType = "1";
        } else if (isPdf) {
            sourceType = "3";
        } else if (StringUtils2.isEmpty(sourceTypeStr)) {
            sourceType = "0";
        }
        Log.i(simpleClassName, simpleClassName + "-" + "CommitCommentPresenterIml:" + commentPresenter);

        Log.i(simpleClassName, simpleClassName + "-" + "parentID=" + parentId + ",newsid=" + targetMsg + ",commentMsg=" + commentMsg + ",sourceType=" + sourceType
                + ",type" + commentType + ",userId=" + userId + ",userName" + userName);

        commentPresenter.submitComment(commentPresenter.buildCommentParams(parentId, targetMsg, commentMsg, sourceType, commentType, userId, userName));
    }
}
