/*
 * Shows a full-screen share sheet with two four-column grids: a fixed top row of four share
 * targets built in the constructor, and an optional bottom row the caller supplies through
 * setBottomData. A click on a grid item first dismisses the dialog, then reports the item's
 * adapter position to onShareClickListener for the top grid or onBottomListener for the bottom
 * one. Tapping the cancel text or ll_bg only dismisses. The bottom panel is raised by the
 * navigation bar height.
 */
package com.ralvetec.cymjoe.klez.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.ShareMenuAdapter;
import com.ralvetec.cymjoe.klez.bean.ShareMenuData;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

public class ShareMenuDialog extends Dialog {
    public Context mContext;

    public View mRootView;

    LinearLayout ll_bottom;
    TextView tv_cancel;
    RelativeLayout ll_bg;
    RecyclerView
            rv
            , rv_bottom;

    List<ShareMenuData> data = new ArrayList<>();
    ShareMenuAdapter
            adapter,
            bottomAdapter;

    /**
     * Navigation bar height in pixels, read once in init and applied as the bottom margin of
     * ll_bottom.
     */
    private int bottomMargin;


    public interface OnShareClickListener {
        /**
         * type is the clicked item's position in the top grid, 0 to 3 in the order setTopData adds
         * them.
         */
        void onShareClick(int type, View view);
    }


    OnShareClickListener
            onShareClickListener;

    public void setOnShareClickListener(OnShareClickListener onShareClickListener) {
        this.onShareClickListener = onShareClickListener;
    }

    /**
     * setOnBottomListener sets it, and only bottom-row clicks fire it.
     */
    public OnBottomListener
            onBottomListener;

    public interface OnBottomListener {
        /**
         * type is the clicked item's position in the list passed to setBottomData.
         */
        void onBottomClick(int type, View view);
    }

    public void setOnBottomListener(OnBottomListener onBottomListener) {
        this.onBottomListener = onBottomListener;
    }

    public ShareMenuDialog(Context context) {
        super(context, R.style.SquareEntranceDialogStyle2);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        bottomMargin = ToolsUtil.getNavigationBarHeight(context);
        mRootView = LayoutInflater.from(context).inflate(R.layout.dialog_share_menu, null);
        setCancelable(true);
        Window window = getWindow();
        if (window != null) {
            // Padding is cleared and the window is sized to match the parent, so the root layout
            // covers the whole screen.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
            setContentView(mRootView);
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
            //可获取焦点对焦
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        ll_bottom = (LinearLayout) mRootView.findViewById(R.id.ll_bottom);
        ll_bg = (RelativeLayout) mRootView.findViewById(R.id.ll_bg);
        tv_cancel = (TextView) mRootView.findViewById(R.id.tv_cancel);
        rv = (RecyclerView) mRootView.findViewById(R.id.rv);
        rv_bottom = (RecyclerView) mRootView.findViewById(R.id.rv_bottom);
        setTopData(context);
        // Raises the bottom panel by bottomMargin pixels; with a navigation bar height of zero it
        // stays flush with the bottom.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_bottom.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, bottomMargin);
        tv_cancel.setOnClickListener(v -> {
            if (isShowing()) {
                dismiss();
            }
        });

        ll_bg.setOnClickListener(v -> {
            if (isShowing()) {
                dismiss();
            }
        });
    }

    /**
     * 请使用此方法设置item ICON图片及位置信息
     *
     * @param bottomData 底部菜单数据
     */
    public void setBottomData(List<ShareMenuData> bottomData) {
        // Each call builds a fresh adapter and replaces the previous one; until the first call
        // rv_bottom has no adapter and shows no items.
        bottomAdapter = new ShareMenuAdapter(mContext, bottomData);
        rv_bottom.setLayoutManager(new GridLayoutManager(mContext, 4));
        rv_bottom.setAdapter(bottomAdapter);
        // Dismissal comes before the callback, so the listener runs with the dialog already
        // closing; with no listener set the click only dismisses.
        bottomAdapter.setOnItemClickListener((v, position) -> {
            if (isShowing()) {
                dismiss();
            }
            if (onBottomListener != null) {
                onBottomListener.onBottomClick(position, v);
            }
        });
    }

    private void setTopData(Context context) {
        // This order fixes the position reported as type: 0, 1, 2 and 3 for these four entries.
        // setTopData runs once, from init, so data holds exactly four items.
        data.add(new ShareMenuData(context.getResources().getString(R.string.string_wx), R.mipmap.ic_denglu_weixin));
        data.add(new ShareMenuData(context.getResources().getString(R.string.string_pyq), R.mipmap.ic_fx_pengyouquan));
        data.add(new ShareMenuData(context.getResources().getString(R.string.string_qq), R.mipmap.ic_denglu_qq));
        data.add(new ShareMenuData(context.getResources().getString(R.string.string_qqkj), R.mipmap.ic_fx_kongjian));
        adapter = new ShareMenuAdapter(mContext, data);
        // Four columns, so the four top entries fill a single row.
        rv.setLayoutManager(new GridLayoutManager(mContext, 4));
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener((v, position) -> {
            if (isShowing()) {
                dismiss();
            }
            if (onShareClickListener != null) {
                onShareClickListener.onShareClick(position, v);
            }
        });
    }
}
