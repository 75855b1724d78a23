package org.zalnevio.payjar.alipay;

/**
 * 支付宝返回结果：resultStatus={…};memo={…};result={…}
 */
public class Result {
	String resultStatus;

	public Result(String rawResult) {
		// Split only before a "key={" so that a ';' inside a value stays in it.
		for (String part : rawResult.split(";(?=\\w+=\\{)")) {
			if (part.startsWith("resultStatus={")) {
				// The value runs up to the last '}': "resultStatus={9000}" gives "9000".
				resultStatus = part.substring("resultStatus={".length(), part.lastIndexOf("}"));
			}
		}
	}
}
