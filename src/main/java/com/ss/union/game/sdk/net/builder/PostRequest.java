/*
 * Abstract POST request whose only concrete member is the method name.
 */
package com.ss.union.game.sdk.net.builder;

public abstract class PostRequest implements PostBuilder<PostRequest> {
    @Override
    public String getMethod() {
        return "POST";
    }


}
