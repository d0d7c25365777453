/*
 * Helpers for syncing recordings with a WebDAV server whose address, folder and credentials sit in
 * the "bulut" preferences. One shared OkHttpClient carries the requests. createRemoteFolders
 * builds the folder path level by level, encoding each name with encodePathSegment and signing
 * each request with buildAuthHeader. Other helpers build the WorkManager network constraint for
 * uploads, list the files in the app's Movies folder that pass OldVideoFilter, and format the
 * current time.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import androidx.work.Constraints;
import androidx.work.NetworkType;

import app.report.BuildConfig;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.text.StringsKt;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.ByteString;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

public final class CloudSyncHelper {
   /**
    * Built once in the static block and shared by every request: 20 s to connect, 120 s per read,
    * and 120 s for a whole call, so no single call runs past two minutes.
    */
   public static final OkHttpClient httpClient;

   static {
      OkHttpClient.Builder builder = new OkHttpClient.Builder();
      builder.connectTimeout(20L, TimeUnit.SECONDS);
      builder.readTimeout(120L, TimeUnit.SECONDS);
      builder.callTimeout(120L, TimeUnit.SECONDS);
      httpClient = builder.build();
   }

   // Creates every level of the configured remote folder with WebDAV MKCOL requests.
   public static final boolean createRemoteFolders(Context ctx) throws IOException {
      StringBuilder path = new StringBuilder();
      String url = ctx.getSharedPreferences("bulut", Context.MODE_PRIVATE).getString("url", "");
      if (url == null) {
         url = "";
      }

      // Trailing slashes are stripped so that appending "/" plus a segment never doubles the
      // slash; a base ending in "/dav/" becomes ".../dav".
      path.append(StringsKt.trimEnd(url, new char[]{'/'}));
      String folder = ctx.getSharedPreferences("bulut", Context.MODE_PRIVATE).getString("klasor", "ShipBox");
      if (folder == null) {
         folder = "ShipBox";
      }

      // Empty pieces from leading, doubled or trailing slashes are dropped, so "Videos//Daily/"
      // gives [Videos, Daily] and then MKCOL on base/Videos/ and on base/Videos/Daily/. A stored
      // empty folder name leaves no segments, so no request is sent and true is returned.
      List<String> parts = StringsKt.split(folder, new char[]{'/'}, false, 0);
      ArrayList<String> segments = new ArrayList<>();
      for (String part : parts) {
         if (part.length() > 0) {
            segments.add(part);
         }
      }

      int size = segments.size();
      int index = 0;
      while (index < size) {
         String segment = segments.get(index);
         index++;
         path.append("/");
         path.append(encodePathSegment(segment));
         Request.Builder requestBuilder = new Request.Builder();
         requestBuilder.url(path + "/");
         requestBuilder.method("MKCOL", null);
         requestBuilder.header("Authorization", buildAuthHeader(ctx));
         Request request = requestBuilder.build();
         OkHttpClient client = httpClient;
         Response response = client.newCall(request).execute();

         boolean accepted;
         try {
            // 405 means the folder already exists.
            accepted = CollectionsKt.listOf(new Integer[]{200, 201, 301, 302, 405}).contains(response.code());
         } catch (Throwable e) {
            CloseableKt.closeFinally(response, e);
            throw e;
         }

         // The first level that gets any other status ends the method with false, and deeper
         // levels are not attempted. The response is closed on both paths so its connection is
         // released.
         if (!accepted) {
            response.close();
            return false;
         }
         response.close();
      }

      return true;
   }

   /**
    * Builds HTTP Basic credentials from "user:password" encoded in UTF-8. A
    * missing user name or password becomes an empty string.
    */
   public static String buildAuthHeader(Context ctx) {
      String kullanici = ctx.getSharedPreferences("bulut", Context.MODE_PRIVATE).getString("kullanici", "");
      if (kullanici == null) {
         kullanici = "";
      }

      String parola = ctx.getSharedPreferences("bulut", Context.MODE_PRIVATE).getString("parola", "");
      if (parola == null) {
         parola = "";
      }

      Charset charset = StandardCharsets.UTF_8;
      // For user "a" and password "b", the bytes of "a:b" encode to "YTpi", which gives "Basic
      // YTpi".
      byte[] credentials = (kullanici + ":" + parola).getBytes(charset);
      ByteString encoded = ByteString.of(credentials);
      return "Basic ".concat(encoded.base64());
   }

   /**
    * The network requirement comes from "sadece_wifi", which counts as true when it was never
    * stored, so uploads wait for an unmetered network by default.
    */
   public static Constraints buildUploadConfig(Context context) {
      // unmetered network only, or any connected network
      NetworkType networkType = context.getSharedPreferences("bulut", Context.MODE_PRIVATE).getBoolean("sadece_wifi", true) ? NetworkType.UNMETERED : NetworkType.CONNECTED;
      return new Constraints.Builder().setRequiredNetworkType(networkType).build();
   }

   /**
    * URLEncoder uses form encoding, which turns spaces into "+", and the swap to "%20" suits a URL
    * path. A literal "+" is already "%2B" and is kept, so "My Files+" becomes "My%20Files%2B".
    */
   public static String encodePathSegment(String segment) throws UnsupportedEncodingException {
      String encoded = URLEncoder.encode(segment, "UTF-8");
      return encoded.replace("+", "%20");
   }

   public static List listPendingFiles(Context ctx) {
      File dir = ctx.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
      if (dir == null) {
         return Collections.emptyList();
      }

      SharedPreferences prefs = ctx.getSharedPreferences("bulut", Context.MODE_PRIVATE);
      Set<String> empty = Collections.emptySet();
      Set<String> uploaded = prefs.getStringSet("yuklenenler", empty);
      Set<String> done = uploaded != null ? uploaded : empty;
      long now = System.currentTimeMillis();
      String activeRecording = ctx.getSharedPreferences("ayarlar", Context.MODE_PRIVATE).getString("aktif_kayit", null);
      // The filter gets the uploaded names, the stored active recording (null when none is stored)
      // and one clock reading shared by every file. listFiles returns null on an I/O error, which
      // is treated as no files.
      File[] files = dir.listFiles(new OldVideoFilter(done, activeRecording, now));
      if (files == null) {
         files = new File[0];
      }

      return ArraysKt.sortedWith(files, new SortComparator(1));
   }

   public static String currentTimestamp() {
      Locale locale;
      // English when BuildConfig.english is set, otherwise Turkish. The pattern gives
      // day.month.year and 24-hour time to the minute.
      if (BuildConfig.english) {
         locale = Locale.ENGLISH;
      } else {
         locale = new Locale("tr");
      }

      String stamp = new SimpleDateFormat("dd.MM.yyyy HH:mm", locale).format(new Date());
      return stamp;
   }
}
