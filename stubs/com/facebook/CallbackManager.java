// Stand-in for the Facebook SDK (com.facebook): only the members this SDK calls.
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginManager;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (requestCode != LoginManager.LOGIN_REQUEST_CODE) {
                        return false;
                    }
                    return LoginManager.getInstance().onLoginResult(this, resultCode, data);
                }
            };
        }
    }
}
