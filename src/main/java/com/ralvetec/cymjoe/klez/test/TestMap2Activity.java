/*
 * Shows a map that turns on the my-location layer once fine location permission is granted. When
 * the keyboard's search key is pressed, it geocodes the address typed into the single-line field.
 * onEditorAction sends the query asynchronously, and onGeocodeSearched moves the camera to the
 * first match at the current zoom and shows its formatted address with coordinates. The MapView is
 * created in onCreate and destroyed in onDestroy, alongside the ButterKnife unbinding.
 */
package com.ralvetec.cymjoe.klez.test;

import android.Manifest;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PermissionUtils;

/**
 * 地图测试二：同意定位权限后地图移到我的位置（只移一次）；输入框里输入地址，按键盘搜索后做地理编码，
 * 地图移到查到的位置并提示经纬度
 */
public class TestMap2Activity extends AppCompatActivity implements TextView.OnEditorActionListener, GeocodeSearch.OnGeocodeSearchListener {

    @BindView(R.id.et)
    EditText et;

    /**
     * Looked up with findViewById after binding, not through ButterKnife.
     */
    MapView map;
    AMap aMap;
    private Unbinder unbinder;
    private GeocodeSearch geocodeSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_map2);
        unbinder = ButterKnife.bind(this);
        et.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        et.setSingleLine(true);
        et.setOnEditorActionListener(this);
        map = findViewById(R.id.map);
        // The MapView must receive the saved state before getMap is used.
        map.onCreate(savedInstanceState);
        aMap = map.getMap();
        PermissionUtils.getInstance().chekPermissions(this
                , new String[]{Manifest.permission.ACCESS_FINE_LOCATION}
                , new PermissionUtils.IPermissionsResult() {
                    @Override
                    public void passPermissons() {
                        MyLocationStyle myLocationStyle = new MyLocationStyle();
                        // Location refresh interval in milliseconds.
                        myLocationStyle.interval(2000);
                        // 1：定位一次，视角移到我的位置
                        myLocationStyle.myLocationType(1);
                        aMap.setMyLocationStyle(myLocationStyle);
                        aMap.setMyLocationEnabled(true);
                    }

                    @Override
                    public void forbitPermissons() {

                    }
                });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            // Returning false leaves other editor actions to the default handling.
            return false;
        }
        String address = et.getText().toString().trim();
        if (address.isEmpty()) {
            Toast.makeText(this, "请输入地址", Toast.LENGTH_SHORT).show();
            // Returning true consumes the action, so the empty-input toast is the only effect.
            return true;
        }
        // Created on the first search and reused afterwards, with this activity as the listener.
        if (geocodeSearch == null) {
            geocodeSearch = new GeocodeSearch(this);
            geocodeSearch.setOnGeocodeSearchListener(this);
        }
        // 城市传空串表示全国范围
        geocodeSearch.getFromLocationNameAsyn(new GeocodeQuery(address, ""));
        return true;
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int code) {
        // Any failure code, null result or empty list is reported as not found.
        if (code != AMapException.CODE_AMAP_SUCCESS || geocodeResult == null
                || geocodeResult.getGeocodeAddressList() == null
                || geocodeResult.getGeocodeAddressList().size() == 0) {
            Toast.makeText(this, "没有找到该地址", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the first match is used when the address is ambiguous.
        GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
        LatLonPoint point = address.getLatLonPoint();
        String msg = address.getFormatAddress() + "\n" + point.getLatitude() + "," + point.getLongitude();
        LogUtil.d("TestMap2Activity", msg);
        // Keeps the current zoom level and only pans to the point.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(point.getLatitude(), point.getLongitude()), aMap.getCameraPosition().zoom));
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int code) {
    }

    @Override
    protected void onDestroy() {
        // Releases the map before the view bindings are cleared.
        map.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
