/*
 * Provides the shared comment-entry behaviour that concrete activities extend: a bottom-sheet
 * dialog where the user can type or dictate a comment, attach one photo from the album or the
 * camera, and submit it through a presenter. initCommentView must run before any click or submit
 * result, because it creates the ViewHolder and the CommentDialog that the other methods use.
 * handleArguments stores the launch bundle, and showMessage, commitReply and commitComment read
 * article ids and types from it when building request parameters. The speech recognizer is created
 * in onCreate. Each dictation session rebuilds the editor text from the text saved before
 * dictation plus the ordered result segments.
 */
package com.galvovex.product.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.comment.presenter.CommentSubmitPresenter;
import com.galvovex.product.comment.ui.dialog.CommentDialog;
import com.galvovex.product.comment.view.CommentSubmitView;
import com.galvovex.product.util.EventSubmitUtil;
import com.galvovex.product.util.SpeechTextParser;
import com.galvovex.product.util.StringUtils2;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.util.multiplechoicealbun.AlbumActivity;
import com.galvovex.product.util.multiplechoicealbun.utils.BitmapUtils;
import com.galvovex.product.util.multiplechoicealbun.utils.FileUtils;
import com.galvovex.product.welcome.beans.ConfigResponse;
import com.galvovex.product.widget.TypefaceButton;
import com.galvovex.product.widget.TypefaceEditText;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply loadContent. commentPresenter is not assigned anywhere in this class, so it
 * has to be set before any submit path runs.
 */
