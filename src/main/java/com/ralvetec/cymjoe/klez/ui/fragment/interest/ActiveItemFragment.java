/*
 * Shows a paged list of activities for one of two modes, chosen by the type argument, under an
 * auto-playing image banner that has its own dot indicator. The presenter reads its query
 * parameters back from this fragment through pageNum, pageSize, adcode, lat, lon,
 * offlineActivityQuery and isOnLine. It returns results to onSuccessGetData or onError, which
 * replace or extend the shared data list that the adapter draws. Refresh, tab changes and city
 * picks go back to page 1, while load-more moves to the next page and steps back on failure or an
 * empty page. In offline mode the first load waits for a location fix, and EventBus events update
 * single rows in place.
 */
package com.ralvetec.cymjoe.klez.ui.fragment.interest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.ActiveAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpFragment;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.ActiveStatusBean;
import com.ralvetec.cymjoe.klez.bean.FinishActiveBean;
import com.ralvetec.cymjoe.klez.citypicker.CityPicker;
import com.ralvetec.cymjoe.klez.citypicker.adapter.OnPickListener;
import com.ralvetec.cymjoe.klez.citypicker.model.City;
import com.ralvetec.cymjoe.klez.citypicker.model.LocateState;
import com.ralvetec.cymjoe.klez.citypicker.model.LocatedCity;
import com.ralvetec.cymjoe.klez.contract.ActiveItemContract;
import com.ralvetec.cymjoe.klez.presenter.ActiveItemPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ActiveEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CityEntity;
import com.ralvetec.cymjoe.klez.ui.activity.ActiveDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MainActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ReleaseActivesActivity;
import com.ralvetec.cymjoe.klez.utils.GDMapUtils;
import com.ralvetec.cymjoe.klez.utils.GlideImageLoader;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ScreenUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.ActiveBanner;
import com.ralvetec.cymjoe.klez.widget.CustomScrollView;
import com.ralvetec.cymjoe.klez.widget.NoAnimImageDialog;
import com.ralvetec.cymjoe.klez.widget.ScalePageTransformer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ActiveItemFragment#newInstance} factory method to
 * create an instance of this fragment.
 * 活动标签fragment
 */
public class ActiveItemFragment extends BaseMvpFragment<ActiveItemPresenter> implements CustomScrollView.OnScrollChangeListener, ActiveItemContract.View, RadioGroup.OnCheckedChangeListener, RVBaseAdapter.OnItemClickListener, OnLoadMoreListener, AMapLocationListener, OnRefreshListener {

    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    // the fragment initialization parameters
    private static final String TYPE = "param1";

    @BindView(R.id.ll_in)
    LinearLayout ll_in;
    @BindView(R.id.view)
    View view;

