/*
 * Hosts the classroom categories: it fetches them, shows them in a horizontal strip and a
 * bottom-sheet picker, and swaps one child fragment per category inside a container. The flow runs
 * from initData to the presenter's getScreen, then onScreenSuccess, the presenter's initFragment,
 * initFragment here, and finally switchFragment for index 0. Strip taps and picker choices both go
 * through the presenter's switchFragment and the adapter's setCheck, which keeps the checked tab
 * and the visible fragment in step. A two-step guide overlay is shown until the user has tapped
 * through it.
 */
package com.ralvetec.cymjoe.klez.ui.fragment.interest;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.ClassRoomClassScreenAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpFragment;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.ChooseTypeBean;
import com.ralvetec.cymjoe.klez.contract.ClassroomContract;
import com.ralvetec.cymjoe.klez.presenter.ClassroomPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseTitleEntity;
import com.ralvetec.cymjoe.klez.ui.activity.MainActivity;
import com.ralvetec.cymjoe.klez.ui.fragment.DialogBottomFragment;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ScreenUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.NoAnimImageDialog;
import com.dou361.dialogui.DialogUIUtils;

import java.util.ArrayList;
import java.util.List;

public class ClassroomFragment extends BaseMvpFragment<ClassroomPresenter> implements ClassroomContract.View, RVBaseAdapter.OnItemClickListener, DialogBottomFragment.OnCheckListener {

