/*
 * Shows the signed-in user's followed users, or their followers when the INTENT_CARE extra is
 * true, and offers ways to add more: a contacts screen behind a permission prompt, a user search,
 * and invite shares to QQ and WeChat. initView reads the intent extras, sets the titles and wires
 * a SubscribAdapter over the data list. initData asks the presenter for the list, which comes back
 * through onSuccessForAddCare or onError(Throwable). The care flag chosen at start drives the
 * titles, the empty text and the WeChat share path, and the presenter can read it through
 * isCare(). QQ share results come back through onActivityResult into the IUiListener callbacks at
 * the end.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.SubscribAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.contract.AddCareContract;
import com.ralvetec.cymjoe.klez.presenter.AddCarePresenter;
import com.ralvetec.cymjoe.klez.retrofit.HttpObserver;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ShareUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.luck.picture.lib.permissions.RxPermissions;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.connect.common.Constants;

import java.util.ArrayList;
import java.util.List;

public class AddCareActivity extends BaseMvpActivity<AddCarePresenter> implements AddCareContract.View, IUiListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_gz)
    TextView tvGz;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.ll_mail)
    LinearLayout llMail;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.ll_qq)
    LinearLayout llQQ;
    @BindView(R.id.ll_wx)
    LinearLayout llWx;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Value of the INTENT_TYPE extra, or null when it is absent; it is handed unchanged to the
     * adapter and to the contacts and search screens.
     */
    String types;
    /**
     * Backing list for the adapter; onSuccessForAddCare appends to it and nothing here clears it.
     */
    List<UserEntity> data = new ArrayList<>();
    SubscribAdapter adapter;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tv_empty_btn)
    TextView tvEmptyBtn;

    /**
     * Paging values the presenter reads through pageNum() and pageSize(); nothing in this activity
     * changes them, so every request asks for page 1 with 10 entries.
     */
    int pageNum = 1;
    int pageSize = 10;

    /**
     * Rebuilt on each share click: path is the page path with fromwx, type and the current user's
     * id as toUid, and detail is the message text.
     */
    String path = "";
    String detail = "";
    /**
     * True when the screen was opened with INTENT_CARE set; it then lists followers instead of
     * followed users and switches the titles, the empty text and the WeChat share type.
     */
    boolean care;

    //region 初始化
    @Override
    public int getLayoutId() {
        return R.layout.activity_add_care_activivty;
    }

    @Override
    public void initView() {
        setStatusBarDarkIcon(true);
        // The presenter is created and attached here because initData calls it next; attaching
        // this view is what lets its results reach the callbacks below.
        mPresenter = new AddCarePresenter();
        mPresenter.attachView(this);

        types = getIntent().getStringExtra("INTENT_TYPE");

        // The empty-state button stays hidden on this screen; nothing here makes it visible again.
        tvEmptyBtn.setVisibility(View.GONE);
        // Defaults to false, so a launch without the extra shows the followed-users variant.
        care = getIntent().getBooleanExtra("INTENT_CARE", false);
        if (care) {
            tvTitle.setText(getResources().getString(R.string.string_yqtbgx));
            tvGz.setText(getResources().getString(R.string.string_wdfs));
            tvEmpty.setText("您还没有粉丝~");
        } else {
            tvGz.setText(getResources().getString(R.string.string_wdgz));
            tvTitle.setText(getResources().getString(R.string.string_add_care));
            tvEmpty.setText("您还没有关注的对象~");
        }

        rv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the same data list and the type string; later changes to the list reach
        // the screen through notifyDataSetChanged.
        adapter = new SubscribAdapter(mContext, data, types);
        rv.setAdapter(adapter);

    }

    @Override
    public void initData() {
        // The result comes back through onSuccessForAddCare, or through onError(Throwable) on
        // failure.
        mPresenter.getSubscriber();
    }
    //endregion


    //region 请求数据回调
    @Override
    public void onError(Throwable throwable) {
        // The loading view is hidden on any failure. The no-network empty state is shown only when
        // isConnect is false; otherwise the screen keeps what it already showed.
        hintLoading();
        if (!isConnect) {
            showEmpty();
            // This runs after showEmpty, so its no-network text and image overwrite the defaults
            // that showEmpty has just set.
            ToolsUtil.setEmptuNoNet(tvEmpty, imgEmpty);
        }
    }

    @Override
    public void showEmpty() {
        // The text follows the care flag, as in initView. The image is reset because an earlier
        // no-network error may have replaced it.
        if (care) {
            tvEmpty.setText("您还没有粉丝~");
        } else {
            tvEmpty.setText("您还没有关注的对象~");
        }
        imgEmpty.setImageResource(R.mipmap.img_kong_wuxiangguan);
        llEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError() {

    }

    @Override
    public void toMailList() {

    }

    @Override
    public int pageSize() {
        return pageSize;
    }

    @Override
    public int pageNum() {
        return pageNum;
    }

    @Override
    public void onSuccessForAddCare(List<UserEntity> entity) {
        // Entries are appended, so a second delivery adds to the first. The empty check covers the
        // whole list: for example, 10 earlier rows followed by an empty reply still hide the empty
        // view.
        data.addAll(entity);
        if (data.size() == 0) {
            showEmpty();
        } else {
            llEmpty.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean isCare() {
        return care;
    }
    //endregion


    //region 点击事件
    @OnClick({R.id.img_back, R.id.ll_mail, R.id.ll_qq, R.id.ll_search, R.id.ll_wx})
    public void onViewClicked(View view) {
        // These are read before the switch, so every click, including back, reads the stored user
        // entity. The share branches compare gender with a constant, so a null gender is allowed.
        UserEntity userEntity = PreferenceUtil.getUserEntity();
        String name = userEntity.getName();
        String headImg = userEntity.getHeadImg();
        String gender = userEntity.getGender();
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.ll_mail:


                //使用Rxjava的方式
                RxPermissions permissions = new RxPermissions(mContext);
                // RxPermissions emits one Boolean for the whole set, true only when every listed
                // permission is granted, so the contacts screen opens only with all five granted.
                permissions.request(Manifest.permission.GET_ACCOUNTS,
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.SEND_SMS,
                        Manifest.permission.READ_SMS,
                        Manifest.permission.WRITE_CONTACTS)
                        .subscribe(new HttpObserver<Boolean>() {
                            @Override
                            public void onSuccess(Boolean value) {
                                if (value) {
                                    Intent intent = new Intent(mContext, MailListActivity.class);
                                    // Passes on the same INTENT_TYPE value that this screen was
                                    // opened with.
                                    intent.putExtra("INTENT_TYPE", types);
                                    startActivity(intent);
                                } else {
                                    showToast("请允许相应的权限");
                                }
                            }

                            @Override
                            public void onFail(Throwable e) {

                            }
                        });

                break;
            case R.id.ll_qq:

                path = "/pages/user/follow/wxadd?fromwx=1&type=2&toUid=" + PreferenceUtil.getUserEntity().getId();
                if ("男".equals(gender)) {
                    detail = name + "想要特别关心您";
                } else {
                    detail = name + "想要特别关心您";
                }
                // The message text is used as both title and summary, the avatar URL as the image,
                // and this activity as the listener, so the result reaches onComplete,
                // onError(UiError) or onCancel through onActivityResult.
                ShareUtils.doShareToQQ(mContext, detail, "https://www.vendor.example/#download", detail, headImg, this, true);
                break;
            case R.id.ll_search:
                Intent intent = new Intent(mContext, SearchAllUserActivity.class);
                intent.putExtra("INTENT_TYPE", types);
                startActivity(intent);
                // Passing 0 for both animations switches to the search screen without a
                // transition.
                overridePendingTransition(0, 0);

                break;
            case R.id.ll_wx:

                // The loading view stays up until the avatar bitmap arrives or fails to load. In
                // this flow, onResourceReady and onLoadFailed are the only places that hide it.
                showLoading();
                // Glide decodes the avatar as a bitmap at a requested 500 by 500 pixels, and the
                // SimpleTarget receives it without binding it to any view.
                Glide.with(mContext)
                        .asBitmap()
                        .load(headImg)
                        .apply(new RequestOptions().override(500, 500))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                hintLoading();
                                // The followers variant uses type=1 and the followed variant uses
                                // type=2, each with the current user's id as toUid.
                                if (care) {
                                    path = "/pages/user/follow/wxadd?fromwx=1&type=1&toUid=" + PreferenceUtil.getUserEntity().getId();
                                    if ("男".equals(gender)) {
                                        detail = name + "想要您特别关心ta";
                                    } else {
                                        detail = name + "想要您特别关心ta";
                                    }
                                } else {
                                    path = "/pages/user/follow/wxadd?fromwx=1&type=2&toUid=" + PreferenceUtil.getUserEntity().getId();
                                    if ("男".equals(gender)) {
                                        detail = name + "想要特别关心您";
                                    } else {
                                        detail = name + "想要特别关心您";
                                    }
                                }
                                // The bitmap goes through ToolsUtil.bmpToByteArray with 127 to
                                // become the thumbnail bytes, and detail fills both text slots.
                                ShareUtils.wxShare(detail, detail, mContext, ToolsUtil.bmpToByteArray(resource, 127), path);
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                hintLoading();
                            }
                        });

                break;
        }
    }
    //endregion


    // region QQ回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands every result to the QQ SDK with this activity as the listener; this is what drives
        // onComplete, onError(UiError) and onCancel after a QQ share.
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
        // QQ SDK request code and share result codes
        if (requestCode == Constants.REQUEST_API) {
            // For the three share result codes, the returned data is also passed to
            // handleResultData with the same listener.
            if (resultCode == Constants.REQUEST_QQ_SHARE
                    || resultCode == Constants.REQUEST_QZONE_SHARE
                    || resultCode == Constants.REQUEST_OLD_SHARE)
                Tencent.handleResultData(data, this);
        }
    }

    @Override
    public void onComplete(Object o) {
        // Shown when the QQ SDK reports a completed share.
        showToast(getResources().getString(R.string.string_fxcg));
    }

    @Override
    public void onError(UiError uiError) {
        showToast(getResources().getString(R.string.string_fxsb));
    }

    @Override
    public void onCancel() {
        showToast(getResources().getString(R.string.string_qxfx));
    }

    //endregion

}
