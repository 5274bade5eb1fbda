package com.dornenex.sdk.pager.weal.fragment.small;

import com.dornenex.sdk.pager.login.fragment.small.AddSmallFragment;

/** The centre's "add a sub-account": the login's screen, opened from the centre. */
public class AddNumFragment extends AddSmallFragment {
    /**
     * This is the same screen, so after adding, its pop goes back to the centre screen that opened
     * it.
     */
    public static AddNumFragment newInstance() {
        return new AddNumFragment();
    }
}
