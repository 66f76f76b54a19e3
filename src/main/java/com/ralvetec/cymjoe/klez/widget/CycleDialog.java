/*
 * A dialog for picking a weekly cycle: any of the seven weekdays plus a start and end time. It
 * writes a one-line summary into the TextView the caller passes in. The constructor builds the
 * view, the eight-item day grid and the four time pickers through init. setWeekList(list, times)
 * must therefore run after construction; it preloads a saved choice into the grid, pickers and
 * fields. The confirm button reads the grid and pickers back, validates them and rewrites the same
 * fields and summary format. The getters then expose that state.
 */
package com.ralvetec.cymjoe.klez.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.WeekAdapter;
import com.ralvetec.cymjoe.klez.bean.WeekEntity;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.dou361.dialogui.DialogUIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CycleDialog extends Dialog {
    /**
     * Created in init and shared by the item click listener and setWeekList, so it is non-null as
     * soon as the constructor returns.
     */
    WeekAdapter adapter;
    TextView tvChooseCycle;
    /**
     * Mirrors the checked state of grid position 0; the item listener toggles it, and both the
     * listener and setWeekList set it to true when all seven days are chosen.
     */
    boolean isAll;
    //周期
    List<Integer> weekList;
    //选择周期字符串
    String weekString;
    //周期字符串
    String weekNums;
    /**
     * These time fields hold entries taken from the hour_display and minute_display arrays; the
     * confirm handler parses them with Integer.parseInt, so those array entries must be numeric.
     */
    String cycleStartHour;
    String cycleStartMinute;
    String cycleEndHour;
    String cycleEndMinute;


    /**
     * Filled from the inflated layout in init; setPicker and the confirm handler read these same
     * instances.
     */
    NumberPickerView num_start_hour, num_start_minute, num_end_hour, num_end_minute;
    /**
     * Assigned only after init returns, so init must use its own parameter rather than this field.
     */
    Context context;

    public String getCycleStartHour() {
        return cycleStartHour;
    }

    public void setCycleStartHour(String cycleStartHour) {
        this.cycleStartHour = cycleStartHour;
    }

    public String getCycleStartMinute() {
        return cycleStartMinute;
    }

    public void setCycleStartMinute(String cycleStartMinute) {
        this.cycleStartMinute = cycleStartMinute;
    }

    public String getCycleEndHour() {
        return cycleEndHour;
    }

    public void setCycleEndHour(String cycleEndHour) {
        this.cycleEndHour = cycleEndHour;
    }

    public String getCycleEndMinute() {
        return cycleEndMinute;
    }

    public void setCycleEndMinute(String cycleEndMinute) {
        this.cycleEndMinute = cycleEndMinute;
    }

    public String getWeekNums() {
        return weekNums;
    }

    public void setWeekNums(String weekNums) {
        this.weekNums = weekNums;
    }

    public List<Integer> getWeekList() {
        return weekList;
    }

    public void setWeekList(List<Integer> weekList) {
        this.weekList = weekList;
    }

    public String getWeekString() {
        return weekString;
    }

    public void setWeekString(String weekString) {
        this.weekString = weekString;
    }

    public boolean isAll() {
        return isAll;
    }

    public void setAll(boolean all) {
        isAll = all;
    }

    public NumberPickerView getNum_start_hour() {
        return num_start_hour;
    }

    public void setNum_start_hour(NumberPickerView num_start_hour) {
        this.num_start_hour = num_start_hour;
    }

    public NumberPickerView getNum_start_minute() {
        return num_start_minute;
    }

    public void setNum_start_minute(NumberPickerView num_start_minute) {
        this.num_start_minute = num_start_minute;
    }

    public NumberPickerView getNum_end_hour() {
        return num_end_hour;
    }

    public void setNum_end_hour(NumberPickerView num_end_hour) {
        this.num_end_hour = num_end_hour;
    }

    public NumberPickerView getNum_end_minute() {
        return num_end_minute;
    }

    public void setNum_end_minute(NumberPickerView num_end_minute) {
        this.num_end_minute = num_end_minute;
    }

    public WeekAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WeekAdapter adapter) {
        this.adapter = adapter;
    }


    /**
     * Restores a saved choice; weekList holds day numbers 1 (周一) to 7 (周日). An empty list makes
     * buffer.length() - 1 equal -1, and the subSequence call below then throws. For [1, 3] the
     * result is weekString "周一,周三" and weekNums "1,3", and the summary shows the four times
     * exactly as passed.
     */
    public void setWeekList(List<Integer> weekList, String startHour, String startMinute, String endHour, String endMinute) {
        this.weekList = weekList;
        // A seven-entry list is taken as every day and goes through setZeroCheck instead of
        // checking days one by one.
        if (weekList.size() == 7) {
            isAll = true;
            adapter.setZeroCheck(true);
        } else {
            for (int i = 0; i < weekList.size(); i++) {
                // Each day number doubles as the adapter position, since init puts the "每天" item
                // at 0 and Monday to Sunday at positions 1 to 7.
                adapter.setCheck(weekList.get(i), true);
            }
        }

        // A time string not found in its array leaves that picker where it was, because setPicker
        // skips index -1.
        setPicker(num_start_hour, R.array.hour_display, startHour);
        setPicker(num_start_minute, R.array.minute_display, startMinute);
        setPicker(num_end_hour, R.array.hour_display, endHour);
        setPicker(num_end_minute, R.array.minute_display, endMinute);

        cycleStartHour = startHour;
        cycleStartMinute = startMinute;
        cycleEndHour = endHour;
        cycleEndMinute = endMinute;

        StringBuffer week = new StringBuffer();
        StringBuffer buffer = new StringBuffer();
        // Numbers outside 1 to 7 match no case, so they reach weekNums but add nothing to
        // weekString.
        for (int i = 0; i < weekList.size(); i++) {
            switch (weekList.get(i)) {
                case 1:
                    buffer.append("周一,");
                    break;
                case 2:
                    buffer.append("周二,");
                    break;
                case 3:
                    buffer.append("周三,");
                    break;
                case 4:
                    buffer.append("周四,");
                    break;
                case 5:
                    buffer.append("周五,");
                    break;
                case 6:
                    buffer.append("周六,");
                    break;
                case 7:
                    buffer.append("周日,");
                    break;
            }

            week.append(weekList.get(i) + ",");

        }
        // Both substrings drop the trailing comma each loop pass appends.
        weekString = buffer.subSequence(0, buffer.length() - 1).toString();
        weekNums = week.toString().substring(0, week.length() - 1);
        if (weekList.size() == 7) {
            weekString = "每天";
        }
        tvChooseCycle.setText(weekString + " " + cycleStartHour + ":" + cycleStartMinute + "-" + cycleEndHour + ":" + cycleEndMinute);
    }

    /**
     * Looks up time in the resource array, then shows that array with the found entry selected and
     * no animation; when there is no match, the picker is not touched.
     */
    private void setPicker(NumberPickerView picker, int arrayId, String time) {
        String[] values = context.getResources().getStringArray(arrayId);
        int index = getIndex(values, time);
        if (index >= 0) {
            picker.setDisplayedValuesAndPickedIndex(values, index, false);
        }
    }

    /**
     * Linear scan with equals that returns the first matching index, or -1 when nothing matches or
     * value is null; a null element in arr would throw.
     */
    public static int getIndex(String[] arr, String value) {
        for (int i = 0; i < arr.length; i++) {
            if (arr[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * init runs before tvChooseCycle and context are assigned; this is why the listeners only read
     * tvChooseCycle later, when clicked.
     */
    public CycleDialog(Context context, TextView tvChooseCycle) {
        super(context, R.style.SquareEntranceDialogStyle2);
        init(context);
        this.tvChooseCycle = tvChooseCycle;
        this.context = context;
    }

    private void init(Context mContext) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_zq, null);
        RelativeLayout rl = view.findViewById(R.id.rl);
        TextView tv_do = view.findViewById(R.id.tv_do);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        RecyclerView rv = view.findViewById(R.id.rv);
        num_start_hour = view.findViewById(R.id.num_start_hour);
        num_start_minute = view.findViewById(R.id.num_start_minute);
        num_end_hour = view.findViewById(R.id.num_end_hour);
        num_end_minute = view.findViewById(R.id.num_end_minute);
        // Four columns lay the eight day items out as two rows.
        rv.setLayoutManager(new GridLayoutManager(mContext, 4));

        // setPicker later reads these same arrays, so an index it finds matches the values shown
        // here.
        String[] hourArray = mContext.getResources().getStringArray(R.array.hour_display);
        String[] minuteArray = mContext.getResources().getStringArray(R.array.minute_display);
        num_start_hour.setDisplayedValues(hourArray, false);
        num_start_minute.setDisplayedValues(minuteArray, false);

        num_end_hour.setDisplayedValues(hourArray, false);
        num_end_minute.setDisplayedValues(minuteArray, false);

        // The list order is the rule the rest of the class relies on: index 0 is the "每天" toggle
        // and index n is weekday n.
        List<WeekEntity> data = new ArrayList<>();
        data.add(new WeekEntity("每天"));
        data.add(new WeekEntity("周一"));
        data.add(new WeekEntity("周二"));
        data.add(new WeekEntity("周三"));
        data.add(new WeekEntity("周四"));
        data.add(new WeekEntity("周五"));
        data.add(new WeekEntity("周六"));
        data.add(new WeekEntity("周日"));
        adapter = new WeekAdapter(mContext, data);
        rv.setAdapter(adapter);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl.getLayoutParams();
        // The bottom margin equals the navigation bar height that ToolsUtil reports, which keeps
        // the content above that bar in the full-screen window.
        layoutParams.setMargins(0, 0, 0, ToolsUtil.getNavigationBarHeight(mContext));
        Window window = getWindow();
        setCancelable(true);
        tv_cancel.setOnClickListener(v -> {
            if (isShowing()) {
                dismiss();
            }
        });
        // Confirm flow: collect the checked day labels, check that at least one day is chosen,
        // read the pickers, map the labels to numbers and reject an empty or reversed time range.
        // It then stores the strings, updates the summary and closes the dialog.
        tv_do.setOnClickListener(v -> {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isCheck()) {
                    // Position 0 is skipped, so only the seven real days are counted; "每天" is
                    // represented by all seven being checked.
                    if (i != 0) {
                        list.add(data.get(i).getText());
                    }
                }
            }

            // With no day checked, a toast is shown and the dialog stays open, with no field
            // changed.
            if (list.size() == 0) {
                DialogUIUtils.showToast("请选择周期");
                return;
            }
            cycleStartHour = num_start_hour.getContentByCurrValue();
            cycleStartMinute = num_start_minute.getContentByCurrValue();
            cycleEndHour = num_end_hour.getContentByCurrValue();
            cycleEndMinute = num_end_minute.getContentByCurrValue();
            StringBuffer buffer = new StringBuffer();
            StringBuffer week = new StringBuffer();
            List<Integer> weekList = new ArrayList<>();
            // Labels are appended in data order, which is already Monday to Sunday, so weekString
            // needs no sorting of its own.
            for (int i = 0; i < list.size(); i++) {
                buffer.append(list.get(i) + ",");
                switch (list.get(i)) {
                    case "周一":
                        weekList.add(1);
                        break;
                    case "周二":
                        weekList.add(2);
                        break;
                    case "周三":
                        weekList.add(3);
                        break;
                    case "周四":
                        weekList.add(4);
                        break;
                    case "周五":
                        weekList.add(5);
                        break;
                    case "周六":
                        weekList.add(6);
                        break;
                    case "周日":
                        weekList.add(7);
                        break;
                }
            }
            //排序
            Collections.sort(weekList, (o1, o2) -> o1 - o2);
            for (int i = 0; i < weekList.size(); i++) {
                week.append(weekList.get(i) + ",");
            }

            // Hours and minutes are compared as integers. For example, 09:30-09:30 is rejected,
            // 09:30-10:00 passes, and 22:00-02:00 is rejected, so a range cannot cross midnight.
            if (Integer.parseInt(cycleStartHour) > Integer.parseInt(cycleEndHour)) {
                DialogUIUtils.showToast("开始时间需要小于结束时间");
                return;
            } else if (Integer.parseInt(cycleStartHour) == Integer.parseInt(cycleEndHour)) {
                if (Integer.parseInt(cycleStartMinute) >= Integer.parseInt(cycleEndMinute)) {
                    DialogUIUtils.showToast("开始时间需要小于结束时间");
                    return;
                }
            }

            // The empty-selection check above guarantees that both buffers end in a comma here, so
            // trimming one character is always valid.
            weekString = buffer.subSequence(0, buffer.length() - 1).toString();
            weekNums = week.subSequence(0, week.length() - 1).toString();
            // Seven labels means every weekday was checked, so the list is replaced by "每天".
            if (list.size() == 7) {
                weekString = "每天";
            }
            tvChooseCycle.setText(weekString + " " + cycleStartHour + ":" + cycleStartMinute + "-" + cycleEndHour + ":" + cycleEndMinute);
            if (isShowing()) {
                dismiss();
            }

        });

        setOnDismissListener(dialog -> {

        });

        // Makes the dialog fill the screen; the content view is set only when a window exists.
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);

            setContentView(view);
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

        // Position 0 toggles isAll and lets setZeroCheck apply it. Any other position flips that
        // day, then recounts positions 1 to 7 to keep position 0 consistent with them.
        adapter.setOnItemClickListener((v,  position) -> {
            if (position == 0) {
                isAll = !isAll;
                adapter.setZeroCheck(isAll);
            } else {
                data.get(position).setCheck(!data.get(position).isCheck());
                int checkedDays = 0;
                // Only positions 1 to 7 are counted, so checkedDays reaches 7 exactly when every
                // weekday is checked.
                for (int i = 0; i < data.size(); i++) {
                    if (i != 0) {
                        if (data.get(i).isCheck()) {
                            checkedDays++;
                        }
                    }
                }
                // When all seven days are now checked, the "每天" item is turned on through the
                // adapter as well.
                if (checkedDays == 7) {
                    isAll = true;
                    adapter.setZeroCheck(isAll);
                } else {
                    isAll = false;
                    // Any unchecked day clears position 0 directly in the data and redraws the
                    // whole grid so the change shows.
                    data.get(0).setCheck(isAll);
                    adapter.notifyDataSetChanged();
                }
            }
        });


    }
}
