/*
 * Shows the points screen: today's and total points, a task list split into daily and growth
 * groups, this week's sign-in grid, and a flip-card dialog used to sign in and draw a reward.
 * Every refresh goes through an EventBus RefreshIntegralBean, which is posted on first load and on
 * restart and asks the presenter for the blessing, the tasks and the header figures. The sign-in
 * week is only requested once the blessing has arrived. Signing in from the dialog stores the
 * server's integer in signResult, and that value later decides what a card click does. Share
 * images are preloaded one by one into the static BitmapList through a Handler chain.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.IntegralTaskAdapter;
import com.ralvetec.cymjoe.klez.adapter.SignWeekAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.bean.BitmapList;
import com.ralvetec.cymjoe.klez.bean.IntegralTaskBean;
import com.ralvetec.cymjoe.klez.bean.RefreshIntegralBean;
import com.ralvetec.cymjoe.klez.bean.SignWeekEntity;
import com.ralvetec.cymjoe.klez.constant.Constant;
import com.ralvetec.cymjoe.klez.contract.IntegralContract;
import com.ralvetec.cymjoe.klez.presenter.IntegralPresenter;
import com.ralvetec.cymjoe.klez.retrofit.HttpObserver;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.FuCardEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.IntegralEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.IntegralHeadEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ShareImageEntity;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.BackView;
import com.ralvetec.cymjoe.klez.widget.RoCardDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import static com.bumptech.glide.request.RequestOptions.overrideOf;

public class IntegralActivity extends BaseMvpActivity<IntegralPresenter> implements IntegralContract.View, RoCardDialog.OnItemFKClickListener {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_jifen)
    TextView tvJifen;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.ll_pet)
    LinearLayout llPet;
    @BindView(R.id.ll_jifen)
    LinearLayout llJifen;
    @BindView(R.id.ll_shop)
    LinearLayout llShop;
    @BindView(R.id.rl)
    RelativeLayout rl;

    IntegralTaskAdapter adapter;
    /**
     * Groups shown by the task adapter, which holds this same list, so it is cleared and refilled
     * but never reassigned.
     */
    List<IntegralTaskBean> data = new ArrayList<>();
    @BindView(R.id.tv_rule)
    TextView tvRule;
    @BindView(R.id.card)
    CardView card;
    @BindView(R.id.cards)
    CardView cards;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    List<IntegralTaskBean.IntegralItemBean> dailyTasks = new ArrayList<>();
    List<IntegralTaskBean.IntegralItemBean> growthTasks = new ArrayList<>();
    @BindView(R.id.rv_week)
    RecyclerView rvWeek;
    @BindView(R.id.tv_sign_day)
    TextView tvSignDay;
    @BindView(R.id.tv_integral)
    TextView tvIntegral;
    @BindView(R.id.backView)
    BackView backView;
    RoCardDialog roCardDialog;
    /**
     * Shared by the week adapter and, through setWeekData, the card dialog, so it is refilled in
     * place.
     */
    List<SignWeekEntity> signWeekEntities = new ArrayList<>();

    SignWeekAdapter weekAdapter;
    /**
     * Holds -1 until the dialog's sign request succeeds, then the server's integer;
     * onItemClickForFK treats below zero, zero and above zero differently.
     */
    int signResult = -1;
    FuCardEntity fuCardEntity;//祝福信息
    /**
     * Taken from the entry marked as today in the latest sign list; it decides the button state
     * and whether the card dialog opens.
     */
    boolean isSign;

    @Override
    public int getLayoutId() {
        return R.layout.activity_integral;
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy, so refreshAll only receives events while
        // the screen exists.
        EventBus.getDefault().register(this);

        roCardDialog = new RoCardDialog(mContext);
        setStatusTranslation();
        // The presenter must be attached before shareImg is called below, because that call
        // reports back through this view.
        mPresenter = new IntegralPresenter();
        mPresenter.attachView(this);
        adapter = new IntegralTaskAdapter(mContext, data);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.setAdapter(adapter);
        rv.setNestedScrollingEnabled(false);
        rv.setFocusableInTouchMode(false);
        rv.setFocusable(false);
        rvWeek.setLayoutManager(new GridLayoutManager(mContext, 7));
        //dialog签到
        roCardDialog.img_sign.setOnClickListener(view -> {
            showLoading();
            HomeApi.getInstance().signs(new HttpObserver<Integer>() {
                @Override
                public void onSuccess(Integer entity) {
                    hintLoading();
                    // Stored before the week is updated so a later card click can see that the
                    // sign-in happened.
                    IntegralActivity.this.signResult = entity;
                    // onSuccessForSignList clears signWeekEntities before addAll, so passing that
                    // same list would leave it empty; the copy holds the same entity objects.
                    List<SignWeekEntity> weeks = new ArrayList<>(signWeekEntities);//先拷贝列表副本
                    for (int i = 0; i < weeks.size(); i++) {
                        // Marks today's entry as signed and pushes the week through
                        // onSuccessForSignList, so the grid, the dialog and the button update
                        // without reloading.
                        if (weeks.get(i).getAsToday() > 0) {
                            weeks.get(i).setAsSign(1);
                            onSuccessForSignList(weeks);
                        }
                    }
                }

                @Override
                public void onFail(Throwable e) {
                    hintLoading();
                }
            });
        });
        roCardDialog.setOnItemFKClickListener(this);
        mPresenter.shareImg();
        weekAdapter = new SignWeekAdapter(mContext, signWeekEntities);
        rvWeek.setAdapter(weekAdapter);
    }

    @Override
    protected void onDestroy() {
        // Drops any waiting message 1 so no further image load starts after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void refreshAll(RefreshIntegralBean bean) {//刷新祝福语、任务列表和头部数据
        // blessing comes first in effect, because its success handler is what requests the sign
        // list.
        mPresenter.blessing();
        mPresenter.getData();
        mPresenter.getHeadData();
    }

    @Override
    public void initData() {
        // The first load goes through the same event as later refreshes, so both paths stay
        // identical.
        EventBus.getDefault().post(new RefreshIntegralBean());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Posted again when the user comes back to the screen, so points and sign state are
        // reloaded.
        EventBus.getDefault().post(new RefreshIntegralBean());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private IntegralTaskBean.IntegralItemBean getBean(boolean state, String title, int jifen, int currentJf, int totalJf) {

        IntegralTaskBean.IntegralItemBean itemBean = new IntegralTaskBean.IntegralItemBean();
        itemBean.setComplete(state);
        itemBean.setTitle1(title);
        itemBean.setJfNum(jifen);
        itemBean.setCurrentJf(currentJf);
        itemBean.setTotalJf(totalJf);
        return itemBean;
    }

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

    @OnClick({R.id.tv_rule, R.id.ll_shop, R.id.ll_pet, R.id.img_back, R.id.tv_delete, R.id.tv_sign})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_rule:
                ToolsUtil.toWeb(mContext, Constant.INTERGAL_RULE, "");
                break;

            case R.id.tv_sign:
                // Prevents a second show while the dialog is already open.
                if (!roCardDialog.isShowing()) {
                    roCardDialog.show();
                }
                break;
        }
    }

    @Override
    public void onSuccessForGetResponseEntity(List<IntegralEntity> list) {
        // dailyTasks and growthTasks are kept as the data of the group beans, so they are cleared and
        // refilled in place rather than replaced.
        if (dailyTasks.size() > 0) {
            dailyTasks.clear();
        }
        if (growthTasks.size() > 0) {
            growthTasks.clear();
        }
        if (data.size() > 0) {
            data.clear();
        }
        for (int i = 0; i < list.size(); i++) {
            IntegralEntity task = list.get(i);
            IntegralTaskBean.IntegralItemBean bean = new IntegralTaskBean.IntegralItemBean();
            bean.setComplete(task.isComplete());
            bean.setTotalJf(task.getTotalScore());
            bean.setCurrentJf(task.getCurrentScore());
            bean.setJfNum(task.getScoreNum());
            bean.setTitle1(task.getTitle());
            bean.setType(task.getType());
            bean.setId(task.getId());
            // Type 0 goes to daily and any other type to growth; for types 0, 1, 0 that gives two
            // daily items and one growth item.
            if (task.getType() == 0){
                dailyTasks.add(bean);
            }else {
                growthTasks.add(bean);
            }
        }

        // The daily group is always added, even when empty, while the growth group is added only
        // if it has items.
        IntegralTaskBean dailyGroup = new IntegralTaskBean();
        dailyGroup.setTitle("日常任务");
        dailyGroup.setData(dailyTasks);
        data.add(dailyGroup);
        if (growthTasks.size() > 0) {
            IntegralTaskBean growthGroup = new IntegralTaskBean();
            growthGroup.setTitle("成长任务");
            growthGroup.setData(growthTasks);
            data.add(growthGroup);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccessForGetHeadData(IntegralHeadEntity entity) {
        // Today's points carry a unit suffix; the total is shown as a bare number.
        tvJifen.setText(entity.getTodayScoreTotal() + "分");
        tvPrice.setText(String.valueOf(entity.getScoreTotal()));
        tvMsg.setText("您已在康乐e族上健康生活了" + entity.getDateTotal() + "天，继续加油哦！");
    }

    @Override
    public void onSuccessForSignList(List<SignWeekEntity> list) {
        //本周签到
        if (signWeekEntities.size() > 0) {
            signWeekEntities.clear();
        }
        signWeekEntities.addAll(list);
        weekAdapter.notifyDataSetChanged();
        //翻牌
        roCardDialog.setWeekData(signWeekEntities);
        //今天的赠送积分，已签到，已连续签到天数
        for (int i = 0; i < list.size(); i++) {
            // If more than one entry is marked as today, the last one wins for both the points
            // text and isSign.
            if (list.get(i).getAsToday() > 0) {
                tvIntegral.setText("+" + list.get(i).getScore());
                isSign = list.get(i).getAsSign() > 0;
            }
        }
        //已连续签到days天
        if (list.size() > 0) {
            // The streak count is read from the first entry only and is highlighted in the given
            // colour inside the sentence.
            SpannableString ss = ToolsUtil.matcherSearchTitle(Color.parseColor("#F8B449"),
                    "已连续签到" + list.get(0).getSignTotal() + "天", list.get(0).getSignTotal() + "");
            tvSignDay.setText(ss);
        }

        if (isSign) {//今日已签到
            //dialog
            new Handler().postDelayed(() -> {
                // Opens the card view half a second after the week has been applied.
                roCardDialog.showFK();
            }, 500);
            // Once signed the button is greyed and not clickable; the else branch restores it
            // because the same view is reused across refreshes.
            tvSign.setText("今日已签到");
            tvSign.setBackground(getResources().getDrawable(R.drawable.rec_22_gray));
            tvSign.setClickable(false);
        } else {
            tvSign.setClickable(true);
            tvSign.setText("签到");
            tvSign.setBackground(getResources().getDrawable(R.drawable.rec_22_green));
        }
    }


    @Override
    public void onSuccessForLottery(int entity) {

    }

    @Override
    public void onSuccessForBlessing(FuCardEntity entity) {
        fuCardEntity = entity;
        // Requests the week only after the blessing is stored, so fuCardEntity is set by the time
        // the dialog gets its week data.
        mPresenter.userSignList();
    }

    /**
     * Loads the share images one at a time. Each finished load adds its bitmap, queues message 1
     * and advances bitPosition. The message is handled only after the increment, so it loads the
     * next URL. The chain stops once bitPosition reaches shareImg.size(). A load that never
     * reaches onResourceReady also ends it, and so does leaving the screen while a message waits.
     */
    List<ShareImageEntity> shareImg;
    //逐张加载分享图片
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Message 1 is only sent from load callbacks, which start after shareImg has been
            // assigned.
            if (msg.what == 1 && bitPosition < shareImg.size()) {
                Glide.with(mContext)
                        .asBitmap()
                        .load(shareImg.get(bitPosition).getUrl())
                        .apply(overrideOf(500, 500))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // Adds the bitmap, queues the next load and advances the index on
                                // the main thread, in the order the field comment relies on.
                                IntegralActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        BitmapList.list.add(resource);
                                        handler.sendEmptyMessage(1);
                                        bitPosition++;
                                    }
                                });
                            }
                        });
            }
        }
    };
    /**
     * Index of the next share image to load; the first load in onSuccessForShareImg moves it from
     * 0 to 1.
     */
    int bitPosition = 0;

    @Override
    public void onSuccessForShareImg(List<ShareImageEntity> list) {
        shareImg = list;
        if (list.size() > 0) {
            // colorList is rebuilt with one colour per image, in the same order as the URLs.
            if (BitmapList.colorList.size() > 0) {
                BitmapList.colorList.clear();
            }
            for (int i = 0; i < list.size(); i++) {
                BitmapList.colorList.add(list.get(i).getBgColor());
            }
            Glide.with(mContext)
                    .asBitmap()
                    .load(list.get(0).getUrl())
                    .apply(overrideOf(500, 500))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // The first image starts a fresh bitmap list; with three URLs it loads
                            // index 0, then messages load 1 and 2, and the chain stops when
                            // bitPosition reaches 3.
                            if (BitmapList.list.size() > 0) {
                                BitmapList.list.clear();
                            }
                            BitmapList.list.add(resource);
                            handler.sendEmptyMessage(1);
                            bitPosition++;
                        }
                    });
        }
    }

    @Override
    public void onItemClickForFK(int position) {
        // A click does nothing until the dialog's sign request has returned.
        if (signResult < 0) {
            return;//未请求到翻牌接口
        }
        if (signResult == 0 && fuCardEntity == null) {
            return;//未请求到祝福语接口
        }
        // Only a positive result is sent to addLottery; on success the toast repeats the points
        // text and the header is reloaded to show the new total.
        if (signResult > 0) {
            HomeApi.getInstance().addLottery(signResult, new HttpObserver<String>() {
                @Override
                public void onSuccess(String entity) {
                    showToast("积分" + tvIntegral.getText().toString().trim());
                    mPresenter.getHeadData();
                }

                @Override
                public void onFail(Throwable e) {

                }
            });
        }
        // Reached for a zero result with a blessing, or for any positive result; the dialog flips
        // the card with both values.
        roCardDialog.fkClick(signResult, fuCardEntity);
    }
}
