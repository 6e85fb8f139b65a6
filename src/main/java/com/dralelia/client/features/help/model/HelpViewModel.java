/*
 * Supplies the help screen's main rows and its social link rows, each as an Observable that emits
 * one list.
 */
package com.dralelia.client.features.help.model;

import java.util.List;

import rx.Observable;

public interface HelpViewModel {

    Observable<List<HelpItem>> getHelpItems();

    Observable<List<HelpItem>> getSocialLinks();
}
