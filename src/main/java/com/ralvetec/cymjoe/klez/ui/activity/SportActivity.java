/*
 * Shows exercise content in two lists. rv holds first-level categories, each with sub-categories,
 * and rvMsg holds the content of the selected sub-category. Both adapters are built once over
 * leftEntities and rightEntities, so presenter callbacks refill those same lists in place and then
 * notify. initData requests the categories, reports the device location and uploads walk logs
 * cached in preferences. onSuccessForCategoryFirst picks the starting selection from the INTENT_ID
 * and INTENT_ID2 extras and loads its content through categoryThird, and taps on either list level
 * do the same.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.ExerciseLeftAdapter;
import com.ralvetec.cymjoe.klez.adapter.ExerciseRightAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.AddStepBean;
import com.ralvetec.cymjoe.klez.bean.WalkLogBean;
import com.ralvetec.cymjoe.klez.contract.SportContract;
import com.ralvetec.cymjoe.klez.presenter.SportPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseBottomEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseLeftEntity;
import com.ralvetec.cymjoe.klez.utils.GDMapUtils;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.BackView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @解析：运动
 */
public class SportActivity extends BaseMvpActivity<SportPresenter> implements SportContract.View, RVBaseAdapter.OnItemClickListener, ExerciseLeftAdapter.OnSecondClickListener {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.rv_msg)
    RecyclerView rvMsg;
    @BindView(R.id.backView)
    BackView backView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;

    ExerciseLeftAdapter leftAdapter;
    ExerciseRightAdapter rightAdapter;
    List<ExerciseLeftEntity> leftEntities = new ArrayList<>();
    List<ExerciseBottomEntity> rightEntities = new ArrayList<>();
    /**
     * Category to preselect, read from INTENT_ID; 0 means none.
     */
    long id = 0;
    /**
     * Sub-category to preselect, read from INTENT_ID2. When it is non-zero it takes priority over
     * id.
     */
    long id2 = 0;
    /**
     * Index of the last tapped category. It is reset to 0 on each category load.
     */
    int position = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sport;
    }

    @Override
    public void initView() {
        id = getIntent().getLongExtra("INTENT_ID", 0);
        id2 = getIntent().getLongExtra("INTENT_ID2", 0);
        setStatusBarDarkIcon(true);
        mPresenter = new SportPresenter();
        mPresenter.attachView(this);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rvMsg.setLayoutManager(new LinearLayoutManager(mContext));
        leftAdapter = new ExerciseLeftAdapter(mContext, leftEntities);
        rightAdapter = new ExerciseRightAdapter(mContext, rightEntities);
        rv.setAdapter(leftAdapter);
        rvMsg.setAdapter(rightAdapter);
        rvMsg.setNestedScrollingEnabled(false);
        leftAdapter.setOnItemClickListener(this);
        leftAdapter.setOnSecondClickListener(this);
        tvTitle.setText("运动锻炼");
        backView.setColor(getResources().getColor(R.color.white));
    }

    @Override
    public void initData() {
        mPresenter.categoryFirsts();
        updateLatlng();

        // Each cached walk log is uploaded in its own request. When a request succeeds,
        // onSportWorkLogSuccess removes that log from the cache by id.
        List<WalkLogBean> walkLogBeanList = PreferenceUtil.getWalkLogList();
        for (WalkLogBean walkLogBean : walkLogBeanList
        ) {
            mPresenter.sportWorkLog(walkLogBean.getPic(), walkLogBean.getCalorie(), walkLogBean.getMetres(),
                    walkLogBean.getStep(), walkLogBean.getTimeOfSecond(), walkLogBean.getId());
        }
    }

    @Override
    public void onSportWorkLogSuccess(Integer entities, long id) {
        // Re-reads the cache and drops every entry with the returned id, posting an AddStepBean
        // with that entry's step count for each. The i-- keeps the index on the element that
        // shifted into the removed slot. For ids [5, 7, 5] and id 5, two events are posted and [7]
        // remains.
        List<WalkLogBean> walkLogBeanList = PreferenceUtil.getWalkLogList();
        for (int i = 0; i < walkLogBeanList.size(); i++) {
            if (id == walkLogBeanList.get(i).getId()) {
                EventBus.getDefault().post(new AddStepBean(walkLogBeanList.get(i).getStep()));
                walkLogBeanList.remove(i);
                i--;
            }
        }
        // The stored list is cleared and the remaining entries are written back one by one, so the
        // cache keeps only logs not yet confirmed.
        PreferenceUtil.removeWalkLog();
        for (int i = 0; i < walkLogBeanList.size(); i++) {
            PreferenceUtil.putWalkLog(
                    walkLogBeanList.get(i).getPic(),
                    walkLogBeanList.get(i).getCalorie(),
                    walkLogBeanList.get(i).getMetres(),
                    walkLogBeanList.get(i).getStep(),
                    walkLogBeanList.get(i).getTimeOfSecond(),
                    walkLogBeanList.get(i).getId()
            );
        }

    }

    @Override
    public void initFragment(List<Fragment> fragments) {

    }

    @Override
    public void onSuccessForCategoryFirst(List<ExerciseLeftEntity> exerciseLeftEntities) {
        position = 0;
        if (leftEntities.size() > 0) {
            leftEntities.clear();
        }
        // The contents are replaced in place because leftAdapter holds this same list instance.
        leftEntities.addAll(exerciseLeftEntities);
        // Marks the first sub-category of every category as checked, giving each category a
        // default for onItemClickListener.
        for (int i = 0; i < leftEntities.size(); i++) {
            List<ExerciseLeftEntity.SubCategoryBean> subCategoryBeans = leftEntities.get(i).getSubCategory();
            if (subCategoryBeans.size() > 0) {
                subCategoryBeans.get(0).setCheck(true);
            }
        }
        leftAdapter.notifyDataSetChanged();
        if (leftEntities.size() > 0) {
            if (id2 == 0) {
                if (id != 0) {
                    // If id matches no category, indexAll stays 0 and no row is checked, yet the
                    // first category's content is still requested. Nothing is requested when
                    // that category has no sub-categories.
                    int indexAll = 0;
                    for (int i = 0; i < leftEntities.size(); i++) {
                        if (id == leftEntities.get(i).getId()) {
                            indexAll = i;
                            leftAdapter.setCheck(i);
                            break;
                        }
                    }
                    // All three branches request the first sub-category, so content is loaded
                    // whenever the category has at least one. For example, indexAll 2 with one
                    // sub-category fails the first test but matches the second.
                    List<ExerciseLeftEntity.SubCategoryBean> subCategoryBeans = exerciseLeftEntities.get(indexAll).getSubCategory();
                    if (subCategoryBeans.size() > indexAll) {
                        mPresenter.categoryThird(exerciseLeftEntities.get(indexAll).getSubCategory().get(0).getId());
                    } else if (exerciseLeftEntities.get(indexAll).getSubCategory().size() == 1) {
                        mPresenter.categoryThird(exerciseLeftEntities.get(indexAll).getSubCategory().get(0).getId());
                    } else if (!subCategoryBeans.isEmpty()) {
                        mPresenter.categoryThird(exerciseLeftEntities.get(indexAll).getSubCategory().get(0).getId());
                    }
                } else {
                    // With no preselection, the first category is checked and its first
                    // sub-category, if any, is loaded.
                    leftAdapter.setCheck(0);
                    if (exerciseLeftEntities.get(0).getSubCategory().size() > 1) {
                        mPresenter.categoryThird(exerciseLeftEntities.get(0).getSubCategory().get(0).getId());
                    } else if (exerciseLeftEntities.get(0).getSubCategory().size() == 1) {
                        mPresenter.categoryThird(exerciseLeftEntities.get(0).getSubCategory().get(0).getId());
                    }
                }
            } else {
                // Searches every category's sub-categories for id2. The break ends only the inner
                // loop, so a sub-category id found under several categories is checked and
                // requested once for each of them.
                for (int i = 0; i < leftEntities.size(); i++) {
                    List<ExerciseLeftEntity.SubCategoryBean> subCategoryBeans = leftEntities.get(i).getSubCategory();
                    for (int j = 0; j < subCategoryBeans.size(); j++) {
                        if (subCategoryBeans.get(j).getId() == id2) {
                            leftAdapter.setCheck(i, j);
                            mPresenter.categoryThird(exerciseLeftEntities.get(i).getSubCategory().get(j).getId());
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onSuccessForCategorySecond(List<ExerciseLeftEntity> exerciseLeftEntities) {

    }

    @Override
    public void onSuccessForCategoryThird(List<ExerciseBottomEntity> exerciseBottomEntities) {
        if (rightEntities.size() > 0) {
            rightEntities.clear();
        }
        // The contents are replaced in place because rightAdapter holds this same list instance.
        rightEntities.addAll(exerciseBottomEntities);
        rightAdapter.notifyDataSetChanged();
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


    @OnClick(R.id.img_back)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.img_back) {
            finish();
        }
    }


    /**
     * @解析 更新用户经纬度
     */
    private void updateLatlng() {
        // Location is sent only when an ACCESS_TOKEN is stored.
        String accessToken = PreferenceUtil.getString("ACCESS_TOKEN", "");
        if (!ToolsUtil.isEmpty(accessToken)) {
            GDMapUtils.getInstance().signLocation(mContext, aMapLocation -> {
                // The adCode is sent both as text and as Integer.parseInt of the same value. A
                // non-numeric code makes parseInt throw NumberFormatException inside this
                // callback.
                mPresenter.updateLatlng(aMapLocation.getLatitude(), aMapLocation.getLongitude(), aMapLocation.getAdCode(),
                        aMapLocation.getCity(),
                        Integer.parseInt(aMapLocation.getAdCode()), aMapLocation.getDescription(), aMapLocation.getDistrict(),
                        aMapLocation.getProvince());
            });
        }
    }


    @Override
    public void onItemClickListener(View v, int position) {
        // Records the tapped category and checks it in the adapter before deciding whether to load
        // content.
        this.position = position;
        leftAdapter.setCheck(position);
        LogUtil.d("JDKLASD", GsonUtils.toJsonString(leftEntities) + "\n" + position);
        List<ExerciseLeftEntity.SubCategoryBean> subCategoryBeans = leftEntities.get(position).getSubCategory();
        // Content is loaded only when the category has fewer than two sub-categories or its first
        // one is checked, and then for the first checked one. With [a unchecked, b checked],
        // nothing is requested. With a single unchecked sub-category, the loop finds nothing and
        // also requests nothing.
        if (subCategoryBeans.size() < 2 || subCategoryBeans.get(0).isCheck()) {
            for (int i = 0; i < subCategoryBeans.size(); i++) {
                if (subCategoryBeans.get(i).isCheck()) {
                    mPresenter.categoryThird(subCategoryBeans.get(i).getId());
                    return;
                }
            }

        }
    }

    @Override
    public void onSecondClick(int firstPosition, int secondPosition, long id, View view) {

        // Loads content directly from the tapped sub-category's id.
        mPresenter.categoryThird(id);
    }
}
