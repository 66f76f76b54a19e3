/*
 * Shows the signed-in user's profile as a five-row list (avatar, nickname, gender, birthday, city)
 * plus a signature line, and lets the user edit each of them. Rows are built from the UserEntity
 * cached by PreferenceUtil. Each edit replaces the matching entry in datas, redraws that adapter
 * position and sends one updateProperty call with a key such as GENDER, BIRTHDAY or AREA_CODE;
 * after an update succeeds the presenter is asked for fresh user data. Text edits go through
 * EditActivity with request codes 1 and 5. A picture result under request code 0 is compressed
 * with Luban and uploaded with TencentUtils before HEAD_IMG is sent. The city picker loads the
 * area tree from the presenter on first use, and UserEntity events on EventBus refresh the avatar
 * row.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.MineDataAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.JsonBean;
import com.ralvetec.cymjoe.klez.contract.PersonalDataContract;
import com.ralvetec.cymjoe.klez.interests.TencentUploadListener;
import com.ralvetec.cymjoe.klez.presenter.PersonalDataPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CityEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MineDataEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;
import com.ralvetec.cymjoe.klez.utils.DateUtils;
import com.ralvetec.cymjoe.klez.utils.FileUtil;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.TencentUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.bean.TieBean;
import com.dou361.dialogui.listener.DialogUIItemListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class PersonalDataActivity extends BaseMvpActivity<PersonalDataPresenter> implements PersonalDataContract.View, RVBaseAdapter.OnItemClickListener {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_sign)
    LinearLayout llSign;
    @BindView(R.id.rv_mine)
    RecyclerView rvMine;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    MineDataAdapter adapter;
    /**
     * Row order is fixed: 0 avatar, 1 nickname, 2 gender, 3 birthday, 4 city. The click handler,
     * onActivityResult and the pickers all index into this list by those positions.
     */
    List<MineDataEntity> datas = new ArrayList<>();
    /**
     * Raw area tree from the last getCityAll result. The picker callback reads area codes from it
     * by index, so it must stay in the same order as the options lists built from it.
     */
    List<CityEntity> entities;

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_data;
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 获取头像
     *
     * @param entity
     */
    @Subscribe
    public void getHeadImg(UserEntity entity) {
        // Updates row 0's image and avatar box in place and redraws only that row, which assumes
        // initRecyclerView has already filled datas.
        datas.get(0).setImgUrl(entity.getHeadImg());
        datas.get(0).setAvatarBox(entity.getAvatarBox());
        adapter.notifyItemChanged(0);
    }

    @Override
    public void initView() {
        // Registration lets getHeadImg receive UserEntity events until onDestroy.
        EventBus.getDefault().register(this);
        mPresenter = new PersonalDataPresenter();
        mPresenter.attachView(this);
        setStatusBarDarkIcon(true);
        initRecyclerView();
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        UserEntity userEntity = PreferenceUtil.getUserEntity();
        // When the motto equals the fixed default text, the field is left empty so its hint shows
        // instead.
        tvSign.setText(userEntity.getMotto().equals("江湖隐士，什么都没留下...") ? "" : userEntity.getMotto());
        // Only row 0 uses the constructor that takes an avatar box; the other rows pass an empty
        // image and carry a message and a hint.
        datas.add(new MineDataEntity(getResources().getString(R.string.string_ghtx), userEntity.getHeadImg(), "", "", 0, userEntity.getAvatarBox()));
        datas.add(new MineDataEntity(getResources().getString(R.string.string_nc), "", userEntity.getName(), getResources().getString(R.string.ncbcglgz), 0));
        datas.add(new MineDataEntity(getResources().getString(R.string.string_sex), "", userEntity.getGender(), getResources().getString(R.string.string_wsxbxx), 0));
        // The birthday is stored as a numeric timestamp string and is shown as yyyy-MM-dd; an
        // empty value gives an empty row so its hint appears.
        if (!ToolsUtil.isEmpty(userEntity.getBirthDay())) {
            datas.add(new MineDataEntity(getResources().getString(R.string.string_birthday), "", DateUtils.time2String(Long.parseLong(userEntity.getBirthDay()), "yyyy-MM-dd"), getResources().getString(R.string.string_wssrxx), 0));
        } else {
            datas.add(new MineDataEntity(getResources().getString(R.string.string_birthday), "", "", getResources().getString(R.string.string_wssrxx), 0));
        }

        // Any exception while reading the nested area objects falls back to an empty city row, so
        // the list always gets its fifth row. The province is read but only "city，area" is shown.
        try {
            String province = userEntity.getUserArea().getProvince().getAreaName();
            String city = userEntity.getUserArea().getCity().getAreaName();
            String area = userEntity.getUserArea().getArea().getAreaName();
            datas.add(new MineDataEntity(getResources().getString(R.string.string_cs), "", city + "，" + area, getResources().getString(R.string.string_qxznszdcs), 0));
        } catch (Exception e) {
            e.printStackTrace();
            datas.add(new MineDataEntity(getResources().getString(R.string.string_cs), "", "", getResources().getString(R.string.string_qxznszdcs), 0));
        }
        // The adapter wraps this same list instance, so the later datas.set calls plus
        // notifyItemChanged are enough to refresh a row.
        adapter = new MineDataAdapter(mContext, datas);
        rvMine.setLayoutManager(new LinearLayoutManager(mContext));
        rvMine.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        tvTitle.setText("个人资料");
    }

    @Override
    public void onError(Throwable throwable) {
        // Only hides the loading indicator; no message is shown.
        hintLoading();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void onItemClickListener(View v, int position) {
        // position is the row index from the fixed order in datas.
        switch (position) {
            case 0:
                ToolsUtil.startActivityForClass(mContext, MineHeadImgActivity.class);
                break;
            case 1:
                // Using the row position as the request code lets onActivityResult case 1 write
                // the result back to the same row.
                Intent intent = new Intent(mContext, EditActivity.class);
                intent.putExtra("INTENT_STRING", datas.get(position).getMessage());
                intent.putExtra("INTENT_HINT_STRING", datas.get(position).getHintTitle());
                startActivityForResult(intent, position);
                break;
            case 2:
                List<TieBean> genderItems = new ArrayList<>();
                genderItems.add(new TieBean(getResources().getString(R.string.string_man)));
                genderItems.add(new TieBean(getResources().getString(R.string.string_woman)));
                genderItems.add(new TieBean(getResources().getString(R.string.string_baomi)));
                // The sheet offers man, woman and secret; the picked title is mapped to MAN, WOMAN
                // or, for anything else, SECRECY.
                DialogUIUtils.showSheet(mContext, genderItems, getResources().getString(R.string.string_qx), Gravity.BOTTOM, false, true, new DialogUIItemListener() {
                    @Override
                    public void onItemClick(CharSequence text, int position) {
                        // Here position is the sheet item index (0 to 2), not the list row.
                        String value = genderItems.get(position).getTitle();
                        // The row is updated on the device before the server call, so it shows the
                        // new value even if the update fails.
                        datas.set(2, new MineDataEntity(getResources().getString(R.string.string_sex), "", value, getResources().getString(R.string.string_wsxbxx), 0));
                        adapter.notifyItemChanged(2);
                        if (getResources().getString(R.string.string_man).equals(value)) {
                            mPresenter.updateProperty("GENDER", "MAN");
                        } else if (getResources().getString(R.string.string_woman).equals(value)) {
                            mPresenter.updateProperty("GENDER", "WOMAN");
                        } else {
                            mPresenter.updateProperty("GENDER", "SECRECY");
                        }
                    }

                    @Override
                    public void onBottomBtnClick() {

                    }
                }).show();
                break;
            case 3:
                // Only year, month and day columns are shown. The row displays yyyy/MM/dd, while
                // the value sent uses dashes, e.g. 1990/05/12 becomes 1990-05-12.
                TimePickerView pvTime = new TimePickerBuilder(mContext, (date, v1) -> {
                    String value = DateUtils.getDateStr(date, "yyyy/MM/dd");
                    datas.set(position, new MineDataEntity(getResources().getString(R.string.string_birthday), "", value, getResources().getString(R.string.string_wssrxx), 0));
                    adapter.notifyItemChanged(position);
                    mPresenter.updateProperty("BIRTHDAY", value.replaceAll("/", "-"));
                })
                        .setType(new boolean[]{true, true, true, false, false, false})//"年月日时分秒"的显示二字设置 默认全部显示
                        .setCancelText(getResources().getString(R.string.string_qx))//取消按钮文字
                        .setSubmitText(getResources().getString(R.string.string_qd))//确认按钮文字
                        .isCenterLabel(false) //是否显示标签
                        .build();
                pvTime.show();
                break;
            case 4:
                // The option lists stay empty until the first getCityAll result;
                // onSuccessGetCityAll then builds them and opens the picker itself, and later taps
                // reuse the cached lists.
                if (options1Items.size() == 0) {
                    mPresenter.getCityAll();
                } else {
                    try {
                        showPickerView();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @OnClick({R.id.img_back, R.id.ll_sign})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;

            case R.id.ll_sign:
                Intent intent = new Intent(mContext, EditActivity.class);
                intent.putExtra("INTENT_STRING", tvSign.getText().toString().trim());
                intent.putExtra("INTENT_HINT_STRING", tvSign.getHint().toString().trim());
                startActivityForResult(intent, 5);
                break;
        }
    }

    /**
     * Three parallel lists feed the picker: options1Items holds one entry per province,
     * options2Items[i] the city names of province i, and options3Items[i][c] the area names of
     * city c.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    private void showPickerView() {// 弹出选择器

        // The picker returns three indices. If the chosen city has no areas in entities, nothing
        // is saved; its column only holds an empty placeholder.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            if (entities.get(options1).getChild().get(options2).getChild().isEmpty()) {
                return;
            }
            // The row shows "city area", joined with a single space.
            String tx = options2Items.get(options1).get(options2)
                    + " "
                    + options3Items.get(options1).get(options2).get(options3);
            datas.set(4, new MineDataEntity(getResources().getString(R.string.string_cs), "", tx, getResources().getString(R.string.string_qxznszdcs), 0));
            adapter.notifyItemChanged(4);
            // The area code is read from entities at the same three indices, which works only
            // because the option lists were built in the same order.
            String areacode = entities.get(options1).getChild().get(options2).getChild().get(options3).getAreacode();
            mPresenter.updateProperty("AREA_CODE", areacode);
        })

                .setTitleText(getResources().getString(R.string.string_csxz))
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();

        // Passing all three lists links the columns, so changing the province reloads its cities
        // and their areas.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    @Override
    public void onGetUserSuccess(UserEntity userEntity) {
        // Caching the fresh user keeps later screens and reopenings of this one in line with the
        // server.
        PreferenceUtil.putUserEntity(userEntity);
    }

    @Override
    public void onSuccessGetCityAll(List<CityEntity> cityEntities) {
        // Clearing first means a repeated call rebuilds the lists instead of appending duplicate
        // provinces.
        entities = cityEntities;
        options1Items.clear();
        options2Items.clear();
        options3Items.clear();
        // The first pass copies province, city and area names into JsonBean and CityBean objects.
        for (int i = 0; i < cityEntities.size(); i++) {//遍历省份
            JsonBean provinceBean = new JsonBean();
            provinceBean.setName(cityEntities.get(i).getAreaname());
            List<CityEntity.ChildBeanX> chindrenCityBeans = cityEntities.get(i).getChild();//该省的城市列表（第二级）
            List<JsonBean.CityBean> cityList = new ArrayList<>();
            for (int c = 0; c < chindrenCityBeans.size(); c++) {
                JsonBean.CityBean cityBean = new JsonBean.CityBean();
                cityBean.setName(chindrenCityBeans.get(c).getAreaname());
                List<CityEntity.ChildBeanX.ChildBean> cityAreaList = chindrenCityBeans.get(c).getChild();
                List<String> list = new ArrayList<>();
                for (int i1 = 0; i1 < cityAreaList.size(); i1++) {
                    list.add(cityAreaList.get(i1).getAreaname());
                }
                cityBean.setArea(list);//添加该城市地区列表
                cityList.add(cityBean);
            }
            provinceBean.setCityList(cityList);//添加城市列表
            options1Items.add(provinceBean);//添加省份
        }

        // The second pass flattens those beans into plain string lists; a city with no areas gets
        // a single "" so the third column always has an entry for every city.
        for (int i = 0; i < options1Items.size(); i++) {/*遍历省份*/

            ArrayList<String> CityList = new ArrayList<>();/*该省的城市列表（第二级）*/
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();/*该省的所有地区列表（第三级）*/

            for (int c = 0; c < options1Items.get(i).getCityList().size(); c++) {/*遍历该省份的所有城市*/
                String CityName = options1Items.get(i).getCityList().get(c).getName();
                CityList.add(CityName);/*添加城市*/

                ArrayList<String> City_AreaList = new ArrayList<>();/*该城市的所有地区列表*/

                /*如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃*/
                if (options1Items.get(i).getCityList().get(c).getArea() == null || options1Items.get(i).getCityList().get(c).getArea().size() == 0) {
                    City_AreaList.add("");
                } else {

                    City_AreaList.addAll(options1Items.get(i).getCityList().get(c).getArea());
                }
                Province_AreaList.add(City_AreaList);/*添加该省所有地区数据*/
            }

            /*添加城市数据*/
            options2Items.add(CityList);

            /*添加地区数据*/
            options3Items.add(Province_AreaList);
        }
        // The picker opens right after the data loads, so the first tap on the city row ends here.
        try {
            showPickerView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessUpdateProperty(Integer points) {
        // A zero result shows nothing; for example, 5 shows the toast "积分+5".
        if (points != 0) {
            showToast("积分+" + points);
        }
        // Asks the presenter for fresh user data after every successful update.
        mPresenter.getUserData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that carry no Intent are ignored entirely.
        if (data != null) {
            String stringExtra = data.getStringExtra("INTENT_STRING");
            switch (requestCode) {
                case 0:
                    String path = "";
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    // 如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的
                    LogUtil.d("KKDSADA", GsonUtils.toJsonString(selectList));
                    // 只取第一张图片
                    Iterator<LocalMedia> iterator = selectList.iterator();
                    // Only the first selected item is used, and a compressed path wins over a
                    // cropped one, which wins over the original. An empty selection leaves path as
                    // "".
                    if (iterator.hasNext()) {
                        LocalMedia media = iterator.next();
                        if (media.isCompressed()) {
                            path = media.getCompressPath();
                        } else if (media.isCut()) {
                            path = media.getCutPath();
                        } else {
                            path = media.getPath();
                        }
                    }
                    // Row 0 shows the local image right away, before compression and upload.
                    MineDataEntity mineDataEntity1 = datas.get(0);
                    mineDataEntity1.setImgUrl(path);
                    datas.set(0, mineDataEntity1);
                    adapter.notifyItemChanged(0);

                    List<String> paths = new ArrayList<>();
                    paths.add(path);
                    // Luban writes its output into a klez folder on the SD card, which is created
                    // here if it is missing.
                    String filePath = ToolsUtil.getSDCard() + "/klez/";
                    File targetDir = new File(filePath);
                    if (!targetDir.exists()) {
                        targetDir.mkdirs();
                    }
                    // ignoreBy(100) tells Luban to leave files of 100 KB or less uncompressed and
                    // return the original file.
                    Luban.with(this)
                            .load(paths)
                            .ignoreBy(100)
                            .setTargetDir(filePath)
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {
                                    showLoading();
                                }

                                @Override
                                public void onSuccess(final File file) {
                                    // 压缩成功后调用，返回压缩后的图片文件
                                    hintLoading();
                                    // The file is uploaded under "user/icon", and the URL returned
                                    // by the upload is what gets stored as HEAD_IMG.
                                    TencentUtils.upload("user/icon", file.getPath(), mContext, new TencentUploadListener() {
                                        @Override
                                        public void onProgress(float progress) {

                                        }

                                        @Override
                                        public void onSuccess(String url) {
                                            // The work is posted to the UI thread before it
                                            // touches the presenter or the loading view.
                                            runOnUiThread(() -> {
                                                // Only a compressed copy is deleted; when Luban
                                                // returned the source file itself, the path matches
                                                // paths[0] and the file is kept.
                                                if (!file.getPath().equals(paths.get(0))) {
                                                    FileUtil.deleteSingleFile(file.getPath());
                                                }

                                                mPresenter.updateProperty("HEAD_IMG", url);
                                                hintLoading();
                                            });

                                        }

                                        @Override
                                        public void onFail(String errorMsg) {
                                            runOnUiThread(() -> {
                                                hintLoading();
                                            });

                                        }

                                        @Override
                                        public void onStateChanged(String state) {

                                        }
                                    });
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // 当压缩过程出现问题时调用
                                    hintLoading();
                                    LogUtil.d("LDASDAS", e.getLocalizedMessage());
                                }
                            }).launch();
                    break;
                // Request code 5 comes from the signature row; the text is shown and sent as
                // MOTTO.
                case 5:
                    tvSign.setText(stringExtra);
                    mPresenter.updateProperty("MOTTO", stringExtra);
                    break;
                case 1:
                    // Request code 1 doubles as the nickname row index.
                    MineDataEntity mineDataEntity = datas.get(requestCode);
                    mineDataEntity.setMessage(stringExtra);
                    datas.set(requestCode, mineDataEntity);
                    adapter.notifyItemChanged(requestCode);
                    mPresenter.updateProperty("NICK_NAME", stringExtra);
                    break;
            }
        }

    }
}
