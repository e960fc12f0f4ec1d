/*
 * Drives the member screens end to end through MemberTestBase helpers: register, logIn,
 * registerAndLogIn, open, openColumn, type, click, lastToast, app and server. Each test types into
 * fields by id, clicks, then waits with waitFor for the request to finish, usually marked by the
 * screen finishing or by a toast text. Results are checked both on screen and in the server's
 * data, read with server.data().user(uid). Third-party sign-in uses Platform.setTestProfile to
 * pick the profile returned for QZone or SinaWeibo, and it is cleared in a finally block so the
 * next test starts without one. SMS codes are read back from the last text message sent through
 * SmsManager.
 */
package com.galvovex.product.memberCenter;

import static com.galvovex.product.welcome.ui.StartFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.telephony.SmsManager;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galvovex.product.R;
import com.galvovex.product.activity.SelectPictureActivity;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.memberCenter.ui.BindPhoneActivity;
import com.galvovex.product.memberCenter.ui.CancelRegisterActivity;
import com.galvovex.product.memberCenter.ui.DealForgetPWActivity;
import com.galvovex.product.memberCenter.ui.EditPasswoedActivity;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.memberCenter.ui.NewRegisterActivity2;
import com.galvovex.product.memberCenter.ui.PersonalInfoActivity;
import com.galvovex.product.stub.NewsServer;
import com.galvovex.product.util.PasswordHelper;
import com.galvovex.product.welcome.beans.ConfigResponse;
import com.galvovex.product.welcome.presenter.SplashDownloadService;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/** Member account screens against the stand-in server: register, log in, password, profile, log out. */
@RunWith(RobolectricTestRunner.class)
public class MemberAccountTest extends MemberTestBase {

    @Test
    public void registerThenLogInShowsNicknameInMemberCenter() throws Exception {
        // register hands back a login screen, which is used right away for the login.
        final NewLoginActivity login = register("13800001111", "secret1");
        logIn(login, "13800001111", "secret1");
        waitFor(login::isFinishing);
        assertTrue(ReaderApplication.isLoggedIn);
        // The member center is opened as the 我的 tab. The nickname shown is 读者 plus the last four
        // digits of the phone: 13800001111 gives 读者1111.
        final Activity memberCenter = openColumn(218, "我的");
        waitFor(() -> memberCenter.findViewById(R.id.membercenter_name) != null);
        assertEquals("读者1111", ((TextView) memberCenter.findViewById(R.id.membercenter_name)).getText().toString());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        final NewLoginActivity login = register("13800002222", "secret2");
        logIn(login, "13800002222", "wrong22");
        // The login is refused with 密码错误, the screen stays open and no account is stored.
        waitFor(() -> "密码错误".equals(lastToast()));
        assertFalse(login.isFinishing());
        assertNull(app.getAccount());
    }

    @Test
    public void changedPasswordLogsIn() throws Exception {
        registerAndLogIn("13800003333", "secret3");

        final EditPasswoedActivity edit = open(EditPasswoedActivity.class, null);
        type(edit, R.id.personal_info_oldpassword, "secret3");
        type(edit, R.id.personal_info_et_newpassword, "newpass3");
        type(edit, R.id.personal_info_et_repeat_password, "newpass3");
        click(edit, R.id.editpassword_confirm);
        waitFor(edit::isFinishing);
        // showedToast searches every toast shown so far, not just the last one.
        assertTrue(ShadowToast.showedToast("修改成功"));

        // A fresh login screen with the new password proves the server stored the change.
        final NewLoginActivity again = open(NewLoginActivity.class, null);
        logIn(again, "13800003333", "newpass3");
        waitFor(again::isFinishing);
    }

    @Test
    public void aBlankNewPasswordIsRefusedAndTheOldOneKept() throws Exception {
        registerAndLogIn("13800003344", "secret34");
        // The uid string is parsed to find the user in the server's data; a non-numeric uid would
        // throw here.
        int uid = Integer.parseInt(app.getAccount().getMember().getUid());

        final EditPasswoedActivity edit = open(EditPasswoedActivity.class, null);
        type(edit, R.id.personal_info_oldpassword, "secret34");
        // Only the old password is typed, and the refusal is checked without waiting. So 请输入新密码
        // must appear on the click itself, before any request is made.
        click(edit, R.id.editpassword_confirm);
        assertEquals("请输入新密码", lastToast());
        assertFalse(edit.isFinishing());
        // The server still holds the old password as PasswordHelper encrypts it, so the change
        // never reached the server.
        assertEquals(PasswordHelper.encrypt("secret34"), server.data().user(uid).password);
    }

