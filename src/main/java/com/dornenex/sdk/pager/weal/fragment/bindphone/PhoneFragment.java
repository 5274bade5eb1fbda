/*
 * Binds a phone number to the account. One button asks sdk_sms to text a code to the number. The
 * other sends number and code to sdk_bind_phone and then pops back.
 */
package com.dornenex.sdk.pager.weal.fragment.bindphone;

import android.view.View;
import android.widget.EditText;

import com.dornenex.sdk.base.BaseFragment;
import com.dornenex.sdk.beans.Nav;

/** Binds a phone to the account with a texted code. */
public class PhoneFragment extends BaseFragment {
    public static PhoneFragment newInstance(Nav nav) {
        return withNav(new PhoneFragment(), nav);
    }

    @Override
    protected String getLayoutName() {
        return "kyzh_fragment_bind_phone";
    }

    @Override
    protected void initView() {
        final EditText etPhone = findView("et_phone");
        final EditText etCode = findView("et_code");
        findView("tv_send_code").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No Runnable is given, so nothing follows the code request; the number is read
                // fresh at each click.
                post("sdk_sms", null, "phone", etPhone.getText().toString().trim());
            }
        });
        findView("btn_bind").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is read again here, so if the number is changed after the code was
                // sent, the changed number is the one bound.
                post("sdk_bind_phone", new Runnable() {
                    @Override
                    public void run() {
                        getFragmentManager().popBackStack();
                    }
                }, "phone", etPhone.getText().toString().trim(),
                        "code", etCode.getText().toString().trim());
            }
        });
    }
}
