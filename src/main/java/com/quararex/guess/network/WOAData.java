/*
 * Groups the woa, user and login parts of one response; WOA maps proxyTicket, token, snda_id and
 * result_code.
 */
package com.quararex.guess.network;

import com.google.api.client.util.Key;

public class WOAData {

	@Key
	public WOA woa;
	
	@Key
	public User user;
	
	@Key
	public Login login;

	public static class WOA {

		@Key("proxyTicket")
		public String proxyTicket;
		
		@Key
		public String token;
		
		@Key("snda_id")
		public String snda_id;
		
		@Key("result_code")
		public int resultCode;
		
	}
	
}
