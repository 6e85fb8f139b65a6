/*
 * Builds the help screen's rows from app resources. Both list methods defer their work through
 * Observable.fromCallable, so resources are read on whichever scheduler subscribes, once per
 * subscription, and each subscription gets a fresh list. The main list always holds the tutorial,
 * feedback, email, customer care, send logs and app version rows, while the legal, social links,
 * terms and language rows depend on boolean flags, three link strings and the locale array. The
 * social links row and the separate link list test the same three strings, so the row appears
 * exactly when the link list would be non-empty.
 */
package com.dralelia.client.features.help.model;

import android.content.Context;

import com.dralelia.client.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import static org.apache.commons.lang3.StringUtils.isNotBlank;

import rx.Observable;

class HelpViewModelImpl implements HelpViewModel {

    /**
     * Set by member injection after construction; every method here reads it, so the instance is
     * unusable before injection.
     */
    @Inject
    Context context;

    @Override
    public Observable<List<HelpItem>> getHelpItems() {
        return Observable.fromCallable(() -> {
            // The initial capacity is only a hint. The list grows to as many as ten rows when
            // every optional row is enabled.
            List<HelpItem> items = new ArrayList<>(6);
            items.add(new HelpListItem(HelpItem.ACTION_TUTORIAL, R.string.help_tutorial, R.drawable.ic_help_tutorial));
            items.add(new HelpListItem(HelpItem.ACTION_FEEDBACK, R.string.help_feedback, R.drawable.ic_help_feedback));
            items.add(new HelpListItem(HelpItem.ACTION_EMAIL_US, R.string.email_us, R.drawable.ic_help_email_us));
            items.add(new HelpListItem(HelpItem.ACTION_CALL_CUSTOMER_CARE, R.string.help_call_customer_care, R.drawable.ic_help_customer_care));
            // Optional rows are tested in a fixed order, so enabled rows keep the same relative
            // order. For example, legal off, one link, terms on and two locales give nine rows:
            // tutorial, feedback, email, call, social, terms, language, send logs and version.
            if (context.getResources().getBoolean(R.bool.config_help_legal_enabled)) {
                items.add(new HelpListItem(HelpItem.ACTION_LEGAL, R.string.help_legal, R.drawable.ic_help_legal));
            }
            // Counts with the same blank test that getLinks uses, so this row is offered only when
            // the link list has an entry.
            if (getSocialLinksCount() > 0) {
                items.add(new HelpListItem(HelpItem.ACTION_SOCIAL_LINKS, R.string.help_social_links, R.drawable.ic_help_social_links));
            }
            if (context.getResources().getBoolean(R.bool.config_help_terms_enabled)) {
                items.add(new HelpListItem(HelpItem.ACTION_TERMS, R.string.help_terms_and_conditions, R.drawable.ic_help_terms));
            }
            // A single locale entry is enough to enable the language row.
            if (context.getResources().getStringArray(R.array.config_locales).length > 0) {
                items.add(new HelpListItem(HelpItem.ACTION_LANGUAGE, R.string.help_language, R.drawable.ic_help_language));
            }
            items.add(new HelpListItem(HelpItem.ACTION_SEND_LOGS, R.string.help_send_logs, R.drawable.ic_help_app_version));
            String version = "1.0.7(6)";
            // The version row is the only main-list row with detail text, which the view holder
            // shows under the title.
            items.add(new HelpListItem(HelpItem.ACTION_APP_VERSION, R.string.help_app_version, R.drawable.ic_help_app_version, version));
            return items;
        });
    }

    @Override
    public Observable<List<HelpItem>> getSocialLinks() {
        // The method reference defers getLinks until subscription, the same way getHelpItems
        // defers its work.
        return Observable.fromCallable(this::getLinks);
    }

    /**
     * Returns zero to three OPEN_URL rows, in the order the three link strings are read, each
     * carrying its link as the URL and an empty detail.
     */
    private List<HelpItem> getLinks() {
        String facebookLink = context.getString(R.string.link_social_facebook);
        String tweeterLink = context.getString(R.string.link_social_tweeter);
        String instagramLink = context.getString(R.string.link_social_instagram);
        List<HelpItem> links = new ArrayList<>(3);
        // isNotBlank is false for null, empty and whitespace-only strings, so a link set to spaces
        // is dropped instead of being offered.
        if (isNotBlank(facebookLink)) {
            links.add(new HelpListItem(HelpItem.ACTION_OPEN_URL, R.string.link_social_facebook_title, R.drawable.ic_social_facebook, "", facebookLink));
        }
        if (isNotBlank(tweeterLink)) {
            links.add(new HelpListItem(HelpItem.ACTION_OPEN_URL, R.string.link_social_tweeter_title, R.drawable.ic_social_tweeter, "", tweeterLink));
        }
        if (isNotBlank(instagramLink)) {
            links.add(new HelpListItem(HelpItem.ACTION_OPEN_URL, R.string.link_social_instagram_title, R.drawable.ic_social_instagram, "", instagramLink));
        }
        return links;
    }

    /**
     * Repeats the tests in getLinks without building rows; both must keep the same conditions, or
     * the row and the list can disagree.
     */
    private int getSocialLinksCount() {
        String facebookLink = context.getString(R.string.link_social_facebook);
        String tweeterLink = context.getString(R.string.link_social_tweeter);
        String instagramLink = context.getString(R.string.link_social_instagram);
        int count = 0;
        if (isNotBlank(facebookLink)) {
            count++;
        }
        if (isNotBlank(tweeterLink)) {
            count++;
        }
        if (isNotBlank(instagramLink)) {
            count++;
        }
        return count;
    }
}
