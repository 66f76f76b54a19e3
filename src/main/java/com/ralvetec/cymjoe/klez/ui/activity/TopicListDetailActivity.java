/*
 * Shows one subject post in an embedded AgentWeb page and wraps it with a share, favorite and
 * delete-or-report menu. initView reads the post id, the forwarded id and the list position from
 * the Intent and attaches the presenter, and initData asks the presenter for the post. onSuccess
 * stores the post, fills the two-entry bottom menu, builds the page and share URLs and only then
 * creates the AgentWeb, so web stays null until the post arrives. Menu taps reach onShareClick or
 * onBottomClick, whose presenter results come back through the favorite and delete callbacks,
 * while the loaded page calls back into the app through the TIO object.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.bean.FinishCircleBean;
import com.ralvetec.cymjoe.klez.bean.SelectTemplateBean;
import com.ralvetec.cymjoe.klez.bean.ShareMenuData;
import com.ralvetec.cymjoe.klez.bean.ShareToFriendBean;
import com.ralvetec.cymjoe.klez.bean.ToHomePageBean;
import com.ralvetec.cymjoe.klez.constant.Constant;
import com.ralvetec.cymjoe.klez.contract.TopicListDetailContract;
import com.ralvetec.cymjoe.klez.presenter.TopicListDetailPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleNewEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UrlBean;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ShareUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.BackView;
import com.ralvetec.cymjoe.klez.widget.CustomDialog;
import com.ralvetec.cymjoe.klez.widget.ShareMenuDialog;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.connect.common.Constants;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the presenter's view, as the listener for both rows of ShareMenuDialog, and as the
 * Tencent IUiListener that receives the outcome of QQ shares started from onShareClick.
 */