    @BindView(R.id.rv_top)
    RecyclerView rvTop;
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tv_empty_btn)
    TextView tvEmptyBtn;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    ClassRoomClassScreenAdapter classRoomScreenAdapter;
    /**
     * Category list shared with the strip adapter and handed to the presenter through
     * getClassRoomScreenData; it is filled only while still empty.
     */
    List<ExerciseTitleEntity> screenEntities = new ArrayList<>();

    /**
     * One picker instance is reused for every open, with this fragment as its check listener.
     */
    DialogBottomFragment bottomFragment;
    /**
     * Stays null until the first switchFragment, so onError treats null as nothing loaded yet.
     */
    List<Fragment> fragments;

    @Override
    protected void initView(View view) {
        mPresenter = new ClassroomPresenter();
        mPresenter.attachView(this);
        initRecyclerView();
        bottomFragment = new DialogBottomFragment();
        bottomFragment.setOnCheckListener(this);
        tvEmptyBtn.setVisibility(View.INVISIBLE);
        showYd();
    }

    // First-use guide overlay: two steps, then remembered as shown
    public void showYd() {
        // The shown flag is keyed by ClassRoomItemFragment's class name, and both the check and
        // the save use that same key.
        boolean isShow = PreferenceUtil.isShowByYD(ClassRoomItemFragment.class.getName());
        if (!isShow) {
            NoAnimImageDialog noAnimImageDialog = new NoAnimImageDialog(getActivity(), R.layout.yd_class_room_fragment);

            ImageView imgTop = (ImageView) noAnimImageDialog.mRootView.findViewById(R.id.img1);
            ImageView imgBottom = (ImageView) noAnimImageDialog.mRootView.findViewById(R.id.img2);
            RelativeLayout rl = (RelativeLayout) noAnimImageDialog.mRootView.findViewById(R.id.rl);
            RelativeLayout.LayoutParams paramsTop = (RelativeLayout.LayoutParams) imgTop.getLayoutParams();
            // The top image sits below the status bar plus 44dp, and the bottom image 100dp lower;
            // for example, a 72px status bar with 132px for 44dp puts imgTop 204px down.
            paramsTop.setMargins(0, ScreenUtils.getStatusBarHeight(getActivity()) + getResources().getDimensionPixelOffset(R.dimen.dp_44), 0, 0);
            imgTop.setLayoutParams(paramsTop);

            RelativeLayout.LayoutParams paramsBottom = (RelativeLayout.LayoutParams) imgBottom.getLayoutParams();
            paramsBottom.setMargins(0, ScreenUtils.getStatusBarHeight(getActivity()) + getResources().getDimensionPixelOffset(R.dimen.dp_44) + getResources().getDimensionPixelOffset(R.dimen.dp_100), 0, 0);
            imgBottom.setLayoutParams(paramsBottom);

            // The first tap swaps the top image for the bottom one and replaces this listener. The
            // second tap dismisses the dialog and saves the flag, so the flag is saved only after
            // both steps.
            rl.setOnClickListener(v -> {
                imgBottom.setVisibility(View.VISIBLE);
                imgTop.setVisibility(View.GONE);
                rl.setOnClickListener(v1 -> {
                    if (noAnimImageDialog.isShowing())
                        noAnimImageDialog.dismiss();
                    PreferenceUtil.setShowByYD(ClassRoomItemFragment.class.getName());
                });
            });
            noAnimImageDialog.show();
        }

    }

    private void initRecyclerView() {
        classRoomScreenAdapter = new ClassRoomClassScreenAdapter(getContext(), screenEntities);
        rvTop.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvTop.setAdapter(classRoomScreenAdapter);
        classRoomScreenAdapter.setOnItemClickListener(this);
    }


    @Override
    protected void initData() {
        // The categories arrive in onScreenSuccess, which starts building the child fragments.
        mPresenter.getScreen();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_classroom;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void showToast(String msg) {
        DialogUIUtils.showToast(msg);
    }

    @Override
    public void onError(Throwable e) {
        hintLoading();
        // Shows the empty view only when no child fragment has been shown yet.
        if (fragments == null)
            showEmpty();
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null && !mainActivity.isConnect) {
            ToolsUtil.setEmptuNoNet(tvEmpty, imgEmpty);
        }

    }

    @Override
    public void showEmpty() {
        tvEmptyBtn.setVisibility(View.GONE);
        tvEmpty.setText("更多精彩内容持续更新中，敬请期待");
        imgEmpty.setImageResource(R.mipmap.img_queshengye5);
        llEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError() {

    }


    @OnClick(R.id.tv_more)
    public void onViewClicked() {
        // Builds a ChooseTypeBean list that follows screenEntities in order, with each id turned
        // into a string and its check state copied, so a picked position maps back to the same
        // strip index.
        bottomFragment.show(getChildFragmentManager(), "dialog");
        List<ChooseTypeBean> list = new ArrayList<>();
        for (int i = 0; i < screenEntities.size(); i++) {
            ChooseTypeBean chooseTypeBean = new ChooseTypeBean(screenEntities.get(i).getName(), screenEntities.get(i).getId() + "");
            chooseTypeBean.setCheck(screenEntities.get(i).isChecked());
            list.add(chooseTypeBean);
        }
        bottomFragment.setDatas(list);
    }

    @Override
    public void onScreenSuccess(List<ExerciseTitleEntity> entities) {
        // The list is filled only on the first result, so a repeated success adds no duplicates;
        // later lists are ignored.
        if (screenEntities.size() == 0)
            screenEntities.addAll(entities);
        // The first tab is checked only if the result has entries, but initFragment is still
        // called either way.
        if (entities.size() > 0) {
            classRoomScreenAdapter.setCheck(0);
        }
        mPresenter.initFragment();
    }

    @Override
    public void initFragment(List<Fragment> fragments) {
        // All children are added in a single transaction; switchFragment(0) then shows only the
        // first.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.add(R.id.container, fragment);
        }
        transaction.commit();
        if (fragments.size() > 0)
            mPresenter.switchFragment(0);
    }

    @Override
    public List<ExerciseTitleEntity> getClassRoomScreenData() {
        return screenEntities;
    }

    @Override
    public void switchFragment(int position, List<Fragment> fragments) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Shows the chosen index and hides every other one; with four fragments and position 2,
        // index 2 is shown and 0, 1 and 3 are hidden.
        for (int i = 0; i < fragments.size(); i++) {
            if (i == position) {
                transaction.show(fragments.get(i));
            } else {
                transaction.hide(fragments.get(i));
            }
        }
        transaction.commit();
        // The list is saved here, which is what onError later checks for null.
        this.fragments = fragments;
    }

    @Override
    public void onItemClickListener(View v, int position) {
        // A strip tap switches the content and moves the check mark to the tapped tab.
        mPresenter.switchFragment(position);
        classRoomScreenAdapter.setCheck(position);
    }

    @Override
    public void onCheckClick(int position, String name) {
        // The picker closes, the content switches, and the strip marks and scrolls to the chosen
        // tab so it is visible.
        bottomFragment.dismiss();
        mPresenter.switchFragment(position);
        classRoomScreenAdapter.setCheck(position);
        rvTop.scrollToPosition(position);
    }
}
