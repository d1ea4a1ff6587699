/*
 * Carries one person's id, nickname, account, creation time, order count and an identity wrapper,
 * all read-only. The class is Serializable, so a whole instance can be written with Java
 * serialization.
 */
package com.calverex.personmodule.data.bean;

import java.io.Serializable;

/**
 * A customer or guide with its order count; identity state 1 is a customer.
 */
public class GuideDetailsBean implements Serializable {

    private int id;
    private String nickname;
    private String account;
    private String createdAt;
    /**
     * The order count is kept as a String, so callers must parse it before doing arithmetic.
     */
    private String num;
    /**
     * identity defaults to null, so guard it before calling getState().
     */
    private IdentityBean identity;

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAccount() {
        return account;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getNum() {
        return num;
    }

    public IdentityBean getIdentity() {
        return identity;
    }

    /**
     * Must stay Serializable, or serializing the outer bean throws NotSerializableException
     * whenever identity is set.
     */
    public static class IdentityBean implements Serializable {

        private int state;

        public int getState() {
            return state;
        }
    }
}
