/*
 * Holds the shared UTF-8 Charset, which DEFAULT aliases.
 */
package com.bm.xtools.ioc.core.kernel;

import java.nio.charset.Charset;

public class KernelCharset {


    public final static Charset UTF8 = Charset.forName("UTF-8");


    public final static Charset DEFAULT = UTF8;
}
