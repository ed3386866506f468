/*
 * Persists a Facebook session and the local account fields in one private SharedPreferences file
 * named by KEY, and reads them back. save writes the token, the expiry and the account fields in
 * one commit. restore copies them into both a session and a given account and reports session
 * validity. restoreFacebookAccount builds a new account from the same keys, isLogged checks only
 * for a stored token, and clear erases the whole file.
 */
package com.evlero.facebook;

import android.content.Context;
import android.content.SharedPreferences;

import com.evlero.model.FacebookAccount;

public class SessionStore {

    /**
     * Preference keys. save, restore and restoreFacebookAccount must use the same key for each
     * field, or values written by one are not seen by the others.
     */
    private static final String LOCAL_ID = "local_id";
    private static final String FACEBOOK_ID = "facebook_id";
    private static final String TOKEN = "access_token";
    private static final String EXPIRES = "expires_in";
    private static final String KEY = "facebook-session";
    private static final String USER = "session_user";
    private static final String USERNAME = "username";


    /**
     * The token and expiry come from the session, not from the account. The method returns
     * commit's result, which is false when the write fails, and facebookAccount must be non-null.
     */
    public static boolean save(Facebook session, Context context, FacebookAccount facebookAccount) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
            KEY, Context.MODE_PRIVATE).edit();
        editor.putString(TOKEN, session.getAccessToken());
        editor.putLong(EXPIRES, session.getAccessExpires());
        
        editor.putInt(LOCAL_ID, facebookAccount.getId());
        editor.putString(FACEBOOK_ID, facebookAccount.getFacebookId());
        editor.putString(USER, facebookAccount.getName()); 
        editor.putString(USERNAME, facebookAccount.getUserName());    
        return editor.commit();        
    }

    /**
     * Missing keys fall back to null strings and 0 for the expiry and the local id. On an empty
     * store, the session gets a null token and the result is what isSessionValid gives for that.
     */
    public static boolean restore(Facebook session, Context context,FacebookAccount facebookAccount) {
        SharedPreferences savedSession = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        session.setAccessToken(savedSession.getString(TOKEN, null));
        session.setAccessExpires(savedSession.getLong(EXPIRES, 0));
        
        facebookAccount.setAccessToken(savedSession.getString(TOKEN, null));
        facebookAccount.setExpirationDate(savedSession.getLong(EXPIRES, 0));
        facebookAccount.setId(savedSession.getInt(LOCAL_ID, 0));
        facebookAccount.setFacebookId(savedSession.getString(FACEBOOK_ID, null));
        facebookAccount.setName(savedSession.getString(USER, null));
        facebookAccount.setUserName(savedSession.getString(USERNAME, null));
        
        return session.isSessionValid();
    }

    /**
     * Removes every key in the file, including any not written by save; the commit result is
     * ignored.
     */
    public static void clear(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }
    
    /**
     * True as soon as any token string is stored; the expiry is never checked, so an expired token
     * still counts.
     */
    public static boolean isLogged(Context context) {
    	SharedPreferences savedSession = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
    	String token = savedSession.getString(TOKEN, null);
    	if(token != null) {
    		return true;
    	}
    	return false;
    
    }
    
    /**
     * Always returns a new account; fields missing from the store come back null or 0, so a
     * cleared store gives id 0.
     */
    public static FacebookAccount restoreFacebookAccount(Context context) {
        SharedPreferences savedSession = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        FacebookAccount facebookAccount = new FacebookAccount();
        facebookAccount.setAccessToken(savedSession.getString(TOKEN, null));
        facebookAccount.setExpirationDate(savedSession.getLong(EXPIRES, 0));
        facebookAccount.setId(savedSession.getInt(LOCAL_ID, 0));
        facebookAccount.setFacebookId(savedSession.getString(FACEBOOK_ID, null));
        facebookAccount.setName(savedSession.getString(USER, null));
        facebookAccount.setUserName(savedSession.getString(USERNAME, null));
        return facebookAccount;
    }
}
