/*
 * Screen for sending a message to another user, identified by INTENT_ID, as text and optionally a
 * recorded voice clip. initView attaches a new EditMsgPresenter and wires a RecyclerView of preset
 * articles whose scroll position drives a SeekBar used as a scroll indicator. initData asks the
 * presenter for articles, which arrive in onSuccessForGetArticlesList. The presenter reads its
 * inputs back through audioUrl, times, userId, msg, pageNum and pageSize, so those fields must be
 * set before saveVoice is called. After a successful save, onSuccessForSendMusic reports the
 * button action with the intent's type values and closes the screen.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.Manifest;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.EditMsgAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.RefreshICare;
import com.ralvetec.cymjoe.klez.contract.EditMsgContract;
import com.ralvetec.cymjoe.klez.presenter.EditMsgPresenter;
import com.ralvetec.cymjoe.klez.retrofit.HttpObserver;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ArticlesEntity;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.TencentUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.videoupload.TXUGCPublishTypeDef;
import com.ralvetec.cymjoe.klez.widget.RecordAudioDialog;
import com.luck.picture.lib.permissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EditMsgActivity extends BaseMvpActivity<EditMsgPresenter> implements EditMsgContract.View, RVBaseAdapter.OnItemClickListener {


    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_record_audio)
    ImageView imgRecordAudio;
    @BindView(R.id.tv_release)
    TextView tvRelease;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.et_edit)
    EditText etEdit;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.seek)
    SeekBar seek;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.view)
    View view;

    @Override
    public int getLayoutId() {
        // Set before the layout is returned so the keyboard starts hidden and the window pans,
        // rather than resizes, when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN|
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_edit_msg;
    }

    /**
     * Values from the launching intent, each 0 when the extra is missing; they are read back only
     * in userId and onSuccessForSendMusic.
     */
    int type;
    long otherUserId;
    int buttonType;
    @Override
    public void initView() {
        otherUserId = getIntent().getLongExtra("INTENT_ID", 0);
        setStatusBarDarkIcon(true);
        // mPresenter is created and attached here; initData and the click handlers call it
        // directly.
        mPresenter = new EditMsgPresenter();
        mPresenter.attachView(this);
        type = getIntent().getIntExtra("INTENT_TYPE", 0);
        buttonType = getIntent().getIntExtra("INTENT_BUTTON_TYPE", 0);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter shares the data list, so items appended later only need a notify call, and
        // item positions match indexes into data.
        adapter = new EditMsgAdapter(mContext, data);
        rv.setNestedScrollingEnabled(false);
        rv.setAdapter(adapter);
        seek.setPadding(0, 0, 0, 0);
        seek.setThumbOffset(0);

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int extent = rv.computeVerticalScrollExtent();// 当前屏幕显示的区域高度
                int range = rv.computeVerticalScrollRange();// 整个View控件的高度
                int offset = rv.computeVerticalScrollOffset();// 滑动的高度
                GradientDrawable thumb = (GradientDrawable) seek.getThumb();


                // Thumb width is the visible extent divided by half the item count; for example,
                // 600 px visible over 10 items gives 600 / 5 = 120 px. The size check keeps the
                // divisor above zero, because size / 2 is 0 for 0 or 1 items.
                if (data.size() > 1) {
                    thumb.setSize(extent / (data.size() / 2), getResources().getDimensionPixelOffset(R.dimen.dp_3));

                }
                // Progress runs from 0 to the scrollable distance; with a range of 2000 and an
                // extent of 600 the max is 1400, which the offset reaches at the bottom of the
                // list.
                seek.setMax(range - extent);
                // Visibility follows whether the list can currently scroll, including after new
                // data is laid out.
                seek.setVisibility(ToolsUtil.isRecyclerScrollable(rv) ? View.VISIBLE : View.GONE);
                // RecyclerView also calls onScrolled with dy 0 after a layout change, and that
                // call resets the thumb to the start; any real scroll, up or down, copies the
                // current offset.
                if (dy == 0) {
                    seek.setProgress(0);
                } else if (dy > 0) {
                    seek.setProgress(offset);

                } else {
                    seek.setProgress(offset);

                }

                LogUtil.d("KJDASLKJDAS", range + "\n" + extent + "\n" + offset + "\n" + dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // This sets the initial state while data is still empty; onScrolled updates it later.
        if (ToolsUtil.isRecyclerScrollable(rv)) {
            seek.setVisibility(View.VISIBLE);
        } else {
            seek.setVisibility(View.GONE);
        }
        // Item taps are handled by onItemClickListener in this activity.
        adapter.setOnItemClickListener(this);
    }

    EditMsgAdapter adapter;

    /**
     * Results are appended and never replaced, so each call to onSuccessForGetArticlesList adds to
     * what is already shown.
     */
    List<ArticlesEntity> data = new ArrayList<>();

    @Override
    public void initData() {
        mPresenter.getArticles();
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


    @OnClick({R.id.img_back, R.id.tv_release, R.id.img_record_audio})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;

            case R.id.img_record_audio:
                // Recording starts only after RECORD_AUDIO is granted; a denial shows a toast, and
                // a failure in the permission stream is ignored.
                new RxPermissions(mContext).request(Manifest.permission.RECORD_AUDIO).subscribe(new HttpObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean granted) {
                        if (granted) {
                            dialog = new RecordAudioDialog(mContext);
                            // The record button is disabled for 1000 ms so a quick second tap
                            // cannot create another dialog.
                            imgRecordAudio.setClickable(false);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    imgRecordAudio.setClickable(true);
                                }
                            }, 1000);


                            // Tapping the dialog's confirm button uploads the file from
                            // getAudioUrl under specialCare/voice; saveVoice is called from the
                            // upload result, not from the tap.
                            dialog.tv_do.setOnClickListener(v -> TencentUtils.upload("specialCare/voice", dialog.getAudioUrl(), mContext, new TXUGCPublishTypeDef.ITXMediaPublishListener() {
                                @Override
                                public void onMediaPublishProgress(long uploadBytes, long totalBytes) {

                                }

                                @Override
                                public void onMediaPublishComplete(TXUGCPublishTypeDef.TXMediaPublishResult mediaResult) {
                                    // retCode 0 means success. The uploaded URL and the recorded
                                    // seconds are stored first because saveVoice reads them back
                                    // through audioUrl and times. On any other code the message is
                                    // shown, the dialog is closed, and nothing is saved.
                                    if (mediaResult.retCode == 0) {
                                        audioPath = mediaResult.mediaURL;
                                        recordTimes = dialog.recodSecond;
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                        mPresenter.saveVoice();
                                    } else {
                                        showToast(mediaResult.descMsg);
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    }
                                }
                            }));
                        } else {

                            showToast("需要录音权限");
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {

                    }
                });
                break;

            case R.id.tv_release:
                // Also sends without a recording; in that case audioUrl returns null and times
                // returns 0 unless an earlier upload set them.
                mPresenter.saveVoice();
                break;
        }
    }

    RecordAudioDialog dialog;
    String audioPath;
    long recordTimes;

    @Override
    public String audioUrl() {
        return audioPath;
    }

    @Override
    public long userId() {
        return otherUserId;
    }

    @Override
    public String msg() {
        return etEdit.getText().toString().trim();
    }

    @Override
    public void onSuccessForSendMusic(String entity) {
        // Runs after the message is saved; a successful report posts RefreshICare(true) on
        // EventBus. finish is called right away without waiting for this request, and a failure is
        // ignored.
        MineApi.getInstance().subscriberClick(type, otherUserId, buttonType, new HttpObserver<String>() {
            @Override
            public void onSuccess(String values) {
                EventBus.getDefault().post(new RefreshICare(true));
            }

            @Override
            public void onFail(Throwable e) {

            }
        });
        finish();
    }


    @Override
    public void onSuccessForGetArticlesList(List<ArticlesEntity> entity) {
        data.addAll(entity);
        adapter.notifyDataSetChanged();
    }

    /**
     * Fixed at page 1 of size 20; nothing shown here changes them, so only the first page is
     * requested.
     */
    int pageNum = 1;
    int pageSize = 20;

    @Override
    public int pageNum() {
        return pageNum;
    }

    @Override
    public int pageSize() {
        return pageSize;
    }

    @Override
    public long times() {
        return recordTimes;
    }

    @Override
    public void onItemClickListener(View v, int position) {
        // Copies the tapped article's content into the edit box and moves the cursor to its end;
        // an exception from setSelection is only logged.
        String content = data.get(position).getContent();
        etEdit.setText(content);
        if (!ToolsUtil.isEmpty(content)) {
            try {
                etEdit.setSelection(content.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
