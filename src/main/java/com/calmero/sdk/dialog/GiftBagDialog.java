/*
 * Lists the gift packs fetched from the server and lets the user claim one or view a code already
 * claimed. initView starts loading the list and builds the adapter. For each GiftDatas row, the
 * adapter sets the button's label, enabled state and click action from the claimed flag, the
 * remaining count and the type id. On success, a claim request reloads the whole list, posts the
 * item on the default EventBus and shows the code in GetGiftCodeDialog, reusing one that is
 * already visible. Back dismisses this dialog only, and close defers to the base class's
 * closedAllDialog.
 */
package com.calmero.sdk.dialog;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calmero.SDK;
import com.calmero.adapter.CommonAdapter;
import com.calmero.adapter.ViewHolder;
import com.bumptech.glide.Glide;
import de.greenrobot.event.EventBus;
import com.calmero.sdk.model.GiftCodeJBean;
import com.calmero.sdk.model.GiftDatas;
import com.calmero.sdk.model.GiftFragmentJBean;
import com.calmero.sdk.net.http.Callback;
import com.calmero.sdk.net.status.BaseInfo;
import com.calmero.sdk.utils.HttpUtils;
import com.calmero.sdk.utils.RUtils;
import com.calmero.sdk.utils.ReportDataUtil;
import com.calmero.sdk.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼包页面
 */
