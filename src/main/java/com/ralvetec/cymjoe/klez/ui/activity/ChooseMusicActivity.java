/*
 * Shows a fixed list of music tracks, lets the user mark one, and posts it to EventBus when the
 * release button is pressed. The track URLs are filled in initView; initData then turns each one
 * into a row whose title is the URL-decoded file name without its extension. The presenter is
 * attached but is not called in this class. Row taps toggle the selection through the adapter, and
 * release sends the first checked row and always closes the screen.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.ChooseMusicAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.MusicBean;
import com.ralvetec.cymjoe.klez.contract.ChooseMusicContract;
import com.ralvetec.cymjoe.klez.presenter.ChooseMusicPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ChooseMusicEntity;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择音乐
 */
public class ChooseMusicActivity extends BaseMvpActivity<ChooseMusicPresenter> implements ChooseMusicContract.View, RVBaseAdapter.OnItemClickListener {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_release)
    TextView tvRelease;
    @BindView(R.id.rv_music)
    RecyclerView rvMusic;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    /**
     * The adapter is built on this list, so rows are added in place and followed by
     * notifyDataSetChanged.
     */
    List<ChooseMusicEntity> data = new ArrayList<>();
    /**
     * Source URLs for the rows; initView must fill it before initData runs.
     */
    List<String> musicList = new ArrayList<>();
    ChooseMusicAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_music;
    }


    @Override
    public void initView() {
        setStatusBarDarkIcon(true);
        mPresenter = new ChooseMusicPresenter();
        mPresenter.attachView(this);
        rvMusic.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChooseMusicAdapter(mContext, data);
        rvMusic.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        // Each row's title comes from the last path segment of its URL, so renaming a file changes
        // the label shown.
        musicList.add("https://media-bucket.example/mp3/%E5%8F%A4%E7%AD%9D%E6%9B%B2-%E8%8A%B11.mp3");
        musicList.add("https://media-bucket.example/mp3/%E5%8F%A4%E7%AD%9D%E6%9B%B2-%E8%8A%B12.mp3");
        musicList.add("https://media-bucket.example/mp3/%E5%90%89%E4%BB%96%E6%85%A2%E6%91%87.mp3");
        musicList.add("https://media-bucket.example/mp3/%E6%9A%96%E9%98%B3.mp3");
        musicList.add("https://media-bucket.example/mp3/%E6%AC%A2%E4%B9%90%E6%A2%A6.mp3");
        musicList.add("https://media-bucket.example/mp3/%E8%94%9A%E8%93%9D%E5%A4%A9%E7%A9%BA.mp3");

    }

    @Override
    public void initData() {
        // Builds one row per URL in list order, storing the full URL and a title taken from the
        // file name.
        for (int i = 0; i < musicList.size(); i++) {
            String s = musicList.get(i);
            ChooseMusicEntity musicEntity = new ChooseMusicEntity();
            // 取最后一个'/'之后的文件名
            int index = s.lastIndexOf('/');
            if (index != -1) {
                s = s.substring(index + 1);
            }
            // Example: a segment "a%20b.mp3" becomes "a%20b", which decodes to "a b".
            String encodedTitle = s.substring(0, s.length() - 4);// .mp3有四位，所以除掉
            try {
                // If decoding throws, the row is still added with its URL, but its title and
                // author are never set.
                musicEntity.setTitle(URLDecoder.decode(encodedTitle, "UTF-8"));
                musicEntity.setAuthor("");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            musicEntity.setUrl(musicList.get(i));
            data.add(musicEntity);
        }
        adapter.notifyDataSetChanged();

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

    private void finishAll() {
        if (refresh != null) {
            refresh.finishRefresh();
            refresh.finishLoadMore();
        }
    }

    @OnClick({R.id.img_back, R.id.tv_release})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_release:
                // Collects the checked rows, but only the first one is sent; if none is checked
                // the screen closes without posting anything.
                List<ChooseMusicEntity> datas = new ArrayList<>();
                for (ChooseMusicEntity musicEntity : data) {
                    if (musicEntity.isCheck()) {
                        datas.add(musicEntity);
                    }
                }
                if (datas.size() > 0) {
                    EventBus.getDefault().post(new MusicBean(datas.get(0).getUrl(), datas.get(0).getTitle()));
                }
                finish();
                break;
        }
    }

    @Override
    public void onItemClickListener(View v, int position) {
        // Tapping a row that is already checked clears every check through clearAll, so a second
        // tap deselects; otherwise the tapped row is checked through setCheck.
        boolean wasChecked = data.get(position).isCheck();
        LogUtil.d("00312DASDAS", wasChecked);
        if (wasChecked) {
            adapter.clearAll();
        } else {
            adapter.setCheck(position);
        }

        LogUtil.d("00312DASDAS---------------", wasChecked);

    }
}
