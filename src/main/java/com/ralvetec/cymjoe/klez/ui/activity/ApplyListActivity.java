/*
 * Reviews the applicants of one activity in a paged, searchable list, with a management mode for
 * bulk agree and delete and a per-row agree button. The presenter gets the activity id from
 * INTENT_ID through getActiveId, the trimmed search text through getPersonName, and paging through
 * pageNum and pageSize. Bulk actions change the local list right after the request is sent. A
 * single-row agree is shown only when onSuccessAgree arrives. A successful agree or delete posts
 * RefreshActiveBean, and closing the screen posts RefreshApplyBean so the review message list
 * reloads.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import com.ralvetec.cymjoe.klez.adapter.ApplyListAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.RefreshActiveBean;
import com.ralvetec.cymjoe.klez.bean.RefreshApplyBean;
import com.ralvetec.cymjoe.klez.contract.ApplyListContract;
import com.ralvetec.cymjoe.klez.interests.OnAgreeListener;
import com.ralvetec.cymjoe.klez.presenter.ApplyListPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserSimpleInfoEntity;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ApplyListActivity extends BaseMvpActivity<ApplyListPresenter> implements ApplyListContract.View,
        OnRefreshLoadMoreListener, TextWatcher, TextView.OnEditorActionListener, RVBaseAdapter.OnItemClickListener
        , OnAgreeListener {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.img_delete)
    ImageView imgDelete;
    @BindView(R.id.rv_person)
    RecyclerView rvPerson;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.rb_mine)
    RadioButton rbMine;
    @BindView(R.id.ll_choose)
    LinearLayout llChoose;
    @BindView(R.id.tv_deletes)
    TextView tvDeletes;
    @BindView(R.id.tv_agree)
    TextView tvAgree;
    @BindView(R.id.rl_delete)
    RelativeLayout rlDelete;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tv_empty_btn)
    TextView tvEmptyBtn;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    /**
     * Backing list shared with the adapter; each row's check and pass flags live on the entity
     * itself.
     */
    List<UserSimpleInfoEntity> data = new ArrayList<>();
    ApplyListAdapter adapter;
    /**
     * True while management mode shows the checkboxes and the bottom action bar.
     */
    boolean showCheck;
    private int pageNum = 1, pageSize = 10;
    int agreePosition;
    /**
     * Id of the row whose single agree is pending; null after a bulk agree, so that request's
     * onSuccessAgree changes no row.
     */
    private Long agreeId;
    /**
     * Activity id from the intent, 0 when the extra is absent.
     */
    long id;

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_list;
    }

    @Override
    public void initView() {
        setStatusBarDarkIcon(true);
        tvDelete.setVisibility(View.VISIBLE);
        tvDelete.setText(getString(R.string.string_guanli));
        tvTitle.setText("审核列表");
        mPresenter = new ApplyListPresenter();
        mPresenter.attachView(this);
        id = getIntent().getLongExtra("INTENT_ID", 0L);
        refresh.setOnRefreshLoadMoreListener(this);
        etName.addTextChangedListener(this);
        etName.setOnEditorActionListener(this);
        adapter = new ApplyListAdapter(mContext, data);
        rvPerson.setLayoutManager(new LinearLayoutManager(mContext));
        rvPerson.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setAgreeListener(this);
        tvEmptyBtn.setVisibility(View.GONE);
        tvEmpty.setText("暂无审核信息");
    }

    @Override
    public void initData() {
        mPresenter.getData();
    }

    @Override
    protected void onDestroy() {
        // Posted on every close, whether or not anything changed, so the message list always
        // reloads from page one.
        EventBus.getDefault().post(new RefreshApplyBean());
        super.onDestroy();
    }

    @Override
    public void onError(Throwable throwable) {
        // A failed page is taken back so the next load-more asks for it again; page 1 stays at 1,
        // so a failed refresh keeps the first page.
        if (pageNum > 1) {
            pageNum--;
        }
        hintLoading();
        finishAll();
        if (!isConnect) {
            showEmpty();
            ToolsUtil.setEmptuNoNet(tvEmpty, imgEmpty);
        }
    }

    @Override
    public void showEmpty() {
        llEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError() {

    }

    @OnClick({R.id.img_back, R.id.img_delete, R.id.ll_choose, R.id.rl_delete, R.id.tv_agree, R.id.tv_delete,
            R.id.tv_deletes})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_delete:
                etName.setText("");
                imgDelete.setVisibility(View.INVISIBLE);
                break;
            case R.id.ll_choose:
                // Flips the select-all radio and applies the new state to every row through the
                // adapter.
                rbMine.setChecked(!rbMine.isChecked());
                adapter.checkAll(rbMine.isChecked());
                break;
            case R.id.tv_agree:
                // Ids of the checked rows, in list order.
                List<Long> agreeIds = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).isCheck()) {
                        agreeIds.add(data.get(i).getId());
                    }
                }
                // Cleared so this bulk request's onSuccessAgree matches no row; the checked rows
                // are marked passed just below without waiting for the result.
                agreeId = null;
                mPresenter.agreePerson(agreeIds);
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).isCheck()) {
                        data.get(i).setPass(true);
                    }
                }
                adapter.notifyDataSetChanged();
                // Runs after the loop above because hintCheck clears every row's check, which that
                // loop reads.
                hintCheck();
                break;
            case R.id.tv_delete:
                if (showCheck) {
                    hintCheck();
                } else {
                    showChecks();
                }
                break;
            case R.id.tv_deletes:
                List<Long> deleteIds = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).isCheck()) {
                        deleteIds.add(data.get(i).getId());
                    }
                }
                // Rows are removed locally right after the request is sent, not on success.
                mPresenter.deletePerson(deleteIds);

                // When every row is selected, for example 10 of 10, the list is cleared in one
                // step instead of row by row.
                if (deleteIds.size() == data.size()) {
                    data.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).isCheck()) {
                            // Stepping i back after a removal keeps the row that shifted into slot
                            // i from being skipped; for example, checked rows at 2 and 3 are both
                            // removed at index 2.
                            data.remove(i);
                            adapter.notifyItemRemoved(i);
                            i--;
                        }
                    }
                }
                hintCheck();
                break;
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Advanced first; onError or an empty result steps it back.
        pageNum++;
        mPresenter.getData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        // Clearing before the request lets onSuccessGetPerson always append.
        if (data.size() > 0) {
            data.clear();
            adapter.notifyDataSetChanged();
        }
        mPresenter.getData();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The clear icon shows only while the field has text by ToolsUtil.isEmpty.
        if (ToolsUtil.isEmpty(s.toString())) {
            imgDelete.setVisibility(View.INVISIBLE);
        } else {
            imgDelete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A search restarts at page 1 with an empty list, and the presenter reads the text through
        // getPersonName. Returning false leaves the action unconsumed.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            pageNum = 1;
            if (data.size() > 0) {
                data.clear();
                adapter.notifyDataSetChanged();
            }
            mPresenter.getData();
        }
        return false;
    }

    private void showChecks() {
        rlDelete.setVisibility(View.VISIBLE);
        showCheck = true;
        adapter.showCheck(true);
    }

    /**
     * Also unchecks every row, so leaving management mode never keeps a hidden selection for the
     * next bulk action.
     */
    private void hintCheck() {
        rlDelete.setVisibility(View.GONE);
        rbMine.setChecked(false);
        showCheck = false;
        adapter.showCheck(false);
        adapter.checkAll(false);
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
        return etName.getText().toString().trim();
    }

    @Override
    public void onSuccessGetPerson(List<UserSimpleInfoEntity> entity) {
        finishAll();
        // An empty page steps pageNum back so the same page is asked for next time; for example,
        // an empty page 3 leaves pageNum at 2, while an empty page 1 stays 1.
        if (entity.size() == 0) {
            if (pageNum > 1) {
                pageNum--;
            }
        } else {
            data.addAll(entity);
        }

        // Tested on the whole list, so an empty later page keeps the earlier rows on screen.
        if (data.size() == 0) {
            showEmpty();
        } else {
            llEmpty.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    private void finishAll() {
        if (refresh != null) {
            refresh.finishLoadMore();
            refresh.finishRefresh();
        }
    }

    @Override
    public void onSuccessAgree(String entity) {
        // agreeId is the row id remembered by onAgreeListener when the request was sent.
        for (int i = 0; i < data.size(); i++) {
            // Matches by id, not by the stored position, so the right row is updated even if rows
            // were removed after the click.
            if (agreeId != null && agreeId.equals(data.get(i).getId())) {
                data.get(i).setPass(true);
                adapter.notifyItemChanged(i);
            }
        }
        EventBus.getDefault().post(new RefreshActiveBean());
    }

    @Override
    public void onSuccessDelete() {
        EventBus.getDefault().post(new RefreshActiveBean());
    }

    @Override
    public void onItemClickListener(View v, int position) {
        // Taps toggle a row's check only in management mode; otherwise they do nothing.
        if (showCheck) {
            adapter.checkPosition(position);
        }
    }

    @Override
    public void onAgreeListener(boolean agree, long id, View view, int position) {
        // Acts only for rows not yet agreed. It sends a one-id list and remembers the row id for
        // onSuccessAgree.
        if (!agree) {
            List<Long> list = new ArrayList<>();
            list.add(id);
            agreePosition = position;
            agreeId = id;
            mPresenter.agreePerson(list);
        }
    }
}
