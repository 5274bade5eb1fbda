/*
 * Sends the old and new password to sdk_change_psw and, through the Runnable handed to post, pops
 * back to the previous screen.
 */
package com.dornenex.sdk.pager.weal.fragment.changepwd;

import android.view.View;
import android.widget.EditText;

import com.dornenex.sdk.base.BaseFragment;
import com.dornenex.sdk.beans.Nav;

/** Changes the account's password; the old one must be given. */
public class ChangePswFragment extends BaseFragment {
    public static ChangePswFragment newInstance(Nav nav) {
        return withNav(new ChangePswFragment(), nav);
    }

    @Override
    protected String getLayoutName() {
        return "kyzh_fragment_change_psw";
    }

    @Override
    protected void initView() {
        final EditText etOld = findView("et_old_psw");
        final EditText etNew = findView("et_new_psw");
        findView("btn_sure").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both passwords are sent untrimmed, unlike the trimmed fields of the other
                // screens, so leading or trailing spaces stay part of them.
                post("sdk_change_psw", new Runnable() {
                    @Override
                    public void run() {
                        getFragmentManager().popBackStack();
                    }
                }, "old_password", etOld.getText().toString(),
                        "password", etNew.getText().toString());
            }
        });
    }
}
