package com.yahoo.mobile.android.broadway.util;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Broadway version of Android's UriMatcher.  This class creates a trie data structure
 * from URI patterns, and matches paths against them.
 */
public class UriPathMatcher {
    // Code for matching.
    private int code;
    // Utilized for matching token.
    private int matchType;
    // Child matchers.
    private ArrayList<UriPathMatcher> children;
    // Segment for matching.
    private String segment;

    /**
     * Basic constructor.
     * @param code code of the matcher to set by default.
     */
    public UriPathMatcher(int code) {
        this.code = code;
        // A matchType of -1 marks the root, which no switch case in match() handles, so only
        // children ever match a segment.
        this.matchType = -1;         
        children = new ArrayList<UriPathMatcher>();
        segment = null;
    }

    /**
     * Empty Constructor.
     */
    private UriPathMatcher() {
        this.code = -1;
        this.matchType = -1;         
        children = new ArrayList<UriPathMatcher>();
        segment = null;
    }

    /**
     * Basic add method.
     * @param authority  Name for the matcher.
     * @param path  Path for the matcher.
     * @param code  Code to set for the matcher.
     */
    public void addURI(String authority, String path, int code) {
        // Negative codes are refused because -1 is the "no match" result of match().
        if (code < 0) {
            throw new IllegalArgumentException("code " + code + " is invalid: it must be positive");
        }
        
        String[] tokens = null;
        if (path != null) {
            String newPath = path;
            // Only one leading slash is dropped, so "/a/b" and "a/b" give the same tokens, while
            // "//a" keeps an empty first token.
            if (path.length() > 0 && path.charAt(0) == '/') {
                newPath = path.substring(1);
            }
            tokens = newPath.split("/");
        }
        
        int numTokens = tokens != null ? tokens.length : 0;
        
        UriPathMatcher node = this;
        // Index -1 stands for the authority, so the authority is always the first level of the
        // trie and the path segments follow it.
        for (int i = -1; i < numTokens; i++) {
            String token = (i < 0 ? authority : tokens[i]);
            
            ArrayList<UriPathMatcher> children = node.children;
            int numChildren = children.size();
            UriPathMatcher child;
            
            int j;
            for (j = 0; j < numChildren; ++j) {
                child = children.get(j);
                // A null authority would throw here, since equals is called on the token.
                if (token.equals(child.segment)) {
                    node = child;
                    break;
                }
            }
            
            // Didn't find a match, construct new matcher.
            if (j == numChildren) {
                child = new UriPathMatcher();
                
                // "#" matches only all-digit segments and "*" matches any single segment, not a
                // whole remaining path.
                if (token.equals("#")) {
                    child.matchType = 1;
                } else if (token.equals("*")) {
                    child.matchType = 2;
                } else {
                    child.matchType = 0;
                }
                
                child.segment = token;
                node.children.add(child);
                node = child;
            }
        }
        
        // Adding the same pattern twice reuses the existing nodes and overwrites the earlier code.
        node.code = code;
    }

    /**
     * Match a URI.
     * @param uri  URI to match.
     * @return Appropriate code, or -1 if unable to match the URI.
     */
    public int match(Uri uri) {
        List<String> pathSegments = uri.getPathSegments();
        int li = pathSegments.size();
        
        UriPathMatcher node = this;
        
        // A URI with no authority and no path returns the root's own code, which is the code given
        // to the constructor.
        if (li == 0 && uri.getAuthority() == null) {
            return this.code;
        }
        
        for (int i = -1; i < li; i++) {
            String u = (i < 0 ? uri.getAuthority() : pathSegments.get(i));
            ArrayList<UriPathMatcher> list = node.children;
            if (list == null) {
                break;
            }
            node = null;
            int n = list.size();
            // Children are tried in insertion order and the first that accepts wins, so a literal
            // added after "*" or "#" at the same level is never reached.
            for (int j = 0; j < n; j++) {
                UriPathMatcher child = list.get(j);
                
                switch (child.matchType) {
                case 0: // MATCH_TOKEN
                    if (child.segment.equals(u)) {
                        node = child;
                    }
                    break;
                    
                case 1: // MATCH_NUM
                    // An empty segment passes this check, because the loop never runs and k equals
                    // length at 0.
                    int length = u.length();
                    int k = 0;
                    for (k = 0; k < length; k++) {
                        char c = u.charAt(k);
                        
                        if (c < '0') {
                            break;
                        }
                        if (c > '9') {
                            break;
                        }
                    }

                    if (k == length) {
                        node = child;
                    }                   
                    break;
                    
                case 2: // MATCH_ALL
                    node = child;
                    break;
                }

                if (node != null) {
                    break;
                }
            }
            
            if (node == null) {
                return -1;
            }
        }
        
        // A URI that matches only a prefix of a longer pattern lands on an intermediate node and
        // returns -1 unless that prefix was itself added.
        return node.code;
    }
}
