/*
 * Renders the signed-in user's profile page: identity, points, membership state, health readings
 * (morning pulse, blood pressure, BMI, steps), follower counters and red-dot badges. It also
 * routes taps to other screens. Data arrives three ways: getUserData responses that are saved
 * through PreferenceUtil and read back by refreshData, presenter callbacks from MineContract.View
 * that fill the two grid adapters, and EventBus events taken by the @Subscribe methods. initView
 * must run first, since it creates the presenter, the guide dialog and the bus registration that
 * later callbacks and onHiddenChanged rely on. The fields dcm and dtz and the two badge counters
 * are shared state: callbacks write them, and click handlers and later callbacks read them.
 */
package com.ralvetec.cymjoe.klez.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.MineMiddleAdapter;
import com.ralvetec.cymjoe.klez.adapter.MineTopAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpFragment;
import com.ralvetec.cymjoe.klez.bean.MineMiddleEntity;
import com.ralvetec.cymjoe.klez.bean.MineTopEntity;
import com.ralvetec.cymjoe.klez.bean.PulseNumBean;
import com.ralvetec.cymjoe.klez.bean.RefreshMineBean;
import com.ralvetec.cymjoe.klez.bean.RefreshMineSpecialRedPoint;
import com.ralvetec.cymjoe.klez.bean.ShowMineRb;
import com.ralvetec.cymjoe.klez.bean.ShowRedPoint;
import com.ralvetec.cymjoe.klez.bean.StepTodayNum;
import com.ralvetec.cymjoe.klez.bean.WalkNum;
import com.ralvetec.cymjoe.klez.constant.Constant;
import com.ralvetec.cymjoe.klez.contract.MineContract;
import com.ralvetec.cymjoe.klez.presenter.MinePresenter;
import com.ralvetec.cymjoe.klez.retrofit.HttpObserver;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.FourNumberEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.HomeSportEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserHealthEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.WalkIndexEntity;
import com.ralvetec.cymjoe.klez.ui.activity.BMIActivity;
import com.ralvetec.cymjoe.klez.ui.activity.BecomeMemberActivity;
import com.ralvetec.cymjoe.klez.ui.activity.BloodPressureRecordActivity;
import com.ralvetec.cymjoe.klez.ui.activity.BodyListActivity;
import com.ralvetec.cymjoe.klez.ui.activity.DownLoadListActivity;
import com.ralvetec.cymjoe.klez.ui.activity.HomePageActivity;
import com.ralvetec.cymjoe.klez.ui.activity.IntegralActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MeasureListActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MessageActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MineBonusActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MineClassActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MineConcernActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MineExerciseActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MyActiveActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MyCollectionActivity;
import com.ralvetec.cymjoe.klez.ui.activity.PersonalDataActivity;
import com.ralvetec.cymjoe.klez.ui.activity.SettingActivity;
import com.ralvetec.cymjoe.klez.ui.activity.SpecialConcernActivity;
import com.ralvetec.cymjoe.klez.ui.activity.SportDataActivity;
import com.ralvetec.cymjoe.klez.utils.DateUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ScreenUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.HeadView;
import com.ralvetec.cymjoe.klez.widget.NoAnimImageDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the MVP view for MinePresenter. The presenter reports back through the onSuccess methods
 * below, and each of them writes into list entries at fixed indices built by the two init methods.
 */
