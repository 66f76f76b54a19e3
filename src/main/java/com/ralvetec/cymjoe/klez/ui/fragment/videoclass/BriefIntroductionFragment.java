/*
 * Shows the introduction of one video class. The class id arrives in the fragment arguments,
 * initData asks the presenter for the class detail, and onSuccessClassDetail fills in the teacher,
 * class name, counts and rich-text intro. It also shares the data through preferences and EventBus
 * and passes the intro image to the host activity. The loaded detail is cached in
 * classBaseDetailEntity, and the click handler and the subscribe callbacks read and change that
 * copy. setType keeps the follow button's look in step with the teacher's subscribe status.
 */
package com.ralvetec.cymjoe.klez.ui.fragment.videoclass;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpFragment;
import com.ralvetec.cymjoe.klez.bean.CollectionBean;
import com.ralvetec.cymjoe.klez.bean.ShareClassBean;
import com.ralvetec.cymjoe.klez.bean.ShareClasssBean;
import com.ralvetec.cymjoe.klez.contract.BriefIntroductionContract;
import com.ralvetec.cymjoe.klez.presenter.BriefIntroductionPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassBaseDetailEntity;
import com.ralvetec.cymjoe.klez.ui.activity.VideoClassRoomActivity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.HeadView;
import com.zzhoujay.richtext.RichText;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：简介
 */
public class BriefIntroductionFragment extends BaseMvpFragment<BriefIntroductionPresenter> implements BriefIntroductionContract.View {

