/*
 * Reads five feature switches from stored preferences once, at construction, and exposes each
 * through a getter. A switch is off when its stored value is "0" or missing, since "0" is the
 * default, and on for any other text; for example, a stored "yes" turns it on.
 */
package com.ralvarex.sexeducation.models;

import android.content.Context;

import com.ralvarex.sexeducation.utils.Utils;

public class FeatureConfiguration {
	public boolean FavoritesEnabled;
	public boolean RecommendationEnabled;
	public boolean ContactEnabled;
	public boolean CustomVideosEnabled;
	public boolean AppraterEnabled;

	public FeatureConfiguration(Context c){
		//Feature Configurations
		if(Utils.getPrefValue(c, "FavoritesEnabled","0").equals("0")){
			FavoritesEnabled=false;
		}else{
			FavoritesEnabled=true;
		}
		if(Utils.getPrefValue(c, "RecommendationEnabled","0").equals("0")){
			RecommendationEnabled=false;
		}else{
			RecommendationEnabled=true;
		}
		if(Utils.getPrefValue(c, "ContactEnabled","0").equals("0")){
			ContactEnabled=false;
		}else{
			ContactEnabled=true;
		}
		if(Utils.getPrefValue(c, "CustomVideosEnabled","0").equals("0")){
			CustomVideosEnabled=false;
		}else{
			CustomVideosEnabled=true;
		}
		if(Utils.getPrefValue(c, "AppraterEnabled","0").equals("0")){
			AppraterEnabled=false;
		}else{
			AppraterEnabled=true;
		}
	}

	public boolean isFavoritesEnabled() {
		return FavoritesEnabled;
	}

	public boolean isRecommendationEnabled() {
		return RecommendationEnabled;
	}

	public boolean isContactEnabled() {
		return ContactEnabled;
	}

	public boolean isCustomVideosEnabled() {
		return CustomVideosEnabled;
	}

	public boolean isAppraterEnabled() {
		return AppraterEnabled;
	}


}
