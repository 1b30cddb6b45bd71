package com.apps.almaciles;

import android.content.SharedPreferences;

/**
 * Reads the login data from the preferences it is given and stores nothing itself.
 */
public class JUser {
	
	public boolean UserOnline(SharedPreferences prefss){
		// A missing key comes back as the text "null", which marks that value as absent.
		String uname = prefss.getString("usuario", "null");
		String pass = prefss.getString("password", "null");
		String id = prefss.getString("id", "null");
   		
		return uname!= "null" && pass != "null" && id!= "null";
		
	}
		/**
		 * Each getter returns the text "null" when its key was never stored.
		 */
		public String getUserName(SharedPreferences prefss){
			
			String uname = prefss.getString("usuario", "null");
			
	   		return uname;
			
		}
		
		public String getUserPass(SharedPreferences prefss){
			
			String pass = prefss.getString("password", "null");
	   		
	   		return pass;
			
		}

		public String getUserId(SharedPreferences prefss){
			
			String id = prefss.getString("id", "null");
	   		
	   		return id;
			
		}
		
		public String getUserEmail(SharedPreferences prefss){
			
			String email = prefss.getString("email", "null");
	   		
	   		return email;
			
		}
		
		public String getUserNameTotal(SharedPreferences prefss){
			
			String uname = prefss.getString("name", "null");
	   		
	   		return uname;
			
		}
		
		public String getUserBlock(SharedPreferences prefss){
			
			String block = prefss.getString("block", "null");
	   		
	   		return block;
			
		}
		
}