public class TopicListDetailActivity extends BaseMvpActivity<TopicListDetailPresenter> implements TopicListDetailContract.View, ShareMenuDialog.OnShareClickListener, ShareMenuDialog.OnBottomListener, IUiListener {
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.backView)
    BackView backView;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView imgRight;
    /**
     * Created only in onSuccess, so the lifecycle overrides below must null-check it: the activity
     * can pause, resume or close before the post has loaded.
     */
    AgentWeb web;
    /**
     * Post id from the INTENT_ID extra (0 when absent), handed to the presenter through id() and
     * put into both share URLs.
     */
    long id;
    /**
     * Page URL without the uid, token and type parameters; null until onSuccess builds it, and
     * then used as the link for the link-style shares.
     */
    String url;
    /**
     * Leaves every loading decision to AgentWeb's default handling and only logs when a page
     * starts.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.i("Info", "BaseWebActivity onPageStarted");
        }
    };
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The view may already be unbound when a late title arrives; the page's own title is
            // ignored and a fixed heading is shown instead.
            if (tvTitle != null) {
                tvTitle.setText("内容详情");
            }
        }
    };
    ShareMenuDialog menuDialog;
    /**
     * Filled in onSuccess; index 0 is always the favorite entry and index 1 is delete for the
     * user's own post or report otherwise, and onBottomClick relies on those positions.
     */
    List<ShareMenuData> menuData = new ArrayList<>();
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    boolean isMine;
    /**
     * Nonzero means the post is in the user's favorites; this is the id sent to delFavorite to
     * remove it.
     */
    long favoriteId;
    CircleNewEntity post;
    /**
     * Share text, filled by onShareClick from the post's first TEXT item or a fallback phrase.
     */
    String msg = "";
    /**
     * List position of the post in the screen that opened this one; -1 means none was given, which
     * suppresses the FinishCircleBean event on delete.
     */
    int position;
    /**
     * A value above 0 is appended as transmitId to both share URLs.
     */
    long transmitId = 0;
    /**
     * Relative page path with fromshare=1 and the post id, passed to the ShareUtils.wxShare
     * overload used for menu position 0.
     */
    String smallUrl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_topic_list_detail;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (web != null) {
            web.getWebLifeCycle().onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The web view's lifecycle is torn down before the activity's own onDestroy runs.
        if (web != null) {
            web.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (web != null) {
            web.getWebLifeCycle().onResume();
        }
    }

    @Override
    public void initView() {
        menuDialog = new ShareMenuDialog(mContext);
        setStatusBarDarkIcon(true);
        // initData calls mPresenter directly, so it relies on the presenter being created and
        // attached here first.
        mPresenter = new TopicListDetailPresenter();
        mPresenter.attachView(this);
        transmitId = getIntent().getLongExtra("INTENT_ID2", 0);
        id = getIntent().getLongExtra("INTENT_ID", 0);
        // A missing position extra becomes -1, which onSuccessForDel treats as no list to update.
        position = getIntent().getIntExtra("INTENT_POSITION", -1);
        // Shows the right toolbar icon that opens the share menu.
        imgRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        mPresenter.getSbjPost();
    }

    @Override
    public long id() {
        // Read by the presenter to know which post to load, favorite or delete.
        return id;
    }

    @Override
    public String type() {
        return "SUBJECT_POST";
    }

    @Override
    public void onAddFavoriteSuccess(long newFavoriteId) {
        favoriteId = newFavoriteId;
        // Marks the favorite entry checked and pushes the list again, so the dialog redraws and
        // the next tap takes the remove path.
        menuData.get(0).setCheck(true);
        menuDialog.setBottomData(menuData);
        showToast(getResources().getString(R.string.string_sccg));
    }

    @Override
    public void onDelFavoriteSuccess() {
        // favoriteId keeps its old value here; the next tap goes to addFavorite because
        // onBottomClick checks isCheck, not the id.
        menuData.get(0).setCheck(false);
        menuDialog.setBottomData(menuData);
        showToast(getResources().getString(R.string.string_qxsc));

    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void onSuccess(CircleNewEntity post) {
        // The post is stored before anything else because onShareClick and the TIO forward methods
        // read it later.
        this.post = post;
        favoriteId = post.getFavoriteId();
        menuData.add(new ShareMenuData(getResources().getString(R.string.string_sc), R.mipmap.ic_tanceng_shoucang, R.mipmap.ic_shoucang_check));
        // A post counts as the user's own when its author id equals the stored user's id; this
        // picks delete or report for menu index 1.
        isMine = post.getUserId() == PreferenceUtil.getUserEntity().getId();
        if (isMine) {
            menuData.add(new ShareMenuData(getResources().getString(R.string.string_delete), R.mipmap.ic_tanceng_shanchu));
        } else {
            menuData.add(new ShareMenuData(getResources().getString(R.string.string_ts), R.mipmap.ic_tanceng_tousu));
        }
        // Listeners are set only here, so menu taps before the post loads do nothing and
        // onShareClick can assume post is set.
        menuDialog.setOnShareClickListener(this);
        menuDialog.setOnBottomListener(this);
        // A nonzero favorite id from the server shows the entry as already checked when the menu
        // first opens.
        if (favoriteId != 0) {
            menuData.get(0).setCheck(true);
        }
        menuDialog.setBottomData(menuData);
        smallUrl = "/pages/community/topicsdetails/topicsdetails?fromshare=1&id=" + id;
        // For id 42 and transmitId 7, url becomes TOPIC_DETAIL_H5 followed by 42&transmitId=7, and
        // smallUrl ends in fromshare=1&id=42&transmitId=7.
        url = Constant.TOPIC_DETAIL_H5 + id;
        if (transmitId > 0) {
            smallUrl += "&transmitId=" + transmitId;
            url += "&transmitId=" + transmitId;
        }
        // Mounts the web view full size inside ll, exposes TIO to page scripts under the name TIO,
        // and loads url with the current user id, the stored ACCESS_TOKEN and type=app appended.
        web = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(ll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .addJavascriptInterface("TIO", new TIO())
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(url + "&uid=" + PreferenceUtil.getUserEntity().getId() + "&token=" + PreferenceUtil.getString("ACCESS_TOKEN", "") + "&type=" + "app");
    }

    @Override
    public void onSuccessForDel(String entity) {
        // With a known list position, an event carrying that position is posted before closing;
        // without one the activity just finishes.
        if (position >= 0) {
            FinishCircleBean event = new FinishCircleBean();
            event.setPosition(position);
            EventBus.getDefault().post(event);
        }
        finish();
    }

    @Override
    public void onShareClick(int position, View view) {
        // Share text and image come from the post's detail items, falling back to the post cover,
        // then the author's head image, then a fixed phrase.
        String cover = post.getCover();
        List<CircleNewEntity.PostDetailsListBean> postDetailsList = post.getPostDetailsList();
        for (int i = 0; i < postDetailsList.size(); i++) {
            // Takes the first TEXT item only; later text items are ignored.
            if (postDetailsList.get(i).getContentType().equals("TEXT")) {
                msg = postDetailsList.get(i).getContent();
                break;
            }
        }
        for (int i = 0; i < postDetailsList.size(); i++) {
            // The first IMAGE item replaces the post cover as the share picture.
            if (postDetailsList.get(i).getContentType().equals("IMAGE")) {
                cover = postDetailsList.get(i).getContent();
                break;
            }
        }
        if (ToolsUtil.isEmpty(cover)) {
            cover = post.getUserRegInfo().getHeadImg();
        }
        if (ToolsUtil.isEmpty(msg)) {
            msg = "转发帖子";
        }
        // Menu positions 0 and 1 go through ShareUtils.wxShare with a 500 by 500 bitmap, 0 with
        // smallUrl and 1 with url; positions 2 and 3 go to ShareUtils.doShareToQQ with the image
        // URL, differing only in the final flag.
        switch (position) {
            case 0:
                showLoading();
                // Glide delivers the decoded bitmap asynchronously; both callbacks hide the
                // loading dialog shown just above, whether the image loads or fails.
                Glide.with(mContext).asBitmap().load(cover).apply(RequestOptions.overrideOf(500, 500)).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Posted to the UI thread because the dialog and share call touch views
                        // and the activity.
                        runOnUiThread(() -> {
                            hintLoading();
                            ShareUtils.wxShare(msg, msg, mContext, ToolsUtil.bmpToByteArray(resource, 127), smallUrl);
                        });
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        runOnUiThread(() -> {
                            hintLoading();
                            showToast(getResources().getString(R.string.string_fxsb));
                        });
                    }
                });
                break;
            case 1:
                showLoading();
                Glide.with(mContext).asBitmap().load(cover).apply(RequestOptions.overrideOf(500, 500)).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        runOnUiThread(() -> {
                            hintLoading();
                            ShareUtils.wxShare(msg, msg, mContext, true, url, ToolsUtil.bmpToByteArray(resource, 127));
                        });
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        runOnUiThread(() -> {
                            hintLoading();
                            showToast(getResources().getString(R.string.string_fxsb));
                        });
                    }
                });
                break;
            case 2:
                // Results of this share arrive via onActivityResult and then onComplete, onError
                // or onCancel on this activity.
                ShareUtils.doShareToQQ(mContext, getResources().getString(R.string.app_name), url, msg, cover, this, false);
                break;
            case 3:
                ShareUtils.doShareToQQ(mContext, getResources().getString(R.string.app_name), url, msg, cover, this, true);
                break;
        }

    }

    @Override
    public void onBottomClick(int position, View view) {
        // Position 0 toggles the favorite based on its current check state; position 1 deletes the
        // user's own post after confirmation, or opens the feed screen for someone else's post.
        switch (position) {
            case 0:
                if (menuData.get(position).isCheck()) {
                    List<Long> list = new ArrayList<>();
                    // delFavorite takes a list of ids, so the single favorite id is wrapped.
                    list.add(favoriteId);
                    mPresenter.delFavorite(list);
                } else {
                    mPresenter.addFavorite();
                }
                break;
            case 1:
                if (isMine) {
                    CustomDialog dialog = new CustomDialog(mContext);
                    dialog.setTitle("是否删除？");
                    TextView tvDo = dialog.getTvDo();
                    tvDo.setText("删除");
                    tvDo.setTextColor(getResources().getColor(R.color.color_5f));
                    TextView tvCancel = dialog.getTvCancel();
                    tvCancel.setTextColor(getResources().getColor(R.color.main_color));
                    tvDo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The presenter's delete result comes back in onSuccessForDel, which
                            // closes this screen.
                            mPresenter.del();
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    // Opens the feed screen with FEED_TYPE_CIRCLE and this post's id.
                    ToolsUtil.startToFeed(mContext, "FEED_TYPE_CIRCLE", id);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands QQ results to the Tencent SDK with this activity as listener, then handles share
        // results for the API request code a second time.
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
        if (requestCode == Constants.REQUEST_API) {
            if (resultCode == Constants.REQUEST_QQ_SHARE || resultCode == Constants.REQUEST_QZONE_SHARE
                    || resultCode == Constants.REQUEST_OLD_SHARE) {
                Tencent.handleResultData(data, this);
            }
        }
    }

    @Override
    public void onComplete(Object o) {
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

    @Override
    public void showError() {

    }

    @Override
    public void showEmpty() {

    }

    @OnClick({R.id.img_back, R.id.tv_delete, R.id.img_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_delete:
                if (tvDelete.getText().toString().trim().equals("删除")) {
                    CustomDialog dialog = new CustomDialog(mContext);
                    dialog.setTitle("是否删除？");
                    TextView tvDo = dialog.getTvDo();
                    tvDo.setText("删除");
                    tvDo.setTextColor(getResources().getColor(R.color.color_5f));
                    TextView tvCancel = dialog.getTvCancel();
                    tvCancel.setTextColor(getResources().getColor(R.color.main_color));
                    tvDo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPresenter.del();
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    ToolsUtil.startToFeed(mContext, "FEED_TYPE_CIRCLE", id);
                }

                break;
            case R.id.img_right:
                // Guarded so that a second tap while the menu is open does not show it again.
                if (!menuDialog.isShowing()) {
                    menuDialog.show();
                }
                break;
        }
    }

    /**
     * Methods here are called by page scripts on a WebView background thread, not the UI thread;
     * most parse a JSON argument with GsonUtils before acting.
     */
    class TIO {
        @JavascriptInterface
        public void inform(String ss) {
            // The argument is ignored; it opens the feed screen with FEED_TYPE_APP and the current
            // user's id.
            ToolsUtil.startToFeed(mContext, "FEED_TYPE_APP", PreferenceUtil.getUserEntity().getId());
        }

        @JavascriptInterface
        public void DeleteBtn() {
            finish();
        }

        // 用外部浏览器打开链接-- H5
        @JavascriptInterface
        public void toOutWeb(String s) {
            LogUtil.d("KKDASD", s);
            UrlBean bean = GsonUtils.fromJson(s, UrlBean.class);
            Intent intent = null;
            if (hasNetUrlHead(bean.getUrl())) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getUrl()));
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + bean.getUrl()));
            }
            // NEW_TASK is added so the outside viewer opens in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The intent starts only when ToolsUtil.isFastClick() returns true.
            if (ToolsUtil.isFastClick()) {
                startActivity(intent);
            }
        }


        @JavascriptInterface
        public void getUserId(String s) {
            ShareToFriendBean bean = GsonUtils.fromJson(s, ShareToFriendBean.class);
            // Opens the home page for the id in the JSON, read through ShareToFriendBean.
            ToolsUtil.startToHomePage(bean.getId(), mContext);
        }

        // 前往个人主页-- H5
        @JavascriptInterface
        public void gotoHomePage(String s) {
            ToHomePageBean bean = GsonUtils.fromJson(s, ToHomePageBean.class);
            // Same as getUserId but reads the id through ToHomePageBean.
            ToolsUtil.startToHomePage(bean.getId(), mContext);
        }

        // 前往话题详情-- H5
        @JavascriptInterface
        public void getTopicType(String s) {
            // Opens TopicDetailActivity for the topic id in the JSON, with the same isFastClick
            // gate as toOutWeb.
            ToHomePageBean bean = GsonUtils.fromJson(s, ToHomePageBean.class);
            Intent intent = new Intent();
            intent.setClass(mContext, TopicDetailActivity.class);
            intent.putExtra("INTENT_ID", bean.getId());
            if (ToolsUtil.isFastClick()) {
                startActivity(intent);
            }
        }

        // 前往转发页-- H5
        @JavascriptInterface
        public void transPost(String s) {
            ToHomePageBean bean = GsonUtils.fromJson(s, ToHomePageBean.class);
            if (ToolsUtil.isLogin(mContext)) {
                return;
            }
            // Passes the loaded post and its id, with the page-supplied id as INTENT_ID2.
            Intent intent = new Intent(mContext, ForwardActivity.class);
            intent.putExtra("INTENT_DATA", post);
            intent.putExtra("INTENT_ID", post.getId());
            intent.putExtra("INTENT_ID2", bean.getId());
            startActivity(intent);
        }

        // 前往转发页-- H5
        @JavascriptInterface
        public void forwardInfo(String s) {
            ShareToFriendBean bean = GsonUtils.fromJson(s, ShareToFriendBean.class);
            Intent intent = new Intent(mContext, ForwardActivity.class);
            // Unlike transPost, this uses the activity's id field as INTENT_ID rather than
            // post.getId(); the page-supplied id again goes in INTENT_ID2.
            intent.putExtra("INTENT_ID", id);
            intent.putExtra("INTENT_ID2", bean.getId());
            intent.putExtra("INTENT_DATA", post);
            if (ToolsUtil.isFastClick()) {
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public void selectTemplate(String json) {
            SelectTemplateBean bean = GsonUtils.fromJson(json, SelectTemplateBean.class);
        }

        @JavascriptInterface
        public void sharetoFriends(String s) {
            // Reads cover, msg and type from the JSON and returns without sharing when the cover
            // is empty.
            LogUtil.d("LDASDAS", s);
            ShareToFriendBean bean = GsonUtils.fromJson(s, ShareToFriendBean.class);
            String cover = bean.getCover();
            if (ToolsUtil.isEmpty(cover)) {
                return;
            }
            // Type 1 shares with smallUrl like menu position 0; any other type shares url like
            // position 1.
            if (bean.getType() == 1) {
                Glide.with(mContext).asBitmap().load(cover).apply(RequestOptions.overrideOf(500, 500)).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        runOnUiThread(() -> {
                            hintLoading();
                            ShareUtils.wxShare(bean.getMsg(), bean.getMsg(), mContext, ToolsUtil.bmpToByteArray(resource, 127), smallUrl);
                        });
                    }
                });
            } else {
                Glide.with(mContext).asBitmap().load(cover).apply(RequestOptions.overrideOf(500, 500)).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        runOnUiThread(() -> {
                            hintLoading();
                            ShareUtils.wxShare(bean.getMsg(), bean.getMsg(), mContext, true, url, ToolsUtil.bmpToByteArray(resource, 127));
                        });
                    }
                });
            }
        }
    }

    /**
     * Case-sensitive prefix check; returns false for null, empty or any other scheme.
     */
    public static boolean hasNetUrlHead(String url) {
        if (!TextUtils.isEmpty(url) && (url.startsWith("http://")
                || url.startsWith("https://") || url.startsWith("ftp://"))) {
            return true;
        }

        return false;
    }
}
