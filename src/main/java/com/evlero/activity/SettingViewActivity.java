/*
 * Settings screen that edits the search area (near me, by zip code or by a chosen city), the
 * search distance and the directory and Facebook logins. Each onResume loads the stored and web
 * settings on a background thread, then the handler fills the widgets through setComponents on the
 * UI thread. Widget listeners write changes back into the shared static
 * Configurations.currentSetting and save them, but only when the loading flag is off. onPause
 * applies a fallback to "near me" when the chosen area is incomplete, then saves. Facebook session
 * listeners are added in onCreate and removed in onDestroy.
 */
package com.evlero.activity;

import android.app.ActivityGroup;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.evlero.R;
import com.evlero.TabGroupActivity;
import com.evlero.facebook.AsyncFacebookRunner;
import com.evlero.facebook.Facebook;
import com.evlero.facebook.LoginButton;
import com.evlero.facebook.SessionEvents;
import com.evlero.facebook.SessionStore;
import com.evlero.model.FacebookAccount;
import com.evlero.model.NearBy;
import com.evlero.util.Configurations;
import com.evlero.util.Connections;
import com.evlero.util.TabGroups;

public class SettingViewActivity extends ActivityGroup implements
        android.view.View.OnClickListener {

    private EditText edtZipCode;
    private SeekBar barDistance;
    private ToggleButton btnNearMe;
    private TextView txtDistance;
    private TextView txtCity;
    /**
     * True only while setComponents is pushing stored values into the widgets, so the listeners
     * can tell programmatic changes from user edits and skip saving.
     */
    private boolean loading = false;
    /**
     * Set by the loader thread once it has read the stored settings, and read on the UI thread, so
     * it is volatile.
     */
    private volatile Configurations configurations;
    private ImageButton btnSearchCity;
    /**
     * Static flag that is set just before the city search screen opens, so the onPause that
     * follows does not replace the still-empty city with the default; setComponents clears it.
     */
    private static boolean byLocationWindow = false;

    private Button btnDirectoryLogin;
    private TextView txtDirectoryLoginStatus;

    private LoginButton btnFacebookLogin;
    private TextView txtFacebookLoginStatus;

    private FacebookAccount mFacebookAccount;
    private Facebook mFacebook;
    private AsyncFacebookRunner mAsyncRunner;
    private LocalAuthListener authListener = new LocalAuthListener();
    private LocalLogoutListener logoutListener = new LocalLogoutListener();

    public class LocalAuthListener implements SessionEvents.AuthListener {
        @Override
        public void onAuthSucceed() {
            txtFacebookLoginStatus.setText(mFacebookAccount.getName());
        }

        @Override
        public void onAuthFail(String error) {
        }
    }

    public class LocalLogoutListener implements SessionEvents.LogoutListener {
        @Override
        public void onLogoutBegin() {
            txtFacebookLoginStatus.setText("Logging out...");
        }

        @Override
        public void onLogoutFinish() {
            txtFacebookLoginStatus.setText("Not logged in");
        }
    }

    private ProgressDialog progressDialog;
    /**
     * This Handler is built during construction on the UI thread, so handleMessage runs there even
     * though loadSettings posts from a worker thread. It always dismisses the progress dialog,
     * then either shows the load error with the exception text or refreshes every widget.
     */
    private Handler messageHandle = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle data = msg.getData();
            boolean success = data.getBoolean("success");
            String message = data.getString("message");

            progressDialog.dismiss();
            if (!success) {
                Toast.makeText(
                        getApplicationContext(),
                        new StringBuilder().append(
                                getResources().getString(
                                        R.string.msg_problem_load_settings))
                                .append("\n").append(message).toString(),
                        Toast.LENGTH_SHORT).show();
            } else {
                setComponents(99);
            }
        }
    };

    /**
     * Switches to "near me", clears city and zip code, persists the setting and refreshes the
     * widgets with from = 0, so the zip box is cleared. It then resets the tab groups so other
     * tabs run their searches again.
     */
    private void setNearByMe() {
        Configurations.currentSetting.setNearBy(NearBy.ME);
        Configurations.currentSetting.setCity(null);
        Configurations.currentSetting.setZipCode("");
        Configurations.saveCurrent(getContentResolver());
        setComponents(0);
        TabGroups.resetGroups();
    }

    /**
     * Same as setNearByMe but keeps the typed zip code. It passes from = 1 so setComponents leaves
     * the zip box alone while the user is still typing in it.
     */
    private void setNearByZipcode(String zipCode) {
        Configurations.currentSetting.setNearBy(NearBy.ZIPCODE);
        Configurations.currentSetting.setCity(null);
        Configurations.currentSetting.setZipCode(zipCode);
        Configurations.saveCurrent(getContentResolver());
        setComponents(1);
        TabGroups.resetGroups();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_view);

        btnSearchCity = (ImageButton) findViewById(R.id.btnSearchCity);
        btnSearchCity.setOnClickListener(this);

        btnNearMe = (ToggleButton) findViewById(R.id.toggleNearMe);
        btnNearMe
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        // The GPS check runs only when the toggle is turned on; if it fails, the
                        // toggle is put back off. Any other change, including turning it off, goes
                        // to setNearByMe.
                        if (!loading) {
                            if (isChecked
                                    && !Connections
                                            .checkGPS(SettingViewActivity.this
                                                    .getParent())) {
                                buttonView.setChecked(false);
                            } else {
                                setNearByMe();
                            }
                        }
                    }
                });

        edtZipCode = (EditText) findViewById(R.id.txtZipCode);
        edtZipCode.setOnKeyListener(new View.OnKeyListener() {
            // Returning true consumes only the search key; every other key falls through to normal
            // editing.
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Swallow only the search key
                return keyCode == KeyEvent.KEYCODE_SEARCH;
            }
        });

        edtZipCode.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Each keystroke rewrites the whole setting. For example, typing "1", "2", "3"
                // saves "1", then "12", then "123", switching to ZIPCODE mode at once.
                if (!loading) {
                    setNearByZipcode(edtZipCode.getText().toString());
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        barDistance = (SeekBar) findViewById(R.id.barDistance);
        barDistance
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    public void onProgressChanged(SeekBar seekBar,
                            int progress, boolean fromUser) {
                        if (!loading) {
                            // Keeps the distance even and at least 2. Dragging to 0 becomes 2 and
                            // dragging to 5 becomes 6. Each corrective setProgress calls this
                            // listener again with fromUser false, and that second pass writes the
                            // label.
                            if (seekBar.getProgress() == 0) {
                                seekBar.setProgress(2);
                            } else if (seekBar.getProgress() % 2 != 0) {
                                seekBar.setProgress(progress + 1);
                            }

                            txtDistance.setText(new StringBuilder().append(
                                    seekBar.getProgress()).append(" km")
                                    .toString());

                            if (fromUser)
                                TabGroups.resetGroups();
                        }
                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    // The distance is saved only when the drag ends, not on every step of it.
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        if (!loading) {
                            Configurations.currentSetting.setDistance(seekBar
                                    .getProgress());
                            Configurations
                                    .saveCurrent(getContentResolver());
                        }
                    }
                });

        // Directory Login
        btnDirectoryLogin = (Button) findViewById(R.id.btnDirectoryLogin);
        txtDirectoryLoginStatus = (TextView) findViewById(R.id.txtDirectoryLoginStatus);

        btnDirectoryLogin.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The button label, set by setComponents, doubles as the login state: "Login"
                // opens the profile screen through the parent tab group with the Facebook option
                // turned off, and any other label logs out.
                if ("Login".equals(btnDirectoryLogin.getText().toString())) {
                    Intent intent = new Intent(getParent(),
                            ProfileNecessaryViewActivity.class);
                    intent.putExtra(getResources().getString(
                            R.string.set_facebookEnabled), false);

                    ((TabGroupActivity) getParent()).startActivity(intent);
                } else {
                    configurations.deleteLogin();
                    btnDirectoryLogin.setText("Login");
                    txtDirectoryLoginStatus.setText("Not logged in");
                }
            }
        });

        // Facebook Login
        btnFacebookLogin = (LoginButton) findViewById(R.id.btnFacebookLogin);
        txtFacebookLoginStatus = (TextView) findViewById(R.id.txtFacebookLoginStatus);

        // A new Facebook client and account object are made for each activity instance;
        // setComponents later restores the saved session into them.
        mFacebook = new Facebook(getResources().getString(
                R.string.facebookAppID));
        mFacebookAccount = new FacebookAccount();
        mAsyncRunner = new AsyncFacebookRunner(mFacebook);

        // Registered on every onCreate, so each activity instance adds its own listeners; onDestroy
        // removes them.
        SessionEvents.addAuthListener(authListener);
        SessionEvents.addLogoutListener(logoutListener);

        txtDistance = (TextView) findViewById(R.id.txtDistance);
        txtCity = (TextView) findViewById(R.id.lblCity);

        btnNearMe.requestFocus();
    }

    /**
     * Shows a progress dialog on the parent activity and loads the settings off the UI thread.
     * Because the finally block always posts a message, the dialog is dismissed on both success
     * and failure.
     */
    private void loadSettings() {
        Resources res = getResources();

        progressDialog = ProgressDialog.show(getParent(), "",
                res.getString(R.string.msg_loading_settings));

        Thread thread = new Thread(new Runnable() {
            public void run() {
                Bundle data = new Bundle();

                try {
                    Configurations loaded = new Configurations(
                            getContentResolver(), getParent());

                    loaded.loadLocalSettings();
                    // The field is published as soon as the local settings are read, before the
                    // web and login loads. onPause can therefore save even if a later step throws.
                    // If loadLocalSettings throws, the field keeps its previous value, which is
                    // null on the first load.
                    configurations = loaded;
                    loaded.loadWebSettings();
                    loaded.loadLogin();

                    data.putBoolean("success", true);
                } catch (Exception e) {
                    data.putBoolean("success", false);
                    data.putString("message", e.getMessage());
                } finally {
                    Message msg = new Message();
                    msg.setData(data);
                    messageHandle.sendMessage(msg);

                }
            }
        });
        thread.start();
    }

    private void saveSetting() {
        configurations.saveSetting();
    }

    /**
     * The default fallback runs first, so saveSetting stores the corrected setting. Before the
     * loader has read the stored settings there is nothing to fall back from or save.
     */
    @Override
    protected void onPause() {
        if (configurations != null) {
            tryDefaultConfig();

            saveSetting();
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        SessionEvents.removeAuthListener(authListener);
        SessionEvents.removeLogoutListener(logoutListener);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        loadSettings();
    }

    /**
     * Copies the current setting into the widgets. Here from = 1 means the call came from zip code
     * typing, 0 from "near me", and 99 from a load or the default. The loading flag stays on for
     * the whole method, so setText, setChecked and setProgress below do not trigger the save logic
     * in the listeners. The label here uses " Kilometres" because the seek bar listener is skipped
     * while loading.
     */
    public void setComponents(int from) {
        loading = true;

        byLocationWindow = false;

        if (Configurations.currentSetting != null) {
            barDistance.setProgress(Configurations.currentSetting
                    .getDistance());

            txtDistance.setText(new StringBuilder().append(
                    barDistance.getProgress()).append(" Kilometres")
                    .toString());

            if (from != 1) {
                edtZipCode.setText("");
            }

            txtCity.setText("");

            // The toggle is cleared first and then checked only for NearBy.ME, so it always
            // matches the stored mode.
            btnNearMe.setChecked(false);

            if (Configurations.currentSetting.getNearBy() == NearBy.ME) {
                btnNearMe.setChecked(true);
            } else if (Configurations.currentSetting.getNearBy() == NearBy.ZIPCODE) {
                if (from != 1 && Configurations.currentSetting.getZipCode().length() > 0) {
                    edtZipCode
                            .setText(Configurations.currentSetting.getZipCode());
                }
            } else if (Configurations.currentSetting.getNearBy() == NearBy.LOCATION) {
                txtCity.setText(Configurations.currentSetting.getLocationLabel());
            }
        }

        // Requires that configurations has been loaded; this method is reached after a successful
        // load or from listeners that only run once the widgets are filled.
        if (configurations.getAccount() == null) {
            btnDirectoryLogin.setText("Login");
            txtDirectoryLoginStatus.setText("Not logged in");
        } else {
            btnDirectoryLogin.setText("Logout");
            txtDirectoryLoginStatus.setText(configurations.getAccount()
                    .getName());
        }

        // The Facebook session is restored and the login button is set up again on every refresh,
        // so both reflect the stored session.
        SessionStore.restore(mFacebook, this, mFacebookAccount);
        btnFacebookLogin.init(getParent(), mFacebook, null, mFacebookAccount);

        loading = false;
    }

    private void tryDefaultConfig() {
        if (byLocationWindow == false) {
            if (Configurations.currentSetting != null) {
                // Because && binds tighter than ||, this reads as (not ME and LOCATION without a
                // city) or (ZIPCODE with a blank zip code). For example, ZIPCODE with "  " trims
                // to length 0 and resets to "near me".
                if (Configurations.currentSetting.getNearBy() != NearBy.ME
                        && (Configurations.currentSetting.getNearBy() == NearBy.LOCATION && Configurations.currentSetting
                                .getCity() == null)
                        || (Configurations.currentSetting.getNearBy() == NearBy.ZIPCODE && Configurations.currentSetting
                                .getZipCode().trim().length() == 0)) {
                    setDefault();
                }
            } else { // currentSetting == null
                setDefault();
            }
        }
    }

    /**
     * Forces "near me", saves it, tells the user with a long toast and refreshes all widgets.
     */
    private void setDefault() {
        Configurations.currentSetting.setNearBy(NearBy.ME);
        Configurations.currentSetting.setCity(null);
        Configurations.currentSetting.setZipCode("");
        Configurations.saveCurrent(getContentResolver());
        Toast.makeText(this, this.getResources().getString(R.string.msg_default_setting),
                Toast.LENGTH_LONG).show();
        setComponents(99);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.btnSearchCity) {
            byLocationWindow = true;
            Intent intent = new Intent(getParent(), LocationViewActivity.class);
            ((TabGroupActivity) getParent()).startActivity(intent);
        }
    }

    /**
     * Any touch that reaches the activity hides the soft keyboard. Returning false leaves the
     * event unhandled.
     */
    public boolean onTouchEvent(MotionEvent event) {
        hideKeyboard();
        return false;
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtZipCode.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        // Forwards every activity result to the Facebook client so it can finish an authorization
        // started by the login button.
        mFacebook.authorizeCallback(requestCode, resultCode, data);
    }
}
