/*
 * Opens the SDK's account history, agreement, customer-service, feedback and update screens as a
 * player would, and checks that each finds its views and shows the expected content. Each test
 * starts the game, presses login with the tap guard cleared, taps through dialogs found by tag and
 * views found by id name, and waits on the main looper for server replies.
 */
package com.calmero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calmero.example.GameActivity;
import com.calmero.sdk.API;
import com.calmero.sdk.net.service.BaseService;
import com.calmero.sdk.utils.RUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import server.StandInServer;

/**
 * The screens of start-up, login and the shared dialogs inflate and find every view they look up,
 * each opened by the SDK class that opens it. LoginTest opens the login dialog, its account and
 * phone pages, the loading dialog, the auto-login pop-up, the welcome toast and the float ball.
 */
public class LoginScreensTest extends HostTest {

    @Test
    public void accountHistoryPopupListsTheSavedAccount() {
        // A fresh account on the shared server; System.nanoTime keeps the name unique.
        StandInServer.Account a = server.register("hist" + System.nanoTime(), "secret1");
        GameActivity game = startGame();
        unguard();
        game.login();
        tap(view(shown(game, "loginDialog"), "qh_tv_login_account"));
        DialogFragment page = shown(game, "loginAccountDialog");
        ((EditText) view(page, "qh_edt_account")).setText(a.uname);
        ((EditText) view(page, "qh_edt_pwd")).setText("secret1");
        tap(view(page, "qh_tv_login"));
        waitForLogin();

        // Switching account logs the player out, and the game hears onLogoutResult 8; the login
        // dialog comes back, and its account page is filled with the last user.
        API.getInstance().switchAccount(game);
        waitFor(() -> GameActivity.calls.contains("onLogoutResult 8"));
        tap(view(shown(game, "loginDialog"), "qh_tv_login_account"));
        page = shown(game, "loginAccountDialog");
        assertEquals(a.uname, ((EditText) view(page, "qh_edt_account")).getText().toString());
        ((EditText) view(page, "qh_edt_account")).setText("");
        ((EditText) view(page, "qh_edt_pwd")).setText("");
        tap(view(page, "calmero_account_login_more"));
        // The account list opens in a PopupWindow, the latest one the application has seen.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        ListView list = (ListView) pop.getContentView();
        // The first row is built straight from the adapter; its texts are the user name followed
        // by a × mark.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("[" + a.uname + "][×]", texts(row));
        // Choosing the row closes the pop-up and fills in both the name and the saved password.
        tap(row);
        assertFalse(pop.isShowing());
        assertEquals(a.uname, ((EditText) view(page, "qh_edt_account")).getText().toString());
        assertEquals("secret1", ((EditText) view(page, "qh_edt_pwd")).getText().toString());
    }

    @Test
    public void oldVersionAccountFillsTheAccountPageAndStaysOutOfTheLog() {
        String name = "old" + System.nanoTime();
        // A saved account in an older stored form, a JSON array of one object mapping the name to
        // its password, is written under calmero_info before the game starts.
        RUtils.setSharePreferences(RuntimeEnvironment.getApplication(), "calmero_info", "[{\"" + name + "\":\"oldsecret1\"}]");
        GameActivity game = startGame();
        unguard();
        game.login();
        tap(view(shown(game, "loginDialog"), "qh_tv_login_account"));
        DialogFragment page = shown(game, "loginAccountDialog");
        assertEquals(name, ((EditText) view(page, "qh_edt_account")).getText().toString());
        assertEquals("oldsecret1", ((EditText) view(page, "qh_edt_pwd")).getText().toString());
        // The saved password must appear in no log message.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("oldsecret1"));
        }
    }

    @Test
    public void agreementCustomerServiceAndFeedbackOpenFromTheLoginDialog() {
        GameActivity game = startGame();
        unguard();
        game.login();
        DialogFragment login = shown(game, "loginDialog");
        tap(view(login, "qh_tv_protocol"));
        DialogFragment agreement = shown(game, "commonWebDialog");
        WebView web = view(agreement, "calmero_webView");
        // The agreement page loads BaseService.USER_PROTOCOL_URL in its web view.
        assertEquals(BaseService.USER_PROTOCOL_URL, shadowOf(web).getLastLoadedUrl());
        // A secure agreement page loads no plain-connection resources into its script-enabled view.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        tap(view(agreement, "calmero_rl_back"));
        // The back row removes the agreement dialog from the fragment manager.
        assertFalse(agreement.isAdded());

        tap(view(login, "qh_tv_service"));
        DialogFragment service = shown(game, "contactCustomerServicesDialog");
        // The stand-in's kf reply has no QQ group (pyq_url "0"): that row goes once the reply is in.
        waitFor(() -> view(service, "calmero_tv_add_qq_group").getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, view(service, "calmero_tv_call_phone").getVisibility());
        assertEquals(View.VISIBLE, view(service, "calmero_tvcontact_online").getVisibility());
        assertEquals("QQ客服", ((TextView) view(service, "calmero_tv_add_qq")).getText().toString());
        // These three rows only need to exist as text views.
        for (String id : new String[]{"qh_question_charge", "calmero_bug_feed", "qh_suggest"}) {
            assertTrue(id, view(service, id) instanceof TextView);
        }

        tap(view(service, "calmero_bug_feed"));
        DialogFragment feedback = shown(game, "feedBackDialog");
        // Each field of the feedback form must be an EditText, found by its id name.
        for (String id : new String[]{"qh_edt_mobile", "qh_edt_name", "qh_edt_role_nick", "qh_edt_server", "qh_edit_desc"}) {
            assertTrue(id, view(feedback, id) instanceof EditText);
        }
        assertTrue(view(feedback, "qh_tv_title") instanceof TextView);
        assertTrue(view(feedback, "qh_tv_sure") instanceof TextView);
        tap(view(feedback, "calmero_rl_back"));
        assertFalse(feedback.isAdded());
    }

    @Test
    public void updateDialogOffersTheNewVersion() {
        // Changes the server's update reply for this test only; the finally block puts back the
        // reply the other tests start with, even when an assert fails.
        server.setUpdate("1", "2");
        try {
            GameActivity game = startGame();
            DialogFragment update = shown(game, "versionUpdateDialog");
            assertEquals("发现新版本，请更新后进入游戏", ((TextView) view(update, "calmero_tv_version_upgrade")).getText().toString());
            // The confirm button's texts must be longer than the two brackets alone, so it shows
            // some text.
            assertTrue(texts(view(update, "calmero_tv_confirm")).length() > 2);
            ImageView close = view(update, "calmero_iv_close_dia");
            assertEquals(View.VISIBLE, close.getVisibility());
            // The visible close icon dismisses the dialog.
            tap(close);
            assertFalse(update.isAdded());
        } finally {
            server.setUpdate("0", "2");
        }
    }
}
