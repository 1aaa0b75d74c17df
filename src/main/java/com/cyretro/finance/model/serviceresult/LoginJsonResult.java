package com.cyretro.finance.model.serviceresult;

/**
 * json login
 *
 */
public class LoginJsonResult {
    /**
     * The payload is kept as an unparsed string.
     */
    private String LoginResult;

    public LoginJsonResult() {
    }

    /**
     * get
     *
     * @return login result
     */
    public String getLoginResult() {
        return LoginResult;
    }


    /**
     * set
     *
     * @param loginResult login result
     */
    public void setLoginResult(String loginResult) {
        LoginResult = loginResult;
    }


}
