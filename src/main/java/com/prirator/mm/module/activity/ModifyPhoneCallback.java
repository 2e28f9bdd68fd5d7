package com.prirator.mm.module.activity;

import android.widget.Toast;

import com.prirator.mm.MmApplication;
import com.prirator.mm.common.UserManager;
import com.prirator.mm.entity.NullResult;
import com.prirator.mm.entity.User;
import com.prirator.mm.net.RequestCallback;

/**
 * The account's phone number was changed: the saved account takes the new number (it is also the
 * account to log in with) and the screen closes.
 */
class ModifyPhoneCallback extends RequestCallback<NullResult> {

    private final ResetPhoneActivity activity;

    ModifyPhoneCallback(ResetPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(NullResult result) {
        MmApplication.getInstance().dismissLoading();
        User user = activity.eventModel.getUser();
        user.setPhoneNumber(activity.newPhone);
        user.setAccountNo(activity.newPhone);
        UserManager.saveUser(user);
        MmApplication.getInstance().showToast("手机号码修改成功", Toast.LENGTH_SHORT);
        activity.finish();
    }

    @Override
    public void onFail(NullResult result) {
        MmApplication.getInstance().dismissLoading();
        super.onFail(result);
    }
}
