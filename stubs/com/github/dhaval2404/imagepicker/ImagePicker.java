// Stand-in for the dhaval2404 ImagePicker library (not the real library, which is not served here),
// in its Kotlin shape for Java callers: ImagePicker.Companion.with(activity)...start(). start()
// opens the camera (MediaStore.ACTION_IMAGE_CAPTURE) for the library's request code 2404; the
// stand-in does not crop.
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

public final class ImagePicker {
    public static final int REQUEST_CODE = 2404;

    public static final Companion Companion = new Companion();

    private ImagePicker() {
    }

    public static final class Companion {
        private Companion() {
        }

        public Builder with(Activity activity) {
            return new Builder(activity);
        }
    }

    public static final class Builder {
        private final Activity activity;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder crop() {
            return this;
        }

        public Builder cameraOnly() {
            return this;
        }

        public void start() {
            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE);
        }
    }
}
