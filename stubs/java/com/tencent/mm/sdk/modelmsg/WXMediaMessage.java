// Stand-in for com.tencent.mm.sdk.modelmsg.WXMediaMessage (WeChat SDK): what a share carries.
package com.tencent.mm.sdk.modelmsg;

import java.io.ByteArrayOutputStream;

import android.graphics.Bitmap;

public class WXMediaMessage {
	/**
	 * Empty in this stub; the SDK's IMediaObject declares methods such as checkArgs and type.
	 */
	public interface IMediaObject {
	}

	public String title, description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	public void setThumbImage(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		thumbData = out.toByteArray();
	}
}
