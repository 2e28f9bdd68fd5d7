/*
 * Wraps the body list of UserMsgInfo objects, which starts empty. The setter replaces the list
 * reference outright.
 */
package com.prirator.mm.entity.receiver;

import com.prirator.mm.entity.UserMsgInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's messages.
 */
public class UserMsgInfoReceiver {
    private List<UserMsgInfo> body = new ArrayList<UserMsgInfo>();

    public List<UserMsgInfo> getBody() {
        return body;
    }

    public void setBody(List<UserMsgInfo> body) {
        this.body = body;
    }
}
