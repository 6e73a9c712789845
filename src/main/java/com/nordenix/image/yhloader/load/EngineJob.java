/*
 * Declares the public class EngineJob, which has no members.
 */
package com.nordenix.image.yhloader.load;

public class EngineJob
{
}
