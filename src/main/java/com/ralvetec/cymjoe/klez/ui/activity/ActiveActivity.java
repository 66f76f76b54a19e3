/*
 * Shows a paged, filterable list of activities under an image banner, loading each page through
 * ActivePresenter, which reads its query values (page, category type, area code, coordinates,
 * sign-up flag) back from this screen's getters. Pull-to-refresh, load-more and every filter
 * change set pageNum and isRefresh before a request, and onSuccessGetData and onError read those
 * same fields to replace, append or roll back. A location lookup in initData fills the city
 * labels, coordinates and area code, and keeps the coordinates in preferences. The filter bar
 * exists twice, an inline copy and a pinned copy, and scroll position decides which one is
 * visible. EventBus status events patch single rows of the list in place.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.ActiveAdapter;
import com.ralvetec.cymjoe.klez.adapter.ShowPopAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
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
import com.ralvetec.cymjoe.klez.utils.GDMapUtils;
import com.ralvetec.cymjoe.klez.utils.GlideImageLoader;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.ActiveBanner;
import com.ralvetec.cymjoe.klez.widget.BackView;
import com.ralvetec.cymjoe.klez.widget.ScalePageTransformer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ActiveActivity extends BaseMvpActivity<ActivePresenter>
        implements ActiveContract.View, OnRefreshLoadMoreListener,
        NestedScrollView.OnScrollChangeListener, RVBaseAdapter.OnItemClickListener {


    @BindView(R.id.backView)
    BackView backView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.scroll)
    NestedScrollView scroll;
    @BindView(R.id.ll_in)
    LinearLayout llIn;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.ll_city)
    LinearLayout llCity;
    @BindView(R.id.tv_active)
    TextView tvActive;
    @BindView(R.id.img_active)
    ImageView imgActive;
    @BindView(R.id.ll_start_active)
    LinearLayout llStartActive;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.ll_all)
    LinearLayout llAll;
    @BindView(R.id.tv_buxian)
    TextView tvBuxian;
    @BindView(R.id.ll_buxian)
    LinearLayout llBuxian;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.check)
    CheckBox check;
    /**
     * Inline copy of the filter bar, which scrolls with the content; llShai2 is the pinned copy,
     * and exactly one of the two is set VISIBLE at a time.
     */
    @BindView(R.id.ll_shai1)
    LinearLayout llShai1;
    @BindView(R.id.tv_city2)
    TextView tvCity2;
    @BindView(R.id.ll_city2)
    LinearLayout llCity2;
    @BindView(R.id.tv_all2)
    TextView tvAll2;
    @BindView(R.id.ll_all2)
    LinearLayout llAll2;
    @BindView(R.id.tv_buxian2)
    TextView tvBuxian2;
    @BindView(R.id.ll_buxian2)
    LinearLayout llBuxian2;
    @BindView(R.id.check2)
    CheckBox check2;
    @BindView(R.id.ll_shai2)
    LinearLayout llShai2;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    @BindView(R.id.img_empty)
    ImageView imgEmpty;

    @BindView(R.id.tv_empty_btn)
    TextView tvEmptyBtn;

    /**
     * Zero means no area code yet; it is set from the located adcode or from a city chosen in the
     * picker.
     */
    private long cityCode;
    /**
     * Zero in lat or lon is treated as "no fix" by the getters and by the location callback.
     */
    double lat;
    double lon;

    @Override
    public void onSuccessGetCityAll(List<CityEntity> cityEntities) {
        // Only the first non-empty response is kept, so repeated loads do not add duplicate rows
        // to the picker's list.
        if(this.cityEntities.size() == 0)
            this.cityEntities.addAll(cityEntities);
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
        // Returns the type of the first checked category entry, or 0 if none is checked. Entries
        // are built with types 1, 3, 2, 4 in row order, so choosing the second row sends 3, not 2.
        for (int i = 0; i < allPopEntity.size(); i++) {
            if(allPopEntity.get(i).isCheck()){
                return allPopEntity.get(i).getType();
            }
        }
        return 0;
    }

    @Override
    public long adcode() {
        // Falls back to a default area code when none has been located or picked
        if(cityCode ==0){
            // The default is stored in cityCode, so later calls return it until a location result
            // or a picked city overwrites it.
            cityCode = 510107;
        }
        return cityCode;
    }

    @Override
    public double lat() {
        // Unlike adcode(), the default is only returned here and is not stored, so lat stays 0
        // until a location result arrives.
        if(lat == 0){
            return 30.546427;
        }
        return lat;
    }

    @Override
    public double lon() {
        if(lon == 0){
            return 104.045332;
        }
        return lon;
    }

    @Override
    public int asSignUp() {
        // Both checkboxes mirror each other, so reading check2 gives the same answer whichever one
        // the user tapped.
        if(check2.isChecked()){
            return 1;
        }
        return 0;
    }

    @Override
    public int offlineActivityQuery() {
        // Logs the secondary option list as JSON before scanning it.
        LogUtil.d("GsonAAA", GsonUtils.toJsonString(hotPopEntity));
        // First checked secondary option wins, 0 if none; which type codes exist depends on how
        // the category popup last rebuilt hotPopEntity.
        for (int i = 0; i < hotPopEntity.size(); i++) {
            if(hotPopEntity.get(i).isCheck()){
                return hotPopEntity.get(i).getType();
            }
        }
        return 0;
    }

    @Override
    public int onlineActivityQuery() {
        // Uses the same list and the same first-checked rule as offlineActivityQuery.
        for (int i = 0; i < hotPopEntity.size(); i++) {
            if(hotPopEntity.get(i).isCheck()){
                return hotPopEntity.get(i).getType();
            }
        }
        return 0;
    }

    @Override
    public boolean isOnLine() {
        // Always false; refreshStatus only applies events whose online flag equals this value.
        return false;
    }

    private void finishAll(){
        // Both finishers are called because the response may end either a pull-to-refresh or a
        // load-more; nothing happens when the layout is not bound.
        if(refresh != null){
            refresh.finishLoadMore();
            refresh.finishRefresh();
        }
    }

    private void initRecyclerView() {
        // With nested scrolling off, the list scrolls as part of the NestedScrollView, whose
        // scrollY drives the filter bar swap in onScrollChange.
        rv.setNestedScrollingEnabled(false);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is given the data list itself, so every change goes through data followed by
        // a notify call.
        adapter = new ActiveAdapter(mContext, data);
        rv.setAdapter(adapter);
    }

    ActiveAdapter adapter;

    @Override
    public void onSuccessGetData(List<ActiveEntity> datas) {
        finishAll();
        hintLoading();
        noMore = false;
        LogUtil.d("ODASDASDS", isRefresh);
        // Old rows stay on screen until a refresh response arrives and are cleared only then.
        if(isRefresh&&data.size()>0) data.clear();
        // The size before appending is the insert start; for example, 10 rows plus a page of 10
        // notifies a range inserted at 10 with count 10.
        int size = data.size();
        data.addAll(datas);
        // An empty refresh result clears data, so it reaches showEmpty rather than the page
        // rollback below.
        if(data.size()==0) {
            showEmpty();
        }else {
            rv.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
            if(datas.size()>0){
                if(isRefresh){
                    adapter.notifyDataSetChanged();
                }else {
                    adapter.notifyItemRangeInserted(size, datas.size());
                }

            }else {
                // An empty later page undoes the increment from onLoadMore, so the next load-more
                // asks for the same page again; for example, pageNum 3 with no rows goes back to
                // 2.
                if(pageNum>1){
                    pageNum--;
                    noMore = true;
                }
            }
        }
    }

    @Override
    public void initView() {
        // Registration is required for refreshStatus to receive events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initRecyclerView();
        setStatusBarDarkIcon(true);
        // mPresenter must exist before initData, the refresh callbacks or the filter listeners
        // call getData.
        mPresenter = new ActivePresenter();
        mPresenter.attachView(this);
        refresh.setOnRefreshLoadMoreListener(this);

        // The category popup's listener uses adapterHot, which initHotPop creates next; the
        // listener only runs on a click, after both are built.
        initAllPop();
        initHotPop();
        adapter.setOnItemClickListener(this);
        scroll.setOnScrollChangeListener(this);
        // check only mirrors its state into check2, and only check2's listener reloads, so a tap
        // on either box triggers one reload. CompoundButton calls its listener only when the state
        // really changes, which stops the two listeners from calling each other forever.
        check.setOnCheckedChangeListener((compoundButton, isChecked) -> check2.setChecked(isChecked));
        check2.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            check.setChecked(isChecked);
            showLoading();
            noRefreshGetData();
        });
        tvTitle.setText("活动");

    }

    private void noRefreshGetData() {
        // Resets to the top and to page 1 in replace mode, then requests directly, with no pull
        // animation as refresh() would show.
        scroll.scrollTo(0,0);
        pageNum = 1;
        isRefresh = true;
        mPresenter.getData();
    }

    PopupWindow allPop;
    PopupWindow hotPop;

    ShowPopAdapter adapterShop;
    ShowPopAdapter adapterHot;

    private void initAllPop() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_drow_layout,null);
        // Full-screen and focusable; the content's ll container closes it when tapped.
        allPop = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
        allPop.setContentView(view);
        LinearLayout ll = view.findViewById(R.id.ll);
        RecyclerView rv = view.findViewById(R.id.rv);
        allPopEntity.add(new ShowPopEntity(1,"全部"));
        allPopEntity.add(new ShowPopEntity(3,"线下"));
        allPopEntity.add(new ShowPopEntity(2,"线上"));
        allPopEntity.add(new ShowPopEntity(4,"我的"));
        adapterShop = new ShowPopAdapter(mContext,allPopEntity);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.setAdapter(adapterShop);
        // The first row starts checked, so type() returns 1 before the user picks anything.
        adapterShop.setCheck(0);
        allPop.setOnDismissListener(() -> {
            // After the popup closes, the bar copies are set again from the last scroll offset
            // compared with the dp_187 dimension, not from llShai1's top as onScrollChange does.
            if(scrollHeight<getResources().getDimensionPixelOffset(R.dimen.dp_187)){
                llShai2.setVisibility(View.INVISIBLE);
                llShai1.setVisibility(View.VISIBLE);
            }else {
                llShai2.setVisibility(View.VISIBLE);
                llShai1.setVisibility(View.INVISIBLE);
            }
        });
        adapterShop.setOnItemClickListener((v, position) -> {
            adapterShop.setCheck(position);
            // Rows 0 and 1 rebuild the secondary list with three options, row 2 rebuilds it with
            // only the first two, and row 3 leaves it unchanged. In the rebuilt cases the labels
            // go back to the first option's title and setCheck(0) is called on the new list.
            if(position == 0 || position == 1){
                if(hotPopEntity.size()>0) hotPopEntity.clear();
                hotPopEntity.add(new ShowPopEntity(1,"不限"));
                hotPopEntity.add(new ShowPopEntity(2,"热门"));
                hotPopEntity.add(new ShowPopEntity(3,"附近"));
                adapterHot.setCheck(0);
                tvBuxian.setText("不限");
                tvBuxian2.setText("不限");
            }else if(position == 2){
                if(hotPopEntity.size()>0) hotPopEntity.clear();
                hotPopEntity.add(new ShowPopEntity(1,"不限"));
                hotPopEntity.add(new ShowPopEntity(2,"热门"));
                tvBuxian.setText("不限");
                tvBuxian2.setText("不限");
                adapterHot.setCheck(0);
            }
            // Both bar copies get the same label so they stay in sync whichever is visible.
            tvAll.setText(allPopEntity.get(position).getTitle());
            tvAll2.setText(allPopEntity.get(position).getTitle());
            if(allPop.isShowing()) allPop.dismiss();
            // Any category change reloads from page 1.
            noRefreshGetData();
        });
        ll.setOnClickListener(view1 -> {
            if(allPop.isShowing()) allPop.dismiss();
        });
    }

    private void refresh(){
        if(refresh != null){
            // autoRefresh fires onRefresh through the listener set in initView, which fetches page
            // 1 with the refresh animation.
            refresh.autoRefresh();
        }
    }

    private void initHotPop() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_drow_layout,null);
        hotPop = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
        hotPop.setContentView(view);
        LinearLayout ll = view.findViewById(R.id.ll);
        RecyclerView rv = view.findViewById(R.id.rv);
        hotPopEntity.add(new ShowPopEntity(1,"不限"));
        hotPopEntity.add(new ShowPopEntity(2,"热门"));
        hotPopEntity.add(new ShowPopEntity(3,"附近"));
        adapterHot = new ShowPopAdapter(mContext,hotPopEntity);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.setAdapter(adapterHot);
        // Starts with the first option checked, so the secondary query values give 1 until a
        // choice is made.
        adapterHot.setCheck(0);
        adapterHot.setOnItemClickListener((v, position) -> {
            adapterHot.setCheck(position);
            // The chosen title goes to both bar copies before the reload from page 1.
            tvBuxian.setText(hotPopEntity.get(position).getTitle());
            tvBuxian2.setText(hotPopEntity.get(position).getTitle());
            if(hotPop.isShowing()) hotPop.dismiss();
            noRefreshGetData();
        });
        ll.setOnClickListener(view1 -> {
            if(hotPop.isShowing()) hotPop.dismiss();
        });
        hotPop.setOnDismissListener(() -> {
            if(scrollHeight < getResources().getDimensionPixelOffset(R.dimen.dp_187)){
                llShai2.setVisibility(View.INVISIBLE);
                llShai1.setVisibility(View.VISIBLE);
            }else {
                llShai2.setVisibility(View.VISIBLE);
                llShai1.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void initData() {
        // The first request may be made before this callback runs; in that case the getters supply
        // their default area code and coordinates.
        GDMapUtils.getInstance().signLocation(mContext, aMapLocation -> {
            LogUtil.d("KJADLAS", GsonUtils.toJsonString(aMapLocation));
            if(ToolsUtil.isEmpty(aMapLocation.getCity())){
                tvCity.setText("成都市");
                tvCity2.setText("成都市");
            }else {
                tvCity.setText(aMapLocation.getCity());
                tvCity2.setText(aMapLocation.getCity());
            }
            lat = aMapLocation.getLatitude();
            lon = aMapLocation.getLongitude();
            // No fix: use the last stored position, otherwise remember this one
            if(lat == 0){
                lat = PreferenceUtil.getFloat("LAT",30.546427f);
                lon = PreferenceUtil.getFloat("LON",104.045334f);
            }else {
                PreferenceUtil.put("LAT",(float)lat);
                PreferenceUtil.put("LON",(float)lon);
            }
            // Only a non-empty adcode replaces cityCode; Long.parseLong throws
            // NumberFormatException on non-numeric text.
            if(!ToolsUtil.isEmpty(aMapLocation.getAdCode())) {
                cityCode = Long.parseLong(aMapLocation.getAdCode());
            }
        });
        refresh();
        // The city list feeds the picker; clicks on the city controls are refused until it has
        // arrived.
        mPresenter.getCityAll();
        initBanner();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_active2;
    }

    @Override
    public void onError(Throwable error) {
        finishAll();
        hintLoading();
        // A failed load-more undoes its page increment so the same page is retried; a failed
        // refresh keeps pageNum at 1.
        if(!isRefresh && pageNum>1) pageNum--;
    }

    @Override
    public void showEmpty() {
        rv.setVisibility(View.GONE);
        llEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError() {

    }


    private void initBanner() {
        banner.setImageLoader(new GlideImageLoader());
        banList.add("https://assets.example/static/activity_banner_1.jpg");
        banList.add("https://assets.example/static/activity_banner_2.jpg");
        banList.add("https://assets.example/static/activity_banner_3.jpg");
        banList.add("https://assets.example/static/activity_banner_4.jpg");
        banner.setBannerStyle(0);
        banner.setImages(banList);
        banner.isAutoPlay(true);
        banner.setDelayTime(BANNER_PLAY_TIME);
        banner.setIndicatorGravity(0);
        banner.start();
        // Dot size is screen width divided by 80 in integer pixels; a 1080-pixel wide screen gives
        // 13.
        int dotSize = getResources().getDisplayMetrics().widthPixels / 80;
        for (int i = 0; i < banList.size(); i++) {
            ImageView img = new ImageView(mContext);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
            params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp_6);
            params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dp_6);
            if (i == 0) {
                // The first dot starts red to match the banner's first page.
                img.setBackgroundResource(R.drawable.oval_red);
            } else {
                img.setBackgroundResource(R.drawable.oval_gray_c4);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.dp_3), 0, 0, 0);
                img.setLayoutParams(layoutParams);
            }
            // imgList keeps the dot views in page order, which setIndicator relies on.
            imgList.add(img);
            llIn.addView(img, params);
        }
        // Adds a ScalePageTransformer to the banner's ViewPager for page changes.
        banner.getViewPager().setPageTransformer(true,
                new ScalePageTransformer(true));
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                setIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

    }
    private void setIndicator(int position) {
        // The modulo keeps the index within the dot count; with 4 images, position 5 maps to dot
        // 1.
        int selectedDot = position % imgList.size();
        for (int i2 = 0; i2 < imgList.size(); i2++) {
            // Each dot is painted red and then repainted gray unless it is the selected one, so
            // exactly one dot ends up red.
            imgList.get(i2).setBackgroundResource(R.drawable.oval_red);
            if(selectedDot!=i2) {
                imgList.get(i2).setBackgroundResource(R.drawable.oval_gray_c4);
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Each bar control comes in two copies, one on the inline bar and one on the pinned bar. The
     * inline copies open their popup after a 200 ms delay, while the pinned copies open it at
     * once.
     */
    @OnClick({R.id.img_back, R.id.ll_city, R.id.ll_start_active, R.id.ll_all, R.id.ll_buxian, R.id.ll_city2, R.id.ll_all2, R.id.ll_buxian2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.ll_city:
            case R.id.ll_city2:
                // The picker is shown with cityEntities, so it is blocked with a toast until that
                // list has been loaded.
                if(cityEntities.size() == 0){
                    showToast("城市数据未加载完成，请稍等");
                    return;
                }
                CityPicker.from((FragmentActivity) mContext)
                        .enableAnimation(true)
                        .setLocatedCity(null)
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, City data) {
                                // The picked code replaces the located one, and adcode() sends it
                                // on the reload that follows.
                                cityCode = data.getCode();
                                tvCity.setText(data.getName());
                                tvCity2.setText(data.getName());
                                noRefreshGetData();
                            }
                            @Override
                            public void onLocate() {
                                // A new location lookup runs, and its city, province and adcode
                                // are passed back to the picker as a successful locate.
                                GDMapUtils.getInstance().signLocation(mContext, aMapLocation ->
                                        CityPicker.from((FragmentActivity) mContext).locateComplete(new LocatedCity(aMapLocation.getCity(), aMapLocation.getProvince(), aMapLocation.getAdCode()),
                                                LocateState.SUCCESS));
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).show(cityEntities);
                break;
            case R.id.ll_start_active:
                if(ToolsUtil.isLogin(mContext)) return;
                ToolsUtil.startActivityForClass(mContext,ReleaseActivesActivity.class);
                break;
            case R.id.ll_all:
                new Handler().postDelayed(() -> {
                    showAsDropDown2(allPop,llAll);
                },200);
                break;
            case R.id.ll_all2:
                showAsDropDown2(allPop,llAll2);
                break;
            case R.id.ll_buxian:
                new Handler().postDelayed(() -> {
                    showAsDropDown2(hotPop,llBuxian);
                },200);
                break;
            case R.id.ll_buxian2:
                showAsDropDown2(hotPop,llBuxian2);
                break;
        }
    }

    /**
     * Delay between automatic banner pages, in milliseconds.
     */
    private static final int BANNER_PLAY_TIME = 3000;

    @BindView(R.id.banner)
    ActiveBanner banner;
    List<ImageView> imgList = new ArrayList<>();
    List<String> banList = new ArrayList<>();
    List<CityEntity> cityEntities = new ArrayList<>();
    /**
     * Pages count from 1; pageSize is the number of rows requested per page.
     */
    int pageNum = 1;
    int pageSize = 10;

    /**
     * Set when a later page comes back empty; cleared at the start of every successful response.
     */
    boolean noMore = false;

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

        // The page is incremented before the request; onError and empty responses undo it.
        pageNum ++;
        isRefresh = false;
        mPresenter.getData();

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        isRefresh = true;
        mPresenter.getData();
    }

    List<ShowPopEntity> allPopEntity = new ArrayList<>();
    List<ShowPopEntity> hotPopEntity = new ArrayList<>();
    List<ActiveEntity> data = new ArrayList<>();

    /**
     * True means the next response replaces the list; false means it is appended.
     */
    boolean isRefresh = true;

    @Override
    public void onItemClickListener(View v, int position) {
        Intent intent = new Intent(mContext, ActiveDetailActivity.class);
        // The item's id and its list index go to the detail screen; refreshStatus uses an event's
        // position as an index into data in the same way.
        if(data.size()>0){
            intent.putExtra("INTENT_ID", data.get(position).getId());
            intent.putExtra("INTENT_POSITION", position);
            // The detail screen opens only when ToolsUtil.isFastClick returns true.
            if(ToolsUtil.isFastClick()) startActivity(intent);
        }
    }

    int height,scrollHeight;
    @Override
    public void onScrollChange(NestedScrollView nestedScrollView, int i, int scrollY, int i2, int i3) {
        // Once the scroll offset passes the inline bar's top, the pinned copy is shown; for
        // example, a top of 500 and a scrollY of 520 show llShai2. INVISIBLE keeps the inline
        // bar's space, so the layout below it does not shift.
        height = llShai1.getTop();
        // Stored for the popup dismiss listeners, which set the bar visibility again from it.
        scrollHeight = scrollY;
        if(height<scrollY){
            llShai1.setVisibility(View.INVISIBLE);
            llShai2.setVisibility(View.VISIBLE);
        }else {
            llShai1.setVisibility(View.VISIBLE);
            llShai2.setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe
    public void refreshStatus(ActiveStatusBean bean){
        String type = bean.getType();
        // Events whose online flag differs from isOnLine(), and positions outside data, are
        // ignored.
        if(bean.isOnLine() == isOnLine()){
            if(bean.getPosition() < 0 || bean.getPosition() >= data.size()){
                return;
            }
            switch (type){
                case "CANCEL_ACTIVE":
                    // Cancelling sets status 2 on a cyclic item; on other items it sets the end
                    // time from the event instead.
                    if(data.get(bean.getPosition()).isAsCycle()){
                        data.get(bean.getPosition()).setStatus(2);
                    }else {
                        data.get(bean.getPosition()).setEndTime(bean.getTime());
                    }
                    break;
                case "STOP_BM":
                    // Stopping sign-up changes only non-cyclic items; the row is still redrawn for
                    // every accepted event, including unknown types.
                    if(!data.get(bean.getPosition()).isAsCycle()){
                        data.get(bean.getPosition()).setSignUpEndTime(bean.getTime());
                    }
                    break;
            }
            adapter.notifyItemChanged(bean.getPosition());
        }
    }
}
