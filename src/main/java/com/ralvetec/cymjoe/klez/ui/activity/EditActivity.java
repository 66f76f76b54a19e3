/*
 * Lets the user edit one piece of text passed in as INTENT_STRING and returns it through the
 * activity result. The INTENT_HINT_STRING value picks the mode in initView: a nickname or
 * signature mode with a live x/30 counter, a reply mode with no counter, or a plain editor.
 * onViewClicked checks the same hint again to choose the length check and the result rule.
 * initData builds the one-button dialog that onViewClicked shows when a nickname is left empty.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.contract.EditContract;
import com.ralvetec.cymjoe.klez.presenter.EditPresenter;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.CustomDialog;

public class EditActivity extends BaseMvpActivity<EditPresenter> implements EditContract.View {


    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.et)
    EditText et;
    @BindView(R.id.tv_num)
    TextView tvNum;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit;
    }

    /**
     * Original text and hint from the launching intent; both are compared again on save, so they
     * must keep the values read in initView.
     */
    String stringExtra = "";
    String hintString = "";

    @Override
    public void initView() {
        setStatusBarDarkIcon(true);
        tvDelete.setVisibility(View.VISIBLE);
        tvDelete.setText(getResources().getString(R.string.string_bc));
        stringExtra = getIntent().getStringExtra("INTENT_STRING");
        hintString = getIntent().getStringExtra("INTENT_HINT_STRING");
        tvTitle.setText(getResources().getString(R.string.string_xgxx));
        if (!ToolsUtil.isEmpty(stringExtra)) {
            et.setText(stringExtra);
            // Moves the cursor to the end of the prefilled text; any exception here is only
            // logged, so setup goes on.
            try {
                et.setSelection(stringExtra.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Counter start value, 0 when no text was passed, so an empty editor shows 0/30.
        int initialLength = 0;
        if (!ToolsUtil.isEmpty(stringExtra)) {
            initialLength = stringExtra.length();
        }
        if (hintString.equals(getResources().getString(R.string.ncbcglgz))) {//昵称
            tvTitle.setText("设置昵称");
            tvNum.setText(initialLength + "/30");
            // The counter counts raw characters, spaces included, while the save check counts the
            // trimmed text; for example "  ab  " shows 6/30 but is saved as "ab".
            et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    tvNum.setText(s.toString().length() + "/30");
                }
            });
        } else if (hintString.equals("请输入内容")) {
            // Reply mode relabels the action button and hides the counter, and no 30-character
            // limit is checked for it on save.
            tvDelete.setText("回复");
            tvTitle.setText("回复内容");
            tvNum.setVisibility(View.GONE);
        } else if (hintString.equals(getResources().getString(R.string.qsrbcg30zdqm))) {
            tvTitle.setText("个性签名");
            tvDelete.setText("保存");
            tvNum.setText(initialLength + "/30");


            et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    tvNum.setText(s.toString().length() + "/30");

                }
            });
        }

        if (!ToolsUtil.isEmpty(hintString)) {
            et.setHint(hintString);
        }
    }

    CustomDialog dialog;

    @Override
    public void initData() {
        // Built once and reused for every empty-nickname tap; the second action button and
        // dialog.view are hidden to leave a single confirm button.
        dialog = new CustomDialog(mContext);
        dialog.getTvDo().setVisibility(View.GONE);
        dialog.setTitle("没有输入昵称，请重新填写");
        TextView text = dialog.getTvCancel();
        text.setText("确定");
        text.setTextColor(getResources().getColor(R.color.main_color));
        dialog.view.setVisibility(View.GONE);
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

    @OnClick({R.id.img_back, R.id.tv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;


            case R.id.tv_delete:
                // Leading and trailing spaces are dropped before any check, so input of only
                // spaces counts as empty.
                String trim = et.getText().toString().trim();
                if (!ToolsUtil.isEmpty(trim)) {
                    if (hintString.equals(getResources().getString(R.string.ncbcglgz))) {
                        // In nickname or signature mode, more than 30 trimmed characters shows a
                        // toast and returns without finishing, so the user can keep editing; 31
                        // characters is rejected and 30 is accepted.
                        if (trim.length() > 30) {
                            showToast("最大只能输入30位");
                            return;
                        }
                    } else if (hintString.equals(getResources().getString(R.string.qsrbcg30zdqm))) {
                        if (trim.length() > 30) {
                            showToast("最大只能输入30位");
                            return;
                        }
                    }
                    if (hintString.equals("请输入内容")) {

                        // Reply mode always returns RESULT_OK with the text, even when it matches
                        // what was passed in. The launching intent is reused, so its other extras
                        // travel back with the result.
                        Intent intent = getIntent();
                        intent.putExtra("INTENT_STRING", trim);
                        setResult(RESULT_OK, intent);
                    } else {
                        // In the other modes an unchanged text sets no result, so the caller gets
                        // the default canceled result.
                        if (!trim.equals(stringExtra)) {
                            Intent intent = getIntent();
                            intent.putExtra("INTENT_STRING", trim);
                            setResult(RESULT_OK, intent);
                        }
                    }
                    finish();
                } else {

                    if (hintString.equals(getResources().getString(R.string.ncbcglgz))) {

                        // An empty nickname is not accepted: the dialog opens and the activity
                        // stays open, and the isShowing check stops it from being shown twice.
                        if (!dialog.isShowing()) {
                            dialog.show();
                        }
                    } else {
                        // In every other mode an empty text is a valid answer and is returned as
                        // an empty string with RESULT_OK.
                        Intent intent = getIntent();
                        intent.putExtra("INTENT_STRING", "");
                        setResult(RESULT_OK, intent);
                        finish();

                    }
                }
                break;
        }
    }
}
