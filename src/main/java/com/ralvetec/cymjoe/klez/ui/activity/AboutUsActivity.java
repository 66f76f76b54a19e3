/*
 * Shows the installed version name, asks AboutUsPresenter for the server version on start and
 * labels the update row with the result. Tapping the row queries again if no result has arrived,
 * opens the reused GetVersionDialog when hasNewVersion holds, or says the app is current. The
 * dialog's confirm callback either opens the package URL directly or goes through AppMarketUtils
 * with openApkUrl as the fallback. The agreement and privacy rows open web pages.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.constant.Constant;
import com.ralvetec.cymjoe.klez.contract.AboutUsContract;
import com.ralvetec.cymjoe.klez.presenter.AboutUsPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.VersionEntity;
import com.ralvetec.cymjoe.klez.utils.AppMarketUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.GetVersionDialog;

/**
 * 关于我们：当前版本号、检查更新、用户协议和隐私政策。
 * 进入时查一次服务器版本，有新版本时“检查更新”一行提示，点它弹出更新说明。
 */
public class AboutUsActivity extends BaseMvpActivity<AboutUsPresenter> implements AboutUsContract.View, GetVersionDialog.OnStartDownLoadClickListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.ll_update)
    LinearLayout llUpdate;
    @BindView(R.id.tv_new_version)
    TextView tvNewVersion;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.tv_privacy)
    TextView tvPrivacy;

    GetVersionDialog versionDialog;
    VersionEntity versionEntity;
    /**
     * Version name of the installed app, compared as a string with the server's.
     */
    String localVersion;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initView() {
        setStatusBarDarkIcon(true);
        mPresenter = new AboutUsPresenter();
        mPresenter.attachView(this);
        tvTitle.setText("关于我们");
        localVersion = ToolsUtil.GetVersion(mContext);
        tvVersion.setText(localVersion);
        // Created once and reused each time the update row is tapped.
        versionDialog = new GetVersionDialog(mContext);
        versionDialog.setOnStartDownLoadClickListener(this);
    }

    @Override
    public void initData() {
        mPresenter.getVersion();
    }

    @Override
    public void onSuccessForVersion(VersionEntity versionEntity) {
        // Kept so the update row and the dialog callback can use it later.
        this.versionEntity = versionEntity;
        if (hasNewVersion()) {
            tvNewVersion.setText("发现新版本 " + versionEntity.getVersion());
            tvNewVersion.setTextColor(getResources().getColor(R.color.main_color));
        } else {
            tvNewVersion.setText("已是最新版本");
            tvNewVersion.setTextColor(getResources().getColor(R.color.color_a0));
        }
    }

    /**
     * 服务器版本与本地不同即为有新版本（MainNewActivity 同样按不相等判断）
     */
    private boolean hasNewVersion() {
        // Any difference counts, so a server 1.2.0 against a local 1.3.0 also reports a new
        // version; an empty server version never does.
        return versionEntity != null && !ToolsUtil.isEmpty(versionEntity.getVersion())
                && !versionEntity.getVersion().equals(localVersion);
    }

    @Override
    public void onError(Throwable throwable) {
        hintLoading();
        if (throwable != null && !ToolsUtil.isEmpty(throwable.getLocalizedMessage())) {
            showToast(throwable.getLocalizedMessage());
        }
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @OnClick({R.id.img_back, R.id.ll_update, R.id.tv_agreement, R.id.tv_privacy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.ll_update:
                // This also covers a failed first query, which leaves versionEntity null.
                if (versionEntity == null) {
                    // 还没查到版本时再查一次
                    mPresenter.getVersion();
                } else if (hasNewVersion()) {
                    versionDialog.tv_version.setText(versionEntity.getVersion());
                    versionDialog.tv_msg.setText(versionEntity.getAppContent());
                    // 强制更新不能取消
                    if (versionEntity.getAppType() == 1) {
                        versionDialog.tv_cancel.setVisibility(View.GONE);
                        versionDialog.view.setVisibility(View.GONE);
                    } else {
                        // Restored explicitly because the dialog is reused and an earlier
                        // forced-update entry may have hidden them.
                        versionDialog.tv_cancel.setVisibility(View.VISIBLE);
                        versionDialog.view.setVisibility(View.VISIBLE);
                    }
                    // Avoids calling show on a dialog that is already visible.
                    if (!versionDialog.isShowing()) {
                        versionDialog.show();
                    }
                } else {
                    showToast("已是最新版本");
                }
                break;
            case R.id.tv_agreement:
                ToolsUtil.toWeb(mContext, Constant.AGREEMENT, "");
                break;
            case R.id.tv_privacy:
                ToolsUtil.toWeb(mContext, Constant.YINSI, "");
                break;
        }
    }

    /**
     * 更新：status 为 2 时直接下载安装包，否则先去应用市场，没有市场再下载
     */
    @Override
    public void onClickListener(View view) {
        // Without version info there is no download target.
        if (versionEntity == null) return;
        if (versionEntity.getStatus() == 2) {
            openApkUrl();
        } else {
            // The method reference runs openApkUrl against the same versionEntity when the market
            // path falls back.
            AppMarketUtils.gotoMarket(mContext, this::openApkUrl);
        }
        // Dismissed after either path, including a forced update.
        if (versionDialog.isShowing()) {
            versionDialog.dismiss();
        }
    }

    /**
     * 交给浏览器下载安装包
     */
    private void openApkUrl() {
        String url = versionEntity.getAppUrl();
        if (ToolsUtil.isEmpty(url)) {
            showToast("下载地址无效");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Checks for a handler first so that startActivity does not throw
        // ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            showToast("没有可以下载的应用");
        }
    }
}
