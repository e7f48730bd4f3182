/*
 * Abstract HEAD request; it only fixes the method name.
 */
package com.ss.union.game.sdk.net.builder;

public abstract class HeadRequest implements GetBuilder<HeadRequest> {
    @Override
    public String getMethod() {
        return "HEAD";
    }
}
