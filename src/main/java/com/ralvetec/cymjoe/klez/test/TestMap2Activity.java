package com.ralvetec.cymjoe.klez.test;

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

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.utils.LogUtil;

/**
 * 地图测试二：输入框里输入地址，按键盘搜索后做地理编码，提示查到的经纬度
 */
public class TestMap2Activity extends AppCompatActivity implements TextView.OnEditorActionListener, GeocodeSearch.OnGeocodeSearchListener {

    @BindView(R.id.et)
    EditText et;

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
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        String address = et.getText().toString().trim();
        if (address.isEmpty()) {
            Toast.makeText(this, "请输入地址", Toast.LENGTH_SHORT).show();
            return true;
        }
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
        if (code != AMapException.CODE_AMAP_SUCCESS || geocodeResult == null
                || geocodeResult.getGeocodeAddressList() == null
                || geocodeResult.getGeocodeAddressList().size() == 0) {
            Toast.makeText(this, "没有找到该地址", Toast.LENGTH_SHORT).show();
            return;
        }
        GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
        LatLonPoint point = address.getLatLonPoint();
        String msg = address.getFormatAddress() + "\n" + point.getLatitude() + "," + point.getLongitude();
        LogUtil.d("TestMap2Activity", msg);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int code) {
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
