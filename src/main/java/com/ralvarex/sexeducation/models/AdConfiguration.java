/*
 * Loads advertising settings from stored preferences into one object when it is built: on/off
 * flags, which ad network to use, per-location switches and the ID strings for each network. Every
 * value is read through Utils.getPrefValue with "0" as the default, so a missing setting means
 * disabled or an ID of "0". Callers query the object through the is... getters and
 * getAdSourceParameters, which picks the pair of IDs that matches adSource.
 */
package com.ralvarex.sexeducation.models;

import android.content.Context;

import com.ralvarex.sexeducation.utils.Utils;

import java.util.HashMap;

public class AdConfiguration {
	public boolean adEnabled;
	public boolean StartAppReturnAdEnabled;
	public int adSource;
	public HashMap<String,Integer>adLocation;
	public HashMap<String,String>admobParameters;
	public HashMap<String,String>startappParameters;
	public HashMap<String,String>mmediaParameters;

	public AdConfiguration(Context c){
		//Ad Configurations
		if(Utils.getPrefValue(c, "AdEnabled","0").equals("0")){
			adEnabled=false;
		}else{
			adEnabled=true;
		}

		if(Utils.getPrefValue(c, "StartAppReturnAdEnabled","0").equals("0")){
			StartAppReturnAdEnabled=false;
		}else{
			StartAppReturnAdEnabled=true;
		}
		// Integer.valueOf throws NumberFormatException if the stored text is not a whole number.
		adSource=Integer.valueOf(Utils.getPrefValue(c, "AdSource","0"));

		// Each location flag is stored as a number, and the getters below treat any non-zero value
		// as enabled. All four keys are always put here, so the getters never unbox a missing
		// entry.
		HashMap<String,Integer>ad_location_map=new HashMap<String, Integer>();
		ad_location_map.put("SplashAdEnabled", Integer.valueOf(Utils.getPrefValue(c, "SplashAdEnabled","0")));
		ad_location_map.put("BeforeVideoAdEnabled", Integer.valueOf(Utils.getPrefValue(c, "BeforeVideoAdEnabled","0")));
		ad_location_map.put("AfterVideoAdEnabled", Integer.valueOf(Utils.getPrefValue(c, "AfterVideoAdEnabled","0")));
		ad_location_map.put("MidBannerAdEnabled", Integer.valueOf(Utils.getPrefValue(c, "MidBannerAdEnabled","0")));
		adLocation=ad_location_map;

		HashMap<String,String>admob_map=new HashMap<String, String>();
		admob_map.put("InterstitialId", Utils.getPrefValue(c, "InterstitialId","0"));
		admob_map.put("BannerId", Utils.getPrefValue(c, "BannerId","0"));
		admobParameters=admob_map;

		HashMap<String,String>startapp_map=new HashMap<String, String>();
		startapp_map.put("SAAppId", Utils.getPrefValue(c, "SAAppId","0"));
		startapp_map.put("SADeveloperId", Utils.getPrefValue(c, "SADeveloperId","0"));
		startappParameters=startapp_map;
		
		HashMap<String,String>mmedia_map=new HashMap<String, String>();
		mmedia_map.put("MMAppID", Utils.getPrefValue(c, "MMAppID","0"));
		mmedia_map.put("MMBannerAppID", Utils.getPrefValue(c, "MMBannerAppID","0"));
		mmediaParameters=mmedia_map;
	}
	public boolean isAdEnabled() {
		return adEnabled;
	}
	public boolean isStartAppReturnAdEnabled() {
		return StartAppReturnAdEnabled;
	}
	public int getAdSource() {
		return adSource;
	}
	public boolean isBeforeVideoAdEnabled() {
		return adLocation.get("BeforeVideoAdEnabled")!=0;
	}
	public boolean isAfterVideoAdEnabled() {
		return adLocation.get("AfterVideoAdEnabled")!=0;
	}
	public boolean isMidBannerAdEnabled() {
		return adLocation.get("MidBannerAdEnabled")!=0;
	}
	public boolean isSplashAdEnabled() {
		return adLocation.get("SplashAdEnabled")!=0;
	}
	public String[] getAdSourceParameters() {
		String[] s=new String[2];
		// adSource selects the network: 1 returns the two admob IDs, 2 the two startapp IDs and 3
		// the two mmedia IDs, in the order stored. Any other value, including the default 0,
		// returns an array holding two nulls.
		switch (adSource) {
		case 1:
			s[0]= admobParameters.get("InterstitialId");
			s[1]=admobParameters.get("BannerId");
			break;
		case 2:
			s[0]= startappParameters.get("SAAppId");
			s[1]=startappParameters.get("SADeveloperId");
			break;
		case 3:
			s[0]= mmediaParameters.get("MMAppID");
			s[1]=mmediaParameters.get("MMBannerAppID");
			break;
		default:
			break;
		}
		return s;

	}

}
