/*
 * Adds no members; groups request types without PostBuilder's body setters.
 */
package com.ss.union.game.sdk.net.builder;

public interface GetBuilder<T extends GetBuilder> extends BaseRequest<T> {
}
