package com.jalritix.urgentcalls;

/**
 * The gallery field of the settings screens; nothing on them uses it yet.
 */
public class CustomGallery {
}
