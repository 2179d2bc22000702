package com.syvivia.utility;

/**
 * A runtime permission request: the permissions, its request code, the callback that hears the
 * outcome, and the optional dialogs PermissionSupportActivity shows on a denial.
 */
public class Permission {

    public interface PermissionCallback {
        /** Every requested permission is granted. */
        void onPermissionGranted(int requestCode);

        /** Some permission was refused, and the app may still ask for it again. */
        void onPermissionDenied(int requestCode);

        /** Some permission was refused for good ("don't ask again"); only the settings can grant it. */
        void onPermissionAccessRemoved(int requestCode);
    }

    final String[] permissions;
    final int requestCode;
    final PermissionCallback callback;
    final String rationalTitle, rationalMessage;
    final String settingTitle, settingMessage;

    private Permission(PermissionBuilder builder) {
        permissions = builder.permissions;
        requestCode = builder.requestCode;
        callback = builder.callback;
        rationalTitle = builder.rationalTitle;
        rationalMessage = builder.rationalMessage;
        settingTitle = builder.settingTitle;
        settingMessage = builder.settingMessage;
    }

    public static class PermissionBuilder {
        private final String[] permissions;
        private final int requestCode;
        private final PermissionCallback callback;
        private String rationalTitle, rationalMessage;
        private String settingTitle, settingMessage;

        public PermissionBuilder(String[] permissions, int requestCode, PermissionCallback callback) {
            this.permissions = permissions;
            this.requestCode = requestCode;
            this.callback = callback;
        }

        /**
         * After a refusal that may be asked again, explain why and offer to ask once more.
         */
        public PermissionBuilder enableDefaultRationalDialog(String title, String message) {
            rationalTitle = title;
            rationalMessage = message;
            return this;
        }

        /**
         * After a refusal for good, offer to open the app's settings page.
         */
        public PermissionBuilder enableDefaultSettingDialog(String title, String message) {
            settingTitle = title;
            settingMessage = message;
            return this;
        }

        public Permission build() {
            return new Permission(this);
        }
    }
}
