/*
 * Adapts a list of favorited items of several kinds (courses, course parts, posts, activities and
 * videos) to a RecyclerView, giving each kind its own row layout and binding code. getItemViewType
 * turns each entity's type string into a view type, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder wires the row click and sends the holder to the binding method for
 * its kind. Every row shares the per-entity show and check flags: checkAll, checkPosition and
 * showCheck change them and then rebind the whole list. In selection mode a row click goes to
 * OnItemClick.onItemCheck, otherwise to onItemClick. Video rows also toggle a favorite on the
 * server through MineApi and update their heart label when the call succeeds.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.retrofit.HttpObserver;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CollectionsEntity;
import com.ralvetec.cymjoe.klez.utils.DateUtils;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.HeadView;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the raw RecyclerView.Adapter type, so the onBindViewHolder dispatch relies on instanceof
 * checks and casts instead of a typed holder.
 */
public class CollectionsAdapter extends RecyclerView.Adapter {

    /**
     * Used to inflate layouts, read resources and colors, and pass to GlideUtils for image
     * loading.
     */
    Context context;

    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder; ACTIVE_OFF and
     * ACTIVE share one layout and holder.
     */
    private static final int STATUS_CLASS = 1;
    private static final int STATUS_DYNAMIC = 2;
    private static final int STATUS_ACTIVE_OFF = 3;
    private static final int STATUS_ACTIVE = 4;
    private static final int STATUS_CLASS_PART = 5;
    private static final int STATUS_VIDEO = 6;

    /**
     * Stored by reference, not copied, so the caller's list and this adapter see the same
     * entities; changes by the caller appear after the next notify call.
     */
    List<CollectionsEntity> entities;

    /**
     * Sets every entity's check flag to the same value, for example to select or clear all rows at
     * once, then rebinds all rows so each CheckBox shows the new state.
     */
    public void checkAll(boolean all) {
        for (CollectionsEntity entity : entities) {
            entity.setCheck(all);
        }
        notifyDataSetChanged();
    }

