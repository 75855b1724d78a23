// Stand-in for the MeiQia SDK's decryption of encrypted replies: AES/CBC/PKCS5Padding with the UTF-8 bytes of the
// key (16, 24 or 32 bytes); the cipher text is Base64 of the 16-byte IV followed by the encrypted bytes.
package com.meiqia.core.utils;

import android.util.Base64;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtils {

	public static String decrypt(String key, String cipherText) throws Exception {
		byte[] data = Base64.decode(cipherText, Base64.DEFAULT);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"),
				new IvParameterSpec(Arrays.copyOf(data, 16)));
		return new String(cipher.doFinal(data, 16, data.length - 16), "UTF-8");
	}
}
