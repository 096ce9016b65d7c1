// Stand-in for the IM SDK demo's ContactListFragment: only its name is used (as a log tag).
package com.synelix.example.ui;

import android.support.v4.app.Fragment;

public class ContactListFragment extends Fragment {
}
