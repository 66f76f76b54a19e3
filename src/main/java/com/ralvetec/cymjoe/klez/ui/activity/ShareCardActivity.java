/*
 * Builds a share card, turns it into a bitmap and hands the bitmap to other screens. The class
 * name and image come from intent extras, and the code image is a fixed URL. The quote is picked
 * at random from articles the presenter fetches, or from the txt_list string array when none
 * arrive. One second later it captures the ll layout, posts the bitmap on EventBus and finishes
 * with no exit animation.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.bean.ImgBitmapBean;
import com.ralvetec.cymjoe.klez.bean.ImgBitmapDownLoadBean;
import com.ralvetec.cymjoe.klez.contract.ShareCardContract;
import com.ralvetec.cymjoe.klez.presenter.ShareCardPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ArticlesEntity;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShareCardActivity extends BaseMvpActivity<ShareCardPresenter> implements ShareCardContract.View {

    @BindView(R.id.img_class)
    ImageView imgClass;
    @BindView(R.id.img_code)
    ImageView imgCode;
    @BindView(R.id.tv_class_name)
    TextView tvClassName;
    @BindView(R.id.tv_author)
    TextView tvAuthor;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.tv_short)
    TextView tvShort;
    @BindView(R.id.ll)
    LinearLayout ll;

    String title;
    String img;
    /**
     * Read from INTENT_TYPE with a default of false. It decides which event class carries the
     * captured bitmap.
     */
    boolean isMain;

    @Override
    public void onSuccessForGetArticlesList(List<ArticlesEntity> entities) {

        if (entities.size() > 0) {
            // Math.random() is in [0,1), so the truncated product is always 0 to size-1; for
            // example, with 3 entries a draw of 0.7 gives 2.1, which becomes index 2.
            int random = (int) (Math.random() * entities.size());
            if (ToolsUtil.isEmpty(entities.get(random).getAuthor())) {
                tvMsg.setText(entities.get(random).getContent());
            } else {
                // When an author exists, it follows the content after a blank line and a dash.
                tvMsg.setText(entities.get(random).getContent() + "\n\n—— " + entities.get(random).getAuthor());
            }
        } else {
            setLeftMsg();
        }

        // The capture is deferred 1000 ms on the main thread so the text set above has been drawn.
        // Any image Glide has not finished loading by then is missing from the bitmap.
        new Handler().postDelayed(() -> {
            try {
                Bitmap bitmaps = ToolsUtil.captureView(ll);
                if (isMain) {
                    EventBus.getDefault().post(new ImgBitmapDownLoadBean(bitmaps));
                } else {
                    EventBus.getDefault().post(new ImgBitmapBean(bitmaps));
                }
            }catch (Throwable throwable){
                throwable.printStackTrace();
            }
            finish();
        }, 1000);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_card;
    }

    @Override
    public void initView() {
        mPresenter = new ShareCardPresenter();
        mPresenter.attachView(this);

        mPresenter.getArticles();

        setStatusTranslation();
        GlideUtils.loadImg("http://imgcdn.example/other/qrcode.png", imgCode, mContext);//二维码

        title = getIntent().getStringExtra("INTENT_NAME");
        img = getIntent().getStringExtra("INTENT_IMG");
        isMain = getIntent().getBooleanExtra("INTENT_TYPE", false);
    }

    private void setLeftMsg() {
        //随机词语
        String[] txtArray = getResources().getStringArray(R.array.txt_list);
        int random = (int) (Math.random() * txtArray.length);
        tvMsg.setText(txtArray[random]);
    }

    @Override
    public void initData() {
        // title and img are read from the intent in initView, so this shows them only if initView
        // has already run.
        tvClassName.setText(title);
        GlideUtils.loadImg(img, imgClass, mContext);
    }

    @Override
    public void onError(Throwable throwable) {
        hintLoading();
        // A failed request is handled as an empty list: a local phrase, then the capture.
        onSuccessForGetArticlesList(new ArrayList<>());
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 right after super.finish removes the exit animation, both for the back
        // action and for the automatic finish after the capture.
        overridePendingTransition(0, 0);
    }
}
