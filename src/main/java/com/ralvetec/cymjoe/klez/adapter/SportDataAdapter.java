/*
 * Binds walk records, showing the trail image, distance in kilometres with two decimals, duration
 * and step count. It also shows a day string from the creation time and a title built from the
 * time of day.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SportWalkEntity;
import com.ralvetec.cymjoe.klez.utils.DateUtils;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;

import java.util.List;

public class SportDataAdapter extends RVBaseAdapter<SportWalkEntity> {
    Context context;
    public SportDataAdapter(Context context, List<SportWalkEntity> datas) {
        super(context, datas, R.layout.item_walk_sport);
        this.context=context;
    }

    @Override
    protected void bindData(BaseViewHolder holder, SportWalkEntity data, int position) {
        TextView tv_location = (TextView) holder.getView(R.id.tv_location);
        TextView tv_times_step = (TextView) holder.getView(R.id.tv_times_step);
        TextView tv_title = (TextView) holder.getView(R.id.tv_title);
        TextView tv_time = (TextView) holder.getView(R.id.tv_time);
        ImageView img_logo = (ImageView) holder.getView(R.id.img_logo);

        GlideUtils.loadImg(data.getTrailImgUrl(),img_logo,context);


        // The division is done in floating point, so 1500 metres becomes 1.5 and is shown as
        // "1.50". String.format uses the default locale, so the decimal separator may be a comma.
        double km=(float) data.getMetres()/1000;
        tv_location.setText(""+String.format("%.2f",km));

        String timeForSecond= DateUtils.secToTime2(data.getTimeOfSecond());

        tv_times_step.setText("用时 "+timeForSecond+"    "+"步数"+data.getStep());

        String dateTime=DateUtils.time2String(data.getCreateTime(),"yyyy-MM月dd日 HH:mm:ss");
        // The time field shows the getTimeForDay result, while the formatted full date string is
        // used only for the title.
        tv_time.setText(DateUtils.getTimeForDay(data.getCreateTime()));

        // In the "yyyy-MM月dd日 HH:mm:ss" form, indexes 11 to 17 hold a space followed by the hour
        // and minute, so 8:30 gives " 08:30" before the suffix.
        tv_title.setText(dateTime.substring(11,17)+"运动行走");
    }
}
