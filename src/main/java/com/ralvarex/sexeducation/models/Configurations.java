/*
 * Bundles the ad, feature and system settings. Each is read from preferences once in the
 * constructor and then returned as the same instance, so settings changed later are seen only by a
 * new Configurations.
 */
package com.ralvarex.sexeducation.models;

import android.content.Context;

public class Configurations {
		
		AdConfiguration adConfiguration;
		FeatureConfiguration featureConfiguration;
		SystemParameters systemParameters;
		
		public Configurations(Context c){
			adConfiguration=new AdConfiguration(c);
			featureConfiguration=new FeatureConfiguration(c);
			systemParameters=new SystemParameters(c);
		}
		
		public AdConfiguration getAdConfigurations(){
			return adConfiguration;
		}
		public FeatureConfiguration getFeatureConfigurations(){
			return featureConfiguration;
		}
		public SystemParameters getSystemParameters(){
			return systemParameters;
		}
		
		

}
