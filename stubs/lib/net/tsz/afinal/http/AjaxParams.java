/*
 * Stand-in for afinal's AjaxParams (net.tsz.afinal is not served by any registry): the string and
 * file parameters of a request, in the order they were put.
 */
package net.tsz.afinal.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {
	public final Map<String, String> urlParams = new LinkedHashMap<>();
	public final Map<String, File> fileParams = new LinkedHashMap<>();

	public void put(String key, String value) {
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	public void put(String key, File file) throws FileNotFoundException {
		if (!file.isFile()) {
			throw new FileNotFoundException(file.getPath());
		}
		fileParams.put(key, file);
	}

	/** The string parameters, form-encoded. */
	public String getParamString() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : urlParams.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		return getParamString();
	}
}
