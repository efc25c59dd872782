/*
 * Shows a customer-contact menu whose entries depend on a server reply. initView wires every
 * option to onClick and then calls initData, which posts the "kf" request while a loading
 * indicator is shown. On success, initGetGameCss stores the KfResult and shows or hides the phone,
 * calmero_tv_add_qq, group and online-contact entries. onClick reads that stored result to open a
 * dialer, a view intent, CommonWebActivity or a typed FeedBackDialog, and it reports fixed event
 * codes through ReportDataUtil.
 */
package com.calmero.sdk.dialog;

import static com.calmero.sdk.statistics.util.ToastUtils.toastShow;
import static com.calmero.sdk.utils.ReportDataUtil.convertList;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmero.sdk.activity.CommonWebActivity;
import com.calmero.sdk.model.KfResult;
import com.calmero.sdk.net.http.Callback;
import com.calmero.sdk.utils.HttpUtils;
import com.calmero.sdk.utils.RUtils;
import com.calmero.sdk.utils.ReportDataUtil;
import com.calmero.sdk.widget.LoadingDialog;

public class ContactCustomerServicesDialog extends BaseDialogFragment implements View.OnClickListener {
    private RelativeLayout rlBack, rlClose;
    private TextView calmero_tv_call_phone, calmero_tv_add_qq
            , calmero_tv_add_qq_group, calmero_tvcontact_online, calmero_bug_feed, qh_question_charge, qh_suggest;
    /**
     * Holds the server reply for the click handlers. It is null until the "kf" request succeeds,
     * so each handler that reads it checks for null and shows a toast instead.
     */
    private KfResult getGameCssBean;

    private void initData() {
        // Both callbacks cancel this indicator, so it closes whether the request succeeds or
        // fails.
        LoadingDialog.showDialogForLoading(mContext, "正在请求数据", true);
        HttpUtils.getInstance().postBASE_URL()
                .addDo("kf")
                .build().execute(new Callback<KfResult>(KfResult.class) {
            @Override
            protected void onError(int code, String msg) {
                LoadingDialog.cancelDialogForLoading();
                toastShow(getActivity(), msg);
            }

            @Override
            protected void onNext(KfResult kfResult) {
                LoadingDialog.cancelDialogForLoading();
                // The reply is stored before any view changes. A click that arrives before this
                // point finds the field null.
                initGetGameCss(kfResult);
                calmero_tv_add_qq.setText("QQ客服");
            }
        });
    }

    private void initGetGameCss(KfResult getGameCssBean) {
        this.getGameCssBean = getGameCssBean;
        // A field counts as present only when it is non-empty and is not the literal "0". For
        // example, a Pyq_url of "0" hides the group entry exactly as an empty value does.
        if (!TextUtils.isEmpty(getGameCssBean.getInfo().getPyq_url()) && !getGameCssBean.getInfo().getPyq_url().equals("0")) {
            calmero_tv_add_qq_group.setVisibility(View.VISIBLE);
        } else {
            calmero_tv_add_qq_group.setVisibility(View.GONE);
        }
        // Visibility here follows getKfq, but the click handler separately requires getKfq_url. A
        // visible entry can therefore still answer with the error toast.
        if (!TextUtils.isEmpty(getGameCssBean.getInfo().getKfq()) && !getGameCssBean.getInfo().getKfq().equals("0")) {
            calmero_tv_add_qq.setVisibility(View.VISIBLE);
        } else {
            calmero_tv_add_qq.setVisibility(View.GONE);
        }
        // Kft both decides whether the phone entry is shown and supplies the number that is
        // dialed.
        if (!TextUtils.isEmpty(getGameCssBean.getInfo().getKft()) && !getGameCssBean.getInfo().getKft().equals("0")) {
            calmero_tv_call_phone.setVisibility(View.VISIBLE);
        } else {
            calmero_tv_call_phone.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(getGameCssBean.getInfo().getContactURL()) && !getGameCssBean.getInfo().getContactURL().equals("0")) {
            calmero_tvcontact_online.setVisibility(View.VISIBLE);
        } else {
            calmero_tvcontact_online.setVisibility(View.GONE);
        }
    }

    private void initQqGroup() {
        if (getGameCssBean == null || getGameCssBean.getInfo() == null) {
            toastShow(mContext, "数据异常");
            return;
        }
        // The intent carries only data and no action. If no activity matches, startActivity throws
        // and the catch shows a toast instead.
        Intent intent = new Intent();
        intent.setData(Uri.parse(getGameCssBean.getInfo().getPyq_url()));
        try {
            startActivity(intent);
        } catch (Exception e) {
            toastShow(mContext,
                    "未安装手Q或安装的版本不支持");

        }

    }

