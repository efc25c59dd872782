/*
 * Shows the pay picker for the order held by ConnectSDK, asks the server which pay type backs the
 * chosen channel, then asks for pay parameters and hands them to WebReActivity, the H5 pay plugin
 * or MobileSecurePayer. Results arrive in one of two ways. One is a PayResultEvent over EventBus.
 * The other is a single Payquery poll, run one second after WebReActivity returns while
 * Constants.ISWEBPAY is set. Back, close and the back key replace this dialog with PayFailDialog.
 * initView needs a non-blank BaseInfo.gAppId; it registers with EventBus, and onDestroyView
 * unregisters.
 */
package com.calmero.sdk.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmero.PayParams;
import com.calmero.SDK;
import com.calmero.alipay.MobileSecurePayer;
import com.calmero.connect.ConnectSDK;
import com.calmero.demo.eventbus.PayResultEvent;
import de.greenrobot.event.EventBus;
import com.calmero.logreport.LogReportUtils;
import com.calmero.sdk.ControlCenter;
import com.calmero.sdk.activity.WebReActivity;
import com.calmero.sdk.model.AppInfo;
import com.calmero.sdk.model.PayDoPlatform;
import com.calmero.sdk.model.PayParamsResult;
import com.calmero.sdk.model.PmdResult;
import com.calmero.sdk.model.SyToutiaoGetOrderBean;
import com.calmero.sdk.model.WebPayPayquery;
import com.calmero.sdk.net.http.CallBackAdapter;
import com.calmero.sdk.net.http.Callback;
import com.calmero.sdk.net.status.BaseInfo;
import com.calmero.sdk.net.utilss.MD5;
import com.calmero.sdk.statistics.util.ToastUtils;
import com.calmero.sdk.utils.CommonUtils;
import com.calmero.sdk.utils.Constants;
import com.calmero.sdk.utils.HttpUtils;
import com.calmero.sdk.utils.RUtils;
import com.calmero.sdk.utils.StringHelper;
import com.calmero.sdk.widget.LoadingDialog;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Payment picker dialog. It fetches the pay type for the chosen channel, starts the matching pay
 * flow, and reports results through SDK.onResult: 10 means paid, 11 means the order request
 * failed, and 33 (sent from PayFailDialog, or for a web order left unpaid) means cancelled.
 */
public class PayDialog extends BaseDialogFragment implements View.OnClickListener {
  private RelativeLayout calmero_rl_wxpay;
  private RelativeLayout calmero_rl_zfbpay;
  private RelativeLayout rlBack;
  private RelativeLayout rlClose;
  private PayParams mPayParams;
  private TextView calmero_tv_service_name;
  private TextView calmero_tv_game_name;
  private TextView calmero_tv_price;
  private TextView calmero_tv_game_hint;
  /**
   * Holds the one-shot Payquery timer made in getOrderResult; both query callbacks cancel, purge
   * and null it.
   */
  private Timer timer;
  private LoadingDialog loadingDialog;

  private SyToutiaoGetOrderBean mSyToutiaoGetOrderBean;


  private final String PayChannel_ZFB = "ZFB";
  private final String PayChannel_WX = "WX";

  /**
   * Set by the WX or ZFB row in onClick and read by getPayType and its fallback; any value other
   * than WX selects ali_switch and w_ym.
   */
  private String PayChannel = "";

  /**
   * 网页 * pay_do ：w_htm 微信h5支付  w_ym  支付宝
   */
  private final String PayType_WX_XZZF = "iPayNowWxApp";
  private final String PayType_WX_WFT = "wftWxApp";
  private final String PayType_WX_ZFT = "ZftWxApp";
  private final String PayType_ZFB_XZZF = "iPayNowAliApp";
  private final String PayType_ZFB_OFFICAL = "AliAppOfficial";
  /**
   * These op values are sent to the pay endpoint and matched in toPay; the two web ones are also
   * the fallback when the switch request fails.
   */
  private final String PayType_WEB_WX = "w_htm";
  private final String PayType_WEB_ZFB = "w_ym";

  private String PayType;
  private AnimationDrawable mFrameAnim;
  private LinearLayout calmero_ll_notify;
  private TextView calmero_tv_notify_paomadeng;
  private ImageView calmero_iv_pay_notify;

  /**
   * Monitor held while MobileSecurePayer.pay runs in toPay.
   */
  private Object object = new Object();
  /**
   * Set when a PayResultEvent arrives. getOrderResult then skips one poll and clears it, so a
   * result already reported by event is not reported again from Payquery.
   */
  private boolean isOnEventCallBack = false;

