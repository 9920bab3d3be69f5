package com.milalor.juvomobilecore.dao.events;

/**
 * Express that the Rest Service needs a new devToken and ipAddress
 */
public class UpdateRestService extends OttoBusBase {

	/**
	 * The new devToken
	 */
	private final String devToken;
	/**
	 * The new ipAddress
	 */
	private final String ipAddress;

	/**
	 * Both values are stored as given; null or empty strings are not rejected here.
	 */
	public UpdateRestService(String devToken, String ipAddress) {
		this.devToken = devToken;
		this.ipAddress = ipAddress;
	}

	/**
	 * Get the DevToken
	 * @return    the devToken
	 */
	public String getDevToken() {
		return devToken;
	}

	/**
	 * Get the IP Address for the REST Service
	 * @return    the ipAddress
	 */
	public String getIpAddress() {
		return ipAddress;
	}
}
