/*
 * Builds a one-month calendar grid for a plan, with a header row of weekday names, blank cells up
 * to the first weekday, then one cell per day tagged with a numeric status code for the adapter.
 * newInstance packs the month, the plan's start and end stamps and a JSON list of signed dates
 * into the arguments. initData reads them back and fills the shared data list that the adapter was
 * given in initView. Each day's status depends on whether it has a signed record, whether it is
 * today and whether it falls inside the plan range.
 */
package com.ralvetec.cymjoe.klez.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.PlanCalendarAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpFragment;
import com.ralvetec.cymjoe.klez.bean.PlanCalendarEntity;
import com.ralvetec.cymjoe.klez.contract.CalendarContract;
import com.ralvetec.cymjoe.klez.presenter.CalendarPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PlanDateEntity;
import com.ralvetec.cymjoe.klez.utils.CalendarUtils;
import com.ralvetec.cymjoe.klez.utils.DateUtils;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CalendarFragment extends BaseMvpFragment<CalendarPresenter> implements CalendarContract.View {

    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Cells in row-major order for the seven-column grid: seven header cells, then blank cells,
     * then one cell per day of the month.
     */
    List< PlanCalendarEntity> data=new ArrayList<>();
    PlanCalendarAdapter adapter;
    /**
     * Year and month joined by a dash; initData splits it into year and month and appends "-01"
     * and the day numbers to it.
     */
    String yMd;
    List<PlanDateEntity.DateSignedBean> dateSignedBeans;
    private static final String YYMMDD ="YYMMDD" ;
    private static final String DATA ="DATA" ;
    private static final String  START_TIME="START_TIME";
    private static final String END_TIME ="END_TIME" ;
    /**
     * Plan range in epoch milliseconds, compared against the stamp of each day cell.
     */
    long startTime;
    long endTime;
    /**
     * date is expected as year-month (e.g. "2024-03"), and data as a JSON array of DateSignedBean
     * objects.
     */
    public static  CalendarFragment newInstance(String date, long startTime,long endTime,String data){
        Bundle args=new Bundle();
        args.putString(YYMMDD,date);
        args.putString(DATA,data);
        args.putLong(START_TIME,startTime);
        args.putLong(END_TIME,endTime);
        CalendarFragment fragment=new CalendarFragment();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    protected void initView(View view) {
        mPresenter=new CalendarPresenter();
        mPresenter.attachView(this);

        // Seven columns, one per weekday, so each header cell heads its column and each day lands
        // under its weekday.
        rv.setLayoutManager(new GridLayoutManager(getContext(),7));
        adapter=new PlanCalendarAdapter(getContext(),data);
        rv.setAdapter(adapter);
        rv.setNestedScrollingEnabled(false);
    }

    @Override
    protected void initData() {

        // Without arguments nothing is added and the grid stays empty.
        if (getArguments()!=null){
            yMd=getArguments().getString(YYMMDD);
            dateSignedBeans= GsonUtils.jsonToArrayList(getArguments().getString(DATA),PlanDateEntity.DateSignedBean.class);

            String[] yM=yMd.split("-");

            // Calendar.DAY_OF_WEEK of the first of the month, 1 for Sunday through 7 for Saturday.
            int week=getDayofWeek(yMd+"-01");

            startTime=getArguments().getLong(START_TIME);
            endTime=getArguments().getLong(END_TIME);
            LogUtil.d("KSDASD",yMd+"  "+week);

            // Header row uses status 3 and starts on Sunday, matching the 1-to-7 order of
            // DAY_OF_WEEK.
            data.add(new PlanCalendarEntity("日",3));
            data.add(new PlanCalendarEntity("一",3));
            data.add(new PlanCalendarEntity("二",3));
            data.add(new PlanCalendarEntity("三",3));
            data.add(new PlanCalendarEntity("四",3));
            data.add(new PlanCalendarEntity("五",3));
            data.add(new PlanCalendarEntity("六",3));

            // week-1 blank cells push day 1 under its weekday: if the first is a Wednesday (4),
            // three blanks fill Sunday to Tuesday.
            for (int i=0;i<week-1;i++){
                data.add(new PlanCalendarEntity("",0));

            }


         // Today's year, month and day as strings, compared as integers against the shown month
         // and each day.
         String[] today=   DateUtils.time2String(System.currentTimeMillis(),"yyyy-MM-dd").split("-");
            int count= CalendarUtils.getDayByMonth(Integer.parseInt( yM[0]),Integer.parseInt(yM[1]));
            for (int i=0;i<count;i++){
                String day=(i+1)+"";
                if (i+1<0)  day="0"+(i+1)+"";
                // The day number is appended without zero padding, e.g. "2024-03" plus "-5" gives
                // "2024-03-5".
                String ymd=yMd+"-"+day;
                try {
                    //该日期时间戳
                    long time=DateUtils.dateToStamp(ymd,"yyyy-MM-dd");
                    int todayY=Integer.parseInt(today[0]);
                   int todayM=Integer.parseInt(today[1]);
                   int todayD=Integer.parseInt(today[2]);

                    boolean finished=false;
                    int index=0;
                    // Linear search over the signed records. The first record whose date stamp
                    // equals this day's stamp is used.
                    for (int j=0;j<dateSignedBeans.size();j++){
                       long beanTime=DateUtils.dateToStamp(dateSignedBeans.get(j).getSignedDate(),"yyyy-MM-dd");
                       if ( time== beanTime){
                           finished=true;
                           index=j;
                           break;
                       }
                    }
                    if (finished){
                        int status=dateSignedBeans.get(index).getSignedStatus();

                        // A signed record with status 1 gives code 5 whether or not the day is
                        // today.
                        if (status==1){
                            data.add(new PlanCalendarEntity((i+1)+"",5));
                        }else {
                            // For today, the code depends on whether the plan ended before the
                            // start of today: code 1 if it did, code 6 otherwise.
                            if (todayY==Integer.parseInt( yM[0])&&todayM==Integer.parseInt(yM[1])&&todayD==i+1){

                                long endM=DateUtils.dateToStamp(todayY+"-"+todayM+"-"+todayD,"yyyy-MM-dd");
                                if (endTime<endM) {
                                    data.add(new PlanCalendarEntity((i + 1) + "", 1));

                                }else {
                                    data.add(new PlanCalendarEntity((i+1)+"",6));

                                }
                            }else {
                                // A signed record that is not status 1 and not today gives code 4.
                                data.add(new PlanCalendarEntity((i+1)+"",4));

                            }

                        }
                    }else{
                        // Same today rule as above, applied to a day with no signed record.
                        if (todayY==Integer.parseInt( yM[0])&&todayM==Integer.parseInt(yM[1])&&todayD==i+1){
                            long endM=DateUtils.dateToStamp(todayY+"-"+todayM+"-"+todayD,"yyyy-MM-dd");
                            if (endTime<endM) {
                                data.add(new PlanCalendarEntity((i + 1) + "", 1));

                            }else {
                                data.add(new PlanCalendarEntity((i+1)+"",6));
                            }
                        }else {
                            // The plan range is inclusive at both ends. Days inside it get code 2
                            // and days outside get code 1.
                            if (time>=startTime&&time<=endTime){
                                data.add(new PlanCalendarEntity((i+1)+"",2));
                            }else {
                                data.add(new PlanCalendarEntity((i+1)+"",1));
                            }

                        }

                    }

                } catch (ParseException e) {
                    // A day whose string fails to parse gets no cell, so every later day would
                    // shift one column to the left.
                    e.printStackTrace();
                }

            }



            // The adapter holds this same list from initView, so a full refresh is enough to show
            // the filled cells.
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_calendar;
    }

    @Override
    public void showError() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void onError(Throwable e) {

    }


    @Override
    protected void lazyLoad() {

    }


    /**
     * An empty string uses the current time. If parsing fails the calendar keeps the current time,
     * so the result is today's weekday.
     */
    private int getDayofWeek(String times){
        Calendar cal = Calendar.getInstance();
        Date date=null;
        if(times.equals("")){
            date=new Date(System.currentTimeMillis());
            cal.setTime(date);
        }else{
            SimpleDateFormat sdw = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            try {
                date = sdw.parse(times);
            } catch (ParseException e) {
                date=null;
                e.printStackTrace();
            }
            if (date != null) {
                cal.setTime(new Date(date.getTime()));
            }
        }

        return cal.get(Calendar.DAY_OF_WEEK);
    }

}
