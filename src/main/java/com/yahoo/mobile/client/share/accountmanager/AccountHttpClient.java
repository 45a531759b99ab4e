/*
 * Sends account traffic over a replaceable HTTP stack in three ways: a GET that returns text, a
 * JSON POST, and a multipart upload. Network exceptions and selected HTTP statuses become
 * HttpStatusExceptions that carry localized messages and numeric sub-codes. Call initHttpStack
 * before any request, because createHttpRequest gives the httpStack field to every new
 * HttpConnector. sendRequest turns an Authenticator into JSON, adds the four source fields, and
 * posts it with a Cookie header that the inner CookieHolder builds from the account manager's
 * stored cookie values. In fetchUrl and postJson, statuses 400 and 503 are not thrown: the error's
 * description comes back as if it were the body.
 */
package com.yahoo.mobile.client.share.accountmanager;

import android.content.Context;
import android.os.Bundle;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.share.account.AccountManagerImpl;
import com.yahoo.mobile.client.share.account.api.Authenticator;
import com.yahoo.mobile.client.share.account.util.JSONHelper;
import com.yahoo.mobile.client.share.util.StringUtils;
import com.yahoo.mobile.client.share.http.CloseNotifyingInputStream;
import com.yahoo.mobile.client.share.http.DefaultNetworkApi;
import com.yahoo.mobile.client.share.http.HttpClientProvider;
import com.yahoo.mobile.client.share.http.HttpConnector;
import com.yahoo.mobile.client.share.http.HttpStatusException;
import com.yahoo.mobile.client.share.http.HttpTransport;
import com.yahoo.mobile.client.share.http.RequestSender;
import com.yahoo.mobile.client.share.multipart.MultipartEntity;

/**
 * Sends account requests over HTTP and turns unexpected HTTP statuses
 * into more readable exceptions.
 *
 */

public class AccountHttpClient{

    /**
     * Stays null until initHttpStack runs; createHttpRequest passes it on as it is.
     */
    private HttpTransport httpStack;
    private Context context;
    private String source;
    private String sourceVersion;
    private String appSource;
    private String appSourceVersion;
    
    CookieHolder cookies;

    public AccountHttpClient(Context ctx,
                             String source,
                             String sourceVersion,
                             String appSource,
                             String appSourceVersion) {
        // Only the application context is kept; it serves resource strings, each HttpConnector and
        // the account manager lookup in CookieHolder.
        context = ctx.getApplicationContext();
        cookies = new CookieHolder();
        // Null source values become empty strings, so addSourceParams never receives null for
        // these four fields.
        this.source = source == null ? "" : source;
        this.sourceVersion  = sourceVersion == null ? "" : sourceVersion;
        this.appSource = appSource == null ? "" : appSource;
        this.appSourceVersion = appSourceVersion == null ? "" : appSourceVersion;

    }

