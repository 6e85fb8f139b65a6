/* Stand-in for Crashlytics Answers (not available here): a kit that records nothing. */
package com.crashlytics.android.answers;

import io.fabric.sdk.android.Kit;

public class Answers extends Kit {
}
