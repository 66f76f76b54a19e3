/*
 * Sign-in dialog made of a row of seven day widgets joined by coloured connector views, a
 * three-column grid of six reward cards, and a card that flips over to reveal either points or an
 * image before FuCardActivity opens. The caller fills it with setWeekData, switches to the card
 * panel with showFK, receives card taps through OnItemFKClickListener and answers with fkClick.
 * Every dismiss, whether from the exit buttons, a tap on the card panel or the timer in fkClick,
 * stores today's date under TODAY_FOR_SIGN in preferences.
 */
package com.ralvetec.cymjoe.klez.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.JFAdapter;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.BitmapList;
import com.ralvetec.cymjoe.klez.bean.SignWeekEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.FuCardEntity;
import com.ralvetec.cymjoe.klez.ui.activity.FuCardActivity;
import com.ralvetec.cymjoe.klez.utils.DateUtils;
import com.ralvetec.cymjoe.klez.utils.DisplayUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

public class RoCardDialog extends Dialog implements RVBaseAdapter.OnItemClickListener {
    public ImageView img_sign, img_exit2, img_fuka, img_exit, img_gx;
    public RecyclerView rv;
    public RelativeLayout rl1, rl_sign, rl_sign_success, rl_fuka;
    /**
     * Must be an Activity: fkClick casts it to measure the screen and to start FuCardActivity.
     */
    Context mContext;
    List<SignWeekEntity> weekEntities = new ArrayList<>();
    String url = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1577547410679&di=49dd34da51b4ff57a408c215e1052ec0&imgtype=0&src=http%3A%2F%2Fbbsfiles.vivo.com.cn%2Fvivobbs%2Fattachment%2Fforum%2F201611%2F20%2F105412a6zkkgkxjp96n63k.jpg";
    JFAdapter adapter;
    SignJFWidget sign1, sign2, sign3, sign4, sign6, sign7, sign8;
    /**
     * Backs the grid adapter; setWeekData refills this same list, so notifyDataSetChanged is
     * enough.
     */
    List<SignWeekEntity> fuKaEntities = new ArrayList<>();
    OnItemFKClickListener onItemFKClickListener;
    public View mRootView;
    public TextView tv_jf, tv_bottom_jf;
    /**
     * Set on the first image flip; while it is non-null, later flips do not start FuCardActivity
     * again.
     */
    Intent intent;
    /**
     * Sent to FuCardActivity through the bitmap binder; null until setBitmap is called.
     */
    Bitmap bitmap;

    public void setOnItemFKClickListener(OnItemFKClickListener onItemFKClickListener) {
        this.onItemFKClickListener = onItemFKClickListener;
    }

    public RoCardDialog(Context context) {
        super(context, R.style.SquareEntranceDialogStyle);
        init(context);
    }

    /**
     * Keeps only the first bitmap; an empty list throws IndexOutOfBoundsException.
     */
    public void setBitmap(List<Bitmap> bitmaps) {
        bitmap = bitmaps.get(0);
    }

    View view1, view2, view3, view4,
            view5, view6, view7, view8;
    public LinearLayout ll_jf;

