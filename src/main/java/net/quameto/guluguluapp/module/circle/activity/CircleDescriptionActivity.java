/*
 * Shows a circle's description text and a three-line statistics block, using only values passed in
 * the launching Intent. The static start method writes the circle type, description and three
 * counts as extras, and getIntentData reads them back under the same keys. findView locates the
 * two text views, and bindData fills them. bindData also sets the title and picks an event code
 * from the circle type.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.TitleBarActivity;
import net.quameto.guluguluapp.ui.faceview.FaceTextView;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.YoYoEnum;

public class CircleDescriptionActivity extends TitleBarActivity {
    /**
     * Three %d slots are filled in order with hotDegree, topicCount and activityCount; for example
     * 5, 12 and 3 give three lines ending in 5, 12 and 3.
     */
    private String statsFormat = "热辣度：%d\n话题数：%d\n活动数：%d";

    private String description;
    private int circleType;
    private int hotDegree;
    private int topicCount;
    private int activityCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_description_yoyo);
    }

    @Override
    protected void findView() {

        super.findView();

        descTextView = (FaceTextView) findViewById(R.id.desc_textview);
        statsTextView = (TextView) findViewById(R.id.desc_fad_tv);

    }

    @Override
    protected void bindData() {
        super.bindData();

        setTitle(getString(R.string.circle_desc));

        descTextView.setText(description);
        // The 18 dp emoji size is converted to pixels so it scales with screen density.
        descTextView.setEmojiconSize(ScreenUtils.dpToPx(18.0F));
        statsTextView.setText(String.format(statsFormat, hotDegree, topicCount, activityCount));

        updateEventCode();
    }

    @Override
    protected void setListener() {

        super.setListener();

    }

    @Override
    protected void getIntentData(Intent intent) {

        super.getIntentData(intent);

        // If the type extra is absent it defaults to PRIVATE, which makes updateEventCode pick the
        // private-circle code. Absent counts default to 0.
        circleType = intent.getIntExtra("circleType", YoYoEnum.CircleType.PRIVATE.getValue());
        description = intent.getStringExtra("desc");
        // These keys must match the ones written in start character for character, or the value
        // silently reads as 0.
        hotDegree = intent.getIntExtra("hocDegree", 0);
        topicCount = intent.getIntExtra("toppicCount", 0);
        activityCount = intent.getIntExtra("huodongCount", 0);
    }

    private void updateEventCode() {
        // Any value other than PRIVATE, including unknown ones, selects the second code.
        if (circleType == YoYoEnum.CircleType.PRIVATE.getValue()) {
            setEventCode(EventCodes.srqQzA043);
        } else {
            setEventCode(EventCodes.gzqQzA043);
        }
    }

    private FaceTextView descTextView;
    private TextView statsTextView;

    /**
     * Nothing is validated here; the values go straight into extras for getIntentData to read.
     */
    public static void start(Context context, int circleType, String desc, int hotDegree, int topicCount, int activityCount) {
        Intent intent = new Intent(context, CircleDescriptionActivity.class);
        intent.putExtra("circleType", circleType);
        intent.putExtra("desc", desc);
        intent.putExtra("hocDegree", hotDegree);
        intent.putExtra("toppicCount", topicCount);
        intent.putExtra("huodongCount", activityCount);
        context.startActivity(intent);
    }
}
