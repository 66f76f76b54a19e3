/*
 * Runs the screen for forwarding a circle post with a comment added. initView takes the post
 * entity and the ids from the launching intent, and initData asks the presenter for forward
 * details only when that entity exists. onSuccessForForwardDetail fills the preview and puts into
 * the editor the chain of earlier forwards, with each forwarder's name coloured. Tapping release
 * calls the presenter's forward, and the contract getters expose the ids and the typed text. On
 * success a refresh event is posted and the screen closes.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.bean.RefreshCircleBean;
import com.ralvetec.cymjoe.klez.contract.ForwardContract;
import com.ralvetec.cymjoe.klez.presenter.ForwardPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleNewEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ForwardDetailEntity;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.NoWriteEditText;

import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class ForwardActivity extends BaseMvpActivity<ForwardPresenter> implements ForwardContract.View, TextWatcher {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_release)
    TextView tvRelease;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.et)
    NoWriteEditText et;
    @BindView(R.id.ll_toDetail)
    LinearLayout llToDetail;
    /**
     * Both ids come from intent extras (INTENT_ID2 and INTENT_ID) and stay 0 when the extra is
     * absent.
     */
    long commentId;
    long id;
    String coverImg;
    String type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forward;
    }

    @Override
    public void initView() {
        mPresenter = new ForwardPresenter();
        mPresenter.attachView(this);
        setStatusBarDarkIcon(true);
        et.addTextChangedListener(this);
        // initData checks this entity, so when it is null no detail request is made.
        entity = getIntent().getParcelableExtra("INTENT_DATA");
        id = getIntent().getLongExtra("INTENT_ID", 0);
        commentId = getIntent().getLongExtra("INTENT_ID2", 0);
    }

    private void setKey(String keyWord, String content, SpannableString style) {
        String source = content.toLowerCase();
        keyWord = keyWord.toLowerCase();
        // user names are matched literally, not as regex syntax
        Pattern p = Pattern.compile(Pattern.quote(keyWord));
        Matcher m = p.matcher(source);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_gray_blue)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    CircleNewEntity entity;


    @Override
    public void initData() {
        if (entity != null) {
            // Only the first forwarder's transmitId is used; with an empty list it stays 0.
            if (entity.getTransmitUserList().size() > 0) {
                transmitId = entity.getTransmitUserList().get(0).getTransmitId();
            }
            mPresenter.forwardDetail();
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }


    @OnClick({R.id.img_back, R.id.tv_release, R.id.ll_toDetail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_release:
                mPresenter.forward();
                break;
            // This target is bound but does nothing when clicked.
            case R.id.ll_toDetail:
                break;
        }
    }

    long transmitId;
    long transmitUserId;

    @Override
    public long transmitUserId() {
        return transmitUserId;
    }

    @Override
    public long commentId() {
        return commentId;
    }

    @Override
    public long postId() {
        return id;
    }

    @Override
    public String content() {
        // Returns the editor text with its last forwardChain.length() characters dropped. For
        // example, "nice//@Ann：hi" minus the 9-character chain "//@Ann：hi" gives "nice". The text
        // must be at least as long as the chain, or substring throws.
        String content = Objects.requireNonNull(et.getText()).toString();
        int index = content.length() - forwardChain.length();
        return content.substring(0, index);
    }

    @Override
    public String coverImg() {
        return coverImg;
    }

    @Override
    public String type() {
        return type;
    }

    @Override
    public long transmitId() {
        return transmitId;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onSuccessForWard(String entities) {
        showToast("成功");
        // Subscribers to RefreshCircleBean can reload their circle lists before this screen
        // finishes.
        EventBus.getDefault().post(new RefreshCircleBean());
        finish();
    }

    @Override
    public void onSuccessForForwardDetail(ForwardDetailEntity detail) {
        GlideUtils.loadImg(detail.getCover(), img, mContext);
        tvName.setText(detail.getName());
        tvMsg.setText(detail.getContent());
        List<ForwardDetailEntity.TransmitUserListBean> list = detail.getTransmitUserList();
        // Builds one "//@name：content" segment per earlier forward, in list order.
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            stringBuffer.append("//");
            String name = "@" + list.get(i).getUserRegInfo().getName() + "：";
            stringBuffer.append(name);
            stringBuffer.append(list.get(i).getContent());
        }
        forwardChain = stringBuffer.toString();
        SpannableString styledChain = new SpannableString(forwardChain);
        // Runs a second pass because the spans need the finished string. A repeated name only
        // recolours the same ranges.
        for (int i = 0; i < list.size(); i++) {
            String name = "@" + list.get(i).getUserRegInfo().getName() + "：";
            setKey(name, forwardChain, styledChain);
        }
        // setStr is given the plain chain and setText the coloured copy, both holding the same
        // characters.
        et.setStr(forwardChain);
        et.setText(styledChain);
        // The Handler uses the current thread's looper and opens the keyboard on the editor 300 ms
        // later.
        new Handler().postDelayed(() -> ToolsUtil.showInput(et, mContext), 300);
    }

    /**
     * This stays empty until details arrive, so content() returns the whole text before then.
     */
    String forwardChain = "";
}