    @Override
    public String getLayoutId() {
        return "calmero_dialog_contact_customer";
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void initView(View view) {
        calmero_tv_call_phone = view.findViewById(RUtils.addRInfo("id", "calmero_tv_call_phone"));
        calmero_tv_call_phone.setOnClickListener(this);
        calmero_tv_add_qq = view.findViewById(RUtils.addRInfo("id", "calmero_tv_add_qq"));
        calmero_tv_add_qq.setOnClickListener(this);
        calmero_tvcontact_online = view.findViewById(RUtils.addRInfo("id", "calmero_tvcontact_online"));
        calmero_tvcontact_online.setOnClickListener(this);
        calmero_tv_add_qq_group = view.findViewById(RUtils.addRInfo("id", "calmero_tv_add_qq_group"));
        calmero_tv_add_qq_group.setOnClickListener(this);
        rlBack = view.findViewById(RUtils.addRInfo("id", "calmero_rl_back"));
        rlBack.setOnClickListener(this);
        rlClose = view.findViewById(RUtils.addRInfo("id", "calmero_rl_close"));
        rlClose.setOnClickListener(this);
        qh_question_charge = view.findViewById(RUtils.addRInfo("id", "qh_question_charge"));
        qh_question_charge.setOnClickListener(this);
        calmero_bug_feed = view.findViewById(RUtils.addRInfo("id", "calmero_bug_feed"));
        calmero_bug_feed.setOnClickListener(this);
        qh_suggest = view.findViewById(RUtils.addRInfo("id", "qh_suggest"));
        qh_suggest.setOnClickListener(this);

        // Called last so that every view used by initGetGameCss has already been found.
        initData();
    }

    @Override
    public void onClick(View v) {
        if (v == calmero_tv_call_phone) {
            try {
                // Dialing happens only with a stored reply, an info block and a non-empty Kft. For
                // example, a Kft of 12345 produces the URI tel:12345.
                if (getGameCssBean == null || getGameCssBean.getInfo() == null || TextUtils.isEmpty(getGameCssBean.getInfo().getKft())) {
                    toastShow(mContext, "数据异常");
                } else {
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + getGameCssBean.getInfo().getKft()));
                    // NEW_TASK lets the dialer start as its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("calmero", "Intent.ACTION_DIAL:  "
                        + e.getMessage().toString());
                toastShow(mContext, "该设备暂不支持电话功能");
            }
            // The event is reported after the attempt, whether dialing succeeded, failed or was
            // refused for missing data.
            ReportDataUtil.reportData(convertList("59"));
        } else if (v == calmero_tv_add_qq) {
            // Reported before the checks, so a click counts even when the data is missing.
            ReportDataUtil.reportData(convertList("57", "58"));
            try {
                if (getGameCssBean == null || getGameCssBean.getInfo() == null || TextUtils.isEmpty(getGameCssBean.getInfo().getKfq_url())) {
                    toastShow(mContext, "数据异常");
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getGameCssBean.getInfo().getKfq_url()));
                startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
                toastShow(mContext,
                        "未安装手Q或安装的版本不支持");

            }
        } else if (v == calmero_tvcontact_online) {
            ReportDataUtil.reportData(convertList("62"));
            if (getGameCssBean == null || getGameCssBean.getInfo() == null || TextUtils.isEmpty(getGameCssBean.getInfo().getContactURL())) {
                toastShow(mContext, "数据异常");
                return;
            }
            // Opens the online-contact page in CommonWebActivity, passing the address under the
            // "url" extra.
            mContext.startActivity(new Intent(mContext, CommonWebActivity.class)
                    .putExtra("url", getGameCssBean.getInfo()
                            .getContactURL()));

        } else if (v == calmero_tv_add_qq_group) {
            ReportDataUtil.reportData(convertList("61"));
            initQqGroup();
        } else if (v == rlBack) {
            dismiss();
        } else if (v == rlClose) {
            closedAllDialog();
        } else if (v == calmero_bug_feed) {
            // The three feedback branches differ only in the type constant and the fragment tag.
            // FeedBackDialog.initView reads "type" from its arguments, so setArguments must come
            // before show.
            FeedBackDialog feedBackDialog = new FeedBackDialog();
            Bundle bundle = new Bundle();
            bundle.putString("type", FeedBackDialog.FEEDBACK);
            feedBackDialog.setArguments(bundle);
            feedBackDialog.show(getFragmentManager(), "feedBackDialog");
        } else if (v == qh_question_charge) {
            FeedBackDialog feedBackDialog = new FeedBackDialog();
            Bundle bundle = new Bundle();
            bundle.putString("type", FeedBackDialog.RECHARGE_QUE);
            feedBackDialog.setArguments(bundle);
            feedBackDialog.show(getFragmentManager(), "questDialog");
        } else if (v == qh_suggest) {
            FeedBackDialog feedBackDialog = new FeedBackDialog();
            Bundle bundle = new Bundle();
            bundle.putString("type", FeedBackDialog.SUGGEST);
            feedBackDialog.setArguments(bundle);
            feedBackDialog.show(getFragmentManager(), "suggestDialog");
        }

    }
}
