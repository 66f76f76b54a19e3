/*
 * Shows class search results in a RecyclerView, using one of two row layouts per entry.
 * getItemViewType reads each entry's media type: an empty one gives a whole-class row, anything
 * else gives a single-part row. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it from the entity at that position. A listener passed to setOnItemClick
 * is attached to rows as they are bound. Errors while filling a row are caught and printed, so one
 * bad entry does not stop the others from binding.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassSearchEntity;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.HeadView;

import java.util.List;

public class ClassesAdapter extends RecyclerView.Adapter {

    /**
     * View type for whole-class rows, returned when an entry's media type is empty.
     */
    private final static int STATUS_CLASS = 1;

    /**
     * View type for single-part rows; its value only has to differ from STATUS_CLASS.
     */
    private final static int STATUS_CLASS_PART = 5;


    /**
     * Stays null until setOnItemClick is called, and only rows bound after that call get a click
     * listener.
     */
    OnItemClick onItemClick;
    /**
     * Kept as the list passed in and read by position everywhere; changing it without notifying
     * the adapter leaves the RecyclerView out of step with its size.
     */
    List<ClassSearchEntity> entities;
    Context context;


    public ClassesAdapter(Context context, List<ClassSearchEntity> entities) {
        this.entities = entities;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater from = LayoutInflater.from(context);
        // viewType comes from getItemViewType, which returns only the two constants above.
        switch (viewType) {
            case STATUS_CLASS:
                return new ClassViewHolder(from.inflate(R.layout.item_class_main_collection, parent, false));
            case STATUS_CLASS_PART:
                return new ClassPartViewHolder(from.inflate(R.layout.item_class_collection, parent, false));
        }
        // Reached only for a view type other than the two constants.
        return null;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (onItemClick != null) {
            // The position is read when the click happens rather than captured here, so a row that
            // has moved since binding reports its current index.
            holder.itemView.setOnClickListener(v -> {
                onItemClick.onItemClick(holder.getAdapterPosition(), v);
            });

        }
        if (holder instanceof ClassViewHolder) {
            // A missing field, such as a null teacher, throws partway through. The row then keeps
            // whatever was set before the failure.
            try {
                setClassData(((ClassViewHolder) holder), position);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if (holder instanceof ClassPartViewHolder) {
            ((ClassPartViewHolder) holder).img_share.setVisibility(View.INVISIBLE);
            try {
                setClassPartData(((ClassPartViewHolder) holder), position);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }


    private void setClassPartData(ClassPartViewHolder holder, int position) {
        ClassSearchEntity classSearchEntity = entities.get(position);
        GlideUtils.loadImg(classSearchEntity.getCover(), holder.img, context);
        holder.tv_type.setText(classSearchEntity.getCategoryName());
        // Only the exact value "VIDEO" shows the play overlay; any other type hides it with GONE,
        // which also clears it on recycled rows.
        if (classSearchEntity.getMediaType().equals("VIDEO")) {
            holder.img_play.setVisibility(View.VISIBLE);
        } else {
            holder.img_play.setVisibility(View.GONE);
        }
        // The learner count is put in front of a fixed suffix, so 12 gives "12" followed by that
        // text.
        holder.tv_author.setText(classSearchEntity.getCountOfLearnPerson() + "人已学习");
        holder.tv_title.setText(classSearchEntity.getName());
    }

    private void setClassData(ClassViewHolder holder, int position) {
        ClassSearchEntity classSearchEntity = entities.get(position);
        // The teacher is read twice. If it is null, this line throws before any other field is
        // set.
        holder.img_user_icon.setImgHead(classSearchEntity.getTeacher().getHeadImg());
        GlideUtils.loadImg(classSearchEntity.getCover(), holder.img_logo, context);
        holder.tv_type.setText(classSearchEntity.getCategoryName());
        holder.tv_username.setText(classSearchEntity.getTeacher().getName());
        holder.tv_title.setText(classSearchEntity.getName());
        // The tag is hidden with GONE in the else branch so a recycled row does not keep a tag
        // from an earlier entry.
        if (classSearchEntity.isTheBest()) {
            holder.tv_tag.setVisibility(View.VISIBLE);
            holder.tv_tag.setText(context.getResources().getString(R.string.string_jpin));
        } else {
            holder.tv_tag.setVisibility(View.GONE);
        }
        // The message is a prefix chosen by completion state, then the part count, a unit string,
        // a space, the learner count and a suffix. For example, 8 parts and 30 learners gives
        // prefix + "8" + unit + " 30" + suffix.
        if (classSearchEntity.isClassComplete()) {
            holder.tv_msg.setText(context.getResources().getString(R.string.string_ywjg) + classSearchEntity.getCountOfPart() + context.getResources().getString(R.string.string_ke) + " " + classSearchEntity.getCountOfLearnPerson() + context.getResources().getString(R.string.string_zzxx));
        } else {
            holder.tv_msg.setText(context.getResources().getString(R.string.string_gxzxx) + classSearchEntity.getCountOfPart() + context.getResources().getString(R.string.string_ke) + " " + classSearchEntity.getCountOfLearnPerson() + context.getResources().getString(R.string.string_zzxx));
        }
    }


    @Override
    public int getItemCount() {
        return entities.size();
    }


    @Override
    public int getItemViewType(int position) {
        // This result decides both the layout inflated and which set method runs during binding.
        String mediaType = entities.get(position).getMediaType();

        // Entries without a media type are whole classes, others are single parts
        if (ToolsUtil.isEmpty(mediaType)) {
            return STATUS_CLASS;
        }
        return STATUS_CLASS_PART;
    }

    class ClassPartViewHolder extends RecyclerView.ViewHolder {
        ImageView img_play, img_share, img;
        TextView tv_author, tv_title, tv_type;
        CheckBox check;

        /**
         * Views are looked up once per holder, so each rebinding reuses these references.
         */
        public ClassPartViewHolder(View itemView) {
            super(itemView);
            img_play = itemView.findViewById(R.id.img_play);
            tv_author = itemView.findViewById(R.id.tv_author);
            tv_title = itemView.findViewById(R.id.tv_title);

            check = itemView.findViewById(R.id.check);

            img = itemView.findViewById(R.id.img);
            img_share = itemView.findViewById(R.id.img_share);
            tv_type = itemView.findViewById(R.id.tv_type);
        }
    }

    class ClassViewHolder extends RecyclerView.ViewHolder {
        TextView tv_username, tv_msg, tv_title, tv_type, tv_tag;
        CheckBox check;
        ImageView img_logo, img_share;
        HeadView img_user_icon;

        public ClassViewHolder(View itemView) {
            super(itemView);
            tv_username = itemView.findViewById(R.id.tv_username);
            tv_msg = itemView.findViewById(R.id.tv_msg);
            tv_title = itemView.findViewById(R.id.tv_title);
            check = itemView.findViewById(R.id.check);
            img_logo = itemView.findViewById(R.id.img_logo);
            img_user_icon = itemView.findViewById(R.id.img_user_icon);
            img_share = itemView.findViewById(R.id.img_share);
            tv_tag = itemView.findViewById(R.id.tv_tag);
            tv_type = itemView.findViewById(R.id.tv_type);
        }
    }


    public interface OnItemClick {
        /**
         * Receives the row's adapter position and the clicked view.
         */
        void onItemClick(int position, View view);

        void onItemCheck(int position, View view);
    }
}
