/*
 * Plays a chat or topic voice clip, with an animated icon beside a text label. play looks up a
 * local file path stored under the clip URL and plays it through playFile when the file exists.
 * Otherwise it starts a download task on a new thread, with a listener that holds this view. One
 * MediaPlayer is shared by every instance through a static field, and a weak reference records
 * which view last started playback. A tap on any view while audio plays therefore stops it and
 * resets that view's icon. isLeft and pageType choose the icon and animation drawables.
 */
package net.quameto.guluguluapp.module.topic.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.protocol.util.HttpConfigurationUtil;
import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.module.download.services.DownloadTask;
import net.quameto.guluguluapp.module.facecenter.model.DownloadingModel;
import net.quameto.guluguluapp.module.topic.bean.Voice;
import net.quameto.guluguluapp.util.Md5Hasher;
import net.quameto.guluguluapp.util.UserPrefs;

/**
 * 播放录音文件用的控件。
 * <p>
 * 用于播放聊天中的声音文件。
 * 
 */
public class PlayVoiceView2 extends RelativeLayout {

    /**
     * Shared by every instance, so only one clip plays at a time. stopPlayer releases it and sets
     * it back to null.
     */
    public static MediaPlayer player;

    static MediaPlayer.OnCompletionListener completionListener;

    /**
     * Held weakly, so a view that has left the screen can be collected. get() may return null, and
     * callers check for that.
     */
    private static WeakReference<PlayVoiceView2> playingView;

    private ImageView voiceIcon;

    private TextView labelText;

    private Context context;

    /** 是否是左侧消息 */
    private boolean isLeft = true;

    /** 页面类型。0.聊天页面，1.话题页面默认是0 */
    private int pageType = 0;

    private AnimationDrawable animation;

    /**
     * Path of the local audio file. play sets it from stored prefs, setVoicePath can also set it,
     * and playCached reads it.
     */
    private String voicePath;

    public PlayVoiceView2(Context context) {
        super(context);
        init(context);
    }

    public PlayVoiceView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        voiceIcon = new ImageView(context);
        // The fixed ids 51 and 52 let the label's RIGHT_OF rule below refer to the icon.
        voiceIcon.setId(51);
        updateIcon();

        labelText = new TextView(context);
        labelText.setId(52);

        addView(voiceIcon);
        addView(labelText);

