/*
 * Binds each ClassDataEntity into an item_class_data row, with RVBaseAdapter supplying the holder
 * and calling bindData for each position. The teacher block, the tag badge and the summary line
 * are each chosen from fields on the entity. Each of those branches writes the views it controls,
 * so a recycled row does not keep another item's teacher, tag or summary. The stored context
 * serves both the Glide cover load and every string, drawable and colour lookup.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassDataEntity;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;
import com.ralvetec.cymjoe.klez.widget.HeadView;

import java.util.List;

public class ClassDataAdapter extends RVBaseAdapter<ClassDataEntity> {
    /**
     * Kept for resource lookups and GlideUtils; the same context is also passed to the base
     * adapter.
     */
    Context context;

    public ClassDataAdapter(Context context, List<ClassDataEntity> datas) {
        super(context, datas, R.layout.item_class_data);
        this.context = context;
    }

    @Override
    protected void bindData(BaseViewHolder holder, ClassDataEntity data, int position) {
        ImageView img_logo = holder.getView(R.id.img_logo);
        HeadView img_user_icon = holder.getView(R.id.img_user_icon);
        TextView tv_tag = holder.getView(R.id.tv_tag);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_msg = holder.getView(R.id.tv_msg);
        TextView tv_username = holder.getView(R.id.tv_username);
        TextView tv_type = holder.getView(R.id.tv_type);
        RelativeLayout view = (RelativeLayout) holder.getView(R.id.rl_type);
        // Without a teacher, the avatar is hidden and the name is cleared in this bind.
        ClassDataEntity.TeacherBean teacher = data.getTeacher();
        if (teacher != null) {
            img_user_icon.setVisibility(View.VISIBLE);
            img_user_icon.setImgHead(teacher.getHeadImg());
            tv_username.setText(teacher.getName());
        } else {
            // INVISIBLE rather than GONE keeps the avatar's space, so rows with and without a
            // teacher keep the same layout.
            img_user_icon.setVisibility(View.INVISIBLE);
            tv_username.setText("");
        }
        GlideUtils.loadImg(data.getCover(),img_logo,context);
        tv_type.setText(data.getCategoryName());
        tv_title.setText(data.getName());
        // New-update is tested first, so an item flagged both new and best shows only the green
        // tag. With neither flag the tag is GONE and takes no space.
        if (data.isNewUpdate()){
            tv_tag.setVisibility(View.VISIBLE);
            tv_tag.setBackground(context.getResources().getDrawable(R.drawable.rec_2_green));
            tv_tag.setText(context.getResources().getString(R.string.string_gx));
        }else if (data.isTheBest()){
            tv_tag.setVisibility(View.VISIBLE);
            tv_tag.setBackground(context.getResources().getDrawable(R.drawable.rec_2_f8b499));
            tv_tag.setText(context.getResources().getString(R.string.string_jpin));
        }else {
            tv_tag.setVisibility(View.GONE);
        }
        // Only the prefix depends on completion; the rest is part count, a unit string, a space,
        // learner count and a closing string. For example, 12 parts and 300 learners give prefix +
        // "12" + string_ke + " 300" + string_zzxx.
        if (data.isClassComplete()){
            tv_msg.setText(context.getResources().getString(R.string.string_ywjg)+data.getCountOfPart()
                    +context.getResources().getString(R.string.string_ke)
                    +" "+data.getCountOfLearnPerson()
                    +context.getResources().getString(R.string.string_zzxx));
        }else {
            tv_msg.setText(context.getResources().getString(R.string.string_gxzxx)+data.getCountOfPart()
                    +context.getResources().getString(R.string.string_ke)
                    +" "+data.getCountOfLearnPerson()
                    +context.getResources().getString(R.string.string_zzxx));
        }
    }
}
