package com.ralvetec.cymjoe.klez.citypicker;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralvetec.cymjoe.klez.citypicker.adapter.OnPickListener;
import com.ralvetec.cymjoe.klez.citypicker.model.City;
import com.ralvetec.cymjoe.klez.citypicker.model.LocatedCity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CityEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 选城市：CityPicker.from(activity).enableAnimation(true).setLocatedCity(null).setOnPickListener(l).show(cityEntities)。
 * 城市来自接口的省/市列表（CityEntity），按省分组。定位完成后用 from(activity).locateComplete(city, LocateState.SUCCESS)
 * 更新已打开的弹窗。
 */
public class CityPicker {

    private static final String TAG = "CityPicker";

    private final WeakReference<FragmentActivity> mContext;
    private final WeakReference<FragmentManager> mFragmentManager;

    private boolean enableAnim;
    private LocatedCity mLocation;
    private OnPickListener mOnPickListener;

    private CityPicker(FragmentActivity activity) {
        this.mContext = new WeakReference<>(activity);
        this.mFragmentManager = new WeakReference<>(activity.getSupportFragmentManager());
    }

    public static CityPicker from(FragmentActivity activity) {
        return new CityPicker(activity);
    }

    public CityPicker enableAnimation(boolean enable) {
        this.enableAnim = enable;
        return this;
    }

    /**
     * 已知的定位城市；null 时定位行显示"点击定位"
     */
    public CityPicker setLocatedCity(LocatedCity location) {
        this.mLocation = location;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.mOnPickListener = listener;
        return this;
    }

    /**
     * 打开选城市弹窗；已打开的先关掉
     */
    public void show(List<CityEntity> cityEntities) {
        FragmentManager fm = mFragmentManager.get();
        if (fm == null || mContext.get() == null) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag(TAG);
        if (prev != null) {
            ft.remove(prev).commitAllowingStateLoss();
            ft = fm.beginTransaction();
        }
        ft.addToBackStack(null);
        CityPickerDialogFragment cityPickerFragment = CityPickerDialogFragment.newInstance(enableAnim);
        cityPickerFragment.setCities(toCities(cityEntities));
        cityPickerFragment.setLocatedCity(mLocation);
        cityPickerFragment.setOnPickListener(mOnPickListener);
        cityPickerFragment.show(ft, TAG);
    }

    /**
     * 定位完成，更新弹窗里的定位城市
     *
     * @param state LocateState 里的值
     */
    public void locateComplete(LocatedCity location, int state) {
        FragmentManager fm = mFragmentManager.get();
        if (fm == null) {
            return;
        }
        Fragment fragment = fm.findFragmentByTag(TAG);
        if (fragment instanceof CityPickerDialogFragment) {
            ((CityPickerDialogFragment) fragment).locationChanged(location, state);
        }
    }

    /**
     * 省 -> 市两级展开成城市列表，分组名是省名；编码不是数字的城市跳过
     */
    private static List<City> toCities(List<CityEntity> cityEntities) {
        List<City> cities = new ArrayList<>();
        if (cityEntities == null) {
            return cities;
        }
        for (CityEntity province : cityEntities) {
            List<CityEntity.ChildBeanX> children = province.getChild();
            if (children == null) {
                continue;
            }
            for (CityEntity.ChildBeanX child : children) {
                String code = child.getAreacode();
                if (TextUtils.isEmpty(code)) {
                    continue;
                }
                try {
                    cities.add(new City(child.getAreaname(), province.getAreaname(), province.getAreaname(), Integer.parseInt(code.trim())));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return cities;
    }
}
