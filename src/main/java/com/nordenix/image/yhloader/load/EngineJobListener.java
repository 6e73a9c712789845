/*
 * Callbacks for a completed or cancelled EngineJob, keyed by Glide's Key type.
 */
package com.nordenix.image.yhloader.load;

interface EngineJobListener
{
    void onEngineJobComplete(com.bumptech.glide.load.Key key, EngineResource<?> eng);
    void onEngineJobCancelled(EngineJob engineJob, com.bumptech.glide.load.Key key);
}
