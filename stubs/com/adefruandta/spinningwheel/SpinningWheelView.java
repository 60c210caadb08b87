/*
 * Replacement, own code, for the spinning-wheel view library, which no registry serves: a wheel that
 * draws its items as slices and turns on the main looper, reporting the item under the pointer (at
 * the top) where it stops. Only the members that the app calls.
 */
package com.adefruandta.spinningwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.ArrayRes;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class SpinningWheelView extends View {

	public interface OnRotationListener<T> {
		void onRotation();

		void onStopRotation(T item);
	}

	private static final int[] COLORS = {0xFFE53935, 0xFF1E88E5, 0xFF43A047, 0xFFEF6C00};
	private static final float POINTER_ANGLE = 270f;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String[] items = new String[0];
	private OnRotationListener<String> listener;
	/** Angle in degrees where the first slice starts, clockwise from three o'clock. */
	private float angle = new Random().nextInt(360);

	public SpinningWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setItems(@ArrayRes int itemsResId) {
		items = getResources().getStringArray(itemsResId);
		invalidate();
	}

	public void setOnRotationListener(OnRotationListener<String> listener) {
		this.listener = listener;
	}

	/**
	 * Turns the wheel for duration ms in steps of interval ms; the first step moves maxAngle degrees
	 * and each later one a step less, so that it slows to a stop.
	 */
	public void rotate(final float maxAngle, final long duration, final long interval) {
		if (listener != null) {
			listener.onRotation();
		}
		final long steps = Math.max(1, duration / interval);
		handler.postDelayed(new Runnable() {
			long step = 0;

			@Override
			public void run() {
				angle = (angle + maxAngle * (steps - step) / steps) % 360f;
				invalidate();
				if (++step < steps) {
					handler.postDelayed(this, interval);
					return;
				}
				if (listener != null) {
					listener.onStopRotation(itemAt(POINTER_ANGLE));
				}
			}
		}, interval);
	}

	private String itemAt(float pointer) {
		float sweep = 360f / items.length;
		float offset = ((pointer - angle) % 360f + 360f) % 360f;
		return items[Math.min(items.length - 1, (int) (offset / sweep))];
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (items.length == 0) {
			return;
		}
		float radius = Math.min(getWidth(), getHeight()) / 2f - 8f;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
		float sweep = 360f / items.length;
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(radius / 6f);
		for (int i = 0; i < items.length; i++) {
			paint.setColor(COLORS[i % COLORS.length]);
			canvas.drawArc(oval, angle + i * sweep, sweep, true, paint);
			double middle = Math.toRadians(angle + (i + 0.5f) * sweep);
			paint.setColor(Color.WHITE);
			canvas.drawText(items[i], cx + (float) Math.cos(middle) * radius * 0.65f,
					cy + (float) Math.sin(middle) * radius * 0.65f, paint);
		}
		Path pointer = new Path();
		pointer.moveTo(cx - radius / 10f, cy - radius - 8f);
		pointer.lineTo(cx + radius / 10f, cy - radius - 8f);
		pointer.lineTo(cx, cy - radius + radius / 8f);
		pointer.close();
		paint.setColor(Color.BLACK);
		canvas.drawPath(pointer, paint);
	}
}
