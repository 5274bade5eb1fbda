/*
 * Sends the typed real name and ID card number for a real-name check. The nav's o decides where
 * the Runnable handed to post leads. When o reads "0", the screen moves on to the sub-account list
 * with no back. Otherwise it pops back to the screen that opened it.
 */
package com.dornenex.sdk.pager.login.fragment.verify;

import android.view.View;
import android.widget.EditText;

import com.dornenex.sdk.base.BaseFragment;
import com.dornenex.sdk.beans.Nav;
import com.dornenex.sdk.utils.NavUtils;

/** Real-name check; opened from the login (o "0") it goes on to the sub-accounts. */
public class VerifyFragment extends BaseFragment {
    public static VerifyFragment newInstance(Nav nav) {
        return withNav(new VerifyFragment(), nav);
    }

    @Override
    protected String getLayoutName() {
        return "kyzh_fragment_verify";
    }

    @Override
    protected void initView() {
        final EditText etName = findView("et_name");
        final EditText etCard = findView("et_card");
        // String.valueOf makes a null o read as "null", so a nav without o does not count as
        // coming from the login.
        final boolean fromLogin = "0".equals(String.valueOf(getNav().getO()));
        findView("btn_verify").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post("sdk_verify", new Runnable() {
                    @Override
                    public void run() {
                        if (fromLogin) {
                            jumpTo(new Nav.NavBuilder("小号选择", NavUtils.smallList).setBack(false).build());
                        } else {
                            getFragmentManager().popBackStack();
                        }
                    }
                }, "real_name", etName.getText().toString().trim(), "id_card", etCard.getText().toString().trim());
            }
        });
    }
}
