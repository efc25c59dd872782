/*
 * Fragment that inflates the history announcement layout once and returns that same view each time
 * onCreateView is called.
 */
package com.calmero.sdk.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calmero.sdk.utils.RUtils;

/**
 * 历史公告fragment
 */
public class HistoryAnnouncementFragment extends Fragment {

    private View mConvertView;
    private Context mContext;

    private ListView calmero_lv_history_announcement;

    private void initView() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the activity as this fragment's context.
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view outlives view recreation. A view can have only one parent, so it is removed
        // from its old parent before being returned, or adding it again would throw.
        if (mConvertView == null) {
            mConvertView = inflater.inflate(RUtils.addRInfo("layout", "calmero_fragment_history_announce"), null);
        }
        ViewGroup parent = (ViewGroup) mConvertView.getParent();
        if (parent != null) {
            parent.removeView(mConvertView);
        }
        initView();

        return mConvertView;
    }
}
