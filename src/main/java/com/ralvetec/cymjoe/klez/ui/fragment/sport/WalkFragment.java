/*
 * Shows a walking dashboard: the user's rank, total walking minutes and step count, the avatars of
 * up to three top-ranked users, and the current beat (pace) and goal settings. Presenter calls
 * started in initView and refreshRank come back through the WalkContract.View callbacks, which
 * fill the bound views. The beat and goal are kept in PreferenceUtil under SP_JP, SP_MBCODE and
 * SP_MBDW, edited through two picker dialogs, and copied into the intent that starts
 * StartWalkActivity. EventBus events reload these values or start a walk from elsewhere, and
 * MediaMusicJB plays the beat sound while the beat dialog is open.
 */
package com.ralvetec.cymjoe.klez.ui.fragment.sport;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.WalkAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpFragment;
import com.ralvetec.cymjoe.klez.bean.JPBean;
import com.ralvetec.cymjoe.klez.bean.StartWalkBean;
import com.ralvetec.cymjoe.klez.bean.WalkNum;
import com.ralvetec.cymjoe.klez.contract.WalkContract;
import com.ralvetec.cymjoe.klez.presenter.WalkPresenter;
import com.ralvetec.cymjoe.klez.retrofit.HttpObserver;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.RankDayEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.WalkEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.WalkIndexEntity;
import com.ralvetec.cymjoe.klez.ui.activity.StartWalkActivity;
import com.ralvetec.cymjoe.klez.ui.activity.WalkRankingActivity;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.MediaMusicJB;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.CustomScrollView;
import com.ralvetec.cymjoe.klez.widget.HeadView;
import com.ralvetec.cymjoe.klez.widget.NoAnimImageDialog;
import com.ralvetec.cymjoe.klez.widget.PermissionDialog;
import com.luck.picture.lib.permissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the WalkContract.View for WalkPresenter; the view fields are bound from
 * R.layout.fragment_walk by ButterKnife.
 */
