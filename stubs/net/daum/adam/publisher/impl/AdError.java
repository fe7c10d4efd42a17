package net.daum.adam.publisher.impl;

/**
 * Stand-in for the Ad@m SDK's error type, which is not to be had here; nothing raises it.
 */
public class AdError {
}
