// Stand-in for the ShareSDK one-key share: collects what is to be shared, and show() makes the share visible as a
// Toast (platform, title, text, url, picture) instead of sending it to a sharing service.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

public class OnekeyShare {
	private static String lastShown;

	private String platform;
	private String title;
	private String text;
	private String imageUrl;
	private String url;

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	// The options below only shape the real share screen and the services' pages; the Toast shows none of them.

	public void setSilent(boolean silent) {
	}

	public void setTheme(OnekeyShareTheme theme) {
	}

	public void setDialogMode() {
	}

	public void disableSSOWhenAuthorize() {
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void setShareFromQQAuthSupport(boolean support) {
	}

	public void setCustomerLogo(Bitmap enableLogo, Bitmap disableLogo, String label, View.OnClickListener listener) {
	}

	/** Shows the share through the application context, so it stays visible when the calling screen closes. */
	public void show(Context context) {
		lastShown = "分享到" + platform + "\n" + title + "\n" + text + "\n" + url + "\n" + imageUrl;
		Toast.makeText(context.getApplicationContext(), lastShown, Toast.LENGTH_LONG).show();
	}

	/** The text of the last share shown (platform, title, text, url and picture url, one a line), or null. */
	public static String getLastShown() {
		return lastShown;
	}
}
