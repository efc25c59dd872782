/*
 * Base for plain dialogs. During construction it inflates the layout from getResID, sets it as
 * content over a transparent background, and makes the dialog ignore back presses and outside
 * touches.
 */
package com.calmero.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;

import com.calmero.sdk.utils.RUtils;

public abstract class BaseDialog extends Dialog{
    protected View mBaseView;
    protected Context mContext;
    public BaseDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public BaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    /**
     * Called from the constructors, before subclass field initializers run, so the returned id
     * must not depend on subclass fields.
     */
    protected abstract int getResID();
    private void setCanClose() {
        setCancelable(false);                                   // 防止返回消失
        setCanceledOnTouchOutside(false);
    }

    protected void initView(Context context) {
        // 将自定义的布局文件设置给dialog
        mBaseView = LayoutInflater.from(context).inflate(getResID(), null);
        setContentView(mBaseView);
        getWindow().setBackgroundDrawableResource(RUtils.addRInfo("color", "calmero_transparent"));
        setCanClose();
    }

}
