package unnamed;

import androidx.fragment.app.Fragment;

/**
 * Base of the fragments that MainActivity and ModalActivity host.
 */
public class BaseFragment extends Fragment {
}
