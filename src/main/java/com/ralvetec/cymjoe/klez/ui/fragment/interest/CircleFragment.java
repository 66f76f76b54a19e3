/*
 * Shows a horizontal strip of category chips above a container of child fragments, plus an empty
 * state and a full-screen release dialog whose option buttons fly out and back with animations.
 * Setup runs in two steps: initView registers with EventBus, attaches the presenter and builds the
 * chip strip and bottom sheet, then initData builds the release dialog and asks the presenter for
 * the categories. Categories arrive in onScreenSuccess, which hands control back to the presenter
 * to build the child fragments; initFragment adds them all and switchFragment shows one and hides
 * the rest. Chip taps, bottom-sheet picks and SwitchCircleBean events all select a tab through
 * mPresenter.switchFragment together with classRoomScreenAdapter.setCheck. The fragments field
 * stays null until switchFragment(int, List) has run, and the handler and showYD read it.
 */
package com.ralvetec.cymjoe.klez.ui.fragment.interest;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.ClassRoomScreenAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpFragment;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.ChooseTypeBean;
import com.ralvetec.cymjoe.klez.bean.DynamicBean;
import com.ralvetec.cymjoe.klez.bean.SwitchCircleBean;
import com.ralvetec.cymjoe.klez.contract.CircleContract;
import com.ralvetec.cymjoe.klez.presenter.CirclePresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseTitleEntity;
import com.ralvetec.cymjoe.klez.ui.activity.DraftActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MainActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ReleaseDynamicActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ReleasePhotoMovieActivity;
import com.ralvetec.cymjoe.klez.ui.fragment.DialogBottomFragment;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PermissionUtils;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.PermissionDialog;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.bean.TieBean;
import com.dou361.dialogui.listener.DialogUIItemListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the presenter's view, as the click listener for the chip strip and as the pick listener
 * for the category bottom sheet.
 */
