/*
 * Dialog with back and close buttons over a ListView whose rows use the calmero_msg_item layout
 * through a CommonAdapter of GiftDatas. Back dismisses only this dialog; close calls
 * closedAllDialog.
 */
package com.calmero.sdk.dialog;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.calmero.adapter.CommonAdapter;
import com.calmero.adapter.ViewHolder;
import com.calmero.sdk.model.GiftDatas;
import com.calmero.sdk.utils.RUtils;

import java.util.ArrayList;
import java.util.List;

public class MsgDialog extends BaseDialogFragment implements View.OnClickListener {

    private RelativeLayout rlBack, rlClose;
    private ListView listView;
    private CommonAdapter<GiftDatas> commonAdapter;
    private List<GiftDatas> mList = new ArrayList<>();

    @Override
    public String getLayoutId() {
        return "calmero_dialog_msg";
    }

    @Override
    public void initView(View parentView) {
        rlBack = parentView.findViewById(RUtils.addRInfo("id", "calmero_rl_back"));
        rlBack.setOnClickListener(this);
        rlClose = parentView.findViewById(RUtils.addRInfo("id", "calmero_rl_close"));
        rlClose.setOnClickListener(this);
        listView = parentView.findViewById(RUtils.addRInfo("id", "qh_msg_rec"));
        initAdapter();
    }

    private void initAdapter() {
        // Items use the calmero_msg_item layout. The adapter is created with no list of its own
        // passed in.
        commonAdapter = new CommonAdapter<GiftDatas>(getActivity(), RUtils.addRInfo("layout", "calmero_msg_item")) {

            @Override
            public void convert(ViewHolder h, GiftDatas item, int position, View convertView) {

            }

        };
        // The adapter is attached once, when the view is built.
        listView.setAdapter(commonAdapter);
    }

    @Override
    public void onClick(View v) {
        // Back closes only this dialog, while close goes through closedAllDialog in the base
        // class.
        if (v == rlBack) {
            dismiss();
        } else if (v == rlClose) {
            closedAllDialog();
        }
    }


    private void request() {

    }
}
