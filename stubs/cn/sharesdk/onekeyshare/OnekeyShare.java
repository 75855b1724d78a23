// Stand-in for the ShareSDK one-key share: collects what is to be shared, and show() makes the share visible as a
// Toast (platform, title, text, url, picture) instead of sending it to a sharing service.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

public class OnekeyShare {
	private static String lastShown;

	private boolean silent;
	private String platform;
	private OnekeyShareTheme theme;
	private boolean dialogMode;
	private boolean ssoDisabled;
	private String title;
	private String titleUrl;
	private String text;
	private String imageUrl;
	private String url;
	private String comment;
	private String site;
	private String siteUrl;
	private boolean shareFromQQAuthSupport;
	private Bitmap enableLogo;
	private Bitmap disableLogo;
	private String logoLabel;
	private View.OnClickListener logoListener;

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setTheme(OnekeyShareTheme theme) {
		this.theme = theme;
	}

	public void setDialogMode() {
		dialogMode = true;
	}

	public void disableSSOWhenAuthorize() {
		ssoDisabled = true;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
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

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void setShareFromQQAuthSupport(boolean support) {
		shareFromQQAuthSupport = support;
	}

	public void setCustomerLogo(Bitmap enableLogo, Bitmap disableLogo, String label, View.OnClickListener listener) {
		this.enableLogo = enableLogo;
		this.disableLogo = disableLogo;
		logoLabel = label;
		logoListener = listener;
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
