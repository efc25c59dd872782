package com.calmero.sdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.calmero.SDK;
import com.calmero.sdk.utils.RUtils;

/**
 * Single instance, built with the Activity of the getInstance call. Callers from the same Activity
 * get that same dialog; a call from another Activity builds a new one for it.
 */
public class PayFailTipsDialog extends BaseDialog {


  private TextView calmero_tv_dialog_content;
  private TextView calmero_tv_dialog_sure;
  private static PayFailTipsDialog defaultInstance;

  public PayFailTipsDialog(@NonNull Context context) {
    super(context);
  }


  public static PayFailTipsDialog getInstance(Activity context) {


    // Double-checked: the outer test skips the lock once the instance exists, and the inner test
    // stops two threads from both creating one.
    if (defaultInstance == null || defaultInstance.getOwnerActivity() != context) {


      synchronized (PayFailTipsDialog.class) {

        if (defaultInstance == null || defaultInstance.getOwnerActivity() != context) {

          defaultInstance = new PayFailTipsDialog(context);
          defaultInstance.setOwnerActivity(context);
        }
      }
    }
    return defaultInstance;
  }

  @Override
  protected int getResID() {
    return RUtils.addRInfo("layout", "calmero_dialog_commom_payfail_tips");
  }

  @Override
  protected void initView(final Context context) {
    super.initView(context);
    calmero_tv_dialog_content = mBaseView.findViewById(RUtils.addRInfo("id", "calmero_tv_dialog_content"));
    calmero_tv_dialog_sure = mBaseView.findViewById(RUtils.addRInfo("id", "calmero_tv_dialog_sure"));
    calmero_tv_dialog_content.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        dismiss();
        // The customer-service dialog is opened with the Activity this dialog was built with, not
        // with SDK.getActivity(). That value only gates whether it opens.
        if (SDK.getInstance().getActivity() != null) {
          new ContactCustomerServicesDialog().show(((Activity) context).getFragmentManager(), "contactCustomerServicesDialog");
        }
      }
    });
    calmero_tv_dialog_content.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
    calmero_tv_dialog_sure.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
  }
}
