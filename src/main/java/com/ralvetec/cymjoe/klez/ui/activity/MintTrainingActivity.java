package com.ralvetec.cymjoe.klez.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvetec.cymjoe.custom_webview.CustomWebView;
import com.ralvetec.cymjoe.custom_webview.ScrollWebView;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.ShareMenuAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.bean.FinisBean;
import com.ralvetec.cymjoe.klez.bean.GetScoreBean;
import com.ralvetec.cymjoe.klez.bean.ImgBitmapBean;
import com.ralvetec.cymjoe.klez.bean.ShareMenuData;
import com.ralvetec.cymjoe.klez.bean.ShowTipsByVideoBean;
import com.ralvetec.cymjoe.klez.constant.Constant;
import com.ralvetec.cymjoe.klez.contract.MintTrainingContract;
import com.ralvetec.cymjoe.klez.presenter.MintTrainingPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ArticlesEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SportClaszEntity;
import com.ralvetec.cymjoe.klez.ui.ClassPlayActivity;
import com.ralvetec.cymjoe.klez.utils.FileUtil;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;
import com.ralvetec.cymjoe.klez.utils.InternetUtil;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ShareUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.CustomDialog;
import com.ralvetec.cymjoe.klez.widget.NoAnimImageDialog;
import com.ralvetec.cymjoe.klez.widget.ShareMenuDialog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.connect.common.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own listener for web scrolling, both share dialogs, the reason dialog's buttons and
 * the Tencent share results, so all those callbacks land in this one object.
 */
