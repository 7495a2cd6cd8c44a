// Stand-in for Firebase JobDispatcher (com.firebase.jobdispatcher): only the members this SDK calls.
package com.firebase.jobdispatcher;

/** Where jobs would be sent; the stand-in dispatcher runs them itself. */
public interface Driver {
}
