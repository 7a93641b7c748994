// Stand-in for the app's log switches: error logging is on.
package com.weltetia.corelib.utils;

public class Log {
    public static final boolean E = true;
}
