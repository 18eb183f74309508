package com.arcsoft.closeli.ui.login;

/** Opens the main screen once the account confirmed by e-mail has logged in. */
class LoginActivity$40$1$1 implements ConfirmEmailFragment.Callback {
    final LoginActivity$40$1 outer;

    LoginActivity$40$1$1(LoginActivity$40$1 outer) {
        this.outer = outer;
    }

    @Override
    public void onLoginSuccess() {
        outer.outer.activity.openMainActivity();
    }
}
