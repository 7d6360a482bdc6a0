/*
 * Reads app-wide strings, namely the video URL, API key, analytics ID and feedback address, plus
 * the integer AppraterCount, from stored preferences when the object is built. Missing entries
 * default to "0", so a caller gets the text "0" rather than null.
 */
package com.ralvarex.sexeducation.models;

import android.content.Context;

import com.ralvarex.sexeducation.utils.Utils;

public class SystemParameters {

	public String VideoURL;
	public String YoutubeAPIKey;
	public String AnalyticsId;
	public int AppraterCount;
	public String FeedbackMailAdress;


	public SystemParameters(Context c){
		this.VideoURL= Utils.getPrefValue(c, "VideoURL", "0");
		this.YoutubeAPIKey= Utils.getPrefValue(c, "YoutubeAPIKey", "0");
		this.AnalyticsId= Utils.getPrefValue(c, "AnalyticsId", "0");
		// Integer.valueOf throws NumberFormatException if the stored text is not a whole number,
		// so the constructor fails on such a value.
		this.AppraterCount=Integer.valueOf(Utils.getPrefValue(c, "AppraterCount", "0"));
		this.FeedbackMailAdress= Utils.getPrefValue(c, "FeedbackMailAdress", "0");
	}

	public String getVideoURL() {
		return VideoURL;
	}

	public String getYoutubeAPIKey() {
		return YoutubeAPIKey;
	}

	public String getAnalyticsId() {
		return AnalyticsId;
	}

	/**
	 * The setters change only this object; the preferences keep their old values.
	 */
	public void setVideoURL(String videoURL) {
		VideoURL = videoURL;
	}

	public void setYoutubeAPIKey(String youtubeAPIKey) {
		YoutubeAPIKey = youtubeAPIKey;
	}

	public void setAnalyticsId(String analyticsId) {
		AnalyticsId = analyticsId;
	}

	public void setAppraterCount(int appraterCount) {
		AppraterCount = appraterCount;
	}

	public void setFeedbackMailAdress(String feedbackMailAdress) {
		FeedbackMailAdress = feedbackMailAdress;
	}

	public int getAppraterCount() {
		return AppraterCount;
	}

	public String getFeedbackMailAdress() {
		return FeedbackMailAdress;
	}

	

}
