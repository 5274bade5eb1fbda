package com.dornenex.sdk.pager.login.fragment.verify;

import android.view.View;
import android.widget.EditText;

import com.dornenex.sdk.ApiClient;
import com.dornenex.sdk.base.BaseFragment;
import com.dornenex.sdk.beans.Code;
import com.dornenex.sdk.beans.Nav;
import com.dornenex.sdk.listener.RequestListener;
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
        final boolean fromLogin = "0".equals(String.valueOf(getNav().getO()));
        findView("btn_verify").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiClient.request("sdk_verify", Code.class, new RequestListener<Code>() {
                    @Override
                    public void onSuccess(Code code) {
                        toast(code.getMessage());
                        if (code.getCode() != 1) {
                            return;
                        }
                        if (fromLogin) {
                            jumpTo(new Nav.NavBuilder("小号选择", NavUtils.smallLList).setBack(false).build());
                        } else if (getFragmentManager() != null) {
                            getFragmentManager().popBackStack();
                        }
                    }

                    @Override
                    public void error(String msg) {
                        toast(msg);
                    }
                }, "real_name", etName.getText().toString().trim(), "id_card", etCard.getText().toString().trim());
            }
        });
    }
}
