/*
 * Base for the SDK's full-screen dialog fragments, which inflate a layout by name, call initView
 * and register with DialogManager. While isAllClose returns true, show records the tag before
 * showing and dismiss removes it before closing. closedAllDialog asks DialogManager to clear the
 * tags for the current activity.
 */
package com.calmero.sdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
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

import com.calmero.sdk.DialogManager;
import com.calmero.sdk.utils.RUtils;

public abstract class BaseDialogFragment extends DialogFragment{
    protected static final float ALPHA = 1f;
    public Activity mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen theme without a title bar, set in onCreate so it is in place before the
        // dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL,
                android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        View view = inflater.inflate(RUtils.addRInfo("layout", getLayoutId()), container);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        window.setGravity(Gravity.CENTER);
        initView(view);

        return view;
    }

    public abstract String getLayoutId();

    @Override
    public void onStart() {
        super.onStart();
    }

    public abstract void initView(View dialogView);

    @Override
    public void onPause() {
        super.onPause();
    }

    public void closedAllDialog() {
        // Needs an attached activity; before attach or after detach nothing is cleared.
        if (getActivity() != null && isAllClose()) {
            DialogManager.getInstance().clearDialogTag(getActivity());
        }
    }

    /**
     * Sizes the window as a square with the shorter screen side, so 1920x1080 gives 1080x1080. It
     * needs mContext, so it can only be used after onAttach.
     */
    protected void setDisplay() {
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null && getDialog().getWindow() != null) {
            if (dm.widthPixels > dm.heightPixels) {
                getDialog().getWindow().setLayout(dm.heightPixels, dm.heightPixels);
            } else {
                getDialog().getWindow().setLayout(dm.widthPixels, dm.widthPixels);
            }
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (isAllClose()) {
            DialogManager.getInstance().putDialogTag(tag);
        }
        super.show(manager, tag);
    }

    /**
     * Returns true here, so every subclass is tracked by DialogManager unless it overrides this to
     * return false.
     */
    public boolean isAllClose() {
        return true;
    }

    @Override
    public void dismiss() {
        if (isAllClose()) {
            // getTag is the tag given to show, so this removes the entry added there.
            DialogManager.getInstance().removeDiaglogTag(getTag());
        }
        super.dismiss();
    }
}
