package com.jalrodex.medicine.mine;

import backend.Store;
import library.tools.manager.SpManager;
import testsupport.TestSupport;

/** Signs a seeded user in as the login screen leaves it: token, user id, phone and nickname stored. */
final class Signed {
    private Signed() {
    }

    static Store.User in(String phone) {
        Store store = TestSupport.backend().store();
        Store.User user = store.userByPhone(phone);
        SpManager.setLString("token", store.login(user));
        SpManager.setLString("userId", user.id);
        SpManager.setLString("phone", user.phone);
        SpManager.setLString("nickname", user.nickName);
        SpManager.setLString("agencyName", "示例机构");
        return user;
    }
}
