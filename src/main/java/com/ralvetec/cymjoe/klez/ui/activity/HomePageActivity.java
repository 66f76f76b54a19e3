/*
 * Shows a user's profile page with name, avatar, id, motto, gender and city, following and fan
 * counts, a tabbed pager of fragments, and follow, message and report actions. initView reads the
 * profile owner's id from the intent and picks the own-profile or other-user controls. It then has
 * HomePagePresenter supply the pager fragments through initFragment. onStart asks the presenter
 * for counts and profile data, which come back through onSuccessForObationUser and
 * onSuccessForUserInfo. EventBus events update the tab titles held in titleList and refresh the
 * pager adapter; registration happens in initView and is undone in onDestroy.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.MineTopAdapter;
import com.ralvetec.cymjoe.klez.adapter.ViewPagerAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.FinishCircleBean;
import com.ralvetec.cymjoe.klez.bean.MineTopEntity;
import com.ralvetec.cymjoe.klez.bean.NumBean;
import com.ralvetec.cymjoe.klez.bean.NumVideoBean;
import com.ralvetec.cymjoe.klez.contract.HomePageContract;
import com.ralvetec.cymjoe.klez.presenter.HomePagePresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ObtainUserEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.HeadView;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.bean.TieBean;
import com.dou361.dialogui.listener.DialogUIItemListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomePageActivity extends BaseMvpActivity<HomePagePresenter> implements HomePageContract.View, RVBaseAdapter.OnItemClickListener {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.titles)
    TextView titles;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.img_user_icon)
    HeadView imgUserIcon;
    @BindView(R.id.img_renzheng)
    ImageView imgRenzheng;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.ll_shiming)
    LinearLayout llShiming;
    @BindView(R.id.rl_username)
    RelativeLayout rlUsername;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.img_pets_icon)
    ImageView imgPetsIcon;
    @BindView(R.id.tv_pets_name)
    TextView tvPetsName;
    @BindView(R.id.rl_petsname)
    RelativeLayout rlPetsname;
    @BindView(R.id.rl_pets)
    RelativeLayout rlPets;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.coordinator)
    CoordinatorLayout coordinator;
    @BindView(R.id.rv_btn_mine)
    RecyclerView rvBtnMine;
    @BindView(R.id.rl)
    LinearLayout rl;
    @BindView(R.id.ll_follow)
    LinearLayout llFollow;
    @BindView(R.id.img_follow)
    ImageView imgFollow;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.tv_sx)
    TextView tvSx;
    @BindView(R.id.ll_other)
    LinearLayout llOther;
    @BindView(R.id.ll_bjzl)
    LinearLayout llBjzl;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_shiming)
    TextView tvShiming;
    MineTopAdapter mineTopAdapter;
    /**
     * Index 0 holds the following count and index 1 the fan count; onSuccessForObationUser and the
     * position switch in onItemClickListener both rely on this order.
     */
    List<MineTopEntity> mineTopEntities = new ArrayList<>();
    boolean isDynamic;
    /**
     * Holds the tab titles passed to vpAdapter; the EventBus handlers edit entries here and then
     * call notifyDataSetChanged so the tabs show the new labels.
     */
    List<String> titleList = new ArrayList<>();
    /**
     * Id of the profile being shown, taken from the intent; it is compared with the logged-in
     * user's id to decide whether this is the user's own page.
     */
    long uid;
    List<Fragment> fragments;
    ViewPagerAdapter vpAdapter;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.xtab)
    XTabLayout xtab;
    /**
     * Post count last received from a NumBean event; removes decrements it instead of asking the
     * server again.
     */
    int num;
    /**
     * Stays null until onSuccessForUserInfo runs, and the follow button does nothing while it is
     * null.
     */
    UserEntity userEntity;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_page;
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no EventBus event reaches the activity after its
        // views are gone; this pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initView() {
        // Gives the first tab a zero count before any fragment reports one; getNum(NumBean) later
        // overwrites index 0.
        titleList.add("帖子（0）");
        EventBus.getDefault().register(this);
        setStatusBarDarkIcon(true);
        mPresenter = new HomePagePresenter();
        // onStart calls the presenter, so mPresenter must be created and attached here first.
        mPresenter.attachView(this);
        initTopRecyclerView();
        // Defaults to 0 when the caller passes no INTENT_ID.
        uid = getIntent().getLongExtra("INTENT_ID", 0);
        isDynamic = getIntent().getBooleanExtra("INTENT_TYPE", false);
        // The owner sees the edit-profile entry, while other users see the follow and message row
        // plus the report icon.
        if (uid == PreferenceUtil.getUserEntity().getId()) {
            llOther.setVisibility(View.GONE);
            llBjzl.setVisibility(View.VISIBLE);
            imgRight.setVisibility(View.GONE);
        } else {
            imgRight.setVisibility(View.VISIBLE);
            llOther.setVisibility(View.VISIBLE);
            llBjzl.setVisibility(View.GONE);
        }
        // The presenter answers through initFragment, which creates vpAdapter; the event handlers
        // call vpAdapter and assume this has already happened.
        mPresenter.initFragment();
    }

    private void initTopRecyclerView() {
        mineTopEntities.add(new MineTopEntity(getResources().getString(R.string.string_gz), 0));
        mineTopEntities.add(new MineTopEntity(getResources().getString(R.string.string_fs), 0));
        // The span count equals the number of entries, which is two, so both counters sit side by
        // side in one row.
        rvBtnMine.setLayoutManager(new GridLayoutManager(mContext, mineTopEntities.size()));
        mineTopAdapter = new MineTopAdapter(mContext, mineTopEntities);
        rvBtnMine.setAdapter(mineTopAdapter);
        mineTopAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs every time the activity becomes visible, so counts and profile data are
        // fetched again each time the user returns.
        mPresenter.getUserInteractions();
        mPresenter.getUserInfo();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    @Override
    public void initData() {
    }

    @Override
    public void onError(Throwable throwable) {
        hintLoading();
        showToast(throwable.getLocalizedMessage());
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void showError() {
    }


    @Subscribe
    public void removes(FinishCircleBean bean) {
        // Lowers the stored count by one and relabels the first tab, so a page showing 5 posts
        // shows 4 after one removal event.
        num--;
        titleList.set(0, "帖子（" + num + "）");
        vpAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.img_back, R.id.img_right, R.id.ll_bjzl, R.id.ll_follow, R.id.tv_sx,R.id.tv_mdpz})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_right:
                // The sheet has one entry, and its click handler ignores position, so any item tap
                // opens the report screen for this uid with FEED_TYPE_PERSON.
                List<TieBean> sheetItems = new ArrayList<>();
                sheetItems.add(new TieBean("投诉"));
                DialogUIUtils.showSheet(mContext, sheetItems, getResources().getString(R.string.string_qx), Gravity.BOTTOM,
                        false, true, new DialogUIItemListener() {
                            @Override
                            public void onItemClick(CharSequence text, int position) {
                                ToolsUtil.startToFeed(mContext, "FEED_TYPE_PERSON", uid);
                            }

                            @Override
                            public void onBottomBtnClick() {

                            }
                        }).show();

                break;
            case R.id.ll_bjzl:
                //个人资料
                ToolsUtil.startActivityForClass(mContext, PersonalDataActivity.class);

                break;
            case R.id.ll_follow:
                // The handler stops here whenever ToolsUtil.isLogin returns true; the message case
                // uses the same check.
                if(ToolsUtil.isLogin(mContext)) return;
                if (userEntity != null) {
                    // An existing SUBSCRIBE or EACH_OTHER relation sends an unfollow (false), and
                    // any other status sends a follow (true).
                    switch (userEntity.getSubscribeStatus()) {
                        case "SUBSCRIBE":
                        case "EACH_OTHER":
                            mPresenter.subscriber(false,userEntity.getId());
                            break;
                        default:
                            mPresenter.subscriber(true,userEntity.getId());
                            break;
                    }
                }
                break;
            case R.id.tv_sx:
                if(ToolsUtil.isLogin(mContext)) return;
                //私信
                Intent intent = new Intent(mContext, MsgTalkActivity.class);
                // The message screen receives the profile owner's id, a true INTENT_TYPE flag, and
                // the name currently shown on this page.
                intent.putExtra("INTENT_ID", uid);
                intent.putExtra("INTENT_TYPE",true);
                intent.putExtra("INTENT_NAME",tvUsername.getText().toString().trim());
                // The activity starts only when ToolsUtil.isFastClick returns true, which keeps
                // repeated taps from opening several copies.
                if (ToolsUtil.isFastClick()) {
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onItemClickListener(View v, int position) {
        // The list screen always gets uid; INTENT_NAME is added only for another user's page.
        Intent intent = new Intent(mContext, MineConcernActivity.class);
        intent.putExtra("INTENT_ID", uid);
        if (!isMine()) {
            intent.putExtra("INTENT_NAME", tvUsername.getText().toString().trim());
        }
        // Position matches mineTopEntities order: tapping the following counter (0) sends false,
        // and tapping the fan counter (1) sends true.
        switch (position) {
            case 0:
                intent.putExtra("INTENT_TYPE", false);
                break;
            case 1:
                intent.putExtra("INTENT_TYPE", true);
                break;
        }
        if (ToolsUtil.isFastClick()) {
            startActivity(intent);
        }
    }

    @Subscribe
    public void getNum(NumBean numName) {
        // Saved so later removes events decrement from the server-reported count.
        num = numName.getNum();
        titleList.set(0, "帖子（" + numName.getNum() + "）");
        vpAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void getNum(NumVideoBean numName) {
        // The second tab title shows the video count; the post count and num are left unchanged.
        titleList.set(1, "视频（" + numName.getNum() + "）");
        vpAdapter.notifyDataSetChanged();
    }

    @Override
    public void initFragment(List<Fragment> fragments) {
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not rebuild their fragments.
        vp.setOffscreenPageLimit(3);
        this.fragments = fragments;
        vpAdapter = new ViewPagerAdapter(getSupportFragmentManager(), titleList, fragments);
        vp.setAdapter(vpAdapter);
        // Ties the tabs to the pager, so tab labels come from vpAdapter and titleList.
        xtab.setupWithViewPager(vp);
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public boolean isMine() {
        // Read fresh on each call, so it reflects whoever is logged in at that moment.
        return PreferenceUtil.getUserEntity().getId() == uid;
    }


    /**
     * Any status other than SUBSCRIBE or EACH_OTHER, including the empty string, shows the red
     * not-followed style.
     */
    private void setType(String type){
        switch (type) {
            case "SUBSCRIBE":
                llFollow.setBackground(getResources().getDrawable(R.drawable.rec_14_gray_stroke));
                imgFollow.setImageResource(R.mipmap.ic_yitianjia);
                tvFollow.setText(getResources().getString(R.string.string_gz));
                tvFollow.setTextColor(getResources().getColor(R.color.color_a0));
                break;
            case "EACH_OTHER":
                llFollow.setBackground(getResources().getDrawable(R.drawable.rec_14_gray_stroke));
                imgFollow.setImageResource(R.mipmap.ic_huguan);
                tvFollow.setText(getResources().getString(R.string.string_hg));
                tvFollow.setTextColor(getResources().getColor(R.color.color_a0));
                break;
            default:
                llFollow.setBackground(getResources().getDrawable(R.drawable.rec_14_red_stroke));
                imgFollow.setImageResource(R.mipmap.ic_tianjia);
                tvFollow.setText(getResources().getString(R.string.string_gz));
                tvFollow.setTextColor(getResources().getColor(R.color.color_gz_red));
                break;
        }
    }

    @Override
    public void OnSubscriberCancel() {
        // An empty status matches the default case in both setType and the follow click, so the
        // next tap sends a follow again.
        userEntity.setSubscribeStatus("");
        setType("");
    }

    @Override
    public void OnSubscriberAdd(String subscribeStatus) {
        // The server's status is stored, so the next tap reads it and may send an unfollow.
        userEntity.setSubscribeStatus(subscribeStatus);
        setType(subscribeStatus);
    }

    @Override
    public long getUid() {
        return uid;
    }

    @Override
    public void onSuccessForObationUser(ObtainUserEntity obtainUserEntity) {
        mineTopEntities.get(0).setNum(obtainUserEntity.getSubscriberCount());
        mineTopEntities.get(1).setNum(obtainUserEntity.getFansCount());
        mineTopAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccessForUserInfo(UserEntity userInfoEntity) {
        this.userEntity = userInfoEntity;
        tvUsername.setText(userInfoEntity.getName());
        imgUserIcon.setImgHeadFrame(userInfoEntity.getAvatarBox());
        imgUserIcon.setImgHead(userInfoEntity.getHeadImg());
        tvId.setText(getResources().getString(R.string.string_klid) + userInfoEntity.getStringId());
        tvSign.setText(userInfoEntity.getMotto());
        // The city needs a user area; the " | " separator is added only when one exists, so gender
        // G with city C shows "G | C", and without an area only G is shown.
        String city = userInfoEntity.getUserArea() != null ? userInfoEntity.getUserArea().getCity().getAreaName() : "";
        if (userInfoEntity.getUserArea() != null) {
            city = " | " + city;
        }
        tvAddress.setText(userInfoEntity.getGender() + city);
        // Only other users' pages change the title and follow button state; on the owner's page
        // that control is hidden.
        if (!isMine()) {
            titles.setText("ta的主页");
            setType(userInfoEntity.getSubscribeStatus());
        }
    }

    @Override
    public void onSuccessForSx(String call) {

    }

}
