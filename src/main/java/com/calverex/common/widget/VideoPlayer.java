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
    public void c(Context context) {
        super.c(context);
        playCountView = (TextView) findViewById(R.id.tv_play_count);
        thumbImage = (ImageView) findViewById(R.id.iv);

        startLayout = (LinearLayout) findViewById(R.id.start_layout);
        startButton = (ImageView) findViewById(R.id.start);
        playCountView.setOnClickListener(this);
        m = 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (m == 3) {
                    if (x.getVisibility() == VISIBLE) {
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
    public void h() {
        super.h();
        playCountView.setVisibility(VISIBLE);
        thumbImage.setVisibility(VISIBLE);
        m = 0;
    }

    @Override
    public void i() {
        playCountView.setVisibility(GONE);
        thumbImage.setVisibility(GONE);
        super.i();
    }

    @Override
    public void f() {
        playCountView.setVisibility(GONE);
        thumbImage.setVisibility(GONE);
        EventBus.getDefault().c(new PlayerEvent(2));
        super.f();
    }

    @Override
    public void k() {
        super.k();
        a(8, 8, 8, 8, 8, 8, 8);
        EventBus.getDefault().c(new PlayerEvent(2));
    }

    @Override
    public void l() {
        super.l();
        a(8, 8, 0, 8, 8, 8, 8);
        EventBus.getDefault().c(new PlayerEvent(1));
    }

    @Override
    public void m() {
        super.m();
    }

    @Override
    public void a(int progress, long position, long duration) {
        super.a(progress, position, duration);
    }

    @Override
    public void n() {
        super.n();
        m = 0;
        a(8, 8, 8, 8, 8, 8, 8);
        playCountView.setVisibility(VISIBLE);
        thumbImage.setVisibility(VISIBLE);

        ag.setVisibility(GONE);
        startLayout.setVisibility(GONE);

        EventBus.getDefault().c(new PlayerEvent(1));
    }

    @Override
    public void a(int volumePercent, int brightnessPercent) {
        super.a(volumePercent, brightnessPercent);
    }

    @Override
    public void b(int volumPercent, int brightnessPercent) {
        super.b(volumPercent, brightnessPercent);
    }

    @Override
    public void z() {
    }

    @Override
    public void A() {
        super.A();
    }

    @Override
    public void a(String url, int urlMapIndex, Object... objects) {
        super.a(url, urlMapIndex, objects);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.tv_play_count) {
            ab.performClick();
        } else if (i == R.id.start) {
            playing = !playing;
            if (m == 3) {
                startButton.setBackgroundResource(cn.jzvd.R.drawable.jz_pause_normal);
            } else {
                startButton.setBackgroundResource(cn.jzvd.R.drawable.jz_play_normal);
            }

        }
    }

    public void setCount(int count) {
        long minutes = count / 60;
        long seconds = count % 60;

        playCountView.setText(minutes + "'" + seconds + "''");

    }
}
