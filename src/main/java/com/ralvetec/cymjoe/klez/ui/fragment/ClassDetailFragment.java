/*
 * Shows one course's detail page: the teacher header with a follow button, a sideways strip of
 * lessons, and the selected lesson's score, summary, rich-text intro and downloadable images. The
 * presenter loads the course base info and the full lesson list. When the list arrives, the lesson
 * whose id matches the one given to newInstance goes through playVideo, which fills the page and
 * looks up saved progress in a local history table. Playback, sharing, unlocking and scoring pass
 * to and from other screens as EventBus events. Clicks, the lesson directory result and the image
 * download chain all read the shared state in datas, lists and playingPosition.
 */
package com.ralvetec.cymjoe.klez.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.ClassDetailSingleAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpFragment;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.AppBarCloseBean;
import com.ralvetec.cymjoe.klez.bean.ClassDetailBean;
import com.ralvetec.cymjoe.klez.bean.PlayVideoBean;
import com.ralvetec.cymjoe.klez.bean.PlayVideosBean;
import com.ralvetec.cymjoe.klez.bean.RefreshClassDetailBean;
import com.ralvetec.cymjoe.klez.bean.ScoreBean;
import com.ralvetec.cymjoe.klez.bean.ScoreShowBean;
import com.ralvetec.cymjoe.klez.bean.ShareBean;
import com.ralvetec.cymjoe.klez.bean.ShareQQBean;
import com.ralvetec.cymjoe.klez.bean.ShareWXBean;
import com.ralvetec.cymjoe.klez.bean.ShowBtnBean;
import com.ralvetec.cymjoe.klez.bean.ShowShareBean;
import com.ralvetec.cymjoe.klez.bean.SingleClassEntity;
import com.ralvetec.cymjoe.klez.bean.UnLock2Bean;
import com.ralvetec.cymjoe.klez.bean.UnLocksBean;
import com.ralvetec.cymjoe.klez.bean.VideoHistoryData;
import com.ralvetec.cymjoe.klez.constant.Constant;
import com.ralvetec.cymjoe.klez.contract.ClassDetailFragmentContract;
import com.ralvetec.cymjoe.klez.presenter.ClassDetailFragmentPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassBaseDetailEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassListEntity;
import com.ralvetec.cymjoe.klez.step.step.utils.DbUtils;
import com.ralvetec.cymjoe.klez.ui.activity.ClassDirActivity;
import com.ralvetec.cymjoe.klez.utils.DownLoadUtils;
import com.ralvetec.cymjoe.klez.utils.DownloadListener;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.InternetUtil;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.CustomDialog;
import com.ralvetec.cymjoe.klez.widget.CustomScrollView;
import com.ralvetec.cymjoe.klez.widget.HeadView;
import com.ralvetec.cymjoe.klez.widget.LoadingDialog;
import com.ralvetec.cymjoe.klez.widget.NoAnimImageDialog;
import com.ralvetec.cymjoe.klez.widget.RatingBar;
import com.ralvetec.cymjoe.klez.widget.ScoreDialog;
import com.ralvetec.cymjoe.klez.widget.UnLockTipsDialog;
import com.zzhoujay.richtext.RichText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the presenter's contract view, the click target for lesson items, and the scroll
 * listener that shows or hides the back-to-top button.
 */
