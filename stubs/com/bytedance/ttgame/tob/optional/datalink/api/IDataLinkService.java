package com.bytedance.ttgame.tob.optional.datalink.api;

/**
 * Stand-in for the Douyin game SDK's activity report service.
 */
public interface IDataLinkService {
    boolean onGameActive();
}
