/*
 * Runs the guestbook exchange off the main thread: a check request yields a stat value, which
 * decides whether to download and cache the guestbook JSON and whether to mark it read. All
 * network and storage access goes through the shared VpnApi, using its postForm, its
 * loadGuestbookCache and its context. The parameter array must come in the order built by
 * VpnApi.checkGuestbook.
 */
package com.dralelia.vpn.china;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class GuestbookTask extends AsyncTask
{
    private VpnApi api;

    GuestbookTask(VpnApi api)
    {
        this.api = api;
    }

    // params: [0] check request, [1] device id, [2] calling screen
    private String fetchGuestbook(String... params)
    {
        // A null stat, from an empty or "false" reply or malformed JSON, skips everything and the
        // task ends.
        String stat = VpnApi.parseStat(this.api.postForm("http://guestbook.example/client/guestbook.php", params[0]));
        if (stat != null)
        {
            String cached = this.api.loadGuestbookCache();
            // Downloads when stat is a nonzero number and the caller is vpnactivity, or whenever
            // no cache file exists, whatever the stat.
            if (VpnApi.isNumeric(stat) && !stat.equals("0") && params[2].equals("vpnactivity") || cached == null)
            {
                String deviceId = params[1];
                String request = "type=get&meid=" + deviceId + "&lang=" + VpnApi.getTimeZoneInfo()[2];
                String response = this.api.postForm("http://guestbook.example/client/guestbook.php", request);
                if (response != null)
                {
                    try
                    {
                        // Overwrites any earlier guestbook.json, which is the file
                        // loadGuestbookCache reads back.
                        FileOutputStream out = this.api.context.openFileOutput("guestbook.json", Context.MODE_PRIVATE);
                        out.write(response.getBytes());
                        out.close();
                    }
                    catch (FileNotFoundException e)
                    {
                        e.printStackTrace();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    if (!stat.equals("0"))
                    {
                        SharedPreferences.Editor editor = this.api.context.getSharedPreferences("config_file", Context.MODE_PRIVATE).edit();
                        editor.putString("pop", "1");
                        editor.commit();
                    }
                }
            }
            // Opening the guestbook screen with a nonzero stat reports the messages as read and
            // removes the pop flag, since putting a null value removes the key.
            if (VpnApi.isNumeric(stat) && !stat.equals("0") && params[2].equals("guestbook"))
            {
                String request = "type=read&meid=" + params[1];
                this.api.postForm("http://guestbook.example/client/guestbook.php", request);
                SharedPreferences.Editor editor = this.api.context.getSharedPreferences("config_file", Context.MODE_PRIVATE).edit();
                editor.putString("pop", null);
                editor.commit();
            }
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        // The cast works because execute receives the String[] built by checkGuestbook as its
        // varargs array.
        return fetchGuestbook((String[])params);
    }
}
