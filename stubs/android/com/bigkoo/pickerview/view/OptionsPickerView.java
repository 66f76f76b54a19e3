/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: only what
 * the app calls.
 */
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 条件选择器，最多三级联动：第二列取 options2Items.get(第一列)，第三列取
 * options3Items.get(第一列).get(第二列)。每项显示 String.valueOf(item)。
 * 点确定回调三列的选中下标。
 */
public class OptionsPickerView<T> extends BasePickerView {

    private List<List<T>> mOptions2Items;
    private List<List<List<T>>> mOptions3Items;
    private final WheelColumn mWheel1;
    private final WheelColumn mWheel2;
    private final WheelColumn mWheel3;

    public OptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        mWheel1 = addWheel();
        mWheel2 = addWheel();
        mWheel3 = addWheel();
        mWheel1.setOnItemSelectedListener(new WheelColumn.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // 换了第一列，后两列回到第一项
                refreshWheel2(0);
            }
        });
        mWheel2.setOnItemSelectedListener(new WheelColumn.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                refreshWheel3(0);
            }
        });
    }

    /** 三级联动数据，options2Items / options3Items 可为 null(少显示列) */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        mOptions2Items = options2Items;
        mOptions3Items = options3Items;
        mWheel2.setVisibility(options2Items == null ? android.view.View.GONE : android.view.View.VISIBLE);
        mWheel3.setVisibility(options3Items == null ? android.view.View.GONE : android.view.View.VISIBLE);
        mWheel1.setItems(texts(options1Items), 0);
        refreshWheel2(0);
    }

    private void refreshWheel2(int selected) {
        int o1 = mWheel1.getSelected();
        mWheel2.setItems(texts(get(mOptions2Items, o1)), selected);
        refreshWheel3(0);
    }

    private void refreshWheel3(int selected) {
        int o1 = mWheel1.getSelected();
        int o2 = mWheel2.getSelected();
        mWheel3.setItems(texts(get(get(mOptions3Items, o1), o2)), selected);
    }

    private static <E> E get(List<E> list, int index) {
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }

    private List<String> texts(List<T> items) {
        List<String> texts = new ArrayList<>();
        if (items != null) {
            for (T item : items) {
                texts.add(String.valueOf(item));
            }
        }
        return texts;
    }

    @Override
    protected void onSubmit() {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(mWheel1.getSelected(),
                    mWheel2.getSelected(), mWheel3.getSelected(), null);
        }
    }
}