public class ClassDetailFragment extends BaseMvpFragment<ClassDetailFragmentPresenter>
    implements ClassDetailFragmentContract.View, RVBaseAdapter.OnItemClickListener,
    CustomScrollView.OnScrollListener {
  /**
   * Bundle keys for the two longs that newInstance writes and initData reads back.
   */
  private static final String CLASSID = "classId";//课程id
  private static final String ID = "ID";//集合id


  @BindView(R.id.tv_pf)
  TextView tvPf;
  @BindView(R.id.rating_bar)
  RatingBar ratingBar;
  @BindView(R.id.rv_video)
  RecyclerView rvVideo;
  /**
   * Course id given to the presenter through getClassId. A value returned from the directory
   * screen replaces it.
   */
  private long classId;
  private long classPartId;
  @BindView(R.id.tv_rating_num)
  TextView tvRatingNum;
  @BindView(R.id.tv_class_name)
  TextView tvClassName;
  @BindView(R.id.tv_msg)
  TextView tvMsg;
  @BindView(R.id.tv_html)
  TextView tvHtml;
  @BindView(R.id.tv_active)
  TextView tvActive;
  @BindView(R.id.img_active)
  ImageView imgActive;
  @BindView(R.id.ll_start_active)
  LinearLayout llStartActive;
  @BindView(R.id.ll_all)
  LinearLayout llAll;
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
  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.img_top)
  ImageView imgTop;
  @BindView(R.id.scroll)
  CustomScrollView scroll;

  /**
   * classPartId is stored under ID and read back into the classPartId field. It is the id of the
   * lesson to open, not a list index.
   */
  public static ClassDetailFragment newInstance(long classId, long classPartId) {
    ClassDetailFragment classDetailFragment = new ClassDetailFragment();
    Bundle bundle = new Bundle();
    bundle.putLong(CLASSID, classId);
    bundle.putLong(ID, classPartId);
    classDetailFragment.setArguments(bundle);
    return classDetailFragment;
  }

  ClassDetailSingleAdapter adapter;
  /**
   * The adapter gets this list by reference, so it is cleared and refilled in place rather than
   * replaced.
   */
  List<ClassListEntity> datas = new ArrayList<>();
  ClassBaseDetailEntity classBaseDetailEntity;
  CustomDialog customDialog;
  /**
   * Last play event built from saved history. The no-history branch of playVideo uses a local
   * event instead.
   */
  PlayVideoBean event;
  CustomDialog dialog;
  /**
   * Becomes true once playback over mobile data is allowed. While it is false and the device is
   * off Wi-Fi, playVideo asks before playing video lessons.
   */
  boolean canPlay = false;
  LoadingDialog loadingDialog;
  /**
   * Image URLs for the current lesson. playVideo rebuilds it, and updateImg and the handler walk
   * it in order.
   */
  List<String> lists = new ArrayList<>();
  CustomDialog customDialogScore;
  NoAnimImageDialog dialogs;
  UnLockTipsDialog unLockTipsDialog;
  /**
   * Drives the download one image at a time: each finished file sends message 1, and num counts
   * finished files. With three URLs, updateImg(0) finishes, num becomes 1 and updateImg(1) runs,
   * and so on. When num reaches 3, the loading dialog closes and the album dialog opens 200 ms
   * later.
   */
  @SuppressLint("HandlerLeak")
  Handler handler = new Handler() {
    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      num++;
      if (num == lists.size()) {
        if (loadingDialog.isShowing()) {
          loadingDialog.dismiss();
        }
        postDelayed(() -> {
          if (!dialog.isShowing()) {
            dialog.show();
          }
        }, 200);
        removeMessages(1);
      } else {
        updateImg(num);
      }
    }
  };
  /**
   * Index of the next image to fetch. The download button resets it to 0.
   */
  int num = 0;
  /**
   * Star value picked in the score dialog, cut to an int. 0 means nothing is picked.
   */
  int selectedScore = 0;

  /**
   * Pairs with the register call in initView, so EventBus stops delivering to this fragment once
   * it is destroyed.
   */
  @Override public void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  @Subscribe public void closeAppBar(AppBarCloseBean bean) {
    boolean showByYD = PreferenceUtil.isShowByYD(ClassDetailFragment.class.getName());
    if (showByYD == false) {
      if (lists.size() > 0) {
      }
    }
  }

  @Subscribe public void showBtn(ShowBtnBean bean) {
  }

  /**
   * Creates and attaches the presenter that initData and the click handlers call, so those rely on
   * this method having run first.
   */
  @Override protected void initView(View view) {
    unLockTipsDialog = new UnLockTipsDialog(getActivity());
    customDialogScore = new CustomDialog(getActivity());
    customDialogScore.setTitle("您需要观看完这节课才能评分哦~");
    customDialogScore.setDo("确认");
    customDialogScore.getTvDo().setOnClickListener(v -> {
      customDialogScore.dismiss();
    });
    EventBus.getDefault().register(this);
    // This dialog has its cancel button and divider hidden, leaving one confirm button that closes
    // it. The download chain shows it once every image is saved.
    dialog = new CustomDialog(getActivity());
    loadingDialog = new LoadingDialog(getActivity());
    dialog.tvCancel.setVisibility(View.GONE);
    dialog.view.setVisibility(View.GONE);
    dialog.tvDo.setText(getResources().getString(R.string.string_qd));
    dialog.setTitle("请前往相册查看");
    dialog.tv_title.setVisibility(View.VISIBLE);
    dialog.tvDo.setOnClickListener(v -> {
      if (dialog.isShowing()) {
        dialog.dismiss();
      }
    });
    // Confirm dialog for playing over mobile data. showDialogTishi sets its text and button.
    customDialog = new CustomDialog(getActivity());
    // Sets the cache folder RichText uses when playVideo renders the lesson intro into tvHtml.
    RichText.initCacheDir(getContext());
    mPresenter = new ClassDetailFragmentPresenter();
    mPresenter.attachView(this);
    adapter = new ClassDetailSingleAdapter(getContext(), datas);
    // Lessons scroll sideways. Nested scrolling and focus are turned off so the strip does not
    // take them from the outer CustomScrollView.
    rvVideo.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    rvVideo.setAdapter(adapter);
    rvVideo.setNestedScrollingEnabled(false);
    rvVideo.setFocusable(false);
    rvVideo.setFocusableInTouchMode(false);
    adapter.setOnItemClickListener(this);
    // Returning false leaves the touch unconsumed, so the bar's own handling still runs.
    // setCanClick decides whether the bar reacts.
    ratingBar.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        return false;
      }
    });
    scroll.setListener(this);
  }

  /**
   * Nothing loads if no arguments were given. Both requests start together. onSuccessGetClassList
   * plays a lesson through playVideo, which reads classBaseDetailEntity, so onSuccessGetBaseClass
   * must set that field first.
   */
  @Override protected void initData() {
    if (getArguments() != null) {
      classId = getArguments().getLong(CLASSID);
      classPartId = getArguments().getLong(ID);
      mPresenter.getBaseClass();
      mPresenter.getClassList();
      // Guide overlay that showYD displays.
      dialogs = new NoAnimImageDialog(getActivity(), R.layout.yd_class_detail_fragment);
      ratingBar.setCanClick(false);
    }
  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_class_detail;
  }

  @Override protected void lazyLoad() {

  }

  @Override public void onError(Throwable throwable) {
    hintLoading();
  }

  @Override public void showEmpty() {

  }

  @Override public void showError() {

  }

  int playingPosition;

  /**
   * The list is rebuilt from scratch each time. Only the item whose id equals classPartId is
   * selected and played. If no id matches, nothing plays and playingPosition keeps its earlier value.
   */
  @Override public void onSuccessGetClassList(List<ClassListEntity> entities) {
    if (datas.size() > 0) {
      datas.clear();
    }
    if (entities.size() == 0) {
      return;
    } else {
      datas.addAll(entities);
      for (int i = 0; i < datas.size(); i++) {
        LogUtil.d("PWEISAKSDAS", datas.get(i).getId() + "   " + position);
        if (datas.get(i).getId() == classPartId) {
          playingPosition = i;
          playVideo(i);
          break;
        }
      }
    }
  }

  /**
   * Shows the guide overlay. Tapping its root closes it and records through PreferenceUtil, keyed
   * by this class name, that the guide was shown.
   */
  private void showYD() {
    RelativeLayout rl = dialogs.mRootView.findViewById(R.id.rl);
    ImageView view = dialogs.mRootView.findViewById(R.id.img1);
    rl.setOnClickListener(v -> {
      if (dialogs.isShowing()) {
        dialogs.dismiss();
      }
      PreferenceUtil.setShowByYD(ClassDetailFragment.class.getName());
    });
    if (!dialogs.isShowing()) {
      dialogs.show();
    }
  }

  /**
   * Only called off Wi-Fi for video lessons. When the noMB preference is true, the confirm dialog
   * opens and the preference resets to false, so it asks once each time the flag is set. Otherwise
   * playback is allowed at once. Either path ends with canPlay true and a PlayVideosBean(true)
   * post; the dialog path does so only after its button is tapped.
   */
  private void showDialogTishi() {
    customDialog.setTitle("观看此课程需要消耗流量，是否继续？");
    TextView tvDo = customDialog.getTvDo();
    tvDo.setText("播放");
    tvDo.setOnClickListener(v -> {
      canPlay = true;
      EventBus.getDefault().post(new PlayVideosBean(true));
      customDialog.dismiss();
    });
    // While the dialog is already open, this guard skips everything, including the direct play.
    if (!customDialog.isShowing()) {
      boolean noMB = PreferenceUtil.getBoolean("noMB", false);
      if (noMB == true) {
        customDialog.show();
        PreferenceUtil.put("noMB", false);
      } else {
        canPlay = true;
        EventBus.getDefault().post(new PlayVideosBean(true));
      }
    }
  }

  /**
   * Lets the host set the mobile-data flag. true skips the prompt in playVideo.
   */
  public void setCanPlay(boolean canPlay) {
    this.canPlay = canPlay;
  }

  /**
   * Fills the page for the lesson at this index of datas and posts events asking other components
   * to play it. The index must be valid, and classBaseDetailEntity must already be set.
   */
  private void playVideo(int position) {//单点播放
    datas.get(position).setPlay(true);
    adapter.setCheck(position);
    rvVideo.scrollToPosition(position);
    lists = new ArrayList<>();
    String downloadList = datas.get(position).getDownLoadList();
    // With no download list, the button stays visible but greyed and unclickable, and lists stays
    // empty. Otherwise the value is split on commas: "a.jpg,b.jpg" gives two entries, and a value
    // without commas gives one.
    if (ToolsUtil.isEmpty(downloadList)) {
      imgActive.setImageResource(R.mipmap.ic_kj_download_disable);
      llStartActive.setVisibility(View.VISIBLE);
      tvActive.setText(getResources().getString(R.string.string_zwkj));
      llStartActive.setClickable(false);
      tvActive.setTextColor(getResources().getColor(R.color.color_5f));
    } else {
      imgActive.setImageResource(R.mipmap.ic_kj_download_normal);
      tvActive.setText(getResources().getString(R.string.string_xzkj));
      tvActive.setTextColor(getResources().getColor(R.color.main_color));
      llStartActive.setVisibility(View.VISIBLE);
      llStartActive.setClickable(true);
      if (downloadList.contains(",")) {
        String[] split = downloadList.split(",");
        for (int i = 0; i < split.length; i++) {
          lists.add(split[i]);
        }
      } else {
        lists.add(downloadList);
      }
    }
    // The score text is parsed to a float twice, once for the stars and once for the label. A
    // score of "4" gives 4.0, whose text after the first character is ".0", so the label reads 4分.
    // 4.5 keeps its decimal and reads 4.5分.
    ratingBar.setSelectedNumber(Float.parseFloat(datas.get(position).getScore()));
    float scoreValue = Float.parseFloat(datas.get(position).getScore());
    String score = scoreValue + "";
    if (score.substring(1).equals(".0")) {
      tvRatingNum.setText(score.substring(0, 1) + "分");
    } else {
      tvRatingNum.setText(scoreValue + "分");
    }
    tvClassName.setText(datas.get(position).getName());
    // The two summary lines differ only in their leading string, chosen by whether the course is
    // complete. Both add the part count and the learner count formatted by ToolsUtil.intToString.
    if (classBaseDetailEntity.isClassComplete()) {
      tvMsg.setText(getResources().getString(R.string.string_ywjg)
          + classBaseDetailEntity.getCountOfPart()
          + getResources().getString(R.string.string_ke)
          + " "
          + ToolsUtil.intToString((int) datas.get(position).getCountOfLearnPerson())
          + getResources().getString(R.string.string_zzxx));
    } else {
      tvMsg.setText(getResources().getString(R.string.string_gxzxx)
          + classBaseDetailEntity.getCountOfPart()
          + getResources().getString(R.string.string_ke)
          + " "
          + ToolsUtil.intToString((int) datas.get(position).getCountOfLearnPerson())
          + getResources().getString(R.string.string_zzxx));
    }

    // getQueryAll works as a probe: if it throws, the history database is created under the name
    // video_history before the lookup below.
    try {
      DbUtils.getQueryAll(VideoHistoryData.class);
    } catch (Exception e) {
      e.printStackTrace();
      DbUtils.createDb(getActivity(), "video_history");
      DbUtils.getLiteOrm().setDebugged(false);
    }
    // Looks up saved progress by the lesson id, stored as text.
    List<VideoHistoryData> queryAll =
        DbUtils.getQueryByWhere(VideoHistoryData.class, "video_id", new String[] { datas.get(position).getId() + "" });
    // With history, the event carries the saved play time so playback resumes there, and the loop
    // finds the lesson with that saved id. The event's canPlay is set when on Wi-Fi or after
    // mobile data was allowed; without history, only Wi-Fi sets it.
    if (queryAll.size() > 0) {
      VideoHistoryData data = queryAll.get(0);
      for (int i = 0; i < datas.size(); i++) {
        if (datas.get(i).getId() == Integer.parseInt(data.getVideoId())) {
          event = new PlayVideoBean(datas.get(i));
          LogUtil.d("MCMKASD", data.getPlayTime());
          event.setCurrentTime(data.getPlayTime());
          EventBus.getDefault().post(new SingleClassEntity(datas.get(i).getId()));
          if (InternetUtil.isWifi(getActivity()) || canPlay) {
            event.setCanPlay(true);
          }
          // Disabled or locked lessons still update the page and post SingleClassEntity, but no
          // play event is posted.
          if (datas.get(position).getEnable() == 1
              && !datas.get(position).isLock()) {
            EventBus.getDefault().post(event);
          }
          break;
        }
      }
    } else {
      PlayVideoBean event = new PlayVideoBean(datas.get(position));
      event.setCanPlay(InternetUtil.isWifi(getActivity()));
      if (datas.get(position).getEnable() == 1
              && !datas.get(position).isLock()) {
        EventBus.getDefault().post(event);
      }
      EventBus.getDefault().post(new SingleClassEntity(datas.get(position).getId()));
    }
    // Posted for every lesson, with its id and favorite id.
    EventBus.getDefault()
        .post(new ClassDetailBean(datas.get(position).getId(), datas.get(position).getFavoriteId()));
    LogUtil.d("POEQW131", GsonUtils.toJsonString(datas.get(position)));
    // With an empty intro, no ShareBean is posted and tvHtml is not rewritten, so it keeps the
    // previous lesson's text.
    if (ToolsUtil.isEmpty(datas.get(position).getIntro())) {

    } else {
      EventBus.getDefault()
          .post(new ShareBean(datas.get(position).getName(), datas.get(position).getCover(),
              (int) datas.get(position).getCountOfLearnPerson()));
      RichText.from(datas.get(position).getIntro()).into(tvHtml);
    }
    // Off Wi-Fi, a video lesson prompts for mobile data until canPlay is true. Other media types
    // never prompt.
    if (InternetUtil.isWifi(getActivity())) {
    } else {
      if (!canPlay) {
        if (datas.get(position)
            .getMediaType()
            .equals("VIDEO")) {
          showDialogTishi();
        }
      }
    }
  }

  /**
   * Fixed paging values reported through the contract: page 1 with size 1000.
   */
  @Override public int getPageNum() {
    return 1;
  }

  @Override public int getPageSize() {
    return 1000;
  }

  @Override public long getClassId() {
    return classId;
  }

  /**
   * Stores the course info that playVideo, follow clicks and the avatar click read, then fills the
   * header. The title shows the part count in full-width brackets, so a course with 12 parts reads
   * name（12）.
   */
  @Override public void onSuccessGetBaseClass(ClassBaseDetailEntity entity) {
    classBaseDetailEntity = entity;
    imgUserIcon.setImgHead(entity.getTeacher().getBaseInfo().getHeadImg());
    tvUsername.setText(entity.getTeacher().getBaseInfo().getName());
    tvFansNum.setText("粉丝" + entity.getTeacher().getFansCount());
    tvTitle.setText(entity.getName() + "（" + classBaseDetailEntity.getCountOfPart() + "）");
    //EACH_OTHER//相互关注,//SUBSCRIBE//已经关注// 无 未关注

    String subscribeStatus = entity.getTeacher().getBaseInfo().getSubscribeStatus();
    setType(subscribeStatus);
  }

  /**
   * Maps the follow status to the button's look. EACH_OTHER and SUBSCRIBE get the grey outline,
   * each with its own icon. Every other value, including the empty string set after unfollowing,
   * gets the red follow style.
   */
  private void setType(String type) {
    //EACH_OTHER//相互关注,//SUBSCRIBE//已经关注// 无 未关注
    switch (type) {
      case "EACH_OTHER"://相互关注
        llCollection.setBackground(getResources().getDrawable(R.drawable.rec_14_gray_stroke));
        imgCollection.setImageResource(R.mipmap.ic_huguan);
        tvCollection.setText(getResources().getString(R.string.string_hg));
        tvCollection.setTextColor(getResources().getColor(R.color.color_a0));
        break;
      case "SUBSCRIBE"://已关注
        llCollection.setBackground(getResources().getDrawable(R.drawable.rec_14_gray_stroke));
        imgCollection.setImageResource(R.mipmap.ic_yitianjia);
        tvCollection.setText(getResources().getString(R.string.string_gz));
        tvCollection.setTextColor(getResources().getColor(R.color.color_a0));
        break;
      default:
        llCollection.setBackground(getResources().getDrawable(R.drawable.rec_14_red_stroke));
        imgCollection.setImageResource(R.mipmap.ic_tianjia);
        tvCollection.setText(getResources().getString(R.string.string_gz));
        tvCollection.setTextColor(getResources().getColor(R.color.color_gz_red));
        break;
    }
  }

  /**
   * Keeps the cached teacher in step after an unfollow: the fans count drops by one and the status
   * is cleared, which setType shows as not followed.
   */
  @Override public void OnSubscriberCancel() {
    classBaseDetailEntity.getTeacher().setFansCount(classBaseDetailEntity.getTeacher().getFansCount() - 1);
    tvFansNum.setText("粉丝" + classBaseDetailEntity.getTeacher().getFansCount());
    classBaseDetailEntity.getTeacher().getBaseInfo().setSubscribeStatus("");
    setType("");
  }

  /**
   * The fans count rises by one and the returned status is stored, so the next click on the button
   * sends an unfollow.
   */
  @Override public void OnSubscriberAdd(String subscribeStatus) {
    classBaseDetailEntity.getTeacher().setFansCount(classBaseDetailEntity.getTeacher().getFansCount() + 1);
    tvFansNum.setText("粉丝" + classBaseDetailEntity.getTeacher().getFansCount());
    classBaseDetailEntity.getTeacher().getBaseInfo().setSubscribeStatus(subscribeStatus);
    setType(subscribeStatus);
  }

  /**
   * Clears the lock on the reported item. position is an index into datas.
   */
  @Override public void onSuccessLock(long id, int position) {
    datas.get(position).setLock(false);
    adapter.notifyItemChanged(position);
  }

  @Subscribe public void showScore(ScoreShowBean bean) {
    if (bean.isScore()) {
      showScoreDialog();
    }
  }

  /**
   * Receives the ScoreBean that onSuccessForScoreClass posts and shows the new score with the same
   * formatting as playVideo, so 3.0 reads 3分, then shows a success toast.
   */
  @Subscribe public void setScore(ScoreBean bean) {
    double scoreValue = bean.getaDouble();
    ratingBar.setSelectedNumber((float) scoreValue);
    String score = scoreValue + "";
    if (score.substring(1).equals(".0")) {
      tvRatingNum.setText(score.substring(0, 1) + "分");
    } else {
      tvRatingNum.setText(scoreValue + "分");
    }
    showToast(getResources().getString(R.string.string_pfcg));
  }

  /**
   * Posts the score rather than setting the view directly, so setScore and any other subscriber
   * receive it.
   */
  @Override public void onSuccessForScoreClass(double score) {
    EventBus.getDefault().post(new ScoreBean(score));
  }

  @OnClick({
      R.id.img_top, R.id.tv_pf, R.id.tv_question, R.id.img_user_icon, R.id.ll_share, R.id.ll_collection, R.id.ll_start_active,
      R.id.ll_all
  }) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.img_top:
        scroll.smoothScrollTo(0, 0);
        imgTop.setVisibility(View.GONE);
        break;
      case R.id.ll_all:
        Intent intent = new Intent(getContext(), ClassDirActivity.class);
        intent.putExtra("INTENT_ID", classId);
        // playingPosition is the index of the lesson now playing. The directory screen receives it
        // together with the whole list as JSON, and its reply comes back in onActivityResult.
        intent.putExtra("INTENT_POSITION", playingPosition);
        intent.putExtra("INTENT_DATA", GsonUtils.toJsonString(datas));
        startActivityForResult(intent, RESULT_CODE);
        break;
      case R.id.img_user_icon:
        if (classBaseDetailEntity != null) {
          ToolsUtil.startToHomePage(classBaseDetailEntity.getTeacher().getBaseInfo().getId(), getActivity());
        }
        break;
      // Does nothing when ToolsUtil.isLogin returns true. A followed or mutual status sends
      // subscriber(false, id); any other status sends subscriber(true, id).
      case R.id.ll_collection:
        if(ToolsUtil.isLogin(getActivity())){
          return;
        }
        if (classBaseDetailEntity != null) {
          long subId = classBaseDetailEntity.getTeacher().getBaseInfo().getId();
          String subscribeStatus = classBaseDetailEntity.getTeacher().getBaseInfo().getSubscribeStatus();
          switch (subscribeStatus) {
            case "SUBSCRIBE":
            case "EACH_OTHER":
              mPresenter.subscriber(false, subId);
              break;
            default:
              mPresenter.subscriber(true, subId);
              break;
          }
        }
        break;
      case R.id.ll_share:
        EventBus.getDefault().post(new ShowShareBean());
        break;
      // Restarts the download chain from the first image, and the handler then walks the rest of
      // lists. playVideo makes this button unclickable when the lesson has no download list.
      case R.id.ll_start_active:
        if (!loadingDialog.isShowing()) {
          loadingDialog.show();
        }
        num = 0;
        updateImg(num);
        break;
      // Opens rating only if the local history for the playing lesson has isPlaySuccess equal to
      // 1. A null or empty result, or any other value, shows the watch-first dialog instead.
      case R.id.tv_pf:
        List<VideoHistoryData> histories =
            DbUtils.getQueryByWhere(VideoHistoryData.class, "video_id", new String[] { datas.get(playingPosition).getId() + "" });
        if (histories == null) {
          if (!customDialogScore.isShowing()) {
            customDialogScore.show();
          }
          return;
        }
        if (histories.size() > 0) {
          if (histories.get(0).isPlaySuccess() == 1) {
            showScoreDialog();
          } else {
            if (!customDialogScore.isShowing()) {
              customDialogScore.show();
            }
          }
        } else {
          if (!customDialogScore.isShowing()) {
            customDialogScore.show();
          }
        }
        break;
      // Opens the answer page for the playing lesson, appending its id and the stored access token
      // to CLASS_ANSWER_H5.
      case R.id.tv_question:
        if(ToolsUtil.isLogin(getActivity())){
          return;
        }
        ToolsUtil.toWeb(getActivity(), Constant.CLASS_ANSWER_H5 + datas.get(playingPosition).getId() + "&token=" + PreferenceUtil.getString("ACCESS_TOKEN", ""), "");
        break;
    }
  }

  /**
   * Downloads lists.get(num) into a folder named after the lesson id under the SD path, creating
   * the folder if it is missing. When a file finishes, it is announced to the media scanner so it
   * shows in the gallery, and message 1 goes to the handler, which advances num. On failure the
   * chain stops: the toast and dialog change are posted through the handler, and num stays where
   * it failed.
   */
  private void updateImg(int num) {//下载图片
    String galleryPath = ToolsUtil.getSDPath() + "/klez/kldcim/" + datas.get(playingPosition).getId() + "/";
    File appDir = new File(galleryPath);
    if (!appDir.exists() || !appDir.isDirectory()) {
      appDir.mkdirs();
    }
    DownLoadUtils.getInstance().downloadFilePic(appDir, lists.get(num), new DownloadListener() {
      @Override public void onStarts() {

      }

      @Override public void onProgress(int progress) {

      }

      @Override public void onFinish(String path) {
        // The name keeps its leading slash: for a path ending in /x/abc.jpg, name is /abc.jpg.
        int index = path.lastIndexOf('/');
        String name = path.substring(index);
        try {
          File file = new File(appDir, name);
          Uri uri = Uri.fromFile(file);
          getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (Exception e) {
          e.printStackTrace();
        }
        handler.sendEmptyMessageDelayed(1, 1);
      }

      @Override public void onFailure(String s) {
        handler.post(() -> {
          if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
          }
          showToast("下载失败");
        });
      }
    });
  }

  /**
   * Taps on disabled lessons are ignored. A locked lesson opens the share-to-unlock sheet, unless
   * ToolsUtil.isLogin returns true. An unlocked one becomes the playing lesson.
   */
  @Override public void onItemClickListener(View v, int position) {
    if (datas.get(position).getEnable() == 1) {
      if (datas.get(position).isLock()) {
        if(ToolsUtil.isLogin(getActivity())){
          return;
        }
        showLockDialog(datas.get(position).getId(), position);
      } else {
        playingPosition = position;
        playVideo(position);
      }
    }
  }

  /**
   * Forwards the id and index carried by the event to presenter.unLock.
   */
  @Subscribe public void uLock(UnLock2Bean bean) {
    mPresenter.unLock(bean.getId(), bean.getPosition());
  }

  /**
   * Makes the same change as onSuccessLock, with the index taken from the event.
   */
  @Subscribe public void refreshLock(RefreshClassDetailBean bean) {
    datas.get(bean.getPosition()).setLock(false);
    adapter.notifyItemChanged(bean.getPosition());
  }

  /**
   * Builds a new bottom sheet Dialog on each call, so nothing is kept between taps. The close
   * image, the lock text and the ll area only dismiss it. Each share option posts a ShareWXBean or
   * ShareQQBean carrying the lesson id, its index, the course id, name and cover. The leading
   * boolean tells the two options of each kind apart.
   */
  private void showLockDialog(long id, int position) {//弹出分享给好友解锁课程窗口
    Dialog dialog = new Dialog(getActivity(), R.style.SquareEntranceDialogStyle);
    Window window = dialog.getWindow();
    if (window != null) {
      window.getDecorView().setPadding(0, 0, 0, 0);//消除边距
      WindowManager.LayoutParams lp = window.getAttributes();
      lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //设置宽度
      lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
      window.setAttributes(lp);
      window.setGravity(Gravity.BOTTOM);
      window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
      window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
      // setLayout sets both sizes to MATCH_PARENT, replacing the WRAP_CONTENT height set on lp
      // above.
      window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }
    dialog.setCancelable(false);  //设置点击外边不会消失
    View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_lock, null);
    ImageView img = (ImageView) view.findViewById(R.id.img);
    TextView tv_lock = (TextView) view.findViewById(R.id.tv_lock);
    LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll);
    LinearLayout llWx = (LinearLayout) view.findViewById(R.id.ll_wx);
    LinearLayout llPyq = (LinearLayout) view.findViewById(R.id.ll_pyq);
    LinearLayout llQq = (LinearLayout) view.findViewById(R.id.ll_qq);
    LinearLayout llQzone = (LinearLayout) view.findViewById(R.id.ll_qzone);
    tv_lock.setOnClickListener(v -> {
      if (dialog.isShowing()) {
        dialog.dismiss();
      }
    });
    img.setOnClickListener(v -> {
      if (dialog.isShowing()) {
        dialog.dismiss();
      }
    });
    ll.setOnClickListener(v -> {
      if (dialog.isShowing()) {
        dialog.dismiss();
      }
    });
    Dialog dialog1 = dialog;
    llWx.setOnClickListener(v -> {//分享到微信
      EventBus.getDefault()
          .post(new ShareWXBean(false, id, position, classId, datas.get(position).getName(), datas.get(position).getCover()));
      if (dialog.isShowing()) {
        dialog.dismiss();
      }
    });
    llPyq.setOnClickListener(v -> {//分享到朋友圈
      EventBus.getDefault()
          .post(new ShareWXBean(true, id, position, classId, datas.get(position).getName(), datas.get(position).getCover()));
      if (dialog1.isShowing()) {
        dialog1.dismiss();
      }
    });
    Dialog dialog2 = dialog;
    llQq.setOnClickListener(v -> {//分享到qq
      if (dialog2.isShowing()) {
        dialog2.dismiss();
      }
      EventBus.getDefault()
          .post(new ShareQQBean(false, id, position, classId, datas.get(position).getName(), datas.get(position).getCover()));
    });
    llQzone.setOnClickListener(v -> {//分享到qq空间
      if (dialog2.isShowing()) {
        dialog2.dismiss();
      }
      EventBus.getDefault()
          .post(new ShareQQBean(true, id, position, classId, datas.get(position).getName(), datas.get(position).getCover()));
    });
    dialog.setContentView(view);
    if (!dialog.isShowing()) {
      dialog.show();
    }
  }

  /**
   * Same forwarding as uLock, for UnLocksBean.
   */
  @Subscribe public void unLock(UnLocksBean bean) {
    mPresenter.unLock(bean.getId(), bean.getPosition());
  }

  /**
   * Public entry for the host to start unlocking the item at this index.
   */
  public void unLocks(long id, int position) {
    mPresenter.unLock(id, position);
  }

  /**
   * Returns at once when ToolsUtil.isLogin is true. The stars set selectedScore, cut to an int, so
   * 3.5 becomes 3, and dismissing resets it to 0. Submitting 0 only shows a toast. Otherwise the
   * score for the playing lesson goes to the presenter, and onSuccessForScoreClass reports it
   * back.
   */
  private void showScoreDialog() {
    if(ToolsUtil.isLogin(getActivity())){
      return;
    }
    ScoreDialog dialog = new ScoreDialog(getActivity());
    dialog.getRatingBar().setmOnStarChangeListener(new RatingBar.OnStarChangeListener() {
      @Override public void OnStarChanged(float selectedNumber, int position) {
        selectedScore = (int) selectedNumber;
      }
    });
    dialog.show();
    dialog.setOnDismissListener(dialog1 -> selectedScore = 0);
    dialog.tvPost.setOnClickListener(v -> {
      if (selectedScore == 0) {
        showToast("请选择评分");
        return;
      }
      dialog.dismiss();
      mPresenter.scoreClass(datas.get(playingPosition).getId(), selectedScore);
    });
  }

  /**
   * Scrolls the strip to an index narrowed from long to int. Skipped when the view is not bound.
   */
  public void setScroll(long position) {
    if (rvVideo != null) {
      rvVideo.smoothScrollToPosition((int) position);
    }
  }

  /**
   * Last index returned by the directory screen.
   */
  private int position;
  private static final int RESULT_CODE = 1111; //跳转到完整课程表的

  /**
   * Handles only the directory request, and only when data is present. The returned value is an
   * index into datas, unlike classPartId, and both extras default to 0 when absent.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == RESULT_CODE && data != null) {
      classId = data.getLongExtra("INTENT_CLASS_ID", 0);
      position = data.getIntExtra("INTENT_POSITION", 0);
      playingPosition = position;
      playVideo(position);
      ratingBar.setCanClick(false);
    }
  }

  /**
   * The back-to-top button appears once scrolled past 200dp, only when lessons are loaded, and
   * hides again at or below that point.
   */
  @Override public void onScroll(int scrollY) {
    if (scrollY > getResources().getDimensionPixelOffset(R.dimen.dp_200)) {
      if (datas.size() > 0) {
        imgTop.setVisibility(View.VISIBLE);
      }
    } else {
      imgTop.setVisibility(View.GONE);
    }
  }
}
