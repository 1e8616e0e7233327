/*
 * Compares the installed app's version with one published as JSON at a URL, taken from the system
 * property version.url when it is set. checkVersion reads versionCode and versionName from the
 * package manager, downloads the text with fetchText and stores the remote versionCode,
 * versionName and downloadURL in fields. The getters and isUpdateAvailable then read those fields.
 * It blocks on the network, so it has to run off the main thread, as acerca does.
 */
package landedor.firemix.app.landedor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionChecker {

    private int versionCode;
    private String versionName;
    private int latestVersionCode;
    private String latestVersionName;
    private String downloadUrl;

    public void checkVersion(Context context) {
        try {
            // Get the local app's versions
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pInfo.versionCode;
            versionName = pInfo.versionName;

            // Get the remote versions
            URL url = new URL(System.getProperty("version.url", "http://www.school.example/noticias/btus/version.txt"));
            String response = fetchText(url);
            JSONObject jsonObject = new JSONObject(response);
            // Fields are set in this order, so if a later key is missing the JSONException leaves
            // latestVersionCode already updated; any caught failure leaves the remaining fields at
            // their earlier values, 0 or null on a first call.
            latestVersionCode = jsonObject.getInt("versionCode");
            latestVersionName = jsonObject.getString("versionName");
            downloadUrl = jsonObject.getString("downloadURL");
        } catch (JSONException | PackageManager.NameNotFoundException | IOException e) {
            // ignore
        }
    }

    public boolean isUpdateAvailable() {
        // With installed code 3 and remote code 4 this is true; after a failed first check the
        // remote code is still 0, so it is false.
        return getLatestVersionCode() > getVersionCode();
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getLatestVersionCode() {
        return latestVersionCode;
    }

    public String getLatestVersionName() {
        return latestVersionName;
    }

    private static String fetchText(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection)url.openConnection();
        connection.setRequestMethod("GET");
        connection.setReadTimeout(15 * 1000);
        connection.setUseCaches(false);
        connection.connect();

        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        StringBuilder stringBuilder = new StringBuilder();

        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line gets a trailing newline, which JSONObject skips as whitespace.
                stringBuilder.append(line + "\n");
            }
        } finally {
            reader.close();
            connection.disconnect();
        }

        return stringBuilder.toString();
    }
}
