/*
 * Tells DiffUtil when two Movie.Video entries are the same item and when their shown content
 * changed. Identity is the pair of source key and id. Content compares name, picture, note, year
 * and action, with null-tolerant equality, so changes to any other field cause no rebind.
 */
package com.draradex.kotlin.feature.home.ui;

import androidx.recyclerview.widget.DiffUtil;

import com.draradex.kotlin.core.common.bean.Movie;

import kotlin.jvm.internal.Intrinsics;

public final class VideoDiffCallback extends DiffUtil.ItemCallback<Movie.Video> {
    /**
     * Holds no state, so one shared instance serves every list.
     */
    public static final VideoDiffCallback INSTANCE = new VideoDiffCallback();

    private VideoDiffCallback() {
    }

    public boolean areItemsTheSame(Movie.Video oldItem, Movie.Video newItem) {
        return Intrinsics.areEqual(oldItem.getSourceKey(), newItem.getSourceKey()) && Intrinsics.areEqual(oldItem.getId(), newItem.getId());
    }

    public boolean areContentsTheSame(Movie.Video oldItem, Movie.Video newItem) {
        return Intrinsics.areEqual(oldItem.getName(), newItem.getName()) && Intrinsics.areEqual(oldItem.getPic(), newItem.getPic()) && Intrinsics.areEqual(oldItem.getNote(), newItem.getNote()) && oldItem.getYear() == newItem.getYear() && Intrinsics.areEqual(oldItem.getAction(), newItem.getAction());
    }
}