        LayoutParams layoutParams = new LayoutParams(
                (int) getResources().getDimension(R.dimen.a_34), (int) getResources()
                        .getDimension(R.dimen.a_34));
        // -1 is RelativeLayout.TRUE, which turns the rule on.
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        voiceIcon.setLayoutParams(layoutParams);

        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.a_16);
        layoutParams.addRule(CENTER_VERTICAL, -1);
        layoutParams.addRule(RIGHT_OF, 51);
        labelText.setGravity(Gravity.CENTER);
        labelText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.t_32));
        labelText.setTextColor(getResources().getColor(R.color.orange));
        labelText.setLayoutParams(layoutParams);

    }

    /**
     * 播放音频文件
     */
    private void playFile(String path) {
        // 清理播放器
        if (player == null) {
            player = new MediaPlayer();
        } else if (player != null && player.isPlaying()) {
            // A tap while anything plays acts as stop. Playback ends, and both the view that
            // started it and this view reset their icons. The method then returns without starting
            // this path.
            player.stop();
            PlayVoiceView2 view = playingView != null ? playingView.get() : null;
            if (view != null) {
                view.stopAnimation();
                view.updateIcon();
            }
            stopAnimation();
            updateIcon();
            return;
        } else {
            // An idle player left from an earlier clip is released and replaced, so setDataSource
            // runs on a fresh instance.
            player.release();
            player = null;
            player = new MediaPlayer();
        }

        try {
            player.setDataSource(path);
            // prepare is synchronous, so the file is loaded on the calling thread before start.
            player.prepare();
            player.start();
            player.setVolume(1, 1);
            player.setOnCompletionListener(new VoicePlayCompletionListener(this));
            startAnimation();
            // The view is recorded only after start succeeds, so a failed load never becomes the
            // playing view.
            playingView = new WeakReference<PlayVoiceView2>(this);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while loading or starting releases the shared player and restores the
            // idle icon.
            reset();
        }
    }

    /**
     * 下载对应的语音并播放
     */
    private void downloadAndPlay(Voice voice) {
        if (voice != null) {
            // The MD5 hex of the clip URL is the model's first argument, so every download of one
            // clip gets the same value.
            String tempPath = Md5Hasher.md5Hex(voice.url);
            String url = HttpConfigurationUtil.getFullUrl(voice.url);
            try {
                DownloadingModel downloadingModel = new DownloadingModel(tempPath, url, 0);
                downloadingModel.type = 2;
                DownloadTask task = new DownloadTask(YoYoApplication.getInstance(),
                        downloadingModel, new VoiceDownloadListener(this, voice));
                // The download runs on its own thread, so this call returns at once.
                new Thread(task).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 停止播放
     */
    public static void stopPlayer() {
        // A playing player is stopped; any player is then released and cleared.
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
    }

    /**
     * 设置播放完成的监听器
     */
    public static void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    /**
     * 把相对应的图标弄上
     */
    public void updateIcon() {
        // pageType 0 picks a left or right chat icon; any other value uses the same icon on both
        // sides.
        if (isLeft) {
            voiceIcon.setImageResource(pageType == 0 ? R.drawable.yuyin_donghua3
                    : R.drawable.huati_yuyin);
        } else {
            voiceIcon.setImageResource(pageType == 0 ? R.drawable.yuyin_donghua6
                    : R.drawable.huati_yuyin);
        }
    }

    /**
     * 没有文字时语音条居中，否则垂直居中
     */
    public void updateLayout(String text) {
        LayoutParams layoutParams = (LayoutParams) voiceIcon.getLayoutParams();
        // Empty or null text centres the icon in the whole view and switches to the no-text icon.
        // Otherwise only vertical centring is added.
        if (TextUtils.isEmpty(text)) {
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            voiceIcon.setImageResource(R.drawable.huati_yuyin_no);
        } else {
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        }
    }

    /**
     * 播放语音
     */
    public void play(Voice voice) {
        if (voice != null) {
            // The stored value is keyed by the clip URL. Both an empty value and a path whose file
            // is gone lead to a fresh download.
            voicePath = UserPrefs.getInstance(context).getStoredText(voice.url);
            if (TextUtils.isEmpty(voicePath)) {
                downloadAndPlay(voice);
            } else {
                File file = new File(voicePath);
                if (file != null && file.exists()) {
                    playCached();
                } else {
                    downloadAndPlay(voice);
                }
            }
        }
    }

    /**
     * 直接播放之前保存的语音文件
     */
    public void playCached() {
        if (!TextUtils.isEmpty(voicePath)) {
            playFile(voicePath);
        }
    }

    /**
     * 开始语音的动画
     */
    public void startAnimation() {
        // pageType 1 uses one animation for both sides. Other page types choose left or right by
        // isLeft.
        if (pageType == 1) {
            voiceIcon.setImageResource(R.anim.play_voice_huati);
        } else if (isLeft) {
            voiceIcon.setImageResource(R.anim.play_voice_anim_left);
        } else {
            voiceIcon.setImageResource(R.anim.play_voice_anim_right);
        }

        Drawable drawable = voiceIcon.getDrawable();
        if (drawable != null) {
            // Only an AnimationDrawable is kept in the field; stopAnimation uses it later.
            if (drawable instanceof AnimationDrawable) {
                animation = (AnimationDrawable) drawable;
            }
            if (animation != null) {
                animation.start();
            }
        }
    }

    /**
     * 重置播放器，并停止动画
     */
    public void reset() {
        // The player is static, so reset also stops audio that another instance started.
        stopPlayer();
        stopAnimation();
        updateIcon();
    }

    /**
     * 结束语音动画
     */
    public void stopAnimation() {
        if (animation != null) {
            animation.stop();
        }
    }

    // /////////////////////////////////////////////////////////
    // ///////////////// 属性 ////////////////////////
    // /////////////////////////////////////////////////////////

    public int getPageType() {
        return pageType;
    }

    /**
     * 设置布局的背景
     */
    public void setBackground(int resId) {
        setBackgroundResource(resId);
    }

    /**
     * 设置语音的图片
     */
    public void setImage(int resId) {
        voiceIcon.setImageResource(resId);
    }

    /**
     * 设置语音的模式
     * 
     * @param isLeft 是否在左侧
     */
    public void setMode(boolean isLeft) {
        this.isLeft = isLeft;
        // Changing sides refreshes the idle icon at once, which setPageType does not do.
        updateIcon();
    }

    /**
     * 设置类型，0.聊天页面，1.话题页面默认是0
     */
    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    /**
     * 设置语音的样式
     */
    public void setStyle(int resid) {
        labelText.setTextAppearance(context, resid);
    }

    /**
     * 设置语音的文字
     */
    public void setText(String text) {
        labelText.setText(text);
    }

    /**
     * 设置文字颜色
     */
    public void setTextColor(int color) {
        labelText.setTextColor(color);
    }

    /**
     * 设置词语音控件的显示场景
     * 
     * @param pageType 0：聊天，1：话题
     */
    public void setView(int pageType) {
        // Unlike setPageType, this also restyles the label and swaps the icon right away. Chat
        // gets style a26a; any other value gets the orange size used in init.
        this.pageType = pageType;

        if (pageType == 0) {
            labelText.setTextAppearance(context, R.style.a26a);

            if (isLeft) {
                voiceIcon.setImageResource(R.drawable.yuyin_donghua3);
            } else {
                voiceIcon.setImageResource(R.drawable.yuyin_donghua6);
            }
        } else {

            labelText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(R.dimen.t_32));
            labelText.setTextColor(getResources().getColor(R.color.orange));
            if (isLeft) {
                voiceIcon.setImageResource(R.drawable.huati_yuyin);
            } else {
                voiceIcon.setImageResource(R.drawable.huati_yuyin);
            }
        }
    }

    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }

    public String getVoicePath() {
        return voicePath;
    }
}
