/*
 * Exercises the official pay flow against StandInServer. order() signs a player in, calls API.pay
 * and checks the pay dialog. Tests then press the WeChat or Alipay row and feed the web pay page
 * or pay-app result back into the game. They check the onPayResult code GameActivity records (10
 * paid, 11 failed, 33 cancelled or unpaid, as the tests' names tie them), the toasts and the
 * pay-failed tips. Server requests are matched in log lines after a mark taken from the log size,
 * and the pay methods set with setPayDo are restored after each test.
 */
package com.calmero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.calmero.example.GameActivity;
import com.calmero.sdk.API;
import com.calmero.sdk.activity.WebReActivity;
import com.calmero.sdk.dialog.PayDialog;
import com.calmero.sdk.net.service.BaseService;
import com.calmero.sdk.utils.JsonUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;

import server.StandInServer;

/** Issue 15: official pay. */
public class PayTest extends HostTest {
    /**
     * Holds the account signed in by the last order(); closingAsksAReasonAndReportsCancel looks up
     * its order id through it.
     */
    private StandInServer.Account player;

    /** The game's order, built as WebJs builds it from the page's JSON. */
    static PayParams params(double price) {
        // The price is concatenated as a double, so params(6) sends "price":6.0, which the pay
        // dialog shows as 金额：6.0元.
        return (PayParams) JsonUtils.fromJson("{\"price\":" + price + ",\"productId\":\"gem60\",\"productName\":\"60钻石\","
                + "\"productDesc\":\"60钻石礼包\",\"roleId\":\"r1\",\"roleName\":\"剑客\",\"serverId\":\"s1\","
                + "\"serverName\":\"一区\",\"extension\":\"ext1\",\"cpOrdId\":\"cp1\"}", PayParams.class);
    }

    @After
    public void defaultPayMethods() {
        // setPayDo's two values are the methods behind the WeChat and Alipay rows. unpaidAlipay
        // and the recreate test change the second value, so both are put back after every test on
        // the static server.
        server.setPayDo("w_htm", "w_ym");
    }

    /** The last order the stand-in made for the account. */
    private static String orderOf(StandInServer.Account a) {
        // Scans the whole log and keeps the last matching line, so the newest order wins. Returns
        // null if the account ordered nothing.
        String oi = null;
        for (String line : server.getLog()) {
            if (line.startsWith("order ") && line.contains(" for " + a.uname + " amount ")) {
                // The id is the second word of the line; for example, a line order 42 for acc1
                // amount ... yields 42.
                oi = line.split(" ")[1];
            }
        }
        return oi;
    }

    /** A verified player orders; the pay dialog shows the order. */
    private DialogFragment order() {
        player = signIn(1);
        API.getInstance().pay(game, params(6));
        DialogFragment pay = shown(game, "payDialog");
        String seen = texts(pay.getDialog().getWindow().getDecorView());
        // The server name, role, product description and amount must all show, together with both
        // pay rows.
        assertTrue(seen, seen.contains("[【一区】- ][剑客][60钻石礼包][金额：6.0元]") && seen.contains("[微信支付]") && seen.contains("[支付宝支付]"));
        return pay;
    }

    /** Presses until the server is asked that: presses within 2.3 s of the last are dropped. */
    private void pressUntilAsked(View button, String what) {
        int mark = server.getLog().size();
        // Each poll presses only while the request is still missing and stops once it appears. A
        // press the guard drops is therefore simply repeated on a later poll.
        waitFor(() -> {
            if (!asked(mark, what)) {
                button.performClick();
            }
            return asked(mark, what);
        });
    }

    /** The web pay page the SDK opened, as the device shows it; returns its request. */
    private Intent webPayPage() {
        ShadowActivity shadow = shadowOf(game);
        // Peeks while waiting so the intent is not consumed; it is taken exactly once on the next
        // line.
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent page = shadow.getNextStartedActivityForResult().intent;
        assertEquals(WebReActivity.class.getName(), page.getComponent().getClassName());
        // Starts the page activity with that intent so it runs through its own setup.
        Robolectric.buildActivity(WebReActivity.class, page).setup();
        return page;
    }

    /** The pay-failed tips the player is shown. */
    private static void failTips() {
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        assertTrue(texts(tips.getWindow().getDecorView()).contains("[充值未成功？点此联系客服][确定]"));
    }

    /** The view of that id name in the pay-failed tips. */
    private static View tipsView(String idName) {
        Dialog tips = ShadowDialog.getLatestDialog();
        // The view's id is resolved by its name in com.calmero, using the dialog's resources.
        return tips.findViewById(tips.getContext().getResources().getIdentifier(idName, "id", "com.calmero"));
    }

    @Test
    public void unpaidWeChatWebPay() {
        startGame();
        DialogFragment pay = order();
        pressUntilAsked(view(pay, "calmero_rl_wxpay"), "do=wx_switch");
        Intent page = webPayPage();
        // The default first method, w_htm, must appear as the pay URL's op parameter.
        assertTrue(page.getStringExtra("pay_url").contains("op=w_htm"));

        // The player leaves the page without paying.
        int mark = server.getLog().size();
        // Coming back cancelled makes the SDK query the order (op=Payquery) before it reports 33
        // and shows the tips.
        shadowOf(game).receiveResult(page, Activity.RESULT_CANCELED, null);
        waitFor(() -> GameActivity.calls.contains("onPayResult 33"));
        assertTrue(asked(mark, "op=Payquery"));
        failTips();
    }

