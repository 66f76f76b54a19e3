/*
 * Edits a single text passed in as INTENT_TXT and returns it through the activity result. It uses
 * one result code for new text and another for an edited entry at INTENT_POSITION. The keyboard
 * opens shortly after the view is set up.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.contract.EditTxtContract;
import com.ralvetec.cymjoe.klez.presenter.EditTxtPresenter;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

public class EditTxtActivity extends BaseMvpActivity<EditTxtPresenter> implements EditTxtContract.View {


    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_release)
    TextView tvRelease;
    @BindView(R.id.et)
    EditText et;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_txt;
    }

    String txt;
    /**
     * Stays -1 only if reading the intent throws before getIntExtra runs; otherwise a missing
     * extra gives 0.
     */
    int position = -1;

    @Override
    public void initView() {
        setStatusBarDarkIcon(true);
        try {
            txt = getIntent().getStringExtra("INTENT_TXT");
            position = getIntent().getIntExtra("INTENT_POSITION", 0);
            if (!ToolsUtil.isEmpty(txt)) {
                et.setText(txt);
                et.setSelection(txt.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Opens the keyboard for et 300 ms after initView runs.
        new Handler().postDelayed(() -> ToolsUtil.showInput(et, mContext), 300);

    }

    @Override
    public void initData() {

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


    @OnClick({R.id.img_back, R.id.tv_release})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_release:


                String trim = et.getText().toString().trim();
                // Blank or spaces-only input shows a toast and keeps the screen open.
                if (ToolsUtil.isEmpty(trim)) {
                    showToast("请输入内容");
                    return;
                }
                Intent intent = getIntent();
                // No original text means a new entry, so result code 11321 carries only the text.
                // Otherwise result code 1231 also carries REFRESH_NUM with the position, so the
                // caller can replace that entry.
                if (ToolsUtil.isEmpty(txt)) {
                    intent.putExtra("INTENT_TXT", trim);
                    setResult(11321, intent);
                } else {
                    intent.putExtra("INTENT_TXT", trim);
                    intent.putExtra("REFRESH_NUM", position);
                    setResult(1231, intent);
                }
                finish();
                break;
        }
    }
}