    @BindView(R.id.img_user_icon)
    HeadView imgUserIcon;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_fans_num)
    TextView tvFansNum;
    @BindView(R.id.img_collection)
    ImageView imgCollection;
    @BindView(R.id.tv_collection)
    TextView tvCollection;
    @BindView(R.id.ll_collection)
    LinearLayout llCollection;
    @BindView(R.id.tv_class_name)
    TextView tvClassName;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.tv_teacher_msg)
    TextView tvTeacherMsg;

    /**
     * Class id read from the arguments in initData; it stays 0 until then, and getIds returns it.
     */
    long id;

    /**
     * The id is stored under "INTENT_ID", the key initData reads; a fragment created any other way
     * has no arguments and loads nothing.
     */
    public static BriefIntroductionFragment newInstance(long id) {
        Bundle args = new Bundle();
        args.putLong("INTENT_ID", id);
        BriefIntroductionFragment fragment = new BriefIntroductionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        // mPresenter is assigned only here, so initData and the click handler depend on initView
        // having run first.
        mPresenter = new BriefIntroductionPresenter();
        mPresenter.attachView(this);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void initData() {
        // Without arguments no request is sent and no loading indicator is shown.
        if (getArguments() != null) {
            id = getArguments().getLong("INTENT_ID");
            showLoading();
            mPresenter.getClassDetail();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the RichText work that onSuccessClassDetail bound to this fragment.
        RichText.clear(this);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_brief_introduction;
    }

    @Override
    public void showError() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void onError(Throwable e) {
        hintLoading();
    }

    @Override
    public long getIds() {
        return id;
    }

    /**
     * Lowers the cached fans count by one (10 becomes 9) and shows it. It then stores an empty
     * status, so setType takes its default branch. It needs classBaseDetailEntity with a teacher
     * already loaded.
     */
    @Override
    public void OnSubscriberCancel() {
        LogUtil.d("0312DASD", classBaseDetailEntity.getTeacher().getFansCount() + "");
        classBaseDetailEntity.getTeacher().setFansCount(classBaseDetailEntity.getTeacher().getFansCount() - 1);
        tvFansNum.setText("粉丝" + classBaseDetailEntity.getTeacher().getFansCount());
        classBaseDetailEntity.getTeacher().getBaseInfo().setSubscribeStatus("");
        setType("");
    }

    /**
     * Raises the cached count by one (9 becomes 10), then stores and shows the given status. With
     * "SUBSCRIBE" or "EACH_OTHER" stored, the next click on the button sends isAdd false.
     */
    @Override
    public void OnSubscriberAdd(String subscribeStatus) {
        LogUtil.d("0312DASD", classBaseDetailEntity.getTeacher().getFansCount() + "");
        classBaseDetailEntity.getTeacher().setFansCount(classBaseDetailEntity.getTeacher().getFansCount() + 1);
        tvFansNum.setText("粉丝" + classBaseDetailEntity.getTeacher().getFansCount());
        classBaseDetailEntity.getTeacher().getBaseInfo().setSubscribeStatus(subscribeStatus);
        setType(subscribeStatus);
    }

    @Override
    public void onSuccessClassDetail(ClassBaseDetailEntity entity) {
        // Cached first, because the click handler and both subscribe callbacks work on this
        // object.
        classBaseDetailEntity = entity;
        // The name, intro image and learner count are saved under "SHARE" as JSON and also posted
        // as an event, so later readers and current subscribers both get them.
        PreferenceUtil.put("SHARE", GsonUtils.toJsonString(new ShareClasssBean(entity.getName(), entity.getIntroImg(), entity.getCountOfLearnPerson())));
        EventBus.getDefault().post(new ShareClassBean(entity.getName(), entity.getIntroImg(), entity.getCountOfLearnPerson()));
        // The flag is true when favoriteId is non-zero: favoriteId 57 posts (true, 57), and
        // favoriteId 0 posts (false, 0).
        EventBus.getDefault().post(new CollectionBean(classBaseDetailEntity.getFavoriteId() != 0, entity.getFavoriteId()));
        ClassBaseDetailEntity.TeacherBean teacherBean = entity.getTeacher();
        // The teacher views are filled only when a teacher is present; otherwise they keep what
        // the layout shows.
        if (teacherBean != null) {
            imgUserIcon.setImgHead(teacherBean.getBaseInfo().getHeadImg());
            imgUserIcon.setImgHeadFrame(teacherBean.getBaseInfo().getAvatarBox());
            tvUsername.setText(teacherBean.getBaseInfo().getName());
            tvFansNum.setText("粉丝" + teacherBean.getFansCount());
            setType(teacherBean.getBaseInfo().getSubscribeStatus());
        }

        tvClassName.setText(entity.getName());
        // Built from three string resources around the counts. With 12 parts and 340 learners it
        // reads string_gxzxx, "12", string_ke, a space, "340", string_zzxx.
        tvMsg.setText(getResources().getString(R.string.string_gxzxx) + entity.getCountOfPart() + getResources().getString(R.string.string_ke) + " " + entity.getCountOfLearnPerson() + getResources().getString(R.string.string_zzxx));
        // The cache dir is set up before loading, and bind(this) ties the load to this fragment so
        // RichText.clear in onDestroy can release it.
        RichText.initCacheDir(getContext());
        RichText.from(entity.getIntro()).bind(this).into(tvTeacherMsg);
        // The host must be a VideoClassRoomActivity; any other host makes this cast throw
        // ClassCastException.
        VideoClassRoomActivity activity = (VideoClassRoomActivity) getActivity();
        activity.setImg(entity.getIntroImg());
    }

    /**
     * Null until onSuccessClassDetail runs; onViewClicked skips its work while it is null.
     */
    ClassBaseDetailEntity classBaseDetailEntity;

    /**
     * "SUBSCRIBE" and "EACH_OTHER" both get the gray stroke and color_a0 text, each with its own
     * icon and label. Every other value gets the red stroke, the add icon, string_gz and red text.
     */
    private void setType(String type) {
        switch (type) {
            case "SUBSCRIBE":
                llCollection.setBackground(getResources().getDrawable(R.drawable.rec_14_gray_stroke));
                imgCollection.setImageResource(R.mipmap.ic_yitianjia);
                tvCollection.setText(getResources().getString(R.string.string_gz));
                tvCollection.setTextColor(getResources().getColor(R.color.color_a0));
                break;
            case "EACH_OTHER":
                llCollection.setBackground(getResources().getDrawable(R.drawable.rec_14_gray_stroke));
                imgCollection.setImageResource(R.mipmap.ic_huguan);
                tvCollection.setText(getResources().getString(R.string.string_hg));
                tvCollection.setTextColor(getResources().getColor(R.color.color_a0));
                break;
            default:
                llCollection.setBackground(getResources().getDrawable(R.drawable.rec_14_red_stroke));
                imgCollection.setImageResource(R.mipmap.ic_tianjia);
                tvCollection.setText(getResources().getString(R.string.string_gz));
                tvCollection.setTextColor(getResources().getColor(R.color.color_gz_red));
        }
    }

    /**
     * Both branches read the teacher from the cached detail, so a click does nothing until it has
     * loaded.
     */
    @OnClick({R.id.img_user_icon, R.id.ll_collection})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_user_icon:
                if (classBaseDetailEntity != null) {
                    ToolsUtil.startToHomePage(classBaseDetailEntity.getTeacher().getBaseInfo().getId(), getActivity());
                }
                break;
            case R.id.ll_collection:
                // When ToolsUtil.isLogin returns true, the click ends here and no request is made.
                if (ToolsUtil.isLogin(getActivity()))
                    return;
                if (classBaseDetailEntity != null) {
                    boolean isAdd = false;
                    long userId = classBaseDetailEntity.getTeacher().getBaseInfo().getId();
                    // isAdd is true only when the status is neither "SUBSCRIBE" nor "EACH_OTHER",
                    // the same split setType uses for its styles.
                    switch (classBaseDetailEntity.getTeacher().getBaseInfo().getSubscribeStatus()) {
                        case "SUBSCRIBE":
                        case "EACH_OTHER":
                            isAdd = false;
                            break;
                        default:
                            isAdd = true;
                            break;
                    }
                    // This handler does not restyle the button itself; OnSubscriberAdd and
                    // OnSubscriberCancel do that.
                    mPresenter.subscriber(isAdd, userId);
                }
                break;
        }
    }
}
