/*
 * Shows a full-screen page that asks for an ID number, checks it locally, then asks the server to
 * validate it before moving on to ValidateDialog. The click listener sends the back button to
 * dismiss and the submit button to onBtnForgotPasswordClick. That handler first runs checkInput,
 * which fills the idnum field that the background request and the next dialog both read, so the
 * check must come before the request.
 */
package com.prirator.jshtcm.app.account.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.dev.app.App;
import com.prirator.dev.app.Async;
import com.prirator.dev.app.PageDialog;
import com.prirator.jshtcm.Api;
import com.prirator.jshtcm.R;
import com.prirator.jshtcm.app.AsyncHandler;
import com.prirator.jshtcm.app.account.view.CEditText;
import com.prirator.jshtcm.app.shared.bean.IdentityResult;
import com.prirator.jshtcm.app.shared.bean.Response;
import com.prirator.jshtcm.app.shared.manager.SysManager;
import com.prirator.jshtcm.util.Util;

import rx.util.functions.Func0;

public class ForgotPasswordDialog extends PageDialog {

	private Button btnTitleBack;
	private TextView tvTitle;
	private Button btnTitleButton1;
	private Button btnTitleButton2;
	private Button btnTitleButton3;

	/**
	 * Set by checkInput on every submit click and read later by the background request and
	 * ValidateDialog, so it always holds the trimmed text from the most recent click.
	 */
	private String idnum = null;

	private CEditText ce_forgot_id = null;

	private Button btnForgotPassword;

	protected ForgotPasswordDialog(Activity context) {
		super(context, R.style.dialog_full);
	}

	private View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btn_title_back:
				dismiss();
				break;
			case R.id.btn_forgot_password:
				onBtnForgotPasswordClick();
				break;
			}
		}
	};

	/**
	 * Shows a progress dialog, runs validateIdentity off the UI thread through Async.start with an
	 * empty second argument, and handles the reply in the AsyncHandler subscriber.
	 */
	private void onBtnForgotPasswordClick() {
		if (checkInput()) {
			SysManager
					.getInstance()
					.showProgressDialog(
							getActivity(),
							null,
							getActivity().getString(
									R.string.dialog_common_title));
			Async.start(new Func0<Response<IdentityResult>>() {
				@Override
				public Response<IdentityResult> call() {
					Api api = App.current().require(Api.class);
					return api.get(Api.AccountApi.class).validateIdentity(
							idnum, "");
				}
			}).subscribe(new AsyncHandler<Response<IdentityResult>>() {
				@Override
				public void onNext(Response<IdentityResult> response) {
					// Only rspCode 1 moves on to ValidateDialog; any other code shows the server's
					// rspMsg as a long toast and leaves this page open.
					if (response.getRspCode() == 1) {
						startDialog(new ValidateDialog(getActivity(), idnum));
					} else {
						Toast.makeText(getActivity(), response.getRspMsg(),
								Toast.LENGTH_LONG).show();
					}
				}

				@Override
				public void onError(Throwable e) {
					Toast.makeText(getActivity(),
							R.string.network_error3, Toast.LENGTH_LONG)
							.show();
					// The network toast is shown first, then AsyncHandler's own error handling
					// still runs.
					super.onError(e);
				}
			});
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_account_forgot_password);

		btnTitleBack = (Button) findViewById(R.id.btn_title_back);
		tvTitle = (TextView) findViewById(R.id.tv_title_name);

		btnTitleButton1 = (Button) findViewById(R.id.btn_title_button1);
		btnTitleButton2 = (Button) findViewById(R.id.btn_title_button2);
		btnTitleButton3 = (Button) findViewById(R.id.btn_title_button3);

		btnTitleBack.setBackgroundResource(R.drawable.select_title_bg);
		btnTitleBack.setOnClickListener(btnListener);

		tvTitle.setText(R.string.dialog_account_forgot_password);

		btnTitleButton1.setVisibility(View.GONE);
		btnTitleButton2.setVisibility(View.GONE);
		btnTitleButton3.setVisibility(View.GONE);

		ce_forgot_id = (CEditText) findViewById(R.id.ce_forgot_id);
		ce_forgot_id.getEditText().setHint(R.string.dialog_account_id);
		// Limits the field to 18 characters; longer typed or pasted text is cut by the filter.
		ce_forgot_id.getEditText().setFilters(
				new InputFilter[] { new InputFilter.LengthFilter(18) });

		btnForgotPassword = (Button) findViewById(R.id.btn_forgot_password);
		btnForgotPassword.setOnClickListener(btnListener);
	}

	/**
	 * Returns true only when the trimmed text is non-empty and Util.isValidIDCard returns null.
	 * Whitespace-only input trims to "" and counts as empty. A non-null return is treated as
	 * failure, but a fixed format-error toast is shown instead of that message.
	 */
	private boolean checkInput() {
		boolean res = true;
		idnum = ce_forgot_id.getText().trim();
		if (idnum == null || "".equals(idnum)) {
			Toast.makeText(this.getActivity(), "抱歉，请输入身份证号",
					Toast.LENGTH_LONG).show();
			res = false;
		} else {
			String msg = Util.isValidIDCard(idnum);
			if (msg != null) {
				Toast.makeText(this.getActivity(), "抱歉，身份证号格式错误，请重新输入",
						Toast.LENGTH_LONG).show();
				res = false;
			}
		}
		return res;
	}
}
