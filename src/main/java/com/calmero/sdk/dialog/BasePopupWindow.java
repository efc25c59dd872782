/*
 * Base for popup windows tied to an activity. The constructor only stores the activity; a subclass
 * must call initData, which inflates the layout named by getLayoutId, passes it to initView and
 * then sets it as content.
 */
package com.calmero.sdk.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.calmero.sdk.utils.RUtils;

public abstract class BasePopupWindow extends PopupWindow {

    protected Activity activity;

    public BasePopupWindow(Activity context) {
        activity = context;
    }

    protected void initData() {
        View view = LayoutInflater.from(activity).inflate(RUtils.addRInfo("layout", getLayoutId()), null);
        initView(view);
        setContentView(view);
    }

    public abstract String getLayoutId();

    public abstract void initView(View popView);

}
