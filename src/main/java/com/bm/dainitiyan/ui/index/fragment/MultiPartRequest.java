/*
 * Declares a request that collects named file parts and named string parts for a multipart upload
 * and returns them as maps.
 */
package com.bm.dainitiyan.ui.index.fragment;

import java.io.File;
import java.util.Map;

/**
 * Interface that defines a multi part request.
 */
public interface MultiPartRequest {
	public void addFileUpload(String param, File rawData);

	public void addStringUpload(String param, String rawData);

	public Map<String, File> getFileUploads();

	public Map<String, String> getStringUploads();
}
