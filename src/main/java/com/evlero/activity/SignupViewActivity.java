/*
 * Sign-up form that loads the available language names from the server when it is created, checks
 * the fields in a fixed order, then creates the profile on a worker thread. Both worker threads
 * report back through Handlers that dismiss the shared progress dialog on the UI thread. A
 * successful sign-up saves the returned account locally and steps back two screens in the parent
 * tab group.
 */
package com.evlero.activity;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evlero.R;
import com.evlero.TabGroupActivity;
import com.evlero.logic.CreateProfile;
import com.evlero.logic.LoginLogic;
import com.evlero.model.Account;
import com.evlero.model.Language;
import com.evlero.parser.GenericParser;
import com.evlero.util.DownloadManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.xml.sax.SAXException;

public class SignupViewActivity extends ActivityGroup {

    private Button btnLanguage;
    private Button btnSignUp;
    /**
     * Language names in server order; stays null until loadLanguages succeeds, and
     * selectedLanguage is an index into it.
     */
    private String[] items;
    private int selectedLanguage = -1;
    private ProgressDialog progressDialog;
    private CreateProfile profile;
    private Account account;
    private LoginLogic logic;

    /**
     * Runs on the UI thread. On success it closes this screen and the one before it with
     * backPressed(2). On failure it shows the message put in the bundle, which may be empty.
     */
    private Handler messageHandle = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle data = msg.getData();
            boolean success = data.getBoolean("success");

