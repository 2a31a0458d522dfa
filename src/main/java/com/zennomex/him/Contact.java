/*
 * One contact as the contacts endpoint returns it: a user id and a name.
 */
package com.zennomex.him;

public class Contact {
    private String userId;
    private String name;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }
}
