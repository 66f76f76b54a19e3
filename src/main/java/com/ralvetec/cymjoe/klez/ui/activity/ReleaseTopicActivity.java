/*
 * Hosts a post editor whose content is one list, datas, shown in a RecyclerView. Item 0 is the
 * topic or plan header and item 1 the opening text. Inserted text, image and video items follow,
 * and a closing item of type -1 ends the list. Adapter callbacks record an insertion index in addI
 * and launch pickers or editors, and onActivityResult turns their results into items inserted at
 * that index, capped by maxSize. EventBus events update the header, the location and previewed
 * items, while an ItemTouchHelper reorders middle items by drag; drafts are stored and restored
 * through PreferenceUtil, and publishing hands the whole list to ShowAllTopicActivity.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.ReleaseTopicAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.bean.FinishBean;
import com.ralvetec.cymjoe.klez.bean.ReleaseTopicBean;
import com.ralvetec.cymjoe.klez.bean.ReleaseTopicTopBean;
import com.ralvetec.cymjoe.klez.bean.RemoveDataBean;
import com.ralvetec.cymjoe.klez.bean.ShowCameraEntity;
import com.ralvetec.cymjoe.klez.contract.ReleaseTopicContract;
import com.ralvetec.cymjoe.klez.presenter.ReleaseTopicPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PoiEntity;
import com.ralvetec.cymjoe.klez.utils.FileUtil;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.CustomDialog;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.bean.TieBean;
import com.dou361.dialogui.listener.DialogUIItemListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.previewlibrary.GPreviewBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts both as the MVP view and as the adapter's listener for add, edit, delete, preview and
 * drag-handle taps, so the positions those callbacks receive are used directly as indexes into
 * datas.
 */
