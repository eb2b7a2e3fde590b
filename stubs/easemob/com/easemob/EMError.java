// Stand-in for the Easemob chat SDK's com.easemob.EMError: the error codes the stand-in reports.
package com.easemob;

public class EMError {
    /** The account logged in elsewhere: this session has ended. */
    public static final int CONNECTION_CONFLICT = -1014;
    /** The chat service could not be reached or gave no readable answer. */
    public static final int UNABLE_CONNECT_TO_SERVER = -1001;
    /** The chat service refused the request (wrong account or password, no live session...); its reason is the message. */
    public static final int REQUEST_REFUSED = -1002;
}
