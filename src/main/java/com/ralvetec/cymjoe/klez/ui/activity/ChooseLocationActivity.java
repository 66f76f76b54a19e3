/*
 * Shows a list of places to pick as a location and returns the picked one as a PoiEntity on
 * EventBus. The list starts with a fixed row (string_bxswz), then the city from an AMap location
 * fix, then pages of POI search results. initData asks the presenter to start locating. The
 * presenter gets this activity as its location and POI listener through getOnListener and
 * getPoiListener, and reads coordinates, city code, keyword and paging through the getters.
 * onLocationChanged records the fix and asks for POIs, onPoiSearched appends each page, and
 * onLoadMore asks for the next page. A tap on a row, or a FinishChooseLocationBean from another
 * screen, posts the result and closes this screen.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.PoiAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.FinishChooseLocationBean;
import com.ralvetec.cymjoe.klez.contract.ChooseLocationContract;
import com.ralvetec.cymjoe.klez.presenter.ChooseLocationPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PoiEntity;
import com.ralvetec.cymjoe.klez.widget.DividerItemDecorations;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChooseLocationActivity extends BaseMvpActivity<ChooseLocationPresenter> implements ChooseLocationContract.View, OnLoadMoreListener, AMapLocationListener, PoiSearch.OnPoiSearchListener, RVBaseAdapter.OnItemClickListener {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.rv_poi)
    RecyclerView rvPoi;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    PoiAdapter adapter;
    /**
     * Rows shown by the adapter, in order: the optional placeholder row, the city row, the
     * optional prior choice, then POI rows appended page after page; nothing here clears it.
     */
    List<PoiEntity> data = new ArrayList<>();


    private double latitude;
    private double longitude;
    private String cityCode;

    /**
     * Prior choice read from the "POI_ENTITY" extra; null when the caller passed none.
     */
    private PoiEntity poiEntity;

    private int pageSize = 10;
    /**
     * Starts at 1; onLoadMore raises it and a failed search lowers it again.
     */
    private int pageNum = 1;
    /**
     * Never changed in this activity, so keywords() always hands the presenter an empty string.
     */
    private String keyWord = "";
    /**
     * Flag passed to getPoi; reset to true on each location fix and flipped when a result leaves
     * the list empty.
     */
    boolean bound=true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_location;
    }


    @Override
    protected void onDestroy() {
        // Unregisters before super to pair with the registration in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initView() {
        // Registered here so finishChooseLocation still receives events while the search screen is
        // on top.
        EventBus.getDefault().register(this);
        setStatusBarDarkIcon(true);
        poiEntity = getIntent().getParcelableExtra("POI_ENTITY");
        mPresenter = new ChooseLocationPresenter();
        mPresenter.attachView(this);
        initRecyclerView();
    }

    /**
     * Re-posts the bean's entity as the result, so PoiEntity subscribers get it just as they would
     * from a tap on a row, then closes this screen.
     */
    @Subscribe
    public void finishChooseLocation(FinishChooseLocationBean bean) {
        EventBus.getDefault().post(bean.getEntity());
        finish();
    }

    private void initRecyclerView() {
        adapter = new PoiAdapter(mContext, data);
        // Only load-more is enabled, so pageNum grows by one per load-more and shrinks only after
        // a failed search.
        refresh.setEnableRefresh(false);
        refresh.setOnLoadMoreListener(this);
        rvPoi.setLayoutManager(new LinearLayoutManager(this));
        rvPoi.addItemDecoration(new DividerItemDecorations(getResources().getColor(R.color.color_f4)));
        rvPoi.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        // The placeholder row is skipped when the prior choice is itself that placeholder. In that
        // case onLocationChanged finds that its title differs from the city name and appends it,
        // checked, after the city row.
        if (poiEntity == null) {
            PoiEntity entity = new PoiEntity();
            entity.setTitle(getResources().getString(R.string.string_bxswz));
            data.add(entity);
        } else {
            // getTitle() must not be null here, because equals is called on it.
            if (!poiEntity.getTitle().equals(getString(R.string.string_bxswz))) {
                PoiEntity entity = new PoiEntity();
                entity.setTitle(getResources().getString(R.string.string_bxswz));
                data.add(entity);
            }
        }

    }

    @Override
    public void initData() {
        // The loading indicator stays up until onError or finishAll hides it.
        showLoading();
        mPresenter.startLocation();
    }

    @Override
    public void onError(Throwable e) {
        hintLoading();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @OnClick({R.id.img_back, R.id.ll_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.ll_search:
                Intent intent = new Intent(mContext, SearchLocationActivity.class);
                // These are the values from the last fix; before any fix they are 0.0 and cityCode
                // is null.
                intent.putExtra("LATITUDE", latitude);
                intent.putExtra("LONGITUDE", longitude);
                intent.putExtra("CITY_CODE", cityCode);
                startActivity(intent);
                overridePendingTransition(0, 0);
                break;
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Moves to the next page before the request; onPoiSearched steps back if that page fails.
        pageNum = pageNum + 1;
        mPresenter.getPoi(bound);
    }

    @Override
    public Context getContexts() {
        return this;
    }

    @Override
    public AMapLocationListener getOnListener() {
        return this;
    }

    @Override
    public PoiSearch.OnPoiSearchListener getPoiListener() {
        return this;
    }

    @Override
    public double getLat() {
        return latitude;
    }

    @Override
    public double getLng() {
        return longitude;

    }

    @Override
    public String cityCode() {

        return cityCode;
    }

    @Override
    public String keywords() {
        return keyWord;
    }

    @Override
    public int pageSize() {
        return pageSize;
    }

    @Override
    public int pageNum() {
        return pageNum;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Nothing clears data here, so each call to this method appends another city row.
        latitude = aMapLocation.getLatitude();
        longitude = aMapLocation.getLongitude();
        cityCode = aMapLocation.getCityCode();
        addCity(aMapLocation.getCity());
        // addCity has just appended the city row, so it is the last element.
        int cityIndex = data.size() - 1;
        if (poiEntity != null) {
            // The city row is the last row added, just before this check.
            boolean isCustoms = !data.get(cityIndex).getTitle().equals(poiEntity.getTitle());
            // If the prior choice's title differs from the city name, it is added as its own
            // checked row. If the titles match, the city row is checked instead, so the same place
            // is not listed twice.
            if (isCustoms) {
                poiEntity.setCheck(true);
                data.add(poiEntity);
            } else {
                data.get(cityIndex).setCheck(true);
            }
        }
        // Each new fix restarts the query with the flag set to true.
        bound = true;
        mPresenter.getPoi(bound);
    }

    private void addCity(String city) {
        PoiEntity entity = new PoiEntity();
        entity.setTitle(city);
        // Coordinates are stored as text; for example 30.5 becomes "30.5".
        entity.setLng(String.valueOf(longitude));
        entity.setLat(String.valueOf(latitude));
        data.add(entity);
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int resultCode) {
        // Covers both a non-success code and a null result; the loading state is still cleared.
        if (resultCode != AMapException.CODE_AMAP_SUCCESS || poiResult == null) {
            // A failed load-more page is asked for again on the next load-more.
            if (pageNum > 1) pageNum--;
            finishAll();
            return;
        }
        ArrayList<PoiItem> poiItems = poiResult.getPois();

        // A POI whose title matches the prior choice is skipped, because that choice already has
        // its own row.
        for (PoiItem item : poiItems) {
            if (poiEntity != null) {
                // Each POI title must be non-null, because equals is called on it.
                if (!item.getTitle().equals(poiEntity.getTitle())) {
                    PoiEntity entity = new PoiEntity();
                    entity.setLat(String.valueOf(item.getLatLonPoint().getLatitude()));
                    entity.setLng(String.valueOf(item.getLatLonPoint().getLongitude()));
                    entity.setMsg(item.getSnippet());
                    entity.setTitle(item.getTitle());
                    data.add(entity);
                }

            } else {
                PoiEntity entity = new PoiEntity();
                entity.setLat(String.valueOf(item.getLatLonPoint().getLatitude()));
                entity.setLng(String.valueOf(item.getLatLonPoint().getLongitude()));
                entity.setMsg(item.getSnippet());
                entity.setTitle(item.getTitle());
                data.add(entity);
            }
        }
        // When the list is still empty, the query is repeated with the flag flipped instead of
        // refreshing the list; finishAll below runs either way.
        if(data.size()==0){
            bound=!bound;
            mPresenter.getPoi(bound);
        }else {
            adapter.notifyDataSetChanged();
        }




        finishAll();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onItemClickListener(View v, int position) {
        // position indexes data directly, so adapter positions must follow the list order.
        PoiEntity entity = data.get(position);
        entity.setCheck(true);
        // The city code comes from the last location fix and is null if no fix has arrived yet.
        entity.setArcode(cityCode);
        EventBus.getDefault().post(entity);
        finish();

    }

    private void finishAll(){
        hintLoading();
        // The null check guards against a callback that arrives when refresh is not bound.
        if(refresh!=null){
            refresh.finishLoadMore();
        }
    }
}
