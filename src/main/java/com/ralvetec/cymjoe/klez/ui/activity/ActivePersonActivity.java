/*
 * Shows the participants of one activity in a paged pull-to-refresh list. It also shows a header
 * card for the publisher, with a follow button, and lets the user search by name. The list owner
 * gets a multi-select delete mode. initView reads the intent extras and wires the adapter and
 * listeners; initData starts a refresh, and onRefresh asks the presenter for the publisher info
 * and for page 1. The presenter answers through the View callbacks, which fill the shared data
 * list or update the header. pageNum, data and agreePosition carry state between each request and
 * its callback.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.ActivePersonAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.RefreshActiveBean;
import com.ralvetec.cymjoe.klez.contract.ActivePersonContract;
import com.ralvetec.cymjoe.klez.presenter.ActivePersonPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ActiveDetailEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserSimpleInfoEntity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ScreenUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.CustomScrollView;
import com.ralvetec.cymjoe.klez.widget.HeadView;
import com.ralvetec.cymjoe.klez.widget.NoAnimImageDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 活动参与人
 */
public class ActivePersonActivity extends BaseMvpActivity<ActivePersonPresenter> implements
        ActivePersonContract.View, TextWatcher, TextView.OnEditorActionListener,
        OnRefreshLoadMoreListener, RVBaseAdapter.OnItemClickListener, ActivePersonAdapter.OnAgreeListener {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_delete)
    ImageView imgDelete;
    @BindView(R.id.rb_mine)
    RadioButton rbMine;
    @BindView(R.id.ll_choose)
    LinearLayout llChoose;
    @BindView(R.id.tv_deletes)
    TextView tvDeletes;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.rl_delete)
    RelativeLayout rlDelete;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.scroll)
    CustomScrollView scroll;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.check)
    CheckBox check;
    @BindView(R.id.rv_person)
    RecyclerView rvPerson;
    @BindView(R.id.img_collection)
    ImageView imgCollection;
    @BindView(R.id.tv_titles)
    TextView tvTitles;
    @BindView(R.id.img_user_icon)
    HeadView imgUserIcon;
    @BindView(R.id.tv_gz)
    TextView tvGz;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.ll_collection)
    LinearLayout llCollection;
    @BindView(R.id.tv_join)
    TextView tvJoin;
    @BindView(R.id.tv_release)
    TextView tvRelease;

    /**
     * Guide overlay built from yd_active_person; showYD shows it at most once at a time.
     */
    NoAnimImageDialog dialogs;

    /**
     * True while multi-select mode is on; item clicks toggle check marks only while it is set.
     */
    boolean showCheck;
    /**
     * 1-based page number returned by pageNum(); it is stepped back after a failed load or an
     * empty extra page, so the next load-more asks for the same page again.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Activity id from INTENT_ID, 0 when the extra is absent, returned by getActiveId.
     */
    long id;
    String json;
    /**
     * Publisher id parsed from the INTENT_USER JSON and returned by getUid; it stays 0 if parsing
     * throws.
     */
    long otherUid;
    ActivePersonAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so every change here must be followed by a
     * notify call for the rows to redraw.
     */
    List<UserSimpleInfoEntity> data = new ArrayList<>();
    /**
     * Set only by setStatus: true for SUBSCRIBE or EACH_OTHER. The follow button sends its
     * negation, so a press unfollows when this is true.
     */
    boolean isCollection;
    /**
     * Row index from the last follow press; OnSubscriberAdd and OnSubscriberCancel write their
     * result into this row.
     */
    int agreePosition;
    /**
     * Publisher info from the last onSuccessForUserInfo; null until then, so a tap on the header
     * avatar does nothing before it arrives.
     */
    UserEntity entity;

    @Override
    public int getLayoutId() {
        return R.layout.activity_active_person;
    }

    @Override
    public void initView() {
        setStatusBarDarkIcon(true);
        // Header actions and the join/release labels stay hidden until the presenter callbacks
        // decide to show them.
        llCollection.setVisibility(View.GONE);
        tvJoin.setVisibility(View.GONE);
        tvRelease.setVisibility(View.GONE);
        dialogs = new NoAnimImageDialog(mContext, R.layout.yd_active_person);
        tvDelete.setText(getString(R.string.string_guanli));
        tvTitle.setText(getString(R.string.string_hdcy));
        // The presenter is attached before the listeners below, because their callbacks call into
        // it.
        mPresenter = new ActivePersonPresenter();
        mPresenter.attachView(this);
        id = getIntent().getLongExtra("INTENT_ID", 0);
        json = getIntent().getStringExtra("INTENT_USER");
        refresh.setOnRefreshLoadMoreListener(this);
        etName.addTextChangedListener(this);
        etName.setOnEditorActionListener(this);
        adapter = new ActivePersonAdapter(mContext, data);
        rvPerson.setLayoutManager(new LinearLayoutManager(mContext));
        adapter.setOnItemClickListener(this);
        adapter.setOnAgreeListener(this);
        rvPerson.setAdapter(adapter);
        // Turned off so the list scrolls together with the enclosing CustomScrollView instead of
        // on its own.
        rvPerson.setNestedScrollingEnabled(false);
        // Any exception while parsing the publisher JSON is printed and otherUid keeps its default
        // of 0.
        try {
            ActiveDetailEntity.UserSimpleInfoBean userSimpleInfoBean
                    = GsonUtils.fromJson(json, ActiveDetailEntity.UserSimpleInfoBean.class);
            otherUid = userSimpleInfoBean.getId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showYD() {
        // The preference is keyed by this class name, so the guide is tracked separately from
        // other screens.
        boolean showByYD = PreferenceUtil.isShowByYD(ActivePersonActivity.class.getName());
        if (!showByYD) {
            ImageView img1 = dialogs.mRootView.findViewById(R.id.img1);
            RelativeLayout rl = dialogs.mRootView.findViewById(R.id.rl);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) img1.getLayoutParams();
            // Moves img1 down by the status bar height so it lines up below the status bar.
            layoutParams1.setMargins(0, ScreenUtils.getStatusBarHeight(mContext), 0, 0);
            img1.setLayoutParams(layoutParams1);
            rl.setOnClickListener(v -> {
                if (dialogs.isShowing()) {
                    dialogs.dismiss();
                }
                // The shown flag is stored only when rl is tapped, so the guide appears again on
                // later owner loads until that tap happens.
                PreferenceUtil.setShowByYD(ActivePersonActivity.class.getName());
            });
            if (!dialogs.isShowing()) {
                dialogs.show();
            }
        }
    }

    //显示多选
    private void showChecks() {
        rlDelete.setVisibility(View.VISIBLE);
        showCheck = true;
        adapter.showCheck(true);
    }

    //隐藏多选
    private void hintCheck() {
        // Leaves select mode: clears the select-all radio and removes the check mark from every
        // row.
        rlDelete.setVisibility(View.GONE);
        rbMine.setChecked(false);
        showCheck = false;
        adapter.showCheck(false);
        adapter.checkAll(false);
    }

    @Override
    public void initData() {
        refresh.autoRefresh();
    }

    @Override
    public void onError(Throwable throwable) {
        // Undoes the increment from onLoadMore. Example: loading page 3 fails, pageNum drops back
        // to 2, and the next load-more requests page 3 again.
        if (pageNum > 1) {
            pageNum--;
        }
        hintLoading();
        finishAll();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @OnClick({R.id.img_back, R.id.img_delete, R.id.ll_choose, R.id.tv_deletes, R.id.tv_delete
            , R.id.ll_collection, R.id.tv_cancel, R.id.img_user_icon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_delete:
                etName.setText("");
                imgDelete.setVisibility(View.INVISIBLE);
                break;
            case R.id.img_user_icon:
                if (ToolsUtil.isLogin(mContext)) return;
                if (entity!=null) {
                    ToolsUtil.startToHomePage(entity.getId(),mContext);
                }
                break;
            case R.id.ll_choose:
                // Flips the select-all radio, then applies its new state to every row.
                rbMine.setChecked(!rbMine.isChecked());
                adapter.checkAll(rbMine.isChecked());
                break;
            case R.id.tv_deletes:
                int count = 0;
                // Collects the ids of the checked rows and sends them to the presenter; the rows
                // are removed from the list right away, without waiting for onSuccessForDel.
                List<Long> deleteIds = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).isCheck()) {
                        deleteIds.add(data.get(i).getId());
                    }
                }
                mPresenter.deletePerson(deleteIds);
                if (count == data.size()) {
                    data.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).isCheck()) {
                            data.remove(i);
                            adapter.notifyItemRemoved(i);
                            // Steps back after a removal, because the next row has shifted into
                            // index i. Example: with rows 1 and 2 of 4 checked, row 1 is removed,
                            // and the old row 2 is then checked at index 1 and removed too.
                            i--;
                        }
                    }
                }
                // Ends select mode once the deletion has been issued.
                hintCheck();
                break;
            case R.id.tv_delete:
                if (!showCheck) {
                    showChecks();
                } else {
                    hintCheck();
                }
                break;
            case R.id.ll_collection:
                if (ToolsUtil.isLogin(mContext)) return;
                // The result comes back through OnSubscriberForReleaseUserAdd or
                // OnSubscriberForReleaseUserCancel, which restyle the button.
                mPresenter.subscriberReleaseUser(!isCollection, getUid());
                break;
            case R.id.tv_cancel:
                String searchText = etName.getText().toString().trim();
                // An empty search closes the screen. Otherwise clearing the text fires
                // afterTextChanged, which reloads the unfiltered list.
                if (ToolsUtil.isEmpty(searchText)) {
                    finish();
                } else {
                    etName.setText("");
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only clearing the text reloads page 1; typing just shows the clear icon, and the search
        // itself runs on the IME search action.
        if (ToolsUtil.isEmpty(s.toString())) {
            imgDelete.setVisibility(View.INVISIBLE);
            pageNum = 1;
            if (data.size() > 0) {
                data.clear();
                adapter.notifyDataSetChanged();
            }
            mPresenter.getData();
        } else {
            imgDelete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            pageNum = 1;
            if (data.size() > 0) {
                data.clear();
                adapter.notifyDataSetChanged();
            }
            mPresenter.getData();
            ToolsUtil.hideInput(mContext);
        }
        // Returning false leaves the event to the default editor handling after the search is
        // started.
        return false;
    }

    @Override
    public int pageNum() {
        return pageNum;
    }

    @Override
    public int pageSize() {
        return pageSize;
    }

    @Override
    public long getActiveId() {
        return id;
    }

    @Override
    public String getPersonName() {
        // Trimmed, so input of only spaces counts as an empty name.
        return etName.getText().toString().trim();
    }

    @Override
    public void onSuccessForUserInfo(UserEntity entity) {
        this.entity = entity;
        // The follow button appears only when the publisher's id differs from the stored user's
        // id, so users never see a follow button for themselves.
        if (PreferenceUtil.getUserEntity().getId() != entity.getId()) {
            llCollection.setVisibility(View.VISIBLE);
        }
        tvRelease.setVisibility(View.VISIBLE);
        imgUserIcon.setImgHead(entity.getHeadImg());
        imgUserIcon.setImgHeadFrame(entity.getAvatarBox());
        tvTitles.setText(entity.getName());
        tvSign.setText(entity.getMotto());
        setStatus(entity.getSubscribeStatus());
    }

    /**
     * 设置发布人状态
     */
    private void setStatus(String status) {
        // SUBSCRIBE and EACH_OTHER get the gray followed style and set isCollection. Any other
        // value, including the "" passed on cancel, gets the red follow style and clears it.
        switch (status) {
            case "SUBSCRIBE":  //已关注
                llCollection.setBackground(getResources().getDrawable(R.drawable.rec_14_gray_stroke));
                imgCollection.setImageResource(R.mipmap.ic_yitianjia);
                tvGz.setText(getResources().getString(R.string.string_gz));
                tvGz.setTextColor(getResources().getColor(R.color.color_a0));
                isCollection = true;
                break;
            case "EACH_OTHER":  //互相关注
                llCollection.setBackground(getResources().getDrawable(R.drawable.rec_14_gray_stroke));
                imgCollection.setImageResource(R.mipmap.ic_huguan);
                tvGz.setText(getResources().getString(R.string.string_hg));
                tvGz.setTextColor(getResources().getColor(R.color.color_a0));
                isCollection = true;
                break;
            default:
                llCollection.setBackground(getResources().getDrawable(R.drawable.rec_14_red_stroke));
                imgCollection.setImageResource(R.mipmap.ic_tianjia);
                tvGz.setText(getResources().getString(R.string.string_gz));
                tvGz.setTextColor(getResources().getColor(R.color.color_gz_red));
                isCollection = false;
                break;
        }
    }

    @Override
    public void onSuccessGetPerson(List<UserSimpleInfoEntity> persons) {
        finishAll();
        // Owner status comes from INTENT_IS_OWNER, default false; only owners get the manage
        // button and the guide overlay.
        boolean isOwner = getIntent().getBooleanExtra("INTENT_IS_OWNER", false);
        if (isOwner) {
            tvDelete.setVisibility(View.VISIBLE);
            showYD();
        }
        // An empty page beyond the first means the end was reached. Example: page 3 returns
        // nothing, so pageNum drops back to 2.
        if (persons.size() == 0 && pageNum > 1) {
            pageNum--;
        }
        // Results are appended, because refresh and search clear data before they request page 1.
        data.addAll(persons);
        if (data.size() > 0) {
            // The join label is shown once any participant is loaded; nothing here hides it again.
            tvJoin.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void OnSubscriberCancel() {
        // Clears the follow status of the row pressed last, then redraws only that row.
        data.get(agreePosition).getUserSimpleInfo().setSubscribeStatus(null);
        adapter.notifyItemChanged(agreePosition);
    }

    @Override
    public void OnSubscriberAdd(String subscribeStatus) {
        // Stores the status returned by the server on the row pressed last, then redraws only that
        // row.
        data.get(agreePosition).getUserSimpleInfo().setSubscribeStatus(subscribeStatus);
        adapter.notifyItemChanged(agreePosition);
    }

    @Override
    public void OnSubscriberForReleaseUserAdd(String subscriber) {
        setStatus(subscriber);
    }

    @Override
    public void OnSubscriberForReleaseUserCancel() {
        setStatus("");
    }

    @Override
    public long getUid() {
        return otherUid;
    }

    @Override
    public void onSuccessForDel(String s) {
        // The local list was already trimmed in onViewClicked, so this only posts a
        // RefreshActiveBean for EventBus subscribers.
        EventBus.getDefault().post(new RefreshActiveBean());

    }

    /**
     * Stops both the refresh and the load-more indicators, so one helper serves both success and
     * error paths.
     */
    private void finishAll() {
        if (refresh != null) {
            refresh.finishLoadMore();
            refresh.finishRefresh();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Increments before requesting; onError and onSuccessGetPerson roll it back when the page
        // fails or comes back empty.
        pageNum++;
        mPresenter.getData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resets to page 1 and empties the list, then issues two independent requests: publisher
        // info and participants.
        pageNum = 1;
        if (data.size() > 0) {
            data.clear();
            adapter.notifyDataSetChanged();
        }
        mPresenter.getUserInfo();
        mPresenter.getData();
    }

    @Override
    public void onItemClickListener(View v, int position) {
        if (showCheck) {
            // Outside select mode, item clicks are ignored here.
            adapter.checkPosition(position);
        }
    }

    @Override
    public void onAgreeListener(String subscribeStatus, long id, View view, int position) {
        if (ToolsUtil.isLogin(mContext)) return;
        // The position is saved before the request, so the subscriber callbacks know which row to
        // update.
        agreePosition = position;
        //已关注或互相关注时取消关注，否则关注
        switch (subscribeStatus) {
            case "SUBSCRIBE":
            case "EACH_OTHER":
                mPresenter.subscriber(false, data.get(position).getUserSimpleInfo().getId());
                break;
            default:
                mPresenter.subscriber(true, data.get(position).getUserSimpleInfo().getId());
                break;
        }
    }
}
