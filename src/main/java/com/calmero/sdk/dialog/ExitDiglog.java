/*
 * Shows an exit-confirmation dialog with two buttons. Confirm passes a fixed code to the
 * TwExitListener given at construction and then dismisses. The other button opens a fixed web page
 * through a view intent and then dismisses. onStart makes the window background transparent and
 * sets the width to 80% of the screen height in landscape, or of the screen width in portrait.
 */
package com.calmero.sdk.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.calmero.sdk.utils.RUtils;

public class ExitDiglog extends DialogFragment {
    private Button mBtnExitSure;
    private Button mBtnExitCancel;
    /**
     * Null when the no-argument constructor was used, including when the framework recreates the
     * fragment. In that case confirm only dismisses.
     */
    private TwExitListener mExitListener;

    /**
     * Lint flags fragments with non-default constructors, because recreation drops the listener.
     * The warning is suppressed here.
     */
    @SuppressLint({"ValidFragment"})
    public ExitDiglog(TwExitListener listener) {
        this.mExitListener = listener;
    }

    /**
     * Needed so the framework can recreate the fragment. Any instance built this way has no
     * listener.
     */
    public ExitDiglog() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(RUtils.addRInfo("layout", "calmero_exit_fragment"), container);
        this.mBtnExitSure = view.findViewById(RUtils.addRInfo("id", "calmero_exit_sure"));
        this.mBtnExitSure.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ExitDiglog.this.mExitListener != null) {
                    ExitDiglog.this.mExitListener.exitSuccess(34);
                }

                ExitDiglog.this.dismiss();
            }
        });
        this.mBtnExitCancel = view.findViewById(RUtils.addRInfo("id", "calmero_exit_cencal"));
        // This button does not cancel the exit. It opens a fixed web address in another app and
        // then dismisses.
        this.mBtnExitCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse("http://m.publisher.example/wap/");
                intent.setData(content_url);
                ExitDiglog.this.startActivity(intent);
                ExitDiglog.this.dismiss();
            }
        });
        return view;
    }

    public void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        if (null != dialog) {
            Window window = dialog.getWindow();
            window.findViewById(android.R.id.content);
            ColorDrawable drawable = new ColorDrawable(Color.TRANSPARENT);
            window.setBackgroundDrawable(drawable);
            DisplayMetrics metrics = new DisplayMetrics();
            this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // In landscape the height is the shorter side. For example, if getScreenHeight returns
            // 1080, the dialog becomes (int)(1080*0.8) = 864 pixels wide, with the height wrapping
            // the content.
            if (metrics.widthPixels > metrics.heightPixels) {
                int screenH = RUtils.getScreenHeight(this.getActivity());
                this.getDialog().getWindow().setLayout((int) (screenH * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                this.getDialog().getWindow().setLayout((int) (RUtils.getScreenWidth(this.getActivity()) * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
            }

        }
    }

    public interface TwExitListener {
        void exitSuccess(int code);
    }
}
