/*
 * Opens an installed map app on a destination point by building that app's own URI and firing an
 * ACTION_VIEW intent. dangHang picks the app by index and checks its package with
 * isPackageInstalled, then either starts the activity or shows a toast and returns.
 */
package com.ralvetec.cymjoe.klez.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.amap.api.maps.model.LatLng;
import com.dou361.dialogui.DialogUIUtils;

public class MapUtil {
    /**
     * Opens the given location in AMap (0), Baidu Map (1) or Tencent Map (2).
     */
    public static void dangHang(int index, Context mContext, LatLng endLatLng) {
        Intent intent = null;
        // Each case either assigns intent or returns, so the startActivity call below is only
        // reached with a non-null intent, and an index outside 0 to 2 does nothing at all.
        switch (index) {
            case 0:
                if (isPackageInstalled(mContext, "com.autonavi.minimap")) {
                    //如果安装
                    intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("androidamap://route?" + "sourceApplication=" + "appName" +
                                    "&slat=" + "" + "&slon=" + "" +
                                    "&sname=" + "我的位置" +
                                    "&dlat=" + endLatLng.latitude + "&dlon=" + endLatLng.longitude +
                                    "&dname=目的地" +
                                    "&dev=" + 0 + "&t=2"));
                } else {
                    DialogUIUtils.showToast("未安装高德地图");
                    return;
                }
                break;
            case 1:
                // The coordinates are joined as latitude, then a comma, then longitude, so 31.2
                // and 121.5 give location=31.2,121.5.
                if (isPackageInstalled(mContext, "com.baidu.BaiduMap")) {
                    //如果安装
                    intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("baidumap://map/" +
                                    "geocoder?" +
                                    "location=" + endLatLng.latitude + "," + endLatLng.longitude));
                } else {
                    DialogUIUtils.showToast("未安装百度地图");
                    return;
                }
                break;
            case 2:
                if (isPackageInstalled(mContext, "com.tencent.map")) {
                    intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("qqmap://map/routeplan?type=drive&" + "from=" +
                                    "" + "&fromcoord=" +
                                    "" + "&to=" +
                                    "目的地" + "&tocoord=" +
                                    endLatLng.latitude + "," + endLatLng.longitude +
                                    "&policy=0" +
                                    "&referer=appName"));
                } else {
                    DialogUIUtils.showToast("未安装腾讯地图");
                    return;
                }
                break;
            default:
                return;
        }
        mContext.startActivity(intent);
    }

    /**
     * Asks the PackageManager for the package's info with no flags, and a returned info counts as
     * installed.
     */
    public static boolean isPackageInstalled(Context mContext, String packagename) {
        PackageInfo packageInfo;
        boolean HasIt = false;
        try {
            packageInfo = mContext.getPackageManager().getPackageInfo(packagename, 0);
            if (packageInfo == null) {
                HasIt = false;
            } else {
                HasIt = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A NameNotFoundException leaves HasIt false, so a package that is not installed
            // yields false after the stack trace is printed.
            e.printStackTrace();
        } finally {
            // Because the return sits in finally, HasIt is the result on every path, and any other
            // exception thrown by the lookup is discarded while HasIt, still false, is returned.
            return HasIt;
        }
    }
}
