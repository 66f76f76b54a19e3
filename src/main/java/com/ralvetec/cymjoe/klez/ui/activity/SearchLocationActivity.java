/*
 * Searches map points of interest for the typed keyword around a location given by the caller, and
 * sends the chosen place to EventBus listeners. Each text change clears the list and asks for page
 * 0, and load-more asks for the next page. Results arrive in onPoiSearched, which drops failed
 * requests and answers for an outdated keyword. The bound flag goes into every getPoi call and can
 * flip once per keyword when nothing was found. Tapping a row marks it checked, posts it inside a
 * FinishChooseLocationBean and closes the screen.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.widget.DividerItemDecorations;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchLocationActivity extends BaseMvpActivity<ChooseLocationPresenter>
        implements ChooseLocationContract.View,
        OnLoadMoreListener, AMapLocationListener,
        PoiSearch.OnPoiSearchListener, RVBaseAdapter.OnItemClickListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.rv_poi)
    RecyclerView rvPoi;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    /**
     * Place passed in as "POI_ENTITY". When it is present, results with the same title are left
     * out of the list.
     */
    private PoiEntity poiEntity;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_location;
    }

    @Override
    public void initView() {
        setStatusBarDarkIcon(true);
        poiEntity = getIntent().getParcelableExtra("POI_ENTITY");
        mPresenter = new ChooseLocationPresenter();
        mPresenter.attachView(this);
        initRecyclerView();
    }

    private void initRecyclerView() {
        adapter = new PoiAdapter(mContext, data);
        // Only load-more is enabled. A new search comes from editing the text, not from pulling
        // down.
        refresh.setEnableRefresh(false);
        refresh.setOnLoadMoreListener(this);
        rvPoi.setLayoutManager(new LinearLayoutManager(this));
        rvPoi.addItemDecoration(new DividerItemDecorations(getResources().getColor(R.color.color_f4)));
        rvPoi.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        // Coordinates and city code come from the intent. The coordinates fall back to fixed
        // defaults when the extras are missing, while the city code stays null.
        latitude = getIntent().getDoubleExtra("LATITUDE", 30.546427);
        longitude = getIntent().getDoubleExtra("LONGITUDE", 104.045332);
        cityCode = getIntent().getStringExtra("CITY_CODE");
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit clears the old list first, so pages from the previous keyword never
                // mix with the new ones.
                if (data.size() > 0) {
                    data.clear();
                    adapter.notifyDataSetChanged();
                }
                // A new keyword starts at page 0 and gets one fresh chance to flip bound.
                pageNum = 0;
                boundRetried = false;
                mPresenter.getPoi(bound);
            }
        });
    }


    @Override
    public void onError(Throwable throwable) {
        // Only hides the loading view. Paging and the list stay as they were.
        hintLoading();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }


    @OnClick(R.id.img_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0); // 无切换动画
    }


    private double latitude;
    private double longitude;
    private String cityCode;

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
        return etSearch.getText().toString().trim();
    }

    /**
     * pageNum starts at 1, but the first text change resets it to 0, so searches started by typing
     * begin at page 0.
     */
    private int pageSize = 10;
    private int pageNum = 1;

    @Override
    public int pageSize() {
        return pageSize;
    }

    @Override
    public int pageNum() {
        return pageNum;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // A failed page is handed back in onPoiSearched, so the next load-more asks for that same
        // page again.
        pageNum += 1;
        mPresenter.getPoi(bound);
    }

    /**
     * These three getters give this activity to the contract as its context, its location listener
     * and its POI search listener.
     */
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

    List<PoiEntity> data = new ArrayList<>();

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
    }


    PoiAdapter adapter;
    /**
     * Passed to every getPoi call and flipped once per keyword when the accumulated list is still
     * empty after a result.
     */
    boolean bound = true;
    /**
     * Set once the empty-result retry has run for the current keyword, and cleared on each text
     * change.
     */
    private boolean boundRetried = false;

    @Override
    public void onPoiSearched(PoiResult poiResult, int resultCode) {
        // The indicators are stopped first so they end on every outcome, including the early
        // returns below.
        finishAll();
        if (resultCode != AMapException.CODE_AMAP_SUCCESS || poiResult == null || poiResult.getPois() == null) {
            // A new keyword starts at page 0, so a higher page is a failed load-more, asked for
            // again on the next load-more.
            if (pageNum > 0) pageNum--;
            return;
        }
        // Results whose query text differs from the current trimmed keyword belong to an earlier
        // edit and are dropped. For example, a late answer for "caf" is ignored once the field
        // reads "cafe".
        if (poiResult.getQuery() != null && !keywords().equals(poiResult.getQuery().getQueryString())) {
            return;
        }
        ArrayList<PoiItem> dataList = poiResult.getPois();
        LogUtil.d("MMMMASDA12", GsonUtils.toJsonString(poiResult));

        // Each POI becomes a PoiEntity holding its coordinates as strings, its snippet as the
        // message and its title. When poiEntity is set, a POI whose title matches it is skipped.
        for (PoiItem p : dataList) {
            if (poiEntity != null) {
                if (!p.getTitle().equals(poiEntity.getTitle())) {
                    PoiEntity entity = new PoiEntity();
                    entity.setLat(String.valueOf(p.getLatLonPoint().getLatitude()));
                    entity.setLng(String.valueOf(p.getLatLonPoint().getLongitude()));
                    entity.setMsg(p.getSnippet());
                    entity.setTitle(p.getTitle());
                    data.add(entity);
                }
            } else {
                PoiEntity entity = new PoiEntity();
                entity.setLat(String.valueOf(p.getLatLonPoint().getLatitude()));
                entity.setLng(String.valueOf(p.getLatLonPoint().getLongitude()));
                entity.setMsg(p.getSnippet());
                entity.setTitle(p.getTitle());
                data.add(entity);
            }
        }
        // 没有结果时切换搜索范围重新请求
        if (data.size() == 0 && !boundRetried) {
            boundRetried = true;
            bound = !bound;
            mPresenter.getPoi(bound);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onItemClickListener(View v, int position) {
        // The entity is marked checked before it is posted, so receivers get it already flagged.
        // Finishing then returns to the previous screen.
        PoiEntity entity = data.get(position);
        entity.setCheck(true);
        FinishChooseLocationBean bean = new FinishChooseLocationBean();
        bean.setEntity(entity);
        EventBus.getDefault().post(bean);
        finish();
    }


    /**
     * Hides the loading view and ends load-more. The null check lets it run even when the layout
     * is not bound.
     */
    private void finishAll() {
        hintLoading();
        if (refresh != null) {
            refresh.finishLoadMore();
        }
    }
}
