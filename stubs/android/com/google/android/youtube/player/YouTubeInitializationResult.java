/*
 * Stand-in for the YouTube player's reasons of a failed start (not served by any registry). The
 * stand-in player always starts, so it names no reason.
 */
package com.google.android.youtube.player;

/**
 * Not even SUCCESS exists here, unlike the real enum.
 */
public enum YouTubeInitializationResult {
}
