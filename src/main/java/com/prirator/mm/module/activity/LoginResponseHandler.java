/*
 * Closes the register screen once the login after registering succeeds. The returned User gets the
 * password this handler was built with, is saved through UserManager, and the activity finishes
 * with result 888. Failure only hides the loading indicator before the base handling.
 */
package com.prirator.mm.module.activity;

import com.prirator.mm.MmApplication;
import com.prirator.mm.common.UserManager;
import com.prirator.mm.entity.User;
import com.prirator.mm.net.RequestCallback;

/**
 * Logged in after registering: the user is saved and the registration answers 888.
 */
class LoginResponseHandler extends RequestCallback<User> {

    private final RegisterStepTwoActivity activity;
    private final String password;

    LoginResponseHandler(RegisterStepTwoActivity activity, String password) {
        this.activity = activity;
        this.password = password;
    }

    @Override
    public void onSuccess(User user) {
        MmApplication.getInstance().dismissLoading();
        // The password is set before saveUser, so the stored user includes it.
        user.setPassword(password);
        UserManager.saveUser(user);
        activity.setResult(888);
        activity.finish();
    }

    @Override
    public void onFail(User user) {
        MmApplication.getInstance().dismissLoading();
        super.onFail(user);
    }
}
