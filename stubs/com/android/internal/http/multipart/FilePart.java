/*
 * 替身(stand-in):代替 Android 内部类 FilePart,文件部分(application/octet-stream,文件名为 file.getName())。
 */
package com.android.internal.http.multipart;

import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * File part whose content httpmime's FileBody reads when the entity is written.
 */
public class FilePart extends Part {
	private String name;
	private File file;

	/**
	 * @throws FileNotFoundException 文件不存在或不可读
	 */
	public FilePart(String name, File file) throws FileNotFoundException {
		if (!file.isFile() || !file.canRead()) {
			throw new FileNotFoundException(file.getPath());
		}
		this.name = name;
		this.file = file;
	}

	@Override
	void addTo(MultipartEntityBuilder builder) {
		builder.addPart(name, new FileBody(file));
	}
}
