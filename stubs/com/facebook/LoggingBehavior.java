// Stand-in for the Facebook SDK (com.facebook): only the members this SDK calls.
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
