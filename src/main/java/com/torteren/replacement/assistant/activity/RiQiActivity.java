/*
 * Counts the days between two user-picked dates and also shows a list built from XingZuoModel data
 * and two banner ads. Tapping either date text opens a DatePickerDialog set to today and writes
 * the choice back as text. Tapping the start image parses both texts and writes the rounded day
 * difference into days. The text views are the only store of the chosen dates; startTime and
 * endTime just keep the last parsed values.
 */
package com.torteren.replacement.assistant.activity;

import android.app.DatePickerDialog;
import android.icu.util.Calendar;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torteren.replacement.assistant.ad.AdActivity;
import com.torteren.replacement.assistant.adapter.RiQiXingZuoAdapter;
import com.torteren.replacement.assistant.entity.XingZuoModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import yfhecv.com.uzloxkjmtw.R;

public class RiQiActivity extends AdActivity {
    @BindView(com.torteren.replacement.assistant.R.id.tv_kaishiriqi)
    TextView startDate;

    @BindView(com.torteren.replacement.assistant.R.id.start)
    ImageView start;

    @BindView(com.torteren.replacement.assistant.R.id.tv_jieshuriqi)
    TextView endDate;

    @BindView(com.torteren.replacement.assistant.R.id.topbar)
    QMUITopBarLayout topBarLayout;

    @BindView(com.torteren.replacement.assistant.R.id.tv_tianshu)
    TextView days;

    @BindView(com.torteren.replacement.assistant.R.id.list)
    RecyclerView list;

    @BindView(R.id.bannerView)
    FrameLayout bannerView;


    private RiQiXingZuoAdapter mRiQiXingZuoAdapter;

    private static final String TAG = "TAG";

    private long startTime;
    private long endTime;
    /**
     * 一天的毫秒数
     */
    private static final int ONE_DAY_MS = 24 * 60 * 60 * 1000;

    @Override
    protected int getContentViewId() {
        return com.torteren.replacement.assistant.R.layout.activity_riqi;
    }

    @Override
    protected void init() {
        topBarLayout.setTitle("日期计算器");
        topBarLayout.addLeftImageButton(com.torteren.replacement.assistant.R.mipmap.back_white_icon, com.torteren.replacement.assistant.R.id.topbar_right_btn).setOnClickListener(v -> finish());

        mRiQiXingZuoAdapter = new RiQiXingZuoAdapter(XingZuoModel.getData());
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mRiQiXingZuoAdapter);

        startDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // android.icu.util.Calendar is only available from API level 24.
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(RiQiActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // The picker's month is zero-based, hence +1. Month and day are written
                        // without zero padding, which the yyyy年MM月dd日 parser still accepts because
                        // the 年, 月 and 日 characters separate the numeric fields.
                        startDate.setText(year + "年" + (month + 1) + "月" + dayOfMonth + "日");
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();

            }
        });

        endDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(RiQiActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        endDate.setText(year + "年" + (month + 1) + "月" + dayOfMonth + "日");
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });


        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The parser uses the default time zone, so both dates become local midnight.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");

                try {
                    // Text that does not match the pattern throws ParseException. It is only
                    // printed below, so days keeps its previous value.
                    startTime = sdf.parse(startDate.getText().toString()).getTime();
                    Log.d(TAG, "开始时间: " + startTime);

                    endTime = sdf.parse(endDate.getText().toString()).getTime();
                    Log.d(TAG, "结束时间: " + endTime);

                    // The three checks are independent. When the start is later, only the tip is
                    // shown, and days is not changed because neither following condition holds.
                    if (startTime > endTime) {
                        showErrorTip(topBarLayout,"开始日期不能大于结束日期");
                    }

                    if (endTime == startTime) {
                        days.setText("0");
                    }

                    if (endTime > startTime) {
                        // Example: three calendar days spanning a spring-forward change are 71 h =
                        // 255,600,000 ms; 255,600,000 / 86,400,000 ≈ 2.958, which rounds to 3.
                        long time = endTime - startTime;
                        // Rounded, since a day across a daylight-saving change is an hour shorter or longer.
                        long timeDays = Math.round(time / (double) ONE_DAY_MS);
                        days.setText(Long.toString(timeDays));
                        Log.d(TAG, "相差: " + timeDays);
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        // The second banner container is found with findViewById because it has no bound field.
        showSecondPageAd_TwoBanner(bannerView,findViewById(R.id.bannerView2));
    }
}
