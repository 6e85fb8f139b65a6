/* Stand-in for Parse's ParseException (not available here): the error a Parse callback gets. */
package com.parse;

public class ParseException extends Exception {

    public ParseException(String message) {
        super(message);
    }
}
