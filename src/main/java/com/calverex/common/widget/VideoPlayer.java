/*
 * Video player view built on JZVideoPlayerStandard, with its own layout, a play-count label and a
 * thumbnail image. Its overrides of the base class's state callbacks show the label and thumbnail
 * only before playback and after completion, and set the visibility of the base controls.
 * Starting, playing, pausing and completing playback each post a PlayerEvent on the default
 * EventBus so other components can react.
 */
package com.calverex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.calverex.common.R;
import com.calverex.common.event.PlayerEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频播放
 */

public class VideoPlayer extends JZVideoPlayerStandard {
    private TextView playCountView;
    /**
     * Flipped on each click of the start button and returned by getState(); no playback callback
     * changes it.
     */
    private boolean playing;
    public ImageView thumbImage;

    private LinearLayout startLayout;
    private ImageView startButton;

    public VideoPlayer(Context context) {
        super(context);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_player_layout;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        playCountView = (TextView) findViewById(R.id.tv_play_count);
        thumbImage = (ImageView) findViewById(R.id.iv);

        startLayout = (LinearLayout) findViewById(R.id.start_layout);
        startButton = (ImageView) findViewById(R.id.start);
        playCountView.setOnClickListener(this);
        // currentState is forced to 0 after the base init, and again in onStateNormal and
        // onStateAutoComplete.
        currentState = 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Runs before super.onTouch, so it reads bottomContainer's visibility as it was
                // before this touch. While currentState is 3, startLayout is shown only when that
                // bar is hidden.
                if (currentState == 3) {
                    if (bottomContainer.getVisibility() == VISIBLE) {
                        startLayout.setVisibility(GONE);
                    } else {
                        startLayout.setVisibility(VISIBLE);
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouch(v, event);
    }

    public boolean getState() {
        return playing;
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        playCountView.setVisibility(VISIBLE);
        thumbImage.setVisibility(VISIBLE);
        currentState = 0;
    }

    @Override
    public void onStatePreparing() {
        // The label and thumbnail are hidden before the base class updates its own views.
        playCountView.setVisibility(GONE);
        thumbImage.setVisibility(GONE);
        super.onStatePreparing();
    }

    @Override
    public void startVideo() {
        playCountView.setVisibility(GONE);
        thumbImage.setVisibility(GONE);
        // Posts PlayerEvent(2) before delegating; onStatePlaying posts it again once playback is
        // under way.
        EventBus.getDefault().post(new PlayerEvent(2));
        super.startVideo();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        setAllControlsVisiblity(8, 8, 8, 8, 8, 8, 8);
        EventBus.getDefault().post(new PlayerEvent(2));
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        setAllControlsVisiblity(8, 8, 0, 8, 8, 8, 8);
        // PlayerEvent(1) is posted on pause and on completion, and PlayerEvent(2) on start and on
        // playing.
        EventBus.getDefault().post(new PlayerEvent(1));
    }

    @Override
    public void onStateError() {
        super.onStateError();
    }

    @Override
    public void setProgressAndText(int progress, long position, long duration) {
        super.setProgressAndText(progress, position, duration);
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        // Returns to the idle look: label and thumbnail shown, replay text and startLayout hidden.
        currentState = 0;
        setAllControlsVisiblity(8, 8, 8, 8, 8, 8, 8);
        playCountView.setVisibility(VISIBLE);
        thumbImage.setVisibility(VISIBLE);

        replayTextView.setVisibility(GONE);
        startLayout.setVisibility(GONE);

        EventBus.getDefault().post(new PlayerEvent(1));
    }

    @Override
    public void onInfo(int volumePercent, int brightnessPercent) {
        super.onInfo(volumePercent, brightnessPercent);
    }

    @Override
    public void onError(int volumPercent, int brightnessPercent) {
        super.onError(volumPercent, brightnessPercent);
    }

    /**
     * Empty override, so the base full-screen switch never runs from this player.
     */
    @Override
    public void startWindowFullscreen() {
    }

    @Override
    public void startWindowTiny() {
        super.startWindowTiny();
    }

    @Override
    public void setUp(String url, int urlMapIndex, Object... objects) {
        super.setUp(url, urlMapIndex, objects);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.tv_play_count) {
            // Clicking the play-count label acts as a click on the base thumbnail view.
            thumbImageView.performClick();
        } else if (i == R.id.start) {
            playing = !playing;
            // The start icon follows currentState at click time: the pause image when it is 3, and
            // the play image otherwise.
            if (currentState == 3) {
                startButton.setBackgroundResource(cn.jzvd.R.drawable.jz_pause_normal);
            } else {
                startButton.setBackgroundResource(cn.jzvd.R.drawable.jz_play_normal);
            }

        }
    }

    public void setCount(int count) {
        // count is in seconds. For example, 125 shows as 2'5''; seconds are not zero-padded.
        long minutes = count / 60;
        long seconds = count % 60;

        playCountView.setText(minutes + "'" + seconds + "''");

    }
}
