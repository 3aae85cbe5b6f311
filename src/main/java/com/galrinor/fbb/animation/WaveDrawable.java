/*
 * Draws three concentric rings that grow from the centre and fade out. An endlessly repeating
 * linear 0→1 animator stores each value in progress and invalidates. startAnimation and
 * stopAnimation switch both the animator and the running flag, and draw paints nothing while
 * stopped. That is why stopAnimation also invalidates: the next draw clears the rings.
 */
package com.galrinor.fbb.animation;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/** 由中心向外扩散的波纹 */
public class WaveDrawable extends Drawable {

	private static final int WAVES = 3;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final ValueAnimator animator;
	private final int color;
	private float progress;
	private int alpha = 255;
	private boolean running;

	public WaveDrawable(int color, int duration) {
		this.color = color;
		animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(duration);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setInterpolator(new LinearInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				progress = (Float) animation.getAnimatedValue();
				invalidateSelf();
			}
		});
	}

	public void startAnimation() {
		running = true;
		// Starts the animator only when it is not already started, so repeated calls keep the
		// current phase.
		if (!animator.isStarted()) {
			animator.start();
		}
	}

	public void stopAnimation() {
		running = false;
		animator.cancel();
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		if (!running) {
			return;
		}
		Rect bounds = getBounds();
		float max = Math.min(bounds.width(), bounds.height()) / 2f;
		for (int i = 0; i < WAVES; i++) {
			// Spaces the waves a third of a cycle apart and wraps at 1: with progress 0.8, wave 1
			// sits at (0.8 + 0.333) % 1 ≈ 0.133, so it is small and nearly opaque.
			float fraction = (progress + (float) i / WAVES) % 1f;
			paint.setColor(color);
			// Combines the colour's own alpha, the drawable alpha and the fade. With both alphas
			// at 255 and fraction 0.25 this gives 255 * 255 / 255 * 0.75 = 191.
			paint.setAlpha((int) (Color.alpha(color) * alpha / 255 * (1 - fraction)));
			canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), max * fraction, paint);
		}
	}

	@Override
	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
