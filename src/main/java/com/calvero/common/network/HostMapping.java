package com.calvero.common.network;

import java.util.HashMap;
import java.util.Map;

public final class HostMapping {
    /** Host name -> address[:port] that requests for that host go to. Hosts not in it resolve as written. */
    public static Map hosts = new HashMap();
}