public class WalkFragment extends BaseMvpFragment<WalkPresenter> implements WalkContract.View {
    
    
    @BindView(R.id.tv_walk_time)
    TextView tvWalkTime;
    @BindView(R.id.tv_walk_ranking)
    TextView tvWalkRanking;
    @BindView(R.id.tv_walk_num)
    TextView tvWalkNum;
    @BindView(R.id.rl_pm)
    RelativeLayout rlPm;
    @BindView(R.id.rl_icon)
    RelativeLayout rlIcon;
    @BindView(R.id.img_dy)
    ImageView imgDy;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_class)
    RecyclerView rvClass;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.rl_head1)
    RelativeLayout rlHead1;
    @BindView(R.id.rl_head2)
    RelativeLayout rlHead2;
    @BindView(R.id.rl_head3)
    RelativeLayout rlHead3;
    @BindView(R.id.img1)
    HeadView img1;
    @BindView(R.id.img2)
    HeadView img2;
    @BindView(R.id.img3)
    HeadView img3;
    @BindView(R.id.rl_walk_start)
    RelativeLayout rlWalkStart;
    @BindView(R.id.rl_map)
    RelativeLayout rlMap;
    @BindView(R.id.ll_walk_ranking)
    LinearLayout llWalkRanking;
    @BindView(R.id.ll_walk_time)
    LinearLayout llWalkTime;
    @BindView(R.id.ll_walk_num)
    LinearLayout llWalkNum;
    @BindView(R.id.ll_jp)
    LinearLayout llJp;
    @BindView(R.id.ll_mb)
    LinearLayout llMb;
    @BindView(R.id.tv_jp_num)
    TextView tvJpNum;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_card)
    LinearLayout llCard;
    @BindView(R.id.tv_time_right)
    TextView tv_time_right;
    @BindView(R.id.scroll)
    CustomScrollView scroll;
    
    /**
     * Holds whichever of the goal or beat dialogs was opened last, so that onPause can dismiss it;
     * opening one dialog replaces the reference to the other.
     */
    Dialog dialog;
    
    WalkAdapter adapter;
    /**
     * Whether the beat sound should play; set by the switch in the beat dialog and sent as
     * INTENT_JP_START when the start button is used. It lives only in this instance and starts as
     * true.
     */
    boolean startJP = true;
    PermissionDialog permissionDialog;
    /**
     * Filled in initView and used by showYD as extra bottom margin, so showYD needs initView to
     * have run first or the margin is just the dimension value.
     */
    int navBarHeight;
    /**
     * Created in initView and used by both the beat dialog and the start flows; destory is called
     * when the beat dialog is dismissed and after a walk is started from the button.
     */
    MediaMusicJB musicJB;
    
    @Override
    public void onDestroy() {
        // Balances the register call in initView, so events are not delivered to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    
    @Subscribe
    public void refreshJp(JPBean jpBean) {
        refreshJpMb();
        mPresenter.walkIndex();
    }
    
    @Override
    protected void initView(View view) {
        musicJB = new MediaMusicJB(getActivity());
        EventBus.getDefault().register(this);
        mPresenter = new WalkPresenter();
        mPresenter.attachView(this);
        permissionDialog = new PermissionDialog(getActivity());
        initRecyclerView();
        mPresenter.walkIndex();
        refreshJpMb();
        navBarHeight = ToolsUtil.getNavigationBarHeight(getActivity());
        
    }
    
    private void initRecyclerView() {
        rvClass.setLayoutManager(new LinearLayoutManager(getContext()));
        rvClass.setAdapter(adapter);
        rvClass.setFocusable(false);
    }
    
    @Override
    protected void initData() {
        refreshRank();
    }
    
    /**
     * Fetches the index numbers and the ranking only when a non-empty ACCESS_TOKEN is stored; any
     * exception is printed and dropped, so a failure leaves the current views unchanged.
     */
    public void refreshRank() {
        try {
            String token = PreferenceUtil.getString("ACCESS_TOKEN", "");
            if (!ToolsUtil.isEmpty(token)) {
                mPresenter.walkIndex();
                mPresenter.getWalkRanking();
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_walk;
    }
    
    @Override
    protected void lazyLoad() {
    }
    
    @Override
    public void onError(Throwable throwable) {
        // On any presenter error, only the loading indicator is hidden; the views keep their
        // earlier values.
        hintLoading();
    }
    
    @Override
    public void showEmpty() {
    }
    
    @Override
    public void showError() {
    }
    
    /**
     * Copies the saved goal value, goal unit and beat into the views. With nothing saved, the
     * defaults are goal "30", the minute string as unit, and beat "140".
     */
    public void refreshJpMb() {
        try {
            String mbDw = PreferenceUtil.getString("SP_MBDW", getResources().getString(R.string.string_minute));
            String mbCode = PreferenceUtil.getString("SP_MBCODE", "30");
            String jp = PreferenceUtil.getString("SP_JP", "140");//节拍
            tvTime.setText(mbCode);
            tvJpNum.setText(jp);
            tv_time_right.setText(mbDw);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @OnClick({R.id.ll_jp, R.id.ll_mb, R.id.rl_pm, R.id.rl_walk_start})
    public void onViewClicked(View view) {
        // The ranking and start cases return at once when ToolsUtil.isLogin reports true; the beat
        // and goal cases open their dialogs with no such check.
        switch (view.getId()) {
            
            case R.id.ll_jp:
                showJpDialog();
                break;
            case R.id.ll_mb:
                showMbDialog();
                break;
            
            case R.id.rl_pm:
                if (ToolsUtil.isLogin(getActivity())) {
                    return;
                }
                Intent intent = new Intent(getActivity(), WalkRankingActivity.class);
                intent.putExtra("INTENT_ID", PreferenceUtil.getUserEntity().getId());
                // The ranking screen opens only when ToolsUtil.isFastClick returns true, so
                // repeated taps do not open it more than once.
                if (ToolsUtil.isFastClick()) {
                    startActivity(intent);
                }
                break;
            case R.id.rl_walk_start:
                if (ToolsUtil.isLogin(getActivity())) {
                    return;
                }
                String[] permissions = new String[]{"android.permission.READ_PHONE_STATE"};
                // Asks for the phone-state and storage permissions, then in onSuccess starts the
                // walk with the beat, goal and unit as shown in the text views plus startJP. After
                // starting, the beat player is destroyed so it does not keep sounding over the
                // walk screen.
                new RxPermissions(getActivity()).request("android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE")
                        .subscribe(new HttpObserver<Boolean>() {
                            @Override
                            public void onSuccess(Boolean result) {
                                Intent intent = new Intent(getActivity(), StartWalkActivity.class);
                                intent.putExtra("INTENT_JP", tvJpNum.getText().toString().trim());
                                intent.putExtra("INTENT_MB", tvTime.getText().toString().trim());
                                intent.putExtra("INTENT_MB_RIGHT", tv_time_right.getText().toString().trim());
                                intent.putExtra("INTENT_JP_START", startJP);
                                startActivity(intent);
                                if (musicJB != null) {
                                    musicJB.destory();
                                }
                            }
                            
                            @Override
                            public void onFail(Throwable e) {
                            }
                        });
                break;
        }
    }
    
    @Subscribe
    public void startWalk(StartWalkBean walkBean) {
        
        new RxPermissions(getActivity()).request("android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(new HttpObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        Intent intent = new Intent(getActivity(), StartWalkActivity.class);
                        intent.putExtra("INTENT_JP", PreferenceUtil.getString("SP_JP", "140"));
                        intent.putExtra("INTENT_MB", tvTime.getText().toString().trim());
                        boolean playBeat = PreferenceUtil.getBoolean("SP_PLAY", false);
                        LogUtil.d("KKKKASD", "" + playBeat);
                        intent.putExtra("INTENT_JP_START", playBeat);
                        intent.putExtra("INTENT_MB_RIGHT", tv_time_right.getText().toString().trim());
                        startActivity(intent);
                    }
                    
                    @Override
                    public void onFail(Throwable e) {
                    }
                });
        
        
    }
    
    private void showMbDialog() {
        // Opens the goal dialog at a fixed width taken from R.dimen.dp_320, centred. The dialog is
        // shown before its views are looked up and wired.
        dialog = new Dialog(getActivity(), R.style.SquareEntranceDialogStyle);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            lp.width = getResources().getDimensionPixelOffset(R.dimen.dp_320);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.CENTER);
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_mb, null);// 得到加载view
        dialog.setContentView(view);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        
        TextView tv_do = (TextView) view.findViewById(R.id.tv_do);
        TextView tv_dialog = (TextView) view.findViewById(R.id.tv_dialog);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_right = (TextView) view.findViewById(R.id.tv_right);
        RadioGroup rg = (RadioGroup) view.findViewById(R.id.rg);
        RadioButton rb_time = (RadioButton) view.findViewById(R.id.rb_time);
        RadioButton rb_location = (RadioButton) view.findViewById(R.id.rb_location);
        NumberPickerView number_time = (NumberPickerView) view.findViewById(R.id.number_time);
        String currentTarget = tvTime.getText().toString().trim();
        String[] timeArray = getResources().getStringArray(R.array.time_display);
        String[] lovationArray = getResources().getStringArray(R.array.location_display);
        // Picks the mode from the current goal text. If the value is found in time_display, time
        // mode is chosen at that index. Otherwise location mode is checked and the picker moves to
        // the value's index in location_display, or stays at its layout default if the value is in
        // neither. A value found in both arrays is treated as a time.
        int index = getIndex(timeArray, currentTarget);
        if (index >= 0) {
            rb_time.setChecked(true);
            number_time.setDisplayedValuesAndPickedIndex(timeArray, index, false);
        } else {
            rb_location.setChecked(true);
            int index1 = getIndex(lovationArray, currentTarget);
            if (index1 >= 0) {
                number_time.setDisplayedValuesAndPickedIndex(lovationArray, index1, false);
            }
        }
        // On confirm, the picked value and the unit matching the checked radio button are shown
        // and saved as SP_MBCODE and SP_MBDW, the same keys that refreshJpMb reads. The check on
        // isShowing keeps a second tap from applying the value again.
        tv_do.setOnClickListener(v -> {
            String contentByCurrValue = number_time.getContentByCurrValue();
            if (dialog.isShowing()) {
                dialog.dismiss();
                tvTime.setText(contentByCurrValue);
                if (rb_time.isChecked()) {
                    tv_time_right.setText(getResources().getString(R.string.string_minute));
                } else {
                    tv_time_right.setText(getResources().getString(R.string.string_gl));
                }
                PreferenceUtil.put("SP_MBCODE", contentByCurrValue);
                PreferenceUtil.put("SP_MBDW", tv_time_right.getText().toString().trim());
            }
        });
        
        // Sets the unit and title labels once to match the mode chosen above; the listener below
        // keeps them in step when the user switches mode.
        if (rb_time.isChecked()) {
            tv_right.setText(getResources().getString(R.string.string_minute));
            tv_title.setText(getResources().getString(R.string.string_xzsc));
            tv_dialog.setText(getResources().getString(R.string.string_shicahng) + "为目标");
        } else {
            tv_right.setText(getResources().getString(R.string.string_gl));
            tv_title.setText(getResources().getString(R.string.string_xzjl));
            tv_dialog.setText(getResources().getString(R.string.string_jl) + "为目标");
        }
        // Switching mode swaps the picker's values between the time and location arrays, so the
        // picked value always comes from the array of the checked mode.
        rg.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                
                case R.id.rb_time:
                    tv_right.setText(getResources().getString(R.string.string_minute));
                    tv_title.setText(getResources().getString(R.string.string_xzsc));
                    tv_dialog.setText(getResources().getString(R.string.string_shicahng) + "为目标");
                    number_time.setDisplayedValues(getResources().getStringArray(R.array.time_display), true);
                    
                    break;
                case R.id.rb_location:
                    tv_right.setText(getResources().getString(R.string.string_gl));
                    tv_title.setText(getResources().getString(R.string.string_xzjl));
                    tv_dialog.setText(getResources().getString(R.string.string_jl) + "为目标");
                    number_time.setDisplayedValues(getResources().getStringArray(R.array.location_display), true);
                    break;
            }
        });
    }
    
    private void showJpDialog() {
        // Opens the beat dialog with the same size and gravity as the goal dialog.
        dialog = new Dialog(getActivity(), R.style.SquareEntranceDialogStyle);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            lp.width = getResources().getDimensionPixelOffset(R.dimen.dp_320);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.CENTER);
        }
        // Any dismissal, whether from confirm, back or onPause, destroys the beat player, so the
        // sound stops when the dialog closes.
        dialog.setOnDismissListener(dialog -> musicJB.destory());
        
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_jp, null);
        dialog.setContentView(view);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        NumberPickerView number_time = (NumberPickerView) view.findViewById(R.id.number_time);
        TextView tv_level = (TextView) view.findViewById(R.id.tv_level);
        TextView tv_do = (TextView) view.findViewById(R.id.tv_do);
        Switch switchs = (Switch) view.findViewById(R.id.switchs);
        switchs.setChecked(startJP);
        // On confirm, the picked beat is saved as SP_JP and shown on the screen. The switch state
        // has already been written to startJP and is not saved.
        tv_do.setOnClickListener(v -> {
            String contentByCurrValue = number_time.getContentByCurrValue();
            if (dialog.isShowing()) {
                dialog.dismiss();
                PreferenceUtil.put("SP_JP", contentByCurrValue);
                tvJpNum.setText(contentByCurrValue);
            }
        });
        String currentBeat = tvJpNum.getText().toString().trim();
        // The shown beat is parsed as a float and cast to int for playback, while the level below
        // parses the same text with Integer.parseInt.
        int playerBeat = (int) Float.parseFloat(currentBeat);
        // Toggling the switch updates startJP and at once plays the opening beat or pauses. The
        // lambda captures the opening playerBeat, so switching on after scrolling replays the beat
        // the dialog opened with.
        switchs.setOnCheckedChangeListener((buttonView, isChecked) -> {
            startJP = isChecked;
            if (startJP) {
                playMusic(playerBeat);
            } else {
                musicJB.pause();
            }
            
        });
        
        // Plays or pauses right away to match the saved switch state when the dialog opens.
        if (startJP) {
            playMusic(playerBeat);
        } else {
            musicJB.pause();
        }
        
        // Sorts the beat into levels: 100 to 120 gives string_cj, 121 to 149 string_zj, 150 to 180
        // string_gj, and above 180 string_tgj. Example: the default 140 falls in the second range,
        // so string_zj. Below 100 the label keeps its layout text.
        int beat = Integer.parseInt(currentBeat);
        if (beat >= 100 && beat <= 120) {
            tv_level.setText(getResources().getString(R.string.string_cj));
        } else if (beat > 120 && beat < 150) {
            tv_level.setText(getResources().getString(R.string.string_zj));
        } else if (beat >= 150 && beat <= 180) {
            tv_level.setText(getResources().getString(R.string.string_gj));
        } else if (beat > 180) {
            tv_level.setText(getResources().getString(R.string.string_tgj));
        }
        
        // Moves the picker to the current beat if it appears in jp_display; otherwise the picker
        // keeps its layout default.
        String[] stringArray = getResources().getStringArray(R.array.jp_display);
        int index = getIndex(stringArray, currentBeat);
        if (index >= 0) {
            number_time.setDisplayedValuesAndPickedIndex(stringArray, index, false);
        }
        
        // Each scroll of the picker replays the beat at the new value when startJP is on and
        // updates the level label with the same ranges as above. It does not save the value; only
        // confirm does.
        number_time.setOnValueChangedListener((picker, oldVal, newVal) -> {
            String contentByCurrValue = picker.getContentByCurrValue();
            int newBeat = Integer.parseInt(contentByCurrValue);
            int newPlayerBeat = (int) Float.parseFloat(newBeat + "");
            if (startJP) {
                playMusic(newPlayerBeat);
            } else {
                musicJB.pause();
            }
            
            if (newBeat >= 100 && newBeat <= 120) {
                tv_level.setText(getResources().getString(R.string.string_cj));
            } else if (newBeat > 120 && newBeat < 150) {
                tv_level.setText(getResources().getString(R.string.string_zj));
            } else if (newBeat >= 150 && newBeat <= 180) {
                tv_level.setText(getResources().getString(R.string.string_gj));
            } else if (newBeat > 180) {
                tv_level.setText(getResources().getString(R.string.string_tgj));
            }
        });
        
        
    }
    
    /**
     * Sets the beat count on the player before starting playback, so playJB uses the new value.
     */
    private void playMusic(int beat) {
        musicJB.setNum(beat);
        musicJB.playJB();
        
    }
    
    /**
     * Linear search by equals that returns the first matching index, or -1 when the value is
     * absent or the array is empty. Example: {"a","b","b"} with "b" gives 1; a null value never
     * matches and gives -1.
     */
    public static int getIndex(String[] arr, String value) {
        for (int i = 0; i < arr.length; i++) {
            if (arr[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }
    
    @Override
    
    public void onSuccessGetWalkRanking(RankDayEntity rankEntity) {
        // All three avatar slots are hidden first, so a shorter list than last time does not leave
        // old avatars showing.
        rlHead1.setVisibility(View.GONE);
        rlHead2.setVisibility(View.GONE);
        rlHead3.setVisibility(View.GONE);
        
        List<RankDayEntity.DayRankUserItemListBean> dayRankUserItemList = rankEntity.getDayRankUserItemList();
        // Collects head images from the first three ranking entries in list order. The loop still
        // walks the rest of the list but adds nothing more.
        List<String> list = new ArrayList<>(3);
        for (RankDayEntity.DayRankUserItemListBean bean : dayRankUserItemList) {
            if (list.size() < 3) {
                list.add(bean.getUserSimpleInfo().getHeadImg());
            }
        }
        // Shows one slot for each image collected. Example: two entries make slots 1 and 2 visible
        // and leave slot 3 hidden.
        if (list.size() > 0) {
            rlHead1.setVisibility(View.VISIBLE);
            GlideUtils.loadCircle(list.get(0), img1.getImgHead(), getActivity());
        }
        if (list.size() > 1) {
            rlHead2.setVisibility(View.VISIBLE);
            GlideUtils.loadCircle(list.get(1), img2.getImgHead(), getActivity());
        }
        if (list.size() > 2) {
            rlHead3.setVisibility(View.VISIBLE);
            GlideUtils.loadCircle(list.get(2), img3.getImgHead(), getActivity());
            
        }
        
    }
    
    @Override
    public void onSuccessWalkIndex(WalkIndexEntity walkIndexEntity) {
        // A rank of 0 shows the string_ placeholder instead of the number.
        if (walkIndexEntity.getRankNumber() == 0) {
            tvWalkRanking.setText(getString(R.string.string_));
        } else {
            tvWalkRanking.setText(String.valueOf(walkIndexEntity.getRankNumber()));
        }
        
        //取整累计时间
        double totalSecond = Double.parseDouble(walkIndexEntity.getTotalSecond() + "");
        LogUtil.d("AAAAA", totalSecond);
        // Seconds are turned into whole minutes by truncation. Example: 150 seconds gives 2.5,
        // shown as 2; anything under 60 seconds gives 0 and shows the placeholder.
        int totalMinutes = (int) (totalSecond / 60d);
        
        
        if (totalMinutes == 0) {
            tvWalkTime.setText(getString(R.string.string_));
        } else {
            tvWalkTime.setText(String.valueOf(totalMinutes));
        }
        
        if (walkIndexEntity.getSportStep() == 0) {
            tvWalkNum.setText(getString(R.string.string_));
        } else {
            // A non-zero step count is also posted as a WalkNum event for other EventBus
            // subscribers before it is shown here.
            EventBus.getDefault().post(new WalkNum(String.valueOf(walkIndexEntity.getSportStep())));
            tvWalkNum.setText(String.valueOf(walkIndexEntity.getSportStep()));
        }
        
    }
    
    @Override
    public void onSuccessForGetWalkEntity(List<WalkEntity> entityList) {
    
    }
    
    /**
     * Runs a three-step guide overlay. Each tap on rl replaces its own click listener with the
     * next step. The first tap swaps img1 for img2. The second scrolls the page to the bottom and
     * shows img3. The third dismisses the overlay and records through setShowByYD that this
     * fragment's guide was seen.
     */
    public void showYD() {
        NoAnimImageDialog mDialog = new NoAnimImageDialog(getActivity(), R.layout.yd_walk_fragment);
        ImageView img1 = mDialog.mRootView.findViewById(R.id.img1);
        ImageView img2 = mDialog.mRootView.findViewById(R.id.img2);
        ImageView img3 = mDialog.mRootView.findViewById(R.id.img3);
        RelativeLayout rl = mDialog.mRootView.findViewById(R.id.rl);
        rl.setOnClickListener(view -> {
            img1.setVisibility(View.GONE);
            img2.setVisibility(View.VISIBLE);
            rl.setOnClickListener(view1 -> {
                
                scroll.fullScroll(View.FOCUS_DOWN);
                img2.setVisibility(View.GONE);
                img3.setVisibility(View.VISIBLE);
                rl.setOnClickListener(view2 -> {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    PreferenceUtil.setShowByYD(WalkFragment.class.getName());
                    
                });
            });
        });
        
        // Places each guide image with fixed margins from dimension resources. img3 is anchored
        // from the bottom, with navBarHeight added so it clears the navigation bar.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img1.getLayoutParams();
        layoutParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.dp_10),
                getResources().getDimensionPixelOffset(R.dimen.dp_114), getResources().getDimensionPixelOffset(R.dimen.dp_10), 0);
        img1.setLayoutParams(layoutParams);
        
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) img2.getLayoutParams();
        layoutParams1.setMargins(getResources().getDimensionPixelOffset(R.dimen.dp_30),
                getResources().getDimensionPixelOffset(R.dimen.dp_224) + getResources().getDimensionPixelOffset(R.dimen.dp_66),
                getResources().getDimensionPixelOffset(R.dimen.dp_30), 0);
        img2.setLayoutParams(layoutParams1);
        
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) img3.getLayoutParams();
        layoutParams2.setMargins(getResources().getDimensionPixelOffset(R.dimen.dp_10),
                0, getResources().getDimensionPixelOffset(R.dimen.dp_10), navBarHeight + getResources().getDimensionPixelOffset(R.dimen.dp_65));
        img3.setLayoutParams(layoutParams2);
        
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Dismisses the last opened dialog when the fragment pauses; for the beat dialog this also
        // runs its dismiss listener, which destroys the player.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        
    }
}
