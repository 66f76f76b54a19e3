/*
 * Lets the user pick a place on an AMap map and returns it, with a screenshot of the map, to
 * whoever listens on EventBus. A location fix centres the camera. Each search then goes through
 * the presenter's getMiddlePoint, which delivers a screen point to onSuccessGetMiddlePoint; that
 * method turns it into a map coordinate and asks for POIs, and the results arrive in
 * onPoiSearched. Tapping a result records its title, adcode and coordinate. Confirming takes
 * screenshots until the map has fully rendered, then posts a ChooseMapBean and finishes. The flags
 * bound, clear, isUp, retried and pageNum are shared across these callbacks and decide whether a
 * search replaces the list, appends to it or is repeated.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.PoiAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.ChooseMapBean;
import com.ralvetec.cymjoe.klez.contract.ChooseMapMoveContract;
import com.ralvetec.cymjoe.klez.presenter.ChooseMapMovePresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PoiEntity;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.SoftKeyBoardListener;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择地址界面
 */
public class ChooseMapMoveActivity extends BaseMvpActivity<ChooseMapMovePresenter> implements AMapLocationListener, AMap.OnMapScreenShotListener, ChooseMapMoveContract.View, PoiSearch.OnPoiSearchListener, AMap.OnCameraChangeListener, RVBaseAdapter.OnItemClickListener, SoftKeyBoardListener.OnSoftKeyBoardChangeListener, TextView.OnEditorActionListener, TextWatcher, AMap.OnMapTouchListener, OnLoadMoreListener {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.map)
    MapView map;
    @BindView(R.id.rv_location)
    RecyclerView rvLocation;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.rl_map)
    RelativeLayout rlMap;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;


    /**
     * Taken from the MapView in initView, after map.onCreate has run.
     */
    AMap aMap;
    /**
     * Holds only the latest page of results; onPoiSearched clears it before filling it, then
     * copies it into data.
     */
    List<PoiEntity> dataSearch = new ArrayList<>();
    /**
     * The adapter is built on this same list instance, so it is changed in place (clear/addAll)
     * and followed by notifyDataSetChanged rather than being replaced.
     */
    List<PoiEntity> data = new ArrayList<>();
    PoiAdapter adapter;
    /**
     * title and arcode start empty and are set only by tapping a result; title also pre-checks a
     * matching row in later results, and both go into the confirm event.
     */
    private String title = "";
    private String arcode = "";
    /**
     * Page index for POI paging: reset to 1 for every new centre, incremented by load-more, and
     * stepped back when a page fails.
     */
    private int pageNum = 1;

    /**
     * Each message, whatever its what value, requests a map screenshot, whose result comes back to
     * onMapScreenShot; this is how a retry after an unfinished render is scheduled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                map.getMap().getMapScreenShot(ChooseMapMoveActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Updated only by a successful location fix and exposed to the presenter through cityCode().
     */
    String cityCode;
    /**
     * The search centre or the tapped result; its coordinates go into the confirm event.
     */
    LatLng mLatlng;
    /**
     * Passed to every getMiddlePoint and getPoi call. It is true after location or map moves,
     * false for a keyboard search, and flipped when a keyword search comes back empty.
     */
    boolean bound = true;
    /**
     * Centre of the current search, read back by the presenter through getLat and getLng.
     */
    double lat, lng;
    /**
     * Lets the very first camera settle trigger a search even though the user has not touched the
     * map.
     */
    boolean isFirst = true;
    boolean canClick = true;
    /**
     * Set when a touch on the map ends and cleared only when results arrive. While it is set, a
     * camera settle re-searches and the next results jump to the top. Because of this, the camera
     * move made after tapping a result does not start a new search.
     */
    boolean isUp = false;
    /**
     * True means the next results replace the list; load-more sets it false so the page is
     * appended instead.
     */
    boolean clear = true;
    /**
     * Caps the empty-keyword retry in onPoiSearched at one extra search.
     */
    private boolean retried = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_map_move;
    }

    @Override
    public void initView() {
        setStatusBarDarkIcon(true);
        // The presenter is created and attached here so that initData can call it right after.
        mPresenter = new ChooseMapMovePresenter();
        mPresenter.attachView(this);

        // MapView needs the activity's lifecycle calls forwarded; onCreate must run before getMap
        // and before any drawing. savedInstanceState is not declared in this class and comes from
        // the superclass.
        map.onCreate(savedInstanceState);

        // The title bar's right-hand text is reused as the confirm button.
        tvDelete.setVisibility(View.VISIBLE);
        tvDelete.setText(getString(R.string.string_qd));
        tvDelete.setTextColor(getResources().getColor(R.color.main_color));

        aMap = map.getMap();

        adapter = new PoiAdapter(mContext, data);
        rvLocation.setLayoutManager(new LinearLayoutManager(this));
        rvLocation.setAdapter(adapter);
        aMap.setOnCameraChangeListener(this);
        adapter.setOnItemClickListener(this);

        //设置软键盘的状态监听
        SoftKeyBoardListener.setListener(mContext, this);
        etSearch.addTextChangedListener(this);
        etSearch.setOnEditorActionListener(this);
        aMap.setOnMapTouchListener(this);
        // Only load-more paging is used; pull-to-refresh is switched off.
        refresh.setEnableRefresh(false);
        refresh.setOnLoadMoreListener(this);
    }

    @Override
    public void initData() {
        // Location fixes are delivered to onLocationChanged, the listener handed out by
        // getOnListener.
        mPresenter.startLocation();
    }

    @Override
    public void onError(Throwable throwable) {
        hintLoading();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @OnClick({R.id.img_back, R.id.tv_delete, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            // Cancel clears the keyword and searches around the map centre again only when there
            // are no results. It always hides the keyboard and brings the map back, and it shows
            // the list only if data is non-empty.
            case R.id.tv_cancel:
                if (data.size() == 0) {
                    etSearch.setText("");
                    bound = true;
                    mPresenter.getMiddlePoint(bound);
                }
                hintKeyboard();
                rlMap.setVisibility(View.VISIBLE);
                tv_cancel.setVisibility(View.GONE);
                if (data.size() > 0) {
                    rvLocation.setVisibility(View.VISIBLE);
                    tv_empty.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_delete:
                //确定
                showLoading();
                handler.sendEmptyMessageDelayed(1, 1);

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        map.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        map.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        // The map is paused before the activity, and in onDestroy it is destroyed before the
        // activity.
        map.onPause();
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        map.onDestroy();
        super.onDestroy();
    }


    @Override
    public void onSuccessGetMiddlePoint(int x, int y, boolean hasBound) {
        // The projection turns the screen pixel into a LatLng, which becomes the new search
        // centre. pageNum goes back to 1 because a new centre starts a fresh result list, and
        // hasBound is passed through unchanged to getPoi.
        mLatlng = aMap.getProjection().fromScreenLocation(new Point(x, y));

        lat = mLatlng.latitude;
        lng = mLatlng.longitude;
        pageNum = 1;
        mPresenter.getPoi(hasBound);


    }

    @Override
    public MapView getMapView() {
        return map;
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
        return lat;
    }

    @Override
    public double getLng() {
        return lng;
    }

    @Override
    public int getR() {
        // A fixed value of 300 reported to the presenter.
        return 300;
    }

    @Override
    public String cityCode() {
        return cityCode;
    }

    @Override
    public String keywords() {
        return etSearch.getText().toString().trim();
    }

    @Override
    public int pageSize() {
        // A fixed page size of 20 reported to the presenter together with pageNum.
        return 20;
    }

    @Override
    public int pageNum() {
        return pageNum;
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A failed or missing fix is ignored, so cityCode keeps its last good value.
        if (aMapLocation == null || aMapLocation.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
            return;
        }
        cityCode = aMapLocation.getCityCode();
        LogUtil.d("DJKASLJDL", aMapLocation.toString());
        // Moving the camera here does not search by itself; the search is started explicitly once
        // the animation finishes.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 17);
        // Zooms to level 17 over 250 ms; only onFinish starts the search, so an interrupted
        // animation starts none from here.
        aMap.animateCamera(cameraUpdate, 250, new AMap.CancelableCallback() {
            @Override
            public void onFinish() {
                bound = true;
                mPresenter.getMiddlePoint(bound);
            }

            @Override
            public void onCancel() {
            }
        });

    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        if (dataSearch.size() > 0) {
            dataSearch.clear();
        }
        // The load-more footer is stopped for failed searches as well as successful ones.
        if (refresh != null) {
            refresh.finishLoadMore();
        }
        if (rCode != AMapException.CODE_AMAP_SUCCESS || poiResult == null) {
            // A failed load-more page is asked for again on the next load-more.
            if (pageNum > 1) pageNum--;
            // Resetting retried lets a later empty keyword search retry once again.
            retried = false;
            return;
        }
        ArrayList<PoiItem> pois = poiResult.getPois();
        // Each PoiItem becomes a PoiEntity with its coordinates stored as strings. A POI whose
        // title equals the chosen title is pre-checked, so the selection stays marked when results
        // are reloaded or paged.
        for (PoiItem poiItem : pois) {
            PoiEntity entity = new PoiEntity();
            if (title.equals(poiItem.getTitle())) {
                entity.setCheck(true);
            }
            entity.setLat(String.valueOf(poiItem.getLatLonPoint().getLatitude()));
            entity.setLng(String.valueOf(poiItem.getLatLonPoint().getLongitude()));
            entity.setMsg(poiItem.getSnippet());
            entity.setTitle(poiItem.getTitle());
            entity.setArcode(poiItem.getAdCode());
            dataSearch.add(entity);
        }
        // Example: a keyword search sent with bound false returns nothing, so bound becomes true,
        // retried becomes true and the search repeats. If that is also empty, retried is reset and
        // bound goes back to false. An empty load-more page (clear false) goes to the else branch
        // and leaves the list as it was.
        if (dataSearch.size() == 0 && clear) {
            // If a keyword is present, an empty result repeats the search once with bound flipped.
            // Without a keyword, only the flag flips.
            bound = !bound;
            rvLocation.setVisibility(View.GONE);
            tv_empty.setVisibility(View.VISIBLE);
            if (!retried && !ToolsUtil.isEmpty(etSearch.getText().toString().trim())) {
                retried = true;
                clear = true;
                mPresenter.getMiddlePoint(bound);
            } else {
                retried = false;
            }

        } else {
            retried = false;
            // A fresh search replaces the list; a load-more page (clear false) is appended after
            // the rows already shown.
            if (clear && data.size()>0) {
                data.clear();
            }
            data.addAll(dataSearch);
            rvLocation.setVisibility(View.VISIBLE);
            tv_empty.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();

        if (rvLocation != null) {
            rvLocation.scrollTo(0, 0);
        }
        // After a map drag the list jumps back to the first row and the drag flag is used up.
        if (isUp) {
            isUp = false;
            rvLocation.scrollToPosition(0);
        }
        canClick = true;
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Any camera settle makes the next results replace the list. A search starts only on the
        // first settle or after a touch has ended, so the camera moves made by code for a tapped
        // result do not re-search.
        clear = true;
        if (isFirst) {
            isFirst = false;
            bound = true;
            mPresenter.getMiddlePoint(bound);
        } else {
            if (isUp) {
                bound = true;
                mPresenter.getMiddlePoint(bound);
            }
        }
    }


    @Override
    public void onItemClickListener(View v, int position) {
        tv_cancel.setVisibility(View.GONE);
        adapter.setCheck(position);
        // The coordinates stored as strings in onPoiSearched are parsed back into doubles. The
        // tapped entry also sets title, arcode and mLatlng, which the confirm event uses.
        double lat = Double.parseDouble(data.get(position).getLat());
        double lng = Double.parseDouble(data.get(position).getLng());
        title = data.get(position).getTitle();
        arcode = data.get(position).getArcode();
        mLatlng = new LatLng(lat, lng);

        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 17);
        aMap.animateCamera(cameraUpdate);
        hintKeyboard();
        canClick = false;
        rlMap.setVisibility(View.VISIBLE);

    }

    /**
     * Hides the soft keyboard using the window token of the view that currently has focus.
     */
    private void hintKeyboard() {
        ((InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mContext.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void keyBoardShow(int height) {
        // While the keyboard is up, the map is hidden so the list has room, and cancel is shown to
        // bring it back.
        rlMap.setVisibility(View.GONE);
        tv_cancel.setVisibility(View.VISIBLE);
    }

    @Override
    public void keyBoardHide(int height) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The search key always sets bound false but searches only when the trimmed keyword is
        // non-empty. Returning false leaves the editor's default handling in place.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hintKeyboard();
            bound = false;
            if (!ToolsUtil.isEmpty(etSearch.getText().toString().trim())) {
                clear = true;
                mPresenter.getMiddlePoint(bound);
            }
        }
        return false;
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap) {

    }

    @Override
    public void onMapScreenShot(Bitmap bitmap, int status) {
        if (bitmap == null) {
            return;
        }
        StringBuffer buffer = new StringBuffer();
        // 判断图片是否正常绘制完成
        if (status != 0) {
            buffer.append("地图渲染完成，截屏无网格");
            buffer.append("截屏成功 ");
            String uri = ToolsUtil.saveImageToGallery(bitmap);
            hintLoading();

            ChooseMapBean event = new ChooseMapBean();
            event.setLat(mLatlng.latitude);
            event.setLng(mLatlng.longitude);
            event.setArcode(arcode);
            event.setTitle(title);
            event.setUrl(uri);
            EventBus.getDefault().post(event);
            finish();
        } else {
            handler.sendEmptyMessageDelayed(1, 500);
            buffer.append("地图未渲染完成，截屏有网格");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        // Only the end of a touch counts, so a map drag arms one re-search when the camera
        // settles.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            isUp = true;
        }

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Asks for the next page around the same centre and with the same bound, with clear false
        // so the rows are appended; on failure onPoiSearched steps pageNum back.
        pageNum += 1;
        clear = false;
        mPresenter.getPoi(bound);
    }
}
