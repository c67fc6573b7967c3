/*
 * Lets the user rate a whole activity with stars and an optional comment of at most 160 bytes,
 * then posts the score. getIntentData reads the activity id. findView sets up the star widget and
 * text box, and bindData loads the score description array. The back, submit, star and text
 * listeners in setListener work through the package-visible fields such as score and countText.
 * submitScore posts the result through responseHandler.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.ui.MaxByteLengthEditText;
import net.quameto.guluguluapp.ui.StarRating;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.util.ViewUtil;

public class HuodongScoreActivity extends BaseActivity {

    private LinearLayout submitLayout;
    private Titlebar titleBar;
    private StarRating scoreRating;
    TextView descriptionText;
    /**
     * Loaded in bindData, so it is null before that call.
     */
    String[] scoreDescs;
    MaxByteLengthEditText replyEditText;
    TextView countText;
    String huodongId;
    /**
     * The limit is passed to setMaxByteLength, so it counts bytes rather than characters.
     */
    private final int maxLength = 160;
    /**
     * Starts at 0 to match the empty star rating set in findView.
     */
    int score = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huodong_score_yoyo);
    }

    @Override
    protected void findView() {
        titleBar = (Titlebar) findViewById(R.id.title_bar);
        titleBar.setTitle("活动评分");
        titleBar.setLeftImage(R.drawable.titlebar_back_bnt_selector);
        submitLayout = (LinearLayout) findViewById(R.id.submit_layout);
        scoreRating = (StarRating) findViewById(R.id.score_rating);
        scoreRating.setStarImages(R.drawable.pingfen_big_normal, R.drawable.pingfen_big_good,
                R.drawable.pingfen_big_bad, -1, -1);
        scoreRating.setStarLayoutParams(64, 61, 15);
        // Starts with no stars, matching score 0.
        scoreRating.setRating(0.0f);
        descriptionText = (TextView) findViewById(R.id.description_score);
        replyEditText = (MaxByteLengthEditText) findViewById(R.id.huodong_reply);
        replyEditText.setMaxByteLength(maxLength);
        countText = (TextView) findViewById(R.id.count_textview);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        huodongId = intent.getStringExtra("huodong_id");
    }

    /**
     * Sends the activity id, the score as a decimal string, and the comment. An empty or null
     * comment is replaced by defaultContent: content "" with defaultContent "good" sends "good".
     */
    public void submitScore(String activityId, int score, String defaultContent, String content) {
        Map<String, String> param = new HashMap<>();
        param.put("activityId", activityId);
        param.put("score", score + "");
        content = TextUtils.isEmpty(content) ? defaultContent : content;
        param.put("content", content);
        YoYoClient.startRequestHadId(ApiConfig.scoreActivity(), param, responseHandler);
    }

    /**
     * This field initializer runs at construction, so the handler exists before any submit.
     */
    private ResponeHandler<Response> responseHandler = new HuodongScoreHandler(this);

    @Override
    protected void bindData() {
        scoreDescs = getResources().getStringArray(R.array.huodong_score_desc);
    }

    @Override
    protected void onDestroy() {
        // The keyboard is hidden before super.onDestroy() tears the activity down.
        ViewUtil.hideKeyboard(replyEditText);
        super.onDestroy();
    }

    @Override
    protected void setListener() {
        titleBar.setLeftButtonClickListener(new HuodongScoreBackListener(this));
        submitLayout.setOnClickListener(new HuodongScoreSubmitListener(this));
        scoreRating.setUpdateStateListener(new HuodongScoreSelectListener(this));
        replyEditText.addTextChangedListener(new HuodongScoreTextWatcher(this));
    }
}
