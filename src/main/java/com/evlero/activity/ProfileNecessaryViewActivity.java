/*
 * Shows a screen offering sign-up, login to the application, or Facebook login, and runs as a
 * child of a TabGroupActivity parent. onCreate builds a Facebook client and restores any saved
 * session into it and into the account object. It then registers the auth and logout listeners and
 * shows the Facebook button only when the launching intent asks for it. The sign-up and login
 * buttons open their screens through the parent's startActivity. A successful Facebook
 * authorization only sets a flag, and the next time the window regains focus the screen steps back
 * through the parent.
 */
package com.evlero.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evlero.R;
import com.evlero.TabGroupActivity;
import com.evlero.facebook.AsyncFacebookRunner;
import com.evlero.facebook.Facebook;
import com.evlero.facebook.LoginButton;
import com.evlero.facebook.SessionEvents;
import com.evlero.facebook.SessionStore;
import com.evlero.model.FacebookAccount;

public class ProfileNecessaryViewActivity extends ActivityGroup implements
        View.OnClickListener {

  /**
   * Declare the variables
   */
  private Button btnSignUp;
  private Button btnLoginEdirectory;
  private LoginButton btnLoginFacebook;
  /**
   * Defaults to false, so an intent without the extra hides the Facebook button.
   */
  private boolean showFacebook = false;

  /**
   * Facebook info
   */
  private Facebook mFacebook;
  private FacebookAccount mFacebookAccount;
  private AsyncFacebookRunner mAsyncRunner;
  /**
   * Written by LocalAuthListener and read in onWindowFocusChanged to decide whether to leave the
   * screen.
   */
  private boolean facebookLogged;
  private LocalAuthListener authListener = new LocalAuthListener();
  private LocalLogoutListener logoutListener = new LocalLogoutListener();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.profile_necessary_view);
    this.showFacebook =
        this.getIntent().getBooleanExtra(this.getResources().getString(R.string.set_facebookEnabled), false);
    this.btnLoginFacebook =
        (LoginButton)this.findViewById(R.profileNecessaryDialog.btnLoginFacebook);

    // Create the Facebook Object nd declare the Listener from session
    this.mFacebook = new Facebook(this.getResources().getString(R.string.facebookAppID));
    this.mFacebookAccount = new FacebookAccount();
    this.mAsyncRunner = new AsyncFacebookRunner(this.mFacebook);

    // Listener for login and logout, removed in onDestroy
    SessionEvents.addAuthListener(this.authListener);
    SessionEvents.addLogoutListener(this.logoutListener);

    // Check if have session user in Facebook and in the application
    SessionStore.restore(mFacebook, this, this.mFacebookAccount);
    // The button is initialised with the parent activity as its context, not this child activity.
    this.btnLoginFacebook.init(this.getParent(), this.mFacebook, null, this.mFacebookAccount);
    // Reset on each creation so that focus changes before a new successful login do not close the
    // screen.
    this.facebookLogged = false;

    this.btnSignUp = (Button)this.findViewById(R.profileNecessaryDialog.btnSignUp);
    this.btnSignUp.setOnClickListener(this);

    this.btnLoginEdirectory =
        (Button)this.findViewById(R.profileNecessaryDialog.btnLoginEdirectory);
    this.btnLoginEdirectory.setOnClickListener(this);

    if (!this.showFacebook) {
      this.btnLoginFacebook.setVisibility(View.GONE);
    }
    else {
      this.btnLoginFacebook.setVisibility(View.VISIBLE);
    }
  }

  /*
   * (non-Javadoc)
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   */
  @Override
  public void onClick(View v) {
    // Views are matched by identity against the stored buttons, and clicks from any other view are
    // ignored.
    if (v == this.btnSignUp) {
      Intent intent = new Intent(this.getParent(), SignupViewActivity.class);
      ((TabGroupActivity)this.getParent()).startActivity(intent);
    }
    else if (v == this.btnLoginEdirectory) {
      Intent intent = new Intent(this.getParent(), LoginViewActivity.class);
      ((TabGroupActivity)this.getParent()).startActivity(intent);
    }
  }

  /**
   * Super is not called, so the default back handling does not run and the parent's backPressed
   * decides what happens.
   */
  @Override
  public void onBackPressed() {
    ((TabGroupActivity)this.getParent()).backPressed();
  }

  @Override
  protected void onDestroy() {
    // These remove the listeners registered in onCreate; otherwise SessionEvents would keep
    // references to this destroyed activity.
    SessionEvents.removeAuthListener(this.authListener);
    SessionEvents.removeLogoutListener(this.logoutListener);
    super.onDestroy();
  }

  /*
   * (non-Javadoc)
   * @see android.app.ActivityGroup#onActivityResult(int, int,
   * android.content.Intent)
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Results from the Facebook login flow are passed to authorizeCallback, and super is not
    // called.
    this.mFacebook.authorizeCallback(requestCode, resultCode, data);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);

    // Leave this screen once the Facebook login has succeeded
    if (hasFocus) {
      if (this.facebookLogged) {
        this.onBackPressed();
      }
    }
  }

  /**
   * Class to manage Facebook Authentication
   */
  public class LocalAuthListener implements SessionEvents.AuthListener {

    @Override
    public void onAuthSucceed() {
      // Only records the success; the screen leaves on its next focus gain in
      // onWindowFocusChanged.
      ProfileNecessaryViewActivity.this.facebookLogged = true;
    }

    @Override
    public void onAuthFail(String error) {
      // A failed authorization clears the flag, so regaining focus keeps the user on this screen.
      ProfileNecessaryViewActivity.this.facebookLogged = false;
    }

  }

  /**
   * Class control for Logout
   */
  public class LocalLogoutListener implements SessionEvents.LogoutListener {

    /**
     * Logout callbacks do nothing here and leave facebookLogged unchanged.
     */
    @Override
    public void onLogoutBegin() {

    }

    @Override
    public void onLogoutFinish() {

    }

  }

}
