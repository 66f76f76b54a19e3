/*
 * Static placeholder screen for the pet-companion section: it inflates activity_pet_empty,
 * switches the status bar to dark icons, sets the toolbar title and closes when the back image is
 * tapped. It has no presenter, and its data and error callbacks take no action.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;

public class PetEmptyActivity extends BaseMvpActivity {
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

    @Override
    public int getLayoutId() {
        return R.layout.activity_pet_empty;
    }

    @Override
    public void initView() {
        setStatusBarDarkIcon(true);
        tvTitle.setText("宠物伴侣");
    }

    @Override
    public void initData() {

    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @OnClick({R.id.img_back})
    public void onViewClicked() {
        finish();
    }
}
