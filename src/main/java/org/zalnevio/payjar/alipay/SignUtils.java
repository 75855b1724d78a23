/*
 * Signs order text with an RSA private key using SHA1withRSA and returns the signature as a single
 * Base64 line.
 */
package org.zalnevio.payjar.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class SignUtils {

	/**
	 * RSA签名（SHA1WithRSA）
	 * @param content 待签名的订单信息
	 * @param privateKey PKCS#8格式、Base64编码的商户私钥
	 * @return Base64编码的签名；私钥不可用时为null
	 */
	public static String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the signature on one line with no trailing newline, so it can be
			// appended to the order text as it is.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
