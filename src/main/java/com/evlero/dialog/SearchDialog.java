/*
 * Shows a keyword box and a search button. The button is exposed so the caller can attach its own
 * listener, and that listener reads the typed text through getKeyword at the moment of the click.
 */
package com.evlero.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;

import com.evlero.R;

/**
 * Keyword dialog of the category list. The caller sets the search button's listener.
 */
public class SearchDialog extends Dialog {

	private EditText txtKeyword;
	private Button btnSearch;

	public SearchDialog(Context context) {
		super(context);
		setContentView(R.layout.search_dialog);
		setTitle("Search");
		txtKeyword = (EditText) findViewById(R.searchDialog.txtKeyword);
		btnSearch = (Button) findViewById(R.searchDialog.btnSearch);
	}

	public Button getBtnSearch() {
		return btnSearch;
	}

	public String getKeyword() {
		return txtKeyword.getText().toString();
	}
}
