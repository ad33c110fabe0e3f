package com.calvero.common.network;

public final class NetworkHelper
{
}
