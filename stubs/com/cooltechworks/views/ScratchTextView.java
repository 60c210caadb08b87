/*
 * Replacement, own code, for the scratch-card view library, which no registry serves: a TextView
 * whose text lies under a solid cover that touch scratches away cell by cell. Only the members that
 * the app calls.
 */
package com.cooltechworks.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class ScratchTextView extends TextView {

	public interface IRevealListener {
		void onRevealed(ScratchTextView tv);

		void onRevealPercentChangedListener(ScratchTextView stv, float percent);
	}

	private static final int COLUMNS = 12;
	private static final int ROWS = 6;
	/** Share of the card that must be scratched before the cover goes. */
	private static final float REVEAL_SHARE = 0.5f;

	private final boolean[][] scratched = new boolean[COLUMNS][ROWS];
	private final Paint cover = new Paint();
	private IRevealListener revealListener;
	private float share;
	private boolean revealed;
	private float lastX;
	private float lastY;

	public ScratchTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		cover.setColor(0xFF9E9E9E);
	}

	public void setRevealListener(IRevealListener listener) {
		revealListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (revealed || getWidth() == 0 || getHeight() == 0) {
			return true;
		}
		float x = event.getX();
		float y = event.getY();
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			scratch(x, y);
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			// Touch points a cell or more apart are joined, so a fast stroke leaves no gaps.
			float cell = Math.min(getWidth() / (float) COLUMNS, getHeight() / (float) ROWS);
			int parts = Math.max(1, (int) Math.ceil(Math.hypot(x - lastX, y - lastY) / cell));
			for (int i = 1; i <= parts; i++) {
				scratch(lastX + (x - lastX) * i / parts, lastY + (y - lastY) * i / parts);
			}
		} else {
			return true;
		}
		lastX = x;
		lastY = y;
		invalidate();
		report();
		return true;
	}

	/** Clears the cell under the finger and the ones around it. */
	private void scratch(float x, float y) {
		int column = (int) (x * COLUMNS / getWidth());
		int row = (int) (y * ROWS / getHeight());
		for (int c = column - 1; c <= column + 1; c++) {
			for (int r = row - 1; r <= row + 1; r++) {
				if (c >= 0 && c < COLUMNS && r >= 0 && r < ROWS) {
					scratched[c][r] = true;
				}
			}
		}
	}

	private void report() {
		int open = 0;
		for (boolean[] column : scratched) {
			for (boolean cell : column) {
				open += cell ? 1 : 0;
			}
		}
		float now = open / (float) (COLUMNS * ROWS);
		if (now <= share) {
			return;
		}
		share = now;
		if (revealListener != null) {
			revealListener.onRevealPercentChangedListener(this, share);
		}
		if (share >= REVEAL_SHARE) {
			revealed = true;
			invalidate();
			if (revealListener != null) {
				revealListener.onRevealed(this);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (revealed) {
			return;
		}
		float cellWidth = getWidth() / (float) COLUMNS;
		float cellHeight = getHeight() / (float) ROWS;
		for (int c = 0; c < COLUMNS; c++) {
			for (int r = 0; r < ROWS; r++) {
				if (!scratched[c][r]) {
					canvas.drawRect(c * cellWidth, r * cellHeight, (c + 1) * cellWidth, (r + 1) * cellHeight, cover);
				}
			}
		}
	}
}
