/*
 * Tab container with three fixed pages, ClassroomFragment, CircleFragment and ActiveFragment,
 * under three fixed titles, shown in a ViewPager linked to an XTabLayout. It attaches an
 * InterestPresenter, but of the view callbacks here only onError and showEmpty change the screen,
 * switching to an empty or no-network state.
 */
package com.ralvetec.cymjoe.klez.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.androidkun.xtablayout.XTabLayout;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.ViewPagerAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpFragment;
import com.ralvetec.cymjoe.klez.contract.InterestContract;
import com.ralvetec.cymjoe.klez.presenter.InterestPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassDataEntity;
import com.ralvetec.cymjoe.klez.ui.activity.MainActivity;
import com.ralvetec.cymjoe.klez.ui.fragment.interest.ActiveFragment;
import com.ralvetec.cymjoe.klez.ui.fragment.interest.CircleFragment;
import com.ralvetec.cymjoe.klez.ui.fragment.interest.ClassroomFragment;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import java.util.Arrays;
import java.util.List;

public class InterestFragment extends BaseMvpFragment<InterestPresenter> implements InterestContract.View {

    @BindView(R.id.img_left)
    ImageView imgLeft;
    @BindView(R.id.xTab)
    XTabLayout xTab;
    @BindView(R.id.vp_sport)
    ViewPager vpSport;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.img_search)
    ImageView imgSearch;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tv_empty_btn)
    TextView tvEmptyBtn;

    ViewPagerAdapter vpAdapter;
    List<Fragment> fragments;

    @Override
    protected void initView(View view) {
        // The presenter is attached here; initData then builds the pages.
        mPresenter = new InterestPresenter();
        mPresenter.attachView(this);
    }

    @Override
    protected void initData() {
        // Built once; the adapter uses the child fragment manager, so the pages belong to this
        // fragment.
        fragments = Arrays.asList(new ClassroomFragment(), new CircleFragment(), new ActiveFragment());
        vpAdapter = new ViewPagerAdapter(getChildFragmentManager(), Arrays.asList("课堂", "圈子", "活动"), fragments);
        vpSport.setAdapter(vpAdapter);
        xTab.setupWithViewPager(vpSport);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_interest;
    }


    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onError(Throwable throwable) {
        hintLoading();
        // The empty state appears only if the pages were never built; otherwise an error leaves
        // the pager visible.
        if (fragments == null){
            showEmpty();
        }
        // Assumes the host is MainActivity, since the cast fails under any other activity. When it
        // reports no connection, the empty text and image switch to the no-network form.
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null && !activity.isConnect){
            ToolsUtil.setEmptuNoNet(tvEmpty,imgEmpty);
        }

    }

    @Override
    public void showEmpty() {
        llEmpty.setVisibility(View.VISIBLE);
        imgEmpty.setImageResource(R.mipmap.img_kong_wuxiangguan);
        tvEmpty.setText("没有找到相关内容~");
    }

    @Override
    public void showError() {

    }

    public void showPosition(int position) {
        // Without adapter pages this has no effect; otherwise ViewPager clamps position into range.
        vpSport.setCurrentItem(position);
    }

    /**
     * These contract getters return constant 0 or null, so the presenter reads no class type and
     * zero paging from this view; onGetClassTypeSuccess drops its result.
     */
    @Override
    public int getClassTypeId() {
        return 0;
    }

    @Override
    public String classType() {
        return null;
    }

    @Override
    public void onGetClassTypeSuccess(List<ClassDataEntity> entitys) {

    }

    @Override
    public int pageSize() {
        return 0;
    }

    @Override
    public int pageNum() {
        return 0;
    }
}