  /**
   * 用于展示支付按钮和金额的弹出框
   */
  public final static PayDialog payDiaShow(final Activity mContext, String PayType) {
    PayDialog mDialog = new PayDialog();
    Bundle bundle = new Bundle();
    // The platform travels as the PLATFORM argument of the new fragment.
    bundle.putString("PLATFORM", PayType);
    mDialog.setArguments(bundle);

    if (!mDialog.isAdded() && !mDialog.isVisible() && !mDialog.isRemoving()) {
      android.app.FragmentTransaction ft = mContext.getFragmentManager().beginTransaction();
      ft.add(mDialog, "payDialog");
      // commitAllowingStateLoss lets the add go through even after the Activity has saved its
      // state.
      ft.commitAllowingStateLoss();
    } else {
      android.app.FragmentTransaction ft = mContext.getFragmentManager().beginTransaction();
      ft.show(mDialog);
      ft.commitAllowingStateLoss();
    }
    return mDialog;
  }

  @Override
  public String getLayoutId() {
    return "calmero_dialog_pay";
  }

  @Override
  public void initView(View view) {
    // Clears the global pay-callback flag each time the picker is built.
    Constants.ISPAYCALLBACK = false;
    this.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean isConsumed = true;
        switch (keyCode) {
          // Back behaves like the back row: PayFailDialog replaces this one. Menu is swallowed,
          // and other keys are passed on.
          case KeyEvent.KEYCODE_BACK:
            isConsumed = true;
            Log.i("calmero", "onkeydown");
            PayFailDialog failDialog = new PayFailDialog();
            // An empty order ID leaves PayFailDialog without arguments, so its payFail sends
            // nothing.
            if (mPayParams == null ||
                TextUtils.isEmpty(mPayParams.getOrderID())) {

            } else {
              Bundle bundle = new Bundle();
              bundle.putString("orderId", mPayParams.getOrderID());
              failDialog.setArguments(bundle);
            }
            failDialog.show(getFragmentManager(), "payFailDialog");
            dismiss();
            break;
          case KeyEvent.KEYCODE_MENU:
            isConsumed = true;
            break;
          default:
            isConsumed = false;
            break;
        }
        return isConsumed;
      }
    });
    // A blank app ID means the platform is not set up. It is initialised with the host context and
    // the dialog closes before registering with EventBus or binding any view.
    if (StringHelper.isBlank(BaseInfo.gAppId)) {
      AppInfo appInfo = new AppInfo();
      appInfo.setCtx(mContext);
      ControlCenter.getInstance().initPlatform(appInfo);
      dismiss();
      return;
    }
    // Pairs with the unregister in onDestroyView; onEventMainThread receives pay results while
    // registered.
    EventBus.getDefault().register(this);
    getDialog().setCanceledOnTouchOutside(false);
    initData();

    /**
     * 支付通知跑马灯
     */
    calmero_ll_notify = (LinearLayout) view.findViewById(RUtils.addRInfo("id", "calmero_ll_notify"));
    // Stays invisible until the pmd request returns a title.
    calmero_ll_notify.setVisibility(View.INVISIBLE);
    calmero_tv_notify_paomadeng = (TextView) view.findViewById(RUtils.addRInfo("id", "calmero_tv_notify"));
    calmero_iv_pay_notify = (ImageView) view.findViewById(RUtils.addRInfo("id", "calmero_iv_pay_notify"));
    mFrameAnim = (AnimationDrawable) getResources().getDrawable(RUtils.addRInfo("drawable", "calmero_pay_notify_anim"));
    calmero_iv_pay_notify.setImageDrawable(mFrameAnim);
    // The notice is requested only for a user with both a name and a session ID.
    if (SDK.getInstance().getUser() != null && !TextUtils.isEmpty(SDK.getInstance().getUser().getUsername()) && !TextUtils.isEmpty(SDK.getInstance().getUser().getSessionid())) {
      setNotifyPaomadeng();
    }

    calmero_tv_service_name = (TextView) view.findViewById(RUtils.addRInfo("id", "calmero_tv_service_name"));
    calmero_tv_service_name.setOnClickListener(this);

    calmero_tv_game_name = (TextView) view.findViewById(RUtils.addRInfo("id", "calmero_tv_game_name"));

    calmero_tv_price = (TextView) view.findViewById(RUtils.addRInfo("id", "calmero_tv_price"));

    calmero_tv_game_hint = (TextView) view.findViewById(RUtils.addRInfo("id", "calmero_tv_game_hint"));
    calmero_rl_wxpay = (RelativeLayout) view.findViewById(RUtils.addRInfo("id", "calmero_rl_wxpay"));
    calmero_rl_wxpay.setOnClickListener(this);

    calmero_rl_zfbpay = (RelativeLayout) view.findViewById(RUtils.addRInfo("id", "calmero_rl_zfbpay"));
    calmero_rl_zfbpay.setOnClickListener(this);
    rlBack = (RelativeLayout) view.findViewById(RUtils.addRInfo("id", "calmero_rl_back"));
    rlBack.setOnClickListener(this);
    rlClose = (RelativeLayout) view.findViewById(RUtils.addRInfo("id", "calmero_rl_close"));
    rlClose.setOnClickListener(this);

    // Price, server, description and role are read without a null check, so ConnectSDK must
    // already hold pay params here.
    mPayParams = ConnectSDK.getInstance().getPayParams();
    calmero_tv_price.setText("金额：" + mPayParams.getPrice() + "元");
    calmero_tv_service_name.setText("【" + mPayParams.getServerName() + "】" + "- ");
    calmero_tv_game_hint.setText(mPayParams.getProductDesc());
    calmero_tv_game_name.setText(mPayParams.getRoleName());

    /**
     * 今日头条渠道上报下单
     */
    if ((BaseInfo.gChannelId.equals("1") || BaseInfo.gChannelId.equals("68")) && CommonUtils.getIntFromMateData(getActivity(), "QH_JRTT_APPID") != 0) {
      LogReportUtils.getDefault().getOrderReport(mPayParams);
    }
  }

  private void setNotifyPaomadeng() {
    // Fetches the notice with do=pmd. An error hides the strip and toasts the info. On success the
    // frame animation starts, and the title fills the text. Without a title the text view is
    // hidden and the strip stays invisible.
    HttpUtils.getInstance().postBASE_URL().addDo("pmd").build().execute(new Callback<PmdResult>(PmdResult.class) {
      @Override
      protected void onError(int code, String info) {
        calmero_ll_notify.setVisibility(View.GONE);
        Toast.makeText(mContext, info, Toast.LENGTH_SHORT).show();
      }

      @Override
      protected void onNext(PmdResult result) {
        mFrameAnim.start();
        if (result.getInfo() == null || TextUtils.isEmpty(result.getInfo().getTitle())) {
          calmero_tv_notify_paomadeng.setVisibility(View.GONE);
        } else
        {
          calmero_ll_notify.setVisibility(View.VISIBLE);
          calmero_tv_notify_paomadeng.setText(result.getInfo().getTitle());
        }
      }
    });
  }

  private void initData() {
    mPayParams = ConnectSDK.getInstance().getPayParams();
  }

  /**
   * 今日头条商品下单
   */
  private void syToutiaoGetOrder() {
    String appId = BaseInfo.gAppId;
    long cTime = System.currentTimeMillis();
    String key = "YOUR_SIGN_KEY";
    // Concatenates username, app ID, price, millisecond timestamp and key in that order with no
    // separators before hashing.
    String strValue = SDK.getInstance().getUser().getUsername() + appId + mPayParams.getPrice() + cTime + key;
    String md5 = MD5.getMD5String(strValue);

    LogReportUtils.getDefault().getVirtualOrder(mPayParams, mContext);
  }

  @Override
  public void onClick(View v) {
    /**
     * 支付dialog展示标识。
     */
    Constants.TWPAYDIALOGSHOWING = true;

    // Back and close both hand over to PayFailDialog, passing the order ID when there is one;
    // close then also runs closedAllDialog.
    if (rlBack == v) {
      PayFailDialog failDialog = new PayFailDialog();
      if (mPayParams == null ||
          TextUtils.isEmpty(mPayParams.getOrderID())) {

      } else {
        Bundle bundle = new Bundle();
        bundle.putString("orderId", mPayParams.getOrderID());
        failDialog.setArguments(bundle);
      }
      failDialog.show(getFragmentManager(), "payFailDialog");
      this.dismiss();
      return;
    } else if (v == rlClose) {
      PayFailDialog failDialog = new PayFailDialog();
      if (mPayParams == null ||
          TextUtils.isEmpty(mPayParams.getOrderID())) {

      } else {
        Bundle bundle = new Bundle();
        bundle.putString("orderId", mPayParams.getOrderID());
        failDialog.setArguments(bundle);
      }
      failDialog.show(getFragmentManager(), "payFailDialog");
      this.dismiss();
      closedAllDialog();
      return;
    } else if (v == calmero_tv_service_name) {
      // The server label only shows the order's server; it chooses no channel.
      return;
    }

    // Drops a click that comes within 2300 ms of the last accepted one. lastClickTime is static,
    // so the window also spans dialog instances: after a WX tap at 10000, a ZFB tap at 12000 is
    // dropped and one at 12300 goes through.
    long currentTime = System.currentTimeMillis();
    long limitTime = 2300;
    if (currentTime - lastClickTime < limitTime) {
      Log.e("calmero", "多次点击，返回...................");
      return;
    }
    lastClickTime = currentTime;
    if (v == calmero_rl_wxpay) {

      PayChannel = PayChannel_WX;
      // The channel is also mirrored into the static BaseInfo.PayType.
      BaseInfo.PayType = PayChannel_WX;
    }

    if (v == calmero_rl_zfbpay) {

      PayChannel = PayChannel_ZFB;
      BaseInfo.PayType = PayChannel_ZFB;
    }
    // 支付前校验实名认证
    if (ConnectSDK.getInstance().isOffical() && !AuthenticationNoticeDialog.checkAuthenticationBeforePay(mContext)) {
      LoadingDialog.showDialogForLoading(getActivity(), "加载中...", true);
      getPayType();
    }
  }

  private static long lastClickTime;

  /**
   * 获取充值平台
   */
  private void getPayType() {

    // A failed switch request does not fail the payment. It falls back to the web type: w_htm for
    // WX, w_ym for ZFB.
    String pay_do = PayChannel.equals(PayChannel_WX) ? "wx_switch" : "ali_switch";
    HttpUtils.getInstance().postPayChange_URL().addDo(pay_do).isShowprogressDia(mContext, true).addParams("urN", SDK.getInstance().getUser().getUsername())
        .build().execute(new CallBackAdapter<PayDoPlatform>(PayDoPlatform.class) {
      @Override
      protected void onError(int code, String info) {
        toPay(PayChannel.equals(PayChannel_WX) ? PayType_WEB_WX : PayType_WEB_ZFB);
      }

      @Override
      protected void onNext(PayDoPlatform result) {
        toPay(result.getInfo().getPay_do());
      }
    });
  }


  private void toPay(final String op) {
    Log.e("calmero", "SDK PAY : " + op);
    // oiM is the price cast to int, and the H5 amount below uses the same cast; if getPrice is
    // fractional, 6.5 is sent as 6.
    HttpUtils.getInstance().postPay_URL().addParams("op", op).addParams("oiM", (int) mPayParams.getPrice() + "").addParams("uri", SDK.getInstance().getUser().getUid())
        .addParams("oi", mPayParams.getOrderID()).addParams("server_id", mPayParams.getServerId()).addParams("urN", SDK.getInstance().getUser().getUsername())
        .isShowprogressDia(mContext, true).build().execute(new CallBackAdapter<PayParamsResult>(PayParamsResult.class) {
      @Override
      protected void onError(int code, String info) {
        // A failed parameter request reports 11 through payFailDeal and closes the dialog.
        payFailDeal(info);
      }

      @Override
      protected void onNext(PayParamsResult result) {

        // Both web types and any unmatched op open WebReActivity with request code 123. Its return
        // reaches onActivityResult and may start the Payquery poll.
        if (op.equals(PayType_WEB_WX) || op.equals(PayType_WEB_ZFB)) {
          Intent intent = new Intent(mContext, WebReActivity.class);
          intent.putExtra("pay_url", result.getInfo().getMll());
          intent.putExtra("now", result.getInfo().getNow() + "");
          startActivityForResult(intent, 123);
        } else if (op.equals(PayType_WX_WFT))
        {
          // wftWxApp goes to the H5 plugin with the returned token ID and order number as the
          // trade number.
          RequestMsg msg = new RequestMsg();
          msg.setMoney((int) mPayParams.getPrice());
          msg.setTokenId(result.getInfo().getToken_id());
          msg.setOutTradeNo(result.getInfo().getOi());
          msg.setTradeType(MainApplication.PAY_WX_WAP);
          PayPlugin.unifiedH5Pay(mContext, msg);
        } else if (op.equals(PayType_WX_XZZF) || op.equals(PayType_WX_ZFT))
        {
          // 此类支付方式不做处理
        } else if (op.equals(PayType_ZFB_OFFICAL))
        {
          // AliAppOfficial passes the returned mll order string straight to MobileSecurePayer.
          String order = result.getInfo().getMll();
          Log.e("calmero", "order : " + order);
          synchronized (object) {
            MobileSecurePayer msp = new MobileSecurePayer();
            msp.pay(order, mContext);
          }
        } else
        {
          Intent intent = new Intent(mContext, WebReActivity.class);
          intent.putExtra("pay_url", result.getInfo().getMll());
          intent.putExtra("now", result.getInfo().getNow() + "");
          startActivityForResult(intent, 123);
        }
        /**
         * 延迟关闭加载框
         */
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            LoadingDialog.cancelDialogForLoading();
          }
        }, 1000);
      }
    });
  }


  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // Also clears the shown flag, in case the view is torn down without going through dismiss.
    EventBus.getDefault().unregister(this);

    Constants.TWPAYDIALOGSHOWING = false;
  }

  /**
   * EventBus calls this on the main thread. The code is passed unchanged to SDK.onResult. Code 10
   * only closes the dialog; any other code closes it and shows PayFailTipsDialog.
   */
  public void onEventMainThread(PayResultEvent resultEvent) {
    Log.i("calmero", "onEventMainThread - PayResultEvent=" + resultEvent.getPayCode());
    isOnEventCallBack = true;
    SDK.getInstance().onResult(resultEvent.getPayCode(), resultEvent.getMsg());
    if (resultEvent.getPayCode() == 10) {
      dismiss();
    } else
    {
      payFailGo2Kehu();
    }

  }

  /**
   * 充值失败提示
   */
  public void payFailGo2Kehu() {
    // Dismisses first, then shows the PayFailTipsDialog tied to this Activity unless it is already
    // showing.
    dismiss();
    PayFailTipsDialog dialog = PayFailTipsDialog.getInstance(getActivity());
    if (dialog != null && !dialog.isShowing()) {
      dialog.show();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Log.e("calmero", "onActivityResult");
    // Only web flows set ISWEBPAY, so returns from other activities start no poll.
    if (Constants.ISWEBPAY) {
      getOrderResult();
    }
  }

  private void getOrderResult() {
    // A result already delivered by event uses up the flag and skips this one poll.
    if (isOnEventCallBack) {
      isOnEventCallBack = false;
      return;
    }
    LoadingDialog.showDialogForLoading(mContext, "支付结果查询中", false);
    timer = new Timer();
    // Fires once after 1000 ms on the timer thread and moves to the UI thread before sending the
    // request.
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        mContext.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // Cleared before the query, so a later onActivityResult starts no second poll for this
            // order.
            Constants.ISWEBPAY = false;
            HttpUtils.getInstance().postPay_URL().addParams("op", "Payquery").addParams("oi", mPayParams.getOrderID())
                .addParams("gmi", BaseInfo.gAppId)
                .build().execute(new CallBackAdapter<WebPayPayquery>(WebPayPayquery.class) {
              @Override
              protected void onError(int code, String info) {
                // A failed query reports 11 and shows the failure tips.
                LoadingDialog.cancelDialogForLoading();
                if (timer != null) {
                  timer.cancel();
                  timer.purge();
                  timer = null;
                }
                SDK.getInstance().onResult(11, info);
                payFailGo2Kehu();
              }

              @Override
              protected void onNext(WebPayPayquery result) {
                LoadingDialog.cancelDialogForLoading();
                // Only info.success equal to "1" counts as paid. A missing info or any other value
                // is reported as a cancel and goes to the failure tips.
                if (result.getInfo() == null || !result.getInfo().getSuccess().equals("1")) {
                  SDK.getInstance().onResult(33, "pay cancel");
                  payFailGo2Kehu();
                } else
                {
                  ToastUtils.toastShow(mContext, "支付成功");
                  SDK.getInstance().onResult(10, "支付成功");
                  dismiss();
                }
                // Both outcomes stop the timer here; its one task has already run.
                if (timer != null) {
                  timer.cancel();
                  timer.purge();
                  timer = null;
                }
              }
            });
          }
        });
      }
    }, 1000);
  }

  private void payFailDeal(String info) {
    // Closes the loading dialog first so no spinner stays over the game.
    LoadingDialog.cancelDialogForLoading();
    SDK.getInstance().onResult(11, info);
    dismiss();
  }

  @Override
  public void dismiss() {
    super.dismiss();
    /**
     * 支付dialog展示标识。
     */
    Constants.TWPAYDIALOGSHOWING = false;
  }

  @Override
  public void onPause() {
    super.onPause();
  }
}
