/*
 * Shows an AMap map that tracks the device's location, once location and storage permissions are
 * granted. All map setup happens inside the permission callback, so map stays null if permission
 * is refused. Each location change is only logged. onDestroy forwards to the map only if it was
 * created.
 */
package com.ralvetec.cymjoe.klez.test;

import android.Manifest;
import android.location.Location;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.MyLocationStyle;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PermissionUtils;

public class TestMapActivity extends AppCompatActivity {

    MapView map;
    MyLocationStyle myLocationStyle;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_map);

        // The permission callback runs the map setup. If permission is refused, forbitPermissons
        // does nothing and the screen shows no initialised map.
        PermissionUtils.getInstance().chekPermissions(this
                , new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                , new PermissionUtils.IPermissionsResult() {
                    @Override
                    public void passPermissons() {
                        myLocationStyle = new MyLocationStyle();
                        // Location updates are requested every 2000 ms.
                        myLocationStyle.interval(2000);

                        map = findViewById(R.id.map);
                        // The saved state from the outer onCreate is passed to the MapView,
                        // because the map needs its creation lifecycle call before getMap is used.
                        map.onCreate(savedInstanceState);
                        AMap aMap = map.getMap();
                        myLocationStyle.myLocationType(2);
                        myLocationStyle.showMyLocation(true);
                        aMap.setMyLocationStyle(myLocationStyle);

                        // Turning on the my-location layer is what makes AMap start sending
                        // updates to the listener set below.
                        aMap.setMyLocationEnabled(true);
                        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
                            @Override
                            public void onMyLocationChange(Location location) {
                                LogUtil.d("djlkasjdlkas",location.toString());
                            }
                        });


                    }

                    @Override
                    public void forbitPermissons() {

                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // map is assigned only after permissions pass, so without this check a denied permission
        // would cause a NullPointerException here.
        if (map != null) {
            map.onDestroy();
        }
    }
}
