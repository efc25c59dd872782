/*
 * Shows the signed-in user's recharge records in a dialog and lets them filter by month. initView
 * binds the views, recolours the title for channels other than "1" and "68", wires the filter icon
 * to open SelectPayRecordDialog and the close icon to dismiss, then requests the unfiltered list
 * before building the adapter. The fragment stays registered on EventBus from onAttach to
 * onDestroy, so the EventDoubleInt posted when the select dialog is confirmed triggers a new
 * request. Each response fills the date and total header and replaces the list contents.
 */
package com.calmero.sdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmero.SDK;
import com.calmero.adapter.CommonAdapter;
import com.calmero.adapter.ViewHolder;
import com.calmero.demo.eventbus.EventDoubleInt;
import de.greenrobot.event.EventBus;
import com.calmero.sdk.model.PayRecordResult;
import com.calmero.sdk.net.http.Callback;
import com.calmero.sdk.net.status.BaseInfo;
import com.calmero.sdk.utils.HttpUtils;
import com.calmero.sdk.utils.RUtils;
import com.calmero.sdk.widget.LoadingDialog;

//充值记录
public class PayRecordFrgment extends BaseDialogFragment {

    protected CommonAdapter commonAdapter;

    private ListView calmero_lv_pay_record;
    private TextView calmero_pay_record_date;
    private TextView calmero_pay_record_money;

    private ImageView calmero_img_select;

    private ImageView calmero_iv_close_dia;
    private Activity mActivity;
    private RelativeLayout calmero_rl_payrecord;

    @Override
    public String getLayoutId() {
        return "calmero_dialog_pay_record";
    }

    private TextView calmero_tv_top_title;
    @Override
    public void initView(View inflate) {
        calmero_pay_record_date = inflate.findViewById(RUtils.addRInfo("id", "calmero_pay_record_date"));
        calmero_rl_payrecord = inflate.findViewById(RUtils.addRInfo("id", "calmero_rl_payrecord"));
        calmero_tv_top_title = inflate.findViewById(RUtils.addRInfo("id", "calmero_tv_top_title"));
        // Channels "1" and "68" keep the layout's title background; any other channel gets its
        // drawable cleared and a solid opaque blue instead.
        if (!BaseInfo.gChannelId.equals("1")&&!BaseInfo.gChannelId.equals("68")){
            if (calmero_tv_top_title!=null){
                calmero_tv_top_title.setBackgroundResource(0);
                calmero_tv_top_title.setBackgroundColor(0xff3389ec);
            }
        }
        calmero_pay_record_money = inflate.findViewById(RUtils.addRInfo("id", "calmero_pay_record_money"));
        // The total line starts in the hint colour; onNext only ever changes its text.
        calmero_pay_record_money.setTextColor(getResources().getColor(RUtils.addRInfo("color", "calmero_main_text_hint")));
        calmero_lv_pay_record = inflate.findViewById(RUtils.addRInfo("id", "calmero_lv_pay_record"));
        calmero_img_select = inflate.findViewById(RUtils.addRInfo("id", "calmero_img_select"));
        calmero_img_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectPayRecordDialog selectPayRecordDialog = new SelectPayRecordDialog();
                selectPayRecordDialog.show(getFragmentManager(), "selectPayRecordDialog");
            }
        });

        calmero_iv_close_dia = inflate.findViewById(RUtils.addRInfo("id","calmero_iv_close_dia"));
        calmero_iv_close_dia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // initData runs before initAdapter, yet its onNext writes into commonAdapter, so this
        // order relies on the response being delivered after initView has returned.
        initData("");
        initAdapter();
    }

    @Override
    public void onAttach(Activity activity) {
        // Kept so onError can show its toast; the registration here pairs with the unregister in
        // onDestroy.
        this.mActivity = activity;
        EventBus.getDefault().register(this);
        super.onAttach(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by EventBus for each EventDoubleInt posted; the date is year and month joined by a
     * dash with no padding, so year Y with month 3 is sent as "Y-3".
     */
    public void onEvent(EventDoubleInt eventDoubleInt){
        initData( eventDoubleInt.getYear() + "-" + eventDoubleInt.getMoon());
    }

    private void initAdapter() {

        commonAdapter = new CommonAdapter<PayRecordResult.DataBean>(getActivity(), android.R.layout.simple_list_item_2) {
            @Override
            public void convert(ViewHolder holder, PayRecordResult.DataBean item, int position, View convertView) {
                // First line: getPrdN() then the amount getOiM() after a yuan sign; second line:
                // getDate() then getOi().
                holder.setText(android.R.id.text1, item.getPrdN() + "  ￥" + item.getOiM());
                holder.setText(android.R.id.text2, item.getDate() + "  " + item.getOi());
            }
        };
        calmero_lv_pay_record.setAdapter(commonAdapter);
        commonAdapter.notifyDataSetChanged();
    }

    private void initData(String date) {

        //提示加载框
        LoadingDialog.showDialogForLoading(mContext ,"正在查询..." , false);

        // Posts action "get_yb_list" with the session id and user name of SDK's current user plus
        // the date filter; a null date is sent as an empty string, as is the first, unfiltered
        // request from initView.
        HttpUtils.getInstance().
                postBASE_URL()
                .addDo("get_yb_list")
                .addParams("phpsessid" , SDK.getInstance().getUser().getSessionid())
                .addParams("uname" , SDK.getInstance().getUser().getUsername())
                .addParams("date" , !TextUtils.isEmpty(date) ? date :"")
                .build()
                .execute(new Callback<PayRecordResult>(PayRecordResult.class) {

            @Override
            protected void onError(int code, String errorMsg) {
                // Removes the loading dialog before showing the server's error message.
                LoadingDialog.cancelDialogForLoading();
                Toast.makeText(mActivity , errorMsg , Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onNext(PayRecordResult response) {

                Log.i("calmero" , "date : " + response.getInfo().getDate());
                Log.i("calmero" , "money : " + response.getInfo().getAllM());
                // The header is updated only when the response carries a date; otherwise the
                // previous text stays while the list is still replaced.
                if (!TextUtils.isEmpty(response.getInfo().getDate())) {
                    calmero_pay_record_date.setText(response.getInfo().getDate());
                    calmero_pay_record_money.setText("累计充值￥" + response.getInfo().getAllM());
                }

                commonAdapter.setDatas(response.getLists());
                commonAdapter.notifyDataSetChanged();
            }
        });
    }
}
