/*
 * Wraps AMap location, map drawing and POI search setup behind one shared instance. A typical
 * chain sets the interval with setTime_interval, then calls location to style the blue location
 * dot on a map, then myLocationChange, which relies on the map stored by location. simpleLocation
 * and signLocation each build a new location client, store it in mlocationClient and start it. The
 * interval they use is whatever setTime_interval last stored, or 0 if it was never set. The other
 * methods only build objects for the caller: marker options, a distance in metres, a framed
 * polyline and unstarted POI searches.
 */
package com.ralvetec.cymjoe.klez.utils;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.poisearch.PoiSearch;
import com.ralvetec.cymjoe.klez.R;

import java.util.List;

public class GDMapUtils {


    private static GDMapUtils GDMapUtils;
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;
    long time_interval;
    AMap aMap;
    MyLocationStyle myLocationStyle = new MyLocationStyle();

    /**
     * Created on the first call and returned on every later one. The null check takes no lock.
     */
    public static GDMapUtils getInstance() {
        if (GDMapUtils == null) {
            GDMapUtils = new GDMapUtils();
        }
        return GDMapUtils;
    }


    /**
     * @param time_interval 设置发送定位请求的时间间隔（毫秒）
     * @return 返回本类
     */
    //注意 5000等于5秒
    public GDMapUtils setTime_interval(long time_interval) {
        this.time_interval = time_interval;
        return this;
    }

    /**
     * 设置定位蓝点样式并开启定位
     *
     * @param aMap
     */
    public GDMapUtils location(AMap aMap, int type, boolean isLocation) {
        this.aMap = aMap;
        // time_interval is read now, so setTime_interval must come before this call to take
        // effect.
        myLocationStyle.interval(time_interval);
        myLocationStyle.myLocationType(type);
        myLocationStyle.showMyLocation(isLocation);
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationStyle(myLocationStyle);
        return this;
    }


    /**
     * 监听位置改变
     *
     * @param onMyLocationChangeListener
     * @return
     */
    public GDMapUtils myLocationChange(AMap.OnMyLocationChangeListener onMyLocationChangeListener) {
        // aMap is the map stored by location. Calling this before location throws
        // NullPointerException.
        aMap.setOnMyLocationChangeListener(onMyLocationChangeListener);
        return this;
    }

