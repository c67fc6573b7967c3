/*
 * Lists the signup deadline choices for an activity and offers only those that fit before it
 * starts. The start time arrives as a string extra and the server time as a long extra. bindData
 * loads the full option array and passes the gap between the two times to getDeadlineOptions. Item
 * clicks and the back button are handled by separate listener classes.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.ui.Titlebar;

/**
 * 活动时间终点设置
 * 
 * 
 */
public class DeadlineChooseActivity extends BaseActivity {
    private Titlebar titlebar;
    private ListView timeList;
    List<String> deadlines;
    private long startTime;
    private long systemTime;

    /**
     * Keeps a prefix of deadlines whose length grows with the whole hours left until the start.
     * Integer division drops the minutes, so a start 30.9 hours ahead gives hour 30 and the first
     * four options. A start in the past gives a negative hour and one option. The result is a
     * subList view of deadlines, which must already be loaded and hold at least seven entries.
     */
    public List<String> getDeadlineOptions(long start_time, long systime) {
        List<String> options = new ArrayList<String>();
        long start = start_time;
        long systime1 = systime;
        long ms =start - systime1;
        int hour = (int) (ms / 3600 / 1000);

        if (hour < 5) {
            options = deadlines.subList(0, 1);

        } else if (5 <= hour && hour < 8) {
            options = deadlines.subList(0, 2);

        } else if (8 <= hour && hour < 26) {
            options = deadlines.subList(0, 3);

        } else if (26 <= hour && hour < 74) {
            options = deadlines.subList(0, 4);

        } else if (74 <= hour && hour < 170) {
            options = deadlines.subList(0, 5);

        } else if (170 <= hour && hour < 338) {
            options = deadlines.subList(0, 6);

        } else if (338 <= hour && hour < 722) {
            options = deadlines.subList(0, 7);

        } else {
            // Starts 722 or more hours ahead are offered every option.
            options = deadlines;
        }
        return options;
    }

    protected void bindData() {
        super.bindData();
        // This must be loaded before getDeadlineOptions runs on the next lines.
        deadlines = Arrays.asList(getResources().getStringArray(R.array.huodong_signup_end_time_array));
        titlebar.setTitle(getString(R.string.signup_time));
        timeList.setAdapter(new ArrayAdapter<String>(this, R.layout.item_deadline_yoyo, R.id.deadline,
                getDeadlineOptions(startTime, systemTime)));
    }

    protected void findView() {
        super.findView();
        titlebar = (Titlebar) findViewById(R.id.titlebar);
        timeList = (ListView) findViewById(R.id.time_list);
    }

    protected void getIntentData(Intent intent) {
        String time = intent.getStringExtra("startTime");
        // A missing or non-numeric extra makes parseLong throw NumberFormatException.
        startTime = Long.parseLong(time);
        // Falls back to the current time when the caller passes no systime.
        systemTime = intent.getLongExtra("systime", XmppUtils.getCurrentTime());
    }

    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_time_choose_yoyo);
    }

    protected void setListener() {
        super.setListener();
        timeList.setOnItemClickListener(new DeadlineItemClickListener(this));
        this.titlebar.setLeftButtonClickListener(new DeadlineBackClickListener(this));
    }
}