public class GiftBagDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Assigned in initAdapter and filled by initData's onNext through setDatas, so it must exist
     * before the response arrives.
     */
    private CommonAdapter<GiftDatas> commonAdapter;
    private List<GiftDatas> mList = new ArrayList<GiftDatas>();

    private ListView listView;

    private RelativeLayout rlBack;
    private RelativeLayout rlClose;

    @Override
    public String getLayoutId() {
        return "calmero_dialog_gift_bag";
    }

    @Override
    public void initView(View contextView) {
        rlBack = contextView.findViewById(RUtils.addRInfo("id", "calmero_rl_back"));
        rlBack.setOnClickListener(this);
        rlClose = contextView.findViewById(RUtils.addRInfo("id", "calmero_rl_close"));
        rlClose.setOnClickListener(this);
        // The load starts before initAdapter assigns commonAdapter. Because onNext uses
        // commonAdapter, this order works only while the response arrives after initAdapter has
        // run.
        initData();
        listView = contextView.findViewById(RUtils.addRInfo("id", "qh_msg_rec"));
        initAdapter();

        //上报
        ReportDataUtil.reportData(ReportDataUtil.convertList("45"));
    }

    private void initAdapter() {
        commonAdapter = new CommonAdapter<GiftDatas>(getActivity(), RUtils.addRInfo("layout", "calmero_item_gift_bag")) {

            @Override
            public void convert(ViewHolder holder, final GiftDatas giftDatas, int position, View mConvertView) {
                holder.setText(RUtils.addRInfo("id", "calmero_tv_gift_name"), giftDatas.getName());
                // The content line is hidden for an empty or null content, so rows without text
                // take less space.
                if (TextUtils.isEmpty(giftDatas.getContent())) {
                    holder.setVisible(RUtils.addRInfo("id", "calmero_main_text_content"), false);
                } else {
                    holder.setVisible(RUtils.addRInfo("id", "calmero_main_text_content"), true);
                    holder.setText(RUtils.addRInfo("id", "calmero_main_text_content"), giftDatas.getContent());
                }
                holder.setText(RUtils.addRInfo("id", "calmero_tv_gift_surplus"), "剩余量:" + giftDatas.getNum());
                holder.setText(RUtils.addRInfo("id", "calmero_tv_gift_deadline"), "截止日期:" + giftDatas.getE_date());
                // If the image fails to load, Glide shows the fallback drawable instead.
                Glide.with(GiftBagDialog.this.getActivity()).load(giftDatas.getImg()).error(RUtils.addRInfo("drawable", "calmero_giftbug_center")).into((ImageView) holder.getView(RUtils.addRInfo("id", "calmero_gift_gameicon")));
                // Button rules, in order. A claimed item (had == 1) stays enabled to show its code
                // again, even when num is 0. Otherwise num == 0 disables the button in grey.
                // Otherwise it is enabled, with the VIP level in the label for type "3". Example:
                // had 0 and num 0 give a disabled button; had 1 and num 0 give an enabled one.
                if (giftDatas.getHad() == 1) {//1 已经领取
                    holder.setText(RUtils.addRInfo("id", "calmero_btn_getgift"), "已领取");
                    holder.getView(RUtils.addRInfo("id", "calmero_btn_getgift")).setEnabled(true);
                    holder.getView(RUtils.addRInfo("id", "calmero_btn_getgift")).setBackgroundResource(RUtils.addRInfo("drawable", "calmero_shape_red"));
                } else {
                    if (giftDatas.getNum() == 0) {//没有礼包码了
                        holder.setText(RUtils.addRInfo("id", "calmero_btn_getgift"), "已领完");
                        holder.getView(RUtils.addRInfo("id", "calmero_btn_getgift")).setEnabled(false);
                        holder.getView(RUtils.addRInfo("id", "calmero_btn_getgift")).setBackgroundResource(RUtils.addRInfo("drawable", "calmero_shape_noclick"));
                    } else {//领取
                        if ("3".equals(giftDatas.getType_id())) {
                            holder.setText(RUtils.addRInfo("id", "calmero_btn_getgift"), "VIP" + giftDatas.getVip_level() + "领取");
                        } else {
                            holder.setText(RUtils.addRInfo("id", "calmero_btn_getgift"), "领取");
                        }
                        holder.getView(RUtils.addRInfo("id", "calmero_btn_getgift")).setEnabled(true);
                        holder.getView(RUtils.addRInfo("id", "calmero_btn_getgift")).setBackgroundResource(RUtils.addRInfo("drawable", "calmero_shape_red"));

                    }
                }
                //领取
                holder.setOnClickListener(RUtils.addRInfo("id", "calmero_btn_getgift"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // A claimed item reopens the code stored in the list data, without any
                        // request.
                        if (giftDatas.getHad() == 1) {//1 已经领取
                            openCodeDialog(giftDatas.getCode(), giftDatas.getUsage());
                            ReportDataUtil.reportData(ReportDataUtil.convertList("46"));
                        } else if ("1".equals(giftDatas.getType_id())) {
                            getGift(giftDatas);
                        } else if ("3".equals(giftDatas.getType_id())) {

                            // Type "3" claims only when is_able is 1. Otherwise it passes 39 and
                            // an empty string to SDK.onResult and makes no request.
                            if (giftDatas.getIs_able() == 1) {
                                getGift(giftDatas);
                            } else {
                                SDK.getInstance().onResult(39, "");
                            }
                        } else if ("5".equals(giftDatas.getType_id())) {

                            // Types "5" and "7" need the cached session info. If the session or
                            // its info is null, the click does nothing except the report below.
                            // Type "5" claims when getFcm() is 1 and otherwise opens
                            // AuthenticationDialog.
                            if (BaseInfo.gSessionObj != null && BaseInfo.gSessionObj.getInfo() != null) {
                                if (BaseInfo.gSessionObj.getInfo().getFcm() == 1) {
                                    getGift(giftDatas);
                                } else {
                                    new AuthenticationDialog().show(getFragmentManager(), "authenticationDialog");
                                }
                            }

                        } else if ("7".equals(giftDatas.getType_id())) {
                            // Same guard as type "5", but the condition is getBindPhone() == 1,
                            // and the fallback opens BindingPhoneDialog.
                            if (BaseInfo.gSessionObj != null && BaseInfo.gSessionObj.getInfo() != null) {
                                if (BaseInfo.gSessionObj.getInfo().getBindPhone() == 1) {
                                    getGift(giftDatas);
                                } else {
                                    new BindingPhoneDialog().show(getFragmentManager(), "bindingPhoneDialog");
                                }
                            }
                        }
                        // Runs after every branch, including unknown type ids that do nothing
                        // else, so a click on a claimed item reports both 46 and 47.
                        ReportDataUtil.reportData(ReportDataUtil.convertList("47"));
                    }
                });
            }
        };
        listView.setAdapter(commonAdapter);

    }

    private void initData() {
        // Both callbacks clear the loading indicator. On error setDatas is not called, so the list
        // keeps its previous rows, which are empty on the first load.
        LoadingDialog.showDialogForLoading(getActivity());
        HttpUtils.getInstance().postBASE_URL()
                .addDo("gamecode")
                .build()
                .execute(new Callback<GiftFragmentJBean>(GiftFragmentJBean.class) {
                    @Override
                    protected void onError(int resultCode, String mesg) {
                        LoadingDialog.dismissDialogForLoading();
                        Toast.makeText(mContext, mesg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onNext(GiftFragmentJBean result) {
                        commonAdapter.setDatas(result.getLists());
                        LoadingDialog.dismissDialogForLoading();
                    }
                });

    }


    private void getGift(final GiftDatas giftDatas) {
        HttpUtils.getInstance().postBASE_URL()
                .addDo("get_gamecode")
                .addParams("giftbag_id", giftDatas.getHd() + "")
                .build()
                .execute(new Callback<GiftCodeJBean>(GiftCodeJBean.class) {
                    @Override
                    protected void onError(int resultCode, String mesg) {
                        Toast.makeText(mContext, mesg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onNext(GiftCodeJBean result) {
                        // Reloads the list so the claimed flag and remaining count come from the
                        // server again. This shows the loading indicator a second time.
                        initData();
                        Log.i("giftDatas", result.getInfo().getCode());

                        // Posts the list item as it was before the claim, not the response.
                        EventBus.getDefault().post(giftDatas);
                        // The code comes from the response, while the usage text comes from the
                        // list item.
                        openCodeDialog(result.getInfo().getCode(), giftDatas.getUsage());

                    }
                });

    }

    /**
     * 打开礼包码弹窗
     */
    private void openCodeDialog(String code, String usage) {
        // Any exception from the lookup, the cast or show is caught and ignored, and the code
        // dialog then does not appear.
        try {
            // The lookup uses the same tag as the show below, so repeated claims update one
            // visible dialog instead of stacking new ones. A dialog that is added but not visible
            // is replaced by a new one.
            GetGiftCodeDialog dialog = (GetGiftCodeDialog) getFragmentManager().findFragmentByTag("getGiftCodeDialog");
            if (dialog != null && dialog.isAdded() && dialog.isVisible()) {
                dialog.setCodeText(code, usage);
            } else {
                new GetGiftCodeDialog(code, usage).show(getFragmentManager(), "getGiftCodeDialog");
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onClick(View v) {
        if (v == rlBack) {
            GiftBagDialog.this.dismiss();
        } else if (v == rlClose) {
            closedAllDialog();
        }
    }
}
