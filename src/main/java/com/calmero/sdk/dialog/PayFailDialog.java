/*
 * Asks the player why a payment stopped and reports the answer for the order passed as the orderId
 * argument. The repay, nopay and refpay rows report cancel code 33 to SDK.onResult and post
 * payFail with types 2, 1 and 3. Nopay also opens the customer-service dialog. The clickerror row
 * posts type 4 without reporting a result and opens a new PayDialog. Every click then dismisses
 * this dialog.
 */
package com.calmero.sdk.dialog;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.calmero.SDK;
import com.calmero.sdk.model.BaseData;
import com.calmero.sdk.net.http.Callback;
import com.calmero.sdk.net.service.BaseService;
import com.calmero.sdk.statistics.util.ToastUtils;
import com.calmero.sdk.utils.HttpUtils;
import com.calmero.sdk.utils.RUtils;

public class PayFailDialog extends BaseDialogFragment implements View.OnClickListener {
  private RelativeLayout qh_rl_repay;
  private RelativeLayout qh_rl_nopay;
  private RelativeLayout qh_rl_refpay;
  private RelativeLayout qh_rl_clickerror;
  private String orderId;

  @Override
  public String getLayoutId() {
    return "calmero_dialog_pay_fail";
  }

  @Override
  public void initView(View view) {
    this.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean isConsumed = true;
        switch (keyCode) {
          // Back and menu are consumed without action, so a choice must come from a row.
          case KeyEvent.KEYCODE_BACK:
            isConsumed = true;
            Log.i("calmero", "onkeydown");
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


    qh_rl_nopay = view.findViewById(RUtils.addRInfo("id", "qh_rl_nopay"));
    qh_rl_nopay.setOnClickListener(this);
    qh_rl_repay = view.findViewById(RUtils.addRInfo("id", "qh_rl_repay"));
    qh_rl_repay.setOnClickListener(this);
    qh_rl_refpay = view.findViewById(RUtils.addRInfo("id", "qh_rl_refpay"));
    qh_rl_refpay.setOnClickListener(this);
    qh_rl_clickerror = view.findViewById(RUtils.addRInfo("id", "qh_rl_clickerror"));
    // 无订单号时不会传入参数
    orderId = getArguments() != null ? getArguments().getString("orderId") : null;
    qh_rl_clickerror.setOnClickListener(this);

  }

  @Override
  public void onStart() {
    super.onStart();
    // Set in onStart, once the dialog exists, so an outside touch does not dismiss it.
    this.getDialog().setCanceledOnTouchOutside(false);
  }

  @Override
  public void onClick(View v) {

    if (v == qh_rl_repay) {
      SDK.getInstance().onResult(33, "pay cancel");
      ToastUtils.toastShow(getActivity(), "支付取消");
      payFail("2");
    } else if (v == qh_rl_nopay)
    {
      SDK.getInstance().onResult(33, "pay cancel");
      payFail("1");
      new ContactCustomerServicesDialog().show(getFragmentManager(), "contactCustomerServicesDialog");
    } else if (v == qh_rl_refpay)
    {
      SDK.getInstance().onResult(33, "pay cancel");
      payFail("3");
    } else if (v == qh_rl_clickerror)
    {
      payFail("4");
      // This PayDialog gets no arguments, so unlike payDiaShow it carries no PLATFORM.
      new PayDialog().show(getFragmentManager(), "payDialog");
    }
    dismiss();
  }

  /**
   * Without an order ID nothing is sent. Both callbacks are empty, so a failed report is neither
   * retried nor shown.
   */
  public void payFail(String type) {
    if (!TextUtils.isEmpty(orderId))
    {
      HttpUtils.getInstance().post().url(BaseService.URL_ADDRESSES)
          .addDo("payFail").addParams("order_id", orderId).addParams("type", type).build().execute(new Callback<BaseData>(BaseData.class) {
        @Override
        protected void onError(int code, String info) {
        }

        @Override
        protected void onNext(BaseData result) {
        }
      });
    }
  }
}
