/*
 * Binds each followed-user row: avatar and name, an optional three-column image grid, and a follow
 * button styled from the user's subscription status. An avatar tap opens the user's home page. A
 * follow tap goes to the host's collection listener with the status and the current adapter
 * position. The adapter never changes the status itself.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.UserViewInfo;
import com.ralvetec.cymjoe.klez.interests.OnCollectionClickListener;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleEntity;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.HeadView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 关注列表Adapter
 */
public class ConcernAdapter extends RVBaseAdapter<CircleEntity> {

    Context context;
    OnCollectionClickListener collectionClickListener;

    public ConcernAdapter(Context context, List<CircleEntity> datas) {
        super(context, datas, R.layout.item_concern);
        this.context = context;
    }

    public void setCollectionClickListener(OnCollectionClickListener collectionClickListener) {
        this.collectionClickListener = collectionClickListener;
    }

    @Override
    protected void bindData(BaseViewHolder holder, CircleEntity data, int position) {
        HeadView img_user_icon = (HeadView) holder.getView(R.id.img_user_icon);
        ImageView img_follow = (ImageView) holder.getView(R.id.img_follow);
        TextView tv_username = (TextView) holder.getView(R.id.tv_username);
        TextView tv_time = (TextView) holder.getView(R.id.tv_time);
        TextView tv_follow = (TextView) holder.getView(R.id.tv_follow);
        LinearLayout ll_follow = (LinearLayout) holder.getView(R.id.ll_follow);
        RecyclerView rv_middle = (RecyclerView) holder.getView(R.id.rv_middle);


        //头像点击，进入用户主页
        img_user_icon.setOnClickListener(v -> ToolsUtil.startToHomePage(data.getUserSimpleInfo().getId(), (Activity) context));

        CircleEntity.UserSimpleInfoBean user = data.getUserSimpleInfo();

        tv_username.setText(user.getName());

        img_user_icon.setImgHead(user.getHeadImg());

        List<String> imageUrlArray = data.getImageUrlArray();
        // A null URL list hides the grid, while an empty list leaves it visible with no cells.
        // Each URL is wrapped in a UserViewInfo for GridPicAdapter.
        if (imageUrlArray != null) {
            List<UserViewInfo> list = new ArrayList<>();
            for (String s : imageUrlArray) {
                list.add(new UserViewInfo(s));
            }
            rv_middle.setVisibility(View.VISIBLE);
            initPicRecyclerView(list, rv_middle);
        } else {
            rv_middle.setVisibility(View.GONE);
        }


        // "SUBSCRIBE" and "EACH_OTHER" both get the gray outline, each with its own icon and
        // label. Every other value gets the red style. A null status throws NullPointerException,
        // since a switch on a String dereferences it. Each branch sets all four properties because
        // recycled rows keep earlier styles.
        String status = user.getSubscribeStatus();
        switch (status) {
            case "SUBSCRIBE":

                ll_follow.setBackground(context.getResources().getDrawable(R.drawable.rec_14_gray_stroke));
                img_follow.setImageResource(R.mipmap.ic_yitianjia);
                tv_follow.setText(context.getResources().getString(R.string.string_gz));
                tv_follow.setTextColor(context.getResources().getColor(R.color.color_a0));
                break;
            case "EACH_OTHER":
                ll_follow.setBackground(context.getResources().getDrawable(R.drawable.rec_14_gray_stroke));
                img_follow.setImageResource(R.mipmap.ic_huguan);
                tv_follow.setText(context.getResources().getString(R.string.string_hg));
                tv_follow.setTextColor(context.getResources().getColor(R.color.color_a0));
                break;
            default:
                ll_follow.setBackground(context.getResources().getDrawable(R.drawable.rec_14_red_stroke));
                img_follow.setImageResource(R.mipmap.ic_tianjia);
                tv_follow.setText(context.getResources().getString(R.string.string_gz));
                tv_follow.setTextColor(context.getResources().getColor(R.color.color_gz_red));
                break;
        }


        ll_follow.setOnClickListener(v -> {


            if (collectionClickListener != null) {
                // The status is read again at click time, so the listener sees any change the host
                // made to the user object after binding.
                collectionClickListener.onCollection(data.getUserSimpleInfo().getSubscribeStatus(), v, holder.getAdapterPosition());

            }

        });


    }


    //图片
    private void initPicRecyclerView(List<UserViewInfo> picData, RecyclerView rv_grid) {


        // A new three-column manager and adapter replace whatever the recycled grid held before.
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        GridPicAdapter adapter = new GridPicAdapter(context, picData);

        adapter.setOnItemClickListener((v, position) -> {


        });

        rv_grid.setLayoutManager(manager);
        rv_grid.setAdapter(adapter);
    }
}
