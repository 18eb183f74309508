/*
 * Click handler for the password visibility icon. It swaps the icon, switches the input type
 * between masked (129) and visible (145) text, resets the typeface and puts the cursor at the end.
 * If a saved cloud token was present before the click, it reloads the token from preferences and
 * restores the "unchanged" hint afterwards, so toggling never loses the token-based login.
 */
package com.arcsoft.closeli.ui.login;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.closeli.ipc.stb.gzgd.R;

class LoginActivity$44
    implements android.view.View.OnClickListener
{

    LoginActivity$44(LoginActivity loginactivity, ImageView imageview, Drawable hiddenDrawable, Drawable visibleDrawable, PreferenceStore preferencestore)
    {
        activity = loginactivity;
        passwordToggle = imageview;
        hiddenIcon = hiddenDrawable;
        visibleIcon = visibleDrawable;
        prefs = preferencestore;
    }

    @Override
    public void onClick(View view)
    {
        boolean hasSavedToken;
        // The token's presence is captured before the input type changes, because the restore at
        // the end depends on this earlier state.
        if (!TextUtils.isEmpty(activity.savedCloudToken))
            hasSavedToken = true;
        else
            hasSavedToken = false;
        // The drawables are compared by reference, so the ImageView must hold exactly the
        // hiddenIcon instance for this branch to run.
        if (passwordToggle.getDrawable() == hiddenIcon)
        {
            passwordToggle.setImageDrawable(visibleIcon);
            // text | password
            activity.passwordInput.setInputType(129);
            activity.passwordInput.setTypeface(Typeface.DEFAULT);
            // Changing the input type can move the cursor, so it is placed after the last
            // character again.
            activity.passwordInput.setSelection(activity.passwordInput.getText().length());
        } else
        {
            // The show-password event is logged only when this branch switches the input to the
            // visible type.
            IPCamApplication.getInstance().logEvent("1_Login_ShowPwd");
            passwordToggle.setImageDrawable(hiddenIcon);
            // text | visible password
            activity.passwordInput.setInputType(145);
            activity.passwordInput.setTypeface(Typeface.DEFAULT);
            activity.passwordInput.setSelection(activity.passwordInput.getText().length());
        }
        if (hasSavedToken)
        {
            // The token is read back from the stored "cloudtoken" key, not from the value held
            // before the click.
            activity.savedCloudToken = prefs.getString("com.closeli.ipc.stb.gzgd.cloudtoken", "");
            activity.passwordInput.setHint(R.string.unchanged);
        }
    }

    final LoginActivity activity;
    final ImageView passwordToggle;
    final Drawable hiddenIcon;
    final Drawable visibleIcon;
    final PreferenceStore prefs;
}
