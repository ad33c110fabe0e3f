package com.calvero.common.network;

import java.util.Map;

public final class TaggedValue {
    public Object value;
    public int code;
    public Map extras;

    public TaggedValue(Object value, int code, Map extras) {
        this.value = value;
        this.code = code;
        this.extras = extras;
    }
}
