package com.welvera.welvera.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.welvera.welvera.activities.security.LoginActivity;
import com.welvera.welvera.global.model.UsersModel;

/**
 * Launcher (and crash-restart) screen: opens Home for a signed-in user, else Login.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, new UsersModel().getUser() != null ? HomeActivity.class : LoginActivity.class));
        finish();
    }
}
