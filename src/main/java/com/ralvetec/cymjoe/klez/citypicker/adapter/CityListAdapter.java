package com.ralvetec.cymjoe.klez.citypicker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.citypicker.model.City;
import com.ralvetec.cymjoe.klez.citypicker.model.LocateState;
import com.ralvetec.cymjoe.klez.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表：第一行是定位城市，下面按分组（City.getSection）列出城市，每组前有组名。
 * 点城市回调 InnerListener.dismiss；定位失败或没有定位时点第一行回调 InnerListener.locate。
 */
public class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.Holder> {

    private static final int TYPE_LOCATE = 0;
    private static final int TYPE_SECTION = 1;
    private static final int TYPE_CITY = 2;

    private final Context context;
    /**
     * 列表的每一行：String 是组名，City 是城市；第 0 行固定是定位行
     */
    private final List<Object> rows = new ArrayList<>();
    private LocatedCity locatedCity;
    private int locateState;
    private InnerListener innerListener;

    public CityListAdapter(Context context, List<City> cities, LocatedCity locatedCity, int locateState) {
        this.context = context;
        this.locatedCity = locatedCity;
        this.locateState = locateState;
        setData(cities);
    }

    public void setInnerListener(InnerListener innerListener) {
        this.innerListener = innerListener;
    }

    /**
     * 换一组城市（搜索结果），同组的城市需相邻
     */
    public void setData(List<City> cities) {
        rows.clear();
        rows.add(null);
        String section = null;
        for (City city : cities) {
            if (!city.getSection().equals(section)) {
                section = city.getSection();
                rows.add(section);
            }
            rows.add(city);
        }
        notifyDataSetChanged();
    }

    /**
     * 更新定位行
     */
    public void updateLocateState(LocatedCity city, int state) {
        this.locatedCity = city;
        this.locateState = state;
        notifyItemChanged(0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_LOCATE;
        }
        return rows.get(position) instanceof String ? TYPE_SECTION : TYPE_CITY;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView tv = new TextView(context);
        float density = context.getResources().getDisplayMetrics().density;
        int padH = (int) (16 * density);
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setGravity(Gravity.CENTER_VERTICAL);
        if (viewType == TYPE_SECTION) {
            tv.setPadding(padH, (int) (6 * density), padH, (int) (6 * density));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tv.setTextColor(Color.parseColor("#999999"));
            tv.setBackgroundColor(Color.parseColor("#F4F4F4"));
        } else {
            tv.setPadding(padH, (int) (12 * density), padH, (int) (12 * density));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setTextColor(Color.parseColor("#333333"));
            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            tv.setBackgroundResource(outValue.resourceId);
        }
        return new Holder(tv);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        TextView tv = (TextView) holder.itemView;
        int type = getItemViewType(position);
        if (type == TYPE_SECTION) {
            tv.setText((String) rows.get(position));
            tv.setOnClickListener(null);
        } else if (type == TYPE_CITY) {
            City city = (City) rows.get(position);
            tv.setText(city.getName());
            tv.setOnClickListener(v -> {
                if (innerListener != null) {
                    innerListener.dismiss(holder.getAdapterPosition(), city);
                }
            });
        } else {
            bindLocate(tv);
        }
    }

    private void bindLocate(TextView tv) {
        if (locateState == LocateState.SUCCESS && locatedCity != null) {
            tv.setText("定位城市：" + locatedCity.getName());
            tv.setOnClickListener(v -> {
                if (innerListener != null) {
                    innerListener.dismiss(0, locatedCity);
                }
            });
        } else if (locateState == LocateState.LOCATING) {
            tv.setText("正在定位...");
            tv.setOnClickListener(null);
        } else {
            tv.setText(locatedCity == null ? "定位城市：点击定位" : "定位失败，点击重试");
            tv.setOnClickListener(v -> {
                if (innerListener != null) {
                    updateLocateState(locatedCity, LocateState.LOCATING);
                    innerListener.locate();
                }
            });
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
