/*
 * Abstract TRACE request; it only fixes the method name.
 */
package com.ss.union.game.sdk.net.builder;

public abstract class TraceRequest implements GetBuilder<TraceRequest> {
    @Override
    public String getMethod() {
        return "TRACE";
    }
}
