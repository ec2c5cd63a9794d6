package com.belravex.olakease;

import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

/** Touch gestures sent to a view as a finger would make them. */
final class Gestures {
	private static long time = SystemClock.uptimeMillis();

	private Gestures() {
	}

	/** One finger from right to left across the middle of the view, fast enough to fling. */
	static void swipeLeft(View v) {
		float fromX = v.getWidth() * 0.9f;
		float toX = v.getWidth() * 0.1f;
		float y = v.getHeight() / 2f;
		send(v, MotionEvent.ACTION_DOWN, fromX, y);
		for (int i = 1; i <= 5; i++) {
			send(v, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, y);
		}
		send(v, MotionEvent.ACTION_UP, toX, y);
	}

	/** Two fingers on the diagonal around (200, 200), from distance fromGap to toGap apart. */
	static void pinch(View v, float fromGap, float toGap) {
		send(v, MotionEvent.ACTION_DOWN, 200 - fromGap, 200 - fromGap);
		send(v, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
				200 - fromGap, 200 - fromGap, 200 + fromGap, 200 + fromGap);
		for (int i = 1; i <= 5; i++) {
			float g = fromGap + (toGap - fromGap) * i / 5;
			send(v, MotionEvent.ACTION_MOVE, 200 - g, 200 - g, 200 + g, 200 + g);
		}
		send(v, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
				200 - toGap, 200 - toGap, 200 + toGap, 200 + toGap);
		send(v, MotionEvent.ACTION_UP, 200 - toGap, 200 - toGap);
	}

	/** xy holds an x and a y for each finger. */
	private static void send(View v, int action, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		time += 10;
		MotionEvent e = MotionEvent.obtain(time, time, action, n, props, coords, 0, 0, 1, 1, 0, 0,
				InputDevice.SOURCE_TOUCHSCREEN, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}
}
