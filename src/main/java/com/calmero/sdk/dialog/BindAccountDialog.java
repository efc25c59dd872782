/*
 * Shows whether the current account is bound to QQ, WeChat and a phone, and lets the user bind
 * whichever ones are missing. Bind state is fetched from the server (`extBindState`) when the view
 * is built and again 600 ms after every resume, and `updateUI` repaints the rows from it. Tapping
 * an unbound QQ or WeChat row calls the OAuth module's login through reflection, passing this
 * dialog as the `OauthAPICallback`. `OnLoginNotify` then hands the returned token to
 * `ThirdLoginUtil`, chosen by the login type. The phone row opens either the bind or the
 * change-phone dialog, based on the session's `bindPhone` flag, and `bindStateBean` holds the last
 * fetched state that `onClick` checks.
 */
package com.calmero.sdk.dialog;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmero.connect.ConnectSDK;
import com.calmero.sdk.DialogManager;
import com.calmero.sdk.log.Log;
import com.calmero.sdk.model.BaseData;
import com.calmero.sdk.model.BindStateBean;
import com.calmero.sdk.net.http.CallBackAdapter;
import com.calmero.sdk.net.status.BaseInfo;
import com.calmero.sdk.statistics.util.ToastUtils;
import com.calmero.sdk.third.oauth.OauthAPICallback;
import com.calmero.sdk.third.oauth.pojo.AuthRespBean;
import com.calmero.sdk.utils.HttpUtils;
import com.calmero.sdk.utils.RUtils;
import com.calmero.sdk.utils.ReportDataUtil;
import com.calmero.sdk.utils.ThirdLoginUtil;

import java.lang.reflect.Method;

public class BindAccountDialog extends BaseDialogFragment implements View.OnClickListener, OauthAPICallback {
    private RelativeLayout rlQq;
    private RelativeLayout rlWechat;
    private RelativeLayout rlPhone;
    private TextView tvQq;
    private TextView tvWechat;
    private TextView tvPhone;
    private RelativeLayout rlBack;
    private RelativeLayout rlClose;
    private ImageView ivPhoneArrow;
    private ImageView iv_wechat_arrow;
    private ImageView iv_qq_arrow;

    /**
     * Holds the most recent bind state and is replaced only by `updateUI`; it starts as an empty
     * instance so that `onClick` can read it before the first response arrives.
     */
    private BindStateBean bindStateBean = new BindStateBean();

    /**
     * Posts `extUnbind` with the account type. When `ret` is 1 it dismisses the shared
     * `CommomDialog`, touches the row that matches "qq" or "weixin" and refetches the full bind
     * state, so the rows end up matching the server.
     */
    private void extUnbind(final String type) {
        HttpUtils.getInstance().
                postBASE_URL().
                addDo("extUnbind").    //解绑
                addParams("type", type).
                build().
                execute(new CallBackAdapter<BaseData>(BaseData.class) {
                    @Override
                    protected void onError(int mcode, String mmsg) {
                        super.onError(mcode, mmsg);
                        ToastUtils.toastShow(mContext, mmsg);
                    }

                    @Override
                    protected void onNext(BaseData data) {
                        // Only a `ret` of 1 counts as success; any other value leaves the rows
                        // unchanged.
                        if (data.getRet() == 1) {
                            CommomDialog.getDefault().dismiss();
                            if ("qq".equals(type)) {
                                tvQq.setText("已绑定");

                                tvQq.setTextColor(RUtils.addRInfo("color", "qianghong_color_c9c9c9"));
                                iv_qq_arrow.setVisibility(View.INVISIBLE);
                            } else if ("weixin".equals(type)) {
                                tvWechat.setText("已绑定");

                                tvWechat.setTextColor(RUtils.addRInfo("color", "qianghong_color_c9c9c9"));
                                iv_wechat_arrow.setVisibility(View.INVISIBLE);
                            }

                            getBindState();
                        } else {
                            ToastUtils.toastShow(mContext, bindStateBean.getMsg());
                        }
                    }
                });
    }


    /**
     * Asks the server for the current bind state. A non-null response with `ret` 1 repaints every
     * row through `updateUI`, any other `ret` shows the server message, and a null response or an
     * error changes nothing on screen.
     */
    private void getBindState() {
        HttpUtils.getInstance().
                postBASE_URL().
                addDo("extBindState").
                build().
                execute(new CallBackAdapter<BindStateBean>(BindStateBean.class) {
                    @Override
                    protected void onError(int mcode, String mmsg) {
                        super.onError(mcode, mmsg);
                    }

                    @Override
                    protected void onNext(BindStateBean bindStateBean) {
                        if (bindStateBean != null) {
                            if (bindStateBean.getRet() == 1) {
                                updateUI(bindStateBean);
                            } else {
                                ToastUtils.toastShow(mContext, bindStateBean.getMsg());
                            }
                        }

                    }
                });
    }


