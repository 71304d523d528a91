/*
 * Pairs a username with a token, which is either given directly or built as base64 of
 * "username:password".
 */
package app.core;

import android.util.Base64;

public final class BasicCredentials {
    public final String username;
    public String token;

    public BasicCredentials(String user, String token){
        this.username = user;
        this.token = token;
    }
    public BasicCredentials(String username, String password, boolean invalid){
        this.username = username;
        // NO_WRAP keeps the encoded token on a single line.
        this.token = Base64.encodeToString((username + ":" + password).getBytes(), Base64.NO_WRAP);
    }
}
