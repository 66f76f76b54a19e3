/*
 * Drives a RecyclerView of ReleaseTopicBean rows for composing a post, where each row's getType
 * value picks its layout: -1 is the bottom add-button bar, 0 a topic picker, 1 an activity row
 * with nothing bound, 2 an editable text field, and any other value a content item showing an
 * image, video or text. The adapter edits the shared datas list in place as text is typed, topics
 * are cleared or display flags change. It reports taps through two listener interfaces:
 * AddListener for adding content or topics, and OnRoomDragFlagClickListener for opening, deleting
 * or dragging content items. A content item's add button opens a popup whose entries call the same
 * AddListener methods as the bottom bar, and the bar is flagged hidden through hintBottom while
 * that popup is open. Every callback is skipped while its listener is null.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.bean.ReleaseTopicBean;
import com.ralvetec.cymjoe.klez.utils.DisplayUtils;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.viewholder.AddActiveViewHolder;
import com.ralvetec.cymjoe.klez.viewholder.AddBtnTopicViewHolder;
import com.ralvetec.cymjoe.klez.viewholder.AddItemTopicViewHolder;
import com.ralvetec.cymjoe.klez.viewholder.AddTopicViewHolder;
import com.ralvetec.cymjoe.klez.viewholder.EditTopicViewHolder;
import com.example.zhouwei.library.CustomPopWindow;

import java.util.List;

public class ReleaseTopicAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list, kept by reference; the flag setters here change its beans directly, and
     * getItemCount and getItemViewType read it, so a caller that changes it must notify the
     * adapter.
     */
    List<ReleaseTopicBean> datas;
    Context context;

    /**
     * Receives add-content and topic taps; may stay null, in which case those taps do nothing.
     */
    AddListener addListener;
    /**
     * Receives open, delete and drag events from content items; public, so it can be assigned
     * directly as well as through setListener.
     */
    public OnRoomDragFlagClickListener listener;

    public ReleaseTopicAdapter(Context context, List<ReleaseTopicBean> datas) {
        this.datas = datas;
        this.context = context;
    }


    /**
     * Sets showAdd true on exactly the row at position and false on all others; an out-of-range
     * position such as -1 clears every flag.
     */
    public void showPosition(int position) {
        for (int i = 0; i < datas.size(); i++) {
            if (position == i) {
                datas.get(i).setShowAdd(true);
            } else {
                datas.get(i).setShowAdd(false);
            }
        }
        // A full redraw, since every row's flag may have changed.
        notifyDataSetChanged();
    }

    public void setAddListener(AddListener addListener) {
        this.addListener = addListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // viewType is the bean's type from getItemViewType; only -1, 0, 1 and 2 have their own
        // layouts, so a type such as 3 or -5 gets the content-item layout.
        switch (viewType) {
            case -1:
                return new AddBtnTopicViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.item_add_btn_topic, viewGroup, false));
            case 0:
                return new AddTopicViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.item_add_topic, viewGroup, false));
            case 1:
                return new AddActiveViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.item_add_active, viewGroup, false));
            case 2:
                return new EditTopicViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.item_et_topic, viewGroup, false));
            default:
                return new AddItemTopicViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.item_create_topic, viewGroup, false));
        }
    }

    public void setListener(OnRoomDragFlagClickListener listener) {
        this.listener = listener;
    }

    /**
     * Sets hintAll on each row whose type is above 2 and redraws each such row on its own; for
     * content items, true makes the add button INVISIBLE and skips installing the drag touch
     * listener in setDetail.
     */
    public void hintAll(boolean isHintAll) {
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getType() > 2) {
                datas.get(i).setHintAll(isHintAll);
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Uses the same hintAll flag but only on type -1 rows, the bottom bar, where setAddBtn reads
     * it to collapse or expand the menu; showPopWindow sets it true when its popup opens and false
     * on dismiss.
     */
    public void hintBottom(boolean isHint) {
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getType() == -1) {
                datas.get(i).setHintAll(isHint);
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class; the bottom-bar and content-item branches pass
        // getAdapterPosition, while the text and topic branches use the position parameter, which
        // their listeners also capture.
        if (holder instanceof AddBtnTopicViewHolder) {
            setAddBtn((AddBtnTopicViewHolder) holder, holder.getAdapterPosition());
        } else if (holder instanceof AddItemTopicViewHolder) {
            setDetail((AddItemTopicViewHolder) holder, holder.getAdapterPosition());
        } else if (holder instanceof AddActiveViewHolder) {
            // nothing to bind for the active item
        } else if (holder instanceof EditTopicViewHolder) {
            // A recycled EditText still holds its previous row's watcher in its tag; removing it
            // first keeps the setText below from writing this row's text into the old row's bean,
            // and keeps watchers from piling up.
            if (((EditTopicViewHolder) holder).et.getTag() instanceof TextWatcher) {
                ((EditTopicViewHolder) holder).et.removeTextChangedListener((TextWatcher) ((EditTopicViewHolder) holder).et.getTag());
            }
            ((EditTopicViewHolder) holder).et.setText(datas.get(position).getTxt());
            // Copies every edit back into the bean at this position, so the list always holds the
            // current text without a save step.
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    datas.get(position).setTxt(s.toString());
                }
            };
            ((EditTopicViewHolder) holder).et.addTextChangedListener(watcher);
            ((EditTopicViewHolder) holder).et.setTag(watcher);

        } else if (holder instanceof AddTopicViewHolder) {
            // An empty name means no topic is chosen, so only the add prompt shows; otherwise the
            // title row with its change and delete buttons appears.
            String content = datas.get(position).getName();
            if (ToolsUtil.isEmpty(content)) {
                ((AddTopicViewHolder) holder).tv_add_topic.setVisibility(View.VISIBLE);
                ((AddTopicViewHolder) holder).ll_topic.setVisibility(View.GONE);
            } else {
                ((AddTopicViewHolder) holder).tv_add_topic.setVisibility(View.GONE);
                ((AddTopicViewHolder) holder).tv_title.setText(datas.get(position).getName());
                ((AddTopicViewHolder) holder).ll_topic.setVisibility(View.VISIBLE);
            }
            ((AddTopicViewHolder) holder).tv_change.setOnClickListener(v -> {
                // Changing a topic is left to the listener, which gets the live adapter position.
                if (addListener != null) {
                    addListener.changeTop(v, holder, holder.getAdapterPosition());
                }
            });
            ((AddTopicViewHolder) holder).tv_delete.setOnClickListener(v -> {
                // Deleting clears the topic locally by resetting the name to empty and the id to
                // 0, then rebinds the row, which falls back to the add prompt.
                datas.get(position).setName("");
                datas.get(position).setId(0L);
                notifyItemChanged(holder.getAdapterPosition());
            });
            ((AddTopicViewHolder) holder).tv_add_topic.setOnClickListener(v -> {
                if (addListener != null) {
                    addListener.onAddTopClickListener(v, holder, holder.getAdapterPosition());
                }
            });
            // isHintDelAndChange hides change, delete and the vv and vv2 views together, leaving
            // the topic read-only.
            if (datas.get(position).isHintDelAndChange()) {
                ((AddTopicViewHolder) holder).tv_change.setVisibility(View.GONE);
                ((AddTopicViewHolder) holder).tv_delete.setVisibility(View.GONE);
                ((AddTopicViewHolder) holder).vv.setVisibility(View.GONE);
                ((AddTopicViewHolder) holder).vv2.setVisibility(View.GONE);
            } else {
                ((AddTopicViewHolder) holder).tv_change.setVisibility(View.VISIBLE);
                ((AddTopicViewHolder) holder).tv_delete.setVisibility(View.VISIBLE);
                ((AddTopicViewHolder) holder).vv.setVisibility(View.VISIBLE);
                ((AddTopicViewHolder) holder).vv2.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Each non-empty media field calls clearAll and then shows its own container along with the
     * delete and move buttons. Image, video and text are checked in that order, and each clearAll
     * hides what came before, so a bean with several fields set shows only the last non-empty one:
     * image plus text leaves only rl_txt visible.
     */
    private void setDetail(AddItemTopicViewHolder holder, int position) {
        // Opens the positioned popup menu for inserting content at this item.
        holder.img_add.setOnClickListener(v -> {
            showPopWindow(datas.get(position), holder.img_add, position, holder);
        });

        String file = datas.get(position).getImgPath();
        LogUtil.d("DKJLAS", file);
        if (ToolsUtil.isEmpty(file)) {
            holder.rl_img.setVisibility(View.GONE);
        } else {
            clearAll(holder);
            holder.img_delete.setVisibility(View.VISIBLE);
            holder.img_move.setVisibility(View.VISIBLE);
            holder.rl_img.setVisibility(View.VISIBLE);
            // The image path is handed to GlideUtils, which loads it into img.
            GlideUtils.loadImg(file, holder.img, context);

        }
        String videoFile = datas.get(position).getVideoFile();
        if (ToolsUtil.isEmpty(videoFile)) {
            holder.rl_video.setVisibility(View.GONE);
        } else {
            clearAll(holder);
            holder.img_delete.setVisibility(View.VISIBLE);
            holder.img_move.setVisibility(View.VISIBLE);
            holder.rl_video.setVisibility(View.VISIBLE);
            // The video path goes through the same image loader, into img_video.
            GlideUtils.loadImg(videoFile, holder.img_video, context);
        }
        String txt = datas.get(position).getTxt();
        if (ToolsUtil.isEmpty(txt)) {
            holder.rl_txt.setVisibility(View.GONE);
        } else {
            clearAll(holder);
            holder.img_delete.setVisibility(View.VISIBLE);
            holder.img_move.setVisibility(View.VISIBLE);
            holder.rl_txt.setVisibility(View.VISIBLE);
            holder.tv.setText(txt);
        }
        // These callbacks pass the position captured at bind time, not a live adapter position.
        holder.img_delete.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDeleteClick(position, v);
            }
        });
        holder.rl_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.toTxt(position);
                }
            }
        });
        holder.img_video.setOnClickListener(v -> {
            if (listener != null) {
                listener.toVideo(position);
            }
        });
        holder.img.setOnClickListener(v -> {
            if (listener != null) {
                listener.toPic(position);
            }
        });

        // INVISIBLE rather than GONE keeps the add button's space, so the row layout does not
        // shift.
        if (datas.get(position).isHintAll()) {
            holder.img_add.setVisibility(View.INVISIBLE);
        } else {
            holder.img_add.setVisibility(View.VISIBLE);
            // Only ACTION_DOWN on a visible move handle reports a drag start; returning false
            // leaves the event unconsumed, so normal touch handling goes on.
            holder.img_move.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN &&
                        holder.img_move.getVisibility() == View.VISIBLE) {
                    if (listener != null) {
                        listener.onRoomDragFlagClick(holder, position);
                    }
                }
                return false;
            });
        }
    }

    /**
     * Hides the three content containers and the delete and move buttons, null-checking each view
     * first.
     */
    private void clearAll(AddItemTopicViewHolder holder) {
        if (holder.rl_img != null) {
            holder.rl_img.setVisibility(View.GONE);
        }
        if (holder.rl_txt != null) {
            holder.rl_txt.setVisibility(View.GONE);
        }
        if (holder.rl_video != null) {
            holder.rl_video.setVisibility(View.GONE);
        }
        if (holder.img_delete != null) {
            holder.img_delete.setVisibility(View.GONE);
        }
        if (holder.img_move != null) {
            holder.img_move.setVisibility(View.GONE);
        }

    }

    /**
     * The picture, text and video entries forward to AddListener with the bound position, and
     * img_add toggles the menu. The last row plays the show animation first. A set hintAll flag,
     * which is set while a content item's popup is open, then plays the hide animation; otherwise
     * the show animation runs.
     */
    private void setAddBtn(AddBtnTopicViewHolder holder, int position) {
        holder.ll_pic.setOnClickListener(v -> {
            if (addListener != null) {
                addListener.onAddPicClickListener(v, holder, position);
            }
        });
        holder.ll_txt.setOnClickListener(v -> {
            if (addListener != null) {
                addListener.onAddTxtClickListener(v, holder, position);
            }
        });
        holder.ll_video.setOnClickListener(v -> {
            if (addListener != null) {
                addListener.onAddVideoClickListener(v, holder, position);
            }
        });
        // True only for the last row, for example position 4 in a 5-row list.
        if (position == datas.size() - 1) {
            showScaleAnim(holder.ll_menu, holder.img_add);
        } else {
            holder.ll_menu.setVisibility(View.INVISIBLE);
        }
        if (datas.get(position).isHintAll()) {
            holder.img_add.setVisibility(View.VISIBLE);
            hintScaleAnim(holder.ll_menu, holder.img_add);
        } else {
            showScaleAnim(holder.ll_menu, holder.img_add);
            holder.img_add.setVisibility(View.VISIBLE);
        }
        // The toggle depends on the menu's current visibility; both animations make img_add
        // unclickable while running, so taps during an animation are ignored.
        holder.img_add.setOnClickListener(v -> {
            int visibility = holder.ll_menu.getVisibility();
            if (visibility == View.VISIBLE) {
                hintScaleAnim(holder.ll_menu, holder.img_add);
            } else {
                showScaleAnim(holder.ll_menu, holder.img_add);
            }

        });
    }

    /**
     * The popup layout holds two copies of the picture, text and video entries, one for each
     * placement, and only the copy that matches the anchor's screen position is shown.
     */
    private void showPopWindow(ReleaseTopicBean data, View view, int position, AddItemTopicViewHolder holder) {
        // Screen coordinates of the anchor: pos[0] is x and pos[1] is the y of its top edge.
        int[] pos = new int[2];
        view.getLocationOnScreen(pos);
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_add_topic, null);
        LinearLayout ll_menu = contentView.findViewById(R.id.ll_menu);
        LinearLayout ll_menu2 = contentView.findViewById(R.id.ll_menu2);
        LinearLayout ll_pic = contentView.findViewById(R.id.ll_pic);
        LinearLayout ll_pic2 = contentView.findViewById(R.id.ll_pic2);
        LinearLayout ll_txt = contentView.findViewById(R.id.ll_txt);
        LinearLayout ll_txt2 = contentView.findViewById(R.id.ll_txt2);
        LinearLayout ll_video = contentView.findViewById(R.id.ll_video);
        LinearLayout ll_video2 = contentView.findViewById(R.id.ll_video2);
        LogUtil.d("KKDSADSA", pos[0] + "  " + pos[1] + "\n" + view.getHeight() * -4);
        // The negative dp_106 offset shifts the popup left, and half the anchor width is added
        // back at show time; with a 300 px offset and a 100 px wide anchor, the popup starts 250
        // px left of the anchor's left edge.
        int xOffset = -context.getResources().getDimensionPixelOffset(R.dimen.dp_106);
        CustomPopWindow popWindow;
        // in the lower half of the screen the menu opens above the button
        int halfScreenHeight = DisplayUtils.getScreenHeightPixels((Activity) context) / 2;
        // Example: an anchor top at y 1200 on a 2000 px tall screen (half is 1000) takes this
        // branch and shows ll_menu2; at y 600 the else branch shows ll_menu directly beneath the
        // anchor.
        if (halfScreenHeight <= pos[1]) {
            popWindow = new CustomPopWindow.PopupWindowBuilder(context)
                    .setView(contentView)
                    .setAnimationStyle(R.style.pop_anim)
                    .create();
            ll_menu2.setVisibility(View.VISIBLE);
            ll_menu.setVisibility(View.GONE);
            // However the popup closes, the dismiss listener restores the bottom bar through
            // hintBottom(false).
            popWindow.getPopupWindow().setOnDismissListener(() -> {
                hintBottom(false);
            });
            // A y offset of minus four anchor heights lifts the popup above the anchor; for a 100
            // px tall anchor it sits 400 px up from the anchor's bottom edge.
            popWindow.showAsDropDown(view, xOffset + view.getWidth() / 2, view.getHeight() * -4);
            click(position, holder, ll_pic, ll_pic2, ll_txt, ll_txt2, ll_video, ll_video2, popWindow);
        } else {
            popWindow = new CustomPopWindow.PopupWindowBuilder(context)
                    .setView(contentView)
                    .setAnimationStyle(R.style.pop_anim2)
                    .create();
            ll_menu2.setVisibility(View.GONE);
            ll_menu.setVisibility(View.VISIBLE);
            popWindow.getPopupWindow().setOnDismissListener(() -> {
                hintBottom(false);
            });
            popWindow.showAsDropDown(view, xOffset + view.getWidth() / 2, 0);
            click(position, holder, ll_pic, ll_pic2, ll_txt, ll_txt2, ll_video, ll_video2, popWindow);
        }
        // Runs once the popup is shown, flagging the bottom bar so setAddBtn collapses its menu
        // while the popup is open.
        hintBottom(true);
    }

    /**
     * Both copies of each entry call the same AddListener method with the item's holder and
     * position, then dismiss the popup; the dismissal happens even when no listener is set.
     */
    private void click(int position, AddItemTopicViewHolder holder, LinearLayout ll_pic, LinearLayout ll_pic2, LinearLayout ll_txt, LinearLayout ll_txt2, LinearLayout ll_video, LinearLayout ll_video2, CustomPopWindow popWindow) {
        ll_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addListener != null) {
                    addListener.onAddPicClickListener(v, holder, position);
                }
                popWindow.dissmiss();
            }
        });
        ll_pic2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addListener != null) {
                    addListener.onAddPicClickListener(v, holder, position);
                }
                popWindow.dissmiss();
            }
        });
        ll_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addListener != null) {
                    addListener.onAddTxtClickListener(v, holder, position);
                }
                popWindow.dissmiss();
            }
        });
        ll_txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addListener != null) {
                    addListener.onAddTxtClickListener(v, holder, position);
                }
                popWindow.dissmiss();
            }
        });
        ll_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addListener != null) {
                    addListener.onAddVideoClickListener(v, holder, position);
                }
                popWindow.dissmiss();
            }
        });
        ll_video2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addListener != null) {
                    addListener.onAddVideoClickListener(v, holder, position);
                }
                popWindow.dissmiss();
            }
        });
    }

    /**
     * img_add is unclickable until the animation ends, and only then is the menu set INVISIBLE, so
     * it stays visible throughout the scale-down.
     */
    private void hintScaleAnim(LinearLayout ll_menu, ImageView add) {
        Animation anim = AnimationUtils.loadAnimation(ll_menu.getContext(), R.anim.hint_scale_menu_anim2);
        ll_menu.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                add.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                add.setClickable(true);
                ll_menu.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * The menu becomes VISIBLE as the animation starts, so the scale-up can be seen; img_add
     * becomes clickable again when it ends.
     */
    private void showScaleAnim(LinearLayout ll_menu, ImageView add) {
        Animation anim = AnimationUtils.loadAnimation(ll_menu.getContext(), R.anim.show_scale_menu_anim2);
        ll_menu.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                add.setClickable(false);
                ll_menu.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                add.setClickable(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * The bean's type is returned unchanged as the view type that onCreateViewHolder switches on.
     */
    @Override
    public int getItemViewType(int position) {
        return datas.get(position).getType();
    }

    /**
     * Implemented by the host to handle add actions; holder is the row's view holder and i the
     * position the action came from.
     */
    public interface AddListener {
        void onAddPicClickListener(View v, RecyclerView.ViewHolder holder, int i);

        void onAddTopClickListener(View v, RecyclerView.ViewHolder holder, int i);

        void toAllActive();

        void changeTop(View v, RecyclerView.ViewHolder holder, int i);

        void onAddActiveClickListener(View v, RecyclerView.ViewHolder holder, int i);

        void onAddTxtClickListener(View v, RecyclerView.ViewHolder holder, int i);

        void onAddVideoClickListener(View v, RecyclerView.ViewHolder holder, int i);
    }

    /**
     * Events from content items; i is the position captured when the row was bound.
     */
    public interface OnRoomDragFlagClickListener {
        void toPic(int i);

        void onDeleteClick(int i, View v);

        void onRoomDragFlagClick(RecyclerView.ViewHolder holder, int i);

        void toVideo(int i);

        void toTxt(int i);
    }
}
