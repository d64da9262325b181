/*
 * Runs a four-digit PIN keypad whose current step is held in type. Key presses build up pin, and
 * each full entry goes to onPinEntered. That method either moves to the next step (new PIN to
 * confirm, old PIN to new PIN) or, on success, stores or clears the passcode in the shared
 * AppLock, records the activity time and finishes with RESULT_OK. Wrong or mismatched entries only
 * change the title and keep the screen open. Back depends on the launching intent.
 */
package com.welvera.welvera.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvera.welvera.R;
import com.welvera.welvera.global.pin.managers.AppLock;
import com.welvera.welvera.global.pin.managers.LockManager;

/**
 * The PIN screen: a 4-digit keypad that sets (entered twice), changes, removes or checks the PIN,
 * as the "type" extra asks. It is no PinActivity, so it never locks itself.
 */
public class SetupPinActivity extends AppCompatActivity {
    /**
     * Both the dot display and the point at which an entry is handed on are sized by this
     * constant.
     */
    private static final int PIN_LENGTH = 4;

    private AppLock appLock;
    /**
     * Current step, not just the requested one: it changes during the flow, for example CHANGE_PIN
     * becomes ENABLE_PINLOCK and then CONFIRM_PIN.
     */
    private int type;
    /**
     * Digits typed so far, never longer than PIN_LENGTH.
     */
    private String pin = "";
    /**
     * The first of the two new-PIN entries, kept until the confirming entry is compared with it.
     */
    private String firstPin;
    private TextView title;
    private TextView dots;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_pin);
        appLock = LockManager.getInstance().getAppLock();
        // With no type extra the screen behaves as a plain unlock.
        type = getIntent().getIntExtra(AppLock.EXTRA_TYPE, AppLock.UNLOCK);
        title = (TextView) findViewById(R.id.pin_title);
        dots = (TextView) findViewById(R.id.pin_dots);
        if (appLock.getLogoId() != AppLock.LOGO_ID_NONE)
            ((ImageView) findViewById(R.id.pin_logo)).setImageResource(appLock.getLogoId());
        title.setText(type == AppLock.ENABLE_PINLOCK ? R.string.pin_enter_new
                : type == AppLock.CHANGE_PIN ? R.string.pin_enter_old : R.string.pin_enter);
        showDots();
    }

    public void onKey(View view) {
        if (pin.length() < PIN_LENGTH) {
            // The pressed view must be a Button whose text is the digit, or the cast throws.
            pin += ((Button) view).getText();
            showDots();
        }
        // Checked after the append, so the fourth digit hands the entry on in the same call.
        if (pin.length() == PIN_LENGTH) {
            String entered = pin;
            // Cleared before onPinEntered so the next step starts with an empty buffer and empty
            // dots.
            pin = "";
            showDots();
            onPinEntered(entered);
        }
    }

    public void onDelete(View view) {
        if (pin.length() > 0) {
            pin = pin.substring(0, pin.length() - 1);
            showDots();
        }
    }

    private void showDots() {
        StringBuilder text = new StringBuilder();
        // Example: with pin "12" the text is "● ● ○ ○"; the trim drops the trailing space.
        for (int i = 0; i < PIN_LENGTH; i++) text.append(i < pin.length() ? "\u25CF " : "\u25CB ");
        dots.setText(text.toString().trim());
    }

    private void onPinEntered(String entered) {
        switch (type) {
            case AppLock.ENABLE_PINLOCK:
                firstPin = entered;
                // The next full entry is the confirmation, compared against firstPin.
                type = AppLock.CONFIRM_PIN;
                title.setText(R.string.pin_confirm);
                break;
            case AppLock.CONFIRM_PIN:
                if (entered.equals(firstPin)) {
                    appLock.setPasscode(entered);
                    appLock.setLastActiveMillis();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // A mismatch starts the entry over
                    type = AppLock.ENABLE_PINLOCK;
                    title.setText(R.string.pin_mismatch);
                }
                break;
            case AppLock.CHANGE_PIN:
                if (appLock.checkPasscode(entered)) {
                    // After the old PIN is accepted, the new PIN is entered and confirmed in the
                    // same way as when a PIN is first set.
                    type = AppLock.ENABLE_PINLOCK;
                    title.setText(R.string.pin_enter_new);
                } else {
                    title.setText(R.string.pin_wrong);
                }
                break;
            default:
                // DISABLE_PINLOCK and UNLOCK: only the right PIN lets through
                if (appLock.checkPasscode(entered)) {
                    // Disabling stores a null passcode; unlocking leaves the passcode as it is.
                    if (type == AppLock.DISABLE_PINLOCK) appLock.setPasscode(null);
                    appLock.setLastActiveMillis();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    title.setText(R.string.pin_wrong);
                }
        }
    }

    @Override
    public void onBackPressed() {
        // Reads the original intent, not the type field, so a flow whose step has changed still
        // keeps its launch behaviour.
        if (getIntent().hasExtra("CAN_BACK")) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (getIntent().getIntExtra(AppLock.EXTRA_TYPE, AppLock.UNLOCK) == AppLock.UNLOCK) {
            // The locked app cannot be passed by Back: leave to the home screen instead
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            // Needed because the home screen is started as its own task; this screen stays in the
            // back stack under it.
            home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(home);
        } else {
            super.onBackPressed();
        }
    }
}
