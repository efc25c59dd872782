/*
 * Dropdown list used by SelectPayRecordDialog to pick a year or a month. The constructor fixes the
 * size and builds both lists, setDateType stores which list to use before calling initData, and
 * initView fills the adapter from dateType. A tapped row posts its position as an EventInt and
 * closes the popup, leaving the dialog to map the index back to a year or month.
 */
package com.calmero.sdk.dialog;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calmero.adapter.CommonAdapter;
import com.calmero.adapter.ViewHolder;
import com.calmero.demo.eventbus.EventInt;
import de.greenrobot.event.EventBus;
import com.calmero.sdk.utils.RUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

//充值记录中的下拉框
public class SelectPayRecordPop extends BasePopupWindow {

    private ListView calmero_ls_select_payrecord_data;

    private int width;
    private int height;
    private CommonAdapter<String> commonAdapter;

    private List<String> moonList;
    private List<String> yearList;
    private String dateType;

    public SelectPayRecordPop(Activity context,int width ,int height) {
        super(context);
        this.width = width;
        this.height = height;

        Log.i("calmero" , "pop width : " + width);
        Log.i("calmero" , "pop height : " + height);
        setWidth(width);
        setHeight(height);

        getList(Calendar.getInstance().get(Calendar.YEAR));
    }

    /**
     * Months run "01月" to "12月"; years run from the given year down to 2015, so a year of 2015
     * gives one entry and each later year adds one, while an earlier year gives none.
     */
    private void getList(int year) {
        yearList = new ArrayList<String>();
        moonList = new ArrayList<String>();

        for (int i = 1; i <= 12; i++) {
            String moon = (i < 10 )? "0" +i : i+"";
            moonList.add(moon + "月");
        }

        //年份只显示到2015年
        for(int i = 0 ; i <= year - 2015;i++){
            yearList.add((year - i) + "年");
        }
    }

    @Override
    public String getLayoutId() {
        return "calmero_pop_select_payrecord_date";
    }

    @Override
    public void initView(View inflate) {

        calmero_ls_select_payrecord_data = inflate.findViewById(RUtils.addRInfo("id", "calmero_ls_select_payrecord_data"));
        commonAdapter = new CommonAdapter<String>(activity, android.R.layout.simple_list_item_1) {
            @Override
            public void convert(ViewHolder holder, String item, int position, View convertView) {
                holder.setText(android.R.id.text1, item);
            }
        };
        // Any type other than YEAR, null included, shows months.
        commonAdapter.setDatas(SelectPayRecordDialog.YEAR.equals(dateType) ? yearList : moonList);
        calmero_ls_select_payrecord_data.setAdapter(commonAdapter);

        calmero_ls_select_payrecord_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the row index is sent; index i means current year minus i, or month i + 1,
                // on the dialog side.
                EventBus.getDefault().post(new EventInt(position));
                dismiss();
            }
        });
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
        initData();
    }
}
