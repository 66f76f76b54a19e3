/*
 * Binds top-level comment rows: avatar and frame, name, like icon and count, time, text, a
 * three-column image grid that opens a full-screen preview, and up to two replies in a nested
 * SecondCommentAdapter. Every click is forwarded to an optional listener set through the setters,
 * and a listener left null turns its click into a no-op. Click lambdas read
 * holder.getAdapterPosition() when the click happens rather than when the row is bound, so the
 * positions they report follow later inserts and removals. A popup menu offers reply, plus either
 * delete for the signed-in user's own comment or complaint for anyone else's.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.UserViewInfo;
import com.ralvetec.cymjoe.klez.interests.MoreClickListener;
import com.ralvetec.cymjoe.klez.interests.OnTxtMsgClickListener;
import com.ralvetec.cymjoe.klez.interests.OnTxtSecondMsgClickListener;
import com.ralvetec.cymjoe.klez.interests.OnZanClickListener;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CommentEntity;
import com.ralvetec.cymjoe.klez.utils.DateUtils;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.HeadView;
import com.example.zhouwei.library.CustomPopWindow;
import com.previewlibrary.GPreviewBuilder;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RVBaseAdapter<CommentEntity> {
    Context context;
    MoreClickListener  moreClickListener;
    OnTxtMsgClickListener onTxtMsgClickListener;
    OnTxtSecondMsgClickListener onTxtSecondMsgClickListener;
    OnZanClickListener onZanClickListener;
    OnMenuClickListener onMenuClickListener;
    /**
     * Only the three-argument constructor sets this; when true, the forward icon is hidden on
     * every row.
     */
    boolean hintForward = false;

    /**
     * Callbacks from the popup menu. The id is the comment's long id cast to int, and position is
     * the adapter position read when the menu was opened.
     */
    public interface OnMenuClickListener{
        void onMenuClick(int id, View view);
        void onTalkClick(int id, View view,int position);
        void onDelClick(int id, View view,int position);
    }

    public CommentAdapter(Context context, List<CommentEntity> datas) {
        super(context, datas, R.layout.item_comment);
        this.context = context;
    }
    public CommentAdapter(Context context, List<CommentEntity> datas,boolean hintForward) {
        super(context, datas, R.layout.item_comment);
        this.context = context;
        this.hintForward = hintForward;
    }

    public void setMoreClickListener(MoreClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    public void setOnTxtSecondMsgClickListener(OnTxtSecondMsgClickListener onTxtSecondMsgClickListener) {
        this.onTxtSecondMsgClickListener = onTxtSecondMsgClickListener;
    }

    public void setOnTxtMsgClickListener(OnTxtMsgClickListener onTxtMsgClickListener) {
        this.onTxtMsgClickListener = onTxtMsgClickListener;
    }

    public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
        this.onMenuClickListener = onMenuClickListener;
    }

    public void setOnZanClickListener(OnZanClickListener onZanClickListener) {
        this.onZanClickListener = onZanClickListener;
    }

    @Override
    protected void bindData(BaseViewHolder holder, CommentEntity data, int position) {
        LinearLayout ll_heart = (LinearLayout) holder.getView(R.id.ll_heart);
        LinearLayout ll_hf = (LinearLayout) holder.getView(R.id.ll_hf);
        ImageView img_heart = (ImageView) holder.getView(R.id.img_heart);
        HeadView img_user_icon = (HeadView) holder.getView(R.id.img_user_icon);
        ImageView img_menu = (ImageView) holder.getView(R.id.img_menu);
        ImageView img_forward = (ImageView) holder.getView(R.id.img_forward);
        TextView tv_username = (TextView) holder.getView(R.id.tv_username);
        TextView tv_more_num = (TextView) holder.getView(R.id.tv_more_num);
        TextView tv_tag = (TextView) holder.getView(R.id.tv_tag);
        TextView tv_time = (TextView) holder.getView(R.id.tv_time);
        TextView tv_msg = (TextView) holder.getView(R.id.tv_msg);
        TextView tv_zan_num = (TextView) holder.getView(R.id.tv_zan_num);
        RecyclerView rv_grid = (RecyclerView) holder.getView(R.id.rv_grid);
        RecyclerView rv_second_comment = (RecyclerView) holder.getView(R.id.rv_second_comment);

        // Turning off nested scrolling lets the image grid and reply list size to their content
        // inside the outer list instead of scrolling on their own.
        rv_second_comment.setNestedScrollingEnabled(false);
        rv_grid.setNestedScrollingEnabled(false);

        // Visibility is set in both branches because rows are recycled, and a reused view still
        // carries the state from its previous item.
        if (hintForward){
            img_forward.setVisibility(View.GONE);
        }else {
            img_forward.setVisibility(View.VISIBLE);
        }

        // Casting context to Activity on click requires the adapter to be built with an Activity
        // context; any other Context throws ClassCastException here.
        img_user_icon.setOnClickListener(V->{
                if (data.getUserSimpleInfo()!=null){
                    ToolsUtil.startToHomePage(data.getUserSimpleInfo().getId(), (Activity) context);
                }
            });
        if (data.getUserSimpleInfo()!=null){
            img_user_icon.setImgHeadFrame(data.getUserSimpleInfo().getAvatarBox());
        }
        // The menu captures the position current at click time, and the popup hands that value to
        // the reply and delete callbacks.
        img_menu.setOnClickListener(v -> showPopWindow(data, img_menu, holder.getAdapterPosition()));
        // Both branches set an image so a recycled row never keeps the previous item's heart.
        if (data.isAlreadyThumbsUp()){
            img_heart.setImageResource(R.mipmap.ic_xin_hong);
        }else {
            img_heart.setImageResource(R.mipmap.ic_xin_huise);
        }
        ll_heart.setOnClickListener(v->{
            // When ToolsUtil.isLogin returns true the click ends here. Otherwise the listener
            // receives the bound entity's like state and the live adapter position.
            if (ToolsUtil.isLogin((Activity)context)){return;}
            if (onZanClickListener!=null){
                onZanClickListener.onZanClick(data.isAlreadyThumbsUp(),v,holder.getAdapterPosition());
            }
        });
        //用户信息
        CommentEntity.UserSimpleInfoBean userSimpleInfo = data.getUserSimpleInfo();
        if (userSimpleInfo!=null){
            img_user_icon.setImgHead(userSimpleInfo.getHeadImg());
            tv_username.setText(userSimpleInfo.getName());
        }
        tv_zan_num.setText(String.valueOf(data.getCountOfThumbsUp()));
        tv_time.setText(DateUtils.getTimeFormatTextDay(data.getCreateTime()));

        // Empty content hides the text view. The else branch makes it visible again for recycled
        // rows that were hidden before.
        if (ToolsUtil.isEmpty(data.getContent())){
            tv_msg.setVisibility(View.GONE);
        }else {
            tv_msg.setVisibility(View.VISIBLE);
            tv_msg.setText(data.getContent());
        }
        tv_msg.setOnClickListener(v->{
            if (onTxtMsgClickListener!=null){
                onTxtMsgClickListener.onTxtMsgClick(holder.getAdapterPosition(),v,data.getId());
            }
        });
        //图片
        List<UserViewInfo> picData = new ArrayList<>();
        List<String> imageList = data.getImageList();
        if (imageList!=null){
            for (int i = 0; i < imageList.size(); i++) {
                picData.add(new UserViewInfo(imageList.get(i)));
            }
            initPicRecyclerView(picData, rv_grid);
        }else {
            rv_grid.setAdapter(null);
        }
        //回复信息
        List<CommentEntity.ChildBean> child = data.getChild();
        // The reply block appears only when there is at least one child. The counter shows only
        // above two. For example, 5 replies show two rows and a counter holding 5; 1 or 2 replies
        // show those rows with no counter.
        if (child!=null){
            if (child.size() > 0 ){
                ll_hf.setVisibility(View.VISIBLE);
                // The parent comment's id is passed twice: once as the id reported to the
                // listeners and once as rid for the nested adapter.
                initSecondRecyclerView(child, rv_second_comment, tv_more_num,data.getId(),holder,data.getId());
                if (child.size()>2){
                    tv_more_num.setVisibility(View.VISIBLE);
                    tv_more_num.setText("共有"+child.size()+"条回复 >");
                }else {
                    tv_more_num.setVisibility(View.GONE);
                }
            }else {
                ll_hf.setVisibility(View.GONE);
            }
        }else {
            ll_hf.setVisibility(View.GONE);
        }
    }

    /**
     * Copies at most the first two replies into a new list. On every bind it builds a fresh
     * SecondCommentAdapter and LinearLayoutManager, so nothing from the previous item's reply list
     * carries over.
     */
    private void initSecondRecyclerView(List<CommentEntity.ChildBean> secondData, RecyclerView rv_second_comment, TextView tv_more, long id, BaseViewHolder holder,long rid) {
        List<CommentEntity.ChildBean> datas = new ArrayList<>();
        for (int i = 0; i < secondData.size(); i++) {
            if (i<2){
                datas.add(secondData.get(i));
            }
        }
        SecondCommentAdapter adapter = new SecondCommentAdapter(context, datas,rid);
        rv_second_comment.setLayoutManager(new LinearLayoutManager(context));
        rv_second_comment.setAdapter(adapter);

        // The position here belongs to the truncated two-item list, so datas.get(position) picks
        // the clicked reply. The outer row position is read live from the holder.
        adapter.setOnItemClickListener((v,position)->{
            if (onTxtSecondMsgClickListener!=null){
                onTxtSecondMsgClickListener.onTxtSecondMsgClick(holder.getAdapterPosition(), v, datas.get(position).getId(),id);
            }
        });

        // The "more" click reports the parent comment id, not a reply id, together with the row's
        // current position.
        tv_more.setOnClickListener(v->{
            if (moreClickListener!=null){
                moreClickListener.onMoreClick(v, id,holder.getAdapterPosition());
            }
        });
    }

    /**
     * 回复、投诉、删除弹窗；自己的评论显示删除，别人的显示投诉
     */
    private void showPopWindow(CommentEntity data, View view, int position) {
        // The popup layout is inflated without a parent, and its size comes from the popup window
        // that hosts it.
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_talk, null);
        final CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(context)
                .setView(contentView)
                .create();
        // The negative x offset shifts the popup left of the menu icon by that dimension resource.
        int xOffset = -context.getResources().getDimensionPixelOffset(R.dimen.dp_105);
        LinearLayout ll_ts = contentView.findViewById(R.id.ll_ts);
        LinearLayout ll_hf = contentView.findViewById(R.id.ll_hf);
        LinearLayout ll_del = contentView.findViewById(R.id.ll_del);
        // Delete shows only when the comment's author id equals the stored user's id. A comment
        // with no user info always gets the complaint option.
        if (data.getUserSimpleInfo() != null && data.getUserSimpleInfo().getId() == PreferenceUtil.getUserEntity().getId()) {
            ll_del.setVisibility(View.VISIBLE);
            ll_ts.setVisibility(View.GONE);
        } else {
            ll_ts.setVisibility(View.VISIBLE);
            ll_del.setVisibility(View.GONE);
        }
        ll_hf.setOnClickListener(v -> {
            if (onMenuClickListener != null) {
                onMenuClickListener.onTalkClick((int) data.getId(), v, position);
            }
            // The popup is dismissed after each option whether or not a listener is set.
            popWindow.dissmiss();
        });
        ll_ts.setOnClickListener(v -> {
            if (onMenuClickListener != null) {
                onMenuClickListener.onMenuClick((int) data.getId(), v);
            }
            popWindow.dissmiss();
        });
        ll_del.setOnClickListener(v -> {
            if (onMenuClickListener != null) {
                onMenuClickListener.onDelClick((int) data.getId(), v, position);
            }
            popWindow.dissmiss();
        });
        // showAsDropDown places the popup below the anchor's bottom edge. Lifting it by the anchor
        // height plus the popup height moves it above the icon; with a 40 px icon and a 120 px
        // popup the y offset is -160.
        popWindow.showAsDropDown(view, xOffset, -(view.getHeight() + popWindow.getHeight()));
    }

    /**
     * Each click first records thumbnail bounds, then opens the preview at the clicked index with
     * a numeric indicator. Bounds are taken at click time because the grid may have moved since it
     * was bound.
     */
    private void initPicRecyclerView(List<UserViewInfo> picData, RecyclerView rv_grid) {
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        GridPicAdapter adapter = new GridPicAdapter(context, picData);
        adapter.setOnItemClickListener((v,position)->{
            computeBoundsBackward(manager.findFirstVisibleItemPosition(), picData,manager);
            GPreviewBuilder.from((Activity) context)
                    .setData(picData)
                    .setCurrentIndex(position)
                    .setType(GPreviewBuilder.IndicatorType.Number)
                    .start();//启动
        });
        rv_grid.setLayoutManager(manager);
        rv_grid.setAdapter(adapter);
    }

    /**
     * 从第一个可见位置开始遍历UserViewInfo,
     * 记录屏幕内缩略图的位置，不在屏幕里的设为空区域
     */
    private void computeBoundsBackward(int firstCompletelyVisiblePos, List<UserViewInfo> picData, LinearLayoutManager manager) {
        // Entries before the first visible position keep whatever bounds they already had.
        // findViewByPosition returns null for positions with no attached view, so those entries
        // get an empty Rect. The GridLayoutManager passed in works here because it extends
        // LinearLayoutManager.
        for (int i = firstCompletelyVisiblePos; i < picData.size(); i++) {
            View itemView = manager.findViewByPosition(i);
            // A new Rect is created each time so every UserViewInfo holds its own bounds object
            // rather than sharing one that later iterations would overwrite.
            Rect bounds = new Rect();
            if (itemView != null) {
                ImageView thumbView =  itemView.findViewById(R.id.img);
                thumbView.getGlobalVisibleRect(bounds);
            }
            picData.get(i).setBounds(bounds);
        }
    }
}
