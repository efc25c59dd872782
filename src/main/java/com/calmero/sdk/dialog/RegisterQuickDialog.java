/*
 * Shown after a quick registration to display the generated account and password. startDialog
 * stores the Activity in a static field, packs the credentials into the arguments and adds the
 * fragment with a state-loss-tolerant commit. initView shows the credentials, saves a screenshot
 * to the gallery after the first layout pass, starts a countdown that closes the dialog by itself,
 * and offers a link to BindingPhoneDialog. Each button path cancels the shared Timer before
 * dismissing.
 */
package com.calmero.sdk.dialog;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmero.sdk.net.status.BaseInfo;
import com.calmero.sdk.statistics.util.ToastUtils;
import com.calmero.sdk.utils.RUtils;
import com.calmero.sdk.utils.SPUtils;
import com.calmero.sdk.utils.ScreenshotUtils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 快速注册后弹窗
 */
@Deprecated
public class RegisterQuickDialog extends BaseDialogFragment implements View.OnClickListener{

    private static final String ACCOUNTTAG = "account";
    private static final String PSDTAG = "psd";

    /**
     * Static, so every instance sees the Activity from the most recent startDialog call; onDismiss
     * writes the preference through it.
     */
    private static Activity mActivity;

    private String account;
    private String psd;

    private TextView calmero_bindphone_afterregsuc;
    private TextView calmero_account_hint;
    private TextView calmero_psd_hint;
    private Button calmero_btn_entergame_afterregsuc;
    private ImageView calmero_iv_close_dia;

    private TextView calmero_tv_top_title;

    public static void startDialog(Activity mActivity, final String account, final String psd) {
        RegisterQuickDialog.mActivity = mActivity;
        Bundle args = new Bundle();
        args.putString(ACCOUNTTAG , account);
        args.putString(PSDTAG , psd);
        RegisterQuickDialog registerQuickDialog = new RegisterQuickDialog();
        registerQuickDialog.setArguments(args);
        FragmentTransaction transaction = mActivity.getFragmentManager().beginTransaction();
        // Added through a transaction rather than show(); commitAllowingStateLoss avoids an
        // exception if the Activity's state was already saved, at the cost of the add being lost
        // on restore. The tag reads "giftBagDialog".
        transaction.add(registerQuickDialog , "giftBagDialog");
        transaction.commitAllowingStateLoss();
    }

    @Override public String getLayoutId() {
        return "calmero_dialog_register_quick";
    }

    /**
     * One Timer per instance; a cancelled java.util.Timer rejects further schedule calls, so the
     * countdown can be started only once per instance.
     */
    private Timer timer = new Timer();
    /**
     * With ticks at 0, 1, 2 and 3 seconds the label shows 3, 2, 1 and 0; the fourth tick takes cnt
     * to -1 and closes the dialog about three seconds after it appears.
     */
    private int cnt = 3;

    @Override
    public void initView(View inflate) {
        // Both values come from the Bundle built in startDialog; an instance created any other way
        // has no arguments here.
        account = getArguments().getString(ACCOUNTTAG);
        psd = getArguments().getString(PSDTAG);

        calmero_bindphone_afterregsuc = inflate.findViewById(RUtils.addRInfo("id", "calmero_bindphone_afterregsuc"));
        // Underlined so the binding text reads as a link.
        calmero_bindphone_afterregsuc.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        calmero_bindphone_afterregsuc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timer!=null){
                    timer.cancel();
                }
                // The timer is cancelled first so a later tick cannot dismiss again;
                // dismissAllowingStateLoss keeps the close from throwing if state has already been
                // saved.
                new BindingPhoneDialog().show(getFragmentManager() , "bindingPhoneDialog");
                dismissAllowingStateLoss();
            }
        });

        calmero_btn_entergame_afterregsuc = inflate.findViewById(RUtils.addRInfo("id", "calmero_btn_entergame_afterregsuc"));
        calmero_btn_entergame_afterregsuc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timer!=null){
                    timer.cancel();
                }
                dismissAllowingStateLoss();
            }
        });
        // The first tick runs at once and then every 1000 ms. cnt is counted and checked on the
        // timer thread; the label, posted to the UI thread, shows that tick's value. The text counts
        // down from 3, and once cnt drops below 0 it is reset to 3 and the dialog dismisses itself.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                final int count = cnt--;
                calmero_btn_entergame_afterregsuc.post(new Runnable() {
                    @Override
                    public void run() {
                        calmero_btn_entergame_afterregsuc.setText("进入游戏("+count+")");
                    }
                });
                if (cnt < 0){
                    cnt = 3;
                    dismissAllowingStateLoss();
                }
            }
        },0,1000);

        calmero_account_hint = inflate.findViewById(RUtils.addRInfo("id", "calmero_account_hint"));
        calmero_account_hint.setText(account);
        calmero_psd_hint = inflate.findViewById(RUtils.addRInfo("id", "calmero_psd_hint"));
        calmero_psd_hint.setText(psd);

        calmero_iv_close_dia = inflate.findViewById(RUtils.addRInfo("id", "calmero_iv_close_dia"));
        calmero_iv_close_dia.setOnClickListener(this);

        //布局完成后截图存入相册
        calmero_iv_close_dia.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    // Captures through the Activity held in BaseInfo.gContext, so that value must
                    // be an Activity; only IOException is caught here.
                    ScreenshotUtils.copytocustompicturelib((Activity) BaseInfo.gContext);
                    ToastUtils.toastShow(mContext ,  "截图已存至相册");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Removed after the first layout pass, so the screenshot is taken only once. An
                // IOException is only printed, and no toast appears.
                calmero_iv_close_dia.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        calmero_tv_top_title = inflate.findViewById(RUtils.addRInfo("id", "calmero_tv_top_title"));
    }

    /**
     * Handles only the close icon, the one view registered with this listener.
     */
    @Override
    public void onClick(View v) {
        if (timer!=null){
            timer.cancel();
        }
        dismiss();
    }

    /**
     * Runs whichever way the dialog closes: close icon, enter button, countdown, back, a touch
     * outside or the binding link. IS_NEW_REG is cleared and the countdown stopped every time.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Calling cancel on a Timer that is already cancelled has no effect, so the earlier
        // cancels on each button path do not conflict with this one.
        timer.cancel();
        SPUtils.put(mActivity , "IS_NEW_REG" , false);
    }
}
