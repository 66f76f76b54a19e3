/*
 * Screen for composing an anonymous post: the user types text, picks a background color from a
 * fixed palette, attaches a topic and can optionally attach a located province. The presenter
 * loads hot topics and, when a topic id arrives in the intent, that topic's details, then calls
 * back into the onSuccess methods. Topic choice can come from three sources: the intent, a tapped
 * hot-topic tag, or a TopicEntity posted on EventBus. On release, the presenter reads the contract
 * getters (msg, adCode, provinceName, lat, lon, topicId, isCheck) and receives the chosen color,
 * and a successful release closes the screen.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.ColorAdapter;
import com.ralvetec.cymjoe.klez.adapter.RecommendAnonymousAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.ColorEntity;
import com.ralvetec.cymjoe.klez.contract.ReleaseAnonymousContract;
import com.ralvetec.cymjoe.klez.presenter.ReleaseAnonymousPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.TopicEntity;
import com.ralvetec.cymjoe.klez.utils.GDMapUtils;
import com.ralvetec.cymjoe.klez.utils.PermissionUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.PermissionDialog;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 发布匿名帖子页面
 **/
public class ReleaseAnonymousActivity extends BaseMvpActivity<ReleaseAnonymousPresenter> implements ReleaseAnonymousContract.View, RVBaseAdapter.OnItemClickListener, AMapLocationListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.ll_more)
    LinearLayout llMore;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.et)
    EditText et;
    @BindView(R.id.tv_btn_top)
    TextView tvBtnTop;
    @BindView(R.id.flow_hot)
    TagFlowLayout flowHot;
    @BindView(R.id.rv_bottom)
    RecyclerView rvBottom;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_release)
    TextView tvRelease;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.check)
    CheckBox check;
    @BindView(R.id.tv_check)
    TextView tvCheck;
    @BindView(R.id.ll_check)
    LinearLayout llCheck;
    @BindView(R.id.rl_btn_top)
    RelativeLayout rl_btn_top;

    /**
     * Ten preset hex colors filled in initData; list indexes match the ColorAdapter positions used
     * by onItemClickListener.
     */
    List<ColorEntity> colors = new ArrayList<>();
    ColorAdapter adapter;
    RecommendAnonymousAdapter recommendAnonymousAdapter;
    PermissionDialog permissionDialog;
    /**
     * color is resolved only when release is tapped; adCode stays null until a successful location
     * fix.
     */
    private String color, adCode;
    /**
     * 0 means no topic chosen; the intent extra, chooseTopic and a hot-tag tap all overwrite it,
     * and the most recent one wins.
     */
    private long topicId;
    /**
     * Both stay 0.0 until onLocationChanged receives a successful fix.
     */
    private double lon, lat;

    @Override
    public int getLayoutId() {
        // Runs here so the soft input mode is set before the layout is inflated.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_release_anonymous;
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initView so EventBus stops delivering to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus subscriber: any TopicEntity posted while this screen is alive replaces the label
     * and topicId.
     */
    @Subscribe
    public void chooseTopic(TopicEntity topicEntity) {
        tvBtnTop.setText("#" + topicEntity.getSbjName() + "#");
        tvBtnTop.setVisibility(View.VISIBLE);
        topicId = topicEntity.getId();
        tvBtnTop.setBackground(getResources().getDrawable(R.drawable.rec_14_black_20));
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        setStatusColor(getResources().getColor(R.color.color_32));
        mPresenter = new ReleaseAnonymousPresenter();
        mPresenter.attachView(this);
        // A missing extra yields 0L, which tells initData to skip fetching topic details.
        topicId = getIntent().getLongExtra("INTENT_DATA_ID", 0L);
    }

    @Override
    public void initData() {

        // getTopData answers through onSuccessForTopData; getData answers through
        // onSuccessForGetData and is only requested when a preset topic exists.
        mPresenter.getTopData();
        if (topicId > 0) {
            mPresenter.getData();
        }

        colors.add(new ColorEntity("#323232"));
        colors.add(new ColorEntity("#938460"));
        colors.add(new ColorEntity("#B5A58E"));
        colors.add(new ColorEntity("#B3826F"));
        colors.add(new ColorEntity("#937490"));
        colors.add(new ColorEntity("#79889D"));
        colors.add(new ColorEntity("#83B1C8"));
        colors.add(new ColorEntity("#769A99"));
        colors.add(new ColorEntity("#6DAE98"));
        colors.add(new ColorEntity("#A1AE66"));

        adapter = new ColorAdapter(mContext, colors);
        // Five columns lay the ten colors out as two rows of five.
        rvBottom.setLayoutManager(new GridLayoutManager(mContext, 5));
        rvBottom.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // Preselects index 0 (#323232) and paints the views with it, so the adapter's check state
        // and the screen colors agree before any tap.
        adapter.setCheck(0);
        et.setBackgroundColor(Color.parseColor(colors.get(0).getColor()));
        rl_btn_top.setBackgroundColor(Color.parseColor(colors.get(0).getColor()));
        llCheck.setBackgroundColor(Color.parseColor(colors.get(0).getColor()));
        tvBtnTop.setBackgroundColor(Color.parseColor(colors.get(0).getColor()));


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

    @Override
    public void onSuccessForTopData(List<TopicEntity> entities) {
        recommendAnonymousAdapter = new RecommendAnonymousAdapter(mContext, entities);
        flowHot.setAdapter(recommendAnonymousAdapter);
        // Each tag tap shows "#name#" on the topic label and stores that entity's id as the topic
        // to post under.
        flowHot.setOnTagClickListener((view, positon, parent) -> {

            tvBtnTop.setText("#" + entities.get(positon).getSbjName() + "#");
            tvBtnTop.setVisibility(View.VISIBLE);
            tvBtnTop.setBackground(getResources().getDrawable(R.drawable.rec_14_black_20));
            topicId = entities.get(positon).getId();
            tvBtnTop.setVisibility(View.VISIBLE);

            return true;
        });

    }

    @Override
    public void onSuccessForRelease(String entities) {
        // After the release succeeds, the screen shows a toast and then closes itself.
        showToast("发布成功");

        finish();
    }

    @Override
    public String msg() {
        // Trimmed, so text made only of whitespace reads as empty.
        return et.getText().toString().trim();
    }

    @Override
    public String adCode() {
        return adCode;
    }

    @Override
    public String provinceName() {
        // Returns whatever the label shows, which is still the djhqdz resource text when no
        // location fix has arrived.
        return tvCheck.getText().toString().trim();
    }

    @Override
    public double lat() {
        return lat;
    }

    @Override
    public double lon() {
        return lon;
    }

    @Override
    public long topicId() {
        return topicId;
    }

    @Override
    public boolean isCheck() {
        return check.isChecked();
    }

    @Override
    public void onSuccessForGetData(TopicEntity topicEntity) {

        // Only the label changes here; topicId was already taken from the intent in initView.
        tvBtnTop.setText("#" + topicEntity.getSbjName() + "#");
        tvBtnTop.setVisibility(View.VISIBLE);
        tvBtnTop.setBackground(getResources().getDrawable(R.drawable.rec_14_black_20));

    }

    @OnClick({R.id.ll_more, R.id.img_back, R.id.tv_release, R.id.ll_check})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_check:
                String province = tvCheck.getText().toString().trim();
                // While the label still equals the djhqdz resource text, tapping starts the
                // location flow; once onLocationChanged has replaced it, tapping only toggles the
                // checkbox.
                if (province.equals(getResources().getString(R.string.djhqdz))) {
                    //获取手机基础权限----定位权限
                    String[] PERMISSION = {Manifest.permission.ACCESS_FINE_LOCATION};
                    permissionDialog = new PermissionDialog(mContext);
                    // The returned list is treated as the permissions still needed: if it is
                    // non-empty they go to the dialog, and if it is empty location is requested
                    // directly with this activity as the listener.
                    List<String> permissions = PermissionUtils.getInstance().chekPermissions(mContext, PERMISSION);
                    if (permissions.size() > 0) {
                        String[] per = new String[permissions.size()];
                        permissions.toArray(per);
                        permissionDialog.setPermissions(per);
                        permissionDialog.show();
                    } else {
                        GDMapUtils.getInstance().signLocation(mContext, this);
                    }
                } else {
                    check.setChecked(!check.isChecked());
                }

                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_release:
                String text = tvBtnTop.getText().toString().trim();

                String content = et.getText().toString().trim();
                // Empty or whitespace-only content stops the release with a prompt, and no request
                // is sent.
                if (ToolsUtil.isEmpty(content)) {
                    showToast("请输入内容");
                    return;
                } else {
                    // Takes the last entry whose isCheck() is true; if none is true, color keeps
                    // its previous value, which is null before the first release.
                    for (int i = 0; i < colors.size(); i++) {
                        if (colors.get(i).isCheck()) {
                            color = colors.get(i).getColor();
                        }
                    }
                    mPresenter.release(color);
                }


                break;
            case R.id.ll_more:
                //全部话题
                Intent intent = new Intent(mContext, AllAnonymousTopicActivity.class);

                // Opens the full topic list with INTENT_TYPE 1; the isFastClick gate decides
                // whether this tap is allowed to start it.
                intent.putExtra("INTENT_TYPE", 1);
                if (ToolsUtil.isFastClick()) {
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onItemClickListener(View view, int position) {
        // For example, tapping position 3 marks it in the adapter and paints the three views
        // #B3826F; the topic label gets the drawable instead of the flat color.
        adapter.setCheck(position);
        et.setBackgroundColor(Color.parseColor(colors.get(position).getColor()));
        rl_btn_top.setBackgroundColor(Color.parseColor(colors.get(position).getColor()));
        llCheck.setBackgroundColor(Color.parseColor(colors.get(position).getColor()));
        tvBtnTop.setBackground(getResources().getDrawable(R.drawable.rec_14_black_20));
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Null or failed fixes are ignored, so adCode, lat, lon and the label keep their previous
        // values.
        if (aMapLocation == null || aMapLocation.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
            return;
        }
        adCode = aMapLocation.getAdCode();
        lat = aMapLocation.getLatitude();
        lon = aMapLocation.getLongitude();
        // Showing the province replaces the djhqdz text, so later taps on ll_check toggle the
        // checkbox instead of locating again; the checkbox is also ticked automatically.
        tvCheck.setText(aMapLocation.getProvince());
        check.setChecked(true);
    }
}
