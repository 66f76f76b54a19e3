/*
 * Shows an album's pictures as a three-column thumbnail grid. Viewers who are not the owner can
 * unlock saving with a password dialog, pick pictures in a numbered selection mode, and save them
 * to a per-activity folder on external storage. initView reads the intent extras and wires the
 * grid. initData builds the dialog and asks the presenter for the album, and onSuccessForAll fills
 * the thumbnail list and the full-size list. Saving is a chain: each finished download posts
 * message 1 to the handler, which starts the next one, so files download one at a time in grid
 * order.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.ShowCameraAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.PositionSortBean;
import com.ralvetec.cymjoe.klez.bean.ShowCameraEntity;
import com.ralvetec.cymjoe.klez.contract.ShowAllCameraPicContract;
import com.ralvetec.cymjoe.klez.presenter.ShowAllCameraPicPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ActiveDetailEntity;
import com.ralvetec.cymjoe.klez.ui.fragment.ShowPicFragment;
import com.ralvetec.cymjoe.klez.utils.DownLoadUtils;
import com.ralvetec.cymjoe.klez.utils.DownloadListener;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.LastEditText;
import com.previewlibrary.GPreviewBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the contract's view for the presenter and as the adapter's item-click listener, so grid
 * taps arrive in onItemClickListener.
 */
