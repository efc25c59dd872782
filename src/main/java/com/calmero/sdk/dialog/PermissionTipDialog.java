/*
 * A BaseDialog subclass whose two constructors both pass their arguments to super, keep the
 * Context, and then call initView, which has no body; getResID reports 0 as the resource id.
 */
package com.calmero.sdk.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

public class PermissionTipDialog extends BaseDialog {

    private Context context;

    public PermissionTipDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public PermissionTipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }

    private TextView calmero_tv_dialog_sure;


    private void initView() {

    }

    @Override
    protected int getResID() {
        return 0;
    }
}
