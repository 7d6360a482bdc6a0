/*
 * Shows a splash layout and loads the app's remote configuration before the main screen opens.
 * onCreate first asks ConnectionDetector whether the device is online; offline shows an exit-only
 * dialog, online starts getAppConfigurations. There, an AsyncTask fetches a JSON document on a
 * background thread and parses it back on the UI thread. Each expected value goes through
 * Utils.savePrefs under its own key, and then MainActivity starts. A failed fetch or parse ends in
 * a second exit-only dialog, so the main screen opens only after every expected key was read.
 */
package com.ralvarex.sexeducation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ralvarex.sexeducation.utils.ConnectionDetector;
import com.ralvarex.sexeducation.utils.CustomHttpClient;
import com.ralvarex.sexeducation.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class SplashActivity extends Activity
{
    ConnectionDetector cd;
    /**
     * The field holds the activity itself, so the nested task and dialog listeners can pass it as
     * a Context where their own this would be the wrong object.
     */
    Context ctx = this;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.getWindow().setContentView(R.layout.splash_activity);
        cd = new ConnectionDetector(this);
        // No request is sent when offline; the user can only leave through the dialog.
        if (!cd.isConnectingToInternet())
        {
            showConnectionNotFoundDialog();
        }
        else
        {
            getAppConfigurations();
        }
    }

    public void getAppConfigurations()
    {
        // A local class, so it can call the activity's getString, finish, startActivity and the
        // error dialog directly.
        class HttpAsyncTask extends AsyncTask<String, String, String>
        {
            /**
             * Only used inside onPostExecute; it holds the parsed root object for the current
             * response.
             */
            private JSONObject serverResponseJsonObject;

            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... arg0)
            {
                // The client comes from the CustomHttpClient.getCustomHttpClient factory rather
                // than a new client per request.
                CustomHttpClient httpClient = CustomHttpClient.getCustomHttpClient();
                // The endpoint comes from a string resource, so changing the address needs no code
                // change.
                HttpGet httpGet = new HttpGet(getString(R.string.configuration_url));
                try
                {
                    HttpResponse response = httpClient.execute(httpGet);
                    InputStream inputStream = response.getEntity().getContent();

                    // readLine drops line breaks, so the body is joined into one line; JSON
                    // parsing does not depend on them.
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder builder = new StringBuilder();
                    String line;
                    while ((line = bufferedReader.readLine()) != null)
                    {
                        builder.append(line);
                    }

                    bufferedReader.close();
                    inputStream.close();

                    return builder.toString();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    // Null is the failure signal that onPostExecute checks before parsing.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String result)
            {
                super.onPostExecute(result);

                // String.valueOf turns a null result into the text "null", so the log call always
                // gets a non-null message.
                Log.d("result", String.valueOf(result));

                if (result != null)
                {
                    try
                    {
                        // Any malformed body or missing key throws JSONException from here on,
                        // which goes to the catch and the error dialog.
                        serverResponseJsonObject = new JSONObject(result);

                        // All seven object lookups run before any value is saved, so a missing
                        // section stores nothing.
                        JSONObject adConfiguration = serverResponseJsonObject.getJSONObject("AdConfiguration");
                        JSONObject featureConfiguration = serverResponseJsonObject.getJSONObject("FeatureConfiguration");
                        JSONObject systemParameters = serverResponseJsonObject.getJSONObject("SystemParameters");

                        JSONObject adLocation = adConfiguration.getJSONObject("AdLocation");
                        JSONObject admobParameters = adConfiguration.getJSONObject("AdmobParameters");
                        JSONObject startappParameters = adConfiguration.getJSONObject("StartappParameters");
                        JSONObject mMediaParameters = adConfiguration.getJSONObject("MMediaParameters");

                        // The getString calls are interleaved with the saves. A missing key
                        // partway, for example in featureConfiguration, leaves the ad values
                        // already stored before the error dialog appears. getString also turns a
                        // non-string JSON value into text, so a boolean true is stored as "true".
                        Utils.savePrefs(ctx, "AdEnabled", adConfiguration.getString("AdEnabled"));
                        Utils.savePrefs(ctx, "AdSource", adConfiguration.getString("AdSource"));
                        Utils.savePrefs(ctx, "SplashAdEnabled", adLocation.getString("SplashAdEnabled"));
                        Utils.savePrefs(ctx, "BeforeVideoAdEnabled", adLocation.getString("BeforeVideoAdEnabled"));
                        Utils.savePrefs(ctx, "AfterVideoAdEnabled", adLocation.getString("AfterVideoAdEnabled"));
                        Utils.savePrefs(ctx, "MidBannerAdEnabled", adLocation.getString("MidBannerAdEnabled"));
                        Utils.savePrefs(ctx, "StartAppReturnAdEnabled", adLocation.getString("StartAppReturnAdEnabled"));
                        Utils.savePrefs(ctx, "InterstitialId", admobParameters.getString("InterstitialId"));
                        Utils.savePrefs(ctx, "BannerId", admobParameters.getString("BannerId"));
                        Utils.savePrefs(ctx, "SAAppId", startappParameters.getString("SAAppId"));
                        Utils.savePrefs(ctx, "SADeveloperId", startappParameters.getString("SADeveloperId"));
                        Utils.savePrefs(ctx, "MMAppID", mMediaParameters.getString("MMAppID"));
                        Utils.savePrefs(ctx, "MMBannerAppID", mMediaParameters.getString("MMBannerAppID"));

                        Utils.savePrefs(ctx, "FavoritesEnabled", featureConfiguration.getString("FavoritesEnabled"));
                        Utils.savePrefs(ctx, "RecommendationEnabled", featureConfiguration.getString("RecommendationEnabled"));
                        Utils.savePrefs(ctx, "ContactEnabled", featureConfiguration.getString("ContactEnabled"));
                        Utils.savePrefs(ctx, "CustomVideosEnabled", featureConfiguration.getString("CustomVideosEnabled"));
                        Utils.savePrefs(ctx, "AppraterEnabled", featureConfiguration.getString("AppraterEnabled"));

                        Utils.savePrefs(ctx, "VideoURL", systemParameters.getString("VideoURL"));
                        Utils.savePrefs(ctx, "YoutubeAPIKey", systemParameters.getString("YoutubeAPIKey"));
                        Utils.savePrefs(ctx, "AnalyticsId", systemParameters.getString("AnalyticsId"));
                        Utils.savePrefs(ctx, "FeedbackMailAdress", systemParameters.getString("FeedbackMailAdress"));
                        Utils.savePrefs(ctx, "AppraterCount", systemParameters.getString("AppraterCount"));

                        // Reset on each successful load, so the flag starts as "false" on every
                        // launch.
                        Utils.savePrefs(ctx, "SplashAdShowed", "false");

                        // Finishing before the start removes the splash from the back stack, so
                        // Back from MainActivity does not return here; startActivity still works
                        // after finish.
                        finish();
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                        showConfigurationError();
                    }
                }
                else
                {
                    showConfigurationError();
                }
            }
        }

        // No arguments are passed; doInBackground ignores its varargs.
        new HttpAsyncTask().execute();
    }

    public void showConnectionNotFoundDialog()
    {
        // The builder uses the activity's Context, which dialogs need in order to attach to a
        // window.
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(getString(R.string.connection_error_dialog_title));
        // With setCancelable(false), Back and outside taps do not dismiss the dialog, so the
        // button is the only way out.
        builder.setMessage(getString(R.string.connection_error_dialog_message))
                .setCancelable(false)
                .setNegativeButton(getString(R.string.connection_error_dialog_button_exit), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();
                        // Closing the activity is the only outcome, because the app cannot
                        // continue without a connection.
                        finish();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Reached from either a null fetch result or a JSONException in onPostExecute.
     */
    public void showConfigurationError()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(getString(R.string.configuration_error_dialog_title));
        builder.setMessage(getString(R.string.configuration_error_dialog_message))
                .setCancelable(false)
                .setNegativeButton(getString(R.string.configuration_error_dialog_button_exit), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();
                        // Closes the splash without starting MainActivity, so the main screen
                        // never opens with an incomplete configuration.
                        finish();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
