package com.obnoro.b2b.model;

/**
 * A shopper of the B2B service, known by its id, its login name and its email.
 */
public class Shopper {

    /**
     * A primitive int, so an unset id reads as 0, while the DAOs pass shopper ids around as
     * strings.
     */
    private int shopperId;
    private String loginName;
    private String email;

    /**
     * The signup or password token of a shopper, as the token DAO passes it.
     */
    public static class ShopperToken extends com.obnoro.b2b.model.ShopperToken {
    }

    public int getShopperId() {
        return shopperId;
    }

    public void setShopperId(int shopperId) {
        this.shopperId = shopperId;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