    @Test
    public void failedResultQueryLeavesNoLoadingOnScreen() throws Exception {
        startGame();
        DialogFragment pay = order();
        pressUntilAsked(view(pay, "calmero_rl_wxpay"), "do=wx_switch");
        Intent page = webPayPage();

        // The network is lost while the player is on the pay page.
        try (ServerSocket s = new ServerSocket(0)) {
            BaseService.URL_DOMAIN = server.baseUrl().replace(":" + server.httpPort(), ":" + s.getLocalPort());
        }
        BaseService.initApi();
        shadowOf(game).receiveResult(page, Activity.RESULT_CANCELED, null);
        waitFor(() -> GameActivity.calls.contains("onPayResult 11"));
        failTips();
        // No shown dialog may still be the result-query loading dialog.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing() && texts(d.getWindow().getDecorView()).contains("[支付结果查询中]"));
        }
    }

    @Test
    public void serverLabelStartsNoPayment() throws Exception {
        startGame();
        DialogFragment pay = order();
        // The label is the player's first tap since the dialog's 2.3 s guard.
        Field last = PayDialog.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        int mark = server.getLog().size();
        // The label's click must not send ali_switch. The WeChat press that follows shows the
        // dialog still answers.
        view(pay, "calmero_tv_service_name").performClick();
        pressUntilAsked(view(pay, "calmero_rl_wxpay"), "do=wx_switch");
        assertFalse(asked(mark, "do=ali_switch"));
    }

    @Test
    public void payAppAnsweringWithoutExtrasIsACancel() {
        startGame();
        DialogFragment pay = order();
        pressUntilAsked(view(pay, "calmero_rl_wxpay"), "do=wx_switch");
        // A pay app comes back to the game with an intent that carries nothing.
        shadowOf(game).callOnActivityResult(1, Activity.RESULT_CANCELED, new Intent());
        assertTrue(GameActivity.calls.contains("onPayResult 33"));
    }

    @Test
    public void unpaidAlipay() {
        // With AliAppOfficial as the Alipay method, the request carries op=AliAppOfficial and ends
        // unpaid with code 33.
        server.setPayDo("w_htm", "AliAppOfficial");
        startGame();
        DialogFragment pay = order();
        int mark = server.getLog().size();
        pressUntilAsked(view(pay, "calmero_rl_zfbpay"), "do=ali_switch");
        waitFor(() -> GameActivity.calls.contains("onPayResult 33"));
        assertTrue(asked(mark, "op=AliAppOfficial"));
        failTips();
    }

    @Test
    public void failTipsAfterTheGameIsRecreatedLeadToCustomerServiceOnTheNewOne() throws InterruptedException {
        server.setPayDo("w_htm", "AliAppOfficial");
        startGame();
        pressUntilAsked(view(order(), "calmero_rl_zfbpay"), "do=ali_switch");
        waitFor(() -> GameActivity.calls.contains("onPayResult 33"));
        // Confirming closes the first game's tips before the game is recreated.
        tap(tipsView("calmero_tv_dialog_sure"));

        recreateGame();
        Thread.sleep(1000); // the SDK drops a pay within 1 s of the last
        API.getInstance().pay(game, params(6));
        pressUntilAsked(view(shown(game, "payDialog"), "calmero_rl_zfbpay"), "do=ali_switch");
        waitFor(() -> GameActivity.calls.contains("onPayResult 33"));
        failTips();
        // The tips shown after recreation must open customer service on the new game.
        tap(tipsView("calmero_tv_dialog_content"));
        shown(game, "contactCustomerServicesDialog");
    }

    @Test
    public void closingAsksAReasonAndReportsCancel() {
        startGame();
        DialogFragment pay = order();
        // Closing the pay dialog opens the cancel-reason dialog; choosing a reason reports 33.
        view(pay, "calmero_rl_close").performClick();
        DialogFragment reason = shown(game, "payFailDialog");
        assertTrue(texts(reason.getDialog().getWindow().getDecorView()).contains("[请告诉我们您取消支付的原因：]"));
        view(reason, "qh_rl_refpay").performClick();
        waitFor(() -> GameActivity.calls.contains("onPayResult 33"));
        String oi = orderOf(player);
        // The server must store a payFail record for the player's last order with type 3.
        waitFor(() -> server.stored("payFail").stream().anyMatch(m -> oi.equals(m.get("order_id")) && "3".equals(m.get("type"))));
    }

    @Test
    public void payNeedsASignedInPlayer() {
        startGame();
        // Without a signed-in player the pay is refused at once, with a toast and result 11.
        API.getInstance().pay(game, params(6));
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
        assertTrue(GameActivity.calls.contains("onPayResult 11"));
    }

    @Test
    public void paidOrderGives10AndAsksToBindAPhone() {
        startGame();
        DialogFragment pay = order();
        pressUntilAsked(view(pay, "calmero_rl_wxpay"), "do=wx_switch");
        Intent page = webPayPage();
        // Billing is a stand-in: only the test's own call marks the order paid.
        assertTrue(server.markPaid(Uri.parse(page.getStringExtra("pay_url")).getQueryParameter("oi")));

        // A paid order returning OK reports 10, shows a success toast and opens the phone-binding
        // dialog.
        shadowOf(game).receiveResult(page, Activity.RESULT_OK, null);
        waitFor(() -> GameActivity.calls.contains("onPayResult 10"));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        shown(game, "bindingPhoneDialog");
    }
}
