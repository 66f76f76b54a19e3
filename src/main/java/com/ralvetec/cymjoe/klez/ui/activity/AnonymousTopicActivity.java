/*
 * Shows one topic's header (its summary as title, comment and read counts, and a follow button)
 * above a tabbed pager of fragments. initView attaches the presenter, reads the topic id from the
 * intent and asks the presenter for the tab fragments, which come back through initFragment.
 * initData then asks for the topic, and onSuccessForTopic caches it and paints the follow button
 * through onSuccessForColl. The follow button passes the click to the presenter, and the button's
 * look changes only when onSuccessForColl runs again.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.ViewPagerAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.contract.AnonymousTopicContract;
import com.ralvetec.cymjoe.klez.presenter.AnonymousTopicPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.TopicEntity;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.BackView;

import java.util.List;

public class AnonymousTopicActivity extends BaseMvpActivity<AnonymousTopicPresenter> implements AnonymousTopicContract
        .View {
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.tv_collection)
    TextView tvCollection;
    @BindView(R.id.backView)
    BackView backView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.xTab)
    XTabLayout xTab;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    /**
     * Topic id from INTENT_DATA_ID, or 0 when the extra is absent; handed out through dataId().
     */
    private long dataId;
    /**
     * Topic last delivered to onSuccessForTopic; null until then.
     */
    TopicEntity data;
    ViewPagerAdapter vpAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_anonymous_topic;
    }

    @Override
    public void initView() {
        setStatusColor(getResources().getColor(R.color.color_32));
        // Attached first so the presenter already holds this view before the calls that follow.
        mPresenter = new AnonymousTopicPresenter();
        mPresenter.attachView(this);
        dataId = getIntent().getLongExtra("INTENT_DATA_ID", 0);
        mPresenter.initFragment();
    }

    @Override
    public void initData() {
        mPresenter.getTopData();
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

    @OnClick({R.id.img_back, R.id.img_right, R.id.tv_collection})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_right:
                break;
            case R.id.tv_collection:
                // The button is not changed here; its text, colour and background change only in
                // onSuccessForColl.
                mPresenter.topicCollectionCancel();
                break;
        }
    }

    @Override
    public void initFragment(List<Fragment> fragments) {
        // A limit equal to the tab count keeps every page alive; for example, three fragments give
        // a limit of 3, so switching tabs does not rebuild pages.
        vp.setOffscreenPageLimit(fragments.size());
        vpAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mPresenter.getFragmentTitle(), fragments);
        vp.setAdapter(vpAdapter);
        // Called after setAdapter so the tabs are built from the adapter's pages and titles.
        xTab.setupWithViewPager(vp);
    }

    @Override
    public void onSuccessForColl(boolean subscribed) {
        // Keeps the button and the cached entity's flag in step; the flag is updated only once
        // onSuccessForTopic has set data.
        if (subscribed) {
            tvCollection.setText(getString(R.string.string_ygz));
            tvCollection.setTextColor(getResources().getColor(R.color.color_5f));
            tvCollection.setBackground(getResources().getDrawable(R.drawable.rec_16_gray));
            if (data != null) data.setHasSubscriberSubject(true);
        } else {
            tvCollection.setText(getString(R.string.string_gzht));
            tvCollection.setTextColor(getResources().getColor(R.color.white));
            tvCollection.setBackground(getResources().getDrawable(R.drawable.rec_16_f8b449));
            if (data != null) data.setHasSubscriberSubject(false);
        }
    }

    @Override
    public void onSuccessForTopic(TopicEntity entity) {
        this.data = entity;
        tvTitle.setText(entity.getSummary());
        tvSearch.setText(entity.getSummary());
        // Both counts pass through ToolsUtil.intToString before the 评论 (comments) and 阅读 (reads)
        // labels; the run of spaces separates the two figures.
        tvMsg.setText(ToolsUtil.intToString(entity.getTotalComments()) + "评论     " + ToolsUtil.intToString(entity
                .getTotalRead()) + "阅读");
        // Reuses the follow handler so the initial button state comes from the entity's own flag;
        // data is set just above, so the flag write inside it applies.
        onSuccessForColl(entity.isHasSubscriberSubject());
    }

    @Override
    public long dataId() {
        return dataId;
    }
}
