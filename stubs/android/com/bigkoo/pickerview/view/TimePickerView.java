/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: only what
 * the app calls.
 */
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 时间选择器：按 type 显示年、月、日、时、分、秒各列，初始为当前时间；日数随年月变化。
 * 点确定回调 OnTimeSelectListener，没显示的字段取初始时间的值。
 */
public class TimePickerView extends BasePickerView {

    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Calendar mDate = Calendar.getInstance();
    /** 各列滚轮，没显示的为 null */
    private final WheelColumn[] mWheels = new WheelColumn[6];

    public TimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        mDate.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < 6; i++) {
            if (!pickerOptions.type[i]) {
                continue;
            }
            final int column = i;
            WheelColumn wheel = addWheel();
            wheel.setLabel(LABELS[i], pickerOptions.isCenterLabel);
            wheel.setOnItemSelectedListener(new WheelColumn.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    setField(column, index);
                }
            });
            mWheels[i] = wheel;
        }
        refreshWheels();
    }

    /** 列 column 选中第 index 项后写回日期 */
    private void setField(int column, int index) {
        int value = firstValue(column) + index;
        if (column == 0 || column == 1) {
            // 换年月时日数可能变少，日取不超过当月最大的值
            int day = mDate.get(Calendar.DAY_OF_MONTH);
            mDate.set(Calendar.DAY_OF_MONTH, 1);
            mDate.set(FIELDS[column], value);
            mDate.set(Calendar.DAY_OF_MONTH, Math.min(day, mDate.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            mDate.set(FIELDS[column], value);
        }
        refreshWheels();
    }

    private int firstValue(int column) {
        switch (column) {
            case 0:
                return START_YEAR;
            case 2:
                return 1;
            default:
                return 0;
        }
    }

    private int lastValue(int column) {
        switch (column) {
            case 0:
                return END_YEAR;
            case 1:
                return 11;
            case 2:
                return mDate.getActualMaximum(Calendar.DAY_OF_MONTH);
            case 3:
                return 23;
            default:
                return 59;
        }
    }

    private void refreshWheels() {
        for (int i = 0; i < 6; i++) {
            if (mWheels[i] == null) {
                continue;
            }
            List<String> items = new ArrayList<>();
            for (int v = firstValue(i); v <= lastValue(i); v++) {
                // 月份显示为 1-12
                int shown = i == 1 ? v + 1 : v;
                items.add(i >= 3 && shown < 10 ? "0" + shown : String.valueOf(shown));
            }
            mWheels[i].setItems(items, mDate.get(FIELDS[i]) - firstValue(i));
        }
    }

    @Override
    protected void onSubmit() {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(mDate.getTime(), null);
        }
    }
}
