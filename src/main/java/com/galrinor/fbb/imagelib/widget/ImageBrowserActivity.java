/*
 * Full-screen viewer that takes a serialized list of ImageBean under "images" and a start index
 * under "position". It shows one image with an "n/total" label and moves by swiping or tapping. It
 * finishes at once when the list is missing or empty.
 */
package com.galrinor.fbb.imagelib.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrinor.fbb.R;
import com.galrinor.fbb.imagelib.entity.ImageBean;
import com.galrinor.fbb.utils.ImageLoaderUtils;

import java.util.List;

/**
 * 全屏查看图片：左右滑动或点击左/右半屏切换上一张/下一张
 */
public class ImageBrowserActivity extends Activity {
	private List<ImageBean> images;
	private int position;
	private ImageView iv_image;
	private TextView tv_index;
	private float downX;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_browser_activity);
		iv_image = (ImageView) findViewById(R.id.iv_image);
		tv_index = (TextView) findViewById(R.id.tv_index);
		images = (List<ImageBean>) getIntent().getSerializableExtra("images");
		if (images == null || images.isEmpty()) {
			finish();
			return;
		}
		show(getIntent().getIntExtra("position", 0));
	}

	private void show(int index) {
		// Clamps to the list, so stepping past either end stays on the first or last image; a
		// start position of 7 in a list of 3 shows the third.
		position = Math.max(0, Math.min(index, images.size() - 1));
		ImageLoaderUtils.setAsynImg(this, images.get(position).getUrl(), iv_image,
				R.drawable.fbb_logo, R.drawable.ic_error, R.drawable.ic_empty);
		tv_index.setText((position + 1) + "/" + images.size());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			float dx = event.getX() - downX;
			// A move of more than 50 px counts as a swipe, with leftward meaning next: down at 300
			// and up at 200 gives dx -100, so next. Shorter moves are taps, judged by which half
			// of the image width they land in.
			boolean next = Math.abs(dx) > 50 ? dx < 0 : event.getX() > iv_image.getWidth() / 2;
			show(position + (next ? 1 : -1));
		}
		return true;
	}
}
