/* Stand-in for Google Play services' WalletFragment (not available here; billing): an empty
 * framework fragment, as there is no wallet to show. */
package com.google.android.gms.wallet.fragment;

import android.app.Fragment;

public class WalletFragment extends Fragment {
}
