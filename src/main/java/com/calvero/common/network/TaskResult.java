package com.calvero.common.network;

import java.util.Map;

public final class TaskResult {
    public Object value;
    public int code;
    public Map extras;

    public TaskResult(Object value, int code, Map extras) {
        this.value = value;
        this.code = code;
        this.extras = extras;
    }

    /** A result of code 0 carrying its value. */
    public TaskResult(Object value) {
        this(value, 0, null);
    }

    public TaskResult(int code) {
        this(null, code, null);
    }

    /** The server's status travels as the value. */
    public TaskResult(int code, int status) {
        this(Integer.valueOf(status), code, null);
    }
}
