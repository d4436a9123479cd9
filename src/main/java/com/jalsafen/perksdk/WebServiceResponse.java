/*
 * Carries one HTTP answer's status code and body text, as filled by WebService.readResponse.
 */
package com.jalsafen.perksdk;

/**
 * An HTTP answer: its status code and its body.
 */
public class WebServiceResponse {

	public int responseStatusCode;
	public String responseString;
}
