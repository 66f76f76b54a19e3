/*
 * Binds ClassDataEntity items into item_class_data_right rows showing the cover, the course name,
 * the teacher's name and avatar, and a part-count summary. No context field is declared here, so
 * the Glide load and resource lookups use the context the base adapter exposes.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassDataEntity;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;
import com.ralvetec.cymjoe.klez.widget.HeadView;

import java.util.List;

public class ClassRightAdapter extends RVBaseAdapter<ClassDataEntity> {

    public ClassRightAdapter(Context context, List<ClassDataEntity> datas) {
        super(context, datas, R.layout.item_class_data_right);
    }

    @Override
    protected void bindData(BaseViewHolder holder, ClassDataEntity data, int position) {
        ImageView img_cover=holder.getView(R.id.img_cover);
        TextView tv_title=holder.getView(R.id.tv_title);
        TextView tv_name=holder.getView(R.id.tv_name);
        TextView tv_msg=holder.getView(R.id.tv_msg);
        HeadView headView=holder.getView(R.id.headView);
        GlideUtils.loadImg(data.getCover(),img_cover,context);
        tv_title.setText(data.getName());
        // The teacher is read twice without a null check, so every item bound here needs a
        // non-null teacher.
        tv_name.setText(data.getTeacher().getName());
        headView.setImgHead(data.getTeacher().getHeadImg());
        // Only the prefix depends on completion; the part count and a fixed literal suffix follow.
        // For example, 8 parts give prefix + "8" + the suffix.
        if (data.isClassComplete()){
            tv_msg.setText(context.getResources().getString(R.string.string_ywjg)+data.getCountOfPart()
                    +"课");
        }else {
            tv_msg.setText(context.getResources().getString(R.string.string_gxzxx)+data.getCountOfPart()
                    +"课");
        }
    }
}