    @BindView(R.id.scroll)
    CustomScrollView scroll;
    @BindView(R.id.banner)
    ActiveBanner banner;
    @BindView(R.id.rb_hot)
    RadioButton rbHot;
    @BindView(R.id.rb_new)
    RadioButton rbNew;
    @BindView(R.id.rb_near)
    RadioButton rbNear;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.rb_mine)
    RadioButton rbMine;
    @BindView(R.id.ll_location)
    LinearLayout llLocation;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_empty_btn)
    TextView tvEmptyBtn;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;


    /**
     * Read from the fragment arguments in initData; until then it stays 0, so isOnLine reports
     * false.
     */
    private int type;//0：线下，1：线上

    /**
     * Built in initRecyclerView over the same data list instance, so the list must be changed in
     * place and not reassigned, or the adapter would keep showing the old list.
     */
    ActiveAdapter adapter;
    /**
     * Holds every page loaded so far; row positions here match adapter positions, which
     * refreshStatus and onItemClickListener rely on.
     */
    List<ActiveEntity> data = new ArrayList<>();
    List<String> banList = new ArrayList<>();
    /**
     * Dot views for the banner indicator, one per banner image and in the same order, so
     * setIndicator can index them by page.
     */
    List<ImageView> imgList = new ArrayList<>();
    private int pageSize = 20;
    /**
     * 1-based page to request; the presenter reads it through pageNum() when it builds each
     * request.
     */
    private int pageNum = 1;
    /**
     * Filled once from the presenter and handed to the city picker; the picker cannot open while
     * this is empty.
     */
    List<CityEntity> cityEntities = new ArrayList<>();
    /**
     * True when the next result should replace the list, false when it should be added after the
     * existing rows.
     */
    boolean isRefresh = true;
    boolean noMore = false;

    /**
     * Bolds only the given button by first turning bold off on all four tab buttons, so exactly
     * one tab looks selected.
     */
    private void clearBold(RadioButton radioButton) {
        rbHot.getPaint().setFakeBoldText(false);
        rbMine.getPaint().setFakeBoldText(false);
        rbNear.getPaint().setFakeBoldText(false);
        rbNew.getPaint().setFakeBoldText(false);

        radioButton.getPaint().setFakeBoldText(true);
    }


    int navBarHeight;

    /**
     * Stores type under the TYPE key so it survives fragment re-creation; initData reads it back.
     */
    public static ActiveItemFragment newInstance(int type) {
        ActiveItemFragment fragment = new ActiveItemFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    public ActiveItemFragment() {
        // Required empty public constructor
    }

    @Subscribe
    public void refreshStatus(ActiveStatusBean activeStatusBean) {
        String type = activeStatusBean.getType();
        if (activeStatusBean.isOnLine() != isOnLine()){
            return;
        }
        if (activeStatusBean.getPosition() < 0 || activeStatusBean.getPosition() >= data.size()) {
            return;
        }
        switch (type){
            // A cancelled cyclic activity gets status 2, while a one-off activity instead takes
            // the event time as its end time.
            case "CANCEL_ACTIVE":
                if (data.get(activeStatusBean.getPosition()).isAsCycle()){
                    data.get(activeStatusBean.getPosition()).setStatus(2);
                }else {
                    data.get(activeStatusBean.getPosition()).setEndTime(activeStatusBean.getTime());
                }
                break;
            // Cyclic activities are left unchanged here; only one-off ones get the event time as
            // their sign-up end time.
            case "STOP_BM"://终止报名
                if (!data.get(activeStatusBean.getPosition()).isAsCycle()){
                    //不是循环活动就直接用报名终止时间显示
                    data.get(activeStatusBean.getPosition()).setSignUpEndTime(activeStatusBean.getTime());
                }
                break;
        }

        // Runs for every type that passed the checks, including unknown ones, redrawing only the
        // affected row.
        adapter.notifyItemChanged(activeStatusBean.getPosition());
    }

    @Subscribe
    public void removeItem(FinishActiveBean finishActiveBean) {
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initView(View view) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The presenter must exist before getCityAll below and before any listener that calls
        // getData can fire.
        mPresenter = new ActiveItemPresenter();
        mPresenter.attachView(this);

        // Runs before the listeners are set, because adapter.setOnItemClickListener needs the
        // adapter that initRecyclerView creates.
        initRecyclerView();
        initBanner();


        scroll.setOnScrollChangeListener(this);
        rg.setOnCheckedChangeListener(this);
        adapter.setOnItemClickListener(this);
        rv.setFocusable(false);
        rv.setFocusableInTouchMode(false);
        refresh.setOnLoadMoreListener(this);
        refresh.setOnRefreshListener(this);
        tvEmptyBtn.setVisibility(View.GONE);
        clearBold(rbHot);


        navBarHeight = ToolsUtil.getNavigationBarHeight(getActivity());




        // Requests the city list only while it is empty; onSuccessGetCityAll fills it.
        if (cityEntities.size() == 0) {
            mPresenter.getCityAll();
        }

    }

    /**
     * Stops both the load-more and the refresh spinners, whichever one started the request;
     * skipped when the refresh view is null.
     */
    private void finishAll() {
        if (refresh != null) {
            refresh.finishLoadMore();
            refresh.finishRefresh();
        }
    }


    private void initRecyclerView() {
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ActiveAdapter(getContext(), data);

        rv.setAdapter(adapter);

    }


    /**
     * Starts the banner with four fixed images, swapping every 3000 ms, then builds a matching row
     * of dots in ll_in.
     */
    private void initBanner() {
        banner.setImageLoader(new GlideImageLoader());

        banList.add("https://images.example/static/activity_banner_1.jpg");
        banList.add("https://images.example/static/activity_banner_2.jpg");
        banList.add("https://images.example/static/activity_banner_3.jpg");
        banList.add("https://images.example/static/activity_banner_4.jpg");
        banner.setBannerStyle(0);
        banner.setImages(banList);
        banner.isAutoPlay(true);
        int D_TIME = 3000;
        banner.setDelayTime(D_TIME);
        banner.setIndicatorGravity(0);
        banner.start();






        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Dot size grows with screen width; for example, 1080 px wide gives 1080 / 80 = 13 px
        // square dots.
        int dotSize = screenWidth / 80;
        ImageView img;
        for (int i = 0; i < banList.size(); i++) {
            img = new ImageView(getContext());
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    dotSize, dotSize
            );//设置图片的参数
            layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp_6);
            layoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dp_6);
            //设置第一张图片为选中状态
            if (i == 0) {
                img.setBackgroundResource(R.drawable.oval_red);
            } else {
                img.setBackgroundResource(R.drawable.oval_gray_c4);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(getResources().getDimensionPixelOffset(R.dimen.dp_3), 0, 0, 0);
                img.setLayoutParams(lp);
            }
            imgList.add(img);
            ll_in.addView(img, layoutParams);

        }








        // Adds a scaling effect to page changes; the true argument draws pages in reverse order.
        banner.getViewPager().setPageTransformer(true, new ScalePageTransformer(true));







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


    /**
     * Scales the banner image at the given position equally on both axes.
     */
    private void setScaleXandY(int position, float scale) {
        View item = banner.getImageViews().get(position);
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    /**
     * 设置选中的tip的背景
     */
    private void setIndicator(int pos) {

        // Wraps the page index into the dot list's range; for example, with 4 dots, position 5
        // selects dot 1.
        pos = pos % imgList.size();

        // Sets each dot red first, then turns every dot except the selected one gray again, so
        // only pos stays red.
        for (int i = 0; i < imgList.size(); i++) {
            //先设置为选中的背景
            imgList.get(i).setBackgroundResource(R.drawable.oval_red);
            if (pos != i) {
                //非选中的设置为暗的
                imgList.get(i).setBackgroundResource(R.drawable.oval_gray_c4);
            }

        }
    }


    @Override
    protected void initData() {
        // Without arguments, type stays 0 and no data request or guide dialog is set up here.
        if (getArguments() != null) {
            type = getArguments().getInt(TYPE);
            // Online mode hides the nearby tab and the location bar and loads at once; offline
            // mode first asks for a location, and onLocationChanged then starts the load.
            if (isOnLine()) {
                rbNear.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                llLocation.setVisibility(View.GONE);
                mPresenter.getData();
            } else {
                GDMapUtils.getInstance().signLocation(getActivity(), ActiveItemFragment.this);
            }
            // showYD needs this dialog, so that method only works after initData has run with
            // arguments.
            dialog = new NoAnimImageDialog(getActivity(), R.layout.yd_active_fragment);
        }


    }

    NoAnimImageDialog dialog;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_active_item;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void onError(Throwable e) {
        if (pageNum > 1) {
            pageNum--;
        }

        finishAll();
        hintLoading();
        // The empty view appears only when nothing is loaded; if earlier pages exist they stay on
        // screen. When MainActivity reports no connection, the empty text and image switch to the
        // no-network version.
        if (data.size() == 0) {
            showEmpty();

            MainActivity mainActivity = (MainActivity) getActivity();
            if (mainActivity != null && !mainActivity.isConnect) {
                ToolsUtil.setEmptuNoNet(tvEmpty, imgEmpty);
            }
        } else {
            llEmpty.setVisibility(View.GONE);
            rv.setVisibility(View.VISIBLE);

        }
    }


    @Override
    public void showEmpty() {
        llEmpty.setVisibility(View.VISIBLE);
        rv.setVisibility(View.GONE);
        imgEmpty.setImageResource(R.mipmap.img_queshengye5);
        tvEmpty.setText("更多活动即将发布，敬请期待");
    }

    @Override
    public void showError() {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        pageNum = 1;
        isRefresh = true;
        showLoading();
        mPresenter.getData();

        if (rbHot.isChecked()) {
            clearBold(rbHot);
        } else if (rbNew.isChecked()) {
            clearBold(rbNew);
        } else if (rbNear.isChecked()) {
            clearBold(rbNear);
        } else {
            clearBold(rbMine);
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
    public long adcode() {
        if (cityCode == 0) {
            cityCode = 510107;
        }
        return cityCode;
    }

    @Override
    public double lat() {
        if (lat == 0) {
            lat = 30.546427;
        }
        return lat;

    }

    @Override
    public double lon() {
        if (lon == 0) {
            lon = 104.045332;
        }

        return lon;
    }

    @Override
    public void onSuccessGetCityAll(List<CityEntity> entities) {
        // Keeps only the first result, so a repeated response cannot add the cities twice.
        if (cityEntities.size() == 0) {
            cityEntities.addAll(entities);
        }
    }

    @Override
    public String offlineActivityQuery() {
        if (rbHot.isChecked()) {
            return "HOT";
        } else if (rbMine.isChecked()) {
            return "MY";
        } else if (rbNew.isChecked()) {
            return "NEW";
        } else {
            return "NEARBY";
        }
    }

    @Override
    public boolean isOnLine() {

        return type == 1;
    }

    @Override
    public void onSuccessGetData(List<ActiveEntity> entities) {
        finishAll();
        noMore = false;
        LogUtil.d("ODASDASDS", isRefresh);
        // The list is cleared only after a result arrives, so the old rows stay visible while a
        // refresh is in progress.
        if (isRefresh && data.size() > 0) {
            data.clear();
        }
        // Remembers where the new rows start, for notifyItemRangeInserted.
        int size = data.size();
        data.addAll(entities);
        // The empty view shows only when both the old and new rows are empty.
        if (data.size() == 0) {
            showEmpty();
        } else {

            rv.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
            if (entities.size() > 0) {
                if (isRefresh) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyItemRangeInserted(size, entities.size());

                }
            } else {
                if (pageNum > 1) {
                    pageNum--;
                    noMore = true;
                }
            }


        }


    }


    @OnClick({R.id.ll_location, R.id.tv_empty_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_empty_btn:

                Intent intent = new Intent(getContext(), ReleaseActivesActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_location:
                // The picker needs the city list, so nothing opens until onSuccessGetCityAll has
                // filled it.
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
                                cityCode = data.getCode();
                                tvLocation.setText(data.getName());
                                refresh.autoRefresh();
                            }

                            @Override
                            public void onLocate() {
                                GDMapUtils.getInstance().signLocation(getActivity(), new AMapLocationListener() {
                                    @Override
                                    public void onLocationChanged(AMapLocation aMapLocation) {
                                        CityPicker.from(getActivity()).locateComplete(new LocatedCity(aMapLocation.getCity(), aMapLocation.getProvince(), aMapLocation.getAdCode()), LocateState.SUCCESS);
                                    }
                                });
                            }

                            @Override
                            public void onCancel() {

                            }
                        })
                        .show(cityEntities);
                break;
        }


    }

    @Override
    public void onScrollToStart() {

    }

    @Override
    public void onScrollToEnd() {

    }


    @Override
    public void onItemClickListener(View v, int position) {
        Intent intent = new Intent(getContext(), ActiveDetailActivity.class);
        if (data.size() > 0) {
            // Passes the row's id and its list position to the detail screen; the screen opens
            // only when isFastClick allows it, which drops rapid repeat taps.
            intent.putExtra("INTENT_ID", data.get(position).getId());
            intent.putExtra("INTENT_POSITION", position);
            if (ToolsUtil.isFastClick()) {
                startActivity(intent);
            }
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isRefresh = false;
        pageNum++;
        mPresenter.getData();
    }

    double lat;
    double lon;
    /**
     * 0 means not set yet; adcode() then uses its fallback.
     */
    private long cityCode;

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        LogUtil.d("KDJASL", GsonUtils.toJsonString(aMapLocation));
        // An empty city name shows a fixed default label.
        if (ToolsUtil.isEmpty(aMapLocation.getCity())) {
            tvLocation.setText("成都市");
        } else {
            tvLocation.setText(aMapLocation.getCity());
        }
        lat = aMapLocation.getLatitude();
        lon = aMapLocation.getLongitude();
        // The area code is parsed only when present; otherwise cityCode keeps its previous value,
        // and adcode() covers the 0 case.
        if (!ToolsUtil.isEmpty(aMapLocation.getAdCode())) {
            cityCode = Long.parseLong(aMapLocation.getAdCode());
        }

        // First data load in offline mode; lat, lon and cityCode are already stored for the
        // presenter to read.
        mPresenter.getData();
    }

    /**
     * Shows a two-step guide overlay once per key, the class name. The first tap hides the top
     * image and shows the bottom one. The second tap closes the dialog and records the key, so
     * later calls return early. The bottom image sits above the navigation bar plus dp_61, and the
     * top image sits below the status bar plus dp_44.
     */
    public void showYD() {
        int bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dp_61);
        bottomMargin = navBarHeight + bottomMargin;


        if (PreferenceUtil.isShowByYD(ActiveItemFragment.class.getName())) {
            return;
        }
        RelativeLayout rl = dialog.mRootView.findViewById(R.id.rl);

        ImageView img1 = dialog.mRootView.findViewById(R.id.img1);
        ImageView img2 = dialog.mRootView.findViewById(R.id.img2);

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) img1.getLayoutParams();
        layoutParams1.setMargins(0, ScreenUtils.getStatusBarHeight(getActivity()) + getResources().getDimensionPixelOffset(R.dimen.dp_44), 0, 0);

        img1.setLayoutParams(layoutParams1);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) img2.getLayoutParams();
        layoutParams2.setMargins(0, 0, 0, bottomMargin);
        img2.setLayoutParams(layoutParams2);
        rl.setOnClickListener(v -> {
            img2.setVisibility(View.VISIBLE);
            img1.setVisibility(View.GONE);
            // Replaces the first-tap listener, so the next tap on the same area moves to the
            // closing step.
            rl.setOnClickListener(v1 -> {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                PreferenceUtil.setShowByYD(ActiveItemFragment.class.getName());
            });
        });
        dialog.show();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        isRefresh = true;
        mPresenter.getData();
    }


}
