// Stand-in for afinal's AjaxParams (afinal is not served by any registry here): query parameters, or a multipart body of text and file parts.
package net.tsz.afinal.http;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AjaxParams {
    private final Map<String, String> urlParams = new LinkedHashMap<String, String>();
    private final Map<String, FilePart> fileParams = new LinkedHashMap<String, FilePart>();

    private static class FilePart {
        final InputStream in;
        final String fileName;
        final ContentType contentType;

        FilePart(InputStream in, String fileName, String contentType) {
            this.in = in;
            this.fileName = fileName;
            this.contentType = contentType == null ? ContentType.DEFAULT_BINARY : ContentType.create(contentType);
        }
    }

    public AjaxParams() {
    }

    public AjaxParams(Map<String, String> source) {
        urlParams.putAll(source);
    }

    public void put(String key, String value) {
        urlParams.put(key, value);
    }

    public void put(String key, InputStream stream, String fileName) {
        put(key, stream, fileName, null);
    }

    public void put(String key, InputStream stream, String fileName, String contentType) {
        fileParams.put(key, new FilePart(stream, fileName, contentType));
    }

    /** The text parameters, URL-encoded as UTF-8 ("a=1&b=2"). */
    public String getParamString() {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        for (Map.Entry<String, String> e : urlParams.entrySet()) {
            pairs.add(new BasicNameValuePair(e.getKey(), e.getValue()));
        }
        return URLEncodedUtils.format(pairs, Consts.UTF_8);
    }

    /** A multipart/form-data body: text parameters as text parts, files as binary parts. */
    public HttpEntity getEntity() {
        // This stub always builds a multipart body, even with no file parts; afinal's AjaxParams
        // sends a URL-encoded form body when no files were put.
        MultipartEntityBuilder builder = MultipartEntityBuilder.create()
                .setMode(HttpMultipartMode.RFC6532).setCharset(Consts.UTF_8);
        ContentType text = ContentType.create("text/plain", Consts.UTF_8);
        for (Map.Entry<String, String> e : urlParams.entrySet()) {
            builder.addTextBody(e.getKey(), e.getValue(), text);
        }
        for (Map.Entry<String, FilePart> e : fileParams.entrySet()) {
            FilePart f = e.getValue();
            builder.addBinaryBody(e.getKey(), f.in, f.contentType, f.fileName);
        }
        return builder.build();
    }
}
