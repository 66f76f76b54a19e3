/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: only what
 * the app calls.
 */
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

/**
 * 选择器的配置，由 Builder 填写，交给 TimePickerView / OptionsPickerView。
 */
public class PickerOptions {

    public final Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectListener optionsSelectListener;

    /** 年、月、日、时、分、秒 各列是否显示 */
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    public String textContentCancel = "取消";
    public String textContentConfirm = "确定";
    public String textContentTitle = "";
    /** true：单位只跟在中间选中项后；false：每项都带单位 */
    public boolean isCenterLabel = true;
    public int dividerColor = Color.parseColor("#d5d5d5");
    public int textColorCenter = Color.parseColor("#2a2a2a");
    public int textColorOut = Color.parseColor("#a8a8a8");
    /** 内容文字大小(sp) */
    public int textSizeContent = 18;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
