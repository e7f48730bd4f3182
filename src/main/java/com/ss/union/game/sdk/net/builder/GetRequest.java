/*
 * Abstract GET request; it only fixes the method name.
 */
package com.ss.union.game.sdk.net.builder;

/**
 * GET请求实体
 */
public abstract class GetRequest implements GetBuilder<GetRequest> {
    @Override
    public String getMethod() {
        return "GET";
    }
}
