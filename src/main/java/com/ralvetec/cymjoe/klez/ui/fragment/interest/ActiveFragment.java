/*
 * Shows a paged, pull-to-refresh list of activities, filtered by city, a category popup, a
 * secondary popup and a sign-up checkbox, with an auto-playing banner above it. initView wires the
 * list, presenter, both popups and the mirrored checkboxes. initData starts a location request
 * whose callback sets city, coordinates and adcode and then reloads page one. ActivePresenter
 * reads the query back through the View getters (pageNum, type, adcode, lat, lon, asSignUp,
 * offlineActivityQuery) and answers through onSuccessGetData or onError. The shared fields pageNum
 * and isRefresh decide whether a result replaces or extends data, and EventBus events patch single
 * rows in place.
 */
package com.ralvetec.cymjoe.klez.ui.fragment.interest;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.ActiveAdapter;
import com.ralvetec.cymjoe.klez.adapter.ShowPopAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpFragment;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.ActiveStatusBean;
import com.ralvetec.cymjoe.klez.bean.ShowPopEntity;
import com.ralvetec.cymjoe.klez.citypicker.CityPicker;
import com.ralvetec.cymjoe.klez.citypicker.adapter.OnPickListener;
import com.ralvetec.cymjoe.klez.citypicker.model.City;
import com.ralvetec.cymjoe.klez.citypicker.model.LocateState;
import com.ralvetec.cymjoe.klez.citypicker.model.LocatedCity;
import com.ralvetec.cymjoe.klez.contract.ActiveContract;
import com.ralvetec.cymjoe.klez.presenter.ActivePresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ActiveEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CityEntity;
import com.ralvetec.cymjoe.klez.ui.activity.ActiveDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ReleaseActivesActivity;
import com.ralvetec.cymjoe.klez.utils.GDMapUtils;
import com.ralvetec.cymjoe.klez.utils.GlideImageLoader;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.ActiveBanner;
import com.ralvetec.cymjoe.klez.widget.ScalePageTransformer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Each filter control exists twice: an in-content bar (llShai1 and the unsuffixed views) and a
 * pinned copy (llShai2 and the views ending in 2). Every label change writes both, and
 * onScrollChange and the popup dismiss listeners decide which bar is visible.
 */
