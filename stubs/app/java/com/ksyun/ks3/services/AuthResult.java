// Stands in for the storage SDK's AuthResult: a request signature and its date, as the backend's /universal/getauthinfo issued them.
package com.ksyun.ks3.services;

public class AuthResult {
	public final String signature;
	public final String date;

	public AuthResult(String signature, String date) {
		this.signature = signature;
		this.date = date;
	}
}