public class ShowAllCameraPicActivity extends BaseMvpActivity<ShowAllCameraPicPresenter> implements ShowAllCameraPicContract.View, RVBaseAdapter.OnItemClickListener {


    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_btn)
    TextView tvBtn;
    @BindView(R.id.img_btn)
    ImageView imgBtn;
    @BindView(R.id.ll_btn)
    LinearLayout llBtn;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.ll_two)
    LinearLayout llTwo;
    @BindView(R.id.img_right)
    ImageView imgRight;
    /**
     * Read from the intent; returned to the presenter by activityId() and used as the folder name
     * for saved pictures.
     */
    private int activityId;
    private boolean isOwner;
    boolean isShowTwoBtn;
    /**
     * Starts from the intent extra and becomes true only in onSuccessForPassword; it decides
     * between the save button and the password dialog.
     */
    boolean usedPassword;
    boolean isCheckAll;
    /**
     * The highest order number handed out so far in selection mode; it goes down on uncheck and is
     * reset to 0 when nothing stays checked.
     */
    int selectedCount;
    Dialog dialog;
    TextView tv_1, tv_2, tv_3;
    LastEditText et;
    ActiveDetailEntity.ActivityPhotoAalbumBean album;
    /**
     * Thumbnail entries backing the adapter; onSuccessForAll appends to it without clearing.
     */
    List<ShowCameraEntity> data = new ArrayList<>();
    /**
     * Full-size entries built from getPics(); they are handed to the preview, indexed by the grid
     * position.
     */
    List<ShowCameraEntity> data1;
    ShowCameraAdapter adapter;

    GridLayoutManager manager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_all_camera_pic;
    }

    /**
     * Stores on each entry from firstVisiblePos to the end the on-screen rectangle of the grid
     * cell at the same index. Positions with no laid-out view keep an empty Rect.
     */
    private void computeBoundsBackward(int firstVisiblePos, List<ShowCameraEntity> items, LinearLayoutManager manager) {

        for (int i = firstVisiblePos; i < items.size(); i++) {
            View itemView = manager.findViewByPosition(i);
            Rect bounds = new Rect();

            if (itemView != null) {
                ImageView thumbView = itemView.findViewById(R.id.img);
                thumbView.getGlobalVisibleRect(bounds);
            }

            items.get(i).setBounds(bounds);
        }

    }

    @Override
    public void initView() {
        setStatusBarDarkIcon(true);
        tvTitle.setText("相册");
        tvDelete.setVisibility(View.VISIBLE);

        mPresenter = new ShowAllCameraPicPresenter();
        mPresenter.attachView(this);

        // Missing extras fall back to locked, id 0 and not owner.
        usedPassword = getIntent().getBooleanExtra("INTENT_IS_ACTIVE_PERSON", false);
        activityId = getIntent().getIntExtra("INTENT_ID", 0);
        isOwner = getIntent().getBooleanExtra("INTENT_IS_OWNER", false);

        manager = new GridLayoutManager(mContext, 3);
        rv.setLayoutManager(manager);
        adapter = new ShowCameraAdapter(mContext, data, 1);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        // The owner sees the "管理" label and the bottom button is left as laid out; other viewers
        // get the button set by setBTN.
        if (isOwner) {
            tvDelete.setText("管理");
            tvDelete.setVisibility(View.VISIBLE);
        } else {
            tvDelete.setText("");
            tvDelete.setVisibility(View.GONE);
            setBTN();
        }
    }

    /**
     * 根据是否已输入密码设置底部按钮
     */
    private void setBTN() {
        // Unlocked shows the batch-save label on the main colour; locked shows a lock icon and a
        // prompt to enter the password on a grey background.
        if (usedPassword) {
            imgBtn.setVisibility(View.GONE);
            tvBtn.setText("批量保存图片");
            llBtn.setBackgroundColor(getResources().getColor(R.color.main_color));
        } else {
            imgBtn.setVisibility(View.VISIBLE);
            imgBtn.setImageResource(R.mipmap.ic_kecheng_jiesuo);
            tvBtn.setText("输入密码保存照片");
            llBtn.setBackgroundColor(getResources().getColor(R.color.color_a0));
        }
    }

    @Override
    public void initData() {
        // Building the dialog first means dialog is non-null when onSuccessForPassword checks
        // isShowing.
        initPwdDialog();
        mPresenter.getPicAll();
    }

    @Override
    public void onError(Throwable throwable) {
        showToast(throwable.getLocalizedMessage());
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @Override
    public int activityId() {
        return activityId;
    }

    @Override
    public void onSuccessForAll(ActiveDetailEntity.ActivityPhotoAalbumBean album) {
        this.album = album;
        data1 = new ArrayList<>();
        {
            String fullPics = album.getPics();
            if (!ToolsUtil.isEmpty(fullPics)) {
                List<String> lists = new ArrayList<>();
                if (fullPics.contains(",")) {
                    String[] split = fullPics.split(",");
                    for (int i = 0; i < split.length; i++) {
                        lists.add(split[i]);
                    }
                } else {
                    lists.add(fullPics);
                }
                for (String s : lists) {
                    data1.add(new ShowCameraEntity(s));
                }
            }
        }
        List<String> list = new ArrayList<>();
        String pics = album.getThumbnails();
        if (ToolsUtil.isEmpty(pics)) {
            // No thumbnails, so nothing is added to the grid.
        } else if (pics.contains(",")) {
            String[] split = pics.split(",");
            for (int i = 0; i < split.length; i++) {
                list.add(split[i]);
            }
        } else {
            list.add(pics);
        }

        for (int i = 0; i < list.size(); i++) {
            data.add(new ShowCameraEntity(list.get(i)));
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccessForPassword(String response) {
        usedPassword = true;
        setBTN();
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Checked entries collected when save is pressed, in grid order.
     */
    List<ShowCameraEntity> downloadData;

    /**
     * Index into downloadData of the file being downloaded.
     */
    int downLoadN = 0;
    /**
     * Created while the activity is constructed, so it runs on that thread's looper. Message 1
     * means one file finished. For example, with three files, 0 finishes and 1 starts, 1 finishes
     * and 2 starts, then downLoadN reaches 3 and the loading view is hidden with a success toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    downLoadN++;
                    if (downLoadN < downloadData.size())
                        updateImg(downLoadN);
                    else {
                        hintLoading();
                        showToast("下载成功");
                    }
                    break;
            }
        }
    };

    private void updateImg(int num) {
        // Builds the target folder as the storage path plus /klez/album/<activityId>/ and creates
        // any missing directories.
        String galleryPath = ToolsUtil.getSDPath() + "/klez/album/" + activityId + "/";
        File appDir = new File(galleryPath);
        if (!appDir.exists() || !appDir.isDirectory()) {
            appDir.mkdirs();
        }
        DownLoadUtils.getInstance().downloadFilePic(appDir, downloadData.get(num).getImgPath(), new DownloadListener() {
            @Override
            public void onStarts() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onFinish(String filePath) {
                // The name keeps its leading slash, so "/x/y/p.jpg" gives "/p.jpg", which new
                // File(appDir, name) joins under the album folder.
                int index = filePath.lastIndexOf('/');
                String name = filePath.substring(index);
                try {
                    File file = new File(appDir, name);
                    Uri uri = Uri.fromFile(file);
                    // Asks the media scanner to index the new file so it shows up in gallery apps.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Advancing through the handler instead of calling updateImg directly moves the
                // next step off the listener's thread onto the handler's looper.
                handler.sendEmptyMessageDelayed(1, 1);
            }

            @Override
            public void onFailure(String error) {
                hintLoading();
                // The download listener runs on the writer thread, and a toast needs the UI thread.
                runOnUiThread(() -> showToast("下载失败：" + error));
            }
        });
    }

    @OnClick({R.id.img_back, R.id.ll_btn, R.id.tv_cancel, R.id.tv_delete, R.id.tv_save})
    public void onViewClicked(View view) {
        // Handles every bound control: back, bottom button, cancel, the top-right label and save.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.ll_btn:

                // When unlocked, enters selection mode: the bottom button is swapped for the
                // cancel/save pair and the top-right label becomes "全选".
                if (usedPassword) {
                    isShowTwoBtn = true;
                    llBtn.setVisibility(View.GONE);
                    llTwo.setVisibility(View.VISIBLE);
                    tvDelete.setText("全选");
                    tvDelete.setVisibility(View.VISIBLE);
                    adapter.showChoose(true);

                } else {//弹窗
                    // A fresh dialog is built on each tap, so et and the three boxes always refer
                    // to the dialog being shown.
                    initPwdDialog();
                    if (!dialog.isShowing()) {
                        dialog.show();
                        // The 200 ms delay lets the dialog appear before the keyboard is requested
                        // for et.
                        new Handler().postDelayed(() -> ToolsUtil.showInput(et, mContext), 200);
                    }
                }
                break;
            case R.id.tv_cancel:
                // Leaves selection mode and restores the single bottom button.
                isShowTwoBtn = false;
                llBtn.setVisibility(View.VISIBLE);
                tvDelete.setText("");
                tvDelete.setVisibility(View.GONE);
                llTwo.setVisibility(View.GONE);
                adapter.showChoose(false);
                break;
            case R.id.tv_delete:
                // The owner's "管理" label has no action here.
                if (tvDelete.getText().toString().trim().equals("管理")) {

                } else {
                    // Any other label toggles select-all. Turning it off also zeroes every order
                    // and the counter, so numbering restarts at 1.
                    isCheckAll = !isCheckAll;
                    adapter.checkAll(isCheckAll);
                    tvDelete.setVisibility(View.VISIBLE);
                    if (isCheckAll) {
                        tvDelete.setText("取消");
                    } else {
                        selectedCount = 0;
                        for (int i = 0; i < data.size(); i++) {
                            data.get(i).setOrder(0);
                        }
                        tvDelete.setText("全部");
                    }
                }
                break;
            case R.id.tv_save:
                //保存
                downloadData = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).isCheck()) {
                        downloadData.add(data.get(i));
                    }
                }
                if (downloadData.isEmpty()) {
                    break;
                }
                // Resets the index before starting the chain at the first entry.
                downLoadN = 0;
                showLoading();
                updateImg(downLoadN);
                break;
        }
    }

    /**
     * Builds the password dialog. It shows et's text in three boxes with the cursor hidden, sends
     * the trimmed entry to the presenter, and clears the boxes on dismiss.
     */
    private void initPwdDialog() {
        dialog = new Dialog(mContext, R.style.SquareEntranceDialogStyleKeybord);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_pwd, null);
        TextView tv_do = view.findViewById(R.id.tv_do);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);

        //输入密码
        tv_1 = view.findViewById(R.id.tv_1);
        tv_2 = view.findViewById(R.id.tv_2);
        tv_3 = view.findViewById(R.id.tv_3);
        et = view.findViewById(R.id.et);
        et.setCursorVisible(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                tv_1.setText("");
                tv_2.setText("");
                tv_3.setText("");
            }
        });
        tv_cancel.setOnClickListener(v -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        tv_do.setOnClickListener(v -> {
            // The result comes back through onSuccessForPassword on success or onError on failure.
            mPresenter.password(et.getText().toString().trim());
        });
        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

            }
        });

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Spreads the text over the boxes one character each. For example, "ab" gives "a",
                // "b" and empty, and "abcd" gives "a", "b" and "cd", because everything from the
                // third character goes to the last box.
                String s = editable.toString();
                if (s.length() == 0) {
                    tv_1.setText("");
                    tv_2.setText("");
                    tv_3.setText("");
                } else if (s.length() == 1) {
                    tv_1.setText(s);
                    tv_2.setText("");
                    tv_3.setText("");
                } else if (s.length() == 2) {
                    tv_1.setText(s.substring(0, 1));
                    tv_2.setText(s.substring(1));
                    tv_3.setText("");
                } else {
                    tv_1.setText(s.substring(0, 1));
                    tv_2.setText(s.substring(1, 2));
                    tv_3.setText(s.substring(2));
                }
            }
        });


        dialog.setContentView(view);

        // Sizes the dialog window to the dp_300 width with wrap-content height and centres it.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_300);//设置dialog的宽度
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);

    }

    @Override
    public void onItemClickListener(View v, int position) {
        // In selection mode a tap toggles the entry. Unchecking sets its order to 0 and lowers the
        // counter; checking gives it the next order number.
        if (data.get(position).isShowChoose()) {

            if (data.get(position).isCheck()) {
                selectedCount--;
                data.get(position).setOrder(0);
            } else {
                selectedCount++;
                data.get(position).setOrder(selectedCount);
            }

            // Renumber by current order so gaps close. Example: orders 1, 2, 3; untapping the item
            // with 2 leaves 1 and 3, which become 1 and 2, and selectedCount is already 2.
            List<PositionSortBean> selectedOrders = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                int order = data.get(i).getOrder();
                if (order != 0) {//选中
                    selectedOrders.add(new PositionSortBean(i, order));
                }
            }
            Collections.sort(selectedOrders, (o1, o2) -> {
                return o1.getOrder() - o2.getOrder();
            });

            for (int i = 0; i < selectedOrders.size(); i++) {
                data.get(selectedOrders.get(i).getPosition()).setOrder(i + 1);
            }
            LogUtil.d("KKDASDA", GsonUtils.toJsonString(selectedOrders));

            // After renumbering, a new pick past 100 gets order 101. That pick is undone, with a
            // toast, and the adapter is not asked to check it.
            if (data.get(position).getOrder() > 100) {
                showToast("最多只能添加100张图片");
                data.get(position).setOrder(0);
                selectedCount--;
            } else {
                adapter.setCheck(position);
            }
            // Scans for any entry that is still checked.
            boolean anyChecked = false;
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isCheck()) {
                    anyChecked = true;
                }
            }

            // With nothing checked, every order, the counter and the select-all flag are reset,
            // and the label returns to "全部".
            if (!anyChecked) {
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setOrder(0);
                }
                selectedCount = 0;
                isCheckAll = false;
                tvDelete.setText("全部");
            }
        } else {//查看大图

            // The tapped grid position is used as the index into data1. The bounds use the grid's
            // first visible position so the preview can open from the thumbnail rectangles.
            if (usedPassword) {
                computeBoundsBackward(manager.findFirstVisibleItemPosition(), data1, manager);
                GPreviewBuilder.from(mContext)
                        .to(ShowPicActivity.class)
                        .setUserFragment(ShowPicFragment.class)
                        .setData(data1)
                        .setCurrentIndex(position)
                        .setType(GPreviewBuilder.IndicatorType.Number)
                        .start();
            } else {//输入密码弹窗
                // Viewing a picture while locked opens the password dialog instead.
                initPwdDialog();
                if (!dialog.isShowing()) {
                    dialog.show();
                    new Handler().postDelayed(() -> ToolsUtil.showInput(et, mContext), 200);
                }
            }
        }
    }
}
