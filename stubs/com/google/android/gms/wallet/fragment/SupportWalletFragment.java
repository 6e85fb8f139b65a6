/* Stand-in for Google Play services' SupportWalletFragment (not available here; billing): an
 * empty androidx fragment, as there is no wallet to show. */
package com.google.android.gms.wallet.fragment;

import androidx.fragment.app.Fragment;

public class SupportWalletFragment extends Fragment {
}