    /**
     * Flips only the entity whose index equals position; for example position 2 turns entity 2
     * from unchecked to checked and leaves the others alone. An out-of-range position matches no
     * index and changes nothing, but the list is still rebound.
     */
    public void checkPosition(int position) {
        for (int i = 0; i < entities.size(); i++) {
            if (i == position) {
                entities.get(i).setCheck(!entities.get(i).isCheck());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The show flag controls both whether each row's CheckBox is visible and whether a click goes
     * to onItemCheck instead of onItemClick, so this switches the list in and out of selection
     * mode.
     */
    public void showCheck(boolean show) {
        for (CollectionsEntity entity : entities) {
            entity.setShow(show);
        }
        notifyDataSetChanged();
    }

    /**
     * Neither argument is checked: a null list fails later in getItemCount or the check methods.
     */
    public CollectionsAdapter(List<CollectionsEntity> entityList, Context context) {
        this.entities = entityList;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Two passes: the first maps the type string to a constant, the second maps that constant
        // to the returned view type. ACTIVITY becomes 3 and then returns 4, and ACTIVITY_OFF
        // becomes 4 and then returns 3. Both end in the same activity layout, so the swap changes
        // only the id.
        String status = entities.get(position).getType();
        int types = -1;
        // A switch on a String throws NullPointerException when the type is null, so an entity
        // without a type fails here rather than reaching the fallback.
        switch (status) {
            case "CLASS":
                types = STATUS_CLASS;
                break;
            case "CLASS_PART":
                types = STATUS_CLASS_PART;
                break;
            case "CIRCLE":
            case "SUBJECT_POST":
                types = STATUS_DYNAMIC;
                break;
            case "ACTIVITY":
                types = STATUS_ACTIVE_OFF;
                break;
            case "ACTIVITY_OFF":
                types = STATUS_ACTIVE;
                break;
            case "VIDEO_INFO":
                types = STATUS_VIDEO;
                break;
        }
        // Every constant the first switch can produce is handled here; only the initial -1 falls
        // through to the default return below.
        switch (types) {
            case STATUS_CLASS:
                return STATUS_CLASS;
            case STATUS_DYNAMIC:
                return STATUS_DYNAMIC;
            case STATUS_ACTIVE_OFF:
                return STATUS_ACTIVE;
            case STATUS_ACTIVE:
                return STATUS_ACTIVE_OFF;
            case STATUS_CLASS_PART:
                return STATUS_CLASS_PART;
            case STATUS_VIDEO:
                return STATUS_VIDEO;
        }
        // A type outside the six cases leaves types at -1, and the row falls back to the post
        // view type.
        return STATUS_DYNAMIC;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int types) {
        // The parent is passed with attachToRoot false, so the row's layout params come from the
        // RecyclerView while RecyclerView itself attaches the view.
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (types) {
            case STATUS_CLASS:
                return new ClassViewHolder(inflater.inflate(R.layout.item_class_main_collection, viewGroup, false));
            case STATUS_DYNAMIC:
                return new DynamicViewHolder(inflater.inflate(R.layout.item_dynamic_collection, viewGroup, false));
            case STATUS_ACTIVE_OFF:
            case STATUS_ACTIVE:
                return new ActiveViewHolder(inflater.inflate(R.layout.item_active_collection, viewGroup, false));
            case STATUS_CLASS_PART:
                return new ClassPartViewHolder(inflater.inflate(R.layout.item_class_collection, viewGroup, false));
            case STATUS_VIDEO:
                return new VideoViewHolder(inflater.inflate(R.layout.item_video_collection, viewGroup, false));
        }
        // getItemViewType returns only the six handled ids, so this branch is reached only if a
        // caller passes some other view type.
        return null;
    }

    /**
     * Optional listener; when it is null at bind time no click listener is set on the row.
     */
    OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Captured at bind time; because showCheck rebinds every row, the captured value stays
        // current with the selection mode.
        boolean isShow = entities.get(position).isShow();
        if (onItemClick != null) {
            // getAdapterPosition is read at click time, so the callback gets the row's current
            // position even if items moved after this bind.
            holder.itemView.setOnClickListener(v -> {
                if (isShow) {
                    onItemClick.onItemCheck(holder.getAdapterPosition(), v);
                } else {
                    onItemClick.onItemClick(holder.getAdapterPosition(), v);
                }
            });
        }
        // Each branch wraps its binder in try/catch, so a missing nested field in one entity logs
        // a stack trace instead of crashing the list; the views set before the failure keep their
        // new values and the rest keep what the recycled holder held.
        if (holder instanceof ClassViewHolder) {
            try {
                setClassData((ClassViewHolder) holder, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (holder instanceof DynamicViewHolder) {
            // The cover scale type and the hidden placeholder overlay are reset before binding
            // because holders are recycled and may carry an earlier row's state.
            try {
                ((DynamicViewHolder) holder).img_cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ((DynamicViewHolder) holder).rl_empty.setVisibility(View.GONE);
                setDynamicData((DynamicViewHolder) holder, position);
            } catch (Exception e) {
                // On any binding failure the placeholder overlay is shown with the same
                // invalid-item title that setDynamicData uses for a null favorite.
                e.printStackTrace();
                ((DynamicViewHolder) holder).rl_empty.setVisibility(View.VISIBLE);
                ((DynamicViewHolder) holder).tv_title.setText("已失效");
            }

        } else if (holder instanceof ActiveViewHolder) {
            // The empty overlay is hidden first so a recycled holder does not keep it from an
            // earlier row.
            try {
                ((ActiveViewHolder) holder).rl_empty.setVisibility(View.GONE);
                setActiveData((ActiveViewHolder) holder, position);
            } catch (Exception e) {
                e.printStackTrace();
                // After a failure the activity icon shows the local empty-circle image so the row
                // does not keep the cover from a recycled holder.
                GlideUtils.loadImg(R.mipmap.active_circle_empty, ((ActiveViewHolder) holder).img_active_icon, context);
            }
        } else if (holder instanceof ClassPartViewHolder) {
            ((ClassPartViewHolder) holder).img_share.setVisibility(View.INVISIBLE);
            // img_share is set INVISIBLE before this call, so it keeps its space in the layout but
            // is never shown on course-part rows.
            try {
                setClassPartData((ClassPartViewHolder) holder, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (holder instanceof VideoViewHolder) {
            try {
                setVideoData((VideoViewHolder) holder, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds a video row: the selection CheckBox, title, cover, duration, view count and like
     * count. It also installs a heart click handler that adds or removes this video as a favorite.
     */
    private void setVideoData(VideoViewHolder holder, int position) {
        if (entities.get(position).isShow()) {
            holder.check.setVisibility(View.VISIBLE);
        } else {
            holder.check.setVisibility(View.GONE);
        }
        // Checked state is applied on every bind, whether or not the box is visible, so a recycled
        // CheckBox never shows another row's selection.
        holder.check.setChecked(entities.get(position).isCheck());

        CollectionsEntity.FavoriteBean favorite = entities.get(position).getFavorite();
        holder.tv_title.setText(favorite.getTitle());
        GlideUtils.loadImg(favorite.getCover(), holder.img, context);
        // The media time is multiplied by 1000L in long arithmetic before formatting, so 90
        // becomes 90000 and a large int value cannot overflow.
        holder.tv_times.setText(ToolsUtil.generateTime(favorite.getMidiaTime() * 1000L));
        holder.tv_watch_num.setText(ToolsUtil.intToString(favorite.getTotalViews()) + "人观看");
        holder.tv_heart_num.setText(ToolsUtil.intToString(favorite.getTotalThumbsups()));
        // The handler captures the bind-time position rather than reading the holder's current
        // position, so it acts on whichever entity held that index when the row was bound.
        holder.tv_heart_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A favoriteId of 0 marks the video as not yet favorited by this user; any other
                // value is the id the server returned when it was added.
                if (entities.get(position).getFavoriteId() == 0) {
                    // The entity's own id is sent with the VIDEO_INFO type; the Long passed to
                    // onSuccess is kept as the new favoriteId so the next tap can remove it.
                    MineApi.getInstance().addFavorites(entities.get(position).getId(), "VIDEO_INFO", new HttpObserver<Long>() {
                        @Override
                        public void onSuccess(Long value) {
                            Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_xin_hong);
                            // On success the count is raised by one and shown with a leading
                            // space. The count comes from totalFavorite, which is a different
                            // field from the totalThumbsups shown at bind time.
                            entities.get(position).setTotalFavorite(entities.get(position).getTotalFavorite() + 1);
                            holder.tv_heart_num.setText(" " + ToolsUtil.intToString(entities.get(position).getTotalFavorite()));
                            holder.tv_heart_num.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                            entities.get(position).setFavoriteId(value);
                        }

                        // Failures are ignored: the label, icon, count and favoriteId stay as they
                        // were, so the user can tap again.
                        @Override
                        public void onFail(Throwable e) {

                        }
                    });
                } else {
                    //删除收藏
                    List<Long> favoriteIds = new ArrayList<>();
                    // delFavorites takes a list of ids; a single-element list removes just this
                    // video's favorite.
                    favoriteIds.add(entities.get(position).getFavoriteId());
                    MineApi.getInstance().delFavorites(favoriteIds, new HttpObserver<String>() {
                        @Override
                        public void onSuccess(String value) {
                            // Resetting favoriteId to 0 returns the row to the not-favorited
                            // state, so the next tap goes back to the add branch; the count falls
                            // by one, for example from 5 to 4.
                            entities.get(position).setFavoriteId(0L);
                            entities.get(position).setTotalFavorite(entities.get(position).getTotalFavorite() - 1);
                            holder.tv_heart_num.setText(" " + ToolsUtil.intToString(entities.get(position).getTotalFavorite()));
                            Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_xin_huise);
                            holder.tv_heart_num.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        }

                        // As with adding, a failed removal leaves the row unchanged.
                        @Override
                        public void onFail(Throwable e) {

                        }
                    });
                }
            }
        });
    }

    /**
     * Binds a course-part row: selection box, cover, category, a play icon for video media,
     * learner count and name.
     */
    private void setClassPartData(ClassPartViewHolder holder, int position) {
        if (entities.get(position).isShow()) {
            holder.check.setVisibility(View.VISIBLE);
        } else {
            holder.check.setVisibility(View.GONE);
        }
        holder.check.setChecked(entities.get(position).isCheck());

        CollectionsEntity.FavoriteBean data = entities.get(position).getFavorite();
        GlideUtils.loadImg(data.getCover(), holder.img, context);
        holder.tv_type.setText(data.getCategoryName());
        // equals is called on the media type, so a null media type throws here; onBindViewHolder
        // catches it and the play icon keeps its recycled visibility.
        if (data.getMediaType().equals("VIDEO")) {
            holder.img_play.setVisibility(View.VISIBLE);
        } else {
            holder.img_play.setVisibility(View.GONE);
        }
        // The learner count is put in front of a fixed suffix string, for example 12 gives "12"
        // followed by the suffix.
        holder.tv_author.setText(data.getCountOfLearnPerson() + "人已学习");
        holder.tv_title.setText(data.getName());
    }


    /**
     * Binds a full course row: teacher avatar and name, cover, category, an optional featured tag
     * and a progress summary line.
     */
    private void setClassData(ClassViewHolder holder, int position) {
        if (entities.get(position).isShow()) {
            holder.check.setVisibility(View.VISIBLE);
        } else {
            holder.check.setVisibility(View.GONE);
        }
        holder.check.setChecked(entities.get(position).isCheck());

        CollectionsEntity.FavoriteBean data = entities.get(position).getFavorite();
        // A null teacher throws here, before the cover and texts are set; onBindViewHolder catches
        // it and those views keep their recycled values.
        holder.img_user_icon.setImgHead(data.getTeacher().getHeadImg());
        GlideUtils.loadImg(data.getCover(), holder.img_logo, context);
        holder.tv_type.setText(data.getCategoryName());
        holder.tv_username.setText(data.getTeacher().getName());
        holder.tv_title.setText(data.getName());
        // The tag is hidden explicitly in the else branch so a recycled holder from a featured
        // course does not keep its tag.
        if (data.isTheBest()) {
            holder.tv_tag.setVisibility(View.VISIBLE);
            holder.tv_tag.setText(context.getResources().getString(R.string.string_jpin));
        } else {
            holder.tv_tag.setVisibility(View.GONE);
        }
        // Both branches build the same shape of text: a prefix resource, the part count, a unit
        // resource, a space, the learner count and a suffix resource. Only the prefix depends on
        // isClassComplete.
        if (data.isClassComplete()) {
            holder.tv_msg.setText(context.getResources().getString(R.string.string_ywjg) + data.getCountOfPart() + context.getResources().getString(R.string.string_ke) + " " + data.getCountOfLearnPerson() + context.getResources().getString(R.string.string_zzxx));
        } else {
            holder.tv_msg.setText(context.getResources().getString(R.string.string_gxzxx) + data.getCountOfPart() + context.getResources().getString(R.string.string_ke) + " " + data.getCountOfLearnPerson() + context.getResources().getString(R.string.string_zzxx));
        }
    }

    /**
     * Binds a post row (CIRCLE or SUBJECT_POST and any unknown type). A null favorite shows the
     * placeholder overlay instead of the content.
     */
    private void setDynamicData(DynamicViewHolder holder, int position) {

        if (entities.get(position).isShow()) {
            holder.check.setVisibility(View.VISIBLE);
        } else {
            holder.check.setVisibility(View.GONE);
        }
        holder.check.setChecked(entities.get(position).isCheck());

        CollectionsEntity.FavoriteBean data = entities.get(position).getFavorite();

        // A null favorite means the post is gone; only the overlay and title are set, so the other
        // text and image views keep what the recycled holder had.
        if (data == null) {
            holder.rl_empty.setVisibility(View.VISIBLE);
            holder.tv_title.setText("已失效");
        } else {
            holder.rl_empty.setVisibility(View.GONE);
            holder.tv_title.setText(data.getTitle());
            String coverUrl = data.getCover();
            //阅读量数字显示
            holder.tv_msg.setText("阅读量" + ToolsUtil.intToString(data.getTotalRead()));
            // When the cover URL is empty by ToolsUtil.isEmpty, the author's head image is used as
            // the cover, so every post row shows some picture.
            if (ToolsUtil.isEmpty(coverUrl)) {
                coverUrl = data.getAuthorHeadImg();
            }

            GlideUtils.loadImg(coverUrl, holder.img_cover, context);
            holder.tv_name.setText(data.getAuthorNickName());
            holder.headView.setImgHead(data.getAuthorHeadImg());
        }
    }

    /**
     * Binds an activity row: cover, participant count, time range, price, the status label at the
     * bottom, a sign-up prefix on the name and an online/offline badge. Every step is skipped when
     * the favorite is null.
     */
    private void setActiveData(ActiveViewHolder holder, int position) {
        // Several views are null-checked because findViewById returns null when the inflated
        // layout lacks that id; views used without a check must exist in the layout.
        if (holder.ll_location != null) {
            holder.ll_location.setVisibility(View.GONE);
        }
        if (entities.get(position).isShow()) {
            holder.check.setVisibility(View.VISIBLE);
        } else {
            holder.check.setVisibility(View.GONE);
        }
        holder.check.setChecked(entities.get(position).isCheck());

        CollectionsEntity.FavoriteBean data = entities.get(position).getFavorite();
        if (data != null) {
            // The name is set plainly first; in the non-cycle branch below it may be replaced by a
            // colored sign-up prefix followed by the name.
            if (holder.img_active_icon != null) {
                GlideUtils.loadImg(data.getCover(), holder.img_active_icon, context);
            }
            if (holder.tv_person_num != null) {
                holder.tv_person_num.setText(data.getCountOfActivityPerson() + "人参与");
            }

            long activeStartTime = data.getStartTime();
            long activeEndTime = data.getEndTime();
            long signUpEndTime = data.getSignUpEndTime();
            if (holder.tv_active_msg != null) {
                holder.tv_active_msg.setText(data.getName());
            }

            // A start time of 0 means none is set; tv_active_time is then left as is here and may
            // be filled by ToolsUtil.setActiveStatus in the non-cycle branch.
            if (activeStartTime != 0) {
                String startTime = DateUtils.time2String(activeStartTime, "yyyy-MM/dd HH:mm");
                // substring(5) drops the first five characters, which for this pattern are the
                // four-digit year and its dash, leaving month/day and time.
                startTime = startTime.substring(5);
                if (activeEndTime == 0) {
                    //没有结束时间，只显示开始时间
                    holder.tv_active_time.setText(startTime);
                } else {
                    //有结束时间，显示时间段区间
                    String endTime = DateUtils.time2String(activeEndTime, "yyyy-MM/dd HH:mm");
                    // The end time gets the same year-trimming, and the two are joined with " - "
                    // to show a range.
                    endTime = endTime.substring(5);
                    holder.tv_active_time.setText(startTime + " - " + endTime);
                }
            }

            // Only the offline-details object carries the price and address; without it the price
            // is cleared and the location row hidden.
            CollectionsEntity.FavoriteBean.NotOnlineActivityInfoVOBean notOnlineActivityInfoVO = data.getNotOnlineActivityInfoVO();
            if (notOnlineActivityInfoVO != null) {
                // A nonzero price is shown between a currency sign and a unit suffix; 0 shows the
                // free-of-charge string resource.
                if (notOnlineActivityInfoVO.getPrice() != 0) {
                    holder.tv_price.setText("￥" + notOnlineActivityInfoVO.getPrice() + "元");
                } else {
                    holder.tv_price.setText(context.getResources().getString(R.string.string_mf));
                }


                CollectionsEntity.FavoriteBean.NotOnlineActivityInfoVOBean.ActivityAddressBean addressBean = notOnlineActivityInfoVO.getActivityAddress();
                // Both branches hide ll_location, so the address text below is filled in but stays
                // hidden.
                if (addressBean == null) {
                    holder.ll_location.setVisibility(View.GONE);
                } else {
                    holder.ll_location.setVisibility(View.GONE);
                    holder.tv_active_address.setText(addressBean.getAddress());
                }
            } else {
                if (holder.tv_price != null) {
                    holder.tv_price.setText("");
                }
                if (holder.ll_location != null) {
                    holder.ll_location.setVisibility(View.GONE);
                }
            }
            // 0  待开始    1 进行中   2 已结束  3已取消
            if (data.isAsCycle()) {
                // Status values other than 0 to 3 match no case and leave the bottom label, its
                // color and the time text as they were.
                int status = data.getStatus();
                // Cases 2 and 3 also gray the price text; cases 0 and 1 do not reset that color.
                switch (status) {
                    case 0:
                        holder.tv_bottom_type.setText(context.getString(R.string.string_wks));
                        holder.tv_bottom_type.setBackgroundColor(context.getResources().getColor(R.color.color_bmz));
                        break;
                    case 1:
                        holder.tv_bottom_type.setText(context.getString(R.string.string_jxz));
                        holder.tv_bottom_type.setBackgroundColor(context.getResources().getColor(R.color.color_zzjx));
                        break;
                    case 2:
                        holder.tv_price.setTextColor(context.getResources().getColor(R.color.color_5f));
                        holder.tv_bottom_type.setBackgroundColor(context.getResources().getColor(R.color.color_yjs));
                        holder.tv_bottom_type.setText(context.getString(R.string.string_yjs));
                        break;
                    case 3:
                        holder.tv_bottom_type.setText(context.getString(R.string.string_yqx));
                        // A cancelled activity's time line is rewritten to the trimmed start time
                        // followed by the cancelled label in full-width parentheses, so any end
                        // time shown earlier is replaced.
                        holder.tv_active_time.setText(DateUtils.time2String(activeStartTime, "yyyy-MM/dd HH:mm").substring(5) + "（" + context.getString(R.string.string_yqx) + "）");
                        holder.tv_price.setTextColor(context.getResources().getColor(R.color.color_5f));
                        holder.tv_bottom_type.setBackgroundColor(context.getResources().getColor(R.color.color_yjs));
                        break;

                }
            } else {
                // For non-cycle activities the status label, time, price and sign-up views are
                // handled by ToolsUtil.setActiveStatus from the three timestamps; tv_bmz is then
                // hidden, so whatever it set there is not shown.
                ToolsUtil.setActiveStatus(context, holder.tv_bottom_type, holder.tv_active_time, holder.tv_price, holder.tv_bmz, activeStartTime, activeEndTime, signUpEndTime);
                holder.tv_bmz.setVisibility(View.GONE);
                //报名截止  报名未开始      报名中
                long currentTime = System.currentTimeMillis();
                // Worked example with sign-up start 1000 and end 2000: a current time of 1500
                // falls in the window, 2500 gets the closed prefix, and 500 gets the not-yet-open
                // prefix.
                long signUpStartTime = data.getSignUpStartTime();
                String text_string;
                SpannableStringBuilder textSpanBuilder;

                // The sign-up window runs from signUpStartTime (inclusive) to signUpEndTime
                // (exclusive). When the time equals signUpEndTime exactly, no branch matches and
                // the plain name set earlier stays.
                if (currentTime < signUpEndTime && currentTime >= signUpStartTime) {
                    // Inside the sign-up window the prefix still depends on the status label that
                    // setActiveStatus just set; a cancelled or ended activity shows the closed
                    // prefix even though sign-up is open.
                    String status_bottom = holder.tv_bottom_type.getText().toString().trim();
                    if (status_bottom.equals(context.getString(R.string.string_yqx)) || status_bottom.equals(context.getString(R.string.string_yjs))) {
                        text_string = "报名截止 | " + data.getName();
                        textSpanBuilder = new SpannableStringBuilder(text_string);
                        // Each span ends just after the label and its " | " separator, 7, 6 and 8
                        // characters long for the three labels, so only the prefix is colored and
                        // the name keeps the default color.
                        textSpanBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_a0)), 0, 7, Spannable
                                .SPAN_EXCLUSIVE_INCLUSIVE);
                        holder.tv_active_msg.setText(textSpanBuilder);
                    } else {
                        //报名中状态
                        text_string = "报名中 | " + data.getName();
                        // The open prefix uses the main color; the closed prefix uses the gray
                        // color_a0.
                        textSpanBuilder = new SpannableStringBuilder(text_string);
                        textSpanBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.main_color)), 0, 6, Spannable
                                .SPAN_EXCLUSIVE_INCLUSIVE);
                        holder.tv_active_msg.setText(textSpanBuilder);
                    }

                } else if (currentTime > signUpEndTime) {
                    //报名截止
                    text_string = "报名截止 | " + data.getName();
                    // Same closed-prefix text and span as the cancelled or ended case inside the
                    // window.
                    textSpanBuilder = new SpannableStringBuilder(text_string);
                    textSpanBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_a0)), 0, 7, Spannable
                            .SPAN_EXCLUSIVE_INCLUSIVE);
                    holder.tv_active_msg.setText(textSpanBuilder);
                } else if (currentTime < signUpStartTime) {
                    //报名未开始
                    text_string = "报名未开始 | " + data.getName();
                    // The not-yet-open prefix uses the main color, like the open one, but its span
                    // is longer to cover its longer label.
                    textSpanBuilder = new SpannableStringBuilder(text_string);
                    textSpanBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.main_color)), 0, 8, Spannable
                            .SPAN_EXCLUSIVE_INCLUSIVE);
                    holder.tv_active_msg.setText(textSpanBuilder);
                }
            }
            // The badge is set in both branches, so a recycled row always shows the right online
            // or offline label and background.
            if (data.isOnline()) {
                holder.ll_type.setBackground(context.getResources().getDrawable(R.drawable.rec_2_blue));
                holder.tv_type.setText("线上");
            } else {
                holder.ll_type.setBackground(context.getResources().getDrawable(R.drawable.rec_2_hot_find));
                holder.tv_type.setText("线下");
            }
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list directly, so the owner must call a notify method
        // after adding or removing entities.
        return entities.size();
    }

    /**
     * Holds the video row's views, looked up once when the holder is created so binding does no
     * further lookups.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        CheckBox check;
        ImageView img;
        TextView tv_title;
        TextView tv_watch_num;
        TextView tv_times;
        TextView tv_heart_num;

        public VideoViewHolder(View itemView) {
            super(itemView);
            check = itemView.findViewById(R.id.check);
            img = itemView.findViewById(R.id.img);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_watch_num = itemView.findViewById(R.id.tv_watch_num);
            tv_times = itemView.findViewById(R.id.tv_times);
            tv_heart_num = itemView.findViewById(R.id.tv_heart_num);
        }
    }

    /**
     * Holds the course-part row's views; img_share is only ever set invisible by onBindViewHolder.
     */
    class ClassPartViewHolder extends RecyclerView.ViewHolder {
        ImageView img_share, img_play;
        TextView tv_type, tv_author, tv_title;
        CheckBox check;
        ImageView img;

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

    /**
     * Holds the post row's views; rl_empty is the overlay shown when the favorite is missing or
     * binding fails.
     */
    class DynamicViewHolder extends RecyclerView.ViewHolder {
        ImageView img_cover;
        TextView tv_name, tv_title, tv_msg;
        RelativeLayout rl_bg, rl_empty;
        HeadView headView;
        CheckBox check;

        public DynamicViewHolder(View itemView) {
            super(itemView);
            headView = itemView.findViewById(R.id.headView);
            img_cover = itemView.findViewById(R.id.img_cover);
            rl_bg = itemView.findViewById(R.id.rl_bg);
            rl_empty = itemView.findViewById(R.id.rl_empty);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_msg = itemView.findViewById(R.id.tv_msg);
            check = itemView.findViewById(R.id.check);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * Holds the activity row's views for both activity view types; some may be null when the
     * layout lacks their ids, which setActiveData checks for a few of them.
     */
    class ActiveViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_type, ll_location;
        ImageView img_active_icon;
        TextView tv_bottom_type, tv_person_num, tv_bmz, tv_type, tv_active_msg, tv_active_address, tv_active_time, tv_price;
        CheckBox check;
        RelativeLayout rl_empty;


        /**
         * findViewById returns null for an id not present in item_active_collection instead of
         * throwing.
         */
        public ActiveViewHolder(View itemView) {
            super(itemView);
            ll_type = itemView.findViewById(R.id.ll_type);
            rl_empty = itemView.findViewById(R.id.rl_empty);
            tv_bmz = itemView.findViewById(R.id.tv_bmz);
            img_active_icon = itemView.findViewById(R.id.img_active_icon);
            tv_bottom_type = itemView.findViewById(R.id.tv_bottom_type);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_active_msg = itemView.findViewById(R.id.tv_active_msg);
            tv_active_address = itemView.findViewById(R.id.tv_active_address);
            tv_active_time = itemView.findViewById(R.id.tv_active_time);
            tv_price = itemView.findViewById(R.id.tv_price);
            ll_location = itemView.findViewById(R.id.ll_location);
            tv_person_num = itemView.findViewById(R.id.tv_person_num);
            check = itemView.findViewById(R.id.check);
        }
    }

    /**
     * Holds the full course row's views; img_user_icon is a HeadView, so it is given an avatar URL
     * through setImgHead.
     */
    class ClassViewHolder extends RecyclerView.ViewHolder {
        ImageView img_share, img_logo;
        HeadView img_user_icon;
        TextView tv_tag, tv_type, tv_username, tv_msg, tv_title;
        CheckBox check;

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

    /**
     * Callback from row clicks; which method runs depends on the entity's show flag at bind time.
     */
    public interface OnItemClick {
        /**
         * Called for a row click while checkboxes are hidden, with the holder's current adapter
         * position.
         */
        void onItemClick(int position, View view);

        /**
         * Called for a row click while checkboxes are shown; the adapter does not toggle the check
         * flag itself, so the listener is expected to call checkPosition.
         */
        void onItemCheck(int position, View view);
    }
}
