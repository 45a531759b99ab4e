/*
 * Assembles a URI string through chained setters, emitting only the parts that are set, in the
 * form scheme: then //authority then path then ?query. setPath replaces the path, while appendPath
 * and appendQueryParameter extend the current path and query. toString returns the same text as
 * build.
 */
package com.yahoo.mobile.android.photos.core.util;

public class UriBuilder {

    private String scheme;
    private String authority;
    private String path;
    private String query;

    public UriBuilder setScheme(String scheme) {
        this.scheme = scheme;
        return this;
    }

    public UriBuilder setAuthority(String authority) {
        this.authority = authority;
        return this;
    }

    public UriBuilder setPath(String path) {
        this.path = path;
        return this;
    }

    public UriBuilder appendPath(String path) {
        return setPath(joinPath(this.path, path));
    }

    public UriBuilder appendQueryParameter(String key, String value) {
        // Key and value are encoded separately. Later parameters join with "&", so adding a=1 and
        // then b=2 gives the query "a=1&b=2".
        String param = UrlUtils.encode(key) + "=" + UrlUtils.encode(value);
        if (StringUtils.isEmpty(query)) {
            query = param;
        } else {
            query += "&" + param;
        }
        return this;
    }

    public String build() {
        StringBuilder builder = new StringBuilder();
        if (scheme != null) {
            builder.append(scheme).append(':');
        }
        if (authority != null) {
            builder.append("//").append(authority);
        }
        if (path != null) {
            // A relative path gets a leading slash so it does not run into the authority: "photos"
            // with authority "host" gives "//host/photos".
            if (!path.startsWith("/")) {
                builder.append('/');
            }
            builder.append(path);
        }
        if (!StringUtils.isEmpty(query)) {
            builder.append('?').append(query);
        }

        return builder.toString();
    }

    /**
     * A null or empty path gives "/b" for segment "b". Otherwise a single slash is inserted only
     * when the path lacks a trailing one, so both "/a" and "/a/" become "/a/b".
     */
    private String joinPath(String curPath, String segment) {
        if (curPath == null) {
            return "/" + segment;
        }

        int curPathLength = curPath.length();
        if (curPathLength == 0) {
            return "/" + segment;
        }
        
        boolean pathEndsInSlash = curPath.charAt(curPathLength - 1) == '/';
        if (pathEndsInSlash) {
            return curPath + segment;
        }
        return curPath + "/" + segment;
    }

    @Override
    public String toString() {
        return build();
    }
}
