package com.yahoo.homerun.profile.view

import androidx.fragment.app.Fragment

/** The profile content that UserProfileActivity hosts. */
class ProfileFragment : Fragment()
