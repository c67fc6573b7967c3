/*
 * Lets the user rate one member of an activity with stars and an optional comment of at most 60
 * bytes, then posts the score. getIntentData reads the activity id, user id and user name.
 * findView sets up the star widget and text box, and bindData loads the score and member
 * description arrays. The listeners added in setListener work through the package-visible fields
 * such as score, descriptionText and countText. submitScore posts the result through
 * responseHandler.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.content.Intent;
import android.os.Bundle;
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

public class HuodongMemberScoreActivity extends BaseActivity {

    private LinearLayout submitLayout;
    private Titlebar titleBar;
    private StarRating scoreRating;
    TextView descriptionText;
    /**
     * Both arrays are loaded in bindData, so they are null until it runs.
     */
    String[] scoreDescs, memberDescs;
    String alterReason;
    MaxByteLengthEditText replyEditText;
    TextView countText;
    private String userId;
    String userName;
    private String activityId;
    /**
     * Starts at 0 to match the empty star rating set in findView.
     */
    int score = 0;
    /**
     * The limit is applied through setMaxByteLength, so it counts bytes rather than characters.
     */
    private final int maxLength = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_score_yoyo);
    }

    @Override
    protected void findView() {
        super.findView();
        titleBar = (Titlebar) findViewById(R.id.title_bar);
        titleBar.setTitle("评分");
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
        activityId = intent.getStringExtra("huodong_id");
        userId = intent.getStringExtra("userId");
        userName = intent.getStringExtra("userName");
    }

    /**
     * Sends the score as a decimal string, so 4 becomes "4". The reason goes under the key
     * "alterteason" exactly as written.
     */
    final void submitScore(int score, String scoreDeatail, String alterReason) {
        Map<String, String> param = new HashMap<>();
        param.put("activityId", activityId);
        param.put("userId", userId);
        param.put("score", score + "");
        param.put("scoreDetail", scoreDeatail);
        param.put("alterteason", alterReason);
        YoYoClient.startRequestHadId(ApiConfig.scoreMember(), param, responseHandler);
    }

    /**
     * This field initializer runs when the activity is constructed, so the handler exists before
     * any submit.
     */
    private ResponeHandler<Response> responseHandler = new HuodongMemberScoreHandler(this);

    @Override
    protected void bindData() {
        super.bindData();
        scoreDescs = getResources().getStringArray(R.array.member_score_desc);
        memberDescs = getResources().getStringArray(R.array.member_desc);
    }

    @Override
    protected void setListener() {
        titleBar.setLeftButtonClickListener(new HuodongMemberScoreBackListener(this));
        scoreRating.setUpdateStateListener(new HuodongMemberScoreSelectListener(this));
        submitLayout.setOnClickListener(new HuodongMemberScoreSubmitListener(this));
        replyEditText.addTextChangedListener(new HuodongMemberScoreTextWatcher(this));
    }
}
