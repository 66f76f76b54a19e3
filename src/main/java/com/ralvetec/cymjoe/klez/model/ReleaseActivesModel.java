/*
 * Turns the form fields of an activity into an AddActivityBean, serialises it to JSON with
 * GsonUtils and posts it through HomeApi's service, either to create an activity or, with an id,
 * to update one. Both builders reshape the input the same way: slashes in dates become dashes, a
 * time suffix is chosen by whether the activity repeats, an empty or zero price is left unset, and
 * zero coordinates are dropped from the nested address. The only shared state is the fixed seconds
 * suffix. A third method fetches the activity classification list.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.ReleaseActivesContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.AddActivityBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseIconEntity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ReleaseActivesModel implements ReleaseActivesContract.Model {
    /**
     * Appended to non-repeating times, so 'hh:mm' becomes 'hh:mm:00'; repeating activities get a
     * full ' 00:00:00' instead.
     */
    private String secondsSuffix = ":00";

    /**
     * Creates an activity and returns the service's Flowable as is. The weekly fields (weekNums
     * and the start and end hour and minute) are copied unchanged; only the date strings are
     * reshaped.
     */
    @Override
    public Flowable<ResponseEntity<String>> releaseActive(String activityAddress, String signUpStartTime, String cover,
                                                          String endTime, String intro, String name, String price,
                                                          String signUpEndTime, String startTime, String adcode, String address,
                                                          String latitude, String longitude,String startHour,String startMinute,
                                                          String endHour,String endMinute,String weekNums,boolean audit,boolean isOnline,boolean asCycle) {
        AddActivityBean activityBean = new AddActivityBean();
        activityBean.setAudit(audit);
        activityBean.setWeekNums(weekNums);
        activityBean.setAsCycle(asCycle);
        activityBean.setEndHour(endHour);
        activityBean.setEndMinute(endMinute);
        activityBean.setStartHour(startHour);
        activityBean.setStartMinute(startMinute);
        activityBean.setCover(cover);
        activityBean.setIntro(intro);
        activityBean.setName(name);
        // End time is optional: when empty it is left unset. Otherwise 'Y/M/D' becomes 'Y-M-D'
        // before the suffix is added.
        if (!ToolsUtil.isEmpty(endTime)) {
            if (endTime.contains("/")){
                endTime = endTime.replaceAll("/","-");
            }
            // A repeating activity's end date gets ' 00:00:00', so 'Y-M-D' becomes 'Y-M-D
            // 00:00:00'; otherwise only ':00' is added.
            if (asCycle){
                activityBean.setEndTime(endTime+" 00:00:00");
            }else {
                activityBean.setEndTime(endTime+secondsSuffix);
            }
        }
        // Price is sent only when it parses to a non-zero number: '0' and '0.00' leave it unset,
        // while '12.5' sends 12.5. Text that is not a number throws NumberFormatException from
        // Double.parseDouble.
        if (!(ToolsUtil.isEmpty(price) || Double.parseDouble(price) == 0)) {
            activityBean.setPrice(Double.parseDouble(price));
        }
        // Start time has no emptiness check, so it is always set and must not be null.
        if (startTime.contains("/")){
            startTime = startTime.replaceAll("/","-");
        }
        if (asCycle){
            activityBean.setStartTime(startTime+" 00:00:00");
        }else {
            activityBean.setStartTime(startTime+secondsSuffix);
        }
        // Sign-up times are set only for non-repeating activities. An empty sign-up start still
        // gets the suffix and is sent as ':00'.
        if (!asCycle){
            if (signUpStartTime.contains("/")){
                signUpStartTime = signUpStartTime.replaceAll("/","-");
            }else if (ToolsUtil.isEmpty(signUpStartTime)) {
                signUpStartTime = "";
            }
            activityBean.setSignUpStartTime(signUpStartTime+secondsSuffix);
        }
        if (!asCycle){
            if (!ToolsUtil.isEmpty(signUpEndTime)){
                if (signUpEndTime.contains("/")){
                    signUpEndTime = signUpEndTime.replaceAll("/","-");
                }
                activityBean.setSignUpEndTime(signUpEndTime+secondsSuffix);
            }
        }
        activityBean.setIsOnline(isOnline);
        // Address fields go into a nested bean, and each one is filled only when it carries a
        // value.
        AddActivityBean.ActivityAddressBean addressBean = new AddActivityBean.ActivityAddressBean();

        if (!ToolsUtil.isEmpty(adcode)){
            addressBean.setAdcode(adcode);
        }
        if (!ToolsUtil.isEmpty(address)){
            addressBean.setAddress(address);
        }
        // Latitude and longitude must be parseable numbers here. A value of exactly 0 counts as no
        // coordinate and is left unset.
        if (!(Double.parseDouble(latitude) == 0)){
            addressBean.setLatitude(latitude);
        }
        if (!(Double.parseDouble(longitude) == 0)){
            addressBean.setLongitude(longitude);
        }
        if (!ToolsUtil.isEmpty(adcode)){
            addressBean.setAdcode(adcode);
        }
        activityBean.setActivityAddress(addressBean);
        // The JSON is logged at debug level, then wrapped as a UTF-8 JSON request body for the
        // addActive endpoint.
        String content = GsonUtils.toJsonString(activityBean);
        LogUtil.d("POWQEQW",content);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        return HomeApi.getInstance().getService().addActive(body);
    }

    /**
     * Updates the activity with the given id and builds the same bean as releaseActive, with three
     * differences: the id is set, the sign-up end time is sent even for repeating activities, and
     * coordinates are checked for emptiness before parsing.
     */
    @Override
    public Flowable<ResponseEntity<String>> activityPut(String activityAddress, String signUpStartTime, String cover, String endTime, String intro, String name, String price, String signUpEndTime, String startTime, String adcode, String address, String latitude, String longitude, String startHour, String startMinute, String endHour, String endMinute, String weekNums, boolean audit, boolean isOnline, boolean asCycle, long id) {
        AddActivityBean activityBean = new AddActivityBean();
        activityBean.setAudit(audit);
        activityBean.setWeekNums(weekNums);
        activityBean.setAsCycle(asCycle);
        activityBean.setEndHour(endHour);
        activityBean.setEndMinute(endMinute);
        activityBean.setStartHour(startHour);
        activityBean.setStartMinute(startMinute);
        activityBean.setCover(cover);
        activityBean.setId(id);
        activityBean.setIntro(intro);
        activityBean.setName(name);
        if (!ToolsUtil.isEmpty(endTime)) {
            if (endTime.contains("/")){
                endTime = endTime.replaceAll("/","-");
            }
            if (asCycle){
                activityBean.setEndTime(endTime+" 00:00:00");
            }else {
                activityBean.setEndTime(endTime+secondsSuffix);
            }
        }
        if (!(ToolsUtil.isEmpty(price) || Double.parseDouble(price) == 0)) {
            activityBean.setPrice(Double.parseDouble(price));
        }
        if (startTime.contains("/")){
            startTime = startTime.replaceAll("/","-");
        }
        if (asCycle){
            activityBean.setStartTime(startTime+" 00:00:00");
        }else {
            activityBean.setStartTime(startTime+secondsSuffix);
        }
        // Unlike the create path, this also runs for repeating activities.
        if (!ToolsUtil.isEmpty(signUpEndTime)){
            if (signUpEndTime.contains("/")){
                signUpEndTime = signUpEndTime.replaceAll("/","-");
            }
            activityBean.setSignUpEndTime(signUpEndTime+secondsSuffix);
        }
        activityBean.setIsOnline(isOnline);
        if (!asCycle){
            if (signUpStartTime.contains("/")){
                signUpStartTime = signUpStartTime.replaceAll("/","-");
            }else if (ToolsUtil.isEmpty(signUpStartTime)) {
                signUpStartTime = "";
            }
            activityBean.setSignUpStartTime(signUpStartTime+secondsSuffix);
        }
        AddActivityBean.ActivityAddressBean addressBean = new AddActivityBean.ActivityAddressBean();
        if (!ToolsUtil.isEmpty(adcode)){
            addressBean.setAdcode(adcode);
        }
        if (!ToolsUtil.isEmpty(address)){
            addressBean.setAddress(address);
        }
        // An empty coordinate is skipped before parsing, so only a non-empty, non-zero value is
        // sent.
        if (!ToolsUtil.isEmpty(latitude)){
            if (!(Double.parseDouble(latitude) == 0)){
                addressBean.setLatitude(latitude);
            }
        }

        if (!ToolsUtil.isEmpty(longitude)){
            if (!(Double.parseDouble(longitude) == 0)){
                addressBean.setLongitude(longitude);
            }
        }
        if (!ToolsUtil.isEmpty(adcode)){
            addressBean.setAdcode(adcode);
        }
        activityBean.setActivityAddress(addressBean);
        String content = GsonUtils.toJsonString(activityBean);
        LogUtil.d("POWQEQW",content);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        // Same body shape as creation, but posted to the activityPut endpoint.
        return HomeApi.getInstance().getService().activityPut(body);
    }

    /**
     * Fetches the classification entries from the activityPublish endpoint without building a
     * request body.
     */
    @Override
    public Flowable<ResponseEntity<List<ExerciseIconEntity>>> getClassification() {
        return HomeApi.getInstance().getService().activityPublish();
    }
}