public abstract class CommentBaseActivity extends BaseActivity implements CommentSubmitView {
    /**
     * Used only while isReply is true, as the parent id of the reply sent by commitReply.
     */
    protected int replyParentId;
    /**
     * When true, the send button posts a reply instead of a comment. The flag is cleared on the
     * first send, so each reply has to set it again.
     */
    protected boolean isReply;
    protected String commentType;
    protected String newsId;
    protected int parentId;
    public CommentSubmitPresenter commentPresenter;
    public CommentDialog commentDialog;
    private ViewHolder viewHolder;
    private Bundle arguments;
    private LinearLayout bottomSheetView;
    private Uri photoUri;
    private String photoPath;
    private SpeechRecognizer recognizer;
    private Toast toast;
    /**
     * Maps each recognizer result's sn to its text. Insertion order is kept, so segments are
     * joined in arrival order, and a segment that arrives again under the same sn replaces its
     * earlier text where it stands.
     */
    private HashMap<String, String> resultMap = new LinkedHashMap<>();
    private String engineType = SpeechConstant.TYPE_CLOUD;// 引擎类型-在线
    private int speechResultCode;
    private boolean commentEnabled = false;
    /**
     * Text that was in the editor before dictation began. Recognized segments are appended after
     * it.
     */
    String initialText = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created here so that the speech click path and recordResumeTime always have a
        // recognizer. Initialization failures are reported through initListener.
        super.onCreate(savedInstanceState);
        //初始化语音识别
        recognizer = SpeechRecognizer.createRecognizer(activityContext, initListener);
        //初始化 提示 消息
        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
    }

    @Override
    protected void handleArguments(Bundle savedInstanceState) {
        // loadContent receives the bundle before it is kept. The stored bundle is what the submit
        // methods later read, and setArguments can replace it.
        loadContent(savedInstanceState);
        //保存参数
        arguments = savedInstanceState;
    }

    @Override
    public void showSubmitResult(boolean flag) {
        if (flag) {
            ToastUtil.showShortToast(activityContext, getResources().getString(R.string.commit_success));
        } else {
            ToastUtil.showShortToast(activityContext, getResources().getString(R.string.commit_fail));
        }
        // The dialog is dismissed on both success and failure, so initCommentView must already
        // have created commentDialog when a result arrives.
        commentDialog.dismiss();
    }

    protected abstract void loadContent(Bundle savedInstanceState);

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    /**
     * 初始化 评论 View
     */
    public void initCommentView(boolean isNewsComment) {
        // Inflated without a parent. The view is handed to the CommentDialog below rather than
        // attached to the activity layout.
        bottomSheetView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_bottom_sheet_dialog, null);
        viewHolder = new ViewHolder(bottomSheetView, isNewsComment);

        // Defaults to false, so the picture icons stay hidden unless the app config exists, has a
        // discuss section, and reports showPic.
        boolean isShowImg = false;
        if (ReaderApplication.getInstance().configResponse != null) {
            ConfigResponse.Discuss selfObject = ReaderApplication.getInstance().configResponse.getDiscuss();
            if (selfObject != null) {
                isShowImg = selfObject.isShowPic();
            }
        }


        //回复的是新闻 发起评论，隐藏 照片图标
        if (isNewsComment || !isShowImg) {
            viewHolder.commitCamera.setVisibility(View.GONE);
            viewHolder.commitGallery.setVisibility(View.GONE);
        }

        commentDialog = new CommentDialog(activityContext, bottomSheetView, viewHolder.bottom_sheet_dialog_layout);
    }


    /**
     * 选择 图片回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed camera and album results are ignored, and the preview stays as it
        // was.
        if (resultCode == Activity.RESULT_OK) {
            Log.e("Baoliao", "BBB-requestCode:" + requestCode);
            // 100 is the request code used by the camera button. photoUri was set to the capture
            // file just before the camera launched.
            if (requestCode == 100) {
                // If external storage is not mounted, the capture is dropped without a preview and
                // photoPath keeps its previous value.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    return;
                }
                Log.e("AAA", "AAA-camera-time-0:" + System.currentTimeMillis());
                // Decodes the captured image from photoUri and saves it as a new file named after
                // the current time. A non-empty photoPath later makes showMessage upload the
                // image.
                photoPath = FileUtils.saveBitmap(BitmapUtils.decodeUri(this, photoUri, 400, 400),
                        System.currentTimeMillis() + ".jpg");
                Glide.with(activityContext)
                        .load("file://" + photoPath)
                        .centerCrop()
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.newscontent_default)
                        .into(viewHolder.commitPhoto);

                // Reveals the preview row. The remove button hides it again and clears photoPath.
                viewHolder.photoLayout.setVisibility(View.VISIBLE);


            } else if (requestCode == 200) {
                //选择照片
                Bundle bundle = data.getExtras();
                ArrayList<String> inComingDataList = (ArrayList<String>) bundle.getSerializable("dataList");
                Log.e("AAA", "AAAA---baoliao--inComingDataList:" + inComingDataList.size());
                if (inComingDataList != null) {
                    photoPath = inComingDataList.get(0);
                    Glide.with(activityContext)
                            .load("file://" + photoPath)
                            .centerCrop()
                            .crossFade()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.newscontent_default)
                            .into(viewHolder.commitPhoto);

                    viewHolder.photoLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Inner class, so its click handler can read and change the activity's reply state, photo
     * fields and recognizer directly.
     */
    public class ViewHolder {


        @Bind(R.id.comment_init_edit)
        TypefaceEditText commentInitEdit;
        @Bind(R.id.comment_btn_left)
        Button commentBtnLeft;
        @Bind(R.id.comment_btn_right)
        TypefaceButton commentBtnRight;

        @Bind(R.id.comment_title_text)
        TextView commentTitleText;

        @Bind(R.id.commit_gallery)
        ImageView commitGallery;
        @Bind(R.id.commit_camera)
        ImageView commitCamera;
        @Bind(R.id.commit_photo)
        ImageView commitPhoto;

        @Bind(R.id.bottom_sheet_dialog_layout)
        LinearLayout bottom_sheet_dialog_layout;

        @Bind(R.id.commite_photo_remove)
        ImageButton commitePhotoRemove;
        @Bind(R.id.photo_layout)
        LinearLayout photoLayout;

        /**
         * Decides whether a non-reply send goes to commitComment with the activity fields or to
         * showMessage with the stored bundle.
         */
        boolean isNewsComment;

        ViewHolder(View view, boolean isNewsComment) {
            ButterKnife.bind(this, view);
            this.isNewsComment = isNewsComment;
        }

        @OnClick({2131296476, 2131296504, 2131296477, 2131296482, 2131296507, 2131296509, 2131296505, 2131296506,
                2131296508, 2131297250})
        public void onClick(View view) {
            // One handler serves every bound control. The view id chooses the action.
            switch (view.getId()) {
                case R.id.comment_btn_left:
                    commentDialog.dismiss();
                    break;
                case R.id.comment_btn_right:
                    // Text that is empty after trimming is rejected with a toast. The
                    // 140-character limit is checked later inside each submit method.
                    if (!commentInitEdit.getText().toString().trim().equals("")) {
                        // Reply mode takes precedence over both comment paths. The flag is reset
                        // before the call, so a later send is a normal comment.
                        if (isReply) {
                            isReply = false;
                            //发起评论
                            commitReply(commentInitEdit.getText().toString().trim(), replyParentId);
                        } else {
                            if (isNewsComment) {
                                //发起评论
                                commitComment(commentInitEdit.getText().toString().trim(), parentId, newsId, commentType);
                            } else {
                                showMessage(commentInitEdit.getText().toString().trim());
                            }
                        }

                    } else {
                        ToastUtil.showShortToast(activityContext, "不能发表空评论!");
                    }
                    break;

                case R.id.commite_photo_remove:
                    //移除 照片
                    photoPath = null;
                    photoLayout.setVisibility(View.GONE);
                    break;
                case R.id.commit_speak:
                    // Snapshots the current text so dictated segments are added after it instead
                    // of replacing what the user typed.
                    initialText = viewHolder.commentInitEdit.getText().toString();
                    // Drops segments from the previous dictation session so they are not appended
                    // a second time.
                    resultMap.clear();
                    // Recognizer parameters are reset and applied again before every listening
                    // session.
                    recordResumeTime();
                    speechResultCode = recognizer.startListening(recognizerListener);
                    // A non-success code from startListening means no session started and no
                    // results will arrive.
                    if (speechResultCode != ErrorCode.SUCCESS) {
                        showToast("听写失败");
                    } else {
                        showToast("开始录音");
                    }
                    break;

                // Tapping the photo preview also reopens the album, so the user can pick a
                // different image.
                case R.id.commit_photo:
                case R.id.commit_gallery:
                    Intent intent = new Intent(CommentBaseActivity.this, AlbumActivity.class);
                    Bundle data = new Bundle();
                    ArrayList<String> dataList = new ArrayList<String>();
                    // An empty selection list with a limit of one image is passed to the album
                    // screen, whose result comes back under request code 200.
                    data.putStringArrayList("dataList", dataList);
                    data.putString("activityType", "CommentBaseActivity");
                    data.putString("whoCalled", "picture");
                    data.putInt("max", 1);
                    intent.putExtras(data);
                    startActivityForResult(intent, 200);
                    break;

                case R.id.commit_camera:
                    //拍照
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    // Each capture gets a unique timestamped path under the app's images folder on
                    // external storage.
                    String filename = Environment.getExternalStorageDirectory() + "/newsapp/images/" + System.currentTimeMillis() + ".jpg";
                    File file = new File(filename);
                    // Creates the folder when the file does not exist yet. A file already at that
                    // path is deleted so the camera writes a fresh one.
                    if (!file.exists()) {
                        file.getParentFile().mkdirs();
                    } else {
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    // The authority is the package name plus ".provider", which has to match a
                    // FileProvider declared for the app, or getUriForFile throws.
                    photoUri = FileProvider.getUriForFile(activityContext,
                            activityContext.getApplicationContext().getPackageName() + ".provider",
                            file);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    startActivityForResult(cameraIntent, 100);
                    break;
            }
        }
    }

    /**
     * 提交评论
     */
    private void showMessage(String commentMsg) {
        // The length is checked after trimming. For example, 141 characters shows a toast and
        // nothing is sent.
        if (commentMsg.length() > 140) {
            ToastUtil.showShortToast(activityContext, "评论字数不能超过140个字符");
            return;
        }
        // Used when no account is signed in. A signed-in account supplies its own user id and
        // nickname.
        String userId = "0";
        String userName = "手机用户";
        if (account != null) {
            userId = account.getMember().getUserid();
            userName = account.getMember().getNickname();
        }

        // isPdf takes priority and gives "3". Otherwise a non-empty sourceType from the bundle is
        // used, and if it is absent the value stays "0".
        String sourceType = "0";
        if (arguments.getBoolean("isPdf", false)) {
            sourceType = "3";
        } else if (!StringUtils2.isEmpty(arguments.getString("sourceType"))) {
            sourceType = arguments.getString("sourceType");
        }

        // Bundle.getInt returns 0 for a missing key, so an absent parentID, type or newsid is sent
        // as 0 or "0".
        int parentID = arguments.getInt("parentID");
        String type = arguments.getInt("type") + "";
        String newsid = arguments.getInt("newsid") + "";
        String fullnodeName = arguments.getString("fullNodeName");
        // The tracking event is sent before the request, so it is recorded even if the submission
        // later fails.
        EventSubmitUtil.getInstance(app).submitArticleCommentEvent(newsid + "", fullnodeName);

        // Both branches build the same parameters. The only difference is whether the saved photo
        // is uploaded with them.
        if (StringUtils2.isEmpty(photoPath)) {
            HashMap<String, Object> params = commentPresenter.buildCommentParams(parentID, newsid, commentMsg, sourceType,
                    type, userId, userName);
            commentPresenter.submitComment(params);
        } else {
            HashMap<String, Object> params = commentPresenter.buildCommentParams(parentID, newsid, commentMsg, sourceType,
                    type, userId, userName);
            commentPresenter.submitCommentWithImage(params, photoPath);
        }
    }

    /**
     * 提交回复评论
     */
    private void commitReply(String commentMsg, int replyParentId) {
        // The same 140-character limit applies to replies.
        if (commentMsg.length() > 140) {
            ToastUtil.showShortToast(activityContext, "评论字数不能超过140个字符");
            return;
        }
        String userId = "0";
        String userName = "手机用户";
        if (account != null) {
            userId = account.getMember().getUserid();
            userName = account.getMember().getNickname();
        }

        String type = arguments.getInt("type") + "";
        String newsid = arguments.getInt("newsid") + "";
        String fullnodeName = arguments.getString("fullNodeName");
        EventSubmitUtil.getInstance(app).submitArticleCommentEvent(newsid + "", fullnodeName);

        // Replies always use source type "2" and the reply's parent id, and never include a photo,
        // even when one is attached.
        HashMap<String, Object> params = commentPresenter.buildCommentParams(replyParentId, newsid, commentMsg, "2", type,
                userId, userName);
        commentPresenter.submitComment(params);
    }

    /**
     * 提交评论
     */
    private void commitComment(String commentMsg, int parentID, String newsid, String type) {
        // The parent id, news id and type come from the arguments passed in. Only the source type
        // and the user come from the bundle and the account.
        if (commentMsg.length() > 140) {
            ToastUtil.showShortToast(activityContext, "评论字数不能超过140个字符");
            return;
        }
        String userId = "0";
        String userName = "手机用户";
        if (account != null) {
            userId = account.getMember().getUserid();
            userName = account.getMember().getNickname();
        }


        String sourceType = "0"; //0默认 新闻 2 评论  3 PDF
        if (arguments.getBoolean("isPdf", false)) {
            sourceType = "3";
        } else if (!StringUtils2.isEmpty(arguments.getString("sourceType"))) {
            sourceType = arguments.getString("sourceType");
        }

        Log.i(simpleClassName, simpleClassName + "-CommitCommentPresenterIml:" + commentPresenter);
        Log.i(simpleClassName, simpleClassName + "-parentID=" + parentID + ",newsid=" + newsid
                + ",commentMsg=" + commentMsg + ",sourceType=" + sourceType + ",type" + type + ",userId="
                + userId + ",userName" + userName);
        HashMap<String, Object> params = commentPresenter.buildCommentParams(parentID, newsid, commentMsg, sourceType,
                type, userId, userName);
        commentPresenter.submitComment(params);
    }

    /**
     * 语音识别初始化 监听
     */
    private InitListener initListener = new InitListener() {

        @Override
        public void onInit(int code) {

            Log.d("SPEAK", "SpeechRecognizer init() code = " + code);
            // Any code other than success means the recognizer could not be set up, and the error
            // code is shown to the user.
            if (code != ErrorCode.SUCCESS) {
                showToast("初始化失败，错误码：" + code);
            }
        }
    };

    /**
     * 录音 回调
     */
    private RecognizerListener recognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            showToast("开始说话");
        }

        @Override
        public void onError(SpeechError error) {
            showToast(error.getPlainDescription(true));
        }

        @Override
        public void onEndOfSpeech() {
            showToast("结束说话");
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {

            Log.d("SPEAK", results.getResultString());

            // Every partial and final result is merged into the editor as it arrives.
            appendSpeechResult(results);

            // After the final segment, the complete editor text becomes the new base text.
            if (isLast) {
                initialText = viewHolder.commentInitEdit.getText().toString();
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // Logs the size of each audio buffer. The volume value is not used.
            Log.d("SPEAK", "返回音频数据：" + data.length);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    };

    /**
     * 显示 语音识别结果
     */
    private void appendSpeechResult(RecognizerResult results) {

        // The readable text comes from SpeechTextParser. The raw JSON is parsed separately only to
        // read the segment's sn.
        String text = SpeechTextParser.parse(results.getResultString());
        String sn = null;//读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            // If the JSON cannot be parsed, sn stays null. LinkedHashMap accepts a null key, so
            // such segments share one entry.
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        resultMap.put(sn, text);

        // Example: initialText "Hi" with segments sn 1 "你好" and sn 2 "世界" gives "Hi你好世界". If sn 2
        // arrives again as "世界!", the result becomes "Hi你好世界!".
        StringBuffer resultBuffer = new StringBuffer();
        resultBuffer.append(initialText);
        for (String key : resultMap.keySet()) {
            resultBuffer.append(resultMap.get(key));
        }

        viewHolder.commentInitEdit.setText(resultBuffer.toString());
        // Moves the cursor to the end so the user keeps typing after the dictated text.
        viewHolder.commentInitEdit.setSelection(viewHolder.commentInitEdit.length());
    }

    /**
     * Toast 显示结果
     */
    private void showToast(String message) {

        // A single Toast is reused, so rapid messages replace the one on screen instead of
        // queueing.
        toast.setText(message);
        toast.show();
    }

    /**
     * 参数设置
     */
    public void recordResumeTime() {
        // 清空参数
        recognizer.setParameter(SpeechConstant.PARAMS, null);
        // 设置听写引擎
        recognizer.setParameter(SpeechConstant.ENGINE_TYPE, engineType);
        // 设置返回结果格式
        recognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");
        // 设置语言区域

        recognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        recognizer.setParameter(SpeechConstant.ACCENT, "mandarin");
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        recognizer.setParameter(SpeechConstant.VAD_BOS, "4000");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        recognizer.setParameter(SpeechConstant.VAD_EOS, "1000");
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        recognizer.setParameter(SpeechConstant.ASR_PTT, "1");
        // 设置音频保存格式和路径
        recognizer.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        // The audio copy is written to one fixed path on external storage for every session.
        recognizer.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment.getExternalStorageDirectory() + "/msc/iat.wav");
    }

}
