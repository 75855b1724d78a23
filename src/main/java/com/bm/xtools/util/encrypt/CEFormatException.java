/*
 * Checked I/O exception, carrying a message, that reports an error in a custom stream format or
 * cipher-text format.
 */
package com.bm.xtools.util.encrypt;

import java.io.IOException;

/**
 * 
 * 自定义流格式和密文格式存在错误异常类.
 */
public class CEFormatException extends IOException {

    /**
     * 
     *自定义流格式和密文格式错误.
     * @param message  错误信息
     */
    public CEFormatException(String message) {
        super(message);
    }
}
