// Stand-in for the Glide image library: with(context).load(resId)[.g()].into(imageView) shows
// that drawable resource in the view.
package com.bumptech.glide;

import android.content.Context;
import android.widget.ImageView;

public class Glide {

    public static Glide with(Context context) {
        return new Glide();
    }

    public Request load(int resId) {
        return new Request(resId);
    }

    public static class Request {
        private final int resId;

        Request(int resId) {
            this.resId = resId;
        }

        public Request g() {
            return this;
        }

        public void into(ImageView view) {
            view.setImageResource(resId);
        }
    }
}