public class MintTrainingActivity extends BaseMvpActivity<MintTrainingPresenter> implements MintTrainingContract.View, View.OnClickListener, ScrollWebView.OnScrollChangeListener, ShareMenuDialog.OnBottomListener, ShareMenuDialog.OnShareClickListener, IUiListener {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_share)
    ImageView imgShare;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.ll_tool_bar)
    RelativeLayout llToolBar;
    @BindView(R.id.tv_start)
    TextView tvStart;

    /**
     * Course id, read from INTENT_RECOMMEND_ID in initView and 0 when that extra is absent; it
     * goes into the page URL, the share links, the local video folder name and the extras sent to
     * playback and download.
     */
    long id;
    CustomWebView webView;
    /**
     * Filled by addAll in onGetSportClaszSuccess, so each successful load appends to it; start
     * replaces entries' URLs with local file paths once the cached files match.
     */
    List<SportClaszEntity.MediaListBean> videoList = new ArrayList<>();
    SportClaszEntity entity;
    /**
     * Total size reported by the course; start compares it with the summed local file sizes, and
     * showDialog shows it converted by ToolsUtil.BTOMB.
     */
    long videoSize;
    long videoTotalSecond;
    List<ArticlesEntity> tipsList;
    String introImage;
    /**
     * Interruption-reason dialog, built once by initDialog before the web view exists and shown by
     * showVideoTips.
     */
    Dialog dialogs;
    int navBarHeight;
    ShareMenuDialog menuDialog;
    /**
     * Set after the share call in onShareClick cases 0 and 1; onRestart uses it once when the user
     * comes back, adding 4 points and then clearing it.
     */
    boolean addScore = false;

    /**
     * EventBus handler that takes the bitmap carried by the event and shows it in the bottom share
     * dialog.
     */
    @Subscribe
    public void showShare(ImgBitmapBean bitmapBean) {
        Bitmap bitmap = bitmapBean.getBitmapUrl();
        showSharePop(bitmap);
    }

    @Override
    public void onPageEnd(int l, int t, int oldl, int oldt) {

    }

    @Override
    public void onPageTop(int l, int t, int oldl, int oldt) {

    }

    /**
     * Fades the toolbar in over the first dp_100 of scrolling. Example: if dp_100 is 300 px and t
     * is 150, alpha is 0.5 and the background alpha is (int)(255*0.5)=127; at t 600 alpha is
     * capped at 1, giving 255. At t 0 the title is hidden and the icons get back their dark oval
     * backgrounds so they stay visible over the page.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        float alpha = Float.parseFloat("" + t) / getResources().getDimension(R.dimen.dp_100);
        if (alpha > 1) {
            alpha = 1;
        }
        llToolBar.setBackgroundColor(Color.argb((int) (255 * alpha), 103, 185, 95));
        LogUtil.d("POOEWQE", alpha + "");
        if (alpha > 0) {
            imgBack.setBackground(null);
            imgShare.setBackground(null);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
            imgBack.setBackground(getResources().getDrawable(R.drawable.oval_black_70));
            imgShare.setBackground(getResources().getDrawable(R.drawable.oval_black_70));
        }
    }

    /**
     * The web view gets its own resume and stop calls forwarded from the activity lifecycle.
     */
    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        webView.onStop();
    }

    /**
     * initDialog has to run here because initView calls this only after setting navBarHeight,
     * which the dialog uses for its margin. The TIO bridge is added before loadUrl so that the
     * page can call it as soon as it loads.
     */
    private void initWebView() {
        initDialog();
        CustomWebView customWebView = CustomWebView.with(mContext).setWebParent(rl).setOnScrollListener(this);
        ScrollWebView webView = customWebView.getWebView();
        webView.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);//不使用缓存。
        this.webView = customWebView.addJs(new TIO(), "TIO").loadUrl(Constant.CLASS_DETAIL + id);
    }

    @Override
    public void onBottomClick(int position, View view) {
        if (ToolsUtil.isLogin(mContext)) {
            return;
        }
        // Position 1 opens feedback for this course with type FEED_TYPE_CLASS.
        switch (position) {
            case 0:
                menuData.get(position).isCheck();
                break;
            case 1:
                ToolsUtil.startToFeed(mContext, "FEED_TYPE_CLASS", id);
                break;
        }

    }

    /**
     * Forwards the event's time and action id to the presenter.
     */
    @Subscribe
    public void getScore(GetScoreBean entity) {
        mPresenter.updateTimeForSport(entity.getTime(), entity.getActionId());
    }

    @Override
    public void onShareClick(int position, View view) {
        // Title, image and user count come from onGetSportClaszSuccess; until that has run, entity
        // is null and sharing is refused; the course is requested again, so a failed load does
        // not block sharing for good.
        if (entity == null) {
            showToast("数据未加载完成，请等待");
            mPresenter.getSportClasz();
            return;
        }
        // Cases 0 and 1 load the intro image at 500x500 and pass its bytes to ShareUtils.wxShare:
        // case 0 with an in-app page path, case 1 with the web detail link. Cases 2 and 3 call
        // doShareToQQ, differing only in the last flag. Only cases 0 and 1 set addScore; the
        // results of cases 2 and 3 arrive through onComplete, onError and onCancel.
        switch (position) {
            case 0:
                //相对于小程序
                showLoading();
                Glide.with(mContext)
                        .asBitmap()
                        .load(entity.getIntroImage())
                        .apply(RequestOptions.overrideOf(500, 500))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                hintLoading();
                                showToast(getResources().getString(R.string.string_fxsb));
                            }

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // Hiding the loader and starting the share are posted to the UI
                                // thread from the Glide callback.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hintLoading();
                                        // The page path carries the course id after tid=.
                                        ShareUtils.wxShare(entity.getTitle(), entity.getTitle(), mContext, ToolsUtil.bmpToByteArray(resource, 127), "/pages/tutorial/index?fromshare=1&tid=" + id);
                                        addScore = true;
                                    }
                                });

                            }
                        });
                break;
            case 1:
                //相对于H5分享
                showLoading();

                Glide.with(mContext)
                        .asBitmap()
                        .load(entity.getIntroImage())
                        .apply(RequestOptions.overrideOf(500, 500))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                hintLoading();
                                showToast(getResources().getString(R.string.string_fxsb));
                            }

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hintLoading();
                                        ShareUtils.wxShare(entity.getTitle(), entity.getTitle(), mContext, true, Constant.MINT_DETAIL_SHARE + id, ToolsUtil.bmpToByteArray(resource, 127));
                                        addScore = true;
                                    }
                                });

                            }
                        });
                break;
            case 2:
                ShareUtils.doShareToQQ(mContext, entity.getTitle(), Constant.MINT_DETAIL_SHARE + id, "这个锻炼课程已有" + ToolsUtil.intToString((int) entity.getStudyUserNumber()) + "人练习过，快来一起运动吧！", entity.getIntroImage(), this, false);
                break;
            case 3:
                ShareUtils.doShareToQQ(mContext, entity.getTitle(), Constant.MINT_DETAIL_SHARE + id, "这个锻炼课程已有" + ToolsUtil.intToString((int) entity.getStudyUserNumber()) + "人练习过，快来一起运动吧！", entity.getIntroImage(), this, true);
                break;
        }
    }


    /**
     * The result must be forwarded to Tencent.onActivityResultData, or this listener's onComplete,
     * onError and onCancel are never called. handleResultData also runs for the share result codes
     * under REQUEST_API.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Tencent.onActivityResultData(requestCode, resultCode, intent, this);
        if (requestCode == Constants.REQUEST_API && (resultCode == Constants.REQUEST_QQ_SHARE || resultCode == Constants.REQUEST_QZONE_SHARE || resultCode == Constants.REQUEST_OLD_SHARE)) {
            Tencent.handleResultData(intent, this);
        }
    }

    /**
     * Adds the share points only when the user returns after a share from case 0 or 1, then clears
     * the flag so that a later restart adds nothing.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (addScore) {
            ToolsUtil.addScore(4);
            addScore = false;
        }
    }

    /**
     * Share results from the Tencent SDK add the 4 points here directly, without using addScore.
     */
    @Override
    public void onComplete(Object o) {
        ToolsUtil.addScore(4);
    }

    @Override
    public void onError(UiError uiError) {
        showToast(getResources().getString(R.string.string_fxsb));
    }

    @Override
    public void onCancel() {
        showToast(getResources().getString(R.string.string_qxfx));
    }

    List<ShareMenuData> data;
    List<ShareMenuData> menuData = new ArrayList<>();

    //底部分享弹窗
    private void showSharePop(Bitmap bitmap) {
        data = new ArrayList<>();
        Dialog dialog = new Dialog(Objects.requireNonNull(mContext), R.style.SquareEntranceDialogStyle);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_share_walk, null);
        Window window = dialog.getWindow();
        dialog.setCancelable(true);

        int navBarHeight = ToolsUtil.getNavigationBarHeight(mContext);
        RelativeLayout rl = view.findViewById(R.id.rl);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, navBarHeight);

        ImageView imgBg = view.findViewById(R.id.img_bg);

        RelativeLayout.LayoutParams imgBgParams = (RelativeLayout.LayoutParams) imgBg.getLayoutParams();
        imgBgParams.setMargins(0, 0, 0, -getResources().getDimensionPixelOffset(R.dimen.dp_33));
        imgBg.setLayoutParams(imgBgParams);


        TextView tvExit = view.findViewById(R.id.tv_exit);
        RecyclerView rv_share = view.findViewById(R.id.rv_share);

        data.add(new ShareMenuData(getResources().getString(R.string.string_wx), R.mipmap.ic_denglu_weixin));
        data.add(new ShareMenuData(getResources().getString(R.string.string_pyq), R.mipmap.ic_fx_pengyouquan));
        data.add(new ShareMenuData(getResources().getString(R.string.string_qq), R.mipmap.ic_denglu_qq));
        data.add(new ShareMenuData(getResources().getString(R.string.string_qqkj), R.mipmap.ic_fx_kongjian));
        data.add(new ShareMenuData(getResources().getString(R.string.string_bc), R.mipmap.ic_fx_baocun));

        ShareMenuAdapter adapter = new ShareMenuAdapter(mContext, data);
        // Five columns put all five share targets in a single row.
        rv_share.setLayoutManager(new GridLayoutManager(mContext, 5));
        rv_share.setAdapter(adapter);
        adapter.setOnItemClickListener((v, position) -> {
            switch (position) {
                case 0:
                    //微信
                    ShareUtils.wxSharePic(mContext, bitmap, false, "", "");
                    break;
                case 1:
                    //朋友圈
                    ShareUtils.wxSharePic(mContext, bitmap, true, "", "");
                    break;
                case 2:
                    //qq
                    ShareUtils.doShareToQQ(mContext, ToolsUtil.Bytes2Bimap(ToolsUtil.bmpToByteArray(bitmap, 127)), this, false);
                    break;
                case 3:
                    //qq空间
                    ShareUtils.doShareToQQ(mContext, ToolsUtil.Bytes2Bimap(ToolsUtil.bmpToByteArray(bitmap, 127)), this, true);
                    break;
                case 4:
                    //保存到相册
                    String path = ToolsUtil.saveImageToDCIM(bitmap, mContext);
                    LogUtil.d("KDSAJDA", path);
                    showToast(getResources().getString(R.string.string_bccgqzxcck));
                    break;
            }
        });
        GlideUtils.loadImg(bitmap, imgBg, mContext, getResources().getDimensionPixelOffset(R.dimen.dp_7));
        imgBg.setImageBitmap(bitmap);
        dialog.setOnDismissListener(dialogInterface -> {

        });
        tvExit.setOnClickListener(view1 -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        // The content is set and the dialog shown only inside this block, so a null window means
        // no dialog appears. The activity's system UI visibility is copied so that the dialog
        // matches the screen's fullscreen state.
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);

            dialog.setContentView(view);
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mint_training;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Order matters here: the presenter must be attached before initData uses it, and id and
     * navBarHeight must be set before initWebView, which builds the URL from id and the reason
     * dialog's margin from navBarHeight.
     */
    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        mPresenter = new MintTrainingPresenter();
        mPresenter.attachView(this);
        setStatusTranslation();
        id = getIntent().getLongExtra("INTENT_RECOMMEND_ID", 0);

        navBarHeight = ToolsUtil.getNavigationBarHeight(mContext);
        initWebView();
    }

    /**
     * Starts both presenter requests; their results arrive in onGetSportClaszSuccess and
     * onSuccessForGetArticlesList.
     */
    @Override
    public void initData() {
        menuDialog = new ShareMenuDialog(mContext);
        menuDialog.setOnShareClickListener(this);
        mPresenter.getSportClasz();
        mPresenter.getArticles();
        PreferenceUtil.isShowByYD(MintTrainingActivity.class.getName());
    }

    /**
     * Hides the loading indicator that the share flow may have shown.
     */
    @Override
    public void onError(Throwable e) {
        hintLoading();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    /**
     * Closes only when the event is marked finish and names this class, so finish events meant for
     * other screens are ignored.
     */
    @Subscribe
    public void finishMintTraining(FinisBean finisBean) {
        if (finisBean.isFinish()) {
            if (finisBean.getActive().equals(MintTrainingActivity.class.getName())) {
                finish();
            }
        }
    }

    @OnClick({R.id.img_back, R.id.img_share, R.id.tv_start})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_share:
                showShareMenu();
                break;
            case R.id.tv_start:
                start();
                break;
        }
    }

    /**
     * Checks the course's folder in private storage, creating it if needed, and does nothing when
     * videoList is empty. Every distinct URL is matched against the local file names; when the
     * matches equal the URL count and the local sizes sum to within 4000 of videoSize, it plays
     * from disk. Example: URLs ending /a.mp4 and /b.mp4 with files dir/a.mp4 and dir/b.mp4 give
     * num 2, which equals 2; sizes 1000000 + 2000000 against a videoSize of 3002500 differ by
     * 2500, so playback starts. Otherwise it downloads directly on Wi-Fi, and asks first on other
     * networks.
     */
    private void start() {
        String path = ToolsUtil.getPrivatePath() + "/klez/video/" + id;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        List<String> localFiles = FileUtil.getFilesAllName(path);
        LogUtil.d("PPOOQ", localFiles.toString() + "\n" + videoList.size());
        if (videoList.size() > 0) {
            Set<String> urls = new HashSet<>();
            for (int i = 0; i < videoList.size(); i++) {
                urls.add(videoList.get(i).getUrl());
            }
            //urls --->网络数据文件夹中的视频
            //localFiles ---->本地所有视频文件地址
            int num = 0;
            for (String s : urls) {
                for (int i = 0; i < localFiles.size(); i++) {
                    // The tail keeps its leading slash, so "/a.mp4" counts as a match when it
                    // appears anywhere in the URL. An extra local file whose tail also matches
                    // raises num above urls.size(), which sends the flow to download.
                    if (s.contains(localFiles.get(i).substring(localFiles.get(i).lastIndexOf("/")))) {
                        num++;
                    }
                }
            }
            if (urls.size() == num) {
                long localTotalSize = 0;
                for (int i = 0; i < localFiles.size(); i++) {
                    try {
                        localTotalSize += FileUtil.getFileSize(new File(localFiles.get(i)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                LogUtil.d("DDSADAS", localTotalSize + "\n" + videoSize);
                if (Math.abs(localTotalSize - videoSize) < 4000) {
                    for (int i = 0; i < videoList.size(); i++) {
                        for (int j = 0; j < localFiles.size(); j++) {
                            String fileTail = localFiles.get(j).substring(localFiles.get(j).lastIndexOf("/"));
                            if (videoList.get(i).getUrl().contains(fileTail)) {
                                // Rewrites each matched entry in place to its local path, so the
                                // player receives file paths instead of URLs.
                                videoList.get(i).setUrl(localFiles.get(j));
                            }
                        }
                    }
                    Intent intent = new Intent(mContext, ClassPlayActivity.class);
                    intent.putParcelableArrayListExtra("LOCAL_VIDEO", (ArrayList<? extends Parcelable>) videoList);
                    intent.putExtra("INTENT_ID", id);
                    intent.putExtra("INTENT_NAME", entity.getTitle());
                    intent.putExtra("INTENT_IMG", entity.getIntroImage());
                    intent.putExtra("INTENT_TIME", videoTotalSecond);
                    // Plan ids are passed on from this activity's own intent, with 0 when they are
                    // absent.
                    intent.putExtra("INTENT_ITEM_PLAN_ID", getIntent().getLongExtra("INTENT_ITEM_PLAN_ID", 0));
                    intent.putExtra("INTENT_PLAN_ID", getIntent().getLongExtra("INTENT_PLAN_ID", 0));
                    startActivity(intent);
                } else {
                    for (int i = 0; i < videoList.size(); i++) {
                        videoList.get(i).getUrl();
                    }
                    if (InternetUtil.isWifi(mContext)) {
                        toDownLoadVideo();
                    } else {
                        showDialog();
                    }
                }

            } else {
                if (InternetUtil.isWifi(mContext)) {
                    toDownLoadVideo();
                } else {
                    showDialog();
                }
            }
        }
    }

    private void showShareMenu() {
        if (!menuDialog.isShowing()) {
            menuDialog.show();
        }
    }

    /**
     * Passes the course data and the list length, plus the tips when the articles have loaded. The
     * intent is started only when ToolsUtil.isFastClick returns true.
     */
    private void toDownLoadVideo() {
        if (videoList.size() > 0) {
            Intent intent = new Intent(mContext, DownLoadVideoActivity.class);
            intent.putExtra("INTENT_IMG", introImage);
            intent.putExtra("INTENT_TITLE", entity.getTitle());
            intent.putExtra("INTENT_VICE_TITLE", entity.getViceTitle());
            intent.putExtra("INTENT_BYTE", videoSize);
            if (tipsList != null) {
                intent.putParcelableArrayListExtra("INTENT_TIPS_LIST", (ArrayList<? extends Parcelable>) tipsList);
            }
            intent.putParcelableArrayListExtra("INTENT_DATA_LIST", (ArrayList<? extends Parcelable>) videoList);
            intent.putExtra("INTENT_ID", id);
            intent.putExtra("INTENT_TIME", videoTotalSecond);
            intent.putExtra("INTENT_ITEM_PLAN_ID", getIntent().getLongExtra("INTENT_ITEM_PLAN_ID", 0));
            intent.putExtra("INTENT_PLAN_ID", getIntent().getLongExtra("INTENT_PLAN_ID", 0));
            if (ToolsUtil.isFastClick()) {
                startActivity(intent);
            }
        }
    }

    private void showDialog() {
        CustomDialog dialog = new CustomDialog(mContext);
        LogUtil.d("MMKASDLAS", videoSize + "\n" + ToolsUtil.BTOMB(videoSize));
        dialog.setTitle("下载将会消耗" + ToolsUtil.BTOMB(videoSize) + "流量，您确定需要继续下载吗？");
        TextView tvDo = dialog.getTvDo();
        tvDo.setOnClickListener(view1 -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            toDownLoadVideo();
        });
        dialog.show();
    }

    @Override
    public long getClassId() {
        return id;
    }

    /**
     * Storing entity is what allows sharing and starting later, because both read it.
     */
    @Override
    public void onGetSportClaszSuccess(SportClaszEntity entity) {
        this.entity = entity;

        tvTitle.setText(entity.getTitle());
        entity.getMediaList();
        videoList.addAll(entity.getMediaList());
        videoSize = entity.getVideoTotalSize();
        videoTotalSecond = entity.getVideoTotalSecond();
        introImage = entity.getIntroImage();
    }

    @Override
    public void onAddAbortSuccess() {
        Toast.makeText(mContext, "感谢您的反馈，我们将认真分析调整", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccessForGetArticlesList(List<ArticlesEntity> list) {
        tipsList = list;
    }

    /**
     * Paging values given through the view contract: page 1, with 20 items per page.
     */
    @Override
    public int pageNum() {
        return 1;
    }

    @Override
    public int pageSize() {
        return 20;
    }

    //tips
    @Subscribe
    public void showVideoTips(ShowTipsByVideoBean bean) {
        if (bean.isShow()) {
            if (dialogs.isShowing()) {
                //nothing
            } else {
                dialogs.show();
            }
        }
    }

    //视频中断原因弹窗
    private void initDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_video_tips, null);
        TextView tv_tired = view.findViewById(R.id.tv_tired);
        TextView tv_hurt = view.findViewById(R.id.tv_hurt);
        TextView tv_zbcl = view.findViewById(R.id.tv_zbcl);
        TextView tv_no_like = view.findViewById(R.id.tv_no_like);
        RelativeLayout rl = view.findViewById(R.id.rl);
        tv_tired.setOnClickListener(this);
        tv_hurt.setOnClickListener(this);
        tv_zbcl.setOnClickListener(this);
        tv_no_like.setOnClickListener(this);
        dialogs = new Dialog(Objects.requireNonNull(mContext), R.style.SquareEntranceDialogStyle2);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, navBarHeight);

        Window window = dialogs.getWindow();
        dialogs.setCancelable(true);
        dialogs.setOnDismissListener(dialogInterface -> {

        });


        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            dialogs.setContentView(view);
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

    }

    @Override
    protected void onDestroy() {
        // Unregistering from EventBus here stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        webView.onDestory();
        super.onDestroy();
    }

    /**
     * Each reason button dismisses the dialog, then sends a fixed string resource to
     * presenter.addAbort; success is reported through onAddAbortSuccess.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_hurt:
                //肌肉筋膜疼痛
                if (dialogs.isShowing()) {
                    dialogs.dismiss();
                }
                mPresenter.addAbort(getResources().getString(R.string.string_dzdztt));
                break;
            case R.id.tv_no_like:
                //提示不喜欢
                if (dialogs.isShowing()) {
                    dialogs.dismiss();
                }
                mPresenter.addAbort(getResources().getString(R.string.string_bxh));
                break;
            case R.id.tv_tired:
                //我太累了
                if (dialogs.isShowing()) {
                    dialogs.dismiss();
                }
                mPresenter.addAbort(getResources().getString(R.string.string_tll));
                break;
            case R.id.tv_zbcl:
                //准备材料
                if (dialogs.isShowing()) {
                    dialogs.dismiss();
                }
                mPresenter.addAbort(getResources().getString(R.string.string_zbcl));
                break;
        }
    }

    /**
     * Sets up the guide overlay with its image raised by navBarHeight; tapping the root dismisses
     * it and records through PreferenceUtil.setShowByYD that this class's guide has been shown.
     */
    public void showYD() {
        NoAnimImageDialog dialog = new NoAnimImageDialog(mContext, R.layout.yd_mint_fragment);
        ImageView img1 = dialog.mRootView.findViewById(R.id.img1);
        RelativeLayout rl = dialog.mRootView.findViewById(R.id.rl);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img1.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, navBarHeight);
        rl.setOnClickListener(v -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            PreferenceUtil.setShowByYD(MintTrainingActivity.class.getName());
        });
    }


    class TIO {
        @JavascriptInterface
        public void toPlayVideo(String url, String version, String day) {
            //视频
            LogUtil.d("PPQWEQ", url + "  " + version + "  " + day);
            // Only the version argument is used to open the video; url and day are only logged.
            ToolsUtil.toVideo(mContext, version, false);
        }

        @JavascriptInterface
        public void goWebpage(String url, String pointId, String title) {
            //跳转
            LogUtil.d("PPQWEQ", pointId + "  " + url + "  " + title);
            ToolsUtil.toWeb(mContext, url, "运动风险提示");
        }

        @JavascriptInterface
        public void playVideo( String id) {
            //开始跳转
            runOnUiThread(() -> start());
        }
    }

}
