/*
 * Empty class whose @Index annotation names one Glide module class, for Glide's annotation
 * processor to find.
 */
package com.bumptech.glide.annotation.compiler;

@Index(modules = "com.nordenix.image.glide.CustomGlideModule")
public class GlideIndexer_GlideModule_com_nordenix_image_glide_CustomGlideModule {}