    /**
     * The layout becomes the content before any lookup, so the dialog-level findViewById calls for
     * view1 to view8 resolve. The window is full width, wraps its height and is centred; it stays
     * non-cancelable until a points flip in fkClick.
     */
    private void init(Context context) {
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.dialog_rotation, null);
        setContentView(mRootView);
        setCancelable(false);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setGravity(Gravity.CENTER);
        }
        img_sign = mRootView.findViewById(R.id.img_sign);
        rv = mRootView.findViewById(R.id.rv);
        rl_sign_success = mRootView.findViewById(R.id.rl_sign_success);
        rl_sign = mRootView.findViewById(R.id.rl_sign);
        rl1 = mRootView.findViewById(R.id.rl1);
        rl_fuka = mRootView.findViewById(R.id.rl_fuka);
        img_fuka = mRootView.findViewById(R.id.img_fuka);
        img_exit = mRootView.findViewById(R.id.img_exit);
        img_exit2 = mRootView.findViewById(R.id.img_exit2);
        img_gx = mRootView.findViewById(R.id.img_gx);
        ll_jf = mRootView.findViewById(R.id.ll_jf);
        tv_jf = mRootView.findViewById(R.id.tv_jf);
        sign1 = mRootView.findViewById(R.id.sign1);
        sign2 = mRootView.findViewById(R.id.sign2);
        sign3 = mRootView.findViewById(R.id.sign3);
        sign4 = mRootView.findViewById(R.id.sign4);
        sign6 = mRootView.findViewById(R.id.sign6);
        sign7 = mRootView.findViewById(R.id.sign7);
        sign8 = mRootView.findViewById(R.id.sign8);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        view4 = findViewById(R.id.view4);
        view5 = findViewById(R.id.view5);
        view6 = findViewById(R.id.view6);
        view7 = findViewById(R.id.view7);
        view8 = findViewById(R.id.view8);
        tv_bottom_jf = mRootView.findViewById(R.id.tv_bottom_jf);
        adapter = new JFAdapter(context, fuKaEntities);
        rv.setLayoutManager(new GridLayoutManager(context, 3));
        rv.setAdapter(adapter);
        // Card taps come back to onItemClickListener, which drops them until showFK.
        adapter.setOnItemClickListener(this);
        img_exit.setOnClickListener(view -> {
            if (isShowing()) {
                dismiss();
            }
        });
        img_exit2.setOnClickListener(view -> {
            if (isShowing()) {
                dismiss();
            }
        });
    }

    /**
     * Needs at least seven entries, indexes 0 to 6, or get throws IndexOutOfBoundsException. Both
     * lists are cleared first, so a second call replaces the week instead of appending to it.
     */
    public void setWeekData(List<SignWeekEntity> entities) {
        if (weekEntities.size() > 0) {
            weekEntities.clear();
        }
        if (fuKaEntities.size() > 0) {
            fuKaEntities.clear();
        }
        weekEntities.addAll(entities);
        DateUtils.getDayWeekOfDate();
        SignWeekEntity weekEntity1 = weekEntities.get(0);
        SignWeekEntity weekEntity2 = weekEntities.get(1);
        SignWeekEntity weekEntity3 = weekEntities.get(2);
        SignWeekEntity weekEntity4 = weekEntities.get(3);
        SignWeekEntity weekEntity5 = weekEntities.get(4);
        SignWeekEntity weekEntity6 = weekEntities.get(5);
        SignWeekEntity weekEntity7 = weekEntities.get(6);
        // Connectors take their colour from entries 1 onward; entry 0 only has a day widget.
        setViews(weekEntity2, view1);
        setViews(weekEntity3, view2);
        setViews(weekEntity4, view3);
        setViews(weekEntity5, view4);
        setViews(weekEntity5, view5);
        setViews(weekEntity5, view6);
        setViews(weekEntity6, view7);
        setViews(weekEntity7, view8);

        setBg(sign1, weekEntity1);
        setBg(sign2, weekEntity2);
        setBg(sign3, weekEntity3);
        setBg(sign4, weekEntity4);
        setBg(sign6, weekEntity5);
        setBg(sign7, weekEntity6);
        setBg(sign8, weekEntity7);
        // The grid shows the first six entries of the given list.
        for (int i = 0; i < 6; i++) {
            fuKaEntities.add(entities.get(i));
        }
        adapter.notifyDataSetChanged();
        // A tap on the card panel closes the dialog; each call sets this listener anew.
        rl_fuka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Shows the success panel, which also enables card taps, hides the sign panel while keeping
     * its space, and removes the card panel from the layout.
     */
    public void showFK() {
        rl_sign_success.setVisibility(View.VISIBLE);
        rl_sign.setVisibility(View.INVISIBLE);
        rl_fuka.setVisibility(View.GONE);
    }

    /**
     * Example: asSign 0, type 2 and score 10 show the gift icon on the unsigned background with
     * +10; any asSign above 0 shows the signed icon and background whatever the type.
     */
    private void setBg(SignJFWidget sign, SignWeekEntity weekEntity) {
        if (weekEntity.getAsSign() > 0) {
            sign.setImgJfSign(R.mipmap.img_qiandao_success);
            sign.setBg(mContext.getResources().getDrawable(R.mipmap.img_qiandao_day_bg_s));
        } else {
            if (weekEntity.getType() == 2) {
                sign.setImgJfSign(R.mipmap.ic_qiandao_gift);
            } else {
                sign.setImgJfSign(R.mipmap.img_weiqiandao);
            }
            sign.setBg(mContext.getResources().getDrawable(R.mipmap.img_qiandao_day_bg_n));
        }
        sign.setTvWeekMsg(weekEntity.getWeek());
        sign.setJFMsg("+" + weekEntity.getScore());
    }

    /**
     * Colour depends only on asSign: above 0 one colour, otherwise the other.
     */
    private void setViews(SignWeekEntity weekEntity, View view) {
        if (weekEntity.getAsSign() > 0) {
            view.setBackgroundColor(Color.parseColor("#FEA701"));
        } else {
            view.setBackgroundColor(Color.parseColor("#D3D3D3"));
        }
    }

    /**
     * super.dismiss runs first; then today's date, as yyyy-MM-dd, is saved and img_fuka gets its
     * front image back for the next showing.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        String today = DateUtils.time2String(System.currentTimeMillis(), "yyyy-MM-dd");
        PreferenceUtil.put("TODAY_FOR_SIGN", today);
        img_fuka.setImageResource(R.mipmap.img_fuka);
    }

    /**
     * Taps are dropped while the success panel is not visible, that is before showFK.
     */
    @Override
    public void onItemClickListener(View v, int position) {
        if (rl_sign_success.getVisibility() == View.VISIBLE) {
            if (onItemFKClickListener != null) {
                onItemFKClickListener.onItemClickForFK(position);
            }
        }
    }

    public interface OnItemFKClickListener {
        void onItemClickForFK(int position);
    }

    /**
     * 翻转时长
     */
    private static final int DURATION = 700;

    /**
     * A type above 0 is the number of points won and plays the points flip; 0 or below plays the
     * image flip, opens FuCardActivity and closes the dialog. Both flips last DURATION, 700 ms.
     */
    public void fkClick(int type, FuCardEntity entity) {
        int width = DisplayUtils.getScreenWidthPixels(mContext);
        int height = DisplayUtils.getContentHeight(((Activity) mContext)) + ToolsUtil.getNavigationBarHeight(mContext);
        LogUtil.d("KKSA23DAS", width + "  " + height);
        // The card grows from zero while turning 180 degrees, rl1 fades out, and the dialog
        // becomes cancelable.
        if (type > 0) {
            setCancelable(true);
            //弹出
            rl_fuka.setVisibility(View.VISIBLE);
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator animator = ObjectAnimator.ofFloat(rl_fuka, "rotationY", 0f, 180f);
            set.playTogether(ObjectAnimator.ofFloat(rl_fuka, "scaleX", 0f, 1f),
                    ObjectAnimator.ofFloat(rl_fuka, "scaleY", 0f, 1f),
                    ObjectAnimator.ofFloat(rl1, "alpha", 1f, 0f),
                    animator);
            // These listeners sit on the rotation animator only, so the swap below and the end
            // event follow the turn; img_gx appears when the turn ends.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    img_gx.setVisibility(View.VISIBLE);
                }
            });
            animator.addUpdateListener(valueAnimator -> {
                //当动画进度大于90度的时候，显示动态显示图片
                float curValue = (Float) valueAnimator.getAnimatedValue();
                // At 90 degrees the card is edge-on, so the swap is not seen; for example, type 5
                // puts +5 in tv_jf and 5 in the bottom message. Later frames repeat the same
                // values.
                if (curValue >= 90) {
                    tv_jf.setText("+" + type);
                    tv_bottom_jf.setText("恭喜您获得" + type + "积分");
                    img_fuka.setImageResource(R.mipmap.img_qiandao_fanka);
                }
            });
            set.setDuration(DURATION);
            set.start();
        } else {
            // rl1 leaves the layout and the card flips without a fade.
            rl1.setVisibility(View.GONE);
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator animator = ObjectAnimator.ofFloat(rl_fuka, "rotationY", 0f, 180f);
            set.playTogether(ObjectAnimator.ofFloat(rl_fuka, "scaleX", 0f, 1f),
                    ObjectAnimator.ofFloat(rl_fuka, "scaleY", 0f, 1f),
                    animator);
            // Full screen width, and content height plus ToolsUtil.getNavigationBarHeight, so the card covers the
            // area the next screen occupies.
            ViewGroup.LayoutParams layoutParams = rl_fuka.getLayoutParams();
            LogUtil.d("KKDASDA", width + "\n" + height);
            layoutParams.width = width;
            layoutParams.height = height;
            rl_fuka.setLayoutParams(layoutParams);
            rl_fuka.setVisibility(View.VISIBLE);
            // This near-instant -180 degree turn on the image offsets the card's 180 degree turn,
            // so the image ends up facing forward rather than mirrored.
            img_fuka.animate().rotationY(-180).setDuration(1).start();
            animator.addUpdateListener(valueAnimator -> {
                //当动画进度大于90度的时候，显示动态显示图片
                float curValue = (Float) valueAnimator.getAnimatedValue();
                if (curValue >= 90) {
                    tv_jf.setText("");
                    tv_bottom_jf.setText("");
                    img_fuka.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
                    // Shows the first shared bitmap when BitmapList.list has one; otherwise the
                    // current image stays.
                    List<Bitmap> list = BitmapList.list;
                    if (list.size() > 0) {
                        img_fuka.setImageBitmap(list.get(0));
                    }
                }
            });
            set.setDuration(DURATION);
            set.start();
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });
            // At 700 ms, as the flip ends, FuCardActivity starts with entity as INTENT_DATA and,
            // when bitmap is set, the bitmap binder; overridePendingTransition(0, 0) turns off the
            // switch animation.
            new Handler().postDelayed(() -> {
                if (intent == null) {
                    intent = new Intent(mContext, FuCardActivity.class);
                    intent.putExtra("INTENT_DATA", entity);
                    Bundle bundle = new Bundle();
                    bundle.putBinder("bitmap", new ImageBinder(bitmap));
                    if (bitmap != null) {
                        intent.putExtras(bundle);
                    }
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(0, 0);
                }
            }, DURATION);
            // The dialog closes 200 ms after that, at 900 ms.
            new Handler().postDelayed(() -> dismiss(), DURATION + 200);
        }
    }
}
