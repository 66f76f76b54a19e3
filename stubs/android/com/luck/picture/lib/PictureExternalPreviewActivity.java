package com.luck.picture.lib;

/*
 * Stand-in for PictureSelector 2.x's preview and player screens (com.luck.picture.lib): the served
 * v2.7.3 has another API than the app calls. A plain activity built in code: with a media list it
 * shows the images full screen (swipe for the next, tap to close, long ones pan and zoom), with a
 * single path it plays the video or audio in a VideoView.
 */

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureExternalPreviewActivity extends Activity implements OnImageCompleteCallback {

    public static final String EXTRA_PREVIEW_LIST = "previewSelectList";
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_MEDIA_PATH = "mediaPath";
    public static final String EXTRA_MEDIA_TYPE = "mediaType";

    private PictureSelectionConfig config;
    private List<LocalMedia> list = new ArrayList<>();
    private int position;
    private ImageView imageView;
    private SubsamplingScaleImageView longImageView;
    private TextView tvTitle;
    private ProgressBar progress;
    private GestureDetector gestures;
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        config = PictureSelectionConfig.getInstance();
        if (config.themeStyleId != 0) {
            setTheme(config.themeStyleId);
        }
        super.onCreate(savedInstanceState);
        if (config.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            setRequestedOrientation(config.requestedOrientation);
        }
        String path = getIntent().getStringExtra(EXTRA_MEDIA_PATH);
        if (path != null) {
            buildPlayer(path, getIntent().getIntExtra(EXTRA_MEDIA_TYPE, PictureConfig.TYPE_VIDEO));
            return;
        }
        List<LocalMedia> medias = getIntent().getParcelableArrayListExtra(EXTRA_PREVIEW_LIST);
        if (medias == null || medias.isEmpty()) {
            finish();
            return;
        }
        list = medias;
        position = savedInstanceState != null ? savedInstanceState.getInt(EXTRA_POSITION)
                : getIntent().getIntExtra(EXTRA_POSITION, 0);
        position = Math.max(0, Math.min(position, list.size() - 1));
        buildPreview();
        show(position);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(EXTRA_POSITION, position);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    // ---------------- 视频、音频 ----------------

    private void buildPlayer(String path, int type) {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER));
        if (type == PictureConfig.TYPE_AUDIO) {
            TextView name = new TextView(this);
            name.setTextColor(Color.WHITE);
            name.setGravity(Gravity.CENTER);
            name.setText(Uri.parse(path).getLastPathSegment());
            root.addView(name, new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER));
        }
        setContentView(root);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setOnPreparedListener(mp -> {
            videoView.start();
            controller.show();
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            Toast.makeText(this, "无法播放", Toast.LENGTH_SHORT).show();
            return true;
        });
        videoView.setVideoURI(Uri.parse(path));
    }

    // ---------------- 图片 ----------------

    private void buildPreview() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
        longImageView = new SubsamplingScaleImageView(this);
        longImageView.setVisibility(View.GONE);
        root.addView(longImageView, new FrameLayout.LayoutParams(-1, -1));
        progress = new ProgressBar(this);
        progress.setVisibility(View.GONE);
        root.addView(progress, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        tvTitle = new TextView(this);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tvTitle.setPadding(0, pad, 0, pad);
        root.addView(tvTitle, new FrameLayout.LayoutParams(-1, -2, Gravity.TOP));
        setContentView(root);
        gestures = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                finish();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // 横向快速滑动换一张
                if (Math.abs(vx) < 800 || Math.abs(vx) < Math.abs(vy) * 2) {
                    return false;
                }
                int next = position + (vx < 0 ? 1 : -1);
                if (next >= 0 && next < list.size()) {
                    show(next);
                }
                return true;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestures != null) {
            gestures.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    private static String displayPath(LocalMedia m) {
        if (m.isCut() && !m.isCompressed() && m.getCutPath() != null) {
            return m.getCutPath();
        }
        if (m.isCompressed() && m.getCompressPath() != null) {
            return m.getCompressPath();
        }
        return m.getPath();
    }

    private void show(int index) {
        position = index;
        tvTitle.setText((index + 1) + "/" + list.size());
        String url = displayPath(list.get(index));
        imageView.setImageDrawable(null);
        longImageView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        if (url == null) {
            return;
        }
        if (config.imageEngine != null) {
            config.imageEngine.loadImage(this, url, imageView, longImageView, this);
            return;
        }
        // 没有 ImageEngine：本地文件或 content uri 自己解码
        onShowLoading();
        new Thread(() -> {
            final Bitmap b = decode(url);
            runOnUiThread(() -> {
                onHideLoading();
                if (isFinishing() || index != position) {
                    return;
                }
                if (b == null) {
                    Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
                } else if (MediaUtils.isLongImg(b.getWidth(), b.getHeight())) {
                    imageView.setVisibility(View.GONE);
                    longImageView.setVisibility(View.VISIBLE);
                    longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                    longImageView.setImage(ImageSource.cachedBitmap(b), new ImageViewState(0, new PointF(0, 0), 0));
                } else {
                    imageView.setImageBitmap(b);
                }
            });
        }, "picture-preview").start();
    }

    private Bitmap decode(String url) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int target = Math.max(dm.widthPixels, dm.heightPixels);
        try {
            Uri uri = Uri.parse(url);
            boolean content = "content".equals(uri.getScheme());
            String file = uri.getScheme() == null || "file".equals(uri.getScheme()) ? uri.getPath() : null;
            if (!content && file == null) {
                return null;
            }
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            decode(uri, file, o);
            o.inJustDecodeBounds = false;
            o.inSampleSize = 1;
            // 长图按宽度算，其余按长边
            int side = MediaUtils.isLongImg(o.outWidth, o.outHeight) ? o.outWidth : Math.max(o.outWidth, o.outHeight);
            while (side / (o.inSampleSize * 2) >= target) {
                o.inSampleSize *= 2;
            }
            return decode(uri, file, o);
        } catch (Exception e) {
            return null;
        }
    }

    private Bitmap decode(Uri uri, String file, BitmapFactory.Options o) throws Exception {
        if (file != null) {
            return BitmapFactory.decodeFile(file, o);
        }
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, o);
        }
    }

    @Override
    public void onShowLoading() {
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHideLoading() {
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
    }
}
