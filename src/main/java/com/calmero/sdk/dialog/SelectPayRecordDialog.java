/*
 * Lets the user choose a year and month for filtering recharge records, starting from the current
 * ones. Tapping the year or month row records which one is being edited and drops a
 * SelectPayRecordPop under it; the popup posts an EventInt with the tapped position, which onEvent
 * turns into a label and a value in yearAndMoon. The confirm button posts yearAndMoon as an
 * EventDoubleInt, which the record list handles, and dismisses. EventBus registration runs from
 * initView until onDismiss.
 */
package com.calmero.sdk.dialog;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmero.demo.eventbus.EventDoubleInt;
import com.calmero.demo.eventbus.EventInt;
import de.greenrobot.event.EventBus;
import com.calmero.sdk.net.status.BaseInfo;
import com.calmero.sdk.utils.RUtils;

import java.util.Calendar;

public class SelectPayRecordDialog extends BaseDialogFragment implements View.OnClickListener {

    public static final String YEAR = "year";
    /**
     * Unlike YEAR this is an instance field; SelectPayRecordPop tests only for YEAR and shows
     * months for any other type.
     */
    public final String MOON = "moon";

    private ImageView calmero_iv_close_dia;
    private RelativeLayout calmero_rl_select_year;
    private RelativeLayout calmero_rl_select_moon;
    private TextView calmero_tv_select_year;
    private TextView calmero_tv_select_moon;
    private Button calmero_btn_getselect_payrecord_date;

    private TextView calmero_tv_top_title;

    /**
     * Null until a row is tapped; onEvent calls equals on it, so an EventInt must not arrive
     * before that.
     */
    private String dateType = null;

    /**
     * Built on the year row's first layout pass; onClick needs it to exist.
     */
    private SelectPayRecordPop mPayRecordPop;

    private EventDoubleInt yearAndMoon;

    @Override
    public String getLayoutId() {
        return "calmero_dialog_select_payrecord_date";
    }

    @Override
    public void initView(View inflate) {
        EventBus.getDefault().register(this);

        calmero_iv_close_dia = inflate.findViewById(RUtils.addRInfo("id", "calmero_iv_close_dia"));
        calmero_iv_close_dia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        calmero_rl_select_year = inflate.findViewById(RUtils.addRInfo("id", "calmero_rl_select_year"));
        calmero_rl_select_moon = inflate.findViewById(RUtils.addRInfo("id", "calmero_rl_select_moon"));
        calmero_tv_select_year = inflate.findViewById(RUtils.addRInfo("id", "calmero_tv_select_year"));
        calmero_tv_select_year.setTextColor(getResources().getColor(RUtils.addRInfo("color", "calmero_dec_text_black_color")));
        calmero_tv_select_year.setText(Calendar.getInstance().get(Calendar.YEAR) + "年");
        calmero_tv_select_moon = inflate.findViewById(RUtils.addRInfo("id", "calmero_tv_select_moon"));
        calmero_tv_select_moon.setTextColor(getResources().getColor(RUtils.addRInfo("color", "calmero_dec_text_black_color")));
        //Calendar.getInstance().get(Calendar.MONTH) 0代表1月 , 1为2月以此类推
        calmero_tv_select_moon.setText(Calendar.getInstance().get(Calendar.MONTH) >= 9 ? (Calendar.getInstance().get(Calendar.MONTH) + 1) + "月" : "0" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "月");
        Log.i("calmero" , "月 ：" +Calendar.getInstance().get(Calendar.MONTH) + "1");

        calmero_btn_getselect_payrecord_date = inflate.findViewById(RUtils.addRInfo("id", "calmero_btn_getselect_payrecord_date"));
        calmero_btn_getselect_payrecord_date.setOnClickListener(this);

        calmero_rl_select_year.setOnClickListener(this);
        calmero_rl_select_moon.setOnClickListener(this);
        calmero_tv_top_title = inflate.findViewById(RUtils.addRInfo("id", "calmero_tv_top_title"));
        // Same channel rule as the record list: other channels get a solid blue title and confirm
        // button; setBackground needs API 16, so older versions skip clearing the drawable.
        if (!BaseInfo.gChannelId.equals("1")&&!BaseInfo.gChannelId.equals("68")){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                calmero_tv_top_title.setBackground(null);
            }
            calmero_tv_top_title.setBackgroundColor(0xff3389ec);
            calmero_btn_getselect_payrecord_date.setBackgroundColor(0xff3389ec);
        }

        calmero_rl_select_year.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Both popup dimensions use the year row's width, making it square; that width is
                // only known after layout, hence the listener.
                mPayRecordPop = new SelectPayRecordPop(getActivity(), calmero_rl_select_year.getWidth(), calmero_rl_select_year.getWidth());

                // Removed after the first pass so the popup is created once.
                calmero_rl_select_year.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });


        // Defaults match the labels above; the month is stored 1-based, as onEvent also stores it.
        if (yearAndMoon == null) {
            yearAndMoon = new EventDoubleInt();
            yearAndMoon.setYear(Calendar.getInstance().get(Calendar.YEAR));
            yearAndMoon.setMoon(Calendar.getInstance().get(Calendar.MONTH) + 1);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == calmero_rl_select_year) {
            dateType = YEAR;
        } else if (v == calmero_rl_select_moon) {
            dateType = MOON;
        } else if (calmero_btn_getselect_payrecord_date == v) {
            //提交当前选择的日期
            EventBus.getDefault().post(yearAndMoon);
            dismiss();
            return;
        }

        // Reached only from the year and month rows; setDateType swaps the popup's list before it
        // opens under the matching row.
        mPayRecordPop.setDateType(dateType);
        mPayRecordPop.showAsDropDown(dateType.equals(YEAR) ? calmero_rl_select_year : calmero_rl_select_moon);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Position is the popup row index: for years, 0 is the current year and 2 is two years
     * earlier; for months, 0 becomes "01月" with value 1, and 11 becomes "12月" with value 12.
     */
    public void onEvent(EventInt eventInt) {
        if (dateType.equals(YEAR)) {
            calmero_tv_select_year.setText((Calendar.getInstance().get(Calendar.YEAR) - eventInt.getPosition()) + "年");
            yearAndMoon.setYear(Calendar.getInstance().get(Calendar.YEAR) - eventInt.getPosition());
        } else if (dateType.equals(MOON)) {
            calmero_tv_select_moon.setText(eventInt.getPosition() >= 9 ? (eventInt.getPosition() + 1)+"月" : "0" + (eventInt.getPosition() + 1) + "月");
            yearAndMoon.setMoon(eventInt.getPosition() + 1);
        }
    }

    /**
     * Sizes the window from the longer screen side: a 1920 by 1080 landscape screen gives 864 by
     * 672 pixels, and a portrait screen uses its height the same way.
     */
    @Override public void onStart() {
        super.onStart();

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null && getDialog().getWindow() != null) {
            if (dm.widthPixels > dm.heightPixels) {
                getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.45), (int) (dm.widthPixels * 0.35));
            } else {
                getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.45), (int) (dm.heightPixels * 0.35));
            }
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        Log.e("calmero" ,tag);
    }
}