            progressDialog.dismiss();
            if (success) {
                Toast.makeText(getParent(),
                        "Profile created successfully.",
                        Toast.LENGTH_SHORT).show();
                backPressed(2);
            } else {
                Toast.makeText(
                        getParent(),
                        "Create profile fail! Message: "
                                + data.getString("message"), Toast.LENGTH_SHORT)
                        .show();
            }
        };
    };

    /**
     * what is 0 after a successful language load and -1 after any failure. Only -1 shows a toast;
     * both dismiss the dialog.
     */
    private Handler messageLanguagesHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The same progressDialog field serves the language load and the sign-up, so this
            // dismisses whichever dialog was shown last.
            progressDialog.dismiss();

            if (msg.what == -1) {
                Toast.makeText(
                        getApplicationContext(),
                        getResources().getString(
                                R.string.msg_problem_load_data),
                        Toast.LENGTH_SHORT).show();

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.signup_view);

        // Called before the buttons are looked up; its result only arrives later through
        // messageLanguagesHandler.
        loadLanguages();

        btnLanguage = (Button) findViewById(R.signupView.btnSelectLanguage);
        btnSignUp = (Button) findViewById(R.signupView.btnSignUp);

        btnLanguage.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        getParent());
                builder.setTitle("Select a language");

                // The chosen row index is kept as the language. For example, picking the third
                // name stores 2, which createParams sends as "2".
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        btnLanguage.setText(items[item]);
                        selectedLanguage = item;
                    }
                });
                builder.create().show();
            }
        });

        btnSignUp.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The network call starts only when every field check passes; checkData has
                // already shown a toast for the first failure.
                if (checkData()) {
                    progressDialog = ProgressDialog.show(getParent(),
                            "", getResources().getString(R.string.msg_wait));
                    Thread th = new Thread(new Runnable() {

                        public void run() {
                            Bundle data = new Bundle();

                            try {
                                profile = new CreateProfile(getParent(),
                                        createParams());
                                account = profile.create();
                                if (account != null) {
                                    // Only an authenticated account is saved through LoginLogic
                                    // and marks CreateProfile as created. A null or
                                    // unauthenticated account counts as a failure, with the auth
                                    // message only when the account is not valid and has a
                                    // message.
                                    if (account.isAuthenticateAccount()) {
                                        logic = new LoginLogic(getContentResolver());
                                        logic.save(account);

                                        data.putBoolean("success", true);

                                        CreateProfile.setCreated(true);
                                    } else {
                                        if (!account.isValidade()
                                                && account.getMessage() != null) {
                                            data.putBoolean("success", false);
                                            data.putString("message", account.getAuthmessage());
                                        } else {
                                            data.putBoolean("success", false);
                                            data.putString("message", "");
                                        }
                                    }
                                } else {
                                    data.putBoolean("success", false);
                                    data.putString("message", "");
                                }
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
                    th.start();
                }
            }
        });
    }

    private ArrayList<NameValuePair> createParams() {
        EditText txtEmail = (EditText) findViewById(R.signupView.txtEmail);
        EditText txtPassword = (EditText) findViewById(R.signupView.txtPassword);
        EditText txtRetypePassword = (EditText) findViewById(R.signupView.txtRetypePassword);
        EditText txtFirstName = (EditText) findViewById(R.signupView.txtFirstName);
        EditText txtLastName = (EditText) findViewById(R.signupView.txtLastName);

        // The email text is passed both as the first and as the last argument, and the language as
        // the index string.
        return CreateProfile.createParams(txtEmail.getText().toString(),
                txtPassword.getText().toString(), txtRetypePassword.getText()
                        .toString(), String.valueOf(selectedLanguage),
                txtFirstName.getText().toString(), txtLastName.getText()
                        .toString(), txtEmail.getText().toString());
    }

    /**
     * Checks run in order and stop at the first failure, which gets its own toast. The name fields
     * need at least 3 characters after trimming (" Al " fails), email at least 3, and password at
     * least 4 trimmed. The match check compares the untrimmed texts, so "abcd " and "abcd" do not
     * match. A language must also be chosen.
     */
    private boolean checkData() {
        boolean result = false;

        // First Name
        EditText txtFirstName = (EditText) findViewById(R.signupView.txtFirstName);
        if (txtFirstName.getText().toString().trim().length() < 3) {
            Toast.makeText(
                    getParent(),
                    "'First Name' field, must have at least 3 characters",
                    Toast.LENGTH_SHORT).show();
        } else {
            // Last Name
            EditText txtLastName = (EditText) findViewById(R.signupView.txtLastName);
            if (txtLastName.getText().toString().trim().length() < 3) {
                Toast.makeText(getParent(),
                        "'Last Name' field, must have at least 3 characters",
                        Toast.LENGTH_SHORT).show();
            } else {
                // Email
                EditText txtEmail = (EditText) findViewById(R.signupView.txtEmail);
                if (txtEmail.getText().toString().trim().length() < 3) {
                    Toast.makeText(getParent(), "Invalid email address!",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Password length
                    if (((EditText) findViewById(R.signupView.txtPassword)).getText().toString().trim().length() < 4) {
                        Toast.makeText(getParent(),
                                "'Password' field, must have at least 4 characters",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // Password
                        EditText txtPassword = (EditText) findViewById(R.signupView.txtPassword);
                        EditText txtRetypePassword = (EditText) findViewById(R.signupView.txtRetypePassword);
                        if (!txtPassword.getText().toString()
                                .equals(txtRetypePassword.getText().toString())) {
                            Toast.makeText(
                                    getParent(),
                                    "Password do not match. Please make sure the passwords in both fields match.",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // Language
                            if (selectedLanguage == -1) {
                                Toast.makeText(getParent(),
                                        "Select a default language!",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                result = true;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    public void onBackPressed() {
        ((TabGroupActivity) getParent()).backPressed();
    }

    public void backPressed(int count) {
        ((TabGroupActivity) getParent()).backPressed(count);
    }

    /**
     * The dialog can be cancelled by the user, but the thread still runs and posts its result
     * afterwards.
     */
    private void loadLanguages() {

        progressDialog = ProgressDialog
                .show(getParent(), "", getResources().getString(R.string.msg_loading));
        progressDialog.setCancelable(true);

        Thread thread = new Thread(new Runnable() {
            public void run() {

                try {
                    final DownloadManager downloadManager = new DownloadManager(
                            getUrl());
                    GenericParser<Language> parser = new GenericParser<Language>(
                            Language.class.getCanonicalName());
                    // The XML is parsed as UTF-8, and each parsed Language's name is copied into
                    // items in the same order.
                    Xml.parse(downloadManager.getInputStream(),
                            Xml.Encoding.UTF_8, parser);

                    List<Language> languages = parser.getObjects();
                    items = new String[languages.size()];
                    for (int i = 0; i < languages.size(); i++) {
                        items[i] = languages.get(i).getName();
                    }

                    messageLanguagesHandler.sendEmptyMessage(0);
                } catch (IOException e) {
                    messageLanguagesHandler.sendEmptyMessage(-1);
                    e.printStackTrace();
                } catch (SAXException e) {
                    messageLanguagesHandler.sendEmptyMessage(-1);
                    e.printStackTrace();
                } catch (Exception e) {
                    messageLanguagesHandler.sendEmptyMessage(-1);
                    e.printStackTrace();
                }

            }
        });
        thread.start();
    }

    /**
     * Builds the language list address from the site and version string resources, for example
     * site + "/iapp/" + version + "/profile/languages.php", and logs it at debug level.
     */
    public String getUrl() {
        Resources res = getResources();
        String url = res.getString(R.string.applicationSite) + "/iapp/"
                + res.getString(R.string.applicationVersion)
                + "/profile/languages.php";

        Log.d("SignupViewActivity-XML", url);

        return url;
    }
}