    @Test
    public void editedNicknameSurvivesRestartAndLogoutSignsOut() throws Exception {
        registerAndLogIn("13800004444", "secret4");

        PersonalInfoActivity info = open(PersonalInfoActivity.class, null);
        // Tapping the nickname field opens a MaterialDialog whose custom view holds the edit box
        // and the OK button.
        click(info, R.id.personal_info_et_nickname);
        View nickView = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        ((TextView) nickView.findViewById(R.id.et_nick)).setText("老王");
        nickView.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> "老王".equals(app.getAccount().getMember().getNickname()));

        // A second PersonalInfoActivity must show the saved nickname, read back rather than typed.
        PersonalInfoActivity restarted = open(PersonalInfoActivity.class, null);
        assertEquals("老王", ((TextView) restarted.findViewById(R.id.personal_info_et_nickname)).getText().toString());

        click(restarted, R.id.personal_info_btn_logout);
        waitFor(restarted::isFinishing);
        // Logout must clear both the stored account and the static isLoggedIn flag.
        assertNull(app.getAccount());
        assertFalse(ReaderApplication.isLoggedIn);
    }

    @Test
    public void qqSignInLogsInAThirdPartyAccount() throws Exception {
        HashMap<String, Object> profile = new HashMap<>();
        profile.put("nickname", "QQ网友");
        profile.put("figureurl_qq_2", "");
        signInWithQq("qq-openid-1", profile);
        // A QQ sign-in is marked third-party, and its nickname comes from the profile's nickname
        // key.
        assertTrue(app.getAccount().getIsThirdPartyLogin());
        assertEquals("QQ网友", app.getAccount().getMember().getNickname());
        PersonalInfoActivity info = open(PersonalInfoActivity.class, null);
        // isShown is false when the row or any parent is hidden, so this holds whichever level
        // hides the bind rows.
        assertFalse(info.findViewById(R.id.personal_info_btn_bind_qq).isShown()); // no bind rows
    }

    /** Taps QQ on the login screen, with the QQ profile the stand-in hands back, until it closes. */
    private void signInWithQq(String openId, HashMap<String, Object> profile) throws Exception {
        // Set before the login screen opens and cleared in finally even when the wait times out.
        Platform.setTestProfile(QZone.NAME, openId, profile);
        try {
            final NewLoginActivity login = open(NewLoginActivity.class, null);
            click(login, R.id.ll_newlogin_qq);
            waitFor(login::isFinishing);
        } finally {
            Platform.setTestProfile(QZone.NAME, null, null);
        }
    }

    @Test
    public void thirdPartyButtonsShowTheirIconAndWordAndWeiboSignsIn() throws Exception {
        HashMap<String, Object> profile = new HashMap<>();
        profile.put("name", "微博网友");
        Platform.setTestProfile(SinaWeibo.NAME, "wb-uid-1", profile);
        try {
            final NewLoginActivity login = open(NewLoginActivity.class, null);
            ViewGroup buttons = (ViewGroup) login.findViewById(R.id.ll_thirdlogin);
            List<String> words = new ArrayList<>();
            for (int i = 0; i < buttons.getChildCount(); i++) {
                ViewGroup button = (ViewGroup) buttons.getChildAt(i);
                // Each button is a group with its icon at child 0 and its word at child 1, and the
                // icon must have a drawable.
                assertNotNull(((ImageView) button.getChildAt(0)).getDrawable());
                words.add(((TextView) button.getChildAt(1)).getText().toString());
            }
            assertEquals(Arrays.asList("QQ", "微信", "微博"), words);
            // Equal tops with a greater left for the third button place the three buttons on one
            // row, left to right.
            assertEquals(buttons.getChildAt(0).getTop(), buttons.getChildAt(2).getTop()); // one row
            assertTrue(buttons.getChildAt(2).getLeft() > buttons.getChildAt(1).getLeft());
            // Tapping the third button, 微博, signs in with the profile set above. Weibo's nickname
            // comes from the key name, not nickname.
            buttons.getChildAt(2).performClick();
            waitFor(login::isFinishing);
            assertEquals("微博网友", app.getAccount().getMember().getNickname());
        } finally {
            Platform.setTestProfile(SinaWeibo.NAME, null, null);
        }
    }

    @Test
    public void anEmptyQqProfileShowsTheAuthErrorAndQqCanBeTriedAgain() throws Exception {
        // An empty profile map makes the QQ sign-in fail.
        Platform.setTestProfile(QZone.NAME, "qq-openid-14", new HashMap<String, Object>());
        try {
            NewLoginActivity login = open(NewLoginActivity.class, null);
            click(login, R.id.ll_newlogin_qq);
            assertEquals("授权失败", lastToast());
            // getLatestDialog must not be null here, so a dialog was shown during the tap and has
            // been closed again.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            click(login, R.id.ll_newlogin_qq); // not refused with 正在登录请稍后
            assertEquals("授权失败", lastToast());
        } finally {
            Platform.setTestProfile(QZone.NAME, null, null);
        }
    }

    @Test
    public void aQqNicknameLongerThanTheFieldCanBeRenamedShort() throws Exception {
        HashMap<String, Object> profile = new HashMap<>();
        // Fifteen characters, the nickname the QQ sign-in hands to the account.
        profile.put("nickname", "一二三四五六七八九十一二三四五");
        signInWithQq("qq-openid-15", profile);
        PersonalInfoActivity info = open(PersonalInfoActivity.class, null);
        click(info, R.id.personal_info_et_nickname);
        View nickView = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        ((TextView) nickView.findViewById(R.id.et_nick)).setText("老王");
        nickView.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> "老王".equals(app.getAccount().getMember().getNickname()));
        // The open info screen updates its own field without being reopened.
        assertEquals("老王", ((TextView) info.findViewById(R.id.personal_info_et_nickname)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedAvatarIsCroppedAndUploaded() throws Exception {
        registerAndLogIn("13800009999", "secret9");
        PersonalInfoActivity info = open(PersonalInfoActivity.class, null);
        click(info, R.id.personal_info_change_head);
        // The avatar menu is a PopupWindow; its pick-photo entry starts the gallery for a result.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.modify_userinfo_pick_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        // a picture in the device's media store, as the gallery app returns it
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "me.png");
        // Inserting a row gives the media store a content Uri with a DATA path. The file at that
        // path is written next, so opening the Uri finds a real 40 by 30 PNG.
        Uri picked = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        Cursor row = app.getContentResolver().query(picked, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        row.moveToFirst();
        File file = new File(row.getString(0));
        row.close();
        // The parent directory may not exist yet, so it is created before ImageIO writes the file.
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        // The gallery's answer is delivered by hand, with the picked Uri as its data.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        // The picked image leads the info screen to start a crop, and SelectPictureActivity is
        // opened from that Intent.
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        SelectPictureActivity select = open(SelectPictureActivity.class, crop.intent);
        click(select, R.id.select_picture_ok);
        // The crop screen's result code and Intent are handed back to the info screen, which then
        // uploads the picture.
        shadowOf(info).receiveResult(crop.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        waitFor(info::isFinishing);
        assertTrue(ShadowToast.showedToast("更新头像成功"));
        // The server's stored head must no longer be empty after the upload.
        assertFalse(server.data().user(Integer.parseInt(app.getAccount().getMember().getUid())).head.isEmpty());
    }

    @Test
    public void theAgreementBoxStartsTickedAndUntickedRefusesTheLogin() throws Exception {
        NewLoginActivity login = open(NewLoginActivity.class, null);
        ImageView box = (ImageView) login.findViewById(R.id.img_checkbox);
        // getCreatedFromResId shows which drawable resource the box displays: checkbox_press when
        // ticked, and checkbox_normal after one tap.
        assertEquals(R.drawable.checkbox_press, shadowOf(box.getDrawable()).getCreatedFromResId());
        click(login, R.id.img_checkbox);
        assertEquals(R.drawable.checkbox_normal, shadowOf(box.getDrawable()).getCreatedFromResId());
        logIn(login, "13800001212", "secret12");
        waitFor(() -> "请勾选用户服务协议，再登录".equals(lastToast()));
        assertFalse(login.isFinishing());
    }

    @Test
    public void bindingAndUnbindingQqChangesItsRowAtOnce() throws Exception {
        registerAndLogIn("13800001313", "secret13");
        Platform.setTestProfile(QZone.NAME, "qq-openid-13", new HashMap<String, Object>());
        try {
            PersonalInfoActivity info = open(PersonalInfoActivity.class, null);
            final View qq = info.findViewById(R.id.personal_info_btn_bind_qq);
            // Alpha is compared with ==, so the screen must set exactly 0.3 for unbound and 1 for
            // bound.
            waitFor(() -> qq.getAlpha() == 0.3f);
            click(info, R.id.personal_info_btn_bind_qq_img);
            waitFor("the bound look", () -> qq.getAlpha() == 1f);
            click(info, R.id.personal_info_btn_bind_qq_img);
            waitFor("the unbound look", () -> qq.getAlpha() == 0.3f);
        } finally {
            Platform.setTestProfile(QZone.NAME, null, null);
        }
    }

    /** Asks the screen for an SMS code with its button and reads the code from the text message sent. */
    private static String smsCode(Activity a, int button) throws Exception {
        // Resetting toasts first keeps an earlier 验证码已发送 from satisfying the wait.
        ShadowToast.reset();
        click(a, button);
        waitFor(() -> "验证码已发送".equals(lastToast()));
        // Every non-digit is removed from the message, so a body such as 验证码123456 leaves 123456.
        // This only works if the code holds the only digits in the text.
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText().replaceAll("\\D", "");
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCodeOnly() throws Exception {
        // The user is added straight to the server data with an encrypted password. The returned
        // uid is used later to read the stored password.
        int uid = server.data().addUser("13800005555", PasswordHelper.encrypt("secret5"), "读者5555");
        NewLoginActivity login = open(NewLoginActivity.class, null);
        click(login, R.id.newlogin_forget_password);
        // The screen started by the forget link is opened with that Intent.
        DealForgetPWActivity forget = open(DealForgetPWActivity.class, shadowOf(login).getNextStartedActivity());
        type(forget, R.id.forgetpw_phone, "13800005555");
        String code = smsCode(forget, R.id.forgetpw_get_sms);
        // A wrong code is tried first: the reset must be refused and the stored password kept,
        // which shows the code is really checked. This relies on the sent code never being 000000.
        type(forget, R.id.forgetpw_sms_code, "000000");
        type(forget, R.id.forgetpw_password, "reset55");
        type(forget, R.id.forgetpw_two_password, "reset55");
        click(forget, R.id.forgetpwBtn);
        waitFor(() -> "获取验证码失败".equals(lastToast()));
        assertFalse(forget.isFinishing());
        assertEquals(PasswordHelper.encrypt("secret5"), server.data().user(uid).password);
        type(forget, R.id.forgetpw_sms_code, code);
        click(forget, R.id.forgetpwBtn);
        waitFor(forget::isFinishing);
        assertTrue(ShadowToast.showedToast("修改密码成功,请登录"));

        // The original login screen is reused with the new password.
        logIn(login, "13800005555", "reset55");
        waitFor(login::isFinishing);
    }

    @Test
    public void boundPhoneIsTheAccountsNewPhoneWithTheSmsCodeOnly() throws Exception {
        registerAndLogIn("13800006666", "secret6");

        PersonalInfoActivity info = open(PersonalInfoActivity.class, null);
        click(info, R.id.et_mobilephone);
        // The bind screen is opened from the Intent the phone field started.
        BindPhoneActivity bind = open(BindPhoneActivity.class, shadowOf(info).getNextStartedActivity());
        type(bind, R.id.bind_phone, "13900007777");
        String code = smsCode(bind, R.id.bind_get_sms);
        // As in the reset test, a wrong code is tried first and the phone must stay unchanged.
        type(bind, R.id.bind_sms_code, "000000");
        click(bind, R.id.bind_ok);
        waitFor(() -> ShadowToast.showedToast("获取验证码失败"));
        int uid = Integer.parseInt(app.getAccount().getMember().getUid());
        assertEquals("13800006666", server.data().user(uid).phone);
        type(bind, R.id.bind_sms_code, code);
        click(bind, R.id.bind_ok);
        waitFor(bind::isFinishing);
        assertTrue(ShadowToast.showedToast("修改手机号成功,请登录"));
        // With the right code, the server's account now carries the new phone.
        assertEquals("13900007777", server.data().user(uid).phone);
    }

    @Test
    public void cancelledAccountCanNoLongerLogIn() throws Exception {
        registerAndLogIn("13800008888", "secret8");

        PersonalInfoActivity info = open(PersonalInfoActivity.class, null);
        click(info, R.id.account_unreg_layout);
        CancelRegisterActivity cancel = open(CancelRegisterActivity.class, shadowOf(info).getNextStartedActivity());
        // Cancelling needs the agreement ticked, then the next button, then the confirm entry in a
        // PopupWindow.
        click(cancel, R.id.check_unregister_agreement);
        click(cancel, R.id.bt_unregister_next);
        shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_dialog_unregister_confirm).performClick();
        waitFor(cancel::isFinishing);
        // Cancelling also logs out: the account is cleared and isLoggedIn is false.
        assertNull(app.getAccount());
        assertFalse(ReaderApplication.isLoggedIn);

        NewLoginActivity again = open(NewLoginActivity.class, null);
        logIn(again, "13800008888", "secret8");
        // Logging in again gets 用户不存在, so the server no longer has the user.
        waitFor(() -> "用户不存在".equals(lastToast()));
        assertNull(app.getAccount());
    }
}
