package com.ralvetec.cymjoe.klez.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.ShowCreateTopicAdapter;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.ReleaseTopicBean;
import com.ralvetec.cymjoe.klez.bean.RemoveDataBean;
import com.ralvetec.cymjoe.klez.bean.ShowCameraEntity;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.CustomDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.previewlibrary.GPreviewActivity;
import com.previewlibrary.view.BasePhotoFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Preview screen for the images of a topic being composed. A horizontal thumbnail strip under the
 * pager lets the user jump to, replace or delete the shown image. Every change is posted on
 * EventBus as a RemoveDataBean so the composing screen can mirror it.
 */
public class ShowCreateTopicPICActivity extends GPreviewActivity implements ViewPager.OnPageChangeListener, RVBaseAdapter.OnItemClickListener {
    List<ReleaseTopicBean> datas;
    ImageView img_back;
    ImageView img_right;
    RecyclerView rv_bottom;
    private ShowCreateTopicAdapter adapters;
    TextView tv_change;
    TextView tv_delete;
    TextView tv;
    TextView ltAddDot;
    TextView tv_yl;
    int position;
    /**
     * Pager position of the image on screen. onPageSelected keeps it current, and delete and
     * replace both act on it.
     */
    int index = 0;

    @Override
    public int setContentLayout() {
        return R.layout.activity_show_create_topic_pic;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        img_right = findViewById(R.id.img_right);
        tv_change = findViewById(R.id.tv_change);
        tv_delete = findViewById(R.id.tv_delete);
        tv = findViewById(R.id.tv_title);
        ltAddDot = findViewById(R.id.ltAddDot);
        tv_yl = findViewById(R.id.tv_yl);
        img_back = findViewById(R.id.img_back);
        rv_bottom = findViewById(R.id.rv_bottom);
        // The title copies the text of the base screen's page indicator, then the indicator is
        // hidden, so the counter shows in this layout's title view.
        tv.setText(ltAddDot.getText().toString().trim());
        ltAddDot.setVisibility(View.GONE);//设置消失
        datas = getIntent().getParcelableArrayListExtra("imagePaths");
        // Starting page, which is -1 when the extra is absent; the strip highlight and index both
        // begin here.
        position = getIntent().getIntExtra("position", -1);
        index = position;
        adapters = new ShowCreateTopicAdapter(this, datas);
        rv_bottom.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_bottom.setAdapter(adapters);
        rv_bottom.smoothScrollToPosition(position);
        adapters.setOnItemClickListener(this);
        adapters.checkPosition(position);
        getViewPager().addOnPageChangeListener(this);
        getViewPager().getAdapter().notifyDataSetChanged();
        img_back.setOnClickListener(view -> finish());
        img_right.setOnClickListener(view -> {
            if (ToolsUtil.isFastClick()) {
                CustomDialog dialog = new CustomDialog(this);
                dialog.setTitle("确定删除当前图片？");
                TextView tvDo = dialog.getTvDo();
                tvDo.setText("删除");
                tvDo.setTextColor(getResources().getColor(R.color.color_gz_red));
                tvDo.setOnClickListener(view1 -> {
                    // The same index is removed from the data list and from the fragment list so
                    // the two stay aligned, because the pager adapter reads getFragments()
                    // directly.
                    datas.remove(index);
                    List<BasePhotoFragment> fragments = getFragments();
                    fragments.remove(index);
                    EventBus.getDefault().post(new RemoveDataBean(true, index, null));
                    adapters.notifyItemRemoved(index);
                    // Items after the removed one are rebound so their positions refresh. When the
                    // last item was removed there is nothing after it; e.g. with 5 items, deleting
                    // index 2 rebinds indexes 2..3, a count of 2.
                    if (index != datas.size()) {
                        adapters.notifyItemRangeChanged(index, datas.size() - index);
                    }
                    // A new adapter instance makes the pager rebuild its pages from the shortened
                    // fragment list.
                    PhotoPagerAdapter adapter = new PhotoPagerAdapter(getSupportFragmentManager());
                    getViewPager().setAdapter(adapter);
                    // Selection moves to the previous image, and deleting the first clamps to 0.
                    // E.g. deleting index 3 of 5 shows index 2 with title "3/4".
                    index--;
                    if (index < 0) {
                        index = 0;
                    }
                    adapters.checkPosition(index);
                    tv.setText((index + 1) + "/" + datas.size());
                    getViewPager().setCurrentItem(index);
                    getViewPager().setOffscreenPageLimit(3);
                    // Once no image is left the screen closes; the title was just set to "1/0"
                    // before that.
                    if (datas.size() == 0) {
                        finish();
                    }
                    dialog.dismiss();
                });
                dialog.show();
            }
        });
        tv_change.setOnClickListener(view -> {
            Intent intent = new Intent(this, ShowCameraPicActivity.class);
            intent.putExtra("INTENT_MAX_CHOOSE", 1);
            // 2113 is the request code handled in onActivityResult; the picker is limited to one
            // image.
            startActivityForResult(intent, 2113);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches replace the image at index in place, so the list length and page count
        // stay the same.
        switch (requestCode) {
            case 2111:
                // 图片选择结果回调
                List<LocalMedia> picList = PictureSelector.obtainMultipleResult(data);
                if (picList.size() > 0) {
                    ReleaseTopicBean topic = datas.get(index);
                    topic.setImgPath(picList.get(0).getPath());
                    topic.setUrl(picList.get(0).getPath());
                    datas.set(index, topic);
                    List<BasePhotoFragment> fragments = getFragments();
                    LogUtil.d("DAASD", fragments.size());
                    fragments.remove(index);
                    LogUtil.d("DAASD", fragments.size());
                    // The fragment is rebuilt with the same flags read from the launching intent,
                    // with sensitivity defaulting to 0.5.
                    fragments.add(index, BasePhotoFragment.getInstance(BasePhotoFragment.class, topic, false, getIntent().getBooleanExtra("isSingleFling", false),
                            getIntent().getBooleanExtra("isDrag", false), getIntent().getFloatExtra("sensitivity", 0.5f)));
                    PhotoPagerAdapter adapter = new PhotoPagerAdapter(getSupportFragmentManager());
                    getViewPager().setAdapter(adapter);
                    getViewPager().setCurrentItem(index);
                    getViewPager().setOffscreenPageLimit(3);
                    // false marks a replacement, not a deletion, and carries the updated topic.
                    EventBus.getDefault().post(new RemoveDataBean(false, index, topic));
                }
                adapters.notifyItemChanged(index);
                adapters.checkPosition(index);
                break;
            case 2113://选择图片
                if (data != null) {
                    // This local list shadows the field; this.datas below is the topic list.
                    ArrayList<ShowCameraEntity> datas = data.getParcelableArrayListExtra("INTENT_DATA");
                    if (datas != null && datas.size() > 0) {
                        // Each returned picture overwrites the same index, walking from the last
                        // down, so the first entry of the result is what remains.
                        for (int i = datas.size() - 1; i >= 0; i--) {
                            ReleaseTopicBean topic = this.datas.get(index);
                            topic.setImgPath(datas.get(i).getImgPath());
                            topic.setUrl(datas.get(i).getImgPath());
                            this.datas.set(index, topic);
                            EventBus.getDefault().post(new RemoveDataBean(false, index, topic));
                            List<BasePhotoFragment> fragments = getFragments();
                            fragments.remove(index);
                            fragments.add(index, BasePhotoFragment.getInstance(BasePhotoFragment.class, topic, false, getIntent().getBooleanExtra("isSingleFling", false),
                                    getIntent().getBooleanExtra("isDrag", false), getIntent().getFloatExtra("sensitivity", 0.5f)));
                            PhotoPagerAdapter adapter = new PhotoPagerAdapter(getSupportFragmentManager());
                            getViewPager().setAdapter(adapter);
                            getViewPager().setCurrentItem(index);
                            getViewPager().setOffscreenPageLimit(3);
                        }
                        adapters.checkPosition(index);
                    }
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps index and the thumbnail highlight in step with swipes as well as thumbnail taps.
        index = position;
        tv.setText(ltAddDot.getText().toString().trim());
        rv_bottom.smoothScrollToPosition(position);
        adapters.checkPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onItemClickListener(View view, int position) {
        // Moving the pager fires onPageSelected when the page differs, which updates index and the
        // highlight.
        getViewPager().setCurrentItem(position);
    }

    /**
     * Serves the base screen's fragment list live, so edits to getFragments() take effect when a
     * new instance is set on the pager.
     */
    private class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return getFragments().get(position);
        }

        @Override
        public int getCount() {
            // A null fragment list counts as zero pages.
            return getFragments() == null ? 0 : getFragments().size();
        }
    }
}
