/*
 * Shares a title, text, subject and an optional image through an Android ACTION_SEND intent,
 * steering it to an installed LinkedIn app when one can handle it. Callers must call
 * setShareContent and setCallback before onCreate runs, because onCreate starts the work that
 * reads those fields. onCreate shows an empty layout, then prepareImage downloads imageUrl on a
 * background thread and calls startShareIntent from that same thread. The result returns through
 * onActivityResult, which reports to the listener and finishes the activity; a failed launch
 * reports an error and finishes instead.
 */
package cn.sharesdk.linkedin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.utils.SSDKLog;

import com.mob.MobSDK;
import com.mob.tools.FakeActivity;
import com.mob.tools.utils.BitmapHelper;
import com.mob.tools.utils.Hashon;

import java.io.File;
import java.util.List;

public class LinkedInShareActivity extends FakeActivity {
	private String title;
	private String text;
	private String subject;
	private String imageUrl;
	private String imagePath;
	private int shareType;
	private Platform platform;
	private PlatformActionListener listener;

	public void onCreate() {
		super.onCreate();
		try {
			LinearLayout layout = new LinearLayout(activity);
			layout.setOrientation(LinearLayout.VERTICAL);
			activity.setContentView(layout);
		} catch (Exception e) {
			SSDKLog.getInstance().d(e);
		}
		prepareImage();
	}

	public void setShareContent(String title, String text, String subject,
			String imageUrl, int shareType, String imagePath) {
		this.title = title;
		this.text = text;
		this.subject = subject;
		this.imageUrl = imageUrl;
		this.shareType = shareType;
		this.imagePath = imagePath;
	}

	public void setCallback(PlatformActionListener listener,
			Platform platform) {
		this.listener = listener;
		this.platform = platform;
	}

	private void prepareImage() {
		new Thread(new Runnable() {

			public void run() {
				if (!TextUtils.isEmpty(imageUrl)) {
					try {
						String path = BitmapHelper.downloadBitmap(
								MobSDK.getContext(), imageUrl);
						File file = new File(path);
						if (file.exists()) {
							path = file.getAbsolutePath();
						} else {
							path = null;
						}
						// When imageUrl is set, the downloaded path replaces any caller-supplied
						// imagePath, or sets it to null if no file exists; an exception during
						// download leaves imagePath unchanged.
						imagePath = path;
					} catch (Throwable t) {
					}
				}
				startShareIntent();
			}
		}).start();
	}

	private void startShareIntent() {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		// Type 2 gets an image MIME type, 1 or 4 get plain text, and any other value leaves the
		// type unset.
		if (shareType == 2) {
			shareIntent.setType("image/*");
		} else if (shareType == 4
				|| shareType == 1) {
			shareIntent.setType("text/plain");
		}

		Uri uri = null;
		try {
			// The image is copied into the media store to get a content URI; a null result makes
			// Uri.parse throw, so both that and any insert failure fall back to the raw imagePath.
			String imgUri = MediaStore.Images.Media.insertImage(activity
			.getContentResolver(), imagePath, null, null);
			uri = Uri.parse(imgUri);
		} catch (Throwable e) {
			if (!TextUtils.isEmpty(imagePath)) {
				uri = Uri.parse(imagePath);
			}
		}
		shareIntent.putExtra(Intent.EXTRA_TITLE, title);
		shareIntent.putExtra(Intent.EXTRA_TEXT, text);
		if (uri != null) {
			shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		} else {
			// Without a local image URI, the remote imageUrl itself is offered as the stream.
			if (!TextUtils.isEmpty(imageUrl)) {
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUrl));
			}
		}
		if (!TextUtils.isEmpty(subject)) {
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		}
		if (!TextUtils.isEmpty(title)) {
			shareIntent.putExtra(Intent.EXTRA_TITLE, title);
		}

		// 优先交给 LinkedIn 客户端处理
		List<ResolveInfo> resInfo = activity.getPackageManager()
				.queryIntentActivities(shareIntent, 0);
		// The first handler whose package name starts with com.linkedin, ignoring case, pins the
		// intent; if none matches, any app may receive it.
		for (ResolveInfo ri : resInfo) {
			if (ri.activityInfo.packageName.toLowerCase().startsWith(
					"com.linkedin")) {
				shareIntent.setPackage(ri.activityInfo.packageName);
				break;
			}
		}
		try {
			// The same request code is checked in onActivityResult to recognise this share's
			// result.
			startActivityForResult(shareIntent, 13287);
		} catch (Throwable t) {
			SSDKLog.getInstance().d(t);
			if (listener != null) {
				listener.onError(platform, 9, t);
			}
			finish();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// finish runs for every result, even when the code differs or no listener is set.
		if (13287 == requestCode && listener != null) {
			if (resultCode == Activity.RESULT_OK) {
				listener.onComplete(platform, 9, data == null ? null : new Hashon().fromJson(data
						.getDataString()));
			} else if (resultCode == Activity.RESULT_CANCELED) {
				// A cancelled share is reported as a completion with no data, not as an error.
				listener.onComplete(platform, 9, null);
			} else {
				String errorMessage = data == null ? null : data
						.getStringExtra("com.linkedin.thirdparty.authorize.RESULT_ACTION_ERROR_DESCRIPTION");
				listener.onError(platform, 9, new Throwable(errorMessage));
			}
		}
		finish();
	}
}