public class CircleFragment extends BaseMvpFragment<CirclePresenter> implements CircleContract.View,
        RVBaseAdapter.OnItemClickListener, DialogBottomFragment.OnCheckListener {

    /**
     * Views bound by ButterKnife from fragment_circle: container hosts the child fragments,
     * llEmpty with its image and text is the empty state, rvTop is the chip strip, imgPost opens
     * the release dialog and tvMore opens the bottom sheet.
     */
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tv_empty_btn)
    TextView tvEmptyBtn;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.img_post)
    ImageView imgPost;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.rv_top)
    RecyclerView rvTop;
    @BindView(R.id.tv_more)
    TextView tvMore;
    ClassRoomScreenAdapter classRoomScreenAdapter;
    /**
     * Backing list handed to the adapter and returned by getClassRoomScreenData. onScreenSuccess
     * fills it only while it is still empty.
     */
    List<ExerciseTitleEntity> screenEntities = new ArrayList<>();
    /**
     * Assigned only in switchFragment(int, List), so it is null before that callback has run.
     */
    List<Fragment> fragments;
    DialogBottomFragment bottomFragment;
    PermissionDialog permissionDialog;


    /**
     * Lays the chips out horizontally and not reversed, and routes chip taps to
     * onItemClickListener. It needs the bound views from initView and must run before
     * onScreenSuccess, which calls setCheck on the adapter.
     */
    private void initRecyclerView() {
        classRoomScreenAdapter = new ClassRoomScreenAdapter(getContext(), screenEntities);
        rvTop.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rvTop.setAdapter(classRoomScreenAdapter);
        classRoomScreenAdapter.setOnItemClickListener(this);
    }

    /**
     * The no-argument Handler uses the looper of the thread that constructs the fragment. Message
     * 0 resets the screen to the first tab: it switches to index 0, marks chip 0, scrolls the
     * strip back to its start and refreshes the first child, which it casts to CircleItemFragment.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                mPresenter.switchFragment(0);
                classRoomScreenAdapter.setCheck(0);
                rvTop.scrollToPosition(0);
                CircleItemFragment circleItemFragment = (CircleItemFragment) fragments.get(0);
                circleItemFragment.refreshs();
            }
        }
    };

    /**
     * EventBus subscriber. Work is posted 300 ms later through the handler rather than done at
     * once. The type is only logged and stored in msg.obj, and whatever its value, the handler
     * resets to tab 0.
     */
    @Subscribe
    public void switchFragments(SwitchCircleBean switchCircleBean) {
        LogUtil.d("KSDASDA", switchCircleBean.getType());
        LogUtil.d("KSDASDA", GsonUtils.toJsonString(screenEntities));
        Message message = new Message();
        message.obj = switchCircleBean.getType();
        message.what = 0;
        handler.sendMessageDelayed(message, 300);
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
        // A null token removes every pending message and callback, so a switch delayed by
        // switchFragments cannot run after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void initView(View view) {
        EventBus.getDefault().register(this);
        //固定写法
        mPresenter = new CirclePresenter();
        // Attaching the view lets the presenter deliver onScreenSuccess, initFragment and
        // switchFragment back to this fragment.
        mPresenter.attachView(this);
        initRecyclerView();
        bottomFragment = new DialogBottomFragment();
        bottomFragment.setOnCheckListener(this);

        permissionDialog = new PermissionDialog(getActivity());
        // INVISIBLE hides the empty-state button but keeps its space in the layout, which GONE
        // would not.
        tvEmptyBtn.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initData() {
        // The dialog is built once here and reused on every open, so showChooseReleaseDialog
        // depends on initData having run.
        initDialog();
        mPresenter.getScreen();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_circle;
    }

    /**
     * Release dialog pieces created in initDialog. set2 spreads the options out when the dialog
     * opens, and set1 pulls them back before it closes.
     */
    Dialog dialog;
    View view1;
    ImageView img_close;
    LinearLayout ll_pic, ll_video, ll_yingji;
    AnimatorSet set1 = new AnimatorSet();
    AnimatorSet set2 = new AnimatorSet();
    /**
     * Navigation bar height in pixels, added to the dialog buttons' bottom margins.
     */
    private int bottomInset;

    private void initDialog() {
        dialog = new Dialog(getContext(), R.style.ReleaseDialogStyle);
        view1 = LayoutInflater.from(getContext()).inflate(R.layout.dialog_release, null);
        dialog.setContentView(view1);
        img_close = view1.findViewById(R.id.img_close);
        ll_pic = view1.findViewById(R.id.ll_pic);
        ll_video = view1.findViewById(R.id.ll_video);
        ll_yingji = view1.findViewById(R.id.ll_yingji);
        bottomInset = ToolsUtil.getNavigationBarHeight(getContext());
        // With a navigation bar, each of the four views gets bottom margin bottomInset + dp_136
        // and end margin dp_15. For example, a 126 px bar and dp_136 resolving to 408 px give a
        // bottom margin of 534 px. Without a bar the layout margins are left as they are.
        if (bottomInset > 0) {
            setLayoutParams(img_close, getResources().getDimensionPixelOffset(R.dimen.dp_136), getResources().getDimensionPixelOffset(R.dimen.dp_15));
            setLayoutParams(ll_pic, getResources().getDimensionPixelOffset(R.dimen.dp_136), getResources().getDimensionPixelOffset(R.dimen.dp_15));
            setLayoutParams(ll_video, getResources().getDimensionPixelOffset(R.dimen.dp_136), getResources().getDimensionPixelOffset(R.dimen.dp_15));
            setLayoutParams(ll_yingji, getResources().getDimensionPixelOffset(R.dimen.dp_136), getResources().getDimensionPixelOffset(R.dimen.dp_15));
        }
        // When PreferenceUtil.getDynamicBean(false) returns a bean, the dialog closes and
        // ReleaseDynamicActivity opens at once with IS_VIDEO false. Otherwise a bottom sheet with
        // two items and a cancel label appears: item 0 opens the camera for a photo, item 1 opens
        // ReleaseDynamicActivity with INTENT_CLICK set.
        ll_pic.setOnClickListener(view -> {
            DynamicBean dynamicBean = PreferenceUtil.getDynamicBean(false);
            if (dynamicBean != null) {
                if (dialog.isShowing())
                    dialog.dismiss();
                Intent intent = new Intent(getContext(), ReleaseDynamicActivity.class);
                intent.putExtra("IS_VIDEO", false);
                startActivity(intent);
            } else {
                List<TieBean> datas = new ArrayList<>();
                datas.add(new TieBean(getString(R.string.string_pszp)));
                datas.add(new TieBean(getString(R.string.string_cxczxz)));
                DialogUIUtils.showSheet(getContext(), datas, getString(R.string.string_qx), Gravity.BOTTOM, false, true, new DialogUIItemListener() {
                    @Override
                    public void onItemClick(CharSequence text, int position) {
                        switch (position) {
                            case 0:
                                // Passing the fragment rather than its activity sends the result,
                                // request code 2111, to this fragment's onActivityResult.
                                PictureSelector.create(CircleFragment.this)
                                        .openCamera(PictureMimeType.ofImage()).forResult(2111);
                                if (dialog.isShowing())
                                    dialog.dismiss();
                                break;
                            case 1:
                                Intent intent = new Intent(getContext(), ReleaseDynamicActivity.class);
                                intent.putExtra("IS_VIDEO", false);
                                intent.putExtra("INTENT_CLICK", true);
                                startActivity(intent);
                                if (dialog.isShowing())
                                    dialog.dismiss();
                                break;
                        }
                    }
                }).show();
            }
        });
        // Same flow as the picture option, but with getDynamicBean(true), IS_VIDEO true and a
        // video camera capture under request code 2112.
        ll_video.setOnClickListener(view -> {
            DynamicBean dynamicBean = PreferenceUtil.getDynamicBean(true);
            if (dynamicBean != null) {
                if (dialog.isShowing())
                    dialog.dismiss();
                Intent intent = new Intent(getContext(), ReleaseDynamicActivity.class);
                intent.putExtra("IS_VIDEO", true);
                startActivity(intent);
            } else {
                List<TieBean> datas = new ArrayList<>();
                datas.add(new TieBean(getString(R.string.string_lzsp)));
                datas.add(new TieBean(getString(R.string.string_cxczxz)));
                DialogUIUtils.showSheet(getContext(), datas, getString(R.string.string_qx), Gravity.BOTTOM, false, true, new DialogUIItemListener() {
                    @Override
                    public void onItemClick(CharSequence text, int position) {
                        switch (position) {
                            case 0:
                                PictureSelector.create(CircleFragment.this)
                                        .openCamera(PictureMimeType.ofVideo()).forResult(2112);
                                if (dialog.isShowing())
                                    dialog.dismiss();
                                break;
                            case 1:
                                Intent intent = new Intent(getContext(), ReleaseDynamicActivity.class);
                                intent.putExtra("IS_VIDEO", true);
                                intent.putExtra("INTENT_CLICK", true);
                                startActivity(intent);
                                if (dialog.isShowing())
                                    dialog.dismiss();
                                break;
                        }

                    }
                }).show();

            }
        });
        // This option always shows its sheet without a preference check: item 0 opens
        // ReleasePhotoMovieActivity and item 1 opens DraftActivity, and either one closes the
        // release dialog.
        ll_yingji.setOnClickListener(view -> {
            List<TieBean> datas = new ArrayList<>();
            datas.add(new TieBean(getString(R.string.string_zzyj)));
            datas.add(new TieBean(getString(R.string.string_cgx)));
            DialogUIUtils.showSheet(getContext(), datas, getString(R.string.string_qx), Gravity.BOTTOM, false, true, new DialogUIItemListener() {
                @Override
                public void onItemClick(CharSequence text, int position) {
                    switch (position) {
                        case 0:
                            Intent intent = new Intent(getContext(), ReleasePhotoMovieActivity.class);
                            startActivity(intent);
                            if (dialog.isShowing())
                                dialog.dismiss();
                            break;
                        case 1:
                            if (dialog.isShowing())
                                dialog.dismiss();
                            Intent intent1 = new Intent(getContext(), DraftActivity.class);
                            startActivity(intent1);

                            break;
                    }

                }
            }).show();

        });
        // Closing animation: the close icon rotates from 90 back to 0 and every option returns to
        // translation 0. ll_pic comes down from dp_103 above, ll_yingji from dp_103 to the left,
        // and ll_video diagonally from dp_83 on both axes. AnticipateInterpolator pulls the views
        // back slightly before they move.
        set1.playTogether(ObjectAnimator.ofFloat(img_close, "rotation", 90, 0),
                ObjectAnimator.ofFloat(ll_pic, "translationY", -getResources().getDimension(R.dimen.dp_103), 0),
                ObjectAnimator.ofFloat(ll_video, "translationY", -getResources().getDimension(R.dimen.dp_83), 0),
                ObjectAnimator.ofFloat(ll_video, "translationX", -getResources().getDimension(R.dimen.dp_83), 0),
                ObjectAnimator.ofFloat(ll_yingji, "translationX", -getResources().getDimension(R.dimen.dp_103), 0));
        set1.setInterpolator(new AnticipateInterpolator());
        set1.setDuration(400);
        // Opening animation, the exact reverse of set1: options move out to the same offsets with
        // a bounce. Its 500 ms duration matches the close-button lock set in
        // showChooseReleaseDialog.
        set2.playTogether(ObjectAnimator.ofFloat(img_close, "rotation", 0, 90),
                ObjectAnimator.ofFloat(ll_pic, "translationY", 0, -getResources().getDimension(R.dimen.dp_103)),
                ObjectAnimator.ofFloat(ll_video, "translationY", 0, -getResources().getDimension(R.dimen.dp_83)),
                ObjectAnimator.ofFloat(ll_video, "translationX", 0, -getResources().getDimension(R.dimen.dp_83)),
                ObjectAnimator.ofFloat(ll_yingji, "translationX", 0, -getResources().getDimension(R.dimen.dp_103)));
        set2.setInterpolator(new BounceInterpolator());
        set2.setDuration(500);
        Window window = dialog.getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            // Zero decor padding lets the dialog content reach the window edges.
            decorView.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // setLayout rewrites width and height on the window attributes, so the dialog ends up
            // filling the screen in both directions.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        // With cancel disabled, the back key does not close the dialog; only the close button or
        // an option that calls dismiss does.
        dialog.setCancelable(false);
        // Restores the post button that showChooseReleaseDialog hid, on whatever path dismissed
        // the dialog.
        dialog.setOnDismissListener(dialogInterface -> imgPost.setVisibility(View.VISIBLE));
        // Old listeners are removed before each close, so exactly one end listener is attached per
        // close and earlier ones do not pile up. The button is locked for 500 ms so a second tap
        // cannot restart set1. 30 ms after the animation ends the options are hidden, which
        // showChooseReleaseDialog undoes before running set2, and then the dialog closes.
        img_close.setOnClickListener(view -> {
            if (dialog.isShowing()) {
                set1.removeAllListeners();
                set1.start();
                img_close.setClickable(false);
                new Handler().postDelayed(() -> img_close.setClickable(true), 500);
                set1.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        new Handler().postDelayed(() -> {
                            ll_pic.setVisibility(View.GONE);
                            ll_video.setVisibility(View.GONE);
                            ll_yingji.setVisibility(View.GONE);
                            dialog.dismiss();
                        }, 30);
                    }
                });
            }
        });
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onScreenSuccess(List<ExerciseTitleEntity> data) {
        // Data is added only into an empty list, so a repeated success does not duplicate chips.
        // For example, a first call with 5 items gives 5 chips, and a later call with 6 still
        // leaves 5.
        if (screenEntities.size() == 0)
            this.screenEntities.addAll(data);
        if (data.size() > 0) {
            classRoomScreenAdapter.setCheck(0);
        }
        // Runs even when data is empty, so fragment building is always requested after a
        // successful load.
        mPresenter.initFragment();
    }

    /**
     * Adds every child to the container in one transaction and then selects index 0 so that only
     * the first stays visible. With an empty list no switch is requested, and fragments stays
     * null.
     */
    @Override
    public void initFragment(List<Fragment> fragments) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (Fragment f : fragments) {
            ft.add(R.id.container, f);
        }
        ft.commit();
        if (fragments.size() > 0) {
            mPresenter.switchFragment(0);
        }
    }

    /**
     * Returns the same list instance the adapter holds, not a copy.
     */
    @Override
    public List<ExerciseTitleEntity> getClassRoomScreenData() {
        return screenEntities;
    }

    /**
     * Shows the child at index and hides all others in a single transaction. For index 2 of 4,
     * child 2 is shown and 0, 1 and 3 are hidden, and an index outside the range hides them all.
     * The list is then kept for the handler and showYD.
     */
    @Override
    public void switchFragment(int index, List<Fragment> fragments) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == index) {
                ft.show(fragments.get(i));
            } else {
                ft.hide(fragments.get(i));
            }
        }
        ft.commit();
        this.fragments = fragments;
    }

    @Override
    public void onError(Throwable e) {
        hintLoading();
        // The empty state appears only when no chips were ever loaded, so a failed reload keeps
        // the existing tabs on screen.
        if (screenEntities.size() == 0) {
            showEmpty();
        }
        MainActivity activity = (MainActivity) getActivity();
        // When the host reports no connection, the empty image and text are replaced by the
        // no-network version.
        if (activity != null && !activity.isConnect) {
            ToolsUtil.setEmptuNoNet(tvEmpty, imgEmpty);
        }
    }

    @Override
    public void showEmpty() {
        imgEmpty.setImageResource(R.mipmap.img_kong_wuxiangguan);
        tvEmpty.setText("暂时没有发布的内容哦~");
        llEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError() {

    }

    public void showYD() {
        if (fragments != null && fragments.size() > 0) {
            CircleItemFragment circleItemFragment = (CircleItemFragment) fragments.get(0);
        }
    }

    @OnClick({R.id.img_post, R.id.tv_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_post:
                // When ToolsUtil.isLogin returns true, the tap ends here and neither a permission
                // check nor the dialog follows.
                if (ToolsUtil.isLogin(getActivity())) return;
                String[] permissions = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,};
                // Storage and camera are both required. Any missing ones go to PermissionDialog,
                // and the release dialog opens only when none are missing.
                List<String> missingPermissions = PermissionUtils.getInstance().chekPermissions(getActivity(), permissions);
                if (missingPermissions.size() > 0) {
                    String[] missingArray = new String[missingPermissions.size()];
                    missingPermissions.toArray(missingArray);
                    permissionDialog.setPermissions(missingArray);
                    permissionDialog.show();
                } else {
                    showChooseReleaseDialog();
                }
                break;
            case R.id.tv_more:
                // The sheet is shown first and filled afterwards. Each entry carries the chip's
                // name, its id as a string and its checked state, in the same order as
                // screenEntities.
                bottomFragment.show(getChildFragmentManager(), "dialog");
                List<ChooseTypeBean> list = new ArrayList<>();
                for (int i = 0; i < screenEntities.size(); i++) {
                    ChooseTypeBean chooseTypeBean = new ChooseTypeBean(screenEntities.get(i).getName(), screenEntities.get(i).getId() + "");
                    chooseTypeBean.setCheck(screenEntities.get(i).isChecked());
                    list.add(chooseTypeBean);
                }
                bottomFragment.setDatas(list);
                break;
        }
    }

    private void showChooseReleaseDialog() {
        // The guard keeps a second tap from opening the dialog twice. The 100 ms delay lets the
        // window appear before the options become visible and set2 starts, and the close button
        // stays locked for set2's 500 ms.
        if (!dialog.isShowing()) {
            imgPost.setVisibility(View.INVISIBLE);
            dialog.show();
            new Handler().postDelayed(() -> {
                ll_pic.setVisibility(View.VISIBLE);
                ll_video.setVisibility(View.VISIBLE);
                ll_yingji.setVisibility(View.VISIBLE);
                set2.start();
                img_close.setClickable(false);
                new Handler().postDelayed(() -> img_close.setClickable(true), 500);
            }, 100);
        }
    }

    /**
     * The cast needs each view to sit inside a RelativeLayout in dialog_release. Left and top
     * margins are reset to 0, the end argument becomes the right margin, and bottomInset is added
     * to the bottom margin.
     */
    private void setLayoutParams(View view, int bottom, int end) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.setMargins(0, 0, end, bottomInset + bottom);
        view.setLayoutParams(params);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 2111 is the photo capture started from ll_pic, and its items go out as LOCAL_PIC. 2112
        // is the video capture from ll_video, sent as LOCAL_VIDEO. An empty selection starts
        // nothing, and resultCode is not consulted.
        if (requestCode == 2111) {
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size() > 0) {
                Intent intent = new Intent(getContext(), ReleaseDynamicActivity.class);
                intent.putParcelableArrayListExtra("LOCAL_PIC", (ArrayList<? extends Parcelable>) selectList);
                startActivity(intent);
            }
        } else if (requestCode == 2112) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size() > 0) {
                Intent intent = new Intent(getContext(), ReleaseDynamicActivity.class);
                intent.putParcelableArrayListExtra("LOCAL_VIDEO", (ArrayList<? extends Parcelable>) selectList);
                startActivity(intent);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A chip tap switches the visible child and moves the highlight to the same index.
     */
    @Override
    public void onItemClickListener(View view, int position) {
        mPresenter.switchFragment(position);
        classRoomScreenAdapter.setCheck(position);
    }

    @Override
    public void onCheckClick(int position, String id) {
        bottomFragment.dismiss();
        mPresenter.switchFragment(position);
        classRoomScreenAdapter.setCheck(position);
        // position is a tab index, not an id. Scrolling keeps a chip picked from the sheet visible
        // in the strip.
        rvTop.scrollToPosition(position);
    }
}
