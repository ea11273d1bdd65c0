package com.tencent.smtt.sdk;

/** Stand-in for X5's value callback (X5 needs a native browser core that can't be had here). */
public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
