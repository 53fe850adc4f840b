/*
 * Login response that adds a url to the shared login fields; its toString nests the parent's full
 * string ahead of the url.
 */
package com.sysabex.dssgate.client.dto.response;

public class AuthorizeResponseDto extends BaseLoginResponseDto {

	private static final long serialVersionUID = 4873178353551641995L;

	private String url;

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("AuthorizeResponseDto [");
		// The parent string ends with its own closing bracket and is followed directly by url=
		// with no separator.
		sb.append(super.toString());
		sb.append("url=").append(url);
		sb.append("]");
		return sb.toString();
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
