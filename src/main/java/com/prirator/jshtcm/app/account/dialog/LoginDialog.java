/*
 * Shows a full-screen login page that hands the logged-in User back through ObservableDialog's
 * setResult. Back dismisses the page, the third title button opens RegisterDialog, forgot-password
 * opens ForgotPasswordDialog, and confirm runs checkInput and then a background login call.
 * checkInput stores the trimmed username and password in fields that the background call reads, so
 * it must run first. On success the response is copied into a new User, the account is bound and
 * logged in, and only then is the result delivered.
 */
package com.prirator.jshtcm.app.account.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.dev.app.App;
import com.prirator.dev.app.Async;
import com.prirator.dev.app.ObservableDialog;
import com.prirator.jshtcm.Api;
import com.prirator.jshtcm.R;
import com.prirator.jshtcm.app.Account;
import com.prirator.jshtcm.app.AsyncHandler;
import com.prirator.jshtcm.app.account.view.CEditText;
import com.prirator.jshtcm.app.account.view.CPEditText;
import com.prirator.jshtcm.app.shared.bean.LoginResult;
import com.prirator.jshtcm.app.shared.bean.Response;
import com.prirator.jshtcm.app.shared.bean.User;
import com.prirator.jshtcm.app.shared.manager.SysManager;
import com.prirator.jshtcm.util.Util;

import rx.util.functions.Func0;

public class LoginDialog extends ObservableDialog<User> {

	private Button btnTitleBack;
	private TextView tvTitle;
	private Button btnTitleButton1;
	private Button btnTitleButton2;
	private Button btnTitleButton3;

	private CEditText ce_login_id = null;
	/**
	 * Both are filled by checkInput; password is only refreshed when the username is non-empty, so
	 * an earlier value can remain after a failed check.
	 */
	private String username = null;
	private CPEditText cpe_login_password = null;
	private String password = null;

	private Button btnConfirm;
	private Button btnForgotPassword;

	public LoginDialog(Activity activity) {
		super(activity, R.style.dialog_full);
	}

