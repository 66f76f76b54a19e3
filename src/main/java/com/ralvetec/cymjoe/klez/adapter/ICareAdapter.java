/*
 * Binds each cared-for user's entity into a list row showing avatar, name, morning pulse, steps,
 * distance, minutes, a body-data prompt, an optional offline activity card and an action button.
 * Taps open BodyListActivity, ActiveDetailActivity or the user's home page. The care area opens
 * one shared confirmation dialog whose confirm button calls MineApi to cancel the care, then
 * removes the entry from `datas` and passes the list to OnRemoveListener. status() picks the
 * button's label, colours and clickability from the entity, and taps on an active button go to
 * OnClickToRecordListener with the row's current index.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.HttpObserver;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ICareEntity;
import com.ralvetec.cymjoe.klez.ui.activity.ActiveDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.BodyListActivity;
import com.ralvetec.cymjoe.klez.utils.DateUtils;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.CustomDialog;
import com.ralvetec.cymjoe.klez.widget.HeadView;
import com.dou361.dialogui.DialogUIUtils;

import java.util.List;

public class ICareAdapter extends RVBaseAdapter<ICareEntity> {
    /**
     * The same list object given to RVBaseAdapter's constructor; the cancel callback removes from
     * it and click handlers search it with indexOf, so its contents decide which positions are
     * reported.
     */
    List<ICareEntity> datas;
    /**
     * A single dialog shared by every row; its confirm listener is replaced each time a row shows
     * it, so confirming always acts on the row that last opened it.
     */
    CustomDialog dialog;
    Context context;
    /**
     * Both listeners stay null until their setters are called, and each use checks for null first.
     */
    OnRemoveListener onRemoveListener;
    OnClickToRecordListener onClickToRecordListener;

    //取消关心成功的回调
    public void setOnRemoveListener(OnRemoveListener onRemoveListener) {
        this.onRemoveListener = onRemoveListener;
    }


    /**
     * Builds the confirmation dialog once for the whole adapter. The context is later cast to
     * Activity when an avatar is tapped, so a non-Activity context would throw ClassCastException
     * on that tap.
     */
    public ICareAdapter(Context context, List<ICareEntity> datas) {
        super(context, datas, R.layout.item_i_care);
        this.datas = datas;
        this.context = context;
        dialog = new CustomDialog(context);
        dialog.setTitle("确定不特别关心对方了？");
        dialog.setDo("确定");
        dialog.setCancel("取消");
        // Cancel is drawn in the main colour and confirm in grey, so the non-destructive choice
        // stands out.
        dialog.getTvCancel().setTextColor(context.getResources().getColor(R.color.main_color));
        dialog.getTvDo().setTextColor(context.getResources().getColor(R.color.color_5f));
    }

    /**
     * Runs for each bound row and sets each view's visibility and listeners again on every call,
     * so a recycled view does not keep the previous row's activity card or handlers.
     */
    @Override
    protected void bindData(BaseViewHolder holder, final ICareEntity data, final int position) {

        ImageView img_active_drop = holder.getView(R.id.img_active_drop);
        ImageView img_active_icon = holder.getView(R.id.img_active_icon);
        HeadView img_user_icon = holder.getView(R.id.img_user_icon);
        TextView tv_body = holder.getView(R.id.tv_body);
        TextView tv_username = holder.getView(R.id.tv_username);
        TextView tv_all_walk_location = holder.getView(R.id.tv_all_walk_location);
        TextView tv_step_num = holder.getView(R.id.tv_step_num);
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_pulse_num = holder.getView(R.id.tv_pulse_num);
        TextView tv_title_morning_pulse = holder.getView(R.id.tv_title_morning_pulse);
        TextView tv_title_walk_num = holder.getView(R.id.tv_title_walk_num);

        TextView tv_btn = holder.getView(R.id.tv_btn);
        TextView tv_msg = holder.getView(R.id.tv_msg);

        TextView tv_status = holder.getView(R.id.tv_status);
        TextView tv_type = holder.getView(R.id.tv_type);
        TextView tv_bmz = holder.getView(R.id.tv_bmz);
        TextView tv_person_num = holder.getView(R.id.tv_person_num);
        TextView tv_active_msg = holder.getView(R.id.tv_active_msg);

        TextView tv_location_km = holder.getView(R.id.tv_location_km);
        TextView tv_active_address = holder.getView(R.id.tv_active_address);
        TextView tv_active_time = holder.getView(R.id.tv_active_time);
        TextView tv_price = holder.getView(R.id.tv_price);
        TextView tv_active_title = holder.getView(R.id.tv_active_title);
        LinearLayout ll_btn_care = holder.getView(R.id.ll_btn_care);
        LinearLayout ll_have_active = holder.getView(R.id.ll_have_active);
        LinearLayout ll_btn_active = holder.getView(R.id.ll_btn_active);
        LinearLayout ll_location = holder.getView(R.id.ll_location);
        LinearLayout ll_type = holder.getView(R.id.ll_type);
        RelativeLayout rl_active = holder.getView(R.id.rl_active);

        LinearLayout ll_gf = holder.getView(R.id.ll_gf);


        //晨脉
        tv_title_morning_pulse.setOnClickListener(v -> {

            // The body-data screen opens only when ToolsUtil.isFastClick() returns true; the user
            // id goes in the "INTENT_ID" extra.
            if (ToolsUtil.isFastClick()) {
                Intent intent = new Intent(context, BodyListActivity.class);
                intent.putExtra("INTENT_ID", data.getUserSimpleInfo().getId());
                context.startActivity(intent);
            }

        });
        //体征
        if (data.isHasNewBodyData()) {
            // With new body data the header turns green and the body cell shows a prompt in
            // color_jp. Otherwise it shows string_zwsj in grey on a yellow header.
            tv_title_morning_pulse.setBackground(context.getResources().getDrawable(R.drawable.rec_greed_7_top));
            tv_body.setText("有新数据\n点击查看");
            tv_body.setTextColor(context.getResources().getColor(R.color.color_jp));
        } else {
            tv_body.setText(context.getString(R.string.string_zwsj));
            tv_body.setTextColor(context.getResources().getColor(R.color.color_5f));
            tv_title_morning_pulse.setBackground(context.getResources().getDrawable(R.drawable.rec_yellow_7_top));
        }
        // Opens the same screen, with the same extra, as the morning pulse title.
        tv_body.setOnClickListener(v -> {
            if (ToolsUtil.isFastClick()) {
                Intent intent = new Intent(context, BodyListActivity.class);
                intent.putExtra("INTENT_ID", data.getUserSimpleInfo().getId());
                context.startActivity(intent);
            }
        });


        //动态
        System.currentTimeMillis();
        // The activity card appears only when both infoVO and its NotOnlineActivityInfoVO are
        // non-null. Each other combination reaches one of the two else branches that hide
        // ll_have_active.
        ICareEntity.OfflineActivityListItemVOBean infoVO = data.getOfflineActivityListItemVO();
        if (infoVO != null) {
            if (infoVO.getNotOnlineActivityInfoVO() != null) {
                ll_have_active.setVisibility(View.VISIBLE);
                // A zero price shows string_mf. Any other price is concatenated between "￥" and
                // "元". Both use color_price until a finished or cancelled status greys it below.
                if (infoVO.getNotOnlineActivityInfoVO().getPrice() != 0) {
                    tv_price.setText("￥" + infoVO.getNotOnlineActivityInfoVO().getPrice() + "元");
                    tv_price.setTextColor(context.getResources().getColor(R.color.color_price));

                } else {
                    tv_price.setText(context.getResources().getString(R.string.string_mf));
                    tv_price.setTextColor(context.getResources().getColor(R.color.color_price));
                }
                GlideUtils.loadImg(infoVO.getCover(), img_active_icon, context);
                ll_type.setBackground(context.getResources().getDrawable(R.drawable.rec_2_hot_find));
                tv_type.setText("线下");
                tv_person_num.setText((infoVO.getCountOfActivityPerson()) + "人参与");
                long startTime = infoVO.getStartTime();
                long endTime = infoVO.getEndTime();
                long signUpEndTime = infoVO.getSignUpEndTime();
                tv_active_msg.setText(infoVO.getName());
                ICareEntity.OfflineActivityListItemVOBean.NotOnlineActivityInfoVOBean.ActivityAddressBean activityAddress = infoVO.getNotOnlineActivityInfoVO().getActivityAddress();
                // ll_location is hidden in both branches; when an address exists, its text and the
                // distance from ToolsUtil.toMeter(infoVO.getMeter()) are still filled in.
                if (activityAddress == null) {
                    ll_location.setVisibility(View.GONE);
                } else {
                    ll_location.setVisibility(View.GONE);
                    tv_active_address.setText(activityAddress.getAddress());
                    tv_location_km.setText(ToolsUtil.toMeter(infoVO.getMeter()));
                }


                String start = DateUtils.getDateForLongTime(startTime);
                // An endTime of 0 means no end, so only the formatted start is shown. Otherwise
                // the text is "start - end".
                if (endTime == 0) {
                    tv_active_time.setText(start);
                } else {
                    String end = DateUtils.getDateForLongTime(endTime);
                    tv_active_time.setText(start + " - " + end);

                }
                // Recurring activities take their label from the entity's status code 0 to 3, and
                // any other value leaves tv_status as the view last had it. Other activities get
                // status, time and price styling from ToolsUtil.setActiveStatus using the three
                // timestamps, then tv_bmz is hidden.
                if (data.isAsCycle()) {
                    int status = data.getStatus();
                    switch (status) {
                        case 0:
                            //未开始
                            tv_status.setText(context.getString(R.string.string_wks));
                            tv_status.setBackgroundColor(context.getResources().getColor(R.color.color_bmz));
                            break;
                        case 1:
                            //进行中
                            tv_status.setText(context.getString(R.string.string_jxz));
                            tv_status.setBackgroundColor(context.getResources().getColor(R.color.color_zzjx));
                            break;
                        case 2:
                            // Finished (2) and cancelled (3) both grey the price and use the
                            // color_yjs background.
                            tv_price.setTextColor(context.getResources().getColor(R.color.color_5f));
                            tv_status.setBackgroundColor(context.getResources().getColor(R.color.color_yjs));
                            tv_status.setText(context.getString(R.string.string_yjs));
                            break;
                        case 3:
                            tv_status.setText(context.getString(R.string.string_yqx));
                            // Replaces the start-to-end range set above with the start time
                            // followed by the cancelled label in full-width brackets.
                            tv_active_time.setText(start + "（" + context.getString(R.string.string_yqx) + "）");
                            tv_price.setTextColor(context.getResources().getColor(R.color.color_5f));
                            tv_status.setBackgroundColor(context.getResources().getColor(R.color.color_yjs));
                            break;
                    }
                } else {
                    ToolsUtil.setActiveStatus(context,
                            tv_status, tv_active_time, tv_price, tv_bmz, startTime, endTime, signUpEndTime);
                    tv_bmz.setVisibility(View.GONE);
                }

                // Expands or collapses the card based on rl_active's visibility at tap time, so no
                // separate flag is kept. Expanded shows rl_active, hides the title and turns the
                // arrow 180°. Collapsed does the reverse and resets the arrow to 0.
                ll_btn_active.setOnClickListener(v -> {
                    if (rl_active.getVisibility() == View.GONE) {
                        tv_active_title.setVisibility(View.GONE);
                        rl_active.setVisibility(View.VISIBLE);
                        img_active_drop.setRotation(180);
                    } else {
                        img_active_drop.setRotation(0);
                        tv_active_title.setVisibility(View.VISIBLE);
                        rl_active.setVisibility(View.GONE);
                    }
                });

                // ll_gf is shown only for official activities.
                if (infoVO.isOfficial()) {
                    ll_gf.setVisibility(View.VISIBLE);
                } else {
                    ll_gf.setVisibility(View.GONE);
                }
            } else {
                ll_have_active.setVisibility(View.GONE);
            }
        } else {
            ll_have_active.setVisibility(View.GONE);
        }
        //用户

        img_user_icon.setImgHead(data.getUserSimpleInfo().getHeadImg());
        img_user_icon.setImgHeadFrame(data.getUserSimpleInfo().getAvatarBox());
        tv_username.setText(data.getUserSimpleInfo().getName());
        int morningPulse = data.getMorningPulse();
        int sportStep = data.getSportStep();
        float metres = data.getTotalMetres();
        double km = metres / 1000;
        double totalSecond = data.getTotalSecond();
        // A zero pulse shows the string_ placeholder instead of "0".
        if (morningPulse == 0) {
            tv_pulse_num.setText(context.getResources().getString(R.string.string_));
        } else {
            tv_pulse_num.setText(String.valueOf(morningPulse));
        }
        // Values of 10000 or more are shortened with integer division, so 25000 steps becomes 2
        // and shows "2w", while 9999 shows in full and 0 shows the placeholder.
        if (sportStep < 10000) {
            if (sportStep == 0) {
                tv_step_num.setText(context.getResources().getString(R.string.string_));
            } else {
                tv_step_num.setText(String.valueOf(sportStep));
            }
        } else {
            tv_step_num.setText((sportStep / 10000) + "w");
        }
        if (km == 0) {
            tv_all_walk_location.setText(context.getResources().getString(R.string.string_));
        } else {
            // String.format here uses the default locale, so the decimal separator follows the
            // device settings.
            tv_all_walk_location.setText(String.format("%.1f", km));
        }
        // Seconds are truncated to whole minutes: 150 s gives 2, and anything under 60 s gives 0
        // and the placeholder.
        int   minutes   =(int)(totalSecond / 60);
        if (minutes == 0) {
            tv_time.setText(context.getResources().getString(R.string.string_));
        } else {
            tv_time.setText(String.valueOf(minutes));
        }
        //个人主页
        img_user_icon.setOnClickListener(v -> ToolsUtil.startToHomePage(
                data.getUserSimpleInfo().getId(),
                (Activity) context
        ));
        // Unlike the other navigation taps, the Intent is built before the fast-click check. The
        // activity id comes from the infoVO captured at bind time.
        rl_active.setOnClickListener(v -> {
            Intent intent = new Intent(context, ActiveDetailActivity.class);
            intent.putExtra("INTENT_ID", infoVO.getId());
            if (ToolsUtil.isFastClick()) {
                context.startActivity(intent);
            }
        });

        //获取状况
        String pulseStatus = data.getPulseStatus();

        //数据显示
        status(position, data, tv_btn, tv_pulse_num, tv_msg, tv_title_morning_pulse, sportStep, km, minutes, pulseStatus, tv_title_walk_num);
        //关心
        ll_btn_care.setOnClickListener(v -> {

            // The guard stops a second show while the dialog is already open. Each show attaches a
            // new confirm listener bound to this row's data.
            if (!dialog.isShowing()) {
                dialog.show();
                dialog.getTvDo().setOnClickListener(v1 -> {
                    // The cancel request is keyed by the cared-for user's id, not by the row
                    // position.
                    MineApi.getInstance().careCancelSubscriberOther(data.getUserSimpleInfo().getId(),
                            new HttpObserver<String>() {
                                @Override
                                public void onSuccess(String value) {
                                    // The dialog is closed on both success and failure, so it
                                    // never stays open after a reply.
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    // The position is looked up from the entry when the reply
                                    // arrives, not taken from the bind-time position, because
                                    // earlier rows may have been removed while the request was
                                    // pending. The list is changed first and then notified with
                                    // the same position.
                                    int removePos = datas.indexOf(data);
                                    if (removePos != -1) {
                                        datas.remove(removePos);
                                        notifyItemRemoved(removePos);
                                    }
                                    // The listener is called after every successful reply, even
                                    // when the entry had already left the list, and it receives
                                    // the whole remaining list.
                                    if (onRemoveListener != null) {
                                        onRemoveListener.onRemoveSuccess(datas);
                                    }
                                }

                                @Override
                                public void onFail(Throwable e) {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    // On failure the list is unchanged, and only the error's
                                    // localized message is shown as a toast.
                                    DialogUIUtils.showToast(e.getLocalizedMessage());
                                }
                            });
                });
            }
        });

    }

    /**
     * Values compared with the entity's pulseStatus in status(); they map to pulseState codes 1,
     * 2, 3 and 0.
     */
    private static final String NORMAL = "NORMAL";
    private static final String ANOMALOUS = "ANOMALOUS";
    private static final String NOT_ENOUGH = "NOT_ENOUGH";
    private static final String NO_TODAY_DATA = "NO_TODAY_DATA";


    //保存提醒记录
    private void click(ICareEntity data, TextView tv_btn, String remind_forgive) {
        MineApi.getInstance().saveHistory(
                data.getUserSimpleInfo().getId(),
                remind_forgive,
                new HttpObserver<String>() {
                    @Override
                    public void onSuccess(String value) {
                        DialogUIUtils.showToast(value);
                        tv_btn.setClickable(true);

                    }

                    @Override
                    public void onFail(Throwable e) {
                        tv_btn.setClickable(true);
                        DialogUIUtils.showToast(e.getLocalizedMessage());
                    }
                });

    }


    /**
     * Styles the action area of one row from the values bindData computed. It picks a default
     * background from the sport data, colours the pulse number by pulse status, and lets the
     * button text choose the final background and message colour. Finally buttonType decides
     * whether the button is active or shown in its done, greyed form.
     */
    private void status(int position, ICareEntity data, TextView tv_btn, TextView tv_pulse_num, TextView tv_msg, TextView tv_title_morning_pulse, int sportStep, double km, int minutes, String pulseStatus, TextView tv_title_walk_num) {

        boolean noSportData = false;/**无运动数据标记*/
        // The row counts as having no sport data only when steps, km and minutes are all zero; for
        // example 0 steps with 0.4 km still counts as having data.
        if (sportStep == 0 && km == 0 && minutes == 0) {
            noSportData = true;
        } else {
            noSportData = false;
        }

        Drawable drawable;

        int pulseState = -1;/**脉搏数据*/
        // Status strings come from the entity. Any value other than the three named ones is
        // treated like NO_TODAY_DATA (pulseState = 0).
        switch (pulseStatus) {
            case NORMAL:
                pulseState = 1;
                break;
            case ANOMALOUS:
                pulseState = 2;
                break;
            case NOT_ENOUGH:
                pulseState = 3;
                break;
            case NO_TODAY_DATA:
            default:
                pulseState = 0;
                break;
        }

        // This drawable is only a default: the buttonContent switch below replaces it in every
        // case except an empty string.
        if (noSportData) {
            drawable = context.getResources().getDrawable(R.drawable.rec_15_yellow);
            tv_title_walk_num.setBackground(context.getResources().getDrawable(R.drawable.rec_yellow_7_top));
        } else {
            drawable = context.getResources().getDrawable(R.drawable.rec_15_green);
            tv_pulse_num.setTextColor(context.getResources().getColor(R.color.main_color));
            tv_title_walk_num.setBackground(context.getResources().getDrawable(R.drawable.rec_green_7_top));
        }

        // Every value of pulseState (0–3) has a case here, so the pulse text colour is always set
        // by this switch. This replaces the colour set in the activity branch above.
        switch (pulseState) {
            //无今日数据
            case 0:
                // Cases 0 and 3 use the same grey resource, so a missing and an incomplete day
                // look alike.
                tv_pulse_num.setTextColor(context.getResources().getColor(R.color.color_a0));
                break;
            //正常
            case 1:
                tv_pulse_num.setTextColor(context.getResources().getColor(R.color.main_color));
                break;
            //异常
            case 2:
                tv_pulse_num.setTextColor(context.getResources().getColor(R.color.color_exit));
                break;
            //数据不完整
            case 3:
                tv_pulse_num.setTextColor(context.getResources().getColor(R.color.color_a0));
                break;
        }


        // The button text is set before the switch, so an empty value leaves the button blank as
        // well as hidden.
        String buttonContent = data.getButtonContent();
        tv_btn.setText(buttonContent);
        switch (buttonContent) {
            case "":
                tv_btn.setVisibility(View.GONE);
                break;
            case "提醒他":
            case "提醒她":
                // Remind and care labels use the yellow background with color_msg_point message
                // text. "赞一赞" and any other non-empty label use green with color_5f.
                drawable = context.getResources().getDrawable(R.drawable.rec_15_yellow);
                tv_btn.setVisibility(View.VISIBLE);
                tv_msg.setTextColor(context.getResources().getColor(R.color.color_msg_point));
                break;
            case "赞一赞":
                drawable = context.getResources().getDrawable(R.drawable.rec_15_green);
                tv_btn.setVisibility(View.VISIBLE);
                tv_msg.setTextColor(context.getResources().getColor(R.color.color_5f));
                break;
            case "关心他":
            case "关心她":
                drawable = context.getResources().getDrawable(R.drawable.rec_15_yellow);
                tv_btn.setVisibility(View.VISIBLE);
                tv_msg.setTextColor(context.getResources().getColor(R.color.color_msg_point));
                break;
            default:
                drawable = context.getResources().getDrawable(R.drawable.rec_15_green);
                tv_btn.setVisibility(View.VISIBLE);
                tv_msg.setTextColor(context.getResources().getColor(R.color.color_5f));
                break;
        }


        // The message line is shown only when ToolsUtil.isEmpty reports the red content as
        // non-empty, and it then shows that text.
        if (ToolsUtil.isEmpty(data.getRedContent())) {
            tv_msg.setVisibility(View.GONE);
        } else {
            tv_msg.setVisibility(View.VISIBLE);
            tv_msg.setText(data.getRedContent());


        }
        // buttonType 0 is the active state, which uses the drawable chosen above and forwards
        // taps.
        if (data.getButtonType() == 0) {
            tv_btn.setBackground(drawable);
            tv_btn.setOnClickListener(v -> {
                // The index is looked up at tap time, so it follows shifts caused by earlier
                // removals. When the entry is no longer in the list (-1), no callback is made.
                int clickPos = datas.indexOf(data);
                if (onClickToRecordListener != null && clickPos != -1) {
                    onClickToRecordListener.onClickToRecord(clickPos, v);
                }

            });

        } else {
            // An empty listener replaces any handler left on a recycled view, so taps on an
            // inactive button do nothing.
            tv_btn.setOnClickListener((v) -> {
            });
            // Turns the action label into its done form. The combined "他/她" labels are handled
            // here, while the earlier switch sends them to its default green styling. Labels not
            // listed keep their original text.
            switch (buttonContent) {
                case "关心他":
                case "关心她":
                case "关心他/她":
                    tv_btn.setText("已关心");
                    break;
                case "提醒他":
                case "提醒她":
                case "提醒他/她":
                    tv_btn.setText("已提醒");
                    break;
                case "赞一赞":
                    tv_btn.setText("已点赞");
                    break;
                default:

                    break;
            }

            // The grey background overrides whatever drawable the earlier switches chose.
            tv_btn.setBackground(context.getResources().getDrawable(R.drawable.rec_15_gray));
        }

    }

    public void setOnClickToRecordListener(OnClickToRecordListener onClickToRecordListener) {
        this.onClickToRecordListener = onClickToRecordListener;
    }

    /**
     * postion is the entry's current index in datas at tap time, not the position it had when
     * bound.
     */
    public interface OnClickToRecordListener {
        void onClickToRecord(int postion, View v);
    }

    /**
     * Receives the adapter's own list after a successful cancel, whether or not an entry was
     * removed.
     */
    public interface OnRemoveListener {
        void onRemoveSuccess(List<ICareEntity> datas);
    }
}
