package com.jaltavia.app;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
