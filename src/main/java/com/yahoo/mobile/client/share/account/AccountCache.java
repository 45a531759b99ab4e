/*
 * Stores accounts in a concurrent map and resolves an id either as a map key or by matching it
 * against each stored account's getYid or getUserName value, so one account can be reached by
 * several ids. put, find, contains and remove all use this two-step lookup, and put reuses an
 * existing entry's key rather than adding a second entry for the same account.
 */
package com.yahoo.mobile.client.share.account;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Accounts keyed by id. Lookups fall back to matching the given id against the stored accounts'
 * own identifiers.
 */
class AccountCache {
    
    /**
     * Keys are the ids given to put; a lookup by one of an account's own identifiers finds the
     * entry even when it was stored under a different key.
     */
    private Map<String, IAccount> accounts = new ConcurrentHashMap<String, IAccount>();
    
    /**
     * Null is never contained. The direct key is tried first, then each stored account's
     * getYid and getUserName values in iteration order.
     */
    boolean contains(String id) {
        // Starts true so a direct key hit returns true without scanning the values.
        boolean result = true;
        if (id != null) {
            IAccount account = accounts.get(id);
            if(account == null) {
                result = false;
                for(IAccount accountAttempt : accounts.values()) {
                    if (accountAttempt != null) {
                        if (id.equals(accountAttempt.getYid())) {
                            result = true;
                            break;
                        } else if (id.equals(accountAttempt.getUserName())) {
                            result = true;
                            break;
                        }
                    }
                }
            }
        } else {
            result = false;
        }
        return result;
    }
    
    /**
     * Same two-step lookup as contains but returns the match; null for a null id or when nothing
     * matches, and when several accounts share the id the first one in map iteration order wins.
     */
    IAccount find(String id) {
        IAccount result = null;
        if (id != null) {
	        result = accounts.get(id);
	        if(result == null) {
		        for(IAccount accountAttempt : accounts.values()) {
		            if (accountAttempt != null) {
		                if (id.equals(accountAttempt.getYid())) {
		                    result = accountAttempt;
		                    break;
		                } else if (id.equals(accountAttempt.getUserName())) {
		                    result = accountAttempt;
		                    break;
		                }
		            }
		        }
	        }
        }
        return result;
    }
    
    /**
     * When id is not a key but matches a stored account's yid or user name, the value replaces
     * that entry under its existing key: an account stored under "alice" with yid "123" and then
     * put with "123" stays one entry keyed "alice". A null id stores nothing.
     */
    void put(String id, IAccount value) {
        if(id != null) {
        	IAccount account = accounts.get(id);
        	if (account == null) {
	        	for (Map.Entry<String, IAccount> accountEntry : accounts.entrySet()) {
	        		IAccount accountValue = accountEntry.getValue();
	        		if (accountValue != null) {
	        			if (id.equals(accountValue.getYid())) {
	                        accounts.put(accountEntry.getKey(), value);
	                        return;
	                    }
	        			else if (id.equals(accountValue.getUserName())) {
	                        accounts.put(accountEntry.getKey(), value);
	                        return;
	                    }
	        		}
	        	}
	        	accounts.put(id, value);
	        	return;
        	}
        	else accounts.put(id, value);
        }
    }
    
    void remove(String id) {
        if (id != null) {
        	IAccount account = accounts.get(id);
	        if (account != null) {
	            accounts.remove(id);
	        }
	        
	        // Scans even after the direct removal so entries stored under other keys for the same
	        // account are dropped too; ConcurrentHashMap lets entries be removed while its entry
	        // set is being iterated.
	        for(Map.Entry<String, IAccount> accountEntry : accounts.entrySet()) {
	            IAccount accountValue = accountEntry.getValue();
	            if(accountValue==null) {
	            	accounts.remove(accountEntry.getKey());
	            	continue;
	            }
	            if(id.equals(accountValue.getYid())) {
	            	accounts.remove(accountEntry.getKey());
	                continue;
	            }
	            if (id.equals(accountValue.getUserName())) {
	            	accounts.remove(accountEntry.getKey());
	            }
	        }
        }
    }
    
    void clear() {
        accounts.clear();
    }
}
