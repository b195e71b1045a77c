/*
 * Built by PCDataSource.doLogin from the user object of the api/login JSON, with each of uid, mail
 * and status null where the answer lacks that field.
 */
package com.jalnelin.princess.messenger.models;

/**
 * The portal's answer to a login: the user with its status.
 */
public class LoginDetailsResponse {

    private final User user;

    public LoginDetailsResponse(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }

    /**
     * Status stays the string as sent, so LoginValidations must tell unknown values apart, such as
     * null or "7" in ScreensTest.
     */
    public static class User {

        private final String uid;
        private final String mail;
        private final String status;

        public User(String uid, String mail, String status) {
            this.uid = uid;
            this.mail = mail;
            this.status = status;
        }

        public String getUid() {
            return uid;
        }

        public String getMail() {
            return mail;
        }

        public String getStatus() {
            return status;
        }
    }
}
