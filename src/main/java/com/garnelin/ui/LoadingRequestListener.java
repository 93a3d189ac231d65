/*
 * Glide request listener tied to a LoadingDialog: on a failed image load it starts the dialog's
 * animation, and on success it only logs.
 */
package com.garnelin.ui;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garnelin.ui.loading.LoadingDialog;

public final class LoadingRequestListener implements RequestListener {

    public final LoadingDialog dialog;

    public LoadingRequestListener(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onLoadFailed(GlideException e,
                                Object model,
                                Target target,
                                boolean isFirstResource) {
        AppLogger.getLogger().warn("Glide --> onLoadFailed");
        this.dialog.animation.start();
        // Returning false lets Glide go on with its default failure handling on the target.
        return false;
    }

    @Override
    public final boolean onResourceReady(Object resource,
                                   Object model,
                                   Target target,
                                   DataSource dataSource,
                                   boolean isFirstResource) {
        // Expects a GifDrawable resource; any other type makes this cast throw ClassCastException.
        GifDrawable drawable = (GifDrawable) resource;
        AppLogger.getLogger().debug("Glide --> onResourceReady");
        // False lets Glide set the resource on the target as usual.
        return false;
    }
}
