/*
 * Read-only holder of an address-book check result: private fields with getters and no setters.
 */
package com.cyrotec.app.plugin.common.entity;

/** Whether a user is in the signed-in user's address book, and the email kept with them. */
public class PhoneBookEntity {
    private boolean is_focus;
    private String email;

    public boolean isIs_focus() {
        return is_focus;
    }

    public String getEmail() {
        return email;
    }
}
