package com.calvero.common.network;

public abstract interface TaskListener {
}
