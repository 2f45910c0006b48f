/*
 * Collects query parameters in the order they are added and appends them to a base URL,
 * URL-encoding each name and value as UTF-8. Both add methods return the builder so calls can be
 * chained, and toString gives the same string as get.
 */
package com.pellalix.net;

import com.pellalix.data.Pair;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * A utility class to build URLs. 
 * <p><b>Usage:</b></p>
 * <pre>
 * 	URLBuilder.of("http://www.sample-site.example/index.php")
 * 		.addParameter("product_id", "fw25d")
 * 		.addParameter("product_version","2")
 * 		.addParameter("info_request", "get_os");
 * 	
 * 	// result:
 * 	"http://www.sample-site.example/index.php?product_id=fw25d&product_version=2&info_request=get_os"
 * </pre>
 *
 */
public class URLBuilder {
	
	private String baseUrl;
	/**
	 * Duplicate names are not merged, so adding the same name twice puts it twice in the query.
	 */
	private ArrayList<Pair<String, String>> params = new ArrayList<Pair<String,String>>();

	public URLBuilder(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public static URLBuilder of(String baseURL) {
		return new URLBuilder(baseURL);
	}

	public URLBuilder add(Pair<String, String> param) {
		params.add(param);
		return this;
	}
	
	public URLBuilder addParameter(String parameterName, String parameterValue) {
		params.add(Pair.of(parameterName, parameterValue));
		return this;
	}

	public String get() {
		// With no parameters the base URL is returned unchanged, without a '?'.
		if(!params.isEmpty()) {
			StringBuilder parameters = new StringBuilder();
			parameters.append(baseUrl).append("?");
			for (Pair<String, String> param : params) {
				parameters.append(URLEncoder.encode(param.getFirst(), StandardCharsets.UTF_8)).append("=")
						.append(URLEncoder.encode(param.getSecond(), StandardCharsets.UTF_8)).append("&");
			}
			// drop the trailing '&'
			return parameters.toString().substring(0, parameters.toString().length() - 1);
		}
		return baseUrl;
	}

	@Override
	public String toString() {
		return get();
	}

	public class Param {
		URLBuilder ofBuilder;

		public URLBuilder val(String value) {
			return ofBuilder;
		}
	}

}
