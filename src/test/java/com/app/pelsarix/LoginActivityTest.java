package com.app.pelsarix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.app.pagovision.R;
import com.app.pagovision.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends ServerTestBase {

    @Test
    public void staffLoginWithOneProgramAndLocationReachesModeChoice() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("frontdesk");
        ((EditText) login.findViewById(R.id.et_password)).setText("desk123");
        login.findViewById(R.id.btnLogin).performClick();

        Intent next = waitForStart(login, Radiolist.class);
        assertEquals("Points", next.getStringExtra("RewardProgramType"));
    }
}
