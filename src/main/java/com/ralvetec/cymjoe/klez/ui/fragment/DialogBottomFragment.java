/*
 * Bottom-sheet picker that shows ChooseTypeBean items in a three-column grid, reports the tapped
 * item's position and name to an OnCheckListener, and closes. Callers fill it through setData or
 * setDatas, which swap the contents of the one list the adapter holds. They read the checked
 * item's key back with getTitle. The inner MyDialog sizes the window, opens the sheet expanded
 * with collapsing skipped, and turns back presses and cancel into a slide to hidden before the
 * real cancel; it reaches the sheet's behavior through BottomSheetDialog's private field by
 * reflection.
 */
package com.ralvetec.cymjoe.klez.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.ChooseTypeAdapter;
import com.ralvetec.cymjoe.klez.bean.ChooseTypeBean;
import com.ralvetec.cymjoe.klez.utils.DisplayUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DialogBottomFragment extends BottomSheetDialogFragment {

    ImageView imgExit;
    RecyclerView rv;
    /**
     * Never reassigned, because the adapter built in onViewCreated keeps this exact instance; new
     * data must go through replaceData.
     */
    List<ChooseTypeBean> data = new ArrayList<>();
    ChooseTypeAdapter adapter;
    /**
     * Must be set before the user taps an item; the click handler calls it without a null check.
     */
    OnCheckListener onCheckListener;

    public void setOnCheckListener(OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }

    public interface OnCheckListener{
        void onCheckClick(int position,String title);
    }

    private MyDialog dialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new MyDialog(getContext(), getTheme());
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_bottom_type, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        imgExit = view.findViewById(R.id.img_exit);
        rv = view.findViewById(R.id.rv);
        rv.setLayoutManager(new GridLayoutManager(getContext(),3));
        adapter = new ChooseTypeAdapter(getContext(), data);
        rv.setAdapter(adapter);
        // Marks the tapped item checked, passes its position and name to the listener, then closes
        // the sheet, so one tap both selects and dismisses.
        adapter.setOnItemClickListener((v, position) -> {
            adapter.setCheck(position);
            onCheckListener.onCheckClick(position, data.get(position).getName());
            dismiss();
        });
        imgExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Lets MyDialog.onBackPressed act; until the view is created, back presses are ignored.
        isGoodsTypeShowing = true;
    }


    /**
     * Must run after onViewCreated, since adapter is used without a null check. Non-empty data
     * gets its first item checked, so getTitle then returns that item's key.
     */
    public void setData(List<ChooseTypeBean> data) {
        replaceData(data);
        adapter.notifyDataSetChanged();
        if (data.size() > 0) {
            adapter.setCheck(0);
        }
    }

    /**
     * Can be called before the view exists: the list is filled now and the adapter built later
     * shows it. No item is checked here.
     */
    public void setDatas(List<ChooseTypeBean> data) {
        replaceData(data);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    // Keeps the list instance shared with the adapter and swaps its contents.
    private void replaceData(List<ChooseTypeBean> newData) {
        // Copying before the clear keeps the contents when newData is this.data itself or a view
        // of it; clearing first would leave both empty.
        List<ChooseTypeBean> copy = new ArrayList<>(newData);
        this.data.clear();
        this.data.addAll(copy);
    }

    /**
     * Returns the key, not the name, of the last checked item in list order, or an empty string
     * when nothing is checked or the list is empty.
     */
    public String getTitle() {
        String titles = "";
        for (ChooseTypeBean b : data) {
            if (b.isCheck()) {
                titles = b.getKey();
            }
        }
        return titles;
    }

    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // get the views
        View view = getView();
        if (view != null) {
            // set transparent background
            View parent = (View) view.getParent();
            if (parent != null) {
                parent.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    private boolean isGoodsTypeShowing;

    private class MyDialog extends BottomSheetDialog {

        private View mContentView;

        @Override
        public void onBackPressed() {
            if (isGoodsTypeShowing) {
                cancel();
            }
        }

        MyDialog(Context context, int theme) {
            super(context, theme);

            Window window = this.getWindow();
            if (window != null) {
                WindowManager.LayoutParams lps = window.getAttributes();
                lps.width = WindowManager.LayoutParams.MATCH_PARENT;
                // Height is screen height minus the dp_40 dimension, e.g. a 2000px screen and a
                // 120px offset give 1880px.
                lps.height = DisplayUtils.getScreenHeightPixels(getActivity())
                        - getResources().getDimensionPixelOffset(R.dimen.dp_40);
                window.setAttributes(lps);
            }
        }

        @Override
        public void cancel() {
            // Two-step cancel: the first call only animates the sheet to hidden; a call made once
            // it is hidden, or when the behavior cannot be read, does the real cancel.
            BottomSheetBehavior<?> behavior = getBehavior();
            if (behavior != null && behavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
                behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            } else {
                super.cancel();
            }
        }

        private void fixHeight() {
            if (mContentView == null) {
                return;
            }
            // Assumes the content's parent is the sheet inside a CoordinatorLayout; both
            // BottomSheetBehavior.from and the cast depend on it.
            View parent = (View) mContentView.getParent();
            final BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
            // measure(0, 0) passes unspecified specs, so the peek height becomes the content's
            // natural height.
            mContentView.measure(0, 0);
            behavior.setPeekHeight(mContentView.getMeasuredHeight());
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            parent.setLayoutParams(params);
        }

        @Override
        protected void onStart() {
            // setup runs before super.onStart so skip-collapsed and a zero peek height are in
            // place first; fixHeight at the end replaces that zero with the measured height.
            setup();
            super.onStart();
            final BottomSheetBehavior<?> behavior = getBehavior();
            if (behavior != null) {
                // expand the sheet shortly after it is shown
                getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }, 300);
            }
            fixHeight();
        }

        private void setup() {
            final BottomSheetBehavior<?> behavior = getBehavior();
            if (behavior == null) {
                return;
            }
            behavior.setSkipCollapsed(true);
            behavior.setPeekHeight(0);
        }


        @Override
        public void setContentView(View view) {
            super.setContentView(view);
            // Kept for fixHeight; content set through another overload leaves this null and
            // fixHeight does nothing.
            mContentView = view;
        }

        // reads the private behavior field of BottomSheetDialog
        private BottomSheetBehavior<?> getBehavior() {
            BottomSheetBehavior<?> behavior = null;
            try {
                Field field = BottomSheetDialog.class.getDeclaredField("mBehavior");
                if (null == field) return null;
                field.setAccessible(true);
                behavior = (BottomSheetBehavior<?>) field.get(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return behavior;
        }


    }

}
