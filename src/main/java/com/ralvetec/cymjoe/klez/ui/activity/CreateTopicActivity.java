/*
 * Screen for entering a topic name and choosing a category, in create mode (type 1) or edit mode
 * (type 2) set by intent extras. At start it asks the presenter for categories, and
 * onSuccessForCategorys fills the bottom dialog and picks the preselected category into typeId.
 * Save and create check the input and then ask the presenter whether the topic exists.
 * onSuccessForCheck then either posts EventBus events and finishes, when INTENT_CLOSE is true, or
 * opens ReleaseTopicActivity with the category id and name. The presenter reads the current
 * category and name back through id() and name().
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
import com.ralvetec.cymjoe.klez.bean.ChooseTypeBean;
import com.ralvetec.cymjoe.klez.bean.FinishBean;
import com.ralvetec.cymjoe.klez.bean.ReleaseTopicTopBean;
import com.ralvetec.cymjoe.klez.contract.CreateTopicContract;
import com.ralvetec.cymjoe.klez.presenter.CreateTopicPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.TopicTypeEntity;
import com.ralvetec.cymjoe.klez.ui.fragment.DialogBottomFragment;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @describe 描述:创建话题
 */
public class CreateTopicActivity extends BaseMvpActivity<CreateTopicPresenter> implements CreateTopicContract.View, DialogBottomFragment.OnCheckListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.ll_type)
    LinearLayout llType;
    @BindView(R.id.tv_delete_bottom)
    TextView tvDeleteBottom;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.tv_create)
    TextView tvCreate;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.ll_create)
    LinearLayout llCreate;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    //      1创建2修改
    private int type;

    /**
     * Selected category id, where 0 means none; seeded from INTENT_TYPE_ID, then overwritten by
     * the category load and by dialog picks, and returned by id().
     */
    long typeId;
    String topicName;
    /**
     * Categories from the last load, in the same order as the dialog rows, so onCheckClick can
     * index this list directly with the dialog position.
     */
    List<TopicTypeEntity> typeEntities = new ArrayList<>();

    DialogBottomFragment bottomFragment;
    /**
     * Category id from INTENT_ID, used to preselect a row only when typeId is 0, because a nonzero
     * typeId overrides it in onSuccessForCategorys.
     */
    int takeId;
    String name;

    /**
     * From INTENT_CLOSE; when true, the result goes back through EventBus and this screen closes
     * instead of opening ReleaseTopicActivity.
     */
    boolean  close;

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_topic;
    }

    @Override
    public void initView() {
        // The dialog and its listener are set up first, so a pick always reaches onCheckClick.
        bottomFragment = new DialogBottomFragment();
        bottomFragment.setOnCheckListener(this);
        close = getIntent().getBooleanExtra("INTENT_CLOSE", false);
        setStatusBarDarkIcon(true);
        // initData calls sbjCategorys on mPresenter, so the presenter must be created and attached
        // here.
        mPresenter = new CreateTopicPresenter();
        mPresenter.attachView(this);

        // Defaults are create mode, with typeId and takeId 0 meaning no preselected category.
        type = getIntent().getIntExtra("INTENT_TYPE", 1);
        typeId = getIntent().getLongExtra("INTENT_TYPE_ID", 0);
        takeId = getIntent().getIntExtra("INTENT_ID", 0);

        name = getIntent().getStringExtra("INTENT_NAME");
        // Prefills the passed name and puts the cursor at its end.
        if (!ToolsUtil.isEmpty(name)) {
            etName.setText(name);
            etName.setSelection(name.length());
        }
        // Type 1 shows only the create button; type 2 shows the bottom bar with delete and hides
        // create; any other value leaves the layout unchanged.
        switch (type) {
            case 1:
                tvTitle.setText("创建话题");
                llBottom.setVisibility(View.GONE);
                tvCreate.setVisibility(View.VISIBLE);
                break;
            case 2:
                llBottom.setVisibility(View.VISIBLE);
                tvCreate.setVisibility(View.GONE);
                tvTitle.setText("修改话题");
                break;
        }
    }

    @Override
    public void initData() {
        mPresenter.sbjCategorys();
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

    @OnClick({R.id.img_back, R.id.tv_save, R.id.ll_type, R.id.tv_delete_bottom, R.id.tv_create})
    public void onViewClicked(View view) {
        // Trimmed once per click, so a name of only spaces counts as empty.
        String enteredName = etName.getText().toString().trim();
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            // Save checks only the name, not whether a category is shown.
            case R.id.tv_save:
                if (ToolsUtil.isEmpty(enteredName)) {
                    showToast("请输入话题名称");
                } else {
                    mPresenter.checkExist();
                }
                break;
            case R.id.tv_delete_bottom:
                // Delete posts an empty name and id 0 with the current typeId, plus a FinishBean
                // naming AllTopicOfConversationActivity, then closes.
                EventBus.getDefault().post(new ReleaseTopicTopBean("", 0l, typeId));
                EventBus.getDefault().post(new FinishBean(AllTopicOfConversationActivity.class.getName()));
                finish();
                break;
            case R.id.tv_create:
                if (ToolsUtil.isEmpty(enteredName)) {
                    showToast(getResources().getString(R.string.qsrhtmc));
                }else if(ToolsUtil.isEmpty(tvType.getText().toString().trim())){
                    showToast(getResources().getString(R.string.string_qxzhtfl));
                }else {
                    topicName = etName.getText().toString().trim();
                    mPresenter.checkExist();
                }
                break;
            case R.id.ll_type:
                // The dialog opens only after categories have arrived.
                if (typeEntities.size() > 0) {
                    bottomFragment.show(getSupportFragmentManager(), "dialog");
                }
                break;
        }
    }


    @Override
    public void onSuccessForCategorys(List<TopicTypeEntity> entities) {
        // Clearing first stops a repeated load from duplicating entries.
        if (typeEntities.size() > 0) {
            typeEntities.clear();
        }
        typeEntities.addAll(entities);
        List<ChooseTypeBean> chooseTypeBeans = new ArrayList<>();
        // First pass: with takeId 0 the first entry is checked; otherwise only entries whose id
        // equals takeId are checked, and none if nothing matches.
        for (int i = 0; i < typeEntities.size(); i++) {
            ChooseTypeBean typeBean = new ChooseTypeBean(typeEntities.get(i).getCateName(), "" + typeEntities.get(i).getId());
            if(takeId==0){
                if (i == 0) {
                    typeBean.setCheck(true);
                }
            }else {
                if(typeEntities.get(i).getId()==takeId){
                    typeBean.setCheck(true);
                }
            }
            chooseTypeBeans.add(typeBean);
        }

        // Second pass: a nonzero typeId replaces the first pass. For example, ids [3,5,7] with
        // takeId 5 and typeId 7 end with only 7 checked, and a typeId matching no id leaves all
        // unchecked.
        for (int i = 0; i < chooseTypeBeans.size(); i++) {
            if (typeId != 0) {
                if (typeId == Long.parseLong(chooseTypeBeans.get(i).getKey())) {
                    chooseTypeBeans.get(i).setCheck(true);
                } else {
                    chooseTypeBeans.get(i).setCheck(false);
                }
            }
        }
        bottomFragment.setDatas(chooseTypeBeans);
        if (chooseTypeBeans.size() > 0) {
            // The last checked row sets the label and typeId; if none is checked, both keep their
            // earlier values.
            for (int i = 0; i < chooseTypeBeans.size(); i++) {
                if (chooseTypeBeans.get(i).isCheck()) {
                    tvType.setText(chooseTypeBeans.get(i).getName());
                    typeId = Long.parseLong(chooseTypeBeans.get(i).getKey());
                }
            }
        }
        LogUtil.d("KKDASDDA", GsonUtils.toJsonString(typeEntities));


    }

    @Override
    public void onSuccessForCheck(boolean exists) {
        // For an existing topic, a dialog asks whether to join; confirming does the same as the
        // not-exists path except that the EventBus bean carries id() instead of 0, and dismissing
        // leaves the screen open.
        if(exists){
            CustomDialog dialog = new CustomDialog(mContext);
            dialog.setTitle("话题已存在是否参与？");
            dialog.setDo("参与");
            dialog.getTvDo().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    if (close) {
                        // id() returns typeId, so here the second and third bean arguments are the
                        // same value.
                        EventBus.getDefault().post(new ReleaseTopicTopBean(etName.getText().toString().trim(), id(), typeId));
                        EventBus.getDefault().post(new FinishBean(AllTopicOfConversationActivity.class.getName()));
                        finish();
                    } else {
                        Intent intent = new Intent(mContext, ReleaseTopicActivity.class);
                        intent.putExtra("INTENT_TYPE_ID", typeId);
                        intent.putExtra("INTENT_TOPIC_NAME", etName.getText().toString().trim());
                        startActivity(intent);
                        finish();
                    }

                }
            });
            dialog.show();
        } else {
            if (close) {
                EventBus.getDefault().post(new ReleaseTopicTopBean(etName.getText().toString().trim(), 0l, typeId));
                EventBus.getDefault().post(new FinishBean(AllTopicOfConversationActivity.class.getName()));
                finish();
            } else {
                Intent intent = new Intent(mContext, ReleaseTopicActivity.class);
                intent.putExtra("INTENT_TYPE_ID", typeId);
                intent.putExtra("INTENT_TOPIC_NAME", etName.getText().toString().trim());
                startActivity(intent);
                finish();
            }

        }
    }

    @Override
    public long id() {
        return typeId;
    }

    @Override
    public String name() {
        return etName.getText().toString().trim();
    }

    /**
     * Position indexes typeEntities directly, which holds because the dialog rows were built from
     * it in the same order.
     */
    @Override
    public void onCheckClick(int position, String title) {
        tvType.setText(title);
        typeId = typeEntities.get(position).getId();
    }

}
