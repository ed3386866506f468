/*
 * Checks an e-mail and password against the site on a worker thread and reports back through a
 * handler on the main thread. The worker builds the URL, parses the reply into Account objects and
 * looks only at the first. It stores that account through LoginLogic when it is authenticated,
 * then packs success and a message into a Bundle. The handler dismisses the progress dialog and
 * either goes back two screens or shows the message.
 */
package com.evlero.activity;

import android.app.ActivityGroup;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evlero.R;
import com.evlero.TabGroupActivity;
import com.evlero.logic.LoginLogic;
import com.evlero.model.Account;
import com.evlero.parser.GenericParser;
import com.evlero.util.DownloadManager;

import java.net.URLEncoder;
import java.util.List;

/**
 * Directory login inside a TabGroupActivity, opened from the profile screen. The site checks the
 * e-mail and password; an authenticated account is kept locally and the screen goes back two
 * steps, past the profile screen, to the screen that asked for a profile.
 */
public class LoginViewActivity extends ActivityGroup {

	private ProgressDialog progressDialog;

	private Handler messageHandle = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			Bundle data = msg.getData();
			progressDialog.dismiss();

			if (data.getBoolean("success")) {
				Toast.makeText(getParent(), "Logged in successfully.", Toast.LENGTH_SHORT).show();
				backPressed(2);
			} else {
				// The site's message alone when it sent one.
				String message = data.getString("message");
				// An exception with no message arrives here as null, and a refused login with no
				// text as an empty string; both show the fallback.
				Toast.makeText(getParent(), message != null && message.length() > 0 ? message : "Login fail!",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_view);

		final EditText txtEmail = (EditText) findViewById(R.loginView.txtEmail);
		final EditText txtPassword = (EditText) findViewById(R.loginView.txtPassword);

		Button btnLogIn = (Button) findViewById(R.loginView.btnLogIn);
		btnLogIn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Both fields are read as typed, untrimmed, and an empty pair is still sent.
				login(txtEmail.getText().toString(), txtPassword.getText().toString());
			}
		});
	}

	private void login(final String email, final String password) {
		progressDialog = ProgressDialog.show(getParent(), "", getResources().getString(R.string.msg_wait));

		new Thread(new Runnable() {
			public void run() {
				Bundle data = new Bundle();

				try {
					DownloadManager download = new DownloadManager(getUrl(email, password));
					GenericParser<Account> parser = new GenericParser<Account>(Account.class.getCanonicalName());
					Xml.parse(download.getInputStream(), Xml.Encoding.UTF_8, parser);

					List<Account> accounts = parser.getObjects();
					// An empty reply yields a null account, which takes the failure branch with an
					// empty message.
					Account account = accounts.size() > 0 ? accounts.get(0) : null;

					if (account != null && account.isAuthenticateAccount()) {
						new LoginLogic(getContentResolver()).save(account);
						data.putBoolean("success", true);
					} else {
						// A refused pair brings the site's message; anything else an empty one.
						data.putBoolean("success", false);
						// The site's text is used only when the account exists, isValidade is
						// false and authmessage is non-null.
						if (account != null && !account.isValidade() && account.getAuthmessage() != null)
							data.putString("message", account.getAuthmessage());
						else
							data.putString("message", "");
					}
				} catch (Exception e) {
					data.putBoolean("success", false);
					data.putString("message", e.getMessage());
				} finally {
					// Posted from finally, so the dialog always closes, even after an exception.
					Message msg = new Message();
					msg.setData(data);
					messageHandle.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * applicationSite + "/iapp/" + applicationVersion + "/profile/login.php?username=..&password=..",
	 * both values URL-encoded.
	 */
	private String getUrl(String email, String password) throws Exception {
		Resources res = getResources();
		return res.getString(R.string.applicationSite) + "/iapp/"
				+ res.getString(R.string.applicationVersion) + "/profile/login.php"
				+ "?username=" + URLEncoder.encode(email, "UTF-8")
				+ "&password=" + URLEncoder.encode(password, "UTF-8");
	}

	public void onBackPressed() {
		((TabGroupActivity) getParent()).backPressed();
	}

	/**
	 * Forwards the count to the parent TabGroupActivity, which does the stepping back.
	 */
	public void backPressed(int count) {
		((TabGroupActivity) getParent()).backPressed(count);
	}
}
