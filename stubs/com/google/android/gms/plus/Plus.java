// Stand-in for Google+ sign-in: the API and scope MainActivity asks the client for.
package com.google.android.gms.plus;

public class Plus {
    public static final String API = "Plus.API";
    public static final String SCOPE_PLUS_LOGIN = "plus.login";
}
