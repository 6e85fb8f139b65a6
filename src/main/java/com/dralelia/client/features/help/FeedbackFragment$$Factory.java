/*
 * Builds FeedbackFragment instances for Toothpick: each createInstance call constructs a new
 * fragment and fills its injected fields from the scope it was given. Neither scope annotation is
 * reported, so nothing is cached between calls.
 */
package com.dralelia.client.features.help;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class FeedbackFragment$$Factory implements Factory<FeedbackFragment> {
  private MemberInjector<FeedbackFragment> memberInjector = new FeedbackFragment$$MemberInjector();

  @Override public FeedbackFragment createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    FeedbackFragment feedbackFragment = new FeedbackFragment();
    memberInjector.inject(feedbackFragment, targetScope);
    return feedbackFragment;
  }

  /**
   * The caller's scope is used unchanged, so the fragment's dependencies resolve from whichever
   * scope requested it.
   */
  @Override public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  @Override public boolean hasScopeAnnotation() {
    return false;
  }
}
