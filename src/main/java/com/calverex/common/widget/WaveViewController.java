/*
 * Drives a WaveView's animated properties. The constructor starts two endless animations: a linear
 * horizontal wave shift repeating every 2 seconds, and an amplitude that swings between nearly
 * flat and 0.05 and back over 5 seconds each way. setWaterLevel converts a percentage to a 0-1
 * ratio, builds a short decelerating animation from the previous level to the new one, and starts
 * it through showWave.
 */
package com.calverex.common.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.gelitenight.waveview.library.WaveView;

import java.util.ArrayList;
import java.util.List;

public class WaveViewController {

    private WaveView waveView;

    private AnimatorSet animatorSet;

    /**
     * Ratio from 0 to 1 that the next level animation starts from; copied from currentLevel on
     * each setWaterLevel call.
     */
    private float previousLevel = 0;

    private float currentLevel;

    public WaveViewController(WaveView waveView) {
        this.waveView = waveView;
        ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(this.waveView, "waveShiftRatio", 0f, 1f);
        waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
        waveShiftAnim.setDuration(2000);
        waveShiftAnim.setInterpolator(new LinearInterpolator());
        waveShiftAnim.start();

        ObjectAnimator amplitudeAnim = ObjectAnimator.ofFloat(this.waveView, "amplitudeRatio", 0.0001f, 0.05f);
        amplitudeAnim.setRepeatCount(ValueAnimator.INFINITE);
        amplitudeAnim.setRepeatMode(ValueAnimator.REVERSE);
        amplitudeAnim.setDuration(5000);
        amplitudeAnim.setInterpolator(new LinearInterpolator());
        amplitudeAnim.start();
    }

    public void showWave() {
        waveView.setShowWave(true);
        if (animatorSet != null) {
            animatorSet.start();
        }
    }

    private void animateWaterLevel() {
        List<Animator> animatorList = new ArrayList<>();
        // Example: setWaterLevel(30) followed by setWaterLevel(75) animates the ratio from 0.3 to
        // 0.75 over 100 ms.
        ObjectAnimator waterLevelAnim = ObjectAnimator.ofFloat(waveView, "waterLevelRatio", previousLevel, currentLevel);
        waterLevelAnim.setDuration(100);
        waterLevelAnim.setInterpolator(new DecelerateInterpolator());
        animatorList.add(waterLevelAnim);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);
    }

    /**
     * @param currentLevel water level in percent (0-100)
     */
    public void setWaterLevel(float currentLevel) {
        // The old ratio is saved before being overwritten, so each animation starts at the
        // previously requested level.
        previousLevel = this.currentLevel;
        this.currentLevel = currentLevel / 100F;
        animateWaterLevel();
        showWave();
    }

}
