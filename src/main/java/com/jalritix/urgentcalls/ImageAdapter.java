package com.jalritix.urgentcalls;

/**
 * The adapter field of the settings screens; nothing on them uses it yet.
 */
public class ImageAdapter {
}
