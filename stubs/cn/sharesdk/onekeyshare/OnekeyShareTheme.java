// Stand-in for the look of the ShareSDK one-key share screen.
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
	CLASSIC
}
