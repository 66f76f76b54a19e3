/*
 * Drives the home screen. HomeFragmentPresenter fetches banners, recommended classes, sport
 * categories, plans, home buttons, red-point counts and a paged circle feed, and each result comes
 * back through an onSuccessFor... callback that refills a backing list and notifies its adapter.
 * EventBus events update the same lists and views: step counts, pulse numbers, plan reloads,
 * removed circle items and scroll-to-top requests. The refresh layout and the three feed tabs
 * share pageNum, type, isRefresh and loadingMore. A refresh or tab switch resets the feed to page
 * 1 and makes the next result replace the list, while a load-more appends to it. initView creates
 * the presenter and adapters that initData and every callback depend on.
 */
package com.ralvetec.cymjoe.klez.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.CircleAdapter;
import com.ralvetec.cymjoe.klez.adapter.FindTalkAdapter;
import com.ralvetec.cymjoe.klez.adapter.HomeBtnAdapter;
import com.ralvetec.cymjoe.klez.adapter.MinePlanAdapter;
import com.ralvetec.cymjoe.klez.adapter.RecommendPlanAdapter;
import com.ralvetec.cymjoe.klez.adapter.RecommendSportAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpFragment;
import com.ralvetec.cymjoe.klez.bean.DeleteBean;
import com.ralvetec.cymjoe.klez.bean.FinishCircleBean;
import com.ralvetec.cymjoe.klez.bean.FinishRefresh;
import com.ralvetec.cymjoe.klez.bean.HomeBtnBean;
import com.ralvetec.cymjoe.klez.bean.PulseNumBean;
import com.ralvetec.cymjoe.klez.bean.RedPointBean;
import com.ralvetec.cymjoe.klez.bean.RefreshPlan2;
import com.ralvetec.cymjoe.klez.bean.SignWeekEntity;
import com.ralvetec.cymjoe.klez.bean.StepNum;
import com.ralvetec.cymjoe.klez.bean.ToTop;
import com.ralvetec.cymjoe.klez.contract.HomeFragmentContract;
import com.ralvetec.cymjoe.klez.interests.BannerClick;
import com.ralvetec.cymjoe.klez.presenter.HomeFragmentPresenter;
import com.ralvetec.cymjoe.klez.retrofit.HttpObserver;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.BannerEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleNewEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassListEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseLeftEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.FindTalkEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.RecommendPlanEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SportRecommendEntity;
import com.ralvetec.cymjoe.klez.ui.activity.AddConcernActivity;
import com.ralvetec.cymjoe.klez.ui.activity.AllPlanActivity;
import com.ralvetec.cymjoe.klez.ui.activity.AllTopicOfConversationActivity;
import com.ralvetec.cymjoe.klez.ui.activity.AnonymousHomeActivity;
import com.ralvetec.cymjoe.klez.ui.activity.AnonymousSplashActivity;
import com.ralvetec.cymjoe.klez.ui.activity.InterestActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MeasurePulseActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MessageActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MinePlanDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.PlanDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.RefreshPlans;
import com.ralvetec.cymjoe.klez.ui.activity.ReleaseTopicActivity;
import com.ralvetec.cymjoe.klez.ui.activity.SearchActivity;
import com.ralvetec.cymjoe.klez.ui.activity.SportActivity;
import com.ralvetec.cymjoe.klez.ui.activity.TopicDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.TopicListDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.VideoClassRoomActivity;
import com.ralvetec.cymjoe.klez.ui.activity.WalkActivity;
import com.ralvetec.cymjoe.klez.utils.GlideImageLoader;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.ActiveBanner;
import com.ralvetec.cymjoe.klez.widget.CustomDialog;
import com.ralvetec.cymjoe.klez.widget.CustomScrollView;
import com.ralvetec.cymjoe.klez.widget.RoCardDialog;
import com.ralvetec.cymjoe.klez.widget.ScalePageTransformer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeFragment extends BaseMvpFragment<HomeFragmentPresenter> implements HomeFragmentContract.View,
        CustomScrollView.OnScrollListener, OnRefreshLoadMoreListener {
    @BindView(R.id.banner)
    ActiveBanner banner;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.tv_new)
    TextView tvNew;
    @BindView(R.id.tv_hot)
    TextView tvHot;
    @BindView(R.id.tv_collection)
    TextView tvCollection;
    @BindView(R.id.rv_recommend_sport)
    RecyclerView rvRecommendSport;
    @BindView(R.id.rv_bottom)
    RecyclerView rv_bottom;
    @BindView(R.id.rv_btn)
    RecyclerView rvBtn;
    @BindView(R.id.tv_msg_num)
    TextView tvMsgNum;
    @BindView(R.id.rv_talk)
    RecyclerView rvTalk;
    @BindView(R.id.tv_morning_pulse_num)
    TextView tvMorningPulseNum;
    @BindView(R.id.tv_sport_num)
    TextView tvSportNum;
    @BindView(R.id.img_add_active)
    ImageView imgAddActive;
    /**
     * Second copy of the new tab, inside xTab2; every tab click colours the label in both rows
     * together.
     */
    @BindView(R.id.tv_new2)
    TextView tvNew2;
    @BindView(R.id.tv_hot2)
    TextView tvHot2;
    @BindView(R.id.tv_collection2)
    TextView tvCollection2;
    @BindView(R.id.ll_more)
    LinearLayout llMore;
    @BindView(R.id.scroll)
    CustomScrollView scroll;
    /**
     * Tab row inside the scrolling content. onScroll swaps it for xTab2 once the scroll position
     * passes its top, and tab clicks and button position 3 scroll back to its top.
     */
    @BindView(R.id.xTab)
    LinearLayout xTab;
    @BindView(R.id.xTab2)
    LinearLayout xTab2;
    @BindView(R.id.ll_toolbar)
    LinearLayout llToolbar;
    @BindView(R.id.ll_in)
    LinearLayout llIn;
    @BindView(R.id.rr)
    RelativeLayout rr;
    @BindView(R.id.rr2)
    RelativeLayout rr2;
    @BindView(R.id.card_sport_step_num)
    CardView cardSportStepNum;
    @BindView(R.id.card_morning_pulse_num)
    CardView cardMorningPulseNum;
    @BindView(R.id.tv_recommend_left)
    TextView tvRecommendLeft;
    @BindView(R.id.tv_recommend_right_top)
    TextView tvRecommendRightTop;
    @BindView(R.id.tv_recommend_right_bottom)
    TextView tvRecommendRightBottom;
    @BindView(R.id.tv_recommend_left_bottom_left)
    TextView tvRecommendLeftBottomLeft;
    @BindView(R.id.tv_recommend_right_bottom_right)
    TextView tvRecommendRightBottomRight;
    @BindView(R.id.rl_my_plan)
    RelativeLayout rlMyPlan;
    @BindView(R.id.rv_recommend_plan)
    RecyclerView rvRecommendPlan;
    @BindView(R.id.rv_my_plan)
    RecyclerView rvMyPlan;
    @BindView(R.id.img_recommend_left)
    ImageView imgRecommendLeft;
    @BindView(R.id.tv_recommend_left_num)
    TextView tvRecommendLeftNum;
    @BindView(R.id.img_recommend_right_top)
    ImageView imgRecommendRightTop;
    @BindView(R.id.tv_recommend_right_top_num)
    TextView tvRecommendRightTopNum;
    @BindView(R.id.img_recommend_right_bottom)
    ImageView imgRecommendRightBottom;
    @BindView(R.id.tv_recommend_right_bottom_num)
    TextView tvRecommendRightBottomNum;
    @BindView(R.id.img_recommend_left_bottom_left)
    ImageView imgRecommendLeftBottomLeft;
    @BindView(R.id.tv_recommend_left_bottom_left_num)
    TextView tvRecommendLeftBottomLeftNum;
    @BindView(R.id.img_recommend_right_bottom_right)
    ImageView imgRecommendRightBottomRight;
    @BindView(R.id.tv_recommend_right_bottom_right_num)
    TextView tvRecommendRightBottomRightNum;
    @BindView(R.id.card_recommend_left)
    CardView cardRecommendLeft;
    @BindView(R.id.card_recommend_right_top)
    CardView cardRecommendRightTop;
    @BindView(R.id.card_recommend_right_bottom)
    CardView cardRecommendRightBottom;
    @BindView(R.id.card_recommend_left_bottom_left)
    CardView cardRecommendLeftBottomLeft;
    @BindView(R.id.card_recommend_right_bottom_right)
    CardView cardRecommendRightBottomRight;
    @BindView(R.id.tv_plan_all)
    TextView tvPlanAll;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.tv_empty_btn)
    TextView tvEmptyBtn;
    @BindView(R.id.ll_all_class)
    LinearLayout llAllClass;
    @BindView(R.id.ll_all_plan)
    LinearLayout llAllPlan;
    @BindView(R.id.tv_my_plan)
    TextView tvMyPlan;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.img_top)
    ImageView imgTop;
    @BindView(R.id.ll_all_class2)
    LinearLayout llAllClass2;
    @BindView(R.id.ll_all_plan2)
    LinearLayout llAllPlan2;
    /**
     * Kept in step with the circle feed tabs and refresh layout below.
     */
    @BindView(R.id.tv_msg_plan)
    TextView tvMsgPlan;
    private HomeBtnAdapter homeBtnAdapter;
    private FindTalkAdapter findTalkAdapter;
    private RecommendPlanAdapter recommendPlanAdapter;
    private MinePlanAdapter minePlanAdapter;

    /**
     * Backs the button grid. A button's position in this list decides which screen its click
     * opens, and getPulseNum writes into index 2.
     */
    private List<HomeBtnBean> btnEntity = new ArrayList<>();
    /**
     * Cover URLs handed to the banner, rebuilt on each banner result.
     */
    private List<String> banList = new ArrayList<>();
    /**
     * Indicator dots, one per banner image, in banner page order, so setIndicator can address them
     * by page position.
     */
    private List<ImageView> imgList = new ArrayList<>();
    private List<FindTalkEntity> findTalkEntities = new ArrayList<>();
    private List<RecommendPlanEntity.PlanBean> planEntities = new ArrayList<>();
    /**
     * Visible subset of myPlan, either its first entry only (collapsed) or all of it (expanded by
     * tv_plan_all).
     */
    private List<RecommendPlanEntity.MyPlanBean> minePlanEntities = new ArrayList<>();
    /**
     * Sport categories after the first; the first is shown separately in img and vtv by
     * onSuccessForCategoryFirst.
     */
    private List<ExerciseLeftEntity> sportRecommendEntities = new ArrayList<>();
    /**
     * 1-based page of the circle feed, read by the presenter through pageNum(). Refreshes and tab
     * switches reset it to 1, onLoadMore increments it, and onError rolls back a failed load-more.
     */
    private int pageNum = 1;
    private int pageSize = 5;
    /**
     * True only between onLoadMore and the next finishAll, so onError knows whether the page
     * increment must be undone.
     */
    boolean loadingMore;
    List<CircleNewEntity> circleEntities = new ArrayList<>();
    CircleAdapter circleAdapter;
    /**
     * When true, the next onSuccessForGetData clears circleEntities before appending. It is
     * cleared after that result, so later pages append.
     */
    boolean isRefresh = true;
    /**
     * Feed tab read by the presenter through type(): 0 for the hot tab, 1 for new, 2 for
     * collection, as set in onViewClicked.
     */
    int type = 0;
    @BindView(R.id.vtv)
    TextView vtv;
    @BindView(R.id.img)
    ImageView img;
    /**
     * Null until the first recommended-class result arrives; the five card clicks return early
     * while it is null.
     */
    List<ClassListEntity> classListEntities;
    private RecommendSportAdapter recommendSportAdapter;
    private RoCardDialog roCardDialog;
    @BindView(R.id.img_deletes)
    ImageView imgDeletes;
    @BindView(R.id.img_left)
    ImageView imgLeft;
    @BindView(R.id.img_middle)
    ImageView imgMiddle;
    @BindView(R.id.img_right)
    ImageView imgRight;


    @Subscribe
    public void refreshPlan(RefreshPlan2 b) {
        // Reloads plans; onSuccessForGetPlan then rebuilds both the recommended and the own-plan
        // lists.
        mPresenter.getPlan();
    }

    @Subscribe
    public void refreshPlans(RefreshPlans b) {
        // Also received after this fragment's own plan deletion succeeds, because the delete
        // callback posts RefreshPlans.
        mPresenter.getPlan();
    }

    @Subscribe
    public void toTop(ToTop toTop) {
        // Only reacts when the event names this class, so scroll-to-top events addressed to other
        // screens are ignored.
        if (toTop.getName().equals(HomeFragment.class.getName())) {
            scroll.smoothScrollTo(0, 0);
        }
    }

    @Subscribe
    public void finishRefresh(FinishRefresh finishRefresh) {
        // Stops whichever refresh or load-more indicator is running when another component signals
        // completion.
        finishAll();
    }

    @Subscribe
    public void removeItem(FinishCircleBean bean) {
        // With a single item left the list is cleared whatever the event's position. Otherwise the
        // item at that position is removed and the whole list is redrawn.
        if (circleEntities.size() == 1) {
            circleEntities.clear();
            circleAdapter.notifyDataSetChanged();
        } else {
            circleEntities.remove(bean.getPosition());
            circleAdapter.notifyDataSetChanged();
        }
        // An emptied list goes to showEmpty; otherwise the empty placeholder is hidden.
        if (circleEntities.size() == 0) {
            showEmpty();
        } else {
            llEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView(View view) {
        // Two-column grid of sport categories; its contents come from onSuccessForCategoryFirst.
        rvRecommendSport.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rvRecommendSport.setNestedScrollingEnabled(false);
        recommendSportAdapter = new RecommendSportAdapter(getContext(), sportRecommendEntities);
        rvRecommendSport.setAdapter(recommendSportAdapter);
        recommendSportAdapter.setOnItemClickListener((v, position) -> {
            Intent intent = new Intent(getContext(), SportActivity.class);
            intent.putExtra("INTENT_ID", sportRecommendEntities.get(position).getId());
            // The activity starts only when ToolsUtil.isFastClick returns true; the same gate
            // guards the other detail-screen launches here.
            if (ToolsUtil.isFastClick()) {
                startActivity(intent);
            }
        });
         roCardDialog = new RoCardDialog(getContext());
        circleAdapter = new CircleAdapter(getContext(), circleEntities);
        circleAdapter.setOnItemClickListener((v, position) -> {
            // When ToolsUtil.isLogin returns true the tap is consumed without navigating. The same
            // guard precedes every login-gated action in onViewClicked.
            if (ToolsUtil.isLogin(getActivity())) {
                return;
            }
            Intent intent = new Intent(getContext(), TopicListDetailActivity.class);
            intent.putExtra("INTENT_POSITION", position);
            List<CircleNewEntity.TransmitUserListBean> transmitUsers = circleEntities.get(position).getTransmitUserList();
            // Only the first forwarding user's id is passed as INTENT_ID2, and only when that list
            // is non-empty.
            if (transmitUsers.size() > 0) {
                intent.putExtra("INTENT_ID2", transmitUsers.get(0).getTransmitId());
            }
            intent.putExtra("INTENT_ID", circleEntities.get(position).getId());
            if (ToolsUtil.isFastClick()) {
                startActivity(intent);
            }
        });
        rv_bottom.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_bottom.setAdapter(circleAdapter);
        // Registration lets every @Subscribe method here receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Created and attached here, before initData and any callback uses mPresenter.
        mPresenter = new HomeFragmentPresenter();
        mPresenter.attachView(this);
        // Each nested RecyclerView has focus and nested scrolling turned off, so the outer
        // CustomScrollView handles scrolling for all of them.
        rvRecommendSport.setFocusable(false);
        rvRecommendSport.setFocusableInTouchMode(false);
        rvRecommendSport.setNestedScrollingEnabled(false);
        rv_bottom.setFocusable(false);
        rv_bottom.setFocusableInTouchMode(false);
        rv_bottom.setNestedScrollingEnabled(false);
        rvBtn.setFocusable(false);
        rvBtn.setFocusableInTouchMode(false);
        rvBtn.setNestedScrollingEnabled(false);
        rvTalk.setFocusable(false);
        rvTalk.setFocusableInTouchMode(false);
        rvTalk.setNestedScrollingEnabled(false);
        rvRecommendPlan.setFocusable(false);
        rvRecommendPlan.setFocusableInTouchMode(false);
        rvRecommendPlan.setNestedScrollingEnabled(false);
        rvMyPlan.setFocusable(false);
        rvMyPlan.setFocusableInTouchMode(false);
        rvMyPlan.setNestedScrollingEnabled(false);
        rvBtn.setFocusable(false);
        rvBtn.setFocusableInTouchMode(false);
        rvBtn.setLayoutManager(new GridLayoutManager(getContext(), 3));

        findTalkAdapter = new FindTalkAdapter(getContext(), findTalkEntities);
        rvTalk.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rvTalk.setAdapter(findTalkAdapter);
        findTalkAdapter.setOnItemClickListener((v, position) -> {
            Intent intent = new Intent(getContext(), TopicDetailActivity.class);
            intent.putExtra("INTENT_ID", findTalkEntities.get(position).getId());
            startActivity(intent);
        });
        rvRecommendPlan.setLayoutManager(new LinearLayoutManager(getContext()));
        homeBtnAdapter = new HomeBtnAdapter(getContext(), btnEntity);
        rvBtn.setAdapter(homeBtnAdapter);
        homeBtnAdapter.setOnItemClickListener((v, position) -> {
            // Maps grid position to action: 0 sport, 1 walk, 2 pulse measurement, 3 scroll to the
            // feed tabs, 4 interests, 5 a full-screen web page. Any other position does nothing.
            switch (position) {
                case 0:
                    ToolsUtil.startActivityForClass(getActivity(), SportActivity.class);
                    break;
                case 1:
                    ToolsUtil.startActivityForClass(getActivity(), WalkActivity.class);
                    break;
                case 2:
                    ToolsUtil.startActivityForClass(getActivity(), MeasurePulseActivity.class);
                    break;
                case 3:
                    // Posted so that xTab.getTop() is read after pending layout work has run, not
                    // from stale measurements.
                    xTab.post(() -> scroll.smoothScrollTo(0, xTab.getTop()));
                    break;
                case 4:
                    ToolsUtil.startActivityForClass(getActivity(), InterestActivity.class);
                    break;
                case 5:
                    // Passes the stored access token to the web page as a query parameter.
                    ToolsUtil.toWeb(getContext(), "http://app.example:8000?token=" + PreferenceUtil.getString("ACCESS_TOKEN", ""), "FULL");
                    break;
            }
        });

        recommendPlanAdapter = new RecommendPlanAdapter(getContext(), planEntities);
        rvRecommendPlan.setAdapter(recommendPlanAdapter);
        recommendPlanAdapter.setOnItemClickListener((v, position) -> {
            Intent intent = new Intent(getContext(), PlanDetailActivity.class);
            intent.putExtra("INTENT_ID", planEntities.get(position).getId());
            if (ToolsUtil.isFastClick()) {
                startActivity(intent);
            }
        });
        minePlanAdapter = new MinePlanAdapter(getContext(), minePlanEntities);
        rvMyPlan.setLayoutManager(new LinearLayoutManager(getContext()));
        rvMyPlan.setAdapter(minePlanAdapter);
        // Deletion asks for confirmation first. Confirming dismisses the dialog, shows loading and
        // sends removePlan with that entry's id.
        minePlanAdapter.setOnDeleteClickListener((view1, position) -> {
            CustomDialog dialog = new CustomDialog(getActivity());
            TextView tvDo = dialog.getTvDo();
            dialog.setTitle("是否删除？");
            tvDo.setText("删除");
            tvDo.setTextColor(getResources().getColor(R.color.color_gz_red));
            tvDo.setOnClickListener(view2 -> {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                showLoading();
                HomeApi.getInstance().removePlan(minePlanEntities.get(position).getId(), new HttpObserver<String>() {
                    @Override
                    public void onSuccess(String value) {
                        // Posting RefreshPlans makes refreshPlans above reload the plan lists, so
                        // the deleted plan drops out without local list edits.
                        EventBus.getDefault().post(new RefreshPlans());
                        hintLoading();
                    }

                    @Override
                    public void onFail(Throwable e) {
                        // On failure the list is left unchanged and only the loading indicator is
                        // hidden.
                        hintLoading();
                    }
                });
            });
            dialog.show();
        });
        minePlanAdapter.setOnItemClickListener((v, position) -> {
            minePlanEntities.get(position).getFinishStatus();
            Intent intent = new Intent(getContext(), MinePlanDetailActivity.class);
            intent.putExtra("INTENT_ID", minePlanEntities.get(position).getId());
            if (ToolsUtil.isFastClick()) {
                startActivity(intent);
            }
        });
        homeBtnAdapter.notifyItemChanged(4);
        // Scroll changes arrive in onScroll, and pull and load-more gestures arrive in onRefresh
        // and onLoadMore.
        scroll.setListener(this);
        refresh.setOnRefreshLoadMoreListener(this);
    }

    @Subscribe
    public void removeCircl(DeleteBean bean) {
        // Removes the entry at the event's position and animates just that row, unlike removeItem,
        // which redraws the whole list and checks for empty.
        circleEntities.remove(bean.getPosition());
        circleAdapter.notifyItemRemoved(bean.getPosition());
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown so no event reaches this fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Last step total received from a StepNum event.
     */
    int step;

    @Subscribe
    public void getStep(StepNum stepNum) {
        step = stepNum.getmStepSum();
        // Zero shows the placeholder string instead of a number.
        if (stepNum.getmStepSum() == 0) {
            tvSportNum.setText(getResources().getString(R.string.string_));
        } else {
            String shownText = tvSportNum.getText().toString().trim();
            // The label never goes down. If it shows 1200 and 800 arrives it stays 1200, and if
            // 1500 arrives it becomes 1500. Empty or placeholder text is simply replaced.
            if (!ToolsUtil.isEmpty(shownText) && !shownText.equals(getResources().getString(R.string.string_))) {
                int shownSteps = Integer.parseInt(tvSportNum.getText().toString().trim());
                if (shownSteps > stepNum.getmStepSum()) {
                    tvSportNum.setText(String.valueOf(shownSteps));
                } else {
                    tvSportNum.setText(String.valueOf(stepNum.getmStepSum()));
                }
            } else {
                tvSportNum.setText(String.valueOf(stepNum.getmStepSum()));
            }
        }
    }

    private void initBanner(List<BannerEntity> entities) {
        // Both lists are cleared first so a repeated banner result does not duplicate images or
        // dots.
        if (banList.size() > 0) {
            banList.clear();
        }
        if (imgList.size() > 0) {
            imgList.clear();
        }
        banner.setImageLoader(new GlideImageLoader());
        for (int i = 0; i < entities.size(); i++) {
            banList.add(entities.get(i).getCoverUrl());
        }
        banner.setMargin(getResources().getDimension(R.dimen.dp_1));
        banner.setBannerStyle(0);
        banner.setImages(banList);
        banner.isAutoPlay(true);
        banner.setOnBannerListener(new BannerClick(entities, getActivity()));
        // Each banner page stays 3000 ms before auto-play advances.
        int D_TIME = 3000;
        banner.setDelayTime(D_TIME);
        banner.setIndicatorGravity(0);
        banner.start();

        // Old dots are removed before new ones are built, one per image.
        llIn.removeAllViews();
        int width = getResources().getDisplayMetrics().widthPixels;
        // Dot size scales with screen width; for example, a 1080 px wide screen gives 1080 / 80 =
        // 13 px dots after integer division.
        int dotSize = width / 80;
        for (int i = 0; i < banList.size(); i++) {
            ImageView img = new ImageView(getContext());
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
            params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp_6);
            params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dp_6);
            // The first dot starts highlighted, matching the banner's first page.
            if (i == 0) {
                img.setBackgroundResource(R.drawable.oval_origin);
            } else {
                img.setBackgroundResource(R.drawable.oval_gray_c4);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.dp_3), 0, 0, 0);
                img.setLayoutParams(layoutParams);
            }
            imgList.add(img);
            llIn.addView(img, params);
        }
        banner.getViewPager().setPageTransformer(true, new ScalePageTransformer(true));//banner的滑动特效
        // Only page selection is handled; it moves the highlighted dot to the new page.
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void setIndicator(int position) {
        // Each dot is set highlighted and then every dot except the one at position is reset to
        // gray, so exactly that dot stays highlighted. A position outside the list leaves all dots
        // gray.
        for (int i = 0; i < imgList.size(); i++) {
            imgList.get(i).setBackgroundResource(R.drawable.oval_origin);
            if (position != i) {
                imgList.get(i).setBackgroundResource(R.drawable.oval_gray_c4);
            }
        }
    }


    @Override
    protected void initData() {
        // Runs after initView has created the presenter. The sections are requested first, then
        // the first feed page with pageNum 1 and type 0.
        mPresenter.initFragment();
        mPresenter.getHomeBtn();
        refreshAll();
        mPresenter.getData();
    }

    /**
     * Shows loading and requests every section except the circle feed; each result returns through
     * its own onSuccessFor... callback.
     */
    private void refreshAll() {
        showLoading();
        mPresenter.getRedPoint();
        mPresenter.getRecommendClass();
        mPresenter.sbjRecommend();
        mPresenter.getPlan();
        mPresenter.getBanner();
        mPresenter.categoryFirsts();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-fetches the unread count whenever the fragment becomes visible again, so the badge
        // reflects messages read elsewhere.
        if (!hidden) {
            mPresenter.getRedPoint();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onError(Throwable throwable) {
        // Only a failed load-more past page 1 rolls the page back. If page 3 fails, pageNum
        // returns to 2 and the next load-more asks for page 3 again.
        if (loadingMore && pageNum > 1) pageNum--;
        finishAll();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void initFragment(List<Fragment> fragments) {

    }

    @Override
    public void onSuccessForFindTalk(List<FindTalkEntity> entities) {
        // Replaces the topic list rather than appending, so repeated results do not accumulate.
        if (findTalkEntities.size() > 0) {
            findTalkEntities.clear();
        }
        findTalkEntities.addAll(entities);
        findTalkAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetHomeBtnData(List<HomeBtnBean> homeBtnBeans) {
        // Replaces the button data; position-based click handling and getPulseNum depend on this
        // order.
        if (btnEntity.size() > 0) {
            btnEntity.clear();
        }
        btnEntity.addAll(homeBtnBeans);
        homeBtnAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void getPulseNum(PulseNumBean pulseNum) {
        // Writes into the third button, which opens pulse measurement, so at least three buttons
        // must already be loaded.
        btnEntity.get(2).setMeasureNum(pulseNum.getNum());
        homeBtnAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccessForGetBanner(List<BannerEntity> entities) {
        initBanner(entities);
    }

    @Override
    public void onSuccessForGetRecommendClass(List<ClassListEntity> entities) {
        // Reads entries 0 to 4 into the five recommendation cards, so at least five entries are
        // expected. The card clicks in onViewClicked use the same indices.
        classListEntities = entities;
        GlideUtils.loadImg(entities.get(0).getCover(), imgRecommendLeft, getContext());
        GlideUtils.loadImg(entities.get(1).getCover(), imgRecommendRightTop, getContext());
        GlideUtils.loadImg(entities.get(2).getCover(), imgRecommendRightBottom, getContext());
        GlideUtils.loadImg(entities.get(3).getCover(), imgRecommendLeftBottomLeft, getContext());
        GlideUtils.loadImg(entities.get(4).getCover(), imgRecommendRightBottomRight, getContext());
        tvRecommendLeft.setText(entities.get(0).getName());
        tvRecommendRightTop.setText(entities.get(1).getName());
        tvRecommendRightBottom.setText(entities.get(2).getName());
        tvRecommendLeftBottomLeft.setText(entities.get(3).getName());
        tvRecommendRightBottomRight.setText(entities.get(4).getName());
    }

    @Override
    public void onSuccessForGetRecommendSport(SportRecommendEntity entities) {

    }

    List<RecommendPlanEntity.MyPlanBean> myPlan;

    @Override
    public void onSuccessForGetPlan(RecommendPlanEntity entity) {
        if (planEntities.size() > 0) {
            planEntities.clear();
        }
        // Each plan result resets the toggle to its collapsed label and down arrow, matching the
        // collapsed list built below.
        Drawable drawableRight = getResources().getDrawable(R.mipmap.ic_plan_down);
        tvPlanAll.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);//画在右边
        tvPlanAll.setCompoundDrawablePadding(4);
        tvPlanAll.setText("展开全部");
        planEntities.addAll(entity.getPlan());
        recommendPlanAdapter.notifyDataSetChanged();
        if (minePlanEntities.size() > 0) {
            minePlanEntities.clear();
        }

        myPlan = entity.getMyPlan();
        // More than one plan shows only the first one (the loop keeps index 0). For example, three
        // plans leave one visible, show the toggle and keep the full list in myPlan for expanding.
        if (myPlan.size() > 1) {
            List<RecommendPlanEntity.MyPlanBean> plans = new ArrayList<>();
            for (int i = 0; i < myPlan.size(); i++) {
                if (i < 1) {
                    plans.add(myPlan.get(i));
                }
            }
            minePlanEntities.addAll(plans);
        } else {
            minePlanEntities.addAll(myPlan);
        }
        minePlanAdapter.notifyDataSetChanged();
        // No plans hides the whole own-plan section. One plan shows it without the toggle, and two
        // or more also show the toggle.
        if (entity.getMyPlan().size() == 0) {
            rlMyPlan.setVisibility(View.GONE);
        } else {
            rlMyPlan.setVisibility(View.VISIBLE);
            if (entity.getMyPlan().size() < 2) {
                tvPlanAll.setVisibility(View.GONE);
            } else {
                tvPlanAll.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onSuccessForCategoryFirst(List<ExerciseLeftEntity> exerciseLeftEntities) {
        if (sportRecommendEntities.size() > 0) {
            sportRecommendEntities.clear();
        }
        // Every entry after the first goes to the grid. For example, five categories put one in
        // the header image and four in the grid.
        List<ExerciseLeftEntity> restEntities = new ArrayList<>();
        for (int i = 0; i < exerciseLeftEntities.size(); i++) {
            if (i > 0) {
                restEntities.add(exerciseLeftEntities.get(i));
            }
        }
        // The first entry fills the header image and title, so the list must not be empty.
        GlideUtils.loadImg(exerciseLeftEntities.get(0).getImage(), img, getActivity());
        sportRecommendEntities.addAll(restEntities);
        vtv.setText(exerciseLeftEntities.get(0).getName());
        // The listener is replaced on each result and reads the first id from the list delivered
        // with that result.
        img.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), SportActivity.class);
            intent.putExtra("INTENT_ID", exerciseLeftEntities.get(0).getId());
            if (ToolsUtil.isFastClick()) {
                startActivity(intent);
            }
        });
        recommendSportAdapter.notifyDataSetChanged();
        LogUtil.d("DKJASLDSA", sportRecommendEntities.size() + "\n" + GsonUtils.toJsonString(restEntities));
    }

    @Override
    public void onSuccessForSignList(List<SignWeekEntity> entities) {
        // Fills the week data before showing, so the dialog opens with this result.
        roCardDialog.setWeekData(entities);
        roCardDialog.show();
    }

    @Subscribe
    public void getRedPoint(RedPointBean bean) {
        int num = bean.getPoint();
        // The badge is hidden for zero or less. Larger counts display at most 99, so 150 shows as
        // 99.
        tvMsgNum.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
        if (num > 99) {
            num = 99;
        }
        tvMsgNum.setText(String.valueOf(num));
    }

    @Override
    public void onSuccessForGetRedPoint(int num) {
        // Routed through EventBus so the badge update goes through getRedPoint above.
        EventBus.getDefault().post(new RedPointBean(num));
    }

    @Override
    public void onSuccessForUpdateRedPoint(String entity) {
        // After the server records the messages as read, the badge is hidden without waiting for a
        // new count.
        tvMsgNum.setVisibility(View.GONE);
    }

    @Override
    public void onSuccessForSign(String entity) {

    }

    @Override
    public void getPlan() {

    }

    @Override
    public int pageNum() {
        // The presenter reads paging and tab state through these getters when building the feed
        // request.
        return pageNum;
    }

    @Override
    public int pageSize() {
        return pageSize;
    }

    @Override
    public int type() {
        return type;
    }

    @Override
    public void onSuccessForGetData(List<CircleNewEntity> entities) {
        // On a refresh or tab switch the old items are dropped once and isRefresh is cleared, so
        // the following pages append.
        if (isRefresh) {
            if (circleEntities.size() > 0) {
                circleEntities.clear();
            }
            isRefresh = false;
        }
        // Stops the refresh or load-more indicator before the new rows are added.
        finishAll();
        circleEntities.addAll(entities);
        circleAdapter.notifyDataSetChanged();
        // The empty placeholder depends on the whole accumulated list, not only on this page.
        if (circleEntities.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            llEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScroll(int scrollY) {
        // Past the in-content tab row, the copy in xTab2 is shown instead. INVISIBLE keeps xTab's
        // space in the layout, so its top stays valid for this comparison.
        if (xTab.getTop() < scrollY) {
            xTab.setVisibility(View.INVISIBLE);
            xTab2.setVisibility(View.VISIBLE);
        } else {
            xTab2.setVisibility(View.INVISIBLE);
            xTab.setVisibility(View.VISIBLE);
        }
        // The back-to-top button appears only after scrolling below the bottom of the button grid.
        if (scrollY > rvBtn.getBottom()) {
            imgTop.setVisibility(View.VISIBLE);
        } else {
            imgTop.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server through judgeHeader which anonymous screen to open: true goes to the
     * anonymous home, false to its splash screen, and failure only hides loading.
     */
    public void toAnonymous() {
        showLoading();
        MineApi.getInstance().judgeHeader(new HttpObserver<Boolean>() {
            @Override
            public void onSuccess(Boolean value) {
                hintLoading();
                if (value) {
                    ToolsUtil.startActivityForClass(getActivity(), AnonymousHomeActivity.class);
                } else {
                    ToolsUtil.startActivityForClass(getActivity(), AnonymousSplashActivity.class);
                }
            }

            @Override
            public void onFail(Throwable e) {
                hintLoading();
            }
        });
    }

    @OnClick({R.id.tv_new2, R.id.img_add_active, R.id.tv_new, R.id.tv_hot, R.id.tv_collection, R.id.tv_hot2, R.id.tv_collection2, R.id.ll_more, R.id.rl_msg,
            R.id.img_left, R.id.img_middle, R.id.ll_search, R.id.img_top, R.id.ll_all_class,
            R.id.card_recommend_left, R.id.card_recommend_right_top, R.id.card_recommend_right_bottom, R.id.card_recommend_left_bottom_left,
            R.id.card_recommend_right_bottom_right, R.id.ll_all_class2, R.id.ll_all_plan2, R.id.ll_all_plan, R.id.card_sport_step_num, R.id.card_morning_pulse_num, R.id.tv_plan_all})
    public void onViewClicked(View view) {
        Intent intent;
        // Dispatches every bound click by view id; the login-gated cases return early when
        // ToolsUtil.isLogin returns true.
        switch (view.getId()) {
            case R.id.card_recommend_left:
                // Card clicks are ignored until the recommended classes have loaded.
                if (classListEntities == null) {
                    return;
                }
                intent = new Intent(getContext(), VideoClassRoomActivity.class);
                intent.putExtra("INTENT_ID", classListEntities.get(0).getId());
                startActivity(intent);
                break;
            case R.id.card_recommend_right_top:
                if (classListEntities == null) {
                    return;
                }
                intent = new Intent(getContext(), VideoClassRoomActivity.class);
                intent.putExtra("INTENT_ID", classListEntities.get(1).getId());
                startActivity(intent);
                break;
            case R.id.card_recommend_right_bottom:
                if (classListEntities == null) {
                    return;
                }
                intent = new Intent(getContext(), VideoClassRoomActivity.class);
                intent.putExtra("INTENT_ID", classListEntities.get(2).getId());
                startActivity(intent);
                break;
            case R.id.card_recommend_left_bottom_left:
                if (classListEntities == null) {
                    return;
                }
                intent = new Intent(getContext(), VideoClassRoomActivity.class);
                intent.putExtra("INTENT_ID", classListEntities.get(3).getId());
                startActivity(intent);
                break;
            case R.id.card_recommend_right_bottom_right:
                if (classListEntities == null) {
                    return;
                }
                intent = new Intent(getContext(), VideoClassRoomActivity.class);
                intent.putExtra("INTENT_ID", classListEntities.get(4).getId());
                startActivity(intent);
                break;
            case R.id.card_morning_pulse_num:
                if (ToolsUtil.isLogin(getActivity())) {
                    return;
                }
                ToolsUtil.startActivityForClass(getActivity(), MeasurePulseActivity.class);
                break;
            case R.id.img_add_active:
                if (ToolsUtil.isLogin(getActivity())) {
                    return;
                }
                ToolsUtil.startActivityForClass(getActivity(), ReleaseTopicActivity.class);
                break;
            case R.id.ll_all_class:
            case R.id.ll_all_class2:
                ToolsUtil.startActivityForClass(getActivity(), InterestActivity.class);
                break;
            case R.id.ll_more:
                ToolsUtil.startActivityForClass(getActivity(), AllTopicOfConversationActivity.class);
                break;
            case R.id.ll_all_plan2:
            case R.id.ll_all_plan:// 全部方案
                ToolsUtil.startActivityForClass(getActivity(), AllPlanActivity.class);
                break;
            case R.id.rl_msg:
                if (ToolsUtil.isLogin(getActivity())) {
                    return;
                }
                // The unread count is marked as read before opening the message list;
                // onSuccessForUpdateRedPoint then hides the badge.
                mPresenter.updateRedPoint();
                ToolsUtil.startActivityForClass(getActivity(), MessageActivity.class);
                break;
            case R.id.tv_hot:
            case R.id.tv_hot2:
                showLoading();
                // Switching tabs resets all six labels, highlights both copies of the chosen one,
                // sets type, forces a replacing fetch of page 1 and jumps to the tab row.
                clearAll();
                type = 0;
                tvHot.setTextColor(getResources().getColor(R.color.main_color));
                tvHot2.setTextColor(getResources().getColor(R.color.main_color));
                isRefresh = true;
                pageNum = 1;
                mPresenter.getData();
                scroll.scrollTo(0, xTab.getTop());
                break;
            case R.id.tv_collection:
            case R.id.tv_collection2:
                // Unlike the hot and new tabs, the collection tab is login-gated.
                if (ToolsUtil.isLogin(getActivity())) {
                    return;
                }
                showLoading();
                clearAll();
                type = 2;
                tvCollection.setTextColor(getResources().getColor(R.color.main_color));
                tvCollection2.setTextColor(getResources().getColor(R.color.main_color));
                isRefresh = true;
                pageNum = 1;
                mPresenter.getData();
                scroll.scrollTo(0, xTab.getTop());
                break;
            case R.id.tv_new:
            case R.id.tv_new2:
                showLoading();
                clearAll();
                type = 1;
                tvNew.setTextColor(getResources().getColor(R.color.main_color));
                tvNew2.setTextColor(getResources().getColor(R.color.main_color));
                isRefresh = true;
                pageNum = 1;
                mPresenter.getData();
                scroll.scrollTo(0, xTab.getTop());
                break;
            case R.id.ll_search:
                if (ToolsUtil.isLogin(getActivity())) {
                    return;
                }
                ToolsUtil.startActivityForClass(getActivity(), SearchActivity.class);
                break;
            case R.id.img_top:
                scroll.smoothScrollTo(0, 0);
                imgTop.setVisibility(View.GONE);
                break;
            case R.id.img_left:
                if (ToolsUtil.isLogin(getActivity())) {
                    return;
                }
                ToolsUtil.startActivityForClass(getActivity(), AddConcernActivity.class);
                break;
            case R.id.img_middle:
                if (ToolsUtil.isLogin(getActivity())) {
                    return;
                }
                toAnonymous();
                break;
            case R.id.tv_plan_all:
                // The toggle only acts with two or more plans. A one-item list expands to all of
                // myPlan with the up arrow, and anything else collapses back to the first plan
                // with the down arrow.
                if (myPlan.size() > 1) {
                    if (minePlanEntities.size() == 1) {
                        minePlanEntities.clear();
                        minePlanEntities.addAll(myPlan);
                        Drawable drawableRight = getResources().getDrawable(R.mipmap.ic_plan_up);
                        tvPlanAll.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);//画在右边
                        tvPlanAll.setCompoundDrawablePadding(4);
                        tvPlanAll.setText("收起");
                    } else {
                        List<RecommendPlanEntity.MyPlanBean> plans = new ArrayList<>();
                        for (int i = 0; i < myPlan.size(); i++) {
                            if (i < 1) {
                                plans.add(myPlan.get(i));
                            }
                        }
                        minePlanEntities.clear();
                        minePlanEntities.addAll(plans);
                        Drawable drawableRight = getResources().getDrawable(R.mipmap.ic_plan_down);
                        tvPlanAll.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);//画在右边
                        tvPlanAll.setCompoundDrawablePadding(4);
                        tvPlanAll.setText("展开全部");
                    }
                    minePlanAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    private void clearAll() {
        // Resets both copies of all three tab labels to the unselected colour before a tab
        // highlights its own pair.
        tvNew.setTextColor(getResources().getColor(R.color.color_5f));
        tvNew2.setTextColor(getResources().getColor(R.color.color_5f));
        tvHot.setTextColor(getResources().getColor(R.color.color_5f));
        tvHot2.setTextColor(getResources().getColor(R.color.color_5f));
        tvCollection.setTextColor(getResources().getColor(R.color.color_5f));
        tvCollection2.setTextColor(getResources().getColor(R.color.color_5f));
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Requests the next page for appending. loadingMore lets onError undo the increment if the
        // request fails.
        isRefresh = false;
        pageNum++;
        loadingMore = true;
        mPresenter.getData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh resets paging, reloads every section through refreshAll, then fetches
        // the first feed page to replace the list.
        isRefresh = true;
        pageNum = 1;
        refreshAll();
        mPresenter.getData();
    }

    private void finishAll() {
        // Clears loadingMore and stops both indicators whichever one was active; the refresh
        // binding is checked for null first.
        loadingMore = false;
        if (refresh != null) {
            refresh.finishRefresh();
            refresh.finishLoadMore();
        }
    }
}
