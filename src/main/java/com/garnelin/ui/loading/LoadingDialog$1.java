package com.garnelin.ui.loading;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garnelin.ui.utils.Logger;

/**
 * Glide listener for the dialog's GIF load; a failed load falls back to starting another
 * animation.
 */
class LoadingDialog$1 implements RequestListener<GifDrawable> {
    final LoadingDialog loadingDialog;

    LoadingDialog$1(final LoadingDialog dialog) {
        loadingDialog = dialog;
    }
    
    @Override
    public boolean onLoadFailed(final GlideException e, final Object o, final Target<GifDrawable> target, final boolean b) {
        Logger.warn("Glide --> onLoadFailed");
        // Start the dialog's fallback via LoadingDialog.access$000 so the dialog still animates
        // without the GIF.
        LoadingDialog.access$000(loadingDialog).start();
        // Returning false lets Glide carry on with its default failure handling on the target.
        return false;
    }
    
    @Override
    public boolean onResourceReady(final GifDrawable gifDrawable, final Object o, final Target<GifDrawable> target, final DataSource dataSource, final boolean b) {
        Logger.debug("Glide --> onResourceReady");
        // False leaves display of the GIF to the target.
        return false;
    }
}
