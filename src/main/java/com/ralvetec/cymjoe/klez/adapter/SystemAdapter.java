/*
 * Binds a list of system notification messages into a RecyclerView, using a different row layout
 * for each kind of message. getItemViewType maps each message's server systemType to a local
 * view-type code. onCreateViewHolder inflates the layout and holder for that code, and
 * onBindViewHolder picks a set...Type binder from the holder's class. Each binder shows a time
 * header only on the first row or when the row is more than five minutes newer than the row before
 * it. Private-letter rows with a voice clip share one MediaMusicList player and the
 * playingPosition field, and they write a play status back into the entities so that recycled rows
 * redraw in the right state.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MessageDetailEntity;
import com.ralvetec.cymjoe.klez.ui.activity.ActiveDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MintTrainingActivity;
import com.ralvetec.cymjoe.klez.ui.activity.SpecialConcernActivity;
import com.ralvetec.cymjoe.klez.ui.activity.VideoClassRoomActivity;
import com.ralvetec.cymjoe.klez.utils.DateUtils;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.MediaMusicList;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.viewholder.ActiveTypeViewHolder;
import com.ralvetec.cymjoe.klez.viewholder.CarePrivateLetterViewHolder;
import com.ralvetec.cymjoe.klez.viewholder.CareTypeViewHolder;
import com.ralvetec.cymjoe.klez.viewholder.ClassTypeViewHolder;
import com.ralvetec.cymjoe.klez.viewholder.DeleteTypeViewHolder;
import com.ralvetec.cymjoe.klez.viewholder.PicTypeViewHolder;
import com.ralvetec.cymjoe.klez.viewholder.ReleaseTypeViewHolder;
import com.ralvetec.cymjoe.klez.viewholder.SportTypeViewHolder;

import java.util.List;

public class SystemAdapter extends RecyclerView.Adapter{

    /**
     * Local view-type codes, used only between getItemViewType and onCreateViewHolder. They are
     * not the server's systemType numbers: systemType 1, for example, becomes SPORT (5), and
     * systemType 2 becomes CLASS (4).
     */
    private static final int DELETE = 0;
    private static final int RELEASE = 1;
    private static final int PIC = 2;
    private static final int ACTIVE = 3;
    private static final int CLASS = 4;
    private static final int SPORT = 5;
    private static final int CARE = 6;
    private static final int CARE_PRIVATE_LETTER = 7;
    /**
     * The list is kept by reference, not copied, so setMusicStatus calls below write into the
     * caller's entities. getItemCount treats a null list as empty.
     */
    List<MessageDetailEntity> data;
    Context context;
    /**
     * A single player shared by every voice row, so only one clip plays at a time. Each bind of a
     * voice row replaces its completion callback.
     */
    MediaMusicList music;
    public SystemAdapter(List<MessageDetailEntity> data, Context context, MediaMusicList music) {
        this.data = data;
        this.context = context;
        this.music = music;
    }

    /**
     * Inflates without attaching to the parent (false) so that RecyclerView can attach the row
     * itself. Some codes reuse layouts: CARE inflates item_system_delete, and SPORT inflates
     * item_system_class. CLASS, and any code not listed, breaks out of the switch and falls to the
     * ClassTypeViewHolder built after it.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        switch(viewType){
            case DELETE:
                return new DeleteTypeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_system_delete,viewGroup,false));
            case RELEASE:
                return new ReleaseTypeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_system_release,viewGroup,false));
            case PIC:
                return new PicTypeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_system_pic,viewGroup,false));
            case ACTIVE:
                return new ActiveTypeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_system_active,viewGroup,false));
            case CLASS:
                break;
            case SPORT:
                return new SportTypeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_system_class,viewGroup,false));
            case CARE:
                return new CareTypeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_system_delete,viewGroup,false));
            case CARE_PRIVATE_LETTER:
                return new CarePrivateLetterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_system_care_private_letter,viewGroup,false));
            default:
                break;

        }
        return new ClassTypeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_system_class,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        // Dispatches on the holder's runtime class, not on the view type, so the holder class
        // created in onCreateViewHolder decides which binder fills the row.
        if(viewHolder instanceof DeleteTypeViewHolder){
            setDeleteType((DeleteTypeViewHolder) viewHolder,position);
        }else if(viewHolder instanceof CareTypeViewHolder){
            setCareType((CareTypeViewHolder) viewHolder,position);
        }else if(viewHolder instanceof ActiveTypeViewHolder){
            setActiveType((ActiveTypeViewHolder) viewHolder,position);

        }else if(viewHolder instanceof ClassTypeViewHolder){
            setClassType((ClassTypeViewHolder) viewHolder , position);
        }else if(viewHolder instanceof SportTypeViewHolder){
            setSportType((SportTypeViewHolder) viewHolder ,position );

        }else if(viewHolder instanceof PicTypeViewHolder){
            setPicType((PicTypeViewHolder) viewHolder ,position);
        }else if(viewHolder instanceof CarePrivateLetterViewHolder){
            setPrivateLetterCare((CarePrivateLetterViewHolder)viewHolder,position);
        }
    }

    /**
     * 关注私信
     */
    private void setPrivateLetterCare(CarePrivateLetterViewHolder viewHolder, final int position) {
        final CarePrivateLetterViewHolder holder = viewHolder;
        // The time header rule shared by every binder. The first row always shows its time. Any
        // later row shows its time only if its createDate is more than 5*60*1000 ms (five minutes)
        // after the previous row's. For example, with a previous row at 10:00:00, a row at
        // 10:04:59 hides the header and a row at 10:05:01 shows it. If the previous row is newer,
        // the difference is negative and the header stays hidden.
        if(position==0){
            holder.tv_time.setText(DateUtils.getTimeForTalk(data.get(position).getCreateDate()));
            holder.tv_time.setVisibility(View.VISIBLE);

        }else{
            // The previous row can be any message type. Only its createDate is read.
            long previousTime = data.get(position-1).getCreateDate();
            long currentTime = data.get(position).getCreateDate();
            if(currentTime - previousTime > 5*60*1000) {
                holder.tv_time.setText(DateUtils.getTimeForTalk(data.get(position).getCreateDate()));
                holder.tv_time.setVisibility(View.VISIBLE);
            }else{
                holder.tv_time.setVisibility(View.GONE);
            }
        }

        holder.img_user_icon.setImgHead(data.get(position).getCover());
        // The logo is loaded as a circle from a local mipmap, so it is the same on every row.
        GlideUtils.loadCircle(R.mipmap.logo,holder.img_logo,context);
        holder.tv_username.setText(data.get(position).getName());

        // Bubble width grows linearly with clip length, reaching maxWidth at 30. If dp_224 were
        // 448 px, a 15-unit clip would give 448*15/30 = 224 px. A 3-unit clip gives 44 px, which
        // is then raised to minWidth. Only the lower bound is clamped, so values above 30 make the
        // bubble wider than maxWidth.
        final int maxWidth = context.getResources().getDimensionPixelOffset(R.dimen.dp_224);
        final int minWidth = context.getResources().getDimensionPixelOffset(R.dimen.dp_104);
        // Cast to long, so tv_times shows the value with no decimal part.
        final long voiceSize = (long) data.get(position).getVoiceSize();
        int width = (int) (maxWidth*voiceSize/30f);
        ViewGroup.LayoutParams layoutParams = holder.ll_audio.getLayoutParams();
        layoutParams.width = width<minWidth ? minWidth:width;
        holder.ll_audio.setLayoutParams(layoutParams);

        // Fetched again on every bind and set as the background of img_anim. The click and
        // completion lambdas below capture this instance, so they start and stop the animation of
        // the row that was bound.
        final AnimationDrawable animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.music_anim);
        holder.img_anim.setBackground(animationDrawable);


        // A non-empty careVoice makes this a voice row and hides the text bubble. Otherwise the
        // else branch shows messageContent as plain text and hides the audio bubble.
        if(!ToolsUtil.isEmpty(data.get(position).getCareVoice())){
            holder.tv_msg.setVisibility(View.GONE);
            // A zero length leaves the duration label blank instead of showing 0.
            if(data.get(position).getVoiceSize()!=0){
                holder.tv_times.setText(voiceSize+"");
            }else{
                holder.tv_times.setText("");
            }

            holder.ll_audio.setVisibility(View.VISIBLE);
            // The lambda captures position as it was at bind time, so it acts on whatever entity
            // sits at that index when tapped. musicStatus uses 1 for playing and 2 for paused or
            // stopped by another row; the completion callback sets 0.
            holder.ll_audio.setOnClickListener(v->{
                LogUtil.d("JKDSALDS",position+"  "+playingPosition);
                // Tapping the row that played last toggles it. If it is playing, it pauses and
                // shows the static icon. If not, playJB is called again with the same URL and the
                // animation restarts.
                if(position == playingPosition){
                    if(music.isPlaying()){
                        music.pause();
                        data.get(position).setMusicStatus(2);
                        holder.img.setVisibility(View.VISIBLE);
                        holder.img_anim.setVisibility(View.GONE);
                        if(animationDrawable!=null){
                            animationDrawable.stop();
                        }
                    }else{
                        music.playJB(data.get(position).getCareVoice());
                        setAnim(holder, animationDrawable);
                        data.get(position).setMusicStatus(1);
                    }
                }else{
                    // Switching rows: the row that played last is marked 2 and rebound through
                    // notifyItemChanged so it returns to the static icon. The new row is then
                    // marked 1 and played. For example, if row 3 was playing and row 5 is tapped,
                    // row 3 becomes 2 and redraws, row 5 becomes 1, and playingPosition becomes 5.
                    // playingPosition starts at 0, so the first tap on any other row marks row 0
                    // as 2.
                    data.get(playingPosition).setMusicStatus(2);
                    notifyItemChanged(playingPosition);
                    data.get(position).setMusicStatus(1);
                    music.playJB(data.get(position).getCareVoice());
                    setAnim(holder, animationDrawable);
                }
                // Updated after both branches, so a toggle leaves it unchanged and a switch moves
                // it to the new row.
                playingPosition = position;
            });

            // Holders are recycled, so the icon state is rebuilt from the entity's stored status.
            // Only status 1 shows the animated view; 0 and 2 both show the static icon.
            if(data.get(position).getMusicStatus() == 1){
                holder.img.setVisibility(View.GONE);
                holder.img_anim.setVisibility(View.VISIBLE);
            }else{
                holder.img.setVisibility(View.VISIBLE);
                holder.img_anim.setVisibility(View.GONE);
            }

            // This completion callback is registered again on every bind of an audio row. It reads
            // playingPosition rather than position, so it resets whichever row was tapped last to
            // status 0 and rebinds it. It stops the animation captured by the bind that registered
            // it.
            music.onComplete(()->{
                data.get(playingPosition).setMusicStatus(0);
                notifyItemChanged(playingPosition);
                if(animationDrawable!=null){
                    animationDrawable.stop();
                }
            });

        }else{
            holder.tv_msg.setText(data.get(position).getMessageContent());
            holder.tv_msg.setVisibility(View.VISIBLE);
            holder.ll_audio.setVisibility(View.GONE);
        }

    }

    /**
     * Index of the voice row tapped most recently, shared by every private-letter row. As an int
     * field it starts at 0 before any tap.
     */
    int playingPosition;

    /**
     * Shows the animated icon in place of the static one. It starts the drawable only if it is not
     * already running, so repeated calls do not restart it.
     */
    private void setAnim(final CarePrivateLetterViewHolder holder, AnimationDrawable animationDrawable) {
        holder.img_anim.setVisibility(View.VISIBLE);
        holder.img.setVisibility(View.GONE);
        if(animationDrawable!=null){
            if(!animationDrawable.isRunning()){
                animationDrawable.start();
            }
        }
    }

    /**
     * 推荐视频课程
     */
    private void setPicType(final PicTypeViewHolder viewHolder, int position) {
        // Same five-minute header rule as the other binders.
        if(position==0){
            viewHolder.tv_time.setText(DateUtils.getTimeForTalk(data.get(position).getCreateDate()));
            viewHolder.tv_time.setVisibility(View.VISIBLE);
        }else{
            long previousTime = data.get(position-1).getCreateDate();
            long currentTime = data.get(position).getCreateDate();
            if(currentTime - previousTime > 5*60*1000){
                viewHolder.tv_time.setText(DateUtils.getTimeForTalk(data.get(position).getCreateDate()));
                viewHolder.tv_time.setVisibility(View.VISIBLE);
            }else{
                viewHolder.tv_time.setVisibility(View.GONE);
            }
        }

        GlideUtils.loadCircle(R.mipmap.logo,viewHolder.img_logo,context);
        GlideUtils.loadImg(data.get(position).getCover(),viewHolder.img_pic,context);
        // The title shows the count of parts, for example "更新至12课啦~" when countOfPart is 12.
        viewHolder.tv_title.setText("更新至" + data.get(position).getCountOfPart() + "课啦~");
        viewHolder.tv_title.getPaint().setFakeBoldText(true);
        viewHolder.tv_msg.getPaint().setFakeBoldText(true);
        viewHolder.tv_msg.setText(data.get(position).getName());
        // A tap opens VideoClassRoomActivity with this item's dataId as INTENT_ID. startActivity
        // runs only when ToolsUtil.isFastClick() returns true. The same gate is used by every
        // click handler in this adapter.
        viewHolder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, VideoClassRoomActivity.class);
            intent.putExtra("INTENT_ID",data.get(position).getDataId());
            if(ToolsUtil.isFastClick()){
                context.startActivity(intent);
            }
        });
    }


    /**
     * 活动
     */
    private void setActiveType(ActiveTypeViewHolder holder, int position) {
        GlideUtils.loadCircle(R.mipmap.logo,holder.img_logo,context);
        // Same five-minute header rule as the other binders.
        if(position==0){
            holder.tv_time.setText(DateUtils.getTimeForTalk(data.get(position).getCreateDate()));
            holder.tv_time.setVisibility(View.VISIBLE);
        }else{
            long previousTime = data.get(position-1).getCreateDate();
            long currentTime = data.get(position).getCreateDate();
            if(currentTime - previousTime > 5*60*1000){
                holder.tv_time.setText(DateUtils.getTimeForTalk(data.get(position).getCreateDate()));
                holder.tv_time.setVisibility(View.VISIBLE);
            }else{
                holder.tv_time.setVisibility(View.GONE);
            }
        }
        holder.tv_title.setText(data.get(position).getActivityName());
        holder.tv_title.getPaint().setFakeBoldText(true);
        long startTime = data.get(position).getStartTime();
        long endTime = data.get(position).getEndTime();
        long signUpTime = data.get(position).getSignUpEndTime();
        String startDate = DateUtils.getDateForLongTime(startTime);
        // An endTime of 0 marks a single-time activity, so only the start date is shown. Otherwise
        // the range is shown as "start - end".
        if(endTime == 0){
            holder.tv_active_time.setText(startDate);
        }else{
            String endDate = DateUtils.getDateForLongTime(endTime);
            holder.tv_active_time.setText(startDate + " - " + endDate);
        }
        // Read once per bind, so the status label reflects the time the row was bound. It does not
        // change while the row stays on screen.
        long now = System.currentTimeMillis();

        /**
         * 圈子类型的活动
         */
        if(data.get(position).isAsCycle()){
            // Circle activities take their label directly from the server status: 0 not started, 1
            // in progress, 2 ended, 3 cancelled. Any other value matches no case, so a recycled
            // holder keeps the label and color of whatever row it showed before.
            int status = data.get(position).getStatus();
            switch (status){
                case 0://未开始
                    holder.tv_bottom_type.setText(context.getString(R.string.string_wks));
                    holder.tv_bottom_type.setBackgroundColor(this.context.getResources().getColor(R.color.color_bmz));
                    break;
                case 1://进行中
                    holder.tv_bottom_type.setText(context.getString(R.string.string_jxz));
                    holder.tv_bottom_type.setBackgroundColor(this.context.getResources().getColor(R.color.color_zzjx));
                    break;
                case 2://已结束
                    holder.tv_bottom_type.setBackgroundColor(this.context.getResources().getColor(R.color.color_yjs));
                    holder.tv_bottom_type.setText(context.getString(R.string.string_yjs));
                    break;
                case 3://已取消
                    holder.tv_bottom_type.setText(context.getString(R.string.string_yqx));
                    holder.tv_bottom_type.setBackgroundColor(this.context.getResources().getColor(R.color.color_yjs));
                    break;
            }
        }else{
            /**
             * 正常活动
             */
            if(endTime>0){//活动有多天
                // For multi-day activities the window is start inclusive and end exclusive. For
                // example, with start 1000 and end 2000, now 1500 means in progress and now 2000
                // means ended.
                if(now>=startTime&&now<endTime){//当前时间在开始时间和结束时间内
                    holder.tv_bottom_type.setText(context.getString(R.string.string_jxz));
                    holder.tv_bottom_type.setBackgroundColor(this.context.getResources().getColor(R.color.color_zzjx));
                }else if(now>=endTime){//当前时间大于活动结束时间，活动结束
                    // A start later than the end is read as a cancelled activity. The date line is
                    // then rewritten to the start date with the cancelled label in full-width
                    // parentheses. For example, start 3000 and end 2000 with now 2500 takes this
                    // branch because now is at or after the end.
                    if(startTime>endTime){//开始时间大于结束时间，活动取消
                        holder.tv_bottom_type.setText(context.getString(R.string.string_yqx));
                        holder.tv_active_time.setText(startDate+"（"+context.getString(R.string.string_yqx)+"）");
                    }else{
                        holder.tv_bottom_type.setText(context.getString(R.string.string_yjs));
                    }
                    holder.tv_bottom_type.setBackgroundColor(this.context.getResources().getColor(R.color.color_yjs));
                }else if(now<signUpTime){//当前时间在报名时间段
                    holder.tv_bottom_type.setText(context.getString(R.string.string_wks));
                    holder.tv_bottom_type.setBackgroundColor(this.context.getResources().getColor(R.color.color_bmz));
                }else{
                    holder.tv_bottom_type.setText(context.getString(R.string.string_wks));
                    holder.tv_bottom_type.setBackgroundColor(this.context.getResources().getColor(R.color.color_bmz));
                }
            }else{//如果不是多天
                // For a single-time activity, any moment at or after the start counts as in
                // progress, with no ended state.
                if(now>=startTime){//当前时间在开始时间后面
                    holder.tv_bottom_type.setText(context.getString(R.string.string_jxz));
                    holder.tv_bottom_type.setBackgroundColor(this.context.getResources().getColor(R.color.color_zzjx));

                }else if(now<signUpTime){
                    holder.tv_bottom_type.setText(context.getString(R.string.string_wks));
                    holder.tv_bottom_type.setBackgroundColor(this.context.getResources().getColor(R.color.color_bmz));
                }else{
                    holder.tv_bottom_type.setText(context.getString(R.string.string_wks));
                    holder.tv_bottom_type.setBackgroundColor(this.context.getResources().getColor(R.color.color_bmz));
                }
            }

            // Reads back the label set just above, so this must stay after the status branches.
            // Sign-up text and color are chosen from the sign-up end time and that label. Every
            // branch leaves tv_bmz GONE.
            if(now<signUpTime){
                //正在报名
                String statusLabel = holder.tv_bottom_type.getText().toString().trim();
                if(statusLabel.equals(context.getString(R.string.string_yqx))||statusLabel.equals(context.getString(R.string.string_yjs))){
                    holder.tv_bmz.setVisibility(View.GONE);
                    holder.tv_bmz.setText("报名截止");
                    holder.tv_bmz.setTextColor(this.context.getResources().getColor(R.color.color_a0));
                }else{
                    holder.tv_bmz.setText("正在报名");
                    holder.tv_bmz.setTextColor(context.getResources().getColor(R.color.main_color));

                    holder.tv_bmz.setVisibility(View.GONE);
                }
            }else{
                //超过报名时长
                holder.tv_bmz.setText("报名截止");
                holder.tv_bmz.setTextColor(this.context.getResources().getColor(R.color.color_a0));
                holder.tv_bmz.setVisibility(View.GONE);
            }
        }
        // Opens ActiveDetailActivity with activityId as INTENT_ID, not dataId as the course rows
        // use.
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, ActiveDetailActivity.class);
            intent.putExtra("INTENT_ID",data.get(position).getActivityId());
            if(ToolsUtil.isFastClick()){
                context.startActivity(intent);
            }
        });

        String url = data.get(position).getCover();

        // The cover loads through the GlideUtils overload that also takes a dp_2 pixel size.
        GlideUtils.loadImg(url,holder.img_pic,context,context.getResources().getDimensionPixelOffset(R.dimen.dp_2));

    }

    /**
     * 精品运动课程推荐
     */
    private void setSportType(SportTypeViewHolder holder, int position) {
        // The title is a fixed heading and is made visible on every bind. The item's own name goes
        // into tv_name instead.
        holder.tv_title.setVisibility(View.VISIBLE);
        holder.tv_title.setText("精品运动课程推荐");
        GlideUtils.loadCircle(R.mipmap.logo,holder.img_logo,context);
        holder.tv_name.getPaint().setFakeBoldText(true);

        // Same five-minute header rule as the other binders.
        if(position==0){
            holder.tv_time.setText(DateUtils.getTimeForTalk(data.get(position).getCreateDate()));
            holder.tv_time.setVisibility(View.VISIBLE);
        }else{
            long previousTime = data.get(position-1).getCreateDate();
            long currentTime = data.get(position).getCreateDate();
            if(currentTime - previousTime > 5*60*1000){
                holder.tv_time.setText(DateUtils.getTimeForTalk(data.get(position).getCreateDate()));
                holder.tv_time.setVisibility(View.VISIBLE);
            }else{
                holder.tv_time.setVisibility(View.GONE);
            }
        }
        holder.tv_name.setText(data.get(position).getName());
        GlideUtils.loadImg(data.get(position).getCover(),holder.img_pic,context);
        // Shows the study-user count followed by a fixed suffix, for example "120人练习过".
        holder.tv_msg.setText(data.get(position).getStudyUserNumber()+"人练习过");
        // Opens MintTrainingActivity, passing dataId under INTENT_RECOMMEND_ID rather than
        // INTENT_ID.
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, MintTrainingActivity.class);
            intent.putExtra("INTENT_RECOMMEND_ID",data.get(position).getDataId());
            if(ToolsUtil.isFastClick()){
                context.startActivity(intent);
            }
        });
    }

    /**
     * 推荐课程
     */
    private void setClassType(ClassTypeViewHolder viewHolder, int position) {
        GlideUtils.loadCircle(R.mipmap.logo,viewHolder.img_logo,context);
        viewHolder.tv_title.setVisibility(View.VISIBLE);
        // Same five-minute header rule as the other binders.
        if(position==0){
            viewHolder.tv_time.setText(DateUtils.getTimeForTalk(data.get(position).getCreateDate()));
            viewHolder.tv_time.setVisibility(View.VISIBLE);
        }else{
            long previousTime = data.get(position-1).getCreateDate();
            long currentTime = data.get(position).getCreateDate();
            if(currentTime - previousTime > 5*60*1000){
                viewHolder.tv_time.setText(DateUtils.getTimeForTalk(data.get(position).getCreateDate()));
                viewHolder.tv_time.setVisibility(View.VISIBLE);
            }else{
                viewHolder.tv_time.setVisibility(View.GONE);
            }
        }
        viewHolder.tv_name.setText(data.get(position).getName());
        viewHolder.tv_name.getPaint().setFakeBoldText(true);
        viewHolder.tv_title.getPaint().setFakeBoldText(true);
        GlideUtils.loadImg(data.get(position).getCover(),viewHolder.img_pic,context);
        // isClassComplete chooses between the string_ywjg and string_gxzxx prefixes. The rest of
        // the line is the same in both cases: part count, string_ke, a space, learner count, then
        // string_zzxx.
        if(data.get(position).isClassComplete()){
            viewHolder.tv_msg.setText(context.getResources().getString(R.string.string_ywjg)
                    + data.get(position).getCountOfPart() + context.getResources().getString(R.string.string_ke)
                    + " " + data.get(position).getCountOfLearnPerson()
                    + context.getResources().getString(R.string.string_zzxx));
        }else{
            viewHolder.tv_msg.setText(context.getResources().getString(R.string.string_gxzxx)
                    + data.get(position).getCountOfPart() + context.getResources().getString(R.string.string_ke)
                    + " " + data.get(position).getCountOfLearnPerson()
                    + context.getResources().getString(R.string.string_zzxx));
        }
        // Opens VideoClassRoomActivity with dataId as INTENT_ID, the same target as the pic rows.
        viewHolder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, VideoClassRoomActivity.class);
            intent.putExtra("INTENT_ID",data.get(position).getDataId());
            if(ToolsUtil.isFastClick()){
                context.startActivity(intent);
            }
        });
    }


    /**
     * 关注
     */
    private void setCareType(CareTypeViewHolder holder, int position) {
        // Two blank lines and a link-style suffix are added to the message. The suffix string is
        // then passed to ToolsUtil.matcherSearchText along with the span.
        String s = data.get(position).getMessageContent()+"\n\n点击查看 >";
        ToolsUtil.matcherSearchText(holder.tv_title,s,"点击查看 >", new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // Colors the suffix with color_xyys. The span's onClick opens
                // SpecialConcernActivity, behind the same click gate.
                ds.setColor(context.getResources().getColor(R.color.color_xyys));
            }

            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, SpecialConcernActivity.class);
                if(ToolsUtil.isFastClick()){
                    context.startActivity(intent);
                }
            }
        });
        // The title and the whole row also open SpecialConcernActivity, so a tap off the suffix
        // reaches the same screen.
        holder.tv_title.setOnClickListener(view -> {
            Intent intent = new Intent(context, SpecialConcernActivity.class);
            if(ToolsUtil.isFastClick()){
                context.startActivity(intent);
            }
        });
        GlideUtils.loadCircle(R.mipmap.logo,holder.img_logo,context);
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, SpecialConcernActivity.class);
            if(ToolsUtil.isFastClick()){
                context.startActivity(intent);
            }
        });
        // Same five-minute header rule as the other binders.
        if(position==0){
            holder.tv_time.setText(DateUtils.getTimeForTalk(data.get(position).getCreateDate()));
            holder.tv_time.setVisibility(View.VISIBLE);
        }else{
            long previousTime = data.get(position-1).getCreateDate();
            long currentTime = data.get(position).getCreateDate();
            if(currentTime - previousTime > 5*60*1000){
                holder.tv_time.setText(DateUtils.getTimeForTalk(data.get(position).getCreateDate()));
                holder.tv_time.setVisibility(View.VISIBLE);
            }else{
                holder.tv_time.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 只有标题
     */
    private void setDeleteType(DeleteTypeViewHolder holder, int position) {
        // Shows only the message text and the logo, plus the time header below under the same
        // five-minute rule.
        holder.tv_title.setText(data.get(position).getMessageContent());
        GlideUtils.loadCircle(R.mipmap.logo,holder.img_logo,context);
        if(position==0){
            holder.tv_time.setText(DateUtils.getTimeForTalk(data.get(position).getCreateDate()));
            holder.tv_time.setVisibility(View.VISIBLE);
        }else{
            long previousTime = data.get(position-1).getCreateDate();
            long currentTime = data.get(position).getCreateDate();
            if(currentTime - previousTime > 5*60*1000){
                holder.tv_time.setText(DateUtils.getTimeForTalk(data.get(position).getCreateDate()));
                holder.tv_time.setVisibility(View.VISIBLE);
            }else{
                holder.tv_time.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        if(data!=null){
            return data.size();
        }else{
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the server systemType to a local code: 1 SPORT, 2 CLASS, 3 and 4 ACTIVE, 5 PIC, 6
        // CARE, 7 CARE_PRIVATE_LETTER. Any other value, including 0, becomes DELETE.
        int type = data.get(position).getSystemType();
        switch(type){
            case 1:
                return SPORT;
            case 2:
                return CLASS;
            case 3:
            case 4:
                return ACTIVE;
            case 5:
                return PIC;
            case 6:
                return CARE;
            case 7:
                return CARE_PRIVATE_LETTER;
            default:
                return DELETE;
        }
    }
}
