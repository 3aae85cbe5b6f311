// Stand-in for ShareSDK: a sharing platform. Sharing is another company's service: share() reports completion
// through the PlatformActionListener on the main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
	public static final int SHARE_WEBPAGE = 4;
	public static final int ACTION_SHARE = 9;

	public static class ShareParams {
		final HashMap<String, Object> params = new HashMap<String, Object>();

		public void setTitle(String title) {
			params.put("title", title);
		}

		public void setText(String text) {
			params.put("text", text);
		}

		public void setImageUrl(String imageUrl) {
			params.put("imageUrl", imageUrl);
		}

		public void setUrl(String url) {
			params.put("url", url);
		}

		public void setShareType(int shareType) {
			params.put("shareType", shareType);
		}
	}

	private PlatformActionListener listener;

	public abstract String getName();

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		final PlatformActionListener l = listener;
		// With no listener nothing is shared, and onCancel is never called, unlike ShareSDK, which
		// shares regardless and reports cancels.
		if (l == null) return;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (params == null || params.params.isEmpty()) l.onError(this, ACTION_SHARE, new IllegalArgumentException("nothing to share"));
			else l.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
		});
	}
}