	private View.OnClickListener btnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_title_back:
				dismiss();
				break;
			case R.id.btn_title_button3:
				onBtnTitleButton3Click();
				break;
			case R.id.btn_forgot_password:
				onBtnForgotPasswordClick();
				break;
			case R.id.btn_confirm:
				onBtnConfirmClick();
				break;
			}

		}
	};

	/**
	 * Calls login with the username, the password, the current remember-me setting as a string and
	 * a fixed "1". The call runs through Async.start while the progress dialog is showing.
	 */
	private void onBtnConfirmClick() {
		if (checkInput()) {
			SysManager
					.getInstance()
					.showProgressDialog(
							getActivity(),
							null,
							getActivity().getString(
									R.string.dialog_common_title));
			Async.start(new Func0<Response<LoginResult>>() {
				@Override
				public Response<LoginResult> call() {
					Api api = App.current().require(new Api());
					return api.get(Api.AccountApi.class).login(username,
							password, String.valueOf(Account.current.getRememberMe()), "1");
				}
			}).subscribe(new AsyncHandler<Response<LoginResult>>() {
				@Override
				public void onNext(Response<LoginResult> response) {
					// Only rspCode 1 counts as success; any other code shows rspMsg as a toast and
					// keeps the dialog open for another try.
					if (1 == response.getRspCode()) {
						User user = new User();
						user.setId(response.getRspData().getUserId());
						user.setName(response.getRspData().getName());
						user.setPhoneNumber(response.getRspData()
								.getPhoneNumber());
						user.setIdNo(response.getRspData().getIdNo());
						user.setAddress(response.getRspData().getAddress());
						user.setToken(response.getRspData().getToken());
						// The new user is marked active (1) before it is passed to
						// Account.current.login.
						user.setActive(1);

						// The order is: bind with the returned ID number, log in through
						// Account.current, then setResult. This way observers receive a user who
						// is already logged in.
						SysManager.getInstance().boundAccount(
								response.getRspData().getIdNo());
						Account.current.login(user, true);
						setResult(user);
					} else {
						Toast.makeText(getActivity(), response.getRspMsg(),
								Toast.LENGTH_LONG).show();
					}
				}

				@Override
				public void onError(Throwable e) {
					// Here AsyncHandler's error handling runs before the toast, the reverse of the
					// order in ForgotPasswordDialog.
					super.onError(e);
					Toast.makeText(getActivity(),
							R.string.network_error3, Toast.LENGTH_LONG)
							.show();
				}
			});
		}
	}

	private void onBtnForgotPasswordClick() {
		startDialog(new ForgotPasswordDialog(getActivity()));
	}

	private void onBtnTitleButton3Click() {
		startDialog(new RegisterDialog(getActivity()));
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_account_login);

		btnTitleBack = (Button) findViewById(R.id.btn_title_back);
		tvTitle = (TextView) findViewById(R.id.tv_title_name);

		btnTitleButton1 = (Button) findViewById(R.id.btn_title_button1);
		btnTitleButton2 = (Button) findViewById(R.id.btn_title_button2);
		btnTitleButton3 = (Button) findViewById(R.id.btn_title_button3);

		btnTitleBack.setBackgroundResource(R.drawable.select_title_bg);
		btnTitleBack.setOnClickListener(btnListener);

		tvTitle.setText(R.string.dialog_account_login);

		// Of the three title buttons, only the third is kept, restyled as transparent white text
		// that opens registration.
		btnTitleButton1.setVisibility(View.GONE);
		btnTitleButton2.setVisibility(View.GONE);

		btnTitleButton3
				.setText(R.string.dialog_account_login_btn_register);
		btnTitleButton3.setBackgroundResource(R.color.transparent);
		btnTitleButton3.setTextColor(Color.WHITE);
		// The button is 80dp wide (converted to pixels by Util.dip2px) and full height, pinned to
		// the right and centred vertically in the RelativeLayout title bar.
		LayoutParams lp = new LayoutParams(Util.dip2px(80),
				LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		btnTitleButton3.setLayoutParams(lp);
		btnTitleButton3.setTextSize(15);
		btnTitleButton3.setPadding(0, 0, 0, 0);
		btnTitleButton3.setOnClickListener(btnListener);

		// 最多18
		ce_login_id = (CEditText) findViewById(R.id.ce_login_id);
		ce_login_id.getEditText().setFilters(
				new InputFilter[] { new InputFilter.LengthFilter(18) });
		ce_login_id.getEditText().setHint(R.string.dialog_account_id);

		cpe_login_password = (CPEditText) findViewById(R.id.cpe_login_password);
		cpe_login_password.getEditText().setHint(
				R.string.dialog_account_password);

		btnConfirm = (Button) findViewById(R.id.btn_confirm);
		btnConfirm.setOnClickListener(btnListener);

		btnForgotPassword = (Button) findViewById(R.id.btn_forgot_password);
		btnForgotPassword.setOnClickListener(btnListener);
	}

	/**
	 * Returns false at the first empty field, and the password is only read once the ID is
	 * non-empty. Whitespace-only input trims to "" and is rejected. Unlike ForgotPasswordDialog,
	 * the ID format is not checked.
	 */
	private boolean checkInput() {
		boolean res = true;
		username = ce_login_id.getText().trim();
		if (username == null || "".equals(username)) {
			Toast.makeText(this.getActivity(), "抱歉，请输入身份证号",
					Toast.LENGTH_LONG).show();
			res = false;
		} else {
			password = cpe_login_password.getText().trim();
			if (password == null || "".equals(password)) {
				Toast.makeText(this.getActivity(), "抱歉，请输入密码",
						Toast.LENGTH_LONG).show();
				res = false;
			}
		}
		return res;
	}

}
