/*
 * Lets the user pick one anonymous avatar from a grid and bind it to the account. initData asks
 * the presenter for the avatars, onSuccessForHead fills the grid, and each tap marks a cell
 * through the adapter. The button opens a confirm dialog, and confirming sends the checked avatar
 * URL to bindingUserImg. onSuccessForBind then opens AnonymousHomeActivity and closes this screen.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.AnonymousHeadAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.contract.AnonymousChooseHeadContract;
import com.ralvetec.cymjoe.klez.presenter.AnonymousChooseHeadPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.AnonymousHeadEntity;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class AnonymousChooseHeadActivity extends BaseMvpActivity<AnonymousChooseHeadPresenter>
        implements AnonymousChooseHeadContract.View, RVBaseAdapter.OnItemClickListener {


    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.rv_head)
    RecyclerView rvHead;
    @BindView(R.id.tv_btn)
    TextView tvBtn;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    /**
     * Avatars behind the grid. The adapter is built on this list, and the confirm handler scans it
     * for the checked entry.
     */
    List<AnonymousHeadEntity> data = new ArrayList<>();
    AnonymousHeadAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_anonymous_choose_head;
    }

    @Override
    public void initView() {
        setStatusBarDarkIcon(true);
        tvTitle.setText("选择头像");
        mPresenter = new AnonymousChooseHeadPresenter();
        mPresenter.attachView(this);
        adapter = new AnonymousHeadAdapter(mContext, data);
        // Three avatars per row.
        rvHead.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvHead.setAdapter(adapter);
        ToolsUtil.closeDefaultAnimator(rvHead);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        mPresenter.getHead();
    }

    @Override
    public void onError(Throwable t) {
        showToast(t.getLocalizedMessage());
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }


    @OnClick({R.id.img_back, R.id.tv_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_btn:
                // The dialog is built only when ToolsUtil.isFastClick returns true; otherwise the
                // tap is dropped.
                if (ToolsUtil.isFastClick()) {
                    CustomDialog dialog = new CustomDialog(mContext);
                    // Cancel is relabelled "reselect", and the title warns that the avatar cannot
                    // be changed once chosen.
                    dialog.getTvCancel().setText("重选");
                    TextView tvDo = dialog.getTvDo();
                    dialog.setTitle("头像选择后无法更改");
                    tvDo.setText("确定");
                    tvDo.setTextColor(getResources().getColor(R.color.color_anonymous));
                    tvDo.setOnClickListener(view1 -> {
                        dialog.dismiss();
                        // The whole list is scanned and the last checked entry wins: if entries 2
                        // and 5 were both checked, entry 5's URL is sent. If none is checked,
                        // headImg stays empty and a toast asks the user to choose.
                        String headImg = "";
                        for (int i = 0; i < data.size(); i++) {
                            if (data.get(i).isCheck()) {
                                headImg = data.get(i).getUrl();
                            }
                        }
                        if (ToolsUtil.isEmpty(headImg)) {
                            showToast("请选择您的头像");
                            return;
                        }
                        mPresenter.bindingUserImg(headImg);
                    });
                    dialog.show();
                }
                break;
        }
    }

    @Override
    public void onSuccessForHead(List<AnonymousHeadEntity> entities) {
        // Clearing before adding means a repeated load replaces the grid instead of duplicating
        // it.
        if (data.size() > 0) {
            data.clear();
        }
        data.addAll(entities);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClickListener(View v, int position) {
        // Marking is left to adapter.setCheck. The confirm handler later reads only each entity's
        // isCheck flag.
        adapter.setCheck(position);
    }

    @Override
    public void onSuccessForBind(String entity) {
        // Once the bind succeeds, the home screen opens and this screen finishes, so it is not
        // left on the back stack.
        ToolsUtil.startActivityForClass(mContext, AnonymousHomeActivity.class);
        finish();
    }
}
