package com.quararex.guess.network;

import com.a.b.a.d.s;

public class WOAData {

	@s
	public WOA woa;
	
	@s
	public User user;
	
	@s
	public Login login;

	public static class WOA {

		@s(a = "proxyTicket")
		public String proxyTicket;
		
		@s
		public String token;
		
		@s(a = "snda_id")
		public String snda_id;
		
		@s(a = "result_code")
		public int resultCode;
		
	}
	
}
