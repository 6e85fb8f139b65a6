/* Stand-in for Parse's SaveCallback (not available here): e is null on success. */
package com.parse;

public interface SaveCallback {

    void done(ParseException e);
}
