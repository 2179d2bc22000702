// Stand-in for Firebase's InstanceIdResult, which no registry here serves in a support-library
// generation; written for this app's callers (LoginActivity, CheckInActivity).
package com.google.firebase.iid;

public class InstanceIdResult {
    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