    /**
     * 定位
     *
     * @param context
     * @param myLocationListener 定位回调
     */
    public AMapLocationClient simpleLocation(Context context, AMapLocationListener myLocationListener) {
        // Each call replaces mlocationClient with a new client. The returned client keeps
        // reporting every time_interval milliseconds until the caller stops it.
        mlocationClient = new AMapLocationClient(context);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(myLocationListener);
        mLocationOption.setMockEnable(false);
        //设置定位场景为运动
        mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Sport);
        /*设置发送定位请求的时间间隔 注意 5000等于5秒*/
        mLocationOption.setInterval(time_interval);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
        return mlocationClient;
    }


    /**
     * 定位
     *
     * @param context
     * @param myLocationListener 定位回调
     */
    public AMapLocationClient signLocation(Context context, AMapLocationListener myLocationListener) {
        mlocationClient = new AMapLocationClient(context);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(myLocationListener);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置为单次定位
        mLocationOption.setOnceLocation(true);
        mLocationOption.setMockEnable(false);
        mlocationClient.setLocationOption(mLocationOption);
        // A one-shot, high-accuracy fix: the listener gets a single result.
        mlocationClient.stopLocation();
        mlocationClient.startLocation();
        return mlocationClient;
    }


    /**
     * @param icon    图标
     * @param LatLng  lag 坐标点经纬度
     * @param Title   标题
     * @param Snippet 详细信息
     * @return 返回MarkerOptions
     */
    public MarkerOptions setMark(Context context, int icon, LatLng LatLng, String Title, String Snippet) {
        //初始化MarkerOptions对象
        MarkerOptions Option = new MarkerOptions();
        Option.position(LatLng);
        Option.title(Title).snippet(Snippet);
        Option.draggable(false);
        // The resource is decoded to a new Bitmap on each call. The marker is flat on the map
        // plane and cannot be dragged.
        Option.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), icon)));
        Option.setFlat(true);
        return Option;

    }


    /**
     * @param latLng1 第一个点
     * @param latLng2 第二个点
     * @return 返回距离值
     */
    public double getDistance(LatLng latLng1, LatLng latLng2) {
        // The names pair this way: AX and AY are the longitudes of points 1 and 2, and BX and BY
        // are their latitudes.
        double radiansAX = latLng1.longitude * (Math.PI / 180.0); // A经弧度
        double radiansAY = latLng2.longitude * (Math.PI / 180.0); // B经弧度
        double radiansBX = latLng1.latitude * (Math.PI / 180.0); // A纬弧度
        double radiansBY = latLng2.latitude * (Math.PI / 180.0); // B纬弧度
        double EARTH_RADIUS = 6371.0;
        // 球面余弦定理求∠AOB，地球半径乘以∠AOB等于A、B两点间的距离
        double distanceKm = Math.acos(Math.min(1.0, Math.max(-1.0, Math.sin(radiansBX) * Math.sin(radiansBY)
                + Math.cos(radiansBX) * Math.cos(radiansBY) * Math.cos(radiansAY - radiansAX)))) * EARTH_RADIUS;

        // Converts kilometres to metres, so that example returns about 111195. Identical points
        // return 0.
        return 1000 * distanceKm;
    }


    /**
     * pointList must hold at least one point. Only the first and last points are framed, by the
     * smallest box that holds both.
     */
    public void showLinePoint(List<LatLng> pointList, AMap aMap, AMap.CancelableCallback callback, Context context) {
        aMap.addPolyline(new PolylineOptions().addAll(pointList).width(10).color(context.getResources().getColor(R
                .color.main_color)));
        LatLngBounds bounds = LatLngBounds.builder().include(pointList.get(0)).include(pointList.get(pointList.size() - 1)).build();
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, context.getResources()
                .getDimensionPixelOffset(R.dimen.dp_20));
        // The camera pans and zooms over 500 ms with dp_20 of padding around the box. The callback
        // is told when the move finishes or is cancelled.
        aMap.animateCamera(cameraUpdate, 500, callback);
    }

    /**
     * 搜索类
     *
     * @param keyWord      关键字
     * @param context      上下文
     * @param lag          中心纬度
     * @param lng          中心经度
     * @param city         所在城市
     * @param pageSize     页数大小
     * @param currentPage  当前页
     * @param poiListioner 监听的接口
     * @return 返回PoiSearch
     */
    public PoiSearch getPoiSearch(String keyWord, Context context, double lag, double lng, String city, int pageSize,
                                  int currentPage, PoiSearch.OnPoiSearchListener poiListioner) {


        PoiSearch.Query mQuery = new PoiSearch.Query(keyWord, "", ""); // 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示POI搜索区域
        mQuery.setPageSize(pageSize); // 设置每页最多返回多少条poiitem
        mQuery.setPageNum(currentPage); // 设置当前页
        PoiSearch poiSearch = new PoiSearch(context, mQuery);
        // The query has no type or city filter, and results are limited to a circle of radius
        // 100000 around (lag, lng), where lag is the latitude. The search is returned unstarted,
        // and the listener fires only after the caller runs it.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lag, lng), 100000));
        poiSearch.setOnPoiSearchListener(poiListioner);
        return poiSearch;
    }


    /**
     * 搜索周边类
     *
     * @param keyWord      关键字
     * @param context      上下文
     * @param lag          中心纬度
     * @param lng          中心经度
     * @param city         所在城市
     * @param pageSize     页数大小
     * @param currentPage  当前页
     * @param poiListioner 监听的接口
     * @return 返回PoiSearch
     */
    public PoiSearch getPoiSearch(String keyWord, Context context, double lag, double lng, String city, int pageSize,
                                  int currentPage, PoiSearch.OnPoiSearchListener poiListioner, int flag) {

        // The type string is a '|'-separated list of POI category names, so only those categories
        // match.
        PoiSearch.Query mQuery = new PoiSearch.Query(keyWord, "餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息|汽车服务|汽车维修|外国餐厅|快餐厅|咖啡厅|甜品店|公共设施", ""); // 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示POI搜索区域
        mQuery.setPageSize(pageSize); // 设置每页最多返回多少条poiitem
        mQuery.setPageNum(currentPage); // 设置当前页
        PoiSearch poiSearch = new PoiSearch(context, mQuery);
        // flag为0时限定在中心点周边范围内搜索
        if (flag == 0) {
            // Any other flag sets no bound, so the search is not limited to an area around the
            // centre.
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lag, lng), 10000));
        }
        poiSearch.setOnPoiSearchListener(poiListioner);
        return poiSearch;
    }

}
