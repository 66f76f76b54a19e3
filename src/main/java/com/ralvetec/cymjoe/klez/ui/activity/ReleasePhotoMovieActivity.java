/*
 * Collects a movie name, a set of images from a PhotoMovieView and an optional music track, then
 * hands all of them to MakePicMovieActivity. The screen registers with EventBus in initView and
 * unregisters in onDestroy. While registered, it has two subscribers: a MusicBean sets audioUrl
 * and the music label, and a FinisBean addressed to this class closes the screen. Image picker
 * results reach the PhotoMovieView through onActivityResult, and that view supplies the URL list
 * that is checked and forwarded when the start button is tapped.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.bean.FinisBean;
import com.ralvetec.cymjoe.klez.bean.MusicBean;
import com.ralvetec.cymjoe.klez.contract.ReleasePhotoMovieContract;
import com.ralvetec.cymjoe.klez.presenter.ReleasePhotoMoviePresenter;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.sendimg.PhotoMovieView;
import com.luck.picture.lib.config.PictureMimeType;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ReleasePhotoMovieActivity extends BaseMvpActivity<ReleasePhotoMoviePresenter> implements ReleasePhotoMovieContract.View {


    @BindView(R.id.tv_choose_music)
    TextView tvChooseMusic;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.ll_img)
    LinearLayout llImg;
    @BindView(R.id.et)
    EditText et;
    PhotoMovieView img;
    /**
     * Read from INTENT_ID, or 0 when the extra is absent, and forwarded unchanged to
     * MakePicMovieActivity.
     */
    long activeId;
    @BindView(R.id.ll_choose_music)
    LinearLayout llChooseMusic;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    /**
     * Stays null until a MusicBean arrives, and is forwarded as INTENT_STRING even when null.
     */
    String audioUrl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_release_photo_movie;
    }

    @Override
    public void initView() {
        // The two @Subscribe methods receive events only between this call and the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        setStatusBarDarkIcon(true);
        tvTitle.setText(getString(R.string.string_zzyj));
        activeId = getIntent().getLongExtra("INTENT_ID", 0);
        // img is created in code rather than bound, so onActivityResult and the start button both
        // rely on initView having run first.
        img = new PhotoMovieView(mContext, 24, 111, "", PictureMimeType.ofImage());
        llImg.addView(img);
        try {
            // Puts the cursor after any prefilled text. A failure here is printed and ignored.
            et.setSelection(et.getText().toString().trim().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {

    }


    @Override
    public void onError(Throwable throwable) {
        hintLoading();
    }


    @Override
    public void showEmpty() {
    }

    @Override
    public void showError() {
    }

    @Subscribe
    public void finishActive(FinisBean bean) {
        // Only a bean whose active name equals this class's fully qualified name and whose finish
        // flag is true closes the screen; beans meant for other screens are ignored.
        if (bean.getActive().equals(ReleasePhotoMovieActivity.class.getName()) && bean.isFinish()) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to the view whatever its resultCode, so the view decides which
        // request codes it handles.
        img.onImageActivityResult(requestCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.img_back, R.id.ll_choose_music, R.id.tv_choose_music, R.id.tv_start})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.ll_choose_music:
            case R.id.tv_choose_music:
                // Started as a plain activity, not for a result; audioUrl and the label change
                // only when a MusicBean reaches getMusic.
                Intent intent = new Intent(mContext, ChooseMusicActivity.class);

                startActivity(intent);
                break;
            case R.id.tv_start:
                // The name is checked before the images, and the first check that fails shows a
                // toast and returns.
                String name = et.getText().toString().trim();
                if (ToolsUtil.isEmpty(name)) {
                    showToast(getResources().getString(R.string.string_qsryjmc));
                    return;
                }
                if (img.getUrlList().size() == 0) {
                    showToast(getResources().getString(R.string.string_qxztp));
                    return;
                }
                LogUtil.d("MKADSD", audioUrl);
                Intent intent2 = new Intent(mContext, MakePicMovieActivity.class);
                intent2.putExtra("INTENT_STRING", audioUrl);
                intent2.putExtra("INTENT_ID", activeId);
                intent2.putExtra("INTENT_NAME", name);
                // The cast requires getUrlList to return an ArrayList; any other List type would
                // throw ClassCastException here.
                intent2.putStringArrayListExtra("INTENT_DATA_LIST", (ArrayList<String>) img.getUrlList());
                startActivity(intent2);
                break;

        }
    }

    @Subscribe
    public void getMusic(MusicBean bean) {
        // Each posted bean overwrites the previous one, so the last track chosen is the one
        // forwarded.
        this.audioUrl = bean.getUrl();
        tvChooseMusic.setText(bean.getName());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
