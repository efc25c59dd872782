/*
 * Base for dialog fragments that inflate a layout looked up by name from getLayoutId, style the
 * window and hand the view to initView. onCreateView makes the window transparent, untitled and
 * centered. onStart then sizes it again from the screen dimensions, and because onStart runs after
 * the view is created, those sizes are the ones that stay.
 */
package com.calmero.sdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.calmero.sdk.utils.RUtils;

public abstract class BaseCustomDialogFragment extends DialogFragment {
    protected static final float ALPHA = 1f;
    public Context mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // setLayout fills the width and wraps the height, so copying height into width below turns
        // the width into WRAP_CONTENT too.
        Window window = getDialog().getWindow();
        View view = inflater.inflate(RUtils.addRInfo("layout", getLayoutId()), container);

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
        windowLayoutParams.gravity = Gravity.CENTER;
        windowLayoutParams.width = windowLayoutParams.height;
        window.setAttributes(windowLayoutParams);
        // initView receives the inflated layout after the window is set up and before the view is
        // returned.
        initView(view);

        return view;
    }

    public abstract String getLayoutId();

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Landscape 1920x1080 gives 768x432 (40% each way); portrait 1080x1920 gives 756x432 (70%
        // width, 22.5% height).
        if (dm.widthPixels > dm.heightPixels) {
            getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.4), (int) (dm.heightPixels * 0.4));//宽度 高度
        } else {
            getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.7), (int) (dm.heightPixels * 0.225));//宽度 高度
        }
    }

    public abstract void initView(View view);

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }
}
