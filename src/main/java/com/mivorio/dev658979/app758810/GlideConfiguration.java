package com.mivorio.dev658979.app758810;

import com.bumptech.glide.d.a;
import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements a {
    @Override
    public final void a(f_2 builder) {
        // Asks Glide to decode bitmaps with full 8-bit channels and alpha.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