public class ReleaseTopicActivity extends BaseMvpActivity<ReleaseTopicPresenter> implements ReleaseTopicContract.View,
        ReleaseTopicAdapter.AddListener, ReleaseTopicAdapter.OnRoomDragFlagClickListener {


    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_release)
    TextView tvRelease;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_release)
    RecyclerView rvRelease;

    /**
     * Kept as a field because computeBoundsBackward needs it to map list positions to on-screen
     * views.
     */
    private LinearLayoutManager manager;
    ItemTouchHelper itemTouchHelper;
    /**
     * Recomputed on each getMovementFlags call; left and right are only added for a
     * GridLayoutManager, which the LinearLayoutManager set in initView is not.
     */
    int dragFlags;
    int swipeFlags;
    /**
     * Zero until a ReleaseTopicTopBean event arrives; changeTop uses zero to choose creating a
     * topic over opening the topic list.
     */
    long topId;
    /**
     * Save-draft dialog shown when leaving with content; its cancel button discards the stored
     * draft and its confirm button stores datas.
     */
    CustomDialog dialogPicAndVideo;
    /**
     * 话题ID
     */
    long typeId;
    /**
     * 计划名字
     */
    String planName;
    /**
     * 话题名字
     */
    String topicName;
    ReleaseTopicAdapter adapter;
    /**
     * Passed to the adapter at construction; every change made here is followed by an adapter
     * notify call so the list redraws.
     */
    List<ReleaseTopicBean> datas = new ArrayList<>();
    /**
     * Sent to ShowCameraPicActivity as its starting data; nothing in this class adds to it.
     */
    List<ShowCameraEntity> datasPic = new ArrayList<>();
    private String lat;
    private String lng;
    /**
     * Message codes for handler: WHAT_HINT is posted when a drag starts and WHAT_SHOW when it
     * ends.
     */
    private static final int WHAT_HINT = 0x0000b;
    private static final int WHAT_SHOW = 22;
    /**
     * Upper bound on datas.size(), fixed items included; each insert checks datas.size() < maxSize
     * first, so with only header, text and closing item present (size 3) at most 20 more items
     * fit.
     */
    private int maxSize = 23;


    @Override
    public int getLayoutId() {
        return R.layout.activity_release_topic;
    }


    @Override
    protected void onDestroy() {
        // Balances the register call in initView so no further events reach this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Receives a chosen place over EventBus. A title equal to R.string.string_bxswz clears lat,
     * lng and areaCode and resets the label, which keeps location extras out of the release
     * intent, since those are only added when areaCode is non-empty.
     */
    @Subscribe
    public void getPoiEntity(PoiEntity entitys) {
        this.entitys = entitys;
        if (entitys.getTitle().equals(getResources().getString(R.string.string_bxswz))) {
            this.entitys = null;
            tvAddress.setText("您所在的位置");
            this.lat = "";
            this.lng = "";
            this.areaCode = "";
        } else {
            tvAddress.setText(entitys.getTitle());
            this.lat = entitys.getLat();
            this.lng = entitys.getLng();
            this.areaCode = entitys.getArcode();
        }

    }

    /**
     * Sets the header (item 0) from a topic picked elsewhere: its type id becomes the item id and
     * the name is wrapped in # marks ("abc" becomes "#abc#"), or blanked when empty. Only position
     * 0 is rebound.
     */
    @Subscribe
    public void getTopBean(ReleaseTopicTopBean bean) {
        topId = bean.getId();
        datas.get(0).setId(bean.getTypeId());
        if (ToolsUtil.isEmpty(bean.getName())) {
            datas.get(0).setName("");
        } else {
            datas.get(0).setName("#" + bean.getName() + "#");
        }
        typeId = bean.getTypeId();
        topicName = bean.getName();
        adapter.notifyItemChanged(0);


    }

    @Override
    public void onBackPressed() {
        // With exactly three items and both header name and opening text empty there is nothing to
        // lose, so back leaves at once; any added item or entered content shows the save-draft
        // dialog instead.
        if (datas.size() == 3) {
            if (ToolsUtil.isEmpty(datas.get(1).getTxt()) && ToolsUtil.isEmpty(datas.get(0).getName())) {
                super.onBackPressed();
            } else {
                dialogPicAndVideo.show();
            }
        } else {
            dialogPicAndVideo.show();
        }

    }

    @Override
    public void initView() {
        // The dialog is built first so onBackPressed and the back button can show it.
        dialogPicAndVideo = new CustomDialog(mContext);
        dialogPicAndVideo.setTitle(getResources().getString(R.string.string_sfbcwcg));
        dialogPicAndVideo.setCancel(getResources().getString(R.string.string_bbc));
        dialogPicAndVideo.setDo(getResources().getString(R.string.string_bc));
        // Discard path: removes the stored draft and closes. The isShowing check keeps a click
        // from finishing when the dialog is not up.
        dialogPicAndVideo.getTvCancel().setOnClickListener(value -> {
            if (dialogPicAndVideo.isShowing()) {
                PreferenceUtil.removeReleaseTopic();
                dialogPicAndVideo.dismiss();
                finish();
            }
        });
        // Stores datas as it stands, dragged order included, so initData restores it on the next
        // open.
        dialogPicAndVideo.getTvDo().setOnClickListener(value -> {
            datas.get(1).getTxt();
            PreferenceUtil.putReleaseTopic(datas);
            showToast("保存成功");
            finish();

        });
        // Registration feeds the @Subscribe methods in this class; onDestroy undoes it.
        EventBus.getDefault().register(this);
        setStatusBarDarkIcon(true);
        mPresenter = new ReleaseTopicPresenter();
        mPresenter.attachView(this);
        // These extras fill the header in initData, where a plan name takes precedence over a
        // topic name; typeId falls back to 0.
        typeId = getIntent().getLongExtra("INTENT_TYPE_ID", 0);
        planName = getIntent().getStringExtra("INTENT_PLAN_NAME");
        topicName = getIntent().getStringExtra("INTENT_TOPIC_NAME");

        manager = new LinearLayoutManager(mContext);
        rvRelease.setLayoutManager(manager);
        // Zero durations and no change animations make inserts, removals and rebinds appear at
        // once instead of fading, including the range rebinds done while items are swapped during
        // a drag.
        Objects.requireNonNull(rvRelease.getItemAnimator()).setAddDuration(0);
        rvRelease.getItemAnimator().setChangeDuration(0);
        rvRelease.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) rvRelease.getItemAnimator()).setSupportsChangeAnimations(false);
        // Both listener interfaces route adapter callbacks back into this activity.
        adapter = new ReleaseTopicAdapter(mContext, datas);
        rvRelease.setAdapter(adapter);
        adapter.setAddListener(this);
        adapter.setListener(this);




        // Drag-to-reorder only: swipeFlags is always 0, so onSwiped has no swipe to act on.
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                            ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    swipeFlags = 0;
                } else {
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    swipeFlags = 0;
                }
                int adapterPosition = viewHolder.getAdapterPosition();
                LogUtil.d("JDKASLJDSKAL", adapterPosition);
                // the header and the text item are not draggable
                if (adapterPosition > 1) {
                    return makeMovementFlags(dragFlags, swipeFlags);
                } else {
                    return 0;
                }

            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {

                int fromPosition = viewHolder.getAdapterPosition();//得到拖动ViewHolder的position
                int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position
                LogUtil.d("KKSADAS", fromPosition + "  " + toPosition);

                // Moves are applied only when both ends lie between position 2 and size-2, so the
                // header, opening text and closing item stay fixed. The item is walked one slot at
                // a time: from 2 to 4 swaps (2,3) then (3,4), landing the dragged item at 4 and
                // shifting the two others up by one.
                if (toPosition > 1 && fromPosition > 1 && fromPosition < datas.size() - 1 && toPosition < datas.size() - 1) {
                    try {
                        if (fromPosition < toPosition) {

                            for (int k = fromPosition; k < toPosition; k++) {
                                Collections.swap(datas, k, k + 1);
                            }
                        } else {
                            for (int k = fromPosition; k > toPosition; k--) {
                                Collections.swap(datas, k, k - 1);
                            }
                        }
                        // notifyItemMoved moves the view, and the range call redraws every row
                        // between the two ends with its new position; from 2 to 4 that rebinds 3
                        // rows starting at 2.
                        adapter.notifyItemMoved(fromPosition, toPosition);
                        adapter.notifyItemRangeChanged(Math.min(fromPosition, toPosition), Math.abs(fromPosition - toPosition) + 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                LogUtil.d("JDKASLJDSKAL", "onMove");

                // Returns true whether or not the list was changed above.
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

                LogUtil.d("JDKASLJDSKAL", "onSwiped");

            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // Any non-idle state, meaning a drag has started, posts WHAT_HINT so
                // adapter.hintAll(true) runs through handler.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    handler.sendEmptyMessage(WHAT_HINT);

                }
                LogUtil.d("JDKASLJDSKAL", "onSelectedChanged");
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                LogUtil.d("JDKASLJDSKAL", "clearView");

                // clearView runs when the drag ends, so WHAT_SHOW reverses the hintAll call made
                // at its start.
                handler.sendEmptyMessage(WHAT_SHOW);

            }


        });
        itemTouchHelper.attachToRecyclerView(rvRelease);
    }

    @Override
    public void initData() {
        // Builds the default list in display order: header (type 0), empty text (type 2), an
        // optional image from INTENT_IMG (type 3) and the closing item (type -1).
        ReleaseTopicBean start = new ReleaseTopicBean();
        start.setType(0);
        // A plan header is marked PLAN and flagged through setHintDelAndChange; a topic header
        // carries typeId instead.
        if (!ToolsUtil.isEmpty(planName)) {
            start.setModelType("PLAN");
            start.setName("#" + planName + "#");
            start.setHintDelAndChange(true);
        } else if (!ToolsUtil.isEmpty(topicName)) {
            start.setId(typeId);
            start.setName("#" + topicName + "#");
        }
        datas.add(start);
        ReleaseTopicBean txt = new ReleaseTopicBean();
        txt.setType(2);
        datas.add(txt);
        String path = getIntent().getStringExtra("INTENT_IMG");
        if (!ToolsUtil.isEmpty(path)) {
            ReleaseTopicBean imageItem = new ReleaseTopicBean();
            imageItem.setImgPath(path);
            imageItem.setType(3);
            datas.add(imageItem);
        }
        ReleaseTopicBean end = new ReleaseTopicBean();
        end.setType(-1);
        datas.add(end);
        // A stored draft with more than two items replaces the fresh list entirely, so the header
        // built from intent extras is dropped when a draft exists.
        List<ReleaseTopicBean> datasTopic = PreferenceUtil.getReleaseTopic();
        if (datasTopic.size() > 2) {
            datas.clear();
            datas.addAll(datasTopic);
        }
        // Relies on adapter having been created in initView.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    /**
     * Empty means no place is set; onViewClicked adds the location extras only when it is
     * non-empty.
     */
    String areaCode = "";

    @Subscribe
    public void close(FinishBean bean) {
        if (bean.getName().equals(ReleaseTopicActivity.class.getName())) {
            PreferenceUtil.removeReleaseTopic();
            finish();
        }
    }

    /**
     * Last place received by getPoiEntity, or null after the sentinel title.
     */
    PoiEntity entitys;

    @OnClick({R.id.img_back, R.id.tv_release, R.id.ll_location})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                // Same leave-or-ask rule as onBackPressed, but finishing directly.
                if (datas.size() == 3) {
                    if (ToolsUtil.isEmpty(datas.get(1).getTxt()) && ToolsUtil.isEmpty(datas.get(0).getName())) {
                        finish();
                    } else {
                        dialogPicAndVideo.show();
                    }
                } else {
                    dialogPicAndVideo.show();
                }
                break;
            case R.id.tv_release:
                // Text is only required when nothing else was added: with three items an empty
                // item 1 blocks release, and once any item is inserted the check is skipped.
                if (datas.size() == 3) {
                    if (ToolsUtil.isEmpty(datas.get(1).getTxt())) {
                        showToast("请输入您的看法");
                        return;
                    }
                }
                Intent intent = new Intent(mContext, ShowAllTopicActivity.class);
                // The whole list, fixed items included, is sent in its arranged order; the cast
                // holds because datas is created as an ArrayList and never reassigned.
                intent.putParcelableArrayListExtra("INTENT_DATA", (ArrayList<? extends Parcelable>) datas);
                if (!ToolsUtil.isEmpty(areaCode)) {
                    intent.putExtra("LAT", lat);
                    intent.putExtra("LON", lng);
                    intent.putExtra("ADDRESS", tvAddress.getText().toString().trim());
                    intent.putExtra("AREA_CODE", areaCode);
                }
                if (ToolsUtil.isFastClick()) {
                    startActivity(intent);
                }

                break;
            case R.id.ll_location:
                ToolsUtil.startActivityForClass(mContext, ChooseLocationActivity.class);
                break;
        }
    }

    @Override
    public void onAddPicClickListener(View proBar, RecyclerView.ViewHolder holder, int positionAO) {
        addI = positionAO;
        List<TieBean> strings = new ArrayList<>();
        strings.add(new TieBean(getString(R.string.string_pszp)));
        strings.add(new TieBean(getString(R.string.string_cxczxz)));

        DialogUIUtils.showSheet(mContext, strings, getString(R.string.string_qx), Gravity.BOTTOM,
                false, true, new DialogUIItemListener() {

                    @Override
                    public void onItemClick(CharSequence text, int position) {
                        switch (position) {
                            case 0:
                                PictureSelector.create(mContext)
                                        .openCamera(PictureMimeType.ofImage())
                                        .forResult(2111);
                                break;
                            case 1:
                                Intent intent = new Intent(mContext, ShowCameraPicActivity.class);
                                intent.putParcelableArrayListExtra("INTENT_DATA", (ArrayList<? extends Parcelable>) datasPic);
                                startActivityForResult(intent, 2113);
                                break;
                        }

                    }
                }).show();
    }

    /**
     * Insertion index for the next picker or editor result, written by each add callback before it
     * launches its screen; every item from that result is inserted at this same index.
     */
    int addI = 0;

    @Override
    public void onAddTxtClickListener(View proBar, RecyclerView.ViewHolder holder, int position) {
        addI = position;
        Intent intent = new Intent(mContext, EditTxtActivity.class);
        startActivityForResult(intent, 11321);
    }

    @Override
    public void onAddVideoClickListener(View proBar, RecyclerView.ViewHolder holder, int positionAO) {
        addI = positionAO;
        List<TieBean> strings = new ArrayList<>();
        strings.add(new TieBean(getString(R.string.string_pshe)));
        strings.add(new TieBean(getString(R.string.string_cxczxz)));

        DialogUIUtils.showSheet(mContext, strings, getString(R.string.string_qx), Gravity.BOTTOM,
                false, true, new DialogUIItemListener() {

                    @Override
                    public void onItemClick(CharSequence text, int position) {
                        switch (position) {
                            case 0:
                                PictureSelector.create(mContext)
                                        .openCamera(PictureMimeType.ofVideo())
                                        .forResult(2112);
                                break;
                            case 1:
                                Intent intent = new Intent(mContext, ShowCameraVideoActivity.class);
                                startActivityForResult(intent, 2132);
                                break;
                        }

                    }
                }).show();
    }

    @Override
    public void onAddTopClickListener(View proBar, RecyclerView.ViewHolder holder, int position) {
        // Choosing another topic is only offered when the post is not tied to a plan.
        if (ToolsUtil.isEmpty(planName)) {
            Intent intent2 = new Intent(mContext, AllTopicOfConversationActivity.class);
            intent2.putExtra("INTENT_CLOSE", true);
            startActivity(intent2);
        }
    }

    @Override
    public void onAddActiveClickListener(View proBar, RecyclerView.ViewHolder holder, int positionAO) {

    }

    @Override
    public void changeTop(View proBar, RecyclerView.ViewHolder holder, int positionAO) {
        // Does nothing when ToolsUtil.isLogin returns true. With topId still 0 the header name
        // goes to CreateTopicActivity without its # marks; otherwise the topic list opens again.
        if (ToolsUtil.isLogin(mContext)) {

            return;
        }
        if (topId == 0) {
            Intent intent = new Intent(mContext, CreateTopicActivity.class);
            intent.putExtra("INTENT_TYPE", 2);
            intent.putExtra("INTENT_TYPE_ID", typeId);
            intent.putExtra("INTENT_CLOSE", true);
            String name = datas.get(positionAO).getName();
            // substring drops the first and last character, so "#abc#" becomes "abc"; a name
            // shorter than two characters would throw here.
            intent.putExtra("INTENT_NAME", name.substring(1, name.length() - 1));
            startActivity(intent);
        } else {
            Intent intent2 = new Intent(mContext, AllTopicOfConversationActivity.class);
            intent2.putExtra("INTENT_CLOSE", true);
            startActivity(intent2);
        }
    }

    @Override
    public void toAllActive() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // requestCode decides how the result becomes list items; each new item is type 3, and
        // every case except 1231 inserts at addI while the size stays under maxSize.
        switch (requestCode) {
            case 1231:
                if (data != null) {
                    String txt = data.getStringExtra("INTENT_TXT");
                    // REFRESH_NUM names the edited position; when absent it falls back to 0, the
                    // header.
                    int position = data.getIntExtra("REFRESH_NUM", 0);
                    // bean is the list's own object, so the new text and type are set on it
                    // directly. This replaces an existing item, so the list size does not change.
                    ReleaseTopicBean bean = datas.get(position);
                    bean.setTxt(txt);
                    bean.setType(3);
                    datas.set(position, bean);
                }
                adapter.notifyDataSetChanged();
                break;
            case 11321:
                if (data != null) {
                    String txt = data.getStringExtra("INTENT_TXT");

                    ReleaseTopicBean bean = new ReleaseTopicBean();
                    bean.setTxt(txt);
                    bean.setType(3);
                    // A full list shows R.string.max_edit and the text is dropped.
                    if (datas.size() < maxSize) {
                        datas.add(addI, bean);
                    } else {
                        showToast(getResources().getString(R.string.max_edit));
                    }
                }
                adapter.notifyDataSetChanged();
                break;

            case 2112:
                // Only the first returned file is used. On Android Q and later the path is parsed
                // as a Uri and resolved through PictureFileUtils.getPath before it is stored and
                // measured.
                List<LocalMedia> dataVideo = PictureSelector.obtainMultipleResult(data);

                if (dataVideo.size() > 0) {
                    ReleaseTopicBean bean = new ReleaseTopicBean();
                    String path = "";
                    if (SdkVersionUtils.checkedAndroid_Q()) {
                        path = PictureFileUtils.getPath(mContext, Uri.parse(dataVideo.get(0).getPath()));
                    } else {
                        path = dataVideo.get(0).getPath();
                    }
                    bean.setVideoFile(path);
                    bean.setType(3);
                    try {
                        // Files over 250,000,000 bytes are refused and the method returns before
                        // the notify call; a failed size read is only logged, so the video is
                        // still added.
                        long fileSize = FileUtil.getFileSize(new File(path));
                        if (fileSize > 250 * 1000 * 1000) {
                            showToast("请上传小于250M的视频");
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (datas.size() < maxSize) {
                        datas.add(addI, bean);
                    } else {
                        showToast(getResources().getString(R.string.max_edit));
                    }

                }
                adapter.notifyDataSetChanged();

                break;

            case 2111:
                List<LocalMedia> dataPic = PictureSelector.obtainMultipleResult(data);

                if (dataPic.size() > 0) {
                    ReleaseTopicBean bean = new ReleaseTopicBean();
                    bean.setImgPath(dataPic.get(0).getPath());
                    bean.setType(3);
                    if (datas.size() < maxSize) {
                        datas.add(addI, bean);
                    } else {
                        showToast(getResources().getString(R.string.max_edit));
                    }
                }
                adapter.notifyDataSetChanged();


                break;
            case 2113:
                if (data != null) {
                    ArrayList<ShowCameraEntity> list = data.getParcelableArrayListExtra("INTENT_DATA");
                    if (list != null && list.size() > 0) {

                        // Sorted by descending order and then each inserted at the same addI,
                        // which pushes earlier inserts down: orders 3, 2, 1 end up in the list as
                        // 1, 2, 3.
                        Collections.sort(list, (showCameraEntity, t1) -> t1.getOrder() - showCameraEntity.getOrder());
                        for (int i = 0; i < list.size(); i++) {
                            ReleaseTopicBean bean = new ReleaseTopicBean();
                            bean.setImgPath(list.get(i).getImgPath());
                            bean.setType(3);
                            if (datas.size() < maxSize) {
                                datas.add(addI, bean);
                            } else {
                                showToast(getResources().getString(R.string.max_edit));
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case 2132:
                if (data != null) {
                    // With no sort, inserting each video at addI leaves them in reverse of the
                    // returned order; oversized files are skipped by continue while the rest are
                    // still added.
                    List<ShowCameraEntity> videos = data.getParcelableArrayListExtra("INTENT_DATA");

                    if (videos.size() > 0) {
                        for (int i = 0; i < videos.size(); i++) {
                            ReleaseTopicBean bean = new ReleaseTopicBean();
                            bean.setVideoFile(videos.get(i).getImgPath());
                            bean.setType(3);
                            try {
                                long fileSize = FileUtil.getFileSize(new File(videos.get(i).getImgPath()));
                                if (fileSize > 250 * 1000 * 1000) {
                                    showToast("请上传小于250M的视频");
                                    continue;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (datas.size() < maxSize) {
                                datas.add(addI, bean);
                            } else {
                                showToast(getResources().getString(R.string.max_edit));
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    @Override
    public void onRoomDragFlagClick(RecyclerView.ViewHolder holder, int positionAO) {
        // Positions 0 and 1 never start a drag, matching getMovementFlags.
        if (positionAO > 1) {
            itemTouchHelper.startDrag(holder);
        }

    }


    @Subscribe
    public void removeData(RemoveDataBean bean) {
        if (bean.isDel()) {
            ReleaseTopicBean position = dataPic.get(bean.getPosition());
            for (int i = 0; i < datas.size(); i++) {
                if (position.getCreateTime() == datas.get(i).getCreateTime()) {
                    datas.remove(i);
                    adapter.notifyItemRemoved(i);
                    if (i != datas.size()) {
                        adapter.notifyItemRangeChanged(i, datas.size() - i);
                    }
                }
            }
        } else {
            ReleaseTopicBean position = dataPic.get(bean.getPosition());
            for (int i = 0; i < datas.size(); i++) {
                if (position.getCreateTime() == datas.get(i).getCreateTime()) {
                    datas.set(i, bean.getBean());
                    adapter.notifyItemChanged(i);
                }
            }
        }

    }


    /**
     * Image-only view of datas built by toPic, holding the same item objects, so preview events
     * can be mapped back by createTime.
     */
    List<ReleaseTopicBean> dataPic;

    @Override
    public void onDeleteClick(int positionAO, View proBar) {
        // Asks before removing, with positionAO fixed when the dialog opens. Later rows are
        // rebound because their positions shift: from size 5, removing position 2 leaves 4 items
        // and rebinds positions 2 and 3, and removing the last item skips the range call.
        if (ToolsUtil.isFastClick()) {
            LogUtil.d("KKDASDSA", positionAO + "");
            CustomDialog dialog = new CustomDialog(mContext);
            dialog.setTitle("确定删除当前文章段落？");
            TextView tv_do = dialog.getTvDo();
            tv_do.setText("删除");
            tv_do.setTextColor(getResources().getColor(R.color.color_gz_red));
            tv_do.setOnClickListener(value -> {
                datas.remove(positionAO);
                adapter.notifyItemRemoved(positionAO);
                if (positionAO != datas.size()) {
                    adapter.notifyItemRangeChanged(positionAO, datas.size() - positionAO);
                }
                dialog.dismiss();


            });

            dialog.show();
        }

    }

    /**
     * Created with the thread that builds the activity, so hintAll runs there whichever drag
     * callback posts the message.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_HINT:
                    adapter.hintAll(true);
                    break;
                case WHAT_SHOW:
                    adapter.hintAll(false);
                    break;
            }
        }
    };

    @Override
    public void toVideo(int position) {
        // Plays the video file stored on the tapped item.
        ToolsUtil.toVideo(mContext, datas.get(position).getVideoFile());
    }

    @Override
    public void toTxt(int position) {
        Intent intent = new Intent(mContext, EditTxtActivity.class);
        String txt = datas.get(position).getTxt();
        // Text and position are only passed when the item already has text; the edited result
        // comes back under 1231.
        if (!ToolsUtil.isEmpty(txt)) {
            intent.putExtra("INTENT_TXT", txt);
            intent.putExtra("INTENT_POSITION", position);
        }
        if (ToolsUtil.isFastClick()) {
            startActivityForResult(intent, 1231);
        }
    }

    @Override
    public void toPic(int position) {

        // Every item's image path is copied into its url and stamped before the preview, and items
        // without an image path stay out of dataPic. currentPos is the tapped item's index in
        // dataPic: tapping the third item when only it and one earlier item have images gives 1.
        dataPic = new ArrayList<>();
        long baseTime = System.currentTimeMillis();
        for (int i = 0; i < datas.size(); i++) {
            String imgPath = datas.get(i).getImgPath();

            datas.get(i).setUrl(imgPath);
            // Each item gets a time-based key offset by its index, so keys are unique. removeData
            // uses this key to find the previewed item in datas again, because positions in
            // dataPic and datas differ.
            datas.get(i).setCreateTime(baseTime + i);
            if (ToolsUtil.isEmpty(imgPath)) {
            } else {
                dataPic.add(datas.get(i));
            }
        }
        int currentPos = dataPic.indexOf(datas.get(position));
        // Bounds are refreshed from the first visible row down before the preview starts.
        computeBoundsBackward(manager.findFirstVisibleItemPosition(), datas, manager);
        GPreviewBuilder
                .from(mContext)
                .to(ShowCreateTopicPICActivity.class)
                .setData(dataPic)
                .setCurrentIndex(currentPos)
                .setType(GPreviewBuilder.IndicatorType.Number)
                .start();
    }

    /**
     * Gives each item from firstVisiblePos on the on-screen rectangle of its R.id.img view; rows
     * off screen or without that view get an empty Rect, and items before firstVisiblePos keep
     * whatever bounds they had.
     */
    private void computeBoundsBackward(int firstVisiblePos, List<ReleaseTopicBean> items, LinearLayoutManager manager) {
        for (int i = firstVisiblePos; i < items.size(); i++) {
            View itemView = manager.findViewByPosition(i);
            Rect bounds = new Rect();
            if (itemView != null) {
                ImageView thumbView = itemView.findViewById(R.id.img);
                if (thumbView != null) {
                    thumbView.getGlobalVisibleRect(bounds);
                }
            }
            items.get(i).setBounds(bounds);
        }

    }
}
