/*
 * All tests but one get the centre from userCentre, which registers a fresh account on the shared
 * server, signs in and opens the centre. They then tap views by resource name and check what
 * follows: dialogs by fragment tag, the url extra of started web Activities, toasts, the
 * clipboard, and rows the server stored. Each test uses its own account name, so findAccount
 * returns that test's account.
 */
package com.calmero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calmero.example.GameActivity;
import com.calmero.sdk.API;
import com.calmero.sdk.activity.CommonWebActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.StandInServer;

/** The user centre a signed-in player opens through API.accountCenter, and the screens it leads to. */
public class UserCenterTest extends HostTest {

    private DialogFragment userCentre(String uname) {
        StandInServer.Account a = server.register(uname, "secret1");
        a.fcm = 1;
        a.adult = 1;
        startGame();
        signIn(uname, "secret1");
        API.getInstance().accountCenter(game);
        return shown(game, "UserCenterDialog");
    }

    /** The gift row's button of that name, once the list has come. */
    private static View giftButton(DialogFragment gifts, String name) {
        ListView list = view(gifts, "qh_msg_rec");
        // The gift list arrives asynchronously, so rows are read only once the adapter has some.
        waitFor(() -> list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each call inflates rows fresh with a null convertView, so a later call sees the
            // adapter's current state, which the "已领取" check relies on.
            View row = list.getAdapter().getView(i, null, list);
            // Texts come back in brackets, so "[name]" matches a whole text only; for example,
            // "VIP礼包" does not match a row reading "超级VIP礼包".
            if (texts(row).contains("[" + name + "]")) {
                return row.findViewById(list.getResources().getIdentifier("calmero_btn_getgift", "id", "com.calmero"));
            }
        }
        throw new AssertionError("no gift " + name);
    }

    @Test
    public void giftIsClaimedAndItsCodeCopied() {
        DialogFragment centre = userCentre("uc_gift");
        tap(view(centre, "calmero_tv_gift_bag"));
        DialogFragment gifts = shown(game, "giftBagDialog");
        tap(giftButton(gifts, "新手礼包"));
        DialogFragment code = shown(game, "getGiftCodeDialog");
        // The server keeps each account's codes by gift id. The gift claimed here is id 1, and its
        // code must be the one displayed.
        assertEquals(server.findAccount("uc_gift").giftCodes.get(1L), ((TextView) view(code, "calmero_tv_giftcode")).getText().toString());
        // A second claim while the code shows updates it in place, and copy takes the code shown.
        tap(giftButton(gifts, "实名礼包"));
        // The second claim is confirmed on the server first; then the same code dialog must switch
        // to that code.
        waitFor(() -> server.findAccount("uc_gift").giftCodes.containsKey(2L));
        String claimed = server.findAccount("uc_gift").giftCodes.get(2L);
        waitFor(() -> claimed.equals(((TextView) view(code, "calmero_tv_giftcode")).getText().toString()));

        tap(view(code, "calmero_getgiftcode_copy"));
        assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold the second code, the one shown, not the first.
        assertEquals(claimed, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The first gift's button turns to the claimed label once the list refreshes; giftButton
        // reinflates the row on each poll.
        waitFor(() -> "已领取".equals(((TextView) giftButton(gifts, "新手礼包")).getText().toString()));

        tap(giftButton(gifts, "VIP礼包"));
        // The VIP gift hands over to the game's own pay screen, which GameActivity records.
        assertTrue(GameActivity.calls.contains("openGamePay"));
        tap(giftButton(gifts, "绑定手机礼包"));
        shown(game, "bindingPhoneDialog");
    }

    @Test
    public void userCentreBeforeSignInOpensTheLogin() {
        startGame();
        API.getInstance().accountCenter(game);
        shown(game, "loginDialog");
        assertNull(game.getFragmentManager().findFragmentByTag("UserCenterDialog"));
    }

    @Test
    public void siteForumAndMessagesOpen() {
        DialogFragment centre = userCentre("uc_pages");
        tap(view(centre, "calmero_tv_official_website"));
        Intent site = shadowOf(game).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), site.getComponent().getClassName());
        // The official site opens in CommonWebActivity with the server's /official address in the
        // "url" extra.
        assertEquals(server.baseUrl() + "/official", site.getStringExtra("url"));
        tap(view(centre, "calmero_tv_forum"));
        assertEquals(server.baseUrl() + "/bbs", shadowOf(game).getNextStartedActivity().getStringExtra("url"));

        tap(view(centre, "calmero_tv_msg"));
        DialogFragment msgs = shown(game, "msgDialog");
        tap(view(msgs, "calmero_rl_back"));
        // Back from messages removes that dialog while the centre stays added underneath.
        waitFor(() -> !msgs.isAdded() && centre.isAdded());
    }

    @Test
    public void customerServiceShowsItsRowsAndTakesFeedback() {
        DialogFragment centre = userCentre("uc_kf");
        tap(view(centre, "calmero_tv_customer_service"));
        DialogFragment kf = shown(game, "contactCustomerServicesDialog");
        // The kf reply is in once the QQ group row it has none for goes; the QQ row's text is the layout's own.
        waitFor(() -> view(kf, "calmero_tv_add_qq_group").getVisibility() == View.GONE);
        assertEquals("QQ客服", ((TextView) view(kf, "calmero_tv_add_qq")).getText().toString());
        // isShown also needs every parent to be visible, so it confirms that the phone row really
        // shows and the group row does not.
        assertTrue(view(kf, "calmero_tv_call_phone").isShown());
        assertFalse(view(kf, "calmero_tv_add_qq_group").isShown());
        tap(view(kf, "calmero_tvcontact_online"));
        assertEquals(server.baseUrl() + "/kf", shadowOf(game).getNextStartedActivity().getStringExtra("url"));

        tap(view(kf, "calmero_bug_feed"));
        DialogFragment feedback = shown(game, "feedBackDialog");
        assertEquals("BUG反馈", ((TextView) view(feedback, "qh_tv_title")).getText().toString());
        ((TextView) view(feedback, "qh_edt_mobile")).setText("13800138000");
        ((TextView) view(feedback, "qh_edt_name")).setText("勇者");
        ((TextView) view(feedback, "qh_edt_role_nick")).setText("小勇");
        ((TextView) view(feedback, "qh_edt_server")).setText("s7");
        ((TextView) view(feedback, "qh_edit_desc")).setText("登录后黑屏");
        int before = server.stored("question").size();
        tap(view(feedback, "qh_tv_sure"));
        waitFor(() -> server.stored("question").size() > before);
        // get(before) is the first row stored after the submit, the one this feedback made.
        Map<String, String> question = server.stored("question").get(before);
        assertEquals("勇者", question.get("role_name"));
        // The type "bug" comes from entering through the bug feedback entry, not from a field.
        assertEquals("bug", question.get("type"));
        assertEquals("13800138000", question.get("mobile"));
        assertEquals("小勇", question.get("role_nick"));
        assertEquals("s7", question.get("server_id"));
        assertEquals("登录后黑屏", question.get("content"));
        // The dialog closes after the submit, and only then is the success toast checked.
        waitFor(() -> !feedback.isAdded());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }
}
