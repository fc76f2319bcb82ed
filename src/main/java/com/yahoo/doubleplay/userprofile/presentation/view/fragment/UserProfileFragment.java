package com.yahoo.doubleplay.userprofile.presentation.view.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * The profile of one user, by id; it holds only its arguments: no file says what it shows.
 */
public class UserProfileFragment extends Fragment {

    public static final String ARG_USER_ID = "UserProfileFragment.ARGS_KEY_USER_ID";

    public static UserProfileFragment newInstance(String userId) {
        UserProfileFragment fragment = new UserProfileFragment();
        Bundle args = new Bundle();
        args.putString(ARG_USER_ID, userId);
        fragment.setArguments(args);
        return fragment;
    }
}
