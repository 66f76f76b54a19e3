/*
 * Turns the many text fields of an activity form into one AddActivityBean and sends it as a JSON
 * body. releaseActive creates an activity, and activityPut updates the one with a given id. Both
 * rewrite dates from slash to dash form, add a time suffix, and skip empty, zero or blank optional
 * values. They parse the type, price and coordinates as numbers. getActiveType fetches the list of
 * activity types.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.ReleaseActiveContract;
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

public class ReleaseActiveModel implements ReleaseActiveContract.Model {
    /**
     * Appended to a date-time that already has hours and minutes, so "yyyy/MM/dd HH:mm" becomes
     * "yyyy-MM-dd HH:mm:00".
     */
    private String secondsSuffix = ":00";

    /**
     * startTime and activityType must not be null, and activityType must be an integer string. A
     * non-numeric price, latitude or longitude throws NumberFormatException from
     * Double.parseDouble.
     */
    @Override
    public Flowable<ResponseEntity<String>> releaseActive(String activityAddress, String activityType, String cover, String endTime, String intro, String name, String price, String signUpEndTime, String startTime, String adcode, String address, String latitude, String longitude, String startHours, String startMinutes, String endHours, String endMinutes, String weekNums, boolean audit, boolean isOnline, boolean asCycle) {
        AddActivityBean addActiveBean = new AddActivityBean();
        addActiveBean.setAudit(audit);
        addActiveBean.setWeekNums(weekNums);
        addActiveBean.setAsCycle(asCycle);
        addActiveBean.setEndHour(endHours);
        addActiveBean.setEndMinute(endMinutes);
        addActiveBean.setStartHour(startHours);
        addActiveBean.setStartMinute(startMinutes);
        addActiveBean.setCover(cover);
        addActiveBean.setIntro(intro);
        addActiveBean.setName(name);
        if (!ToolsUtil.isEmpty(endTime)) {
            String newEndTime;
            // Every slash becomes a dash, so "yyyy/MM/dd" input ends up as "yyyy-MM-dd".
            if (endTime.contains("/")) {
                newEndTime = endTime.replaceAll("/", "-");
            } else {
                newEndTime = endTime;
            }
            // A cycle activity's end time is taken as a date only and pinned to midnight. A
            // one-off activity already carries hours and minutes, so only the seconds are added.
            if (asCycle) {
                addActiveBean.setEndTime(newEndTime + " 00:00:00");
            } else {
                addActiveBean.setEndTime(newEndTime + secondsSuffix);
            }
        }
        // An empty price or one that parses to 0 leaves the bean's price unset.
        if (!ToolsUtil.isEmpty(price)) {
            if (Double.parseDouble(price) != 0)
                addActiveBean.setPrice(Double.parseDouble(price));
        }
        String newStartTime;
        // Unlike endTime, startTime is not checked for empty, so a null value throws
        // NullPointerException here.
        if (startTime.contains("/")) {
            newStartTime = startTime.replaceAll("/", "-");
        } else {
            newStartTime = startTime;
        }
        if (asCycle) {
            addActiveBean.setStartTime(newStartTime + " 00:00:00");
        } else {
            addActiveBean.setStartTime(newStartTime + secondsSuffix);
        }
        // A sign-up deadline is sent only for one-off activities; for cycle activities it is left
        // unset even when given.
        if (!asCycle) {
            if (!ToolsUtil.isEmpty(signUpEndTime)) {
                String newSignUpEndTime;
                if (signUpEndTime.contains("/")) {
                    newSignUpEndTime = signUpEndTime.replaceAll("/", "-");
                } else {
                    newSignUpEndTime = signUpEndTime;
                }
                addActiveBean.setSignUpEndTime(newSignUpEndTime + secondsSuffix);
            }
        }
        addActiveBean.setIsOnline(isOnline);
        // Integer.parseInt throws NumberFormatException on an empty or non-numeric type.
        addActiveBean.setActivityType(Integer.parseInt(activityType));
        AddActivityBean.ActivityAddressBean activityAddressBean = new AddActivityBean.ActivityAddressBean();
        if (!ToolsUtil.isEmpty(adcode)) {
            activityAddressBean.setAdcode(adcode);
        }
        if (!ToolsUtil.isEmpty(address)) {
            activityAddressBean.setAddress(address);
        }
        // A coordinate that parses to 0 is treated as absent and left unset. A non-zero coordinate
        // is stored as the original string, not as the parsed number.
        if (!ToolsUtil.isEmpty(latitude)) {
            if (Double.parseDouble(latitude) != 0)
                activityAddressBean.setLatitude(latitude);
        }
        if (!ToolsUtil.isEmpty(longitude)) {
            if (Double.parseDouble(longitude) != 0)
                activityAddressBean.setLongitude(longitude);
        }
        if (!ToolsUtil.isEmpty(adcode)) {
            activityAddressBean.setAdcode(adcode);
        }
        addActiveBean.setActivityAddress(activityAddressBean);
        // The bean is serialized and logged under a debug tag before it is posted as a UTF-8 JSON
        // body.
        String json = GsonUtils.toJsonString(addActiveBean);
        LogUtil.d("POWQEQW", json);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return HomeApi.getInstance().getService().addActive(requestBody);
    }

    /**
     * Builds the bean the same way as releaseActive, with two differences: the activity id is set,
     * and the sign-up deadline is sent for cycle activities as well. The result is posted to the
     * update endpoint.
     */
    @Override
    public Flowable<ResponseEntity<String>> activityPut(String activityAddress, String activityType, String cover, String endTime, String intro, String name, String price, String signUpEndTime, String startTime, String adcode, String address, String latitude, String longitude, String startHours, String startMinutes, String endHours, String endMinutes, String weekNums, boolean audit, boolean isOnline, boolean asCycle, long id) {
        AddActivityBean addActiveBean = new AddActivityBean();
        addActiveBean.setAudit(audit);
        addActiveBean.setWeekNums(weekNums);
        addActiveBean.setAsCycle(asCycle);
        addActiveBean.setEndHour(endHours);
        addActiveBean.setEndMinute(endMinutes);
        addActiveBean.setStartHour(startHours);
        addActiveBean.setStartMinute(startMinutes);
        addActiveBean.setCover(cover);
        addActiveBean.setId(id);
        addActiveBean.setIntro(intro);
        addActiveBean.setName(name);
        if (!ToolsUtil.isEmpty(endTime)) {
            String newEndTime;
            if (endTime.contains("/")) {
                newEndTime = endTime.replaceAll("/", "-");
            } else {
                newEndTime = endTime;
            }
            if (asCycle) {
                addActiveBean.setEndTime(newEndTime + " 00:00:00");
            } else {
                addActiveBean.setEndTime(newEndTime + secondsSuffix);
            }
        }
        if (!ToolsUtil.isEmpty(price)) {
            if (Double.parseDouble(price) != 0)
                addActiveBean.setPrice(Double.parseDouble(price));
        }
        String newStartTime;
        if (startTime.contains("/")) {
            newStartTime = startTime.replaceAll("/", "-");
        } else {
            newStartTime = startTime;
        }
        if (asCycle) {
            addActiveBean.setStartTime(newStartTime + " 00:00:00");
        } else {
            addActiveBean.setStartTime(newStartTime + secondsSuffix);
        }
        // Here the deadline is not guarded by asCycle, so any non-empty value is sent with the
        // seconds suffix.
        if (!ToolsUtil.isEmpty(signUpEndTime)) {
            String newSignUpEndTime;
            if (signUpEndTime.contains("/")) {
                newSignUpEndTime = signUpEndTime.replaceAll("/", "-");
            } else {
                newSignUpEndTime = signUpEndTime;
            }
            addActiveBean.setSignUpEndTime(newSignUpEndTime + secondsSuffix);
        }
        addActiveBean.setIsOnline(isOnline);
        addActiveBean.setActivityType(Integer.parseInt(activityType));
        AddActivityBean.ActivityAddressBean activityAddressBean = new AddActivityBean.ActivityAddressBean();
        if (!ToolsUtil.isEmpty(adcode)) {
            activityAddressBean.setAdcode(adcode);
        }
        if (!ToolsUtil.isEmpty(address)) {
            activityAddressBean.setAddress(address);
        }
        if (!ToolsUtil.isEmpty(latitude)) {
            if (Double.parseDouble(latitude) != 0)
                activityAddressBean.setLatitude(latitude);
        }
        if (!ToolsUtil.isEmpty(longitude)) {
            if (Double.parseDouble(longitude) != 0)
                activityAddressBean.setLongitude(longitude);
        }
        if (!ToolsUtil.isEmpty(adcode)) {
            activityAddressBean.setAdcode(adcode);
        }
        addActiveBean.setActivityAddress(activityAddressBean);
        String json = GsonUtils.toJsonString(addActiveBean);
        LogUtil.d("POWQEQW", json);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return HomeApi.getInstance().getService().activityPut(requestBody);
    }

    @Override
    public Flowable<ResponseEntity<List<ExerciseIconEntity>>> getActiveType() {
        // Fetches the list of activity types with their icons, which supply the values for
        // activityType.
        return HomeApi.getInstance().getService().activityPublish();
    }
}
