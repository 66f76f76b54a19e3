/*
 * Binds each item of an exercise plan into a card row. The row has a progress arc of seconds
 * walked against the minute target, a locked, current or finished look, and a timeline connector
 * (view_up, view_down, img_left) coloured from the neighbouring items' finish status. Rows also
 * have panels toggled by card_in/card_out and tv_in/tv_out. Clicks either go to the registered
 * OnShowVideoListClickListener or start StartWalkActivity with the item's beat and target as
 * extras. Because row views are recycled, bindData sets visibility and colours in successive
 * passes: status, then position, then finish state, then the additional-item and single-item
 * overrides. A later pass wins over an earlier one. Connector heights are measured only after
 * layout, through card.post.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PlanDateEntity;
import com.ralvetec.cymjoe.klez.ui.activity.StartWalkActivity;
import com.ralvetec.cymjoe.klez.widget.StartArcView;

import java.util.List;

public class SportItemAdapter extends RVBaseAdapter<PlanDateEntity.PlanItemsBean> {

    /**
     * Null until setOnShowVideoListClickListener is called; every call site checks for null before
     * use.
     */
    OnShowVideoListClickListener onShowVideoListClickListener;
    /**
     * The same list reference handed to the base adapter, kept so neighbour items can be read by
     * position; it must stay the adapter's backing list or the neighbour lookups go out of step.
     */
    List<PlanDateEntity.PlanItemsBean> datas;

    public SportItemAdapter(Context context, List<PlanDateEntity.PlanItemsBean> datas) {
        super(context, datas, R.layout.item_plan_item);
        this.datas = datas;
    }

    /**
     * The field is read when a click fires, not at bind time, so a listener set after binding
     * still receives clicks.
     */
    public void setOnShowVideoListClickListener(OnShowVideoListClickListener onShowVideoListClickListener) {
        this.onShowVideoListClickListener = onShowVideoListClickListener;
    }

    /**
     * Every view property touched here is set again on each bind, because a recycled row keeps
     * whatever the previous item left on it.
     */
    @Override
    protected void bindData(BaseViewHolder holder, PlanDateEntity.PlanItemsBean data, int position) {

        CardView card = (CardView) holder.getView(R.id.card);
        StartArcView startArcView = (StartArcView) holder.getView(R.id.startArcView);
        CardView card_out = (CardView) holder.getView(R.id.card_out);
        CardView card_in = (CardView) holder.getView(R.id.card_in);
        RelativeLayout rl_video = (RelativeLayout) holder.getView(R.id.rl_video);
        LinearLayout ll_walk = (LinearLayout) holder.getView(R.id.ll_walk);
        LinearLayout ll_walk_choose = (LinearLayout) holder.getView(R.id.ll_walk_choose);

        View view_up = holder.getView(R.id.view_up);
        View view_down = holder.getView(R.id.view_down);
        ImageView img_left = (ImageView) holder.getView(R.id.img_left);


        TextView tv_Walk_step_num = (TextView) holder.getView(R.id.tv_Walk_step_num);
        TextView tv_title = (TextView) holder.getView(R.id.tv_title);
        TextView tv_msg = (TextView) holder.getView(R.id.tv_msg);
        TextView tv_btn = (TextView) holder.getView(R.id.tv_btn);

        TextView tv_out = (TextView) holder.getView(R.id.tv_out);
        TextView tv_in = (TextView) holder.getView(R.id.tv_in);
        TextView tv_teach = (TextView) holder.getView(R.id.tv_teach);
        TextView tv_start = (TextView) holder.getView(R.id.tv_start);

        TextView tv_sport_time = (TextView) holder.getView(R.id.tv_sport_time);
        TextView tv_walk_msg = (TextView) holder.getView(R.id.tv_walk_msg);
        ImageView img_suo = (ImageView) holder.getView(R.id.img_suo);

        startArcView.setEmptyArc("#F3F9F6");
        // The arc percent is seconds walked times 100 over the target in seconds, with integer
        // division. For example, finishMins 10 gives 600, and totalSecond 150 gives 150*100/600 =
        // 25. A total above the target yields more than 100 and is passed on unchanged.
        int totalSecond = data.getTotalSecond();
        tv_Walk_step_num.setText("已走" + totalSecond + "秒");
        int finishSecond = data.getFinishMins() * 60;
        // items measured in distance have no minute target
        startArcView.setPercent(finishSecond == 0 ? 0 : (totalSecond * 100 / finishSecond));

        // Receives the position captured at bind time, unlike the video callbacks, which read
        // holder.getAdapterPosition() when clicked.
        tv_teach.setOnClickListener(view -> {
            if (onShowVideoListClickListener != null) {
                onShowVideoListClickListener.onTeachListClick(position, view);
            }
        });

        // Finish status 2 is shown as locked: lock icon visible, title greyed, action button
        // hidden and only the video panel shown.
        if (data.getFinishStatus() == 2) {
            tv_title.setTextColor(context.getResources().getColor(R.color.color_a0));
            img_suo.setVisibility(View.VISIBLE);
            tv_btn.setVisibility(View.GONE);
            rl_video.setVisibility(View.VISIBLE);
            ll_walk_choose.setVisibility(View.GONE);
            ll_walk.setVisibility(View.GONE);
            if (datas.get(position).getFinishStatus() == 0) {
                tv_msg.setText("完成上一个解锁");
            } else {
                tv_msg.setText("完成上一个解锁");
            }
        } else {
            tv_msg.setText("现在请做该项目");
            img_suo.setVisibility(View.GONE);
            tv_title.setTextColor(context.getResources().getColor(R.color.text_black));
            tv_btn.setVisibility(View.VISIBLE);

            if (data.getRelType() != 0) {
                rl_video.setVisibility(View.GONE);
                ll_walk_choose.setVisibility(View.GONE);
                ll_walk.setVisibility(View.VISIBLE);
            } else {
                rl_video.setVisibility(View.VISIBLE);
                ll_walk.setVisibility(View.GONE);
                ll_walk_choose.setVisibility(View.GONE);
            }
        }

        // Runs after the card is laid out so real heights exist. Each connector becomes (card
        // height - icon height) / 2 + dp_13. For example, a 300px card with a 60px icon gives
        // 120px plus dp_13 for both the upper and lower lines.
        card.post(() -> {
            int height = card.getHeight();
            height = height - img_left.getHeight();
            height = height / 2;
            height += context.getResources().getDimensionPixelOffset(R.dimen.dp_13);
            setHeight(height, view_down);
            setHeight(height, view_up);
        });


        tv_title.setText(data.getItemName());
        // The first row always shows the video panel (both relType branches do the same) and
        // forces a black title and a visible button, even when the status pass above marked it
        // locked.
        if (position == 0) {
            if (data.getRelType() != 0) {
                rl_video.setVisibility(View.VISIBLE);
                ll_walk.setVisibility(View.GONE);
            } else {
                rl_video.setVisibility(View.VISIBLE);
                ll_walk.setVisibility(View.GONE);
            }
            tv_title.setTextColor(context.getResources().getColor(R.color.text_black));
            tv_btn.setVisibility(View.VISIBLE);
        } else {
            // On later rows, the lower connector is hidden when the next item is an additional
            // item (flgAddit 1), so the line does not run into it.
            if (position + 1 < datas.size()) {
                if (datas.get(position + 1).getFlgAddit() == 1) {
                    view_down.setVisibility(View.INVISIBLE);
                } else {
                    view_down.setVisibility(View.VISIBLE);
                }
            }
        }


        // The layout's own button text and background, kept so unfinished rows can restore them.
        if (tv_btn.getTag(R.id.tv_btn) == null) {
            tv_btn.setTag(R.id.tv_btn, new Object[]{tv_btn.getText(), tv_btn.getBackground()});
        }
        // Finished means a status above 0 other than 2. The row gets the done texts, the grey
        // button and the filled icon, and its connector lines use main_color_view.
        if (datas.get(position).getFinishStatus() > 0 && datas.get(position).getFinishStatus() != 2) {
            tv_btn.setText("已完成");
            tv_msg.setText("完成");
            tv_btn.setBackground(context.getResources().getDrawable(R.drawable.rec_22_gray));
            tv_btn.setVisibility(View.VISIBLE);
            img_suo.setVisibility(View.GONE);
            ll_walk.setVisibility(View.GONE);
            ll_walk_choose.setVisibility(View.GONE);
            rl_video.setVisibility(View.VISIBLE);
            img_left.setImageResource(R.mipmap.ic_muniao_s);
            tv_title.setTextColor(context.getResources().getColor(R.color.color_a0));
            tv_start.setText("完成");
            // The last row has no item below it, so only the upper line is shown.
            if (position + 1 == datas.size()) {
                img_left.setImageResource(R.mipmap.ic_muniao_s);
                int color = context.getResources().getColor(R.color.main_color_view);
                view_up.setBackgroundColor(color);
                view_up.setVisibility(View.VISIBLE);
                view_down.setVisibility(View.INVISIBLE);
            } else {
                // The first row has no item above it, so only the lower line is shown.
                if (position == 0) {//第一个
                    img_left.setImageResource(R.mipmap.ic_muniao_s);

                    view_down.setBackgroundColor(context.getResources().getColor(R.color.main_color_view));
                    view_up.setVisibility(View.INVISIBLE);
                    view_down.setVisibility(View.VISIBLE);
                } else if (datas.get(position + 1).getFlgAddit() == 1) {//附加项
                    img_left.setImageResource(R.mipmap.ic_muniao_s);
                    view_up.setBackgroundColor(context.getResources().getColor(R.color.main_color_view));
                    view_down.setBackgroundColor(context.getResources().getColor(R.color.main_color_view));
                    view_up.setVisibility(View.VISIBLE);
                    view_down.setVisibility(View.INVISIBLE);
                } else {
                    img_left.setImageResource(R.mipmap.ic_muniao_s);
                    view_up.setBackgroundColor(context.getResources().getColor(R.color.main_color_view));
                    view_down.setBackgroundColor(context.getResources().getColor(R.color.main_color_view));

                    view_up.setVisibility(View.VISIBLE);
                    view_down.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Unfinished or locked rows restore the saved button text and background. The
            // connector colour then depends on whether the previous item is finished:
            // main_color_view if so, color_d8 if not.
            tv_start.setText("开始");
            Object[] btnDefaults = (Object[]) tv_btn.getTag(R.id.tv_btn);
            tv_btn.setText((CharSequence) btnDefaults[0]);
            tv_btn.setBackground((Drawable) btnDefaults[1]);
            // In the last row, the upper line and icon are highlighted only when the previous item
            // is finished.
            if (position + 1 == datas.size()) {
                if (datas.get(position).getFinishStatus() == 0 || datas.get(position).getFinishStatus() == 2) {
                    if (position > 0 && datas.get(position - 1).getFinishStatus() > 0 && datas.get(position - 1).getFinishStatus() != 2) {
                        view_up.setBackgroundColor(context.getResources().getColor(R.color.main_color_view));
                        img_left.setImageResource(R.mipmap.ic_muniao_s);
                    } else {
                        view_up.setBackgroundColor(context.getResources().getColor(R.color.color_d8));
                        img_left.setImageResource(R.mipmap.ic_mubiao_n);
                    }
                } else {
                    view_up.setBackgroundColor(context.getResources().getColor(R.color.main_color_view));
                    img_left.setImageResource(R.mipmap.ic_muniao_s);
                }

                view_up.setVisibility(View.VISIBLE);
                view_down.setVisibility(View.INVISIBLE);
            } else {
                // An unfinished first row gets a grey lower line but the filled icon.
                if (position == 0) {//第一项
                    view_down.setBackgroundColor(context.getResources().getColor(R.color.color_d8));
                    view_up.setVisibility(View.INVISIBLE);

                    img_left.setImageResource(R.mipmap.ic_muniao_s);

                    view_down.setVisibility(View.VISIBLE);
                } else {
                    view_up.setVisibility(View.VISIBLE);
                    // If the previous item is not finished, this row shows the empty icon and both
                    // lines grey.
                    if (datas.get(position - 1).getFinishStatus() == 0 || datas.get(position - 1).getFinishStatus() == 2) {
                        img_left.setImageResource(R.mipmap.ic_mubiao_n);
                        view_up.setBackgroundColor(context.getResources().getColor(R.color.color_d8));
                        view_down.setBackgroundColor(context.getResources().getColor(R.color.color_d8));
                    } else {
                        // If the previous item is finished, the upper line is highlighted, and the
                        // lower line is highlighted only when the next item is finished too. For
                        // example, statuses [1, 0, 2] at position 1 give an upper main_color_view
                        // line and a lower color_d8 line.
                        if (position + 1 <= datas.size()) {
                            if (datas.get(position + 1).getFinishStatus() == 0 || datas.get(position + 1).getFinishStatus() == 2) {
                                img_left.setImageResource(R.mipmap.ic_muniao_s);
                                view_up.setBackgroundColor(context.getResources().getColor(R.color.main_color_view));
                                view_down.setBackgroundColor(context.getResources().getColor(R.color.color_d8));
                            } else {
                                img_left.setImageResource(R.mipmap.ic_muniao_s);
                                view_up.setBackgroundColor(context.getResources().getColor(R.color.main_color_view));
                                view_down.setBackgroundColor(context.getResources().getColor(R.color.main_color_view));
                            }
                        } else {
                            img_left.setImageResource(R.mipmap.ic_muniao_s);
                            view_up.setBackgroundColor(context.getResources().getColor(R.color.main_color_view));
                            view_down.setBackgroundColor(context.getResources().getColor(R.color.color_d8));
                        }
                    }
                }
            }
        }


        // Repeats the additional-item rule after the finish-state pass, which may have made the
        // lower line visible again.
        if (position < datas.size() - 1 && datas.get(position + 1).getFlgAddit() == 1) {
            view_down.setVisibility(View.INVISIBLE);
        }

        // An additional item row has no timeline marker: its icon and both lines are hidden and
        // the video panel is shown.
        if (data.getFlgAddit() == 1) {
            img_left.setVisibility(View.INVISIBLE);
            view_up.setVisibility(View.INVISIBLE);
            view_down.setVisibility(View.INVISIBLE);
            rl_video.setVisibility(View.VISIBLE);
            ll_walk.setVisibility(View.GONE);
        } else {
            img_left.setVisibility(View.VISIBLE);
        }

        // Shows the choice panel and highlights tv_in. The connectors are measured again because
        // the panel swap changes the card height. tv_start is rebound so that a click reports the
        // current adapter position to onVideoListClick. Finished items (status above 0) ignore the
        // click.
        card_in.setOnClickListener(view -> {
            ll_walk_choose.setVisibility(View.VISIBLE);
            ll_walk.setVisibility(View.GONE);
            rl_video.setVisibility(View.GONE);
            tv_in.setTextColor(context.getResources().getColor(R.color.main_color));
            tv_out.setTextColor(context.getResources().getColor(R.color.color_5f));
            card.post(() -> {
                int height = card.getHeight();
                height = height - img_left.getHeight();
                height = height / 2;
                height += context.getResources().getDimensionPixelOffset(R.dimen.dp_13);
                setHeight(height, view_down);
                setHeight(height, view_up);
            });
            tv_teach.setVisibility(View.GONE);
            tv_start.setOnClickListener(v -> {
                if (data.getFinishStatus() > 0) {//完成
                } else {
                    if (onShowVideoListClickListener != null) {
                        onShowVideoListClickListener.onVideoListClick(holder.getAdapterPosition(), v);
                    }
                }
            });
        });

        // The last pair of colour calls decides the result, so tv_out ends up highlighted. The
        // teaching link is shown, and tv_start is rebound to launch StartWalkActivity.
        card_out.setOnClickListener(view -> {
            tv_in.setTextColor(context.getResources().getColor(R.color.main_color));
            tv_out.setTextColor(context.getResources().getColor(R.color.color_5f));
            ll_walk_choose.setVisibility(View.VISIBLE);
            ll_walk.setVisibility(View.GONE);
            rl_video.setVisibility(View.GONE);
            tv_out.setTextColor(context.getResources().getColor(R.color.main_color));
            tv_in.setTextColor(context.getResources().getColor(R.color.color_5f));

            card.post(() -> {
                int height = card.getHeight();
                height = height - img_left.getHeight();
                height = height / 2;
                height += context.getResources().getDimensionPixelOffset(R.dimen.dp_13);
                setHeight(height, view_down);
                setHeight(height, view_up);
            });

            tv_teach.setVisibility(View.VISIBLE);
            tv_start.setOnClickListener(v -> {
                if (data.getFinishStatus() > 0) {//完成
                } else {
                    // A zero minute target marks a distance item, so the unit extra becomes 公里
                    // and INTENT_MB carries the item's walk target. The beat and target are passed
                    // as strings.
                    Intent intent = new Intent(context, StartWalkActivity.class);
                    // For example, finishMins 20 gives INTENT_MB "20" with unit 分钟, while
                    // finishMins 0 and a walk target of 3 give INTENT_MB "3" with unit 公里.
                    intent.putExtra("INTENT_JP", "" + data.getBeat());
                    if (data.getFinishMins() != 0) {
                        intent.putExtra("INTENT_MB_RIGHT", "分钟");
                        intent.putExtra("INTENT_MB", "" + data.getFinishMins());
                    } else {
                        intent.putExtra("INTENT_MB", "" + data.getWalkTarget());
                        intent.putExtra("INTENT_MB_RIGHT", "公里");
                    }
                    // INTENT_ID2 carries the item id, and INTENT_JP_START is always true from this
                    // adapter.
                    intent.putExtra("INTENT_ID2", data.getItemId());
                    intent.putExtra("INTENT_JP_START", true);
                    context.startActivity(intent);//开始练习
                }
            });
        });


        // Changes only the highlight, the teaching link and the tv_start action; the panels stay
        // as they are.
        tv_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_in.setTextColor(context.getResources().getColor(R.color.main_color));
                tv_out.setTextColor(context.getResources().getColor(R.color.color_5f));
                tv_teach.setVisibility(View.GONE);
                tv_start.setOnClickListener(v -> {
                    if (data.getFinishStatus() > 0) {//完成
                    } else {
                        if (onShowVideoListClickListener != null) {
                            onShowVideoListClickListener.onVideoListClick(holder.getAdapterPosition(), v);
                        }
                    }
                });
            }
        });


        // The tv_out counterpart of tv_in, with the start action set to launch StartWalkActivity
        // instead of the video list callback.
        tv_out.setOnClickListener(view -> {
            tv_out.setTextColor(context.getResources().getColor(R.color.main_color));
            tv_in.setTextColor(context.getResources().getColor(R.color.color_5f));
            tv_teach.setVisibility(View.VISIBLE);
            tv_start.setOnClickListener(v -> {
                if (data.getFinishStatus() > 0) {//完成
                } else {
                    Intent intent = new Intent(context, StartWalkActivity.class);
                    intent.putExtra("INTENT_JP", "" + data.getBeat());
                    if (data.getFinishMins() != 0) {
                        intent.putExtra("INTENT_MB_RIGHT", "分钟");
                        intent.putExtra("INTENT_MB", "" + data.getFinishMins());
                    } else {
                        intent.putExtra("INTENT_MB", "" + data.getWalkTarget());
                        intent.putExtra("INTENT_MB_RIGHT", "公里");
                    }
                    intent.putExtra("INTENT_JP_START", true);
                    intent.putExtra("INTENT_ID2", data.getItemId());
                    context.startActivity(intent);//开始练习
                }
            });
        });

        // The minutes text is set even when finishMins is 0. The default tv_start action launches
        // the walk directly; the choice clicks above replace it until the row is bound again.
        tv_sport_time.setText(data.getFinishMins() + "分钟");
        tv_walk_msg.setText(data.getItemName() + "，建议节拍" + data.getBeat() + "，可根据个人情况调整");
        tv_start.setOnClickListener(view -> {
            if (data.getFinishStatus() > 0) {//完成
            } else {
                Intent intent = new Intent(context, StartWalkActivity.class);
                intent.putExtra("INTENT_JP", "" + data.getBeat());
                if (data.getFinishMins() != 0) {
                    intent.putExtra("INTENT_MB_RIGHT", "分钟");
                    intent.putExtra("INTENT_MB", "" + data.getFinishMins());
                } else {
                    intent.putExtra("INTENT_MB", "" + data.getWalkTarget());
                    intent.putExtra("INTENT_MB_RIGHT", "公里");

                }
                intent.putExtra("INTENT_JP_START", true);
                intent.putExtra("INTENT_ID2", data.getItemId());
                context.startActivity(intent);//开始练习
            }
        });

        // The button's current text is used as the finished check. relType 0 sends unfinished
        // items to onVideoListClick. Any other relType reveals the walk panel and remeasures the
        // connectors.
        tv_btn.setOnClickListener(view -> {
            if (tv_btn.getText().toString().trim().equals("已完成")) {
            } else {
                if (data.getRelType() == 0) {
                    if (onShowVideoListClickListener != null) {
                        if (datas.get(position).getFinishStatus() > 0) {//完成
                        } else {
                            onShowVideoListClickListener.onVideoListClick(holder.getAdapterPosition(), view);
                        }
                    }
                } else {
                    rl_video.setVisibility(View.GONE);
                    ll_walk.setVisibility(View.VISIBLE);
                    card.post(() -> {
                        int height = card.getHeight();
                        height = height - img_left.getHeight();
                        height = height / 2;
                        height += context.getResources().getDimensionPixelOffset(R.dimen.dp_13);
                        setHeight(height, view_down);
                        setHeight(height, view_up);
                    });
                }
            }
        });

        // A single-item list has no neighbours, so this final override hides both lines and shows
        // the filled icon, whatever the earlier passes set.
        if (datas.size() == 1) {
            view_down.setVisibility(View.INVISIBLE);
            view_up.setVisibility(View.INVISIBLE);
            img_left.setImageResource(R.mipmap.ic_muniao_s);
        }
    }


    /**
     * Changes the existing layout params in place and sets them back so the view lays out again;
     * the view must already have layout params, which inflated row views do.
     */
    private void setHeight(int height, View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    /**
     * onVideoListClick receives the adapter position read at click time. onTeachListClick receives
     * the position captured when the row was bound.
     */
    public interface OnShowVideoListClickListener {
        void onVideoListClick(int position, View v);

        void onTeachListClick(int position, View v);
    }
}