public class ActiveFragment extends BaseMvpFragment<ActivePresenter> implements ActiveContract.View, OnRefreshLoadMoreListener, NestedScrollView.OnScrollChangeListener, RVBaseAdapter.OnItemClickListener {
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.ll_city)
    LinearLayout llCity;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.ll_all)
    LinearLayout llAll;
    @BindView(R.id.check)
    CheckBox check;
    @BindView(R.id.tv_buxian)
    TextView tvBuxian;
    @BindView(R.id.ll_buxian)
    LinearLayout llBuxian;
    @BindView(R.id.tv_city2)
    TextView tvCity2;
    @BindView(R.id.ll_city2)
    LinearLayout llCity2;
    @BindView(R.id.tv_all2)
    TextView tvAll2;
    @BindView(R.id.ll_all2)
    LinearLayout llAll2;
    @BindView(R.id.check2)
    CheckBox check2;
    @BindView(R.id.tv_buxian2)
    TextView tvBuxian2;
    @BindView(R.id.ll_buxian2)
    LinearLayout llBuxian2;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.ll_shai2)
    LinearLayout llShai2;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tv_empty_btn)
    TextView tvEmptyBtn;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.ll_shai1)
    LinearLayout llShai1;
    @BindView(R.id.banner)
    ActiveBanner banner;
    @BindView(R.id.img_active)
    ImageView imgActive;
    @BindView(R.id.tv_active)
    TextView tvActive;
    @BindView(R.id.ll_start_active)
    LinearLayout llStartActive;
    @BindView(R.id.ll_in)
    LinearLayout llIn;
    @BindView(R.id.scroll)
    NestedScrollView scroll;
    private int first;
    private int second;
    /**
     * Zero means no city has been located or picked yet; adcode() replaces it with a default on
     * first read.
     */
    private long cityCode;//城市编码
    /**
     * Zero in lat or lon is treated as "no fix" by the getters below and by the location callback.
     */
    double lat;
    double lon;

    @Override
    public void onSuccessGetCityAll(List<CityEntity> entities) {
        // Only the first non-empty delivery is kept, so a repeated getCityAll cannot duplicate the
        // picker's cities; if the list is still empty, a later call can fill it.
        if (cityEntities.size() == 0) {
            cityEntities.addAll(entities);
        }
    }

    @Override
    public int pageNum() {
        return pageNum;
    }

    @Override
    public int pageSize() {
        return pageSize;
    }

    @Override
    public int type() {
        // Returns the type of the first entry whose isCheck() is true, not its position: the
        // entries are added as types 1, 3, 2, 4, so a check on position 1 yields 3. Returns 0 when
        // nothing is checked.
        for (int i = 0; i < allPopEntity.size(); i++) {
            if (allPopEntity.get(i).isCheck()) {
                return allPopEntity.get(i).getType();
            }
        }
        return 0;
    }

    @Override
    public long adcode() {
        // The default is written back into cityCode, so every later call and any later query keep
        // using it until a location or pick replaces it.
        if (cityCode == 0) {
            cityCode = 510107;
        }
        return cityCode;
    }

    @Override
    public double lat() {
        // Unlike adcode(), the fallback is returned without storing it, so a later real fix still
        // takes effect.
        if (lat == 0) {
            return 30.546427;
        }
        return lat;
    }

    @Override
    public double lon() {
        if (lon == 0) {
            return 104.045332;
        }
        return lon;
    }

    @Override
    public int asSignUp() {
        // Only check2 is read; the two checkboxes are kept equal by the listeners set in initView.
        if (check2.isChecked()) {
            return 1;
        }
        return 0;
    }

    @Override
    public int offlineActivityQuery() {
        LogUtil.d("GsonAAA", GsonUtils.toJsonString(hotPopEntity));
        // Reports the type of the first checked secondary option, e.g. 2 when the second entry is
        // checked, or 0 if none is checked.
        for (int i = 0; i < hotPopEntity.size(); i++) {
            if (hotPopEntity.get(i).isCheck()) {
                return hotPopEntity.get(i).getType();
            }
        }
        return 0;
    }

    @Override
    public int onlineActivityQuery() {
        for (int i = 0; i < hotPopEntity.size(); i++) {
            if (hotPopEntity.get(i).isCheck()) {
                return hotPopEntity.get(i).getType();
            }
        }
        return 0;
    }

    @Override
    public boolean isOnLine() {
        // Fixed false; refreshStatus compares it with the event's flag, so only events whose
        // isOnLine() is false touch this list.
        return false;
    }

    private void finishAll() {
        // Ends both the header and footer animations, whichever started the request; the null
        // check skips this while the bound view is null.
        if (refresh != null) {
            refresh.finishLoadMore();
            refresh.finishRefresh();
        }
    }

    private void initRecyclerView() {
        // The list sits inside the NestedScrollView, so the outer view does the scrolling and its
        // scroll listener can switch the filter bars.
        rv.setNestedScrollingEnabled(false);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is given the same data list, so the clear and addAll calls in
        // onSuccessGetData change what it shows once it is notified.
        adapter = new ActiveAdapter(getContext(), data);
        rv.setAdapter(adapter);
    }

    @Override
    public void onSuccessGetData(List<ActiveEntity> entities) {
        // With isRefresh true, old rows are dropped before appending. src keeps the old size as
        // the insert start, e.g. 10 rows plus a page of 10 notifies the range (10, 10). An empty
        // page after page 1 moves pageNum back so the next load-more asks for the same page again.
        finishAll();
        hintLoading();
        noMore = false;
        LogUtil.d("ODASDASDS", isRefresh);
        if (isRefresh && data.size() > 0) {
            data.clear();
        }
        int src = data.size();
        data.addAll(entities);

        // Checked after appending, so the empty view appears only when a refresh returns nothing
        // or no row was ever loaded.
        if (data.size() == 0) {
            showEmpty();
        } else {
            rv.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
            if (entities.size() > 0) {
                if (isRefresh) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyItemRangeInserted(src, entities.size());
                }
            } else {
                if (pageNum > 1) {
                    pageNum--;
                    noMore = true;
                }
            }
        }
    }

    ActiveAdapter adapter;

    @Override
    protected void initView(View view) {
        // The guard prevents a second registration, which EventBus rejects, if initView runs again
        // on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must run before adapter.setOnItemClickListener below, because the adapter is created
        // here; the presenter is attached before any code path can call getData.
        initRecyclerView();
        mPresenter = new ActivePresenter();
        mPresenter.attachView(this);
        refresh.setOnRefreshLoadMoreListener(this);
        initAllPop();
        initHotPop();
        adapter.setOnItemClickListener(this);
        scroll.setOnScrollChangeListener(this);
        // CompoundButton only calls its listener when the state actually changes. Toggling check
        // sets check2; its listener then sets check to the value it already has, which does
        // nothing. So either checkbox triggers exactly one reload.
        check.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            check2.setChecked(isChecked);
        });
        check2.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            check.setChecked(isChecked);
            showLoading();
            noRefreshGetData();
        });
    }

    /**
     * Reloads page one in place: scrolling to the top and setting isRefresh makes the result
     * replace the list, without going through the layout's auto-refresh as refresh() does.
     */
    private void noRefreshGetData() {
        scroll.scrollTo(0, 0);
        pageNum = 1;
        isRefresh = true;
        mPresenter.getData();
    }

    /**
     * scrollHeight holds the last scrollY from onScrollChange, which the popup dismiss listeners
     * read to restore the right filter bar.
     */
    int scrollHeight;
    int height;
    PopupWindow allPop;
    ShowPopAdapter adapterShop;

    /**
     * 所有pop框
     */
    private void initAllPop() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.popup_drow_layout, null);
        // Full-screen and focusable; the layout's ll area is the dim backdrop whose click listener
        // below closes the popup.
        allPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        allPop.setContentView(view);
        LinearLayout ll = view.findViewById(R.id.ll);
        RecyclerView rv = view.findViewById(R.id.rv);
        // Positions in this list are what the click handler below branches on, while the numbers
        // passed here are the types sent as the query type.
        allPopEntity.add(new ShowPopEntity(1, "全部"));
        allPopEntity.add(new ShowPopEntity(3, "线下"));
        allPopEntity.add(new ShowPopEntity(2, "线上"));
        allPopEntity.add(new ShowPopEntity(4, "我的"));

        adapterShop = new ShowPopAdapter(getContext(), allPopEntity);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(adapterShop);
        // Starts with the first category selected, matching the default text of the category
        // labels.
        adapterShop.setCheck(0);
        // Uses the dp_187 dimension as the threshold instead of llShai1.getTop(), which
        // onScrollChange uses, to pick the visible bar after the popup closes.
        allPop.setOnDismissListener(() -> {
            if (scrollHeight < getResources().getDimensionPixelOffset(R.dimen.dp_187)) {
                llShai2.setVisibility(View.INVISIBLE);
                llShai1.setVisibility(View.VISIBLE);
            } else {
                llShai2.setVisibility(View.VISIBLE);
                llShai1.setVisibility(View.INVISIBLE);
            }
        });
        // Choosing a category rebuilds the secondary options in the list shared with adapterHot:
        // positions 0 and 1 get three options, position 2 gets two, and position 3 keeps the
        // current ones. The secondary selection and labels reset to the first option before
        // reloading. This listener uses adapterHot, which is only set once initHotPop has run;
        // initView calls it right after initAllPop.
        adapterShop.setOnItemClickListener((v, position) -> {
            adapterShop.setCheck(position);
            if (position == 0 || position == 1) {
                if (hotPopEntity.size() > 0) {
                    hotPopEntity.clear();
                }
                hotPopEntity.add(new ShowPopEntity(1, "不限"));
                hotPopEntity.add(new ShowPopEntity(2, "热门"));
                hotPopEntity.add(new ShowPopEntity(3, "附近"));
                adapterHot.setCheck(0);
                tvBuxian.setText("不限");
                tvBuxian2.setText("不限");
            } else if (position == 2) {
                if (hotPopEntity.size() > 0) {
                    hotPopEntity.clear();
                }
                hotPopEntity.add(new ShowPopEntity(1, "不限"));
                hotPopEntity.add(new ShowPopEntity(2, "热门"));
                tvBuxian.setText("不限");
                tvBuxian2.setText("不限");
                adapterHot.setCheck(0);
            }
            tvAll.setText(allPopEntity.get(position).getTitle());
            tvAll2.setText(allPopEntity.get(position).getTitle());
            // Dismissing runs the dismiss listener, which restores the filter bar for the current
            // scroll position.
            if (allPop.isShowing()) {
                allPop.dismiss();
            }
            noRefreshGetData();
        });
        ll.setOnClickListener(v -> {
            if (allPop.isShowing()) {
                allPop.dismiss();
            }
        });
    }

    private void refresh() {
        if (refresh != null) {
            // Goes through the layout's automatic refresh, which reaches onRefresh and so loads
            // page one with the refresh header shown.
            refresh.autoRefresh();
        }
    }

    PopupWindow hotPop;
    ShowPopAdapter adapterHot;

    /**
     * 不限 pop框
     */
    private void initHotPop() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.popup_drow_layout, null);
        hotPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        hotPop.setContentView(view);
        LinearLayout ll = view.findViewById(R.id.ll);
        RecyclerView rv = view.findViewById(R.id.rv);
        // These entries are replaced in place by the category popup's handler, so adapterHot keeps
        // working on the same list object.
        hotPopEntity.add(new ShowPopEntity(1, "不限"));
        hotPopEntity.add(new ShowPopEntity(2, "热门"));
        hotPopEntity.add(new ShowPopEntity(3, "附近"));
        adapterHot = new ShowPopAdapter(getContext(), hotPopEntity);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(adapterHot);
        adapterHot.setCheck(0);
        // Picking an option updates both labels, closes the popup and reloads page one;
        // offlineActivityQuery then reports the chosen option's type.
        adapterHot.setOnItemClickListener((v, position) -> {
            adapterHot.setCheck(position);
            tvBuxian.setText(hotPopEntity.get(position).getTitle());
            tvBuxian2.setText(hotPopEntity.get(position).getTitle());
            if (hotPop.isShowing()) {
                hotPop.dismiss();
            }
            noRefreshGetData();
        });
        ll.setOnClickListener(v -> {
            if (hotPop.isShowing()) {
                hotPop.dismiss();
            }
        });
        // Same rule as the category popup: the scrollHeight from onScrollChange against dp_187
        // picks the bar to show.
        hotPop.setOnDismissListener(() -> {
            if (scrollHeight < getResources().getDimensionPixelOffset(R.dimen.dp_187)) {
                llShai2.setVisibility(View.INVISIBLE);
                llShai1.setVisibility(View.VISIBLE);
            } else {
                llShai2.setVisibility(View.VISIBLE);
                llShai1.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    protected void initData() {
        // The callback is asynchronous. refresh() below therefore loads a first page right away,
        // using the current or default adcode and coordinates, and the callback loads page one
        // again with the located values.
        GDMapUtils.getInstance().signLocation(getContext(), aMapLocation -> {
            LogUtil.d("KJADLAS", GsonUtils.toJsonString(aMapLocation));
            // An empty city name falls back to a fixed label; the adcode is left unchanged in that
            // case unless the location carries one.
            if (ToolsUtil.isEmpty(aMapLocation.getCity())) {
                tvCity.setText("成都市");
                tvCity2.setText("成都市");
            } else {
                tvCity.setText(aMapLocation.getCity());
                tvCity2.setText(aMapLocation.getCity());
            }
            lat = aMapLocation.getLatitude();
            lon = aMapLocation.getLongitude();
            // A zero latitude means no fix, so the last stored pair is read back; otherwise the
            // fix is stored. Both are kept as float, so they lose precision beyond about seven
            // significant digits.
            if (lat == 0) {
                lat = PreferenceUtil.getFloat("LAT", (float) 30.546427);
                lon = PreferenceUtil.getFloat("LON", (float) 104.045334);
            } else {
                PreferenceUtil.put("LAT", (float) lat);
                PreferenceUtil.put("LON", (float) lon);
            }
            if (!ToolsUtil.isEmpty(aMapLocation.getAdCode())) {
                // Long.parseLong throws NumberFormatException if the adcode is not all digits.
                cityCode = Long.parseLong(aMapLocation.getAdCode());
            }
            noRefreshGetData();
        });
        refresh();
        mPresenter.getCityAll();
        initBanner();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_active2;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onError(Throwable e) {
        finishAll();
        hintLoading();
        // Only a failed load-more moves the page back, e.g. pageNum 3 becomes 2, so the next
        // load-more asks for page 3 again. A refresh stays on page 1.
        if (!isRefresh && pageNum > 1) {
            pageNum--;
        }
    }

    @Override
    public void showEmpty() {
        rv.setVisibility(View.GONE);
        llEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError() {

    }

    List<ImageView> imgList = new ArrayList<>();
    List<String> banList = new ArrayList<>();

    private void initBanner() {
        banner.setImageLoader(new GlideImageLoader());
        // One indicator dot is built for each entry below, so the number of images sets the number
        // of dots.
        banList.add("https://static-bucket.example/static/activity_banner_1.jpg");
        banList.add("https://static-bucket.example/static/activity_banner_2.jpg");
        banList.add("https://static-bucket.example/static/activity_banner_3.jpg");
        banList.add("https://static-bucket.example/static/activity_banner_4.jpg");
        // 设置banner样式
        banner.setBannerStyle(0);
        // 设置图片集合
        banner.setImages(banList);
        // 设置自动轮播
        banner.isAutoPlay(true);
        // 设置轮播时间
        final int D_TIME = 3000;
        banner.setDelayTime(D_TIME);
        // 设置指示器位置
        banner.setIndicatorGravity(0);
        // banner设置方法全部调用完毕时最后调用
        banner.start();

        // Dot size is a fixed share of the screen width, e.g. 1080 px / 80 = 13 px with integer
        // division.
        int dotSize = getResources().getDisplayMetrics().widthPixels / 80;
        for (int i = 0; i < banList.size(); i++) {
            ImageView img = new ImageView(getContext());
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
            params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp_6);
            params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dp_6);
            // The first dot starts as the selected one, matching the banner's first page.
            if (i == 0) {
                img.setBackgroundResource(R.drawable.oval_red);
            } else {
                img.setBackgroundResource(R.drawable.oval_gray_c4);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params2.setMargins(getResources().getDimensionPixelOffset(R.dimen.dp_3), 0, 0, 0);
                img.setLayoutParams(params2);
            }
            imgList.add(img);
            llIn.addView(img, params);
        }

        // Page changes reach setIndicator through onPageSelected; the transformer only affects how
        // pages are drawn.
        banner.getViewPager().setPageTransformer(true, new ScalePageTransformer(true));
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void setIndicator(int position) {
        // The modulo maps the banner's page position onto a dot index, e.g. position 5 with 4
        // images selects dot 1.
        int pos = position % imgList.size();
        for (int i = 0; i < imgList.size(); i++) {
            // Each dot is first set to the selected drawable, then all but pos are switched back
            // to gray, so exactly one dot ends up red.
            imgList.get(i).setBackgroundResource(R.drawable.oval_red);
            if (pos != i) {
                imgList.get(i).setBackgroundResource(R.drawable.oval_gray_c4);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in initView so the bus no longer delivers ActiveStatusBean
        // to this fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick({R.id.ll_city, R.id.ll_all, R.id.ll_buxian, R.id.ll_city2, R.id.ll_all2, R.id.ll_buxian2, R.id.ll_start_active})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The in-content bar's buttons open their popup after a 200 ms delay posted on a new
            // Handler; the pinned bar's buttons open theirs at once.
            case R.id.ll_all:
                new Handler().postDelayed(() -> {
                    showAsDropDown2(allPop, llAll);
                }, 200);
                break;
            case R.id.ll_all2:
                showAsDropDown2(allPop, llAll2);
                break;
            case R.id.ll_buxian:
                new Handler().postDelayed(() -> {
                    showAsDropDown2(hotPop, llAll);
                }, 200);
                break;
            case R.id.ll_buxian2:
                showAsDropDown2(hotPop, llBuxian2);
                break;
            case R.id.ll_city:
            case R.id.ll_city2:
                // The picker is only opened once onSuccessGetCityAll has filled cityEntities;
                // before that the tap just shows a toast.
                if (cityEntities.size() == 0) {
                    showToast("城市数据未加载完成，请稍等");
                    return;
                }
                CityPicker.from(getActivity())
                        .enableAnimation(true)
                        .setLocatedCity(null)
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, City data) {
                                // A pick replaces cityCode with the picked code, so adcode()
                                // reports it from now on, then reloads page one.
                                cityCode = data.getCode();
                                tvCity.setText(data.getName());
                                tvCity2.setText(data.getName());
                                noRefreshGetData();
                            }

                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onLocate() {
                                // Starts a fresh location request and hands the result to the
                                // picker as its located city with a success state.
                                GDMapUtils.getInstance().signLocation(getActivity(), aMapLocation -> {
                                    CityPicker.from(getActivity()).locateComplete(new LocatedCity(aMapLocation.getCity(), aMapLocation.getProvince(), aMapLocation.getAdCode()), LocateState.SUCCESS);
                                });
                            }
                        })
                        .show(cityEntities);
                break;
            case R.id.ll_start_active:
                if (ToolsUtil.isLogin(getActivity())) {
                    return;
                }
                ToolsUtil.startActivityForClass(getActivity(), ReleaseActivesActivity.class);
                break;
        }
    }

    /**
     * pageNum is 1-based; onLoadMore raises it before requesting and onSuccessGetData or onError
     * move it back when that page fails or is empty. isRefresh is true for page-one loads, which
     * replace the list.
     */
    int pageNum = 1;
    int pageSize = 10;
    boolean noMore = false;
    List<ShowPopEntity> allPopEntity = new ArrayList<>();
    List<ShowPopEntity> hotPopEntity = new ArrayList<>();
    List<CityEntity> cityEntities = new ArrayList<>();
    List<ActiveEntity> data = new ArrayList<>();
    boolean isRefresh = true;

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // pageNum is raised before the request so the presenter reads the new page through
        // pageNum().
        pageNum++;
        isRefresh = false;
        mPresenter.getData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resets to page 1 and marks the load as a refresh so onSuccessGetData clears the old
        // rows.
        pageNum = 1;
        isRefresh = true;
        mPresenter.getData();
    }

    @Override
    public void onItemClickListener(View v, int position) {
        Intent intent = new Intent(getContext(), ActiveDetailActivity.class);
        // Sends the id and list index to the detail screen; refreshStatus treats
        // bean.getPosition() as an index of this kind into data. isFastClick gates the launch so
        // repeated taps do not open several screens.
        if (data.size() > 0) {
            intent.putExtra("INTENT_ID", data.get(position).getId());
            intent.putExtra("INTENT_POSITION", position);
            if (ToolsUtil.isFastClick()) {
                startActivity(intent);
            }
        }
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Once the scroll passes the in-content bar's top, the pinned copy is shown instead, e.g.
        // top 500 px and scrollY 520 shows llShai2.
        height = llShai1.getTop();
        scrollHeight = scrollY;
        if (height < scrollY) {
            llShai1.setVisibility(View.INVISIBLE);
            llShai2.setVisibility(View.VISIBLE);
        } else {
            llShai1.setVisibility(View.VISIBLE);
            llShai2.setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe
    public void refreshStatus(ActiveStatusBean bean) {
        String type = bean.getType();
        // Events for the other list kind, or with a position outside data, are ignored. A null
        // type would throw at the string switch. Any other type still triggers notifyItemChanged
        // at that position.
        if (bean.isOnLine() == isOnLine()) {
            if (bean.getPosition() < 0 || bean.getPosition() >= data.size()) {
                return;
            }
            switch (type) {
                case "STOP_BM":
                    // Stopping sign-up only sets a sign-up end time on entries that are not
                    // cyclic; cyclic entries are left unchanged.
                    if (!data.get(bean.getPosition()).isAsCycle()) {
                        data.get(bean.getPosition()).setSignUpEndTime(bean.getTime());
                    }
                    break;
                case "CANCEL_ACTIVE":
                    // Cancelling sets status 2 on cyclic entries and stamps the event time as the
                    // end time on the others.
                    if (data.get(bean.getPosition()).isAsCycle()) {
                        data.get(bean.getPosition()).setStatus(2);
                    } else {
                        data.get(bean.getPosition()).setEndTime(bean.getTime());
                    }
                    break;
            }
            adapter.notifyItemChanged(bean.getPosition());
        }
    }

}
