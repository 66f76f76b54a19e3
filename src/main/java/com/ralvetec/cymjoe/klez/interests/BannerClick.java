/*
 * Turns a tap on a banner slide into navigation: OnBannerClick reads the link fields of the
 * BannerEntity at the tapped position and builds an Intent for an in-app screen. For H5 and any
 * unrecognised link type, it builds a view of the entity's URL instead. The anonymous-topic case
 * goes through toAnonymous instead. That method shows a shared loading dialog, asks MineApi
 * whether to open the anonymous home or its splash screen, and dismisses the dialog on either
 * outcome. The entity list and activity are held for the listener's lifetime, and tapped positions
 * must index into that list.
 */
package com.ralvetec.cymjoe.klez.interests;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ralvetec.cymjoe.klez.retrofit.HttpObserver;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.BannerEntity;
import com.ralvetec.cymjoe.klez.ui.activity.AllPlanActivity;
import com.ralvetec.cymjoe.klez.ui.activity.AllTopicOfConversationActivity;
import com.ralvetec.cymjoe.klez.ui.activity.AnonymousHomeActivity;
import com.ralvetec.cymjoe.klez.ui.activity.AnonymousSplashActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ClassDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MainNewActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MintTrainingActivity;
import com.ralvetec.cymjoe.klez.ui.activity.PlanDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.TopicListDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.VideoClassRoomActivity;
import com.ralvetec.cymjoe.klez.ui.activity.VideoDetailActivity;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.luck.picture.lib.dialog.PictureLoadingDialog;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

/**
 * describe: banner点击事件
 *
 */
public class BannerClick implements OnBannerListener {

    /**
     * Banner data in slide order; the position given to OnBannerClick is used directly as an
     * index, so this list must stay in step with what the banner shows.
     */
    List<BannerEntity> entities;
    /**
     * Context for every Intent and dialog here and the activity that starts them; its finishing
     * state decides whether the dialog calls run at all.
     */
    Activity activity;

    public BannerClick(List<BannerEntity> entities, Activity activity) {
        this.entities = entities;
        this.activity = activity;
    }

    @Override
    public void OnBannerClick(int position) {
        // linkType must be non-null, since a Java switch on a null String throws
        // NullPointerException; the same holds for linkInnerType whenever linkType is INNER.
        String linkType = entities.get(position).getLinkType();
        String linkInnerType = entities.get(position).getLinkInnerType();
        Intent intent = null;
        switch (linkType) {
            case "INNER":
                // Read only for INNER links; the video and sport-plan cases treat zero or a
                // negative id as having no specific item.
                long linkInnerId = entities.get(position).getLinkInnerId();
                switch (linkInnerType) {
                    case "VIDEO_INFO":
                        // A positive id opens that video; zero or less falls back to the main
                        // screen with SWITCH_BOTTOM set to 1.
                        if (linkInnerId > 0) {
                            intent = new Intent(activity, VideoDetailActivity.class);
                            intent.putExtra("INTENT_ID", linkInnerId);
                        } else {
                            intent = new Intent(activity, MainNewActivity.class);
                            intent.putExtra("SWITCH_BOTTOM", 1);
                        }
                        break;
                    case "HOT_SUBJECT":
                        intent = new Intent(activity, AllTopicOfConversationActivity.class);
                        intent.putExtra("INTENT_TYPE", "HOT");
                        break;
                    case "SUBJECT_POST":
                        intent = new Intent(activity, TopicListDetailActivity.class);
                        intent.putExtra("INTENT_ID", linkInnerId);
                        break;
                    case "ANONYMITY_SUBJECT":
                        // Leaves intent null, so the start step below does nothing; toAnonymous
                        // starts its own activity and is not gated by the isFastClick check.
                        toAnonymous();
                        break;
                    case "CLASS":
                        intent = new Intent(activity, VideoClassRoomActivity.class);
                        intent.putExtra("INTENT_ID", linkInnerId);
                        break;
                    case "CLASS_PART":
                        intent = new Intent(activity, ClassDetailActivity.class);
                        intent.putExtra("INTENT_ID", linkInnerId);
                        // The class-part screen receives both the part id and the entity's
                        // separate data id.
                        intent.putExtra("INTENT_CLASS_ID", entities.get(position).getDataId());
                        break;
                    case "SPORT_PLAN":
                        if (linkInnerId > 0) {
                            intent = new Intent(activity, PlanDetailActivity.class);
                            intent.putExtra("INTENT_ID", linkInnerId);
                        } else {
                            intent = new Intent(activity, AllPlanActivity.class);
                        }
                        break;
                    case "SPORT":
                        intent = new Intent(activity, MintTrainingActivity.class);
                        intent.putExtra("INTENT_RECOMMEND_ID", linkInnerId);
                        break;
                    // An unknown inner type leaves intent null, so nothing is opened.
                    default:
                        break;
                }
                break;
            case "H5":
            // H5 and every linkType other than INNER land here and open getLinkH5 through
            // ACTION_VIEW with FLAG_ACTIVITY_NEW_TASK added.
            default:
                String linkH5 = entities.get(position).getLinkH5();
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkH5));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
        }
        // The built intent is started only when ToolsUtil.isFastClick() returns true and one of
        // the cases above actually created an intent.
        if (ToolsUtil.isFastClick()) {
            if (intent != null) {
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Created lazily and reused across calls; set back to null when dismissing throws, so the next
     * show builds a fresh dialog.
     */
    protected PictureLoadingDialog mLoadingDialog;

    /**
     * Does nothing once the activity is finishing; otherwise a dialog already showing is dismissed
     * before being shown again, so repeated calls keep a single dialog on screen.
     */
    protected void showPleaseDialog() {
        if (!activity.isFinishing()) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new PictureLoadingDialog(activity);
            }
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog.show();
        }
    }

    /**
     * Skipped when the activity is finishing; an exception from dismiss is printed and the
     * reference dropped instead of being propagated to the caller.
     */
    protected void dismissDialog() {
        if (!activity.isFinishing()) {
            try {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            } catch (Exception e) {
                mLoadingDialog = null;
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns at once, with no dialog and no request, when ToolsUtil.isLogin reports true;
     * otherwise the loading dialog stays up until judgeHeader answers.
     */
    public void toAnonymous() {
        if (ToolsUtil.isLogin(activity)) {
            return;
        }
        showPleaseDialog();
        MineApi.getInstance().judgeHeader(new HttpObserver<Boolean>() {
            @Override
            public void onSuccess(Boolean value) {
                dismissDialog();
                // true opens the anonymous home and false the anonymous splash screen; value is
                // auto-unboxed here, so it must not be null.
                if (value) {
                    Intent intent = new Intent(activity, AnonymousHomeActivity.class);
                    activity.startActivity(intent);

                } else {
                    Intent intent = new Intent(activity, AnonymousSplashActivity.class);
                    activity.startActivity(intent);
                }
            }

            @Override
            public void onFail(Throwable e) {
                // A failed request only closes the dialog; no screen is opened.
                dismissDialog();
            }
        });
    }
}
