/*
 * Reads login data from a SharedPreferences passed in by the caller. Each method does one
 * getString with the literal string "null" as its default, and UserOnline combines the usuario,
 * password and id keys into one check.
 */
package com.apps.almaciles;

import android.content.SharedPreferences;

public class JUser {
	
	public boolean UserOnline(SharedPreferences prefss){
		String uname = prefss.getString("usuario", "null");
		String pass = prefss.getString("password", "null");
		String id = prefss.getString("id", "null");
   		
		return uname!= "null" && pass != "null" && id!= "null";
		
	}
		public String getUserName(SharedPreferences prefss){
			
	   		// A missing key yields the four-letter string "null", not a Java null.
	   		return prefss.getString("usuario", "null");
			
		}
		
		public String getUserPass(SharedPreferences prefss){
			
	   		return prefss.getString("password", "null");
			
		}

		public String getUserId(SharedPreferences prefss){
			
	   		return prefss.getString("id", "null");
			
		}
		
		public String getUserEmail(SharedPreferences prefss){
			
	   		return prefss.getString("email", "null");
			
		}
		
		public String getUserNameTotal(SharedPreferences prefss){
			
	   		return prefss.getString("name", "null");
			
		}
		
		public String getUserBlock(SharedPreferences prefss){
			
	   		return prefss.getString("block", "null");
			
		}
		
}
