/*
 * Checked I/O exception with no message, used to report a failure during decryption.
 */
package com.bm.xtools.util.encrypt;

import java.io.IOException;

/**
 * <p>
 * 解密时异常提示
 * </p>
 * 
 *
 */
public class CEStreamExhausted extends IOException {

    /**
     * 
     * 构造函数
     */
    public CEStreamExhausted() {
        super();
    }
}
