/*
 * Shows one paged list of the user's favorites of a given type, with pull-to-refresh and
 * load-more. The presenter's getCollections() takes no arguments and gets the page, size and type
 * through this view's contract methods. A selection mode lets checked items be deleted on the
 * server and removed from the list at once. Tapping an item opens a detail screen chosen by its
 * type and remembers that item in opened. EventBus events can then remove entries: by position for
 * DeleteBean, and for DelVideoBean only when the entry at that position is the one this list
 * opened.
 */
package com.ralvetec.cymjoe.klez.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.ralvetec.cymjoe.klez.adapter.CollectionsAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpFragment;
import com.ralvetec.cymjoe.klez.bean.DelVideoBean;
import com.ralvetec.cymjoe.klez.bean.DeleteBean;
import com.ralvetec.cymjoe.klez.bean.ShowDelEntity;
import com.ralvetec.cymjoe.klez.contract.CollectionContract;
import com.ralvetec.cymjoe.klez.presenter.CollectionPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CollectionsEntity;
import com.ralvetec.cymjoe.klez.ui.activity.ActiveDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ClassDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MyCollectionActivity;
import com.ralvetec.cymjoe.klez.ui.activity.TopicListDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.VideoClassRoomActivity;
import com.ralvetec.cymjoe.klez.ui.activity.VideoDetailActivity;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CollectionFragment extends BaseMvpFragment<CollectionPresenter> implements  CollectionContract.View,OnRefreshLoadMoreListener,CollectionsAdapter.OnItemClick{

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.rb_mine)
    RadioButton rbMine;
    @BindView(R.id.tv_deletes)
    TextView tvDeletes;
    @BindView(R.id.rl_delete)
    RelativeLayout rlDelete;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.tv_empty_btn)
    TextView tvEmptyBtn;
    @BindView(R.id.ll_choose)
    LinearLayout llChoose;
    CollectionsAdapter adapter;
    /**
     * Page size and 1-based page number sent with each request. Load-more raises the number, and a
     * failure or an empty page lowers it back.
     */
    int pageSize=10;
    int pageNum=1;
    /**
     * Whether the adapter is currently showing checkboxes, set by showChecks and hintCheck.
     */
    boolean showCheck;
    Intent intent;
    /**
     * Ids of the checked favorites from the most recent delete tap.
     */
    List<Long> delList;


    private static final String TYPE="TYPE";
    private String type;

    List<CollectionsEntity> data=new ArrayList<>();
    /**
     * True for a pull-to-refresh, so the next result replaces the list. False for load-more, so
     * the next result is appended.
     */
    boolean isRefresh=true;
    /**
     * Favorite whose detail screen this list opened last
     */
    private CollectionsEntity opened;

    /**
     * Returns the live list backing the adapter, not a copy.
     */
    public List<CollectionsEntity> getData() {
        return data;
    }

    public static CollectionFragment newInstance(String type){
        CollectionFragment fragment=new CollectionFragment();
        Bundle args=new Bundle();
        args.putString(TYPE,type);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Pairs with the register call in initView so the bus stops delivering events to a destroyed
     * fragment.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initView(View view) {

        EventBus.getDefault().register(this);
        mPresenter=new CollectionPresenter();
        mPresenter.attachView(this);

        adapter=new CollectionsAdapter(data,getContext());
        refresh.setOnRefreshLoadMoreListener(this);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(adapter);
        adapter.setOnItemClick(this);

        tvEmptyBtn.setVisibility(View.GONE);

    }

    @Override
    protected void initData() {
       if (getArguments()!=null){
           type=getArguments().getString(TYPE);
           // autoRefresh triggers onRefresh, which starts loading page 1.
           refresh.autoRefresh();
       }

    }

    /**
     * Removes by position only, with no check of which entry sits there.
     */
    @Subscribe
    public void removeCircl(DeleteBean bean){
        data.remove(bean.getPosition());
        adapter.notifyItemRemoved(bean.getPosition());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collection;
    }

    @Override
    public void showError() {

    }

    @Override
    public void showEmpty() {
        imgEmpty.setImageResource(R.mipmap.img_kong_wuxiangguan);
        llEmpty.setVisibility(View.VISIBLE);
        tvEmpty.setText(getResources().getString(R.string.string_empty_tv));

    }

    @Override
    public void onError(Throwable e) {
        // Rolls back the page that failed so the next load-more asks for it again.
        if (pageNum>1){
            pageNum--;
        }
        finishRefresh();
        hintLoading();
        // Assumes the host activity is MyCollectionActivity. When offline and nothing is loaded,
        // the empty view shows the no-network state.
        MyCollectionActivity activity=(MyCollectionActivity)getActivity();
        if (!activity.isConnect){
            if (data.size()==0){
                showEmpty();
                ToolsUtil.setEmptuNoNet(tvEmpty,imgEmpty);
            }
        }

    }

    @Override
    protected void lazyLoad() {

    }
    /**
     * Load-more requests the next page and marks the result for appending.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        pageNum++;
        isRefresh=false;
        mPresenter.getCollections();
    }

    /**
     * Refresh restarts at page 1 and marks the result for replacing the list.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum=1;
        isRefresh=true;
        mPresenter.getCollections();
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
    public String types() {
        return type;
    }

    @Override
    public void onSuccessForCollection(List<CollectionsEntity> beans) {
        // Posted on every successful load, before the list is updated.
        EventBus.getDefault().post(new ShowDelEntity());
        finishRefresh();

        // Only a refresh clears the old entries. Load-more keeps them and appends.
        if (isRefresh) {
            if (data.size() > 0) {
                data.clear();
            }
        }

        // An empty page during load-more undoes the increment: after loading page 3 and getting
        // nothing, pageNum goes back to 2.
        if (beans.size() == 0) {
            if (pageNum > 1) pageNum--;
        } else {
            data.addAll(beans);
        }

        // Newly fetched entries start unchecked. They are the same objects just added to data.
        for (CollectionsEntity e : beans) {
            e.setCheck(false);
        }
        adapter.notifyDataSetChanged();

        // The empty view follows the combined list size, not just the latest page.
        if (data.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            llEmpty.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDelFavoriteSuccess() {

    }

    /**
     * Enters selection mode by showing the delete bar and the adapter's checkboxes.
     */
    private void showChecks(){
        rlDelete.setVisibility(View.VISIBLE);
        showCheck=true;
        adapter.showCheck(true);

    }

    /**
     * Leaves selection mode. It also clears the select-all button and every item's check so the
     * next selection starts from nothing.
     */
    private void hintCheck(){
        rlDelete.setVisibility(View.GONE);
        rbMine.setChecked(false);
        showCheck=false;
        adapter.showCheck(false);
        adapter.checkAll(false);

    }

    /**
     * Public switch for selection mode, for callers outside this fragment.
     */
    public void showCheck(boolean show){
        if (show){
            showChecks();
        }else {
            hintCheck();
        }
    }

    private void finishRefresh(){
        if (refresh != null) {
            refresh.finishRefresh();
            refresh.finishLoadMore();
        }
    }

    @OnClick({R.id.tv_empty_btn, R.id.tv_deletes, R.id.ll_choose})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Toggles the select-all button and applies its new state to every item.
            case R.id.ll_choose:
                rbMine.setChecked(!(rbMine.isChecked()));
                adapter.checkAll(rbMine.isChecked());
                break;
            case R.id.tv_deletes:
                // Collects the ids of all checked entries.
                delList = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).isCheck()) {
                        if (data.get(i) != null) {
                            delList.add(data.get(i).getId());
                        }
                    }
                }
                // The server is called only when something is checked. The local list is changed
                // below without waiting for the result.
                if (delList.size() > 0)  mPresenter.delFavorite(delList);


                // When every entry is checked the list is cleared in one step. With an empty list
                // both counts are 0, so this branch also runs and shows the empty view.
                if (data.size() == delList.size()) {
                    data.clear();
                    adapter.notifyDataSetChanged();
                    showEmpty();
                } else {
                    // Removing shifts later entries left, so i is stepped back. With items 1 and 2
                    // checked, item 2 moves to index 1 after the first removal and is checked
                    // next.
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).isCheck()) {
                            data.remove(i);
                            adapter.notifyItemRemoved(i);
                            i--;
                        }
                    }
                }


                break;
        }
    }

    @Override
    public void onItemClick(int position, View v) {
        CollectionsEntity entity=data.get(position);

        // An entry whose favorite is null shows a toast and opens nothing.
        if (entity.getFavorite()==null){
            showToast("已删除");
            return;
        }
        // The entry type picks the detail screen and which extras it receives. Some screens also
        // get the list position, which comes back in removal events.
        switch (entity.getType()){

            case "CLASS"://班级视频
                intent = new Intent(getContext(), VideoClassRoomActivity.class);
                intent.putExtra("INTENT_ID", data.get(position).getFavorite().getId());
                break;
            case "CLASS_PART"://班级部分视频或图片
                intent = new Intent(getContext(), ClassDetailActivity.class);
                intent.putExtra("INTENT_TYPE", data.get(position).getFavorite().getMediaType());
                intent.putExtra("INTENT_ID", data.get(position).getFavorite().getId());
                LogUtil.d("02131231DSAD",position+"");
                intent.putExtra("INTENT_CLASS_ID",data.get(position).getFavorite().getClassId());
                break;
            case "CIRCLE":
            case "SUBJECT_POST":
                intent = new Intent(getContext(), TopicListDetailActivity.class);
                intent.putExtra("INTENT_ID", data.get(position).getFavorite().getId());
                intent.putExtra("INTENT_POSITION", position);
                break;
            case "ACTIVITY":
            case "ACTIVITY_OFF":
                intent = new Intent(getContext(), ActiveDetailActivity.class);
                intent.putExtra("INTENT_ID", data.get(position).getFavorite().getId());
                intent.putExtra("INTENT_POSITION", position);
                break;
            case "VIDEO_INFO":
                intent = new Intent(getContext(), VideoDetailActivity.class);
                intent.putExtra("INTENT_ID", data.get(position).getFavorite().getId());
                intent.putExtra("INTENT_POSITION", position);
                break;
        }
        // The screen is opened, and the entry remembered, only when ToolsUtil.isFastClick()
        // returns true.
        if (ToolsUtil.isFastClick()) {
            opened = entity;
            startActivity(intent);
        }


    }

    @Subscribe
    public void remove(DelVideoBean bean) {
        // Only the list that opened that video acts on the event.
        int index = bean.getPosition();
        // The event applies only if the entry at that position is the very object this list
        // opened, compared by reference, so other list instances ignore it.
        if (opened == null || index < 0 || index >= data.size() || data.get(index) != opened) return;
        // Cleared first so a repeated event cannot remove a second entry.
        opened = null;
        data.remove(index);
        adapter.notifyItemRemoved(index);
    }

    /**
     * Returning to this screen forgets the opened entry, so a DelVideoBean is acted on only if it
     * arrives before this fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        opened = null;
    }
    /**
     * Delegates the toggle of one item's check to the adapter.
     */
    @Override
    public void onItemCheck(int position, View v) {
        adapter.checkPosition(position);

    }
}
