package com.brivaria.mono.digital;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
	@Override
	public final void a(f_2 builder) {
		// Asks Glide to decode images as full 32-bit ARGB, trading more memory for better colour
		// quality.
		builder.g = DecodeFormat.PREFER_ARGB_8888;
	}
}
