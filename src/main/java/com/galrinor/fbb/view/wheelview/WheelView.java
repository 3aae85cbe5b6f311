/*
 * Vertical picker that draws the adapter's texts in rows of itemHeight pixels and scrolls a
 * continuous offset, pos. Dragging and flinging move pos, and each move rounds pos to the nearest
 * row to update currentItem and notify listeners. After release, a short scroll snaps pos back to
 * currentItem * itemHeight. One Scroller runs both the fling and the snap, and computeScroll
 * advances it on each redraw.
 */
package com.galrinor.fbb.view.wheelview;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.galrinor.fbb.view.wheelview.adapter.ArrayWheelAdapter;

/** 竖直滚轮选择器: 拖动或快速滑动改变当前项, 中间一行为当前项 */
public class WheelView extends View {

	private ArrayWheelAdapter<?> adapter;
	private int visibleItems = 5;
	private int currentItem;
	/**
	 * Derived from the 16 sp text size times 2.2: at density 2 the text is 32 px, so each row is
	 * 70 px.
	 */
	private final int itemHeight;
	/** 滚动位置 (像素), 静止时为 currentItem * itemHeight */
	private float pos;
	private final List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();
	private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private final Scroller scroller;
	private final GestureDetector detector;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
		paint.setTextAlign(Paint.Align.CENTER);
		itemHeight = (int) (paint.getTextSize() * 2.2f);
		scroller = new Scroller(context);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			public boolean onDown(MotionEvent e) {
				// Touching stops a running fling or snap so the wheel follows the finger.
				scroller.forceFinished(true);
				return true;
			}

			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// dy is the distance since the last event and is positive when the finger moves
				// up, which moves pos toward later items.
				moveTo(pos + dy);
				return true;
			}

			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// Velocity is negated because an upward fling has a negative vy but should
				// increase pos. The end position is bounded to 0..maxPos.
				scroller.fling(0, (int) pos, 0, (int) -vy, 0, 0, 0, maxPos());
				invalidate();
				return true;
			}
		});
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		// Keeps the current index inside the new item count; for an empty adapter, min gives -1
		// and max lifts it to 0. Listeners are not notified here.
		currentItem = Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1));
		scroller.forceFinished(true);
		pos = currentItem * itemHeight;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || index < 0 || index >= adapter.getItemsCount()) {
			return;
		}
		scroller.forceFinished(true);
		pos = index * itemHeight;
		select(index);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		listeners.add(listener);
	}

	private int maxPos() {
		// Offset of the last row; it is 0 with no adapter or no items.
		return adapter == null ? 0 : Math.max(0, adapter.getItemsCount() - 1) * itemHeight;
	}

	private void moveTo(float newPosition) {
		// Clamps, then rounds: with 70 px rows, pos 100 gives 1.43 and selects item 1, while pos
		// 110 gives 1.57 and selects item 2.
		pos = Math.max(0, Math.min(newPosition, maxPos()));
		select(Math.round(pos / itemHeight));
		invalidate();
	}

	private void select(int index) {
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			// Iterates over a copy so a listener can register more listeners during the callback.
			for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(listeners)) {
				l.onChanged(this, old, index);
			}
		}
	}

	/** 停在最近的一项 */
	private void snap() {
		int target = currentItem * itemHeight;
		if ((int) pos != target) {
			// Animates the remaining distance over 200 ms. It does nothing when pos is already
			// aligned, which ends the chain started from computeScroll.
			scroller.startScroll(0, (int) pos, 0, target - (int) pos, 200);
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			moveTo(scroller.getCurrY());
			if (scroller.isFinished()) {
				// When a fling ends, a snap scroll starts; when that snap ends, pos is already
				// aligned, so nothing more starts.
				snap();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		int action = event.getActionMasked();
		// If this gesture started a fling, the scroller is busy, and computeScroll snaps when the
		// fling ends instead.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			snap();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for a width of about six text sizes and a height of visibleItems rows, within the
		// parent's limits.
		setMeasuredDimension(resolveSize((int) (paint.getTextSize() * 6), widthMeasureSpec),
				resolveSize(itemHeight * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cy = getHeight() / 2f;
		paint.setColor(0x221565C0);
		// Highlight band behind the centre row, drawn even when there is no adapter.
		canvas.drawRect(0, cy - itemHeight / 2f, getWidth(), cy + itemHeight / 2f, paint);
		if (adapter == null) {
			return;
		}
		// Offset that centres the text vertically on each row's y.
		float baseline = -(paint.ascent() + paint.descent()) / 2;
		for (int i = 0; i < adapter.getItemsCount(); i++) {
			// Row i sits at the centre when pos equals i * itemHeight. Rows more than one row
			// outside the view are skipped.
			float y = cy + i * itemHeight - pos;
			if (y < -itemHeight || y > getHeight() + itemHeight) {
				continue;
			}
			paint.setColor(i == currentItem ? 0xFF1565C0 : 0xFF888888);
			paint.setFakeBoldText(i == currentItem);
			CharSequence text = TextUtils.ellipsize(adapter.getItemText(i), paint, getWidth(), TextUtils.TruncateAt.END);
			canvas.drawText(text, 0, text.length(), getWidth() / 2f, y + baseline, paint);
		}
	}
}
