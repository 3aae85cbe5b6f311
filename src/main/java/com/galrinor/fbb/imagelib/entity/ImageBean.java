/*
 * Serializable wrapper for one image address, so a list of them can be passed to
 * ImageBrowserActivity as an Intent extra.
 */
package com.galrinor.fbb.imagelib.entity;

import java.io.Serializable;

/** 图片浏览中的一张图片 */
public class ImageBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private final String url;

	public ImageBean(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
