/*
 * Checks the forgot-password screen against the stub server: a reset for a known user, repeated
 * failures for an unknown user, and an empty user. submit counts the dialogs shown before pressing
 * the button, then waits for a newer one that has a message view. It does this because the reply
 * comes asynchronously and earlier popups stay in the shown list. pressPopupButton dismisses the
 * latest popup, and that press is what can close the screen.
 */
package com.app.pelsarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.TextView;

import com.app.pagovision.R;
import com.app.pagovision.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ForgetPasswordTest extends ServerTestBase {

    /** Opens the screen from the login's forgot link, once the login has its theme. */
    private ForgetPassword openFromLogin() {
        // Starting from the login's link gives the screen the intent the login builds, including
        // the theme the login loaded.
        LoginActivity login = LoginActivityTest.startThemed();
        login.findViewById(R.id.tv_forgetClick).performClick();
        Intent intent = waitForStart(login, ForgetPassword.class);
        return Robolectric.buildActivity(ForgetPassword.class, intent).setup().get();
    }

    /** Types the user, presses submit and returns the popup's message once it shows. */
    private static String submit(ForgetPassword screen, String user) {
        int before = ShadowDialog.getShownDialogs().size();
        ((EditText) screen.findViewById(R.id.et_username_forgetpas)).setText(user);
        screen.findViewById(R.id.btn_forgetpassword_submit).performClick();
        waitUntil("popup", () -> ShadowDialog.getShownDialogs().size() > before
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText().toString();
    }

    private static void pressPopupButton() {
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void knownUserGetsResetInstructions() {
        ForgetPassword screen = openFromLogin();
        // The submit button's colour comes from that theme.
        assertEquals(Color.parseColor("#2E7D32"),
                ((ColorDrawable) screen.findViewById(R.id.btn_forgetpassword_submit).getBackground()).getColor());

        assertEquals("We've sent password reset instructions.", submit(screen, "frontdesk"));
        // The stub server records the reset message, and its recipient is the address held for
        // that user.
        assertEquals("frontdesk@example.com", server.state().sent().get(0).get("To").getAsString());
        pressPopupButton();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unknownUserIsToldAndTheScreenClosesAtTheAttemptsLimit() {
        ForgetPassword screen = openFromLogin(); // the theme allows 3 attempts

        // The screen stays open after each failed attempt until the third. The assertion message
        // names the attempt that went wrong.
        for (int attempt = 1; attempt <= 3; attempt++) {
            assertEquals("The account is not found. Please try again.", submit(screen, "nobody"));
            pressPopupButton();
            assertEquals("attempt " + attempt, attempt == 3, screen.isFinishing());
        }
        // No failed lookup sends any message.
        assertTrue(server.state().sent().isEmpty());
    }

    @Test
    public void emptyUserNeverReachesTheServer() {
        // Built without the login's intent, so no theme is passed. The empty check runs locally
        // and shows its popup at once, with no wait.
        ForgetPassword screen = Robolectric.buildActivity(ForgetPassword.class).setup().get();
        screen.findViewById(R.id.btn_forgetpassword_submit).performClick();

        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Please Enter Username", ((TextView) popup.findViewById(R.id.txt_msg)).getText().toString());
        popup.findViewById(R.id.btn_submit).performClick();
        // Dismissing this popup leaves the screen open.
        assertFalse(screen.isFinishing());
    }
}
