package com.ralvetec.cymjoe.klez.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.utils.GDMapUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.MapUtil;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.bean.TieBean;
import com.dou361.dialogui.listener.DialogUIItemListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one place on an AMap map with its address. The "to" button offers three choices, passed to
 * MapUtil.dangHang as codes 0, 1 and 2.
 */
public class ShowMapActiveActivity extends BaseMvpActivity implements AMap.CancelableCallback, AMap.OnInfoWindowClickListener {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.map)
    MapView map;
    @BindView(R.id.tv_to)
    TextView tvTo;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    private AMap aMap;

    double lat, lon;
    String address;

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_map_active;
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is set right after finish so this screen leaves with
        // dialog_bottom_out while the screen below uses R.anim.no.
        overridePendingTransition(R.anim.no, R.anim.dialog_bottom_out);
    }

    @Override
    public void initView() {
        setStatusTranslation();
        // MapView must receive onCreate with the saved state before getMap is used; the other
        // lifecycle calls are forwarded below.
        map.onCreate(savedInstanceState);
        aMap = map.getMap();
        // Missing extras default to latitude and longitude 0.
        lat = getIntent().getDoubleExtra("LATITUDE", 0);
        lon = getIntent().getDoubleExtra("LONGITUDE", 0);
        address = getIntent().getStringExtra("INTENT_STRING");
        aMap.setOnInfoWindowClickListener(this);
        tvAddress.setText(address);
    }

    @Override
    public void initData() {
        LatLng latLng = new LatLng(lat, lon);
        MarkerOptions markerOptions = GDMapUtils.getInstance().setMark(this, R.mipmap.icon_dingwei, latLng, "111", "222");
        aMap.addMarker(markerOptions);
        // Zooms to level 17 over 500 ms. This activity is the callback, and its onFinish and
        // onCancel do nothing.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 17);
        aMap.animateCamera(cameraUpdate, 500, this);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // getInfoWindow returns a full custom view, so the marker's own title and snippet are not
        // drawn.
        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                // Inflated once and reused, since the address does not change while the screen is
                // open.
                if (infoWindow == null) {
                    infoWindow = LayoutInflater.from(mContext).inflate(R.layout.item_info_window, null);
                    TextView tv_address = infoWindow.findViewById(R.id.tv_address);
                    tv_address.setText(address);
                }
                return infoWindow;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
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

    @Override
    public void onFinish() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        map.onResume();//在activity执行onResume时必须调用mapView.onResume()
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        map.onSaveInstanceState(outState);//在activity执行onSaveInstanceState时必须调用mapView.onSaveInstanceState(outState)
    }

    @Override
    protected void onPause() {
        // The map is paused and destroyed before the base activity's own teardown runs.
        map.onPause();//在activity执行onPause时必须调用mapView.onPause()
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        map.onDestroy();//在activity执行onDestroy时必须调用mapView.onDestroy()
        super.onDestroy();

    }

    @OnClick({R.id.tv_to, R.id.img_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_to:
                List<TieBean> menuList = new ArrayList<>();
                menuList.add(new TieBean(getString(R.string.string_gddt)));
                menuList.add(new TieBean(getString(R.string.string_bddt)));
                menuList.add(new TieBean(getString(R.string.string_txdt)));
                DialogUIUtils.showSheet(mContext, menuList, getString(R.string.string_qx), Gravity.BOTTOM, false, true, new DialogUIItemListener() {
                    @Override
                    public void onItemClick(CharSequence text, int position) {
                        // The menu position matches the code passed to dangHang, in the order the
                        // items were added.
                        switch (position) {
                            case 0:
                                MapUtil.dangHang(0, mContext, new LatLng(lat, lon));
                                break;
                            case 1:
                                MapUtil.dangHang(1, mContext, new LatLng(lat, lon));
                                break;
                            case 2:
                                MapUtil.dangHang(2, mContext, new LatLng(lat, lon));
                                break;
                        }
                    }
                }).show();
                break;
        }
    }

    View infoWindow = null;

    @Override
    public void onInfoWindowClick(Marker marker) {
        LogUtil.d("IIASDJIAS", "00000");
    }
}