    /**
     * Builds the stack with 30-second connect and socket timeouts. Each call replaces the previous
     * stack, and later requests from createHttpRequest use the new one.
     */
    public void initHttpStack() {
        HttpClientProvider p = new HttpClientProvider(context);
        BasicHttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 30000);
        HttpConnectionParams.setSoTimeout(params, 30000);
        p.setHttpParams(params);
        httpStack = new DefaultNetworkApi(p);
    }

    /**
     * Fetch plain or html text and return the response.
     *
     * @param uri URI to fetch
     * @param headers header names and values, side by side, sent with the request
     * @return String from the fetch request
     * @throws HttpStatusException with corresponding status code
     */
     public String fetchUrl(String uri, String[] headers)
                             throws HttpStatusException {
        // The URL is checked before any network work; a rejected URL throws status 2400 with a
        // null sub-code.
        if (!UrlValidator.isTrustedUrl(uri)) {
            throw new HttpStatusException(
                    2400,
                            "Input url is invalid.", null);
        }

        InputStream fin = null;

        try {
            RequestSender req = createHttpRequest();
            req.setLogResponses(true);

            fin = req.get(uri, headers);

            // The whole body is read into memory in 1024-byte chunks with no size cap, then
            // decoded as UTF-8; a 2500-byte body takes reads of 1024, 1024 and 452 bytes.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte b[] = new byte[1024];
            int len;
            while ((len = fin.read(b)) != -1) {
                bos.write(b, 0, len);
            }

            return new String(bos.toByteArray(), "UTF-8");
        } catch (HttpStatusException e) {
            // Transform unexpected status into more readable exception
            // for application clients to handle properly
            int statusCode = e.getStatusCode();
            // For 400 and 503 the exception's description is returned as the result, so callers
            // get the server text instead of an exception.
            if (statusCode == 400
                    || statusCode == 503) {
                return e.getDescription();
            } else if (statusCode == 500) {
                // Sub-code 2 on a 500 becomes the airplane-mode message with sub-code 4; any other
                // 500 sub-code becomes the network-unavailable message with sub-code 3.
                int statusSubCode = e.getSubCode();
                if (statusSubCode == 2) {
                    throw new HttpStatusException(statusCode,
                            context.getString(R.string.account_login_airplane_mode),
                            4);
                } else {
                    throw new HttpStatusException(statusCode,
                            context.getString(R.string.network_unavailable_error),
                            3);
                }
            } else {
                throw e;
            }
        } catch (ConnectTimeoutException e) {
            // Connect timeouts, read timeouts and socket errors all become 500 with the timeout
            // message and sub-code 2.
            throw new HttpStatusException(
                    500,
                    context.getString(R.string.account_network_timeout),
                    2);
        } catch (SocketTimeoutException e) {
            throw new HttpStatusException(
                    500,
                    context.getString(R.string.account_network_timeout),
                    2);
        } catch (SocketException e) {
            throw new HttpStatusException(
                    500,
                    context.getString(R.string.account_network_timeout),
                    2);
        } catch (IOException e) {
            // Catches any remaining IOException as 500 with sub-code 6; Java requires this catch
            // to come after its subclasses above.
            throw new HttpStatusException(
                    500,
                    context.getString(R.string.account_login_general_error),
                    6);
        } finally {
            // Close errors are ignored, so they cannot replace the returned text or the exception
            // already thrown.
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) { }
            }
        }
    }

    /**
     * Posts JSON data to the specified URL and returns the response body.
     * @return response body
     * @throws HttpStatusException 
     */
    public String postJson(String url, String[] headers, String data) throws HttpStatusException {
        if (!UrlValidator.isTrustedUrl(url)) {
            throw new HttpStatusException(2400, "Input url is invalid.", null);
        }

        String response = null;
        CloseNotifyingInputStream in = null;
        BufferedInputStream bis = null;
        ByteArrayOutputStream bos = null;

        try {
            RequestSender req = createHttpRequest();
            req.setLogResponses(true);
            
            in = req.post(url, headers, "application/json", data.getBytes("UTF-8"));

            Header slccHeader = req.getHeader("X-Yahoo-SLCC");
            if (slccHeader != null) {
                String slccValue = slccHeader.getValue();
            }
            
            // A missing Content-Type header is accepted. When it is present it must start with
            // application/json after lowercasing, so "application/json; charset=utf-8" passes.
            // Anything else throws 2200, which the catch below handles like any other status.
            Header ctheadder = req.getHeader("Content-Type");
            if (ctheadder != null) {
                String ctparser = ctheadder.getValue().toLowerCase();
                if (ctparser == null || ctparser.indexOf("application/json") != 0) {
                    throw new HttpStatusException(2200, null, 0);
                }
            }

            // Bytes are copied one at a time, and the size is checked before each write. A
            // 262145-byte body is accepted; the 262146th byte throws 2200.
            bis = new BufferedInputStream(in);
            // Reject responses larger than the size limit
            bos = new ByteArrayOutputStream();
            for (int i = bis.read(); i != -1; i = bis.read()) {
                if (bos.size() > 262144) {
                    throw new HttpStatusException(2200, null, 0);
                }
                bos.write(i);
            }

            response = new String(bos.toByteArray(), "UTF-8");

        } catch (HttpStatusException e) {
            // Transform unexpected status into more readable exception for application clients to
            // handle properly
            int statusCode = e.getStatusCode();
            // As in fetchUrl, for 400 and 503 the description becomes the response instead of an
            // exception.
            if (statusCode == 400
                || statusCode == 503) {
                response = e.getDescription();
            } else if (statusCode == 428) {
                // A 428 is rebuilt from the original's message and description and passed through
                // to the caller.
                throw new HttpStatusException(statusCode, e.getMessage(), e.getDescription());
            } else if (statusCode == 500) {
                int statusSubCode = e.getSubCode();
                if (statusSubCode == 2) {
                    throw new HttpStatusException(statusCode,
                                                  context.getString(R.string.account_login_airplane_mode),
                                                  4);
                } else if (statusSubCode == 5) {
                    throw new HttpStatusException(statusCode,
                                                  context.getString(R.string.account_network_authentication_required),
                                                  5);
                } else {
                    throw new HttpStatusException(statusCode,
                                                  context.getString(R.string.network_unavailable_error),
                                                  3);
                }
            } else if (e.getCause() instanceof SSLHandshakeException) {
                throw new HttpStatusException(2308, null, 0);
            } else {
                throw e;
            }            
        } catch (ConnectTimeoutException e) {
            throw new HttpStatusException(500,
                                          context.getString(R.string.account_network_timeout),
                                          2);
        } catch (SocketTimeoutException e) {
            throw new HttpStatusException(500,
                                          context.getString(R.string.account_network_timeout),
                                          2);
        } catch (SocketException e) {
            throw new HttpStatusException(500,
                                          context.getString(R.string.account_network_timeout),
                                          2);
        } catch (IOException e) {
            throw new HttpStatusException(500, context.getString(R.string.account_login_general_error), 6);
        } finally {

            // Closing the buffered wrapper also closes the stream it wraps.
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {}
            }

            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {}
            }
        }

        // Holds the decoded body or, for 400 and 503, the error description.
        return response;
    }

    /**
     * Adds the src, srcv, appsrc and appsrcv fields to the outgoing JSON.
     */
    private void addSourceParams(JSONObject params) {
        JSONHelper.putJsonValue(params, "src", source);
        JSONHelper.putJsonValue(params,
                "srcv", sourceVersion);
        JSONHelper.putJsonValue(params, "appsrc", appSource);
        JSONHelper.putJsonValue(params,
                "appsrcv", appSourceVersion);
    }

    /**
     * Posts the authenticator's JSON to its URL with cookie headers that include the fsc cookie.
     * The resulting string goes into a Bundle under "response", whether it is a real body or a
     * 400/503 description.
     */
    public Bundle  sendRequest(Authenticator auth) throws HttpStatusException {

        JSONObject params = auth.toJson(context);
        addSourceParams(params);

        String response =  postJson(auth.getUrl(context), cookies.buildCookies(true), params.toString());
        Bundle data = new Bundle();
        data.putString("response", response);
        return data;

    }
    
    /**
     * Each call makes a new HttpConnector over the shared stack with 30-second timeouts; a
     * subclass can override this to supply another sender.
     */
    protected RequestSender createHttpRequest() {
        return new HttpConnector(context,
                httpStack,
                30000,
                30000);
    }

    /**
     * Reusable method for multipart form uploads
     * @param url - uri to upload
     * @param entity - parts to send
     * @throws IOException
     */
     public String fetchText(String url, String[] headers, MultipartEntity entity)
                         throws IOException {
        // Only HttpStatusException is remapped here; other IOExceptions reach the caller
        // unchanged, as the throws clause allows.
        RequestSender sender = createHttpRequest();
        sender.setLogResponses(true);

        BufferedReader reader = null;
        InputStream in = null;
        StringBuilder out = new StringBuilder();
        try {
            in = sender.send(url, headers, null, null, true, entity);

            // A null stream gives an empty string.
            if (in != null) {
                reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                String line = null;
                // readLine strips line endings, so lines are joined with no separator: "a\nb"
                // returns "ab".
                while ((line = reader.readLine()) != null) {
                    out.append(line);
                }
            }
        } catch (HttpStatusException e) {
            // Transform unexpected status into more readable exception
            // for application clients to handle properly
            int statusCode = e.getStatusCode();
            // Here 401 maps to a fixed message with sub-code 7. Statuses 400 and 503 get no
            // special case and reach the rethrow below.
            if (statusCode == 401) {
                throw new HttpStatusException(statusCode,
                        "Unauthorized request error", 7);
            } else if (statusCode == 500) {
                int statusSubCode = e.getSubCode();
                if (statusSubCode == 2) {
                    throw new HttpStatusException(statusCode,
                            context.getString(R.string.account_login_airplane_mode),
                            4);
                } else if (statusSubCode == 5){
                    throw new HttpStatusException(statusCode,
                            context.getString(R.string.account_network_authentication_required),
                            5);
                } else {
                    throw new HttpStatusException(statusCode,
                            context.getString(R.string.network_unavailable_error),
                            3);
                }
            } else if (e.getCause() instanceof SSLHandshakeException) {
                throw new HttpStatusException(2308, null, 0);
            } else {
                throw e;
            }
        } finally {
            // The reader is closed before the raw stream, and close errors are ignored.
            try {
                if (reader != null) {
                    reader.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {}
        }

        return out.toString();
    }

    /**
     * Keeps request headers as a name-to-value map and hands them to the sender as a flat array of
     * name and value pairs.
     */
    class CookieHolder {
        
        Map<String, String> cookieMap = new ConcurrentHashMap<String, String>();
        
        /**
         * Removing before putting leaves exactly one value per key, the newest one.
         */
        private void putCookie(String key, String value) {
            if (cookieMap.containsKey(key)) 
                cookieMap.remove(key);
            cookieMap.put(key, value);
        }
     
        /**
         * Reads the b, f and fsc cookie values from the account manager on every call. Each
         * non-empty value is appended followed by AccountConfig.SEPARATOR, and the fsc value only
         * when useFscCookie is true. For example, b "B=x", an empty f and fsc "FS=y" give "B=x",
         * SEP, "FS=y", SEP.
         */
        String[]  buildCookies(boolean useFscCookie) {
            AccountManagerImpl am = (AccountManagerImpl)AccountManagerImpl.getInstance(context);
            String bcookie = am.getBCookieValue();
            String fcookie = am.getFCookieValue();
            String fsccookie = am.getFscCookieValue();
                    
            StringBuilder sb = new StringBuilder();
            if (!StringUtils.isEmpty(bcookie)) 
                sb.append(bcookie).append(AccountConfig.SEPARATOR);
            
            if (!StringUtils.isEmpty(fcookie)) 
                sb.append(fcookie).append(AccountConfig.SEPARATOR);
                
            if (useFscCookie && !StringUtils.isEmpty(fsccookie)) 
                sb.append(fsccookie).append(AccountConfig.SEPARATOR);
            
            // If all three values are empty, the Cookie entry holds an empty string; because it is
            // put just before the check, the map is non-empty there.
            putCookie("Cookie", sb.toString());
            return !cookieMap.isEmpty() ? AccountUtils.toPairArray(cookieMap) : null;
        } 
    }
    
}
