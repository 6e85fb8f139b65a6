/*
 * Reuses the help list screen, its click handling and dependencies, but shows social links under
 * their own title.
 */
package com.dralelia.client.features.help;

import com.dralelia.client.R;
import com.dralelia.client.features.help.model.HelpItem;

import java.util.List;

import rx.Observable;

public class HelpLinksFragment extends HelpFragment {


    @Override
    protected Observable<List<HelpItem>> getHelpItems() {
        return viewModel.getSocialLinks();
    }

    @Override
    protected int getTitleResId() {
        return R.string.help_social_links;
    }
}
