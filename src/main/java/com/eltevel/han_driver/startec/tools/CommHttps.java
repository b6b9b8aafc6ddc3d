/*
 * Sends form parameters to a configurable server address over one shared Apache HttpClient and
 * parses status replies. Callers set the address with setCommHttpsUrl, then call
 * sendToHttpPostServer (pairs in a UTF-8 form body) or sendToHttpGetServer (pairs appended to the
 * URL); both return the response text, or an empty string on failure. getStatusCode reads a
 * reply's status and stores its count in a static field that getRecordCount returns, so the count
 * belongs to the last parse made by any instance.
 */
package com.eltevel.han_driver.startec.tools;

import android.net.Uri;
import android.util.Log;

import com.eltevel.han_driver.common.constants.ConstValues;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CommHttps implements ConstValues
{
    public static final int HTTP_SERVER_OK = 1;

    private static int mRecordCount = 0;
    private String SERVER_ADDRESS = "";
    long oldtime = 0;
    private HttpClient m_httpClient = null;

    public CommHttps()
    {
        m_httpClient = new DefaultHttpClient();
        setConnectionParams(m_httpClient);
    }

    public void setCommHttpsUrl(String url)
    {
        SERVER_ADDRESS = url;
    }

    /**
     * Returns -4 for an empty string and 0 when the JSON cannot be parsed or has no status. For
     * example, {"status":"1","count":"5"} returns 1, equal to HTTP_SERVER_OK, and sets the record
     * count to 5; a missing or non-numeric count leaves it 0.
     */
    public static int getStatusCode(String json)
    {
        int nStatus = 0;
        // Reset first so a failed parse never leaves a count from an earlier reply.
        mRecordCount = 0;

        if(json.equals(""))
        {
            return -4;
        }

        try
        {
            String str = new JSONObject(json).getString("status");
            nStatus = Integer.valueOf(str);

            try
            {
                str = new JSONObject(json).getString("count");
                mRecordCount = Integer.valueOf(str);
            }
            catch(Exception e)
            {
                mRecordCount = 0;
            }
        }
        catch(JSONException e)
        {
        }
        return nStatus;
    }

    public static int getRecordCount()
    {
        return mRecordCount;
    }


    //HTTP 연결시작...//////////////////////////////////////
    private void setConnectionParams(HttpClient httpClient)
    {
        // Both limits are 30 000 ms: one for opening the connection, one for waiting on data.
        HttpParams httpParameters = httpClient.getParams();
        int timeoutConnection = 1000 * 30;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        int timeoutSocket = 1000 * 30;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
    }

    //HTTP FORCE DISCONNECT ......
    public void disconnectHttp()
    {
        // Shuts down the client's connection manager and its connections; the client is created
        // only in the constructor.
        m_httpClient.getConnectionManager().shutdown();
    }

    /**
     * str_arg holds the names and strTable the values at the same index, so strTable needs at
     * least as many entries as str_arg. A null entity or an IOException yields an empty string.
     */
    public String sendToHttpPostServer(String[] str_arg, String[] strTable)
    {
        String mResponse = "";

        try
        {
        /* HttpPost Message */
            String postURL = SERVER_ADDRESS;
            HttpPost post = new HttpPost(postURL);

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            StringBuilder buf = new StringBuilder();

            for(int i=0; i< str_arg.length; i++){
                params.add(new BasicNameValuePair(str_arg[i], strTable[i]));
                buf.append(str_arg[i]+"="+strTable[i]+"&");
            }
            UrlEncodedFormEntity ent = new UrlEncodedFormEntity(params, "UTF-8");
            post.setEntity(ent);

            HttpResponse responsePOST = m_httpClient.execute(post);
            HttpEntity resEntity = responsePOST.getEntity();

            if(resEntity != null)
            {
                mResponse = EntityUtils.toString(resEntity);
            }
            // Reached only when execute succeeds. Each successful POST closes its connection; the
            // connection manager stays open for the next request.
            m_httpClient.getConnectionManager().closeIdleConnections(0, TimeUnit.MILLISECONDS);
        }
        catch(IOException e)
        {
            mResponse = "";
        }
        return mResponse;
    }

    /**
     * Only a 200 response is read; other statuses give an empty string. Each body line is trimmed
     * and joined with no separator, so lines "a" and " b" read as "ab". An exception is logged and
     * whatever text was read so far is returned.
     */
    public String sendToHttpGetServer(String[] str_arg, String[] strTable)
    {
        StringBuilder html = new StringBuilder();

        String strPost = "";
        int nCount = str_arg.length;
        for(int i = 0; i < nCount; i++)
        {
            // Pairs go into the URL, each value percent-encoded, with a trailing '&'. For example,
            // a=1 and b=2 give SERVER_ADDRESS + "a=1&b=2&". The address must therefore end where a
            // query can start.
            strPost += str_arg[i] + "=" + Uri.encode(strTable[i]) + "&";
        }

        String strHTTP = SERVER_ADDRESS + strPost;
        HttpPost post = new HttpPost(strHTTP);

        try
        {
            HttpResponse resp = m_httpClient.execute(post);
            BufferedReader br = null;
            if(resp.getStatusLine().getStatusCode() == 200)
            {
                br = new BufferedReader(new InputStreamReader(resp.getEntity().getContent()));
            }

            if(br != null)
            {
                while(true)
                {
                    String getLine = br.readLine();
                    if(getLine == null) break;

                    html.append(getLine.trim());
                }
                br.close();
            }
        }
        catch(Exception e)
        {
            Log.e("HTTP", "HTTP GET Exception....");
        }
        return html.toString();
    }
}
