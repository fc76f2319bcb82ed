package com.yahoo.mobile.client.share.account;

/** Stand-in for the sign-in SDK's login parameters (a sign-in service is not rebuilt): what a login is asked for. */
public class LoginParams {
    public final String yid;
    public final String password;
    public final String captcha;
    public final boolean remember;
    public final boolean verify;
    public final String loginType;
    public final String loginSource;

    public LoginParams(String yid, String password, String captcha, boolean remember, boolean verify,
            String loginType, String loginSource) {
        this.yid = yid;
        this.password = password;
        this.captcha = captcha;
        this.remember = remember;
        this.verify = verify;
        this.loginType = loginType;
        this.loginSource = loginSource;
    }
}
