package com.bm.dainitiyan.ui.index.fragment;

import com.android.volley.toolbox.HurlStack;

/**
 * Volley的HttpStack：与HurlStack相同，它POST请求的getBody()；MultiPartStringRequest的body即multipart/form-data。
 */
public class MultiPartStack extends HurlStack {
}