    /**
     * Returns the login type reported by the OAuth module, or 0 when the SDK is not official, the
     * call fails, or the result is not an Integer. The module is loaded by class name, so if it is
     * absent `Class.forName` throws and a "module not integrated" toast is shown instead.
     */
    private int getLoginType() {
        int type = 0;
        if (ConnectSDK.getInstance().isOffical()) {
            try {
                Class<?> clazz = Class.forName("com.calmero.sdk.third.oauth.OauthApi");

                Method getInstance = clazz.getDeclaredMethod("getInstance");
                Object obj = getInstance.invoke(null);
                //得到方法getLoginType
                Method oauthApi = clazz.getMethod("getLoginType");
                //调用obj对象的oauthApi方法
                Object mType = oauthApi.invoke(obj);
                // A non-Integer result leaves `type` at 0, which `OnLoginNotify` treats as an
                // unknown type.
                if (mType instanceof Integer) {
                    type = (int) mType;
                }
            } catch (Exception e) {
                ToastUtils.toastShow(mContext, "该模块未集成");
                Log.i("" + e.getMessage());
            }
        }
        return type;
    }

    /**
     * Starts the QQ login by calling `qqLogin(this, false)` on the module's singleton through
     * reflection. The result comes back asynchronously through `OnLoginNotify`, and nothing
     * happens unless the SDK is official.
     */
    private void getQqLoginMehtod() {

        if (ConnectSDK.getInstance().isOffical()) {
            try {
                Class<?> clazz = Class.forName("com.calmero.sdk.third.oauth.OauthApi");
                Method getInstance = clazz.getDeclaredMethod("getInstance");
                Object obj = getInstance.invoke(null);
                //得到方法qqLogin
                Method oauthApi = clazz.getMethod("qqLogin", OauthAPICallback.class, boolean.class);
                //调用obj对象的oauthApi方法
                oauthApi.invoke(obj, this, false);
            } catch (Exception e) {
                ToastUtils.toastShow(mContext, "该模块未集成");
                Log.i("" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * The WeChat counterpart of `getQqLoginMehtod`: it calls `wxLogin(this, false)` through
     * reflection, and the result also arrives in `OnLoginNotify`.
     */
    private void getWxLoginMehtod() {

        if (ConnectSDK.getInstance().isOffical()) {
            try {
                Class<?> clazz = Class.forName("com.calmero.sdk.third.oauth.OauthApi");
                Method getInstance = clazz.getDeclaredMethod("getInstance");
                Object obj = getInstance.invoke(null);
                //得到方法wxLogin
                Method oauthApi = clazz.getMethod("wxLogin", OauthAPICallback.class, boolean.class);
                //调用obj对象的oauthApi方法
                oauthApi.invoke(obj, this, false);
            } catch (Exception e) {
                ToastUtils.toastShow(mContext, "该模块未集成");
                Log.i("" + e.getMessage());
            }
        }
    }

    /**
     * Reads the phone state from the session, not from the server's bind-state response. A
     * `bindPhone` of -1 shows "unbound" in the highlight color; any other value shows "bound"
     * followed by the stored phone number, in the grey color.
     */
    private void updatePhoneUI() {
        if (BaseInfo.gSessionObj != null && BaseInfo.gSessionObj.getInfo() != null) {
            tvPhone.setText(-1 == BaseInfo.gSessionObj.getInfo().getBindPhone() ? "未绑定" : "已绑定 " + BaseInfo.gSessionObj.getInfo().getPhone());
            tvPhone.setTextColor(getActivity().getResources().getColor(-1 == BaseInfo.gSessionObj.getInfo().getBindPhone() ? RUtils.addRInfo("color", "calmero_color_f36053") : RUtils.addRInfo("color", "qianghong_color_c9c9c9")));
        }
    }

    /**
     * Keeps the bean so later taps see the fresh state. For WeChat and QQ, a value of 0 means
     * unbound, which gives the highlight color and a visible arrow; any other value shows "bound",
     * grey text and a hidden arrow. The phone row is refreshed even when `info` is null.
     */
    private void updateUI(BindStateBean bindStateBean) {
        this.bindStateBean = bindStateBean;
        if (bindStateBean.getInfo() != null) {
            //微信
            tvWechat.setText(0 == bindStateBean.getInfo().getWeixin() ? "未绑定" : "已绑定");
            tvWechat.setTextColor(getActivity().getResources().getColor(0 == bindStateBean.getInfo().getWeixin() ? RUtils.addRInfo("color", "calmero_color_f36053") : RUtils.addRInfo("color", "qianghong_color_c9c9c9")));
            iv_wechat_arrow.setVisibility(0 == bindStateBean.getInfo().getWeixin() ? View.VISIBLE : View.INVISIBLE);
            //qq
            tvQq.setText(0 == bindStateBean.getInfo().getQq() ? "未绑定" : "已绑定");
            tvQq.setTextColor(getActivity().getResources().getColor(0 == bindStateBean.getInfo().getQq() ? RUtils.addRInfo("color", "calmero_color_f36053") : RUtils.addRInfo("color", "qianghong_color_c9c9c9")));
            iv_qq_arrow.setVisibility(0 == bindStateBean.getInfo().getQq() ? View.VISIBLE : View.INVISIBLE);
        }
        updatePhoneUI();
    }

    @Override
    public void OnLoginNotify(AuthRespBean authRespBean) {
        if (ConnectSDK.getInstance().isOffical()) {
            if (authRespBean == null) {
                ToastUtils.toastShow(mContext, "绑定失败");
            } else if (getLoginType() == 258) {
                ThirdLoginUtil.getInstance().qqThirdLogin(authRespBean.getAccessToken(), false);
            } else if (getLoginType() == 257) {
                ThirdLoginUtil.getInstance().wxThirdLogin(authRespBean.getOpenId(), false);
            } else {
                Log.d("绑定失败 loginType is" + getLoginType());
            }
        }
    }

    @Override
    public String getLayoutId() {
        return "calmero_dialog_bind_account";
    }

    /**
     * Looks up each view by its resource name through `RUtils`, wires the clickable rows to this
     * listener, then starts the first bind-state fetch. The arrow views must be assigned before
     * `updateUI` can run.
     */
    @Override
    public void initView(View rootView) {
        rlQq = rootView.findViewById(RUtils.addRInfo("id", "qh_rl_qq"));
        rlWechat = rootView.findViewById(RUtils.addRInfo("id", "qh_rl_wechat"));
        rlPhone = rootView.findViewById(RUtils.addRInfo("id", "qh_rl_phone"));
        tvQq = rootView.findViewById(RUtils.addRInfo("id", "qh_tv_qq"));
        tvWechat = rootView.findViewById(RUtils.addRInfo("id", "qh_tv_wechat"));
        tvPhone = rootView.findViewById(RUtils.addRInfo("id", "qh_tv_phone"));
        rlPhone.setOnClickListener(this);
        rlWechat.setOnClickListener(this);
        rlQq.setOnClickListener(this);
        rlBack = rootView.findViewById(RUtils.addRInfo("id", "calmero_rl_back"));
        rlBack.setOnClickListener(this);
        rlClose = rootView.findViewById(RUtils.addRInfo("id", "calmero_rl_close"));
        rlClose.setOnClickListener(this);
        ivPhoneArrow = rootView.findViewById(RUtils.addRInfo("id", "iv_phone_arrow"));
        iv_wechat_arrow = rootView.findViewById(RUtils.addRInfo("id", "iv_wechat_arrow"));
        iv_qq_arrow = rootView.findViewById(RUtils.addRInfo("id", "iv_qq_arrow"));
        getBindState();
    }

    @Override
    public void onClick(View v) {
        // The phone row does nothing until the session and its `info` exist. A `bindPhone` of -1
        // opens the bind flow; any other value opens the change-phone flow.
        if (v == rlPhone) {
            if (BaseInfo.gSessionObj != null && BaseInfo.gSessionObj.getInfo() != null) {
                if (-1 == BaseInfo.gSessionObj.getInfo().getBindPhone()) {
                    new BindingPhoneDialog().show(getFragmentManager(), "bindingPhoneDialog");
                } else {
                    new ChangePhoneDialog().show(getFragmentManager(), "changePhoneDialog");
                }
            }
        } else if (v == rlQq) {
            // A row can be tapped while no state has been loaded yet or while the QQ flag is
            // anything but 1. `updateUI` shows "bound" for any non-zero value, so a value such as
            // 2 would look bound yet still respond to taps.
            if (bindStateBean.getInfo() == null || 1 != bindStateBean.getInfo().getQq()) {
                //未绑定的条目可点击
                getQqLoginMehtod();
                ReportDataUtil.reportData(ReportDataUtil.convertList("30"));
            }
        } else if (v == rlWechat) {
            if (bindStateBean.getInfo() == null || 1 != bindStateBean.getInfo().getWeixin()) {
                //未绑定的条目可点击
                getWxLoginMehtod();
                ReportDataUtil.reportData(ReportDataUtil.convertList("29"));
            }
        } else if (v == rlBack) {
            // Back closes only this dialog, while close asks `DialogManager` to clear the dialogs
            // tracked for the activity.
            dismiss();
        } else if (v == rlClose) {
            DialogManager.getInstance().clearDialogTag(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getBindState();
            }
        }, 600);
    }

}