public class MineFragment extends BaseMvpFragment<MinePresenter> implements MineContract.View {
    @BindView(R.id.img_user_icon)
    HeadView imgUserIcon;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.ll_to_sport)
    LinearLayout llToSport;
    @BindView(R.id.rv_btn_mine   )
    RecyclerView rvBtnMine;
    @BindView(R.id.rv_middle)
    RecyclerView rvMiddle;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.tv_home)
    TextView tvHome;
    @BindView(R.id.ll_home)
    LinearLayout llHome;
    /**
     * Backing lists for the two grids. Positions come from insertion order in initTopRecyclerView
     * and initMiddleRecyclerView, and several methods address entries by index (top 0 to 3, middle
     * 2). Reordering the adds changes which badge or counter each callback updates.
     */
    MineTopAdapter mineTopAdapter;
    MineMiddleAdapter mineMiddleAdapter;
    List<MineTopEntity> mineTopEntities=new ArrayList<>();
    List<MineMiddleEntity> middleEntities=new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @BindView(R.id.ll_mine_money)
    LinearLayout llMineMoney;
    @BindView(R.id.ll_download)
    LinearLayout llDownload;
    @BindView(R.id.ll_help)
    LinearLayout llHelp;
    @BindView(R.id.ll_integral)
    LinearLayout llIntegral;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    @BindView(R.id.ll_body)
    LinearLayout llBody;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_id)
    TextView tvId;

    /**
     * Guide overlay built once in initView from layout yd_mine. showYD looks up rl, img1 and img2
     * inside its root view, so that layout must contain those ids.
     */
    NoAnimImageDialog dialogs;
    @BindView(R.id.banner)
    ImageView banner;
    @BindView(R.id.tv_cm_num)
    TextView tvCmNum;
    @BindView(R.id.tv_height_num)
    TextView tvHeightNum;
    @BindView(R.id.tv_low_num)
    TextView tvLowNum;
    @BindView(R.id.tv_to_teacher)
    TextView tvToTeacher;
    @BindView(R.id.tv_step_num)
    TextView tvStepNum;
    @BindView(R.id.tv_bmi_num)
    TextView tvBmiNum;
    @BindView(R.id.tv_jf)
    TextView tv_jf;
    @BindView(R.id.ll_sport_data)
    LinearLayout ll_sport_data;
    @BindView(R.id.tv_xy)
    TextView tvXy;
    @BindView(R.id.tv_bmi)
    TextView tvBmi;
    @BindView(R.id.tv_cm)
    TextView tvCm;
    @BindView(R.id.rl_cm)
    RelativeLayout rlCm;
    @BindView(R.id.rl_bmi)
    RelativeLayout rlBmi;
    @BindView(R.id.rl_xy)
    RelativeLayout rlXy;
    @BindView(R.id.tv_vip_time)
    TextView tvVipTime;
    @BindView(R.id.tv_vip_title)
    TextView tvVipTitle;
    @BindView(R.id.tv_vip_msg)
    TextView tvVipMsg;
    @BindView(R.id.rl_vip)
    RelativeLayout rlVip;
    @BindView(R.id.tv_xf)
    TextView tvXf;
    /**
     * Suffix for the address line, rebuilt on each refreshData; it is empty when the user's area
     * chain cannot be read.
     */
    String areaName;

    /**
     * Both start at zero, so until both presenter callbacks have arrived the tab dot depends only
     * on the one that has.
     */
    int specialConcernCount,unreadMessageCount;

    /**
     * Receives the WalkNum that onHiddenChanged posts after walkIndexs succeeds, so the step count
     * travels through the bus back into this fragment. The string is shown as is, with no
     * placeholder for zero, unlike getSportNum.
     */
    @Subscribe
    public void refreshWalkNum(WalkNum walkNum){
        tvStepNum.setText(walkNum.getNum());
    }

    /**
     * Refreshes the profile each time the fragment starts, but only when a non-empty access token
     * is stored. Failures are ignored and leave the last shown values. The entity is saved before
     * refreshData runs because refreshData reads it back from PreferenceUtil rather than taking
     * the response.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!ToolsUtil.isEmpty(PreferenceUtil.getString("ACCESS_TOKEN",""))){
            MineApi.getInstance().getUserData(new HttpObserver<UserEntity>() {
                @Override
                public void onSuccess(UserEntity value) {
                    PreferenceUtil.putUserEntity(value);
                    refreshData();
                }

                @Override
                public void onFail(Throwable e) {

                }
            });
        }
    }

    /**
     * Creates the presenter here and attaches this view. The bus registration is paired with the
     * unregister in onDestroy. The grids are filled by appending to the lists, so a second
     * initView on the same instance would add duplicate entries.
     */
    @Override
    protected void initView(final View view){
        mPresenter=new MinePresenter();
        mPresenter.attachView(this);
        dialogs=new NoAnimImageDialog(getActivity(),R.layout.yd_mine);
        EventBus.getDefault().register(this);
        initTopRecyclerView();
        initMiddleRecyclerView();
    }


    /**
     * Recomputes BMI from a bus event: weight divided by 1000 over the square of height divided by
     * 100.
     */
    @Subscribe
    public void refresh(RefreshMineBean bean){
        // Worked example: height 175 and weight 70000 give 1.75 and 70.0, so BMI is 70 / 3.0625 =
        // 22.857.
        dcm = (bean.getHeight() / 100.0);
        dtz = (bean.getWeight() / (1000.0));
        double bmi=dtz/(dcm*dcm);
        // A zero height makes the quotient infinite, or NaN when weight is also zero. Both fail
        // this test (NaN > 0 is false), as does a negative value, and the placeholder string is
        // shown instead.
        if (bmi>0 && !Double.isInfinite(bmi)){

            // Two decimals, so 22.857 shows as 22.86; String.format uses the default locale, so
            // the decimal separator follows the device.
            tvBmiNum.setText(String.format("%.2f",bmi));
        }else {
            tvBmiNum.setText(getResources().getString(R.string.string_));
        }
    }

    /**
     * Builds the three-column shortcut grid. Entry 2 is the messages shortcut whose point count is
     * set by onSuccessForGetRedPoint and onSuccessForUpdateRedPoint.
     */
    private void initMiddleRecyclerView() {
        middleEntities.add(new MineMiddleEntity(getResources().getString(R.string.string_wdsc),R.mipmap.ic_wd_shoucang));
        middleEntities.add(new MineMiddleEntity(getResources().getString(R.string.string_wddl),R.mipmap.ic_wd_kecheng));
        middleEntities.add(new MineMiddleEntity(getResources().getString(R.string.string_wdxx), R.mipmap.ic_wd_xiaoxi));
        rvMiddle.setLayoutManager(new GridLayoutManager(getContext(),3));
        ToolsUtil.closeDefaultAnimator(rvMiddle);
        mineMiddleAdapter=new MineMiddleAdapter(getContext(),middleEntities);
        rvMiddle.setAdapter(mineMiddleAdapter);
        mineMiddleAdapter.setOnItemClickListener((v, position) -> {
            // When ToolsUtil.isLogin returns true the tap is dropped; the same guard precedes most
            // navigation in this fragment.
            if (ToolsUtil.isLogin(getActivity()))return;
            switch (position){
                case 0:
                    ToolsUtil.startActivityForClass(getActivity(), MyCollectionActivity.class);
                    break;
                case 1:
                    ToolsUtil.startActivityForClass(getActivity(), MineExerciseActivity.class);
                    break;
                case 2:
                    // Asks the presenter to clear the message badge before opening the list. The
                    // reply lands in onSuccessForUpdateRedPoint, which zeroes entry 2.
                    mPresenter.updateRedPoint();
                    ToolsUtil.startActivityForClass(getActivity(), MessageActivity.class);
                    break;
                case 3:
                    ToolsUtil.startActivityForClass(getActivity(), MyActiveActivity.class);
                    break;
                case 4:
                    ToolsUtil.startActivityForClass(getActivity(), MineClassActivity.class);
                    break;
                case 5:
                    ToolsUtil.toWeb(getContext(),"http://app.example:8000?token="+PreferenceUtil.getString(
                            "ACCESS_TOKEN",""), "FULL");
                    break;
            }
        });
    }

    /**
     * Re-queries both badge counts when the event asks to show, and only if a token is stored. A
     * false event does nothing here, so hiding is left to the paths that post ShowRedPoint(false).
     */
    @Subscribe
    public void refreshShowRedPoint(RefreshMineSpecialRedPoint point) {
        if (point.isShow()) {
            String accessToken = PreferenceUtil.getString("ACCESS_TOKEN", "");
            if (!ToolsUtil.isEmpty(accessToken)) {
                mPresenter.getRedPoint();
                mPresenter.getSpecialConcernRedPoint();
            }
        }
    }

    /**
     * Four-column counter grid; each entry starts at zero until onSuccessGet4Number fills them in
     * the same order.
     */
    private void initTopRecyclerView() {
        mineTopEntities.add(new MineTopEntity(getResources().getString(R.string.string_tbgx),0));
        mineTopEntities.add(new MineTopEntity(getResources().getString(R.string.string_gz),0));
        mineTopEntities.add(new MineTopEntity(getResources().getString(R.string.string_fs),0));
        mineTopEntities.add(new MineTopEntity(getResources().getString(R.string.string_tz),0));
        rvBtnMine.setLayoutManager(new GridLayoutManager(getContext(),4));
        mineTopAdapter=new MineTopAdapter(getContext(),mineTopEntities);
        rvBtnMine.setAdapter(mineTopAdapter);
        mineTopAdapter.setOnItemClickListener((v, position) -> {
            if (ToolsUtil.isLogin(getActivity()))return;
            Intent intent;
            switch (position){
                case 0:
                    // Clearing the special-concern badge hides the tab dot only when the messages
                    // entry has no unread point; otherwise the dot stays for the messages.
                    if (middleEntities.get(2).getPoint() == 0){
                        EventBus.getDefault().post(new ShowRedPoint(false));
                    }
                    // Zeroes the local badge at once, without a server call. specialConcernCount
                    // keeps its old value until the next onSuccessForRedPoint.
                    mineTopEntities.get(0).setPointNum(0);
                    mineTopAdapter.notifyItemChanged(0);
                    intent = new Intent(getContext(), SpecialConcernActivity.class);
                    startActivity(intent);
                    break;
                case 1:
                    intent = new Intent(getContext(), MineConcernActivity.class);
                    // The INTENT_TYPE value (false here, true in case 2) is the only difference
                    // between these two launches. getId is called on the stored entity without a
                    // null check.
                    intent.putExtra("INTENT_TYPE", false);
                    intent.putExtra("INTENT_ID", PreferenceUtil.getUserEntity().getId());
                    startActivity(intent);
                    break;
                case 2:
                    intent = new Intent(getContext(), MineConcernActivity.class);
                    intent.putExtra("INTENT_TYPE", true);
                    intent.putExtra("INTENT_ID", PreferenceUtil.getUserEntity().getId());
                    startActivity(intent);
                    break;
                case 3:
                    intent = new Intent(getContext(), HomePageActivity.class);
                    intent.putExtra("INTENT_TYPE", true);
                    intent.putExtra("INTENT_ID", PreferenceUtil.getUserEntity().getId());
                    startActivity(intent);
                    break;
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void showToast(String msg) {

    }

    /**
     * Only dismisses the loading state; no message is shown.
     */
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

    /**
     * EventBus keeps a reference to each registered subscriber, so unregistering here stops
     * delivery to this instance once it is destroyed.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * One handler for every bound click id. Only the earnings and membership entries skip the
     * ToolsUtil.isLogin guard; every other case returns early when it is true.
     */
    @OnClick({R.id.tv_to_teacher, R.id.img_user_icon, R.id.ll_home, R.id.ll_download, R.id.ll_integral, R.id.ll_body, R.id.rl_bmi,
            R.id.rl_xy, R.id.rl_cm, R.id.ll_sport_data, R.id.ll_to_sport, R.id.rl_vip, R.id.ll_setting, R.id.banner, R.id.ll_help, R.id.ll_mine_money})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_mine_money:
                ToolsUtil.startActivityForClass(getActivity(), MineBonusActivity.class);
                break;
            case R.id.rl_vip:
                //跳转到购买会员界面
                ToolsUtil.startActivityForClass(getActivity(), BecomeMemberActivity.class);
                break;
            case R.id.rl_xy:
                if (ToolsUtil.isLogin(getActivity()))return;
                ToolsUtil.startActivityForClass(getActivity(), BloodPressureRecordActivity.class);
                break;
            case R.id.banner:
            case R.id.ll_help:
                if (ToolsUtil.isLogin(getActivity()))return;
                ToolsUtil.toWeb(getContext(), Constant.USER_GUIDE, "");
                break;
            case R.id.ll_sport_data:
            case R.id.ll_to_sport:
                if (ToolsUtil.isLogin(getActivity()))return;
                ToolsUtil.startActivityForClass(getActivity(), SportDataActivity.class);
                break;
            case R.id.ll_setting:
                if (ToolsUtil.isLogin(getActivity()))return;
                ToolsUtil.startActivityForClass(getActivity(), SettingActivity.class);
                break;
            case R.id.rl_cm:
                if (ToolsUtil.isLogin(getActivity()))return;
                ToolsUtil.startActivityForClass(getActivity(), MeasureListActivity.class);
                // overridePendingTransition must follow startActivity to apply to that launch.
                // requireNonNull throws NullPointerException if the fragment has no activity.
                Objects.requireNonNull(getActivity()).overridePendingTransition(R.anim.dialog_bottom_in, R.anim.no);
                break;
            case R.id.rl_bmi:
                if (ToolsUtil.isLogin(getActivity()))return;
                Intent intentBmi = new Intent(getActivity(), BMIActivity.class);
                // dcm and dtz stay zero until the health response or a RefreshMineBean has
                // arrived, so an early tap passes zeros.
                intentBmi.putExtra("INTENT_M", dcm);
                intentBmi.putExtra("INTENT_KG", dtz);
                // The activity starts only when ToolsUtil.isFastClick returns true; otherwise the
                // intent is built and dropped.
                if (ToolsUtil.isFastClick()) {
                    startActivity(intentBmi);
                }
                break;
            case R.id.ll_body:
                if (ToolsUtil.isLogin(getActivity()))return;
                Intent intentBody = new Intent(getActivity(), BodyListActivity.class);
                intentBody.putExtra("INTENT_M", dcm);
                intentBody.putExtra("INTENT_KG", dtz);
                // These extras are copied from the visible text, so they may hold the placeholder
                // string instead of a number. Blood pressure joins the two readings with a slash,
                // so 120 and 80 become 120/80.
                intentBody.putExtra("INTENT_MORNING_PULSE", tvCmNum.getText().toString().trim());
                intentBody.putExtra("INTENT_BMI", tvBmiNum.getText().toString().trim());
                intentBody.putExtra("INTENT_BLOOD", tvHeightNum.getText().toString().trim() + "/" + tvLowNum.getText().toString().trim());
                startActivity(intentBody);
                break;
            case R.id.ll_integral:
                if (ToolsUtil.isLogin(getActivity()))return;
                Intent intent = new Intent(getActivity(), IntegralActivity.class);
                intent.putExtra("INTENT_POSITION", tv_jf.getText().toString().trim());
                if (ToolsUtil.isFastClick()) {
                    startActivity(intent);
                }
                break;
            case R.id.ll_download:
                if (ToolsUtil.isLogin(getActivity()))return;
               startActivity(new Intent(getContext(), DownLoadListActivity.class));
                break;
            case R.id.tv_to_teacher:
                if (ToolsUtil.isLogin(getActivity()))return;
                //成为老师
                ToolsUtil.toWeb(getContext(), Constant.TEACHER_APPLY, "成为老师");
                break;
            case R.id.ll_home:
                if (ToolsUtil.isLogin(getActivity()))return;
                // getId is read from the stored entity without a null check.
                ToolsUtil.startToHomePage(PreferenceUtil.getUserEntity().getId(), getActivity());
                break;
            case R.id.img_user_icon:
                if (ToolsUtil.isLogin(getActivity()))return;
                ToolsUtil.startActivityForClass(getActivity(), PersonalDataActivity.class);
                break;
        }
    }

    /**
     * Posts ShowMineRb on every visibility change, hidden or not. On becoming visible it may show
     * the guide overlay and fetches today's steps, which return through the bus to refreshWalkNum.
     * It also refetches the user; this path does not check the stored token the way onStart does.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.d("KKKASDAS",""+hidden);
        EventBus.getDefault().post(new ShowMineRb());
        if (!hidden) {
            showYD();
            HomeApi.getInstance().walkIndexs(new HttpObserver<WalkIndexEntity>() {
                @Override
                public void onSuccess(WalkIndexEntity value) {
                    // Concatenation turns the step value into text before it is wrapped in the
                    // event.
                    EventBus.getDefault().post(new WalkNum(""+value.getSportStep()));
                }

                @Override
                public void onFail(Throwable e) {

                }
            });
            MineApi.getInstance().getUserData(new HttpObserver<UserEntity>() {
                @Override
                public void onSuccess(UserEntity value) {
                    PreferenceUtil.putUserEntity(value);
                    refreshData();
                }

                @Override
                public void onFail(Throwable e) {

                }
            });
        }
    }

    /**
     * Pulse status codes compared in refreshData to pick the pulse text color; any other value
     * takes the default branch's color.
     */
    private static final String NORMAL="NORMAL",NOT_ENOUGH="NOT_ENOUGH",ANOMALOUS="ANOMALOUS";
    /**
     * Limits the health request in refreshData to the first refresh of this fragment instance.
     * Later refreshes keep the BMI from that response or from RefreshMineBean events.
     */
    boolean isFirstUpdate=true;
    /**
     * Height divided by 100 and weight divided by 1000. They are shared between the BMI
     * calculations and the extras sent by the BMI and body clicks.
     */
    double dcm;
    double dtz;

    /**
     * Copies the user saved by the last getUserData success into the views, and does nothing if
     * none is stored. Each call also asks the presenter for both badge counts and the four
     * counters, so every refresh triggers three presenter requests.
     */
    private void refreshData(){
        UserEntity userEntity=PreferenceUtil.getUserEntity();
        if (null!=userEntity) {
            if (isFirstUpdate){
                // Flipped before the request is sent, so a failed health request is not retried on
                // later refreshes.
                isFirstUpdate=!isFirstUpdate;
                MineApi.getInstance().getUsersHealth(new HttpObserver<UserHealthEntity>() {
                    @Override
                    public void onSuccess(UserHealthEntity value) {
                        // Same formula and checks as refresh(RefreshMineBean), applied to the
                        // health response.
                        dcm = (value.getBodyHeight() / 100.0f);
                        dtz = (value.getBodyWeight() / (1000.0f));
                        double bmi=dtz/(dcm*dcm);
                        if (bmi>0 && !Double.isInfinite(bmi)){
                            tvBmiNum.setText(String.format("%.2f",bmi));
                        }else {
                            tvBmiNum.setText(getResources().getString(R.string.string_));
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {

                    }
                });
            }
            tv_jf.setText(String.valueOf(userEntity.getScore()));
            tvUsername.setText(userEntity.getName());
            imgUserIcon.setImgHeadFrame(userEntity.getAvatarBox());
            imgUserIcon.setImgHead(userEntity.getHeadImg());
            tvId.setText(getResources().getString(R.string.string_klid) + userEntity.getStringId());

            // Any exception while walking area, city and name, such as a null link, leaves the
            // suffix empty. With gender M and city X the address line reads "M | X".
            try {
                areaName = " | " + userEntity.getUserArea().getCity().getAreaName();
            } catch (Exception e) {
                e.printStackTrace();
                areaName = "";
            }

            long morningPulse=userEntity.getTodayPulse();
            // Zero means no reading: the placeholder is shown and no PulseNumBean is posted.
            // Otherwise the value is narrowed to int for the event.
            if (morningPulse==0){
                tvCmNum.setText(getResources().getString(R.string.string_));
            }else {
                EventBus.getDefault().post(new PulseNumBean((int) morningPulse));
                tvCmNum.setText(String.valueOf(morningPulse));
            }
            // A switch on a String throws NullPointerException when the value is null, so
            // getPulseStatus must return a non-null code here.
            switch (userEntity.getPulseStatus()) {
                case NORMAL:
                    tvCmNum.setTextColor(getActivity().getResources().getColor(R.color.main_color));
                    break;
                case NOT_ENOUGH:
                    tvCmNum.setTextColor(getActivity().getResources().getColor(R.color.color_5f));
                    break;
                case ANOMALOUS:
                    tvCmNum.setTextColor(getActivity().getResources().getColor(R.color.color_exit));
                    break;
                default:
                    tvCmNum.setTextColor(getActivity().getResources().getColor(R.color.color_a0));
                    break;
            }
            tvAddress.setText(userEntity.getGender() + areaName);
            mPresenter.getRedPoint();
            mPresenter.get4Number();
            mPresenter.getSpecialConcernRedPoint();
            // Systolic and diastolic are checked separately, so one reading can show while the
            // other shows the placeholder.
            if (userEntity.getSystolicPressure()==0){
                tvHeightNum.setText(getResources().getString(R.string.string_));
            }else {
                tvHeightNum.setText(""+userEntity.getSystolicPressure());
            }
            if (userEntity.getDiastolicPressure()==0){
                tvLowNum.setText(getResources().getString(R.string.string_));
            }else {
                tvLowNum.setText(""+userEntity.getDiastolicPressure());
            }

            // Members see the expiry date and tvXf while the promotional message is hidden;
            // non-members get the reverse. DateUtils formats the expiry as year/month/day.
            if (userEntity.isFlgVip()) {
                tvVipTitle.setText("我的会员");
                tvVipMsg.setVisibility(View.GONE);
                tvVipTime.setVisibility(View.VISIBLE);
                tvXf.setVisibility(View.VISIBLE);
                tvVipTime.setText("到期时间" + DateUtils.time2String(userEntity.getVipEndTime(), "yyyy/MM/dd"));
            } else {
                tvVipTitle.setText("康乐会员");
                tvVipMsg.setVisibility(View.VISIBLE);
                tvVipTime.setVisibility(View.GONE);
                tvXf.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Public entry for callers outside the fragment. Unlike the RefreshMineBean overload, it is
     * not a bus handler, and it reuses the stored user instead of fetching.
     */
    public void refresh(){
        refreshData();
    }

    /**
     * The index order matches initTopRecyclerView: special care, subscribers, fans, actions. One
     * full notify redraws all four cells.
     */
    @Override
    public void onSuccessGet4Number(FourNumberEntity entity) {
        mineTopEntities.get(0).setNum(entity.getSpecialCareCount());
        mineTopEntities.get(1).setNum(entity.getSubscriberCount());
        mineTopEntities.get(2).setNum(entity.getFansCount());
        mineTopEntities.get(3).setNum(entity.getActionCount());

        mineTopAdapter.notifyDataSetChanged();
    }

    /**
     * Receives the unread-message count. The same number becomes the point on middle entry 2, and
     * the tab dot is recomputed from both counters.
     */
    @Override
    public void onSuccessForGetRedPoint(int num) {
        unreadMessageCount = num;
        // Tab red dot is shown when either count is positive: specialConcernCount holds the special-concern count
        // and unreadMessageCount the unread-message count, so each callback keeps the other's last value.
        EventBus.getDefault().post(new ShowRedPoint(specialConcernCount > 0 | unreadMessageCount > 0));
        middleEntities.get(2).setPoint(num);
        mineMiddleAdapter.notifyItemChanged(2);
    }

    /**
     * Called after updateRedPoint succeeds, and the response string is not used. The tab dot is
     * hidden only when the special-concern badge is also zero, and unreadMessageCount is left
     * unchanged.
     */
    @Override
    public void onSuccessForUpdateRedPoint(String entity) {
        if (mineTopEntities.get(0).getPointNum()==0){
            EventBus.getDefault().post(new ShowRedPoint(false));
        }
        middleEntities.get(2).setPoint(0);
        mineMiddleAdapter.notifyItemChanged(2);
    }

    /**
     * Receives the special-concern count and stores it both in the shared counter for the tab dot
     * and as the badge on top entry 0.
     */
    @Override
    public void onSuccessForRedPoint(int num) {
        specialConcernCount = num;
        EventBus.getDefault().post(new ShowRedPoint(specialConcernCount > 0 | unreadMessageCount > 0));
        mineTopEntities.get(0).setPointNum(num);
        mineTopAdapter.notifyItemChanged(0);
    }

    @Override
    public void onSuccessForGetSport(HomeSportEntity entity) {

    }

    /**
     * A zero count shows the placeholder. This handler and refreshWalkNum both write tvStepNum, so
     * whichever event arrives last wins.
     */
    @Subscribe
    public void getSportNum(StepTodayNum stepNum){
        if (stepNum.getStepNum()==0){
            tvStepNum.setText(getResources().getString(R.string.string_));
        }else {
            tvStepNum.setText(String.valueOf(stepNum.getStepNum()));
        }
    }
    /**
     * Builds and shows the guide overlay only while PreferenceUtil.isShowByYD returns false for
     * this class name.
     */
    private void showYD() {
        boolean isShow = PreferenceUtil.isShowByYD(MineFragment.class.getName());
        if (!isShow) {
            RelativeLayout rl = dialogs.mRootView.findViewById(R.id.rl);
            ImageView img1 = dialogs.mRootView.findViewById(R.id.img1);
            ImageView img2 = dialogs.mRootView.findViewById(R.id.img2);
            RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) img1.getLayoutParams();
            // img1 sits dp_10 from the left, and its top margin is the status bar height plus
            // dp_110. With a 72 px status bar and dp_110 at 330 px, that gives 402 px, so the
            // position follows the device's status bar.
            layoutParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.dp_10),
                    ScreenUtils.getStatusBarHeight(getActivity())+getResources().getDimensionPixelOffset(R.dimen.dp_110),0,0);
            img1.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams2=(RelativeLayout.LayoutParams) img2.getLayoutParams();
            // img2's top margin is the status bar height minus dp_4.
            layoutParams2.setMargins(0,ScreenUtils.getStatusBarHeight(getActivity())-getResources().getDimensionPixelOffset(R.dimen.dp_4),0,0);
            img2.setLayoutParams(layoutParams2);
            // Two-tap flow: the first tap swaps img1 for img2 and replaces this listener. The
            // second tap dismisses the dialog and records the class name through setShowByYD.
            rl.setOnClickListener(v -> {
                img2.setVisibility(View.VISIBLE);
                img1.setVisibility(View.GONE);
                rl.setOnClickListener(v1 -> {
                    if (dialogs.isShowing()) dialogs.dismiss();
                    PreferenceUtil.setShowByYD(MineFragment.class.getName());
                });
            });
            // Guarded so that repeated visibility changes do not show the dialog twice.
            if (!dialogs.isShowing()) dialogs.show();
        }
    }

}
